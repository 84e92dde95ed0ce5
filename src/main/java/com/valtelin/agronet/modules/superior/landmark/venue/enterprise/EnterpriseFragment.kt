/*
 * Lists an enterprise's recommended productions under a header that shows its logo and a short
 * profile, using the sortable list base with price and nearby sorting turned off. The organization
 * id and name come from the fragment arguments. handleArguments reads the id, which later builds
 * the presenter and opens the video screen. initHeaderView binds the header views, and
 * showEnterpriseInfo fills them and records the thumbnail URL that header clicks pass on.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.valtelin.agronet.R
import com.valtelin.agronet.fragment.AbstractSortListFragment
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.video.EnterpriseVideoActivity

import kotlin.properties.Delegates

class EnterpriseFragment : AbstractSortListFragment<ProductionDetailEntity, EnterpriseContract.Presenter>(), EnterpriseContract.View, View.OnClickListener {

    companion object {
        const val KEY_ORGANIZATION_ID = "KEY_ORGANIZATION_ID"
        const val KEY_ORGANIZATION_NAME = "KEY_ORGANIZATION_NAME"
    }

    /**
     * With the notNull delegate, reading this before handleArguments sets it throws
     * IllegalStateException, so getPresenter must run after the arguments are handled.
     */
    private var organizationId by Delegates.notNull<Long>()

    override fun createAdapter(): BaseRecyclerViewAdapter<ProductionDetailEntity, BaseRecyclerViewHolder> = EnterpriseRecommendProductionAdapter()

    override fun getPresenter(): EnterpriseContract.Presenter = EnterprisePresenter(this, organizationId)

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        // getLong returns 0 when the key is absent.
        organizationId = bundle.getLong(KEY_ORGANIZATION_ID)
        // A null name leaves the title as it was.
        bundle.getString(KEY_ORGANIZATION_NAME)?.let {
            setTitle(it)
        }
    }

    override fun initSwipeRefreshLayout() {
        super.initSwipeRefreshLayout()
        getSwipeRefreshLayout()?.setBackgroundResource(R.color.color_fff)
    }

    override fun initHeaderView(): android.view.View {
        // Inflated against the list without attaching it, so the layout params suit the list
        // and the view is not added twice.
        val view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_landmark_enterprise_header, getRecyclerView(), false)
        // These lateinit fields are set only here, so showEnterpriseInfo and getClickViews need
        // the header to be built first.
        layoutEnterpriseTop = view.findViewById(R.id.layout_enterprise_top)
        tvEnterpriseInfo = view.findViewById(R.id.tv_enterprise_info)
        ivEnterpriseLogo = view.findViewById(R.id.iv_enterprise_logo)
        btnEnterpriseInfoMore = view.findViewById(R.id.btn_enterprise_info_more)
        return view
    }

    private lateinit var layoutEnterpriseTop: android.view.View
    private lateinit var ivEnterpriseLogo: ImageView
    private lateinit var tvEnterpriseInfo: TextView
    private lateinit var btnEnterpriseInfoMore: Button
    /**
     * Stays null until an enterprise with at least one map image is shown; header clicks before
     * then start the video screen with a null thumbnail.
     */
    private var thumbUrl: String? = null

    override fun showEnterpriseInfo(enterprise: EnterpriseEntity) {
        // Only the first map image is loaded, with corner radius 10; with no images the logo view
        // is left untouched.
        if (enterprise.mapImage.isNotEmpty()) {
            thumbUrl = enterprise.mapImage[0].imgPath
            ImageLoader.getInstance()
                    .corners(10)
                    .loadImage(thumbUrl, ivEnterpriseLogo)
        }
        var profile = enterprise.profile
        // A profile longer than 50 characters is cut to 50 plus "...", so a 72-character profile
        // shows its first 50 characters and the ellipsis; 50 or fewer are shown whole.
        if (profile.length > 50)
            profile = profile.substring(0, 50) + "..."
        tvEnterpriseInfo.text = profile
    }

    /**
     * Registers the four header views with this fragment as their click listener.
     */
    override fun getClickViews(): ClickViewEntity = ClickViewEntity(this, layoutEnterpriseTop, ivEnterpriseLogo, tvEnterpriseInfo, btnEnterpriseInfoMore)

    override fun onClick(v: android.view.View?) {
        // when compares v by equality against the header views, so any of the four opens the
        // enterprise video screen and other views do nothing.
        when(v) {
            layoutEnterpriseTop,
            ivEnterpriseLogo,
            tvEnterpriseInfo,
            btnEnterpriseInfoMore    -> EnterpriseVideoActivity.start(hostActivity, organizationId, thumbUrl)
        }
    }

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<ProductionDetailEntity, BaseRecyclerViewHolder>, view: android.view.View, position: Int) {
        adapter.getItem(position)?.let {
            // A missing proHref is passed as an empty string.
            ProductionDetailActivity.start(hostActivity, it.productId, it.proHref ?: "")
        }
    }

    /**
     * Returns a view id (R.id), not a layout resource.
     */
    override fun getHeaderSortLayoutRes(): Int = R.id.layout_recommend_sort

    override fun getSortLayoutTextRes(): Int = R.string.text_production_recommend

    override fun getSortLayoutBackgroundColorRes(): Int = R.color.color_fff

    override fun isPriceSortButtonVisible(): Boolean = false

    /**
     * Both sort callbacks are empty, matching the hidden price and nearby buttons.
     */
    override fun priceSort(@IApi.SortType sort: Int) {}

    override fun isNearbySortButtonVisible(): Boolean = false

    override fun nearbySort(sort: Boolean) {}
}
