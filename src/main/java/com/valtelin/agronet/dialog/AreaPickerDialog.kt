/*
 * A bottom-sheet dialog for picking a province, city and district from the local area database,
 * with three tabs showing the chosen names and one wheel listing the options of the selected tab.
 * Clicking a wheel item stores its index, renames the current tab and selects the next tab, whose
 * listener loads the next level into the wheel. Picking a district, or reaching a level with no
 * entries, passes the three entities to the choose-over callback and dismisses. Child lists are
 * queried on demand and cached by parent id; on first view creation the indices are seeded from
 * lastAreaId by walking up the parent chain. Tab texts are saved on pause and restored on resume,
 * and a location request started on attach writes a place name into a text view.
 */
package com.valtelin.agronet.dialog

import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.tabs.TabLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.dialog.BaseBottomDialog
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.queryArea
import com.valtelin.agronet.lib.common.framework.database.extension.queryCity
import com.valtelin.agronet.lib.common.framework.database.extension.queryDistrict
import com.valtelin.agronet.lib.common.framework.database.extension.queryProvince
import com.valtelin.agronet.lib.common.model.entity.AreaEntity
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.LocationClient
import com.valtelin.agronet.widget.WheelView

/**
 * 简述：区域选择控件
 */
class AreaPickerDialog @JvmOverloads constructor(private val lastAreaId: Long? = null) : BaseBottomDialog() {

    /**
     * Queried from the database on first access; mProvinceSelectedIndex indexes into this list.
     */
    private val mProvinceList by lazy { DatabaseManager.getInstance().queryProvince() }
    /**
     * Maps a parent id (province id or city id) to its child list; getCityList and getDistrictList
     * store only non-empty results, so an empty level is queried again on every call.
     */
    private val mAreaArrayMap = ArrayMap<Long, List<AreaEntity>>()
    private var mCurrentSelectedIndex: Int = 0
    /**
     * The three indices form a chain: the city index points into the current province's cities and
     * the district index into the current city's districts, so changing a higher level resets the
     * lower ones to 0.
     */
    private var mProvinceSelectedIndex: Int = 0
    private var mDistrictSelectedIndex: Int = 0
    private var mCitySelectedIndex: Int = 0
    /**
     * Kept as a field, not written to the instance state, so it carries tab texts only across
     * pause and resume of this instance.
     */
    private val saveBundle = Bundle()

