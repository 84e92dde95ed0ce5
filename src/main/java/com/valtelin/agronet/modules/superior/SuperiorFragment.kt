/*
 * Runs a product screen built on a sortable list: products sit in a two-column staggered grid
 * below an inflated header, and the presenter fills a banner, an advertisement and a propaganda
 * image through the show callbacks. As the list scrolls, onScrolled turns the scroll distance into
 * a 0–1 fraction, and changeColor uses it to blend the top image, status bar, title, category icon
 * and search box colors. Clicks open search, category, tab or link screens. The lateinit header
 * views are set only in initHeaderView via findViews, so that must run before scrolling, click
 * setup or banner updates reach them.
 */
package com.valtelin.agronet.modules.superior

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator
import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.RecommendProductionAdapter
import com.valtelin.agronet.fragment.AbstractSortListFragment
import com.valtelin.agronet.lib.common.getColorInt
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.activity.BaseX5WebViewActivity
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.widgets.IconTextView
import com.valtelin.agronet.lib.common.widgets.decoration.StaggeredGridItemDecoration
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.search.SearchActivity
import com.valtelin.agronet.modules.superior.agriculture.AgricultureActivity
import com.valtelin.agronet.modules.superior.category.SuperiorCategoryActivity
import com.valtelin.agronet.modules.superior.landmark.LandmarkActivity
import com.valtelin.agronet.modules.superior.seedling.SeedlingActivity
import com.valtelin.agronet.modules.superior.supplier.SupplierActivity
import com.valtelin.agronet.widget.ProductionSortLayout
import com.valtelin.agronet.widget.banner.Banner
import com.valtelin.agronet.widget.banner.IBannerImageLoader
import kotlinx.android.synthetic.main.fragment_superior.*

