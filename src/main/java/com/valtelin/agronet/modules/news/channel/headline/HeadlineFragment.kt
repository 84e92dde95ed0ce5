/*
 * Shows the headline channel list with a banner carousel inflated as a list header. The presenter
 * created here fetches the banners, and showBanners swaps in their images and titles. The entities
 * are kept so that a tap on a carousel position opens that entity's link in the web view activity.
 * Until data arrives, the carousel shows a single default drawable.
 */
package com.valtelin.agronet.modules.news.channel.headline

import android.view.LayoutInflater
import android.widget.ImageView
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.activity.BaseX5WebViewActivity
import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.modules.news.channel.ChannelFragment
import com.valtelin.agronet.widget.banner.Banner
import com.valtelin.agronet.widget.banner.IBannerImageLoader

/**
 * 头条
 */
class HeadlineFragment : ChannelFragment(), HeadlineContract.View {

    private var bannerList: MutableList<BannerEntity> = mutableListOf()
    /**
     * Assigned in initHeaderView; showBanners throws if it runs before then.
     */
    private lateinit var banner: Banner

    override fun getPresenter(): BaseListContract.Presenter {
        return HeadlinePresenter(this, channelId, groupId)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        adapter.addHeaderView(initHeaderView())
    }

    private fun initHeaderView(): android.view.View {
        val headerView = LayoutInflater.from(hostActivity)
                .inflate(R.layout.layout_news_headline_header, getRecyclerView(), false)
        banner = headerView.findViewById(R.id.banner)
        initBanner()
        return headerView
    }

    private fun initBanner() {
        banner.setBannerStyle(8)
        banner.setImageLoader(object : IBannerImageLoader {
            override fun <T : android.view.View> displayImage(imageView: T, path: Any) {
                (imageView as? ImageView)?.apply {
                    ImageLoader.getInstance().corners(20).loadImage(path, this)
                }
            }
        }).setOnBannerClickListener {
            // The tap index is checked against the stored entities, so taps on the default
            // placeholder (empty list) do nothing.
            if (bannerList.isNotEmpty() && bannerList.size > it) {
                BaseX5WebViewActivity.start(hostActivity, bannerList[it].title, bannerList[it].linkUrl)
            }
        }.setImages(listOf(R.drawable.img_default)).start()
    }

    override fun showBanners(bannerList: List<BannerEntity>) {
        // Entities without images fall back to the default drawable, so images and titles keep the
        // same length and order as bannerList.
        val images = bannerList.map { entity -> if (entity.images.isNotEmpty()) (entity.images[0].imgPath) else R.drawable.img_default }
        val titles = bannerList.map { it.title }
        banner.update(images, titles)
        // The stored list is replaced only after the carousel update, so tap positions map onto
        // the entities now shown.
        this.bannerList.clear()
        this.bannerList.addAll(bannerList)
    }
}