    /**
     * Receives province, city and district; city or district is null when its index lies outside
     * its list.
     */
    private var mChooseOverCallback: ((AreaEntity?, AreaEntity?, AreaEntity?) -> Unit)? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_area_picker
    }

    override fun onResume() {
        super.onResume()
        // Texts are restored in tab order: province, city, district.
        saveBundle.getStringArrayList(KEY_TAB_TEXTS)?.forEachIndexed { index, s ->
            view!!.findViewById<TabLayout>(R.id.tl_city_picker).getTabAt(index)?.text = s
        }
        // The wheel always shows the province list on resume, so the province tab is selected to match.
        view!!.findViewById<TabLayout>(R.id.tl_city_picker).getTabAt(TAB_POSITION_PROVINCE)?.select()
        refreshList(mProvinceList, mProvinceSelectedIndex)
    }

    override fun onPause() {
        super.onPause()
        // Each missing tab or null text falls back to DEFAULT_TAB_TEXT.
        saveBundle.putStringArrayList(KEY_TAB_TEXTS, arrayListOf(
                view!!.findViewById<TabLayout>(R.id.tl_city_picker).getTabAt(TAB_POSITION_PROVINCE)?.text as String? ?: DEFAULT_TAB_TEXT,
                view!!.findViewById<TabLayout>(R.id.tl_city_picker).getTabAt(TAB_POSITION_CITY)?.text as String? ?: DEFAULT_TAB_TEXT,
                view!!.findViewById<TabLayout>(R.id.tl_city_picker).getTabAt(TAB_POSITION_DISTRICT)?.text as String? ?: DEFAULT_TAB_TEXT
        ))
    }

    override fun initView() {
        super.initView()
        initTabLayout()
        initWheelView()

        view!!.findViewById<AppCompatButton>(R.id.btn_close).setOnClickListener { dismiss() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // locationClient is created lazily here, after super.onAttach has set the context; it is
        // released in onDestroy.
        locationClient.startLocation(true, locationCallback)
    }

    /**
     * 定位客户端
     * */
    private val locationClient by lazy { LocationClient(context!!) }

    /**
     * 定位回调
     * */
    private val locationCallback: (LocationClient.AgronetLocation?) -> Unit = {
        L.e("AreaPickerDialog定位成功 ===> location = $it")
        val stringBuilder = StringBuilder()
        it?.province?.run { stringBuilder.append(name) }
        it?.city?.run { stringBuilder.append(name) }
        it?.district?.run { stringBuilder.append(name) }
        if (stringBuilder.isNotBlank()) view!!.findViewById<AppCompatTextView>(R.id.tv_location).text = stringBuilder.toString()
    }

    /**
     * 初始化Tablayout
     */
    private fun initTabLayout() {
        view!!.findViewById<TabLayout>(R.id.tl_city_picker).run {
            // The first tab is selected before the listener below is added, so no list refresh
            // fires for it.
            addTab(newTab().setText(DEFAULT_TAB_TEXT), true)
            addTab(newTab().setText(DEFAULT_TAB_TEXT))
            addTab(newTab().setText(DEFAULT_TAB_TEXT))

            // Selecting a tab loads that level into the wheel; if the city or district level is
            // empty the choice ends at once, e.g. a province without cities yields
            // callback(province, null, null).
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    when (tab?.position) {
                        TAB_POSITION_PROVINCE -> refreshList(mProvinceList, mProvinceSelectedIndex)
                        TAB_POSITION_CITY -> {
                            val list = getCityList()
                            if (list.isEmpty()) chooseOver() else refreshList(list, mCitySelectedIndex)
                        }
                        TAB_POSITION_DISTRICT -> {
                            val list = getDistrictList()
                            if (list.isEmpty()) chooseOver() else refreshList(list, mDistrictSelectedIndex)
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    /**
     * 初始化滚轮
     */
    private fun initWheelView() {
        view!!.findViewById<WheelView>(R.id.wheel_view).run {
            setWheelAdapter(mProvinceList)
            setOnWheelItemClickListener(object : com.wx.wheelview.widget.WheelView.OnWheelItemClickListener<AreaEntity> {
                override fun onItemClick(index: Int, areaEntity: AreaEntity?) {
                    // For province and city, a changed index resets the lower indices so they
                    // cannot point into a different parent's list; e.g. moving from province 2 to
                    // 5 sets city and district to 0 before the city tab loads province 5's cities.
                    mCurrentSelectedIndex = index
                    val tab = view!!.findViewById<TabLayout>(R.id.tl_city_picker)
                    tab.getTabAt(tab.selectedTabPosition)?.text = areaEntity!!.name
                    when (tab.selectedTabPosition) {
                        TAB_POSITION_PROVINCE -> {
                            if (mProvinceSelectedIndex != index) {
                                mProvinceSelectedIndex = index
                                mCitySelectedIndex = 0
                                mDistrictSelectedIndex = 0
                            }
                            // Selecting the next tab triggers onTabSelected, which loads that
                            // tab's list into the wheel.
                            tab.getTabAt(TAB_POSITION_CITY)?.select()
                        }
                        TAB_POSITION_CITY -> {
                            if (mCitySelectedIndex != index) {
                                mCitySelectedIndex = index
                                mDistrictSelectedIndex = 0
                            }
                            tab.getTabAt(TAB_POSITION_DISTRICT)?.select()
                        }
                        TAB_POSITION_DISTRICT -> {
                            if (mDistrictSelectedIndex != index) mDistrictSelectedIndex = index
                            // A district click is the last level, so the selection is reported and
                            // the dialog closes.
                            chooseOver()
                        }
                    }
                }
            })
        }
    }

    private fun chooseOver() {
        // The province comes straight from the list; city and district become null when their
        // index is not below the list size.
        val province = mProvinceList[mProvinceSelectedIndex]
        val city = getCityList().run { if (size > mCitySelectedIndex) return@run get(mCitySelectedIndex); null }
        val district = getDistrictList().run { if (size > mDistrictSelectedIndex) return@run get(mDistrictSelectedIndex); null }

        mChooseOverCallback?.invoke(province, city, district)
        // Dismissed after the callback, whether or not a callback was set.
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    /**
     * Guards the seeding so a second onViewCreated for the same instance does not overwrite the
     * user's current indices.
     */
    private var needInitData = true
    private fun initData() {
        if (needInitData) {
            initAreaDown2Up(lastAreaId)
            needInitData = false
        }
    }

    /**
     * 从已选区域开始，逐级向上初始化各级选中项
     */
    private fun initAreaDown2Up(lastAreaId: Long?) {
        // Without a previous area, every level starts at its first entry.
        if (lastAreaId == null) {
            initAreaUp2Down()
            return
        }
        // Recurses through pid: a district id seeds the district index, then its city, then the
        // province; an id that is not found, or is neither district nor city, is handled as a
        // province id.
        val areaEntity = DatabaseManager.getInstance().queryArea(lastAreaId)
        if (areaEntity != null && areaEntity.isDistrict()) {
            // 区县
            val list = DatabaseManager.getInstance().queryDistrict(cityId = areaEntity.pid)
            // Pre-filling the cache means the later getCityList/getDistrictList calls hit it and
            // keep the seeded index instead of resetting it to 0.
            mAreaArrayMap[areaEntity.pid] = list
            val currentAreaEntity = AreaEntity()
            currentAreaEntity.id = lastAreaId
            // The lookup uses a new AreaEntity carrying only the id; when indexOf returns -1 the
            // index falls back to 0.
            mDistrictSelectedIndex = list.indexOf(currentAreaEntity)
            if (mDistrictSelectedIndex < 0) mDistrictSelectedIndex = 0
            refreshTab(districtName = list[mDistrictSelectedIndex].name)
            initAreaDown2Up(areaEntity.pid)
        } else if (areaEntity != null && areaEntity.isCity()) {
            // 城市
            val list = DatabaseManager.getInstance().queryCity(provinceId = areaEntity.pid)
            mAreaArrayMap[areaEntity.pid] = list
            val currentAreaEntity = AreaEntity()
            currentAreaEntity.id = lastAreaId
            mCitySelectedIndex = list.indexOf(currentAreaEntity)
            if (mCitySelectedIndex < 0) mCitySelectedIndex = 0
            refreshTab(cityName = list[mCitySelectedIndex].name)
            initAreaDown2Up(areaEntity.pid)
        } else {
            // 省份
            val currentAreaEntity = AreaEntity()
            currentAreaEntity.id = lastAreaId
            mProvinceSelectedIndex = mProvinceList.indexOf(currentAreaEntity)
            if (mProvinceSelectedIndex < 0) mProvinceSelectedIndex = 0
            mCurrentSelectedIndex = mProvinceSelectedIndex
            refreshTab(provinceName = mProvinceList[mProvinceSelectedIndex].name)
        }
    }

    /**
     * getCityList and getDistrictList query and cache the lists for province 0 and its first city.
     */
    private fun initAreaUp2Down() {
        mProvinceSelectedIndex = 0
        mCurrentSelectedIndex = mProvinceSelectedIndex
        refreshTab(provinceName = mProvinceList[mProvinceSelectedIndex].name)

        getCityList().run {
            mCitySelectedIndex = 0
            refreshTab(cityName = this[mCitySelectedIndex].name)

            getDistrictList().run {
                mDistrictSelectedIndex = 0
                refreshTab(districtName = this[mDistrictSelectedIndex].name)
            }
        }
    }

    /**
     * Only the names passed as non-null are written; other tabs keep their text.
     */
    private fun refreshTab(provinceName: String? = null, cityName: String? = null, districtName: String? = null) {
        provinceName?.let { view!!.findViewById<TabLayout>(R.id.tl_city_picker).getTabAt(TAB_POSITION_PROVINCE)?.text = it }
        cityName?.let { view!!.findViewById<TabLayout>(R.id.tl_city_picker).getTabAt(TAB_POSITION_CITY)?.text = it }
        districtName?.let { view!!.findViewById<TabLayout>(R.id.tl_city_picker).getTabAt(TAB_POSITION_DISTRICT)?.text = it }
    }

    /**
     * A cache hit returns without touching mCitySelectedIndex; a miss queries the database and
     * resets that index to 0.
     */
    private fun getCityList(): List<AreaEntity> {
        return mProvinceList[mProvinceSelectedIndex].let {
            mAreaArrayMap[it.id]
                    ?: DatabaseManager.getInstance().queryCity(provinceId = it.id).apply {
                        if (isNotEmpty()) mAreaArrayMap[it.id] = this
                        mCitySelectedIndex = 0
                    }
        }
    }

    private fun getDistrictList(): List<AreaEntity> {
        return getCityList().run {
            // When the city index is out of range, e.g. the province has no cities, an empty list
            // is returned without a query.
            if (size <= mCitySelectedIndex) return@run mutableListOf<AreaEntity>()
            this[mCitySelectedIndex].let {
                mAreaArrayMap[it.id]
                        ?: DatabaseManager.getInstance().queryDistrict(cityId = it.id).apply {
                            if (isNotEmpty()) mAreaArrayMap[it.id] = this
                            // A district cache miss resets mDistrictSelectedIndex to 0.
                            mDistrictSelectedIndex = 0
                        }
            }
        }
    }

    /**
     * Replaces the wheel data and scrolls it to the given index.
     */
    private fun refreshList(list: List<AreaEntity>, currentSelectedIndex: Int) {
        mCurrentSelectedIndex = currentSelectedIndex
        view!!.findViewById<WheelView>(R.id.wheel_view).run {
            setWheelData(list)
            setSelection(currentSelectedIndex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the client started in onAttach.
        locationClient.release()
    }

    companion object {
        /**
         * Placeholder text for tabs with no chosen area.
         */
        private const val DEFAULT_TAB_TEXT = "请选择"
        private const val TAB_POSITION_PROVINCE = 0
        private const val TAB_POSITION_CITY = 1
        private const val TAB_POSITION_DISTRICT = 2

        /**
         * Bundle key for the saved list of three tab texts.
         */
        private const val KEY_TAB_TEXTS = "KEY_TAB_TEXTS"
    }

    /**
     * Without a callback, finishing a choice only dismisses the dialog.
     */
    fun setOnChooseOverCallback(callback: (AreaEntity?, AreaEntity?, AreaEntity?) -> Unit) {
        mChooseOverCallback = callback
    }
}
