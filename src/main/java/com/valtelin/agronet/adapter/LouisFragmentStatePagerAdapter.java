/*
 * Supplies one page fragment per entry of titleBarList, choosing its class first from the entry's
 * menu name and then from its layout tag. getItem packs position, pcid, channel name and cate id
 * into a Bundle for the new fragment. For the four known layout tags it stores the fragment in the
 * fragments array at that position, so a later call for the same page returns the stored instance
 * instead of creating one. getFragments and setFragments expose and replace that array.
 */
package com.valtelin.agronet.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valtelin.agronet.bean.SubTitleBean;
import com.valtelin.agronet.fragment.FruitAbsFragment;
import com.valtelin.agronet.fragment.IndexAbsFragment;
import com.valtelin.agronet.fragment.MainAreaFragment;
import com.valtelin.agronet.fragment.ScoopAbsFragment;
import com.valtelin.agronet.fragment.ShortFragment;
import com.valtelin.agronet.utils.LogUtil;

import java.util.List;

public class LouisFragmentStatePagerAdapter extends FragmentStatePagerAdapter{
    List<SubTitleBean.SubContent> titleBarList;

    /**
     * Cache indexed by page position and sized to the list length at construction. A slot stays
     * null until getItem first builds a cacheable fragment for that position.
     */
    Fragment[] fragments;

    public LouisFragmentStatePagerAdapter(FragmentManager fm, List<SubTitleBean.SubContent> titleBarList) {
        super(fm);
        this.titleBarList = titleBarList;
        fragments = new Fragment[titleBarList.size()];
    }

    @Override
    public Fragment getItem(int position) {

        SubTitleBean.SubContent channelItemBean = titleBarList.get(position);
        String layoutTag = channelItemBean.getLayoutTag();
        String channelName = channelItemBean.getMenuName();
        String pcID = channelItemBean.getPcid();
        String areaId = channelItemBean.getAreaID();
        String type = channelItemBean.getType();
        int CateID = channelItemBean.getCateID();
        LogUtil.i("dev==xxx==layoutTag" + layoutTag);

        // Bundle keys read by the created fragments are positionNum, pcid, channelName and cateid.
        int positionNum = position;
        Bundle mBundle = new Bundle();
        mBundle.putInt("positionNum", positionNum);
        mBundle.putString("pcid", pcID);
        mBundle.putString("channelName", channelName);
        mBundle.putInt("cateid", CateID);

        Fragment mFragment = null;
        IndexAbsFragment indexAbsFragment = null;
        ScoopAbsFragment scoopAbsFragment = null;
        FruitAbsFragment fruitAbsFragment = null;
        MainAreaFragment areaFragment = null;
        ShortFragment shortFragment = null;

        // The video channel is matched by menu name before the layout tag is checked. A new
        // ShortFragment is created on each call and stored over any earlier one. setArguments then
        // replaces whatever arguments newInstance may have set.
        if (channelName.equals("视频室")) {
            shortFragment = ShortFragment.newInstance(pcID, CateID);
            fragments[position] = shortFragment;
            mFragment = shortFragment;
            shortFragment.setArguments(mBundle);
        } else {
            // layoutTag must be non-null, since a switch on a null String throws. An unmatched tag
            // returns an empty fragment.
            switch (layoutTag) {
                case "Layout_TT_ZC_HLWJ_More":
                    // The cast assumes the entry at this position keeps the same layout tag; a
                    // cached fragment of another class here would throw ClassCastException.
                    indexAbsFragment = (IndexAbsFragment) fragments[position];
                    LogUtil.i("dev==xxx==indexAbsFragment" + indexAbsFragment);
                    if (indexAbsFragment == null) {
                        LogUtil.i("dev==qh==indexAbsFragment==初始化");
                        indexAbsFragment = new IndexAbsFragment();
                        indexAbsFragment.setArguments(mBundle);
                        fragments[position] = indexAbsFragment;
                    } else {
                        LogUtil.i("dev==qh==indexAbsFragment==缓存");
                    }
                    mFragment = indexAbsFragment;
                    break;
                case "Layout_DJ_ZMT_More":
                    scoopAbsFragment = (ScoopAbsFragment) fragments[position];
                    LogUtil.i("dev==xxx==scoopAbsFragment" + scoopAbsFragment);
                    if (scoopAbsFragment == null) {
                        LogUtil.i("dev==qh==scoopAbsFragment==初始化");
                        scoopAbsFragment = new ScoopAbsFragment();
                        scoopAbsFragment.setArguments(mBundle);
                        fragments[position] = scoopAbsFragment;
                    } else {
                        LogUtil.i("dev==qh==scoopAbsFragment==缓存");
                    }
                    mFragment = scoopAbsFragment;
                    break;
                case "Layout_GS_NH_XQ_More":
                    fruitAbsFragment = (FruitAbsFragment) fragments[position];
                    LogUtil.i("dev==xxx==fruitAbsFragment" + fruitAbsFragment);
                    if (fruitAbsFragment == null) {
                        LogUtil.i("dev==qh==fruitAbsFragment==初始化");
                        fruitAbsFragment = new FruitAbsFragment();
                        fruitAbsFragment.setArguments(mBundle);
                        fragments[position] = fruitAbsFragment;
                    } else {
                        LogUtil.i("dev==qh==fruitAbsFragment==缓存");
                    }
                    mFragment = fruitAbsFragment;
                    break;
                case "Layout_DY_More":
                    // Unlike the other cached pages, this fragment gets no mBundle; it is set up
                    // only through areaId and type passed to newInstance.
                    areaFragment = (MainAreaFragment) fragments[position];
                    LogUtil.i("dev==xxx==areaFragment" + areaFragment);
                    if (areaFragment == null) {
                        areaFragment = MainAreaFragment.newInstance(areaId, type);
                        fragments[position] = areaFragment;
                    }
                    mFragment = areaFragment;
                    break;
                default:
                    // Not stored in fragments, so each call for an unknown tag builds a new empty
                    // fragment.
                    mFragment = new Fragment();
                    break;
            }
        }
        return mFragment;
    }

    @Override
    public int getCount() {
        return titleBarList.size();
    }

    public Fragment[] getFragments() {
        return fragments;
    }

    /**
     * Replaces the cache. getItem indexes it by position, so it needs at least getCount entries.
     */
    public void setFragments(Fragment[] fragments) {
        this.fragments = fragments;
    }

}
