/*
 * Shows the landmark screen as a sortable, two-column product list. Its header holds an
 * advertisement image and a three-column grid of landmark categories. The presenter fills the
 * header through showTopCategory and showAdvertisement, while the base list class drives the
 * product list. A sort choice shows the refresh indicator and is passed to the presenter. Clicks
 * open product detail, the banner link in a web view, a venue fragment, or the apply-to-settle
 * fragment.
 */
package com.valtelin.agronet.modules.superior.landmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.LandmarkCategoryAdapter
import com.valtelin.agronet.adapters.RecommendProductionAdapter
import com.valtelin.agronet.fragment.AbstractSortListFragment
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.activity.BaseX5WebViewActivity
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.widgets.decoration.SpaceDecoration
import com.valtelin.agronet.lib.common.widgets.decoration.StaggeredGridItemDecoration
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.superior.landmark.applysettled.ApplySettledFragment
import com.valtelin.agronet.modules.superior.landmark.venue.VenueFragment

class LandmarkCategoryFragment : AbstractSortListFragment<ProductionEntity, LandmarkCategoryContract.Presenter>(), LandmarkCategoryContract.View, View.OnClickListener {
    private var advertisement: BannerEntity? = null

    /**
     * ivAdvertisement must already be assigned by initHeaderView when this runs, because reading
     * an unassigned lateinit property throws.
     */
    override fun getClickViews(): ClickViewEntity? {
        return ClickViewEntity(this, ivAdvertisement)
    }

    override fun getPresenter() = LandmarkCategoryPresenter(this)

    override fun createAdapter() = RecommendProductionAdapter()

    override fun getSortLayoutTextRes() = R.string.text_production_recommend

    override fun getHeaderSortLayoutRes() = R.id.ll_header_sort_recommend

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        setTitle(R.string.title_superior_tab_landmark)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // With GAP_HANDLING_NONE, the staggered grid does not move items around to close gaps
        // between the two columns.
        getRecyclerView().layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        getRecyclerView().addItemDecoration(StaggeredGridItemDecoration(0, hostActivity!!.resources.getDimensionPixelSize(R.dimen.dp_15), hostActivity!!.resources.getDimensionPixelSize(R.dimen.dp_7)))
    }

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<ProductionEntity, BaseRecyclerViewHolder>, view: View, position: Int) {
        adapter.getItem(position)?.let {
            // A product with no proHref is opened with an empty string instead of null.
            ProductionDetailActivity.start(hostActivity!!, it.productId, it.proHref ?: "")
        }
    }

    override fun nearbySort(sort: Boolean) {
        // The refresh indicator is shown before the presenter reloads with the new order. Both
        // sort handlers follow this same sequence.
        showRefreshing()
        mPresenter?.lonlatSort(sort)
    }

    override fun priceSort(@IApi.SortType sort: Int) {
        showRefreshing()
        mPresenter?.priceSort(sort)
    }

    override fun initHeaderView(): View? {
        // The header is inflated without being attached to the RecyclerView. While the header is
        // inflated, the banner view is captured and the category grid is set up.
        return LayoutInflater.from(hostActivity!!).inflate(R.layout.layout_landmark_header, getRecyclerView(), false).apply {
            ivAdvertisement = findViewById(R.id.iv_landmark_advertisement)
            initHeaderRecyclerView(this)
        }
    }

    /**
     * Created lazily on first use by initHeaderRecyclerView. Positions other than the last look up
     * their item, and a null item is ignored by clickLandmark.
     */
    private val headerCategoryAdapter: LandmarkCategoryAdapter by lazy {
        LandmarkCategoryAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                //最后一条是‘我要入驻’
                if (position == adapter.itemCount - 1) applySettled()
                else clickLandmark(headerCategoryAdapter.getItem(position))
            }
        }
    }

    private fun initHeaderRecyclerView(headerView: View) {
        headerView.findViewById<RecyclerView>(R.id.rv_landmark_category).apply {
            isNestedScrollingEnabled = false
            // Nested scrolling is turned off so that the grid scrolls with the outer list instead
            // of on its own.
            layoutManager = GridLayoutManager(hostActivity!!, 3)
            adapter = headerCategoryAdapter
            addItemDecoration(SpaceDecoration(hostActivity!!.resources.getDimensionPixelSize(R.dimen.dp_10)))
        }
    }

    override fun showTopCategory(categoryList: List<LandmarkEntity>) {
        headerCategoryAdapter.setNewData(categoryList)
    }

    override fun showAdvertisement(advertisement: BannerEntity) {
        this.advertisement = advertisement
        // Only the first image is shown. A banner with no images leaves the view unchanged, but it
        // is still stored so that a tap can open its link.
        if (advertisement.images.isNotEmpty()) {
            ImageLoader.instance.loadImage(advertisement.images[0].imgPath, ivAdvertisement)
        }
    }

    /**
     * Assigned in initHeaderView and compared by identity in onClick.
     */
    private lateinit var ivAdvertisement: ImageView

    override fun onClick(v: View?) {
        when (v) {
            ivAdvertisement -> {
                advertisement?.let {
                    // A blank link makes a tap on the banner do nothing.
                    if (it.linkUrl.isNotBlank())
                        BaseX5WebViewActivity.start(hostActivity!!, it.title, it.linkUrl)
                }
            }
        }
    }

    private fun clickLandmark(item: LandmarkEntity?) {
        item?.let {
            addFragment(VenueFragment().apply {
                // VenueFragment receives the venue ID and name under these string keys, so the
                // keys must match the ones it reads.
                arguments = Bundle().apply {
                    putLong("KEY_VENUE_ID", it.venueId)
                    putString("KEY_VENUE_NAME", it.name)
                }
            })
        }
    }

    private fun applySettled() {
        addFragment(ApplySettledFragment())
    }
}
