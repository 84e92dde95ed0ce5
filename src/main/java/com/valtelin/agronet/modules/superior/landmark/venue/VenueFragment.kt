/*
 * Shows a venue screen with a header holding the venue's first image and a shortened intro, above
 * a list of recommended enterprises with price and nearby sorting hidden. handleArguments stores
 * the id and title, and the presenter built from that id later calls showVenueInfo. Header clicks
 * open the culture video screen, and list item clicks open the enterprise screen for that row.
 */
package com.valtelin.agronet.modules.superior.landmark.venue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.EnterpriseAdapter
import com.valtelin.agronet.fragment.AbstractSortListFragment
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.modules.superior.landmark.venue.culture.CultureVideoActivity
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseActivity

import kotlin.properties.Delegates

class VenueFragment : AbstractSortListFragment<EnterpriseEntity, VenueContract.Presenter>(), VenueContract.View, View.OnClickListener {

    /**
     * Read by getPresenter and onClick; the notNull delegate throws IllegalStateException if
     * either runs before handleArguments has set it.
     */
    private var venueId: Long by Delegates.notNull()
    /**
     * Null until showVenueInfo receives the detail, so header clicks before then do nothing.
     */
    private var venue: LandmarkEntity? = null

    /**** 热点视图 ****/
    private lateinit var ivVenue: ImageView
    private lateinit var tvVenue: TextView
    private lateinit var btnVenueMore: Button

    override fun createAdapter(): BaseRecyclerViewAdapter<EnterpriseEntity, BaseRecyclerViewHolder> = EnterpriseAdapter()

    /**
     * The presenter keeps the id it is given, so venueId must already hold the argument value
     * here.
     */
    override fun getPresenter(): VenueContract.Presenter = VenuePresenter(this, venueId)

    /**
     * The three header views are lateinit, so this must run after initHeaderView has assigned
     * them.
     */
    override fun getClickViews(): ClickViewEntity = ClickViewEntity(this, ivVenue, tvVenue, btnVenueMore)

    override fun getHeaderSortLayoutRes(): Int = 2131296573

    override fun getSortLayoutBackgroundColorRes(): Int = R.color.color_fff

    override fun getSortLayoutTextRes(): Int = R.string.text_recommend_enterprise

    override fun isNearbySortButtonVisible(): Boolean = false

    override fun isPriceSortButtonVisible(): Boolean = false

    override fun priceSort(@IApi.SortType sort: Int) {

    }

    override fun nearbySort(sort: Boolean) {

    }

    override fun initSwipeRefreshLayout() {
        super.initSwipeRefreshLayout()
        getSwipeRefreshLayout()?.setBackgroundResource(R.color.color_fff)
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        // A missing name leaves the title as it is; a missing id reads as 0 through getLong's
        // default.
        bundle.getString(KEY_VENUE_NAME)?.let { setTitle(it) }
        this.venueId = bundle.getLong(KEY_VENUE_ID)
    }

    override fun initHeaderView(): View {
        val headerView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_landmark_venue_header, getRecyclerView(), false)
        ivVenue = headerView.findViewById(R.id.iv_venue)
        tvVenue = headerView.findViewById(R.id.tv_venue_info)
        btnVenueMore = headerView.findViewById(R.id.btn_venue_info_more)
        return headerView
    }

    override fun showVenueInfo(venue: LandmarkEntity) {
        if (venue.images.isNotEmpty()) {
            ImageLoader.getInstance().loadImage(venue.images[0].imgPath, ivVenue)
        }

        // 风土集介绍
        var intro = venue.intro
        // Intros longer than 50 characters are cut to their first 50 plus an ellipsis: an
        // 80-character intro shows as 53 characters, while one of exactly 50 is kept whole.
        if (intro.length > 50) {
            intro = intro.substring(0, 50) + "..."
        }
        tvVenue.text = intro
        this.venue = venue
    }

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<EnterpriseEntity, BaseRecyclerViewHolder>, view: View, position: Int) {
        adapter.getItem(position)?.apply {
            EnterpriseActivity.start(hostActivity, organizationId, organizationName)
        }
    }

    override fun onClick(v: View?) {
        // Only the three header views start the video screen; any other view is ignored.
        if (v != ivVenue && v != tvVenue && v != btnVenueMore)
            return

        this.venue?.let {

            // The first image path is passed as the video address, or null when the venue has no
            // images.
            val vedioUrl = if (it.images.isNotEmpty())
                it.images[0].imgPath
            else
                null

            CultureVideoActivity.start(hostActivity, venueId, vedioUrl)
        }
    }

    companion object {
        const val KEY_VENUE_ID = "KEY_VENUE_ID"
        const val KEY_VENUE_NAME = "KEY_VENUE_NAME"
    }
}
