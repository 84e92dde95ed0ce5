/*
 * Hosts a four-page collection screen: a ViewPager of collection fragments linked to a TabLayout
 * whose custom tab labels come from a string-array resource. Search and the edit toggle both act
 * on the fragment at the selected tab position, so tab order and array order must match. The
 * tv_edit label mirrors that fragment's isEdit flag and is refreshed on every tab change. Back
 * first leaves edit mode before closing the screen.
 */
package com.valtelin.agronet.modules.mine.collection

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.android.material.tabs.TabLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.activity.BaseActivity
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.framework.router.ILoginInterceptor
import com.valtelin.agronet.modules.mine.collection.enterprise.CollectionEnterpriseFragment
import com.valtelin.agronet.modules.mine.collection.news.CollectionNewsFragment
import com.valtelin.agronet.modules.mine.collection.production.CollectionProductionFragment
import com.valtelin.agronet.modules.mine.collection.video.CollectionVideoFragment
import kotlinx.android.synthetic.main.activity_collection.*
import kotlinx.android.synthetic.main.layout_custom_tab.view.*

class CollectionActivity : BaseActivity<BaseContract.Presenter>(),
    View.OnClickListener, ILoginInterceptor {

    // Array order is page order and must follow the titles in R.array.collections. The pager
    // adapter writes restored fragments back into these slots.
    private val fragments: Array<AbstractCollectionFragment<*, *>> by lazy {
        arrayOf(CollectionNewsFragment(), CollectionVideoFragment(), CollectionEnterpriseFragment(),
            CollectionProductionFragment())
    }

    override fun initView() {
        super.initView()
        btn_back.setOnClickListener(this)
        tv_edit.setOnClickListener(this)

        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Text may be null here; search turns null or blank input into a toast.
                search(et_search.text?.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        et_search.setOnIconClickListener { search(et_search.text?.toString()) }

        initTabLayout()
    }

    private fun initTabLayout() {
        view_pager.adapter = CollectionPagerAdapter(supportFragmentManager, fragments)
        tab_layout.setupWithViewPager(view_pager)
        // Titles are applied after setupWithViewPager has made the tabs; getTabAt yields null for
        // any extra title, which is then skipped.
        tab_layout.resources.getStringArray(R.array.collections).forEachIndexed { index, title ->
            tab_layout.getTabAt(index)?.apply {
                customView = createCustomView(title)
                if (index == 0) select()
            }
        }

        // This listener is added after the initial select(), so that first selection does not
        // update the label.
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Each fragment keeps its own edit flag. Switching tabs only relabels the button
                // to match the new page; it does not toggle anything.
                tv_edit.text = if (getCurrentFragment().isEdit) "取消" else "编辑"
            }
        })
    }

    private fun createCustomView(text: String): View {
        val view = View.inflate(hostActivity, R.layout.layout_custom_tab, null)
        view.tv_tab.text = text
        return view
    }

    internal fun search(word: String?) {
        if (word.isNullOrBlank()) {
            toast("请输入想要搜索的内容")
        } else {
            getCurrentFragment().search(word)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            btn_back -> onBackPressedSupport()
            tv_edit -> changeEditStatus()
        }
    }

    fun changeEditStatus() {
        val currentFragment = getCurrentFragment()
        // The label is set from the new value, so isEdit false becomes true and shows "取消".
        val edit = !currentFragment.isEdit
        tv_edit.text = if (edit) "取消" else "编辑"
        currentFragment.isEdit = edit
    }

    override fun onBackPressedSupport() {
        // The first back press in edit mode only leaves edit mode, and a second press closes the
        // screen.
        if (getCurrentFragment().isEdit) changeEditStatus()
        else super.onBackPressedSupport()
    }

    private fun getCurrentFragment(): AbstractCollectionFragment<*, *> {
        return fragments[tab_layout.selectedTabPosition]
    }

    override fun getLayoutId(): Int = R.layout.activity_collection

    override fun getPresenter(): BaseContract.Presenter? = null

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CollectionActivity::class.java))
        }
    }
}
