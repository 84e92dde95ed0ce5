/*
 * Shows two tabs, each backed by a fragment in a ViewPager, and switches which header text view
 * and search button are visible for the current tab. The tab-selected listener and the page-change
 * listener apply the same rule: the first tab shows ibtn_right_two and souSuo, and the second
 * shows ibtn_right_two2 and souSuo1. Each fragment gets its own text view and button, plus the one
 * search EditText they share.
 */
package com.valtelin.agronet.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.adapter.MyFragmentAdapter;
import com.valtelin.agronet.fragment.MessageFragment;
import com.valtelin.agronet.fragment.VedioFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionActivity extends AppCompatActivity {
    /**
     * Serves three roles: the tab labels, the text matched in onTabSelected, and the page titles
     * given to MyFragmentAdapter. Its order must match the order of the fragments list.
     */
    public static final String[] sTitle = {"资讯", "视频"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_old);

        initData();
        initView();
    }

    private void initData() {


    }

    private void initView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        final TextView ibtn_right_two = (TextView) findViewById(R.id.ibtn_right_two);
        final TextView ibtn_right_two2 = (TextView) findViewById(R.id.ibtn_right_two2);
        final EditText sousuo_et = (EditText) findViewById(R.id.sousuo_et);
        final Button souSuo = (Button) findViewById(R.id.souSuo);
        final Button souSuo1 = (Button) findViewById(R.id.souSuo1);

        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.addTab(tabLayout.newTab().setText(sTitle[0]));
        tabLayout.addTab(tabLayout.newTab().setText(sTitle[1]));
        //添加选中监听事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Picks the visible pair by comparing the tab's label with sTitle, so renaming a
                // title here changes which branch runs.
                if (tab.getText().equals(sTitle[0])) {
                    ibtn_right_two.setVisibility(View.VISIBLE);
                    ibtn_right_two2.setVisibility(View.GONE);
                    souSuo.setVisibility(View.VISIBLE);
                    souSuo1.setVisibility(View.GONE);
                } else if (tab.getText().equals(sTitle[1])) {
                    ibtn_right_two.setVisibility(View.GONE);
                    ibtn_right_two2.setVisibility(View.VISIBLE);
                    souSuo.setVisibility(View.GONE);
                    souSuo1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Links the tabs and the pager so that selecting a tab changes the page and swiping
        // changes the tab.
        tabLayout.setupWithViewPager(viewpager);
        List<Fragment> fragments = new ArrayList<>();
        // Both fragments get the same sousuo_et, while each gets only the text view and button
        // that are visible on its own page.
        fragments.add(MessageFragment.newInstance(ibtn_right_two, souSuo, sousuo_et));
        fragments.add(VedioFragment.newInstance(ibtn_right_two2, souSuo1, sousuo_et));

        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(sTitle));
        viewpager.setAdapter(myFragmentAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repeats the tab rule by page index, so swiping gives the same visibility as
                // tapping a tab.
                if (position == 0) {
                    ibtn_right_two.setVisibility(View.VISIBLE);
                    ibtn_right_two2.setVisibility(View.GONE);
                    souSuo.setVisibility(View.VISIBLE);
                    souSuo1.setVisibility(View.GONE);
                } else if (position == 1) {
                    ibtn_right_two.setVisibility(View.GONE);
                    ibtn_right_two2.setVisibility(View.VISIBLE);
                    souSuo.setVisibility(View.GONE);
                    souSuo1.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * 搜索的点击事件在fragment里
     */
    public void souSuo(View view) {
    }

    /**
     * Finishes the activity; its single View parameter fits the layout click-handler signature.
     */
    public void back(View view) {
        finish();
    }
}
