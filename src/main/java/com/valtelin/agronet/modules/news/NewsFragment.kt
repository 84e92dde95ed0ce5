/*
 * Shows the news screen as tabs with one page per channel. NewsPresenter loads the channels and
 * calls showChannelList, which builds the page fragments, attaches them to a pager and names the
 * tabs. refreshChannelList asks the presenter to load the channels again, and the search label
 * opens news search.
 */
package com.valtelin.agronet.modules.news

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.fragment.BaseFragment
import com.valtelin.agronet.lib.common.getColorInt
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.ChannelEntity
import com.valtelin.agronet.modules.news.channel.ChannelFragment
import com.valtelin.agronet.modules.news.channel.headline.HeadlineFragment
import com.valtelin.agronet.modules.search.SearchActivity

class NewsFragment: BaseFragment<NewsContract.Presenter>(), NewsContract.View, View.OnClickListener {

    /**
     * Each call builds a new presenter, bound to this fragment as its view.
     */
    override fun getPresenter(): NewsContract.Presenter? {
        return NewsPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun getClickViews(): ClickViewEntity? {
        return ClickViewEntity(
            this,
            requireView().findViewById(R.id.tv_search)
        )
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        initImmersionBar(hostActivity.getColorInt(R.color.color_primary))
    }

    /**
     * For channels [A, B, C], page 0 becomes a HeadlineFragment for A, and pages 1 and 2 become
     * plain ChannelFragments for B and C. Each page gets its channel and group ids in its
     * arguments.
     */
    override fun showChannelList(channelList: List<ChannelEntity>) {

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)

        val fragments = arrayOfNulls<ChannelFragment>(channelList.size)
        channelList.forEachIndexed { index, channel ->
            fragments[index] = if(index != 0) {
                ChannelFragment().apply {
                    arguments = createBundle(channel)
                }
            }else{
                HeadlineFragment().apply {
                    arguments = createBundle(channel)
                }
            }
        }

        // Only the visible page is resumed; the other pages stay at most started.
        viewPager.adapter = object : FragmentStatePagerAdapter(
            childFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ){
            override fun getItem(position: Int): Fragment {
                // The non-null assertion holds because the loop above fills every index of the
                // array.
                return fragments[position]!!
            }
            override fun getCount(): Int {
                return fragments.size
            }
        }

        // Tabs are created from the adapter, which supplies no page titles, so the loop below sets
        // each tab's text from the channel name.
        tabLayout.setupWithViewPager(viewPager)
        channelList.forEachIndexed { index, channel ->
            tabLayout.getTabAt(index)?.let { tab ->
                tab.text = channel.name
                if(index == 0){
                    tab.select()
                }
            }
        }
    }

    /**
     * These keys match the ones ChannelFragment.handleArguments reads back.
     */
    private fun createBundle(channel: ChannelEntity): Bundle{
        return Bundle().apply {
            putLong(ChannelFragment.KEY_CHANNEL_ID, channel.articleChannelId)
            putLong(ChannelFragment.KEY_GROUP_ID, channel.groupId)
        }
    }

    override fun refreshChannelList() {
        mPresenter?.refreshChannelList()
    }

    /**
     * The clicked view is matched by identity against the search label, which is looked up again
     * by id.
     */
    override fun onClick(v: View?) {
        when(v){
            requireView().findViewById<AppCompatTextView>(R.id.tv_search) ->{
                SearchActivity.startSearchNews(hostActivity)
            }
        }
    }

}