class SuperiorFragment : AbstractSortListFragment<ProductionEntity, SuperiorContract.Presenter>(), SuperiorContract.View,
        View.OnClickListener {

    // Lazy because hostActivity is only usable once the fragment is attached; this is the top-bar
    // color at fraction 0.
    private val superiorColor by lazy {
        hostActivity.getColorInt(R.color.color_superior_green)
    }

    private val primaryColor by lazy {
        hostActivity.getColorInt(R.color.color_primary)
    }

    // End color of the top-bar blend, and start color of the text and search-box blends.
    private val toColor by lazy {
        hostActivity.getColorInt(R.color.color_bg)
    }

    // Interpolates each ARGB channel separately; evaluate returns Any, so every result is cast to
    // Int.
    private val evaluator = ArgbEvaluator()
    // Holds the last list given to showBanners, so a banner click index maps back to its entity.
    private val bannerList = mutableListOf<BannerEntity>()
    private lateinit var banner: Banner
    private lateinit var viewAgriculture: View
    private lateinit var viewLandmark: View
    private lateinit var viewSupplier: View
    private lateinit var viewSeedling: View
    private lateinit var ivAdvertisement: AppCompatImageView
    private lateinit var ivPropaganda: AppCompatImageView
    // Both stay null until the presenter delivers them; clicks on their images before then do
    // nothing.
    private var advertisement: BannerEntity? = null
    private var propaganda: BannerEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_superior
    }

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout {
        return swipe_refresh_layout
    }

    override val fixedSortLayout: ProductionSortLayout
        get() = layout_sort_fixed

    override fun createAdapter(): RecommendProductionAdapter {
        return RecommendProductionAdapter()
    }

    override fun getPresenter(): SuperiorPresenter {
        return SuperiorPresenter(this)
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        initImmersionBar(hostActivity.getColorInt(R.color.color_superior_green))
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        getRecyclerView().apply {
            // GAP_HANDLING_NONE keeps the layout manager from moving items between the two columns
            // to close gaps.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
            addItemDecoration(StaggeredGridItemDecoration(0, hostActivity.resources.getDimensionPixelSize(R.dimen.dp_15), hostActivity.resources.getDimensionPixelSize(R.dimen.dp_7)))
        }
    }

    override fun onScrolled(distance: Int) {
        super.onScrolled(distance)
        // Float division, e.g. distance 150 and tab top 300 give 0.5. A top of 0 yields infinity
        // or NaN instead of an exception, and the clamp in changeColor turns both into 1.
        changeColor(distance * 1f / viewAgriculture.top)
    }

    // Last fraction applied; it starts at 0, so a first call that clamps to 0 changes nothing.
    private var oldPercent = 0f

    private fun changeColor(originPercent: Float) {
        // Clamps to [0, 1], e.g. 1.4 becomes 1 and -0.2 becomes 0; a repeated value returns early
        // and skips all redrawing.
        val percent = 0f.coerceAtLeast(1f.coerceAtMost(originPercent))
        if (percent == oldPercent) {
            return
        }
        oldPercent = percent
        // At 0.5 each channel lies halfway between superiorColor and toColor.
        val color = evaluator.evaluate(percent, superiorColor, toColor) as Int
        // At 0, DST mode draws the image's own pixels, so the earlier tint no longer shows.
        if (percent == 0f) {
            iv_top.apply {
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.DST)
            }
        } else {
            // mutate gives this drawable its own state, so the tint does not spread to other users
            // of the same resource.
            val drawable = iv_top.drawable.mutate()
            DrawableCompat.setTint(drawable, color)
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN)
            iv_top.setImageDrawable(drawable)
        }
        initImmersionBar(color)
        // Text runs the opposite way, from toColor at 0 to primaryColor at 1.
        val textColor = evaluator.evaluate(percent, toColor, primaryColor) as Int
        itv_category.apply {
            setTextColor(textColor)
            // The icon swaps at the halfway point, e.g. 0.49 shows the default icon and 0.5 the
            // reversed one.
            if (percent < .5f) {
                setTopDrawable(R.drawable.ic_category_default)
            } else {
                setTopDrawable(R.drawable.ic_category_reverse)
            }
        }
        tv_superior.apply {
            setTextColor(textColor)
        }
        // The search box background blends from toColor to color_fff, on a mutated copy so shared
        // backgrounds stay unchanged.
        val bgColor = evaluator.evaluate(percent, toColor, hostActivity.getColorInt(R.color.color_fff)) as Int
        tv_search.apply {
            val bg = background.mutate()
            DrawableCompat.setTint(bg, bgColor)
            background = bg
        }
    }

    // The refresh indicator is shown before the presenter call, so it is visible while the sorted
    // list loads.
    override fun nearbySort(sort: Boolean) {
        showRefreshing()
        mPresenter?.lonlatSort(sort)
    }

    override fun priceSort(@IApi.SortType sort: Int) {
        showRefreshing()
        mPresenter?.priceSort(sort)
    }

    /**
     * 初始化头部视图
     */
    override fun initHeaderView(): View {
        // Inflated against the recycler view to resolve layout params, but not attached, since the
        // list adds the header itself.
        val headerView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_superior_header, getRecyclerView(), false)
        // Must run here: every lateinit header field is set in findViews.
        findViews(headerView)
        return headerView
    }

    override fun getHeaderSortLayoutRes(): Int {
        return R.id.layout_sort_header
    }

    private fun findViews(headerView: View) {
        // The banner gets its loader and click handler and is started before any data arrives;
        // showBanners only supplies content later.
        banner = headerView.findViewById<Banner>(R.id.banner).apply {
            initBanner(this)
        }
        viewAgriculture = headerView.findViewById(R.id.itv_superior_tab_agriculture)
        viewLandmark = headerView.findViewById(R.id.itv_superior_tab_landmark)
        viewSupplier = headerView.findViewById(R.id.itv_superior_tab_supplier)
        viewSeedling = headerView.findViewById(R.id.itv_superior_tab_seedling)
        ivAdvertisement = headerView.findViewById(R.id.iv_superior_advertisement)
        ivPropaganda = headerView.findViewById(R.id.iv_superior_propaganda)
    }

    override fun getSortLayoutTextRes(): Int {
        return R.string.text_hot_recommend
    }

    override fun getClickViews(): ClickViewEntity? {
        // Uses the header views set in findViews, so it depends on initHeaderView having run.
        return ClickViewEntity(this, tv_search, itv_category, viewAgriculture, viewLandmark, viewSupplier, viewSeedling, ivAdvertisement, ivPropaganda)
    }

    private fun initBanner(banner: Banner) {
        banner.apply {
            setImageLoader(object : IBannerImageLoader {
                override fun <T : View> displayImage(imageView: T, path: Any) {
                    (imageView as? ImageView)?.let {
                        // Only ImageView targets load; any other view type is skipped.
                        ImageLoader.getInstance().corners(20).loadImage(path, it)
                    }
                }
            })
            setOnBannerClickListener {
                // Ignores click indexes outside the stored list, e.g. a click arriving before the
                // list is refreshed.
                if (bannerList.isNotEmpty() && bannerList.size > it) {
                    BaseX5WebViewActivity.start(hostActivity, bannerList[it].title, bannerList[it].linkUrl)
                }
            }
            start()
        }
    }

    override fun showBanners(bannerList: List<BannerEntity>) {
        // Each entry shows its first image path, or the default drawable's resource id when it has
        // none, which is why paths are Any. Titles are built in the same order, so index i matches
        // bannerList[i].
        banner.update(bannerList.map { if (it.images.isNotEmpty()) it.images[0].imgPath else R.drawable.img_default }, bannerList.map { it.title })
        // The stored copy replaces the old one completely, so click indexes follow the newest
        // banners.
        this.bannerList.apply {
            clear()
            addAll(bannerList)
        }
    }

    override fun showAdvertisement(advertisement: BannerEntity) {
        // Stored even without an image, so a click can still open its link.
        this.advertisement = advertisement
        if (advertisement.images.isNotEmpty()) {
            ImageLoader.getInstance().circle(false).loadImage(advertisement.images[0].imgPath, ivAdvertisement)
        }
    }

    override fun showPropaganda(propaganda: BannerEntity) {
        this.propaganda = propaganda
        if (propaganda.images.isNotEmpty()) {
            ImageLoader.getInstance().loadImage(propaganda.images[0].imgPath, ivPropaganda)
        }
    }

    // Matches by equality against the stored view references; a null view matches no branch.
    override fun onClick(v: View?) {
        when (v) {
            tv_search -> {
                SearchActivity.startSearchSuperior(hostActivity)
            }
            itv_category -> {
                SuperiorCategoryActivity.start(hostActivity)
            }
            viewAgriculture -> {
                AgricultureActivity.start(hostActivity)
            }
            viewLandmark -> {
                LandmarkActivity.start(hostActivity)
            }
            viewSupplier -> {
                SupplierActivity.start(hostActivity)
            }
            viewSeedling -> {
                SeedlingActivity.start(hostActivity)
            }
            ivAdvertisement -> {
                advertisement?.let {
                    // A blank link is ignored rather than opening an empty page.
                    if (it.linkUrl.isNotBlank()) {
                        BaseX5WebViewActivity.start(hostActivity, it.title, it.linkUrl)
                    }
                }
            }
            ivPropaganda -> {
                propaganda?.let {
                    if (it.linkUrl.isNotBlank()) {
                        BaseX5WebViewActivity.start(hostActivity, it.title, it.linkUrl)
                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<ProductionEntity, BaseRecyclerViewHolder>, view: View, position: Int) {
        adapter.getItem(position)?.let {
            // A missing proHref is passed as an empty string; a null item at the position opens
            // nothing.
            ProductionDetailActivity.start(hostActivity, it.productId, it.proHref ?: "")
        }
    }

    // No toolbar, since the header and the color-blended top bar fill that role.
    override fun withToolbar(): Boolean {
        return false
    }
}
