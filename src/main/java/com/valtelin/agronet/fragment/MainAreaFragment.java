/*
 * Shows a pull-to-refresh list of regional news, topped by a header that is either an image
 * carousel or a single banner, and opens tapped items in an in-app browser. Creation reads the
 * arguments into a location-mode flag and a selected area id, registers on the EventBus, wires the
 * list and starts a page-1 load. Every load goes through getData: RefreshCallBack rebuilds the
 * header and adapter, and AddPageCallBack appends a page. Both share mPage. Location events, area
 * choices from setSelected and results from the city picker each reset the list to page 1 and
 * reload it.
 */
package com.valtelin.agronet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.activity.NewsListActivity;
import com.valtelin.agronet.activity.WebBrowseActivity;
import com.valtelin.agronet.activity.area.CityAreaListActivity;
import com.valtelin.agronet.activity.area.LocationHelper;
import com.valtelin.agronet.adapter.MainAreaListAdapter;
import com.valtelin.agronet.bean.KV;
import com.valtelin.agronet.bean.MainArea;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.info.EventBackLocal;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.lib.common.utils.L;
import com.valtelin.agronet.tools.UniversalImageloaderTool;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.NetWorkUtil;
import com.valtelin.agronet.utils.ScreenUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainAreaFragment extends AbsFragment implements MainAreaListAdapter.OnAreaListClickListener, BaseSliderView.OnSliderClickListener {
    /**
     * Sent as the "pcid" parameter in every request made by getData.
     */
    private final String pcid = "24377";
    private final String cateid = "5426";
    private final String SHAREDPREFER_KEY = "SHAREDPREFER_AREA4.1243775426";
    /**
     * An empty id means getData sends no areaID parameter. The id is filled from the arguments,
     * from setSelected or from the city picker result.
     */
    private KV mSelected = new KV("", "");
    private PullToRefreshListView mPullRefreshListView;
    private MainArea.InfoBean mData;
    private MainAreaListAdapter mAdapter;
    private SliderLayout mSliderLayout;
    private List<MainArea.InfoBean.NewsListBean> mNewsList;
    private View mSliderLayout_View, mSliderLayout_View_ImageView;
    private ImageView mHeadImageView;
    private TextView mHeadImageTitle;
    /**
     * One-based number of the last requested page. onPullUpToRefresh raises it before loading, and
     * AddPageCallBack.onError lowers it again when that load fails.
     */
    private int mPage = 1;
    /**
     * Last accepted address. setAddress compares its address string with each new one to decide
     * whether anything changed.
     */
    private Address mAddress;
    private List<MainArea.InfoBean.FlashNewsListBean> mFlashNewsInfo;
    /**
     * Stays true until the first successful refresh has pushed the area name and id to
     * MainActivity.
     */
    private boolean localOnce = true;
    /**
     * True when the "type" argument is "1". Requests then carry province, city and county, and the
     * header shows the area picker bar.
     */
    private boolean isAreaLocation;
    /**
     * Bound lazily by configSearchView and reused by onActivityResult and reLoadData. They stay
     * null outside location mode.
     */
    private TextView tvTitle, tvHint;
    private View tvParent;
    private ImageView ivPlace;
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * With type "1" the fragment runs in location mode and ignores the areaID argument at
     * creation.
     */
    public static MainAreaFragment newInstance(String area, String type) {
        Bundle args = new Bundle();
        args.putString("areaID", area);
        args.putString("type", type);
        MainAreaFragment fragment = new MainAreaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_area, container, false);
        // For example, type "1" sets the flag and skips areaID. Type "0" with areaID "33" leaves
        // the flag false and sets mSelected's id to "33". An empty areaID keeps the empty id.
        isAreaLocation=TextUtils.equals("1",getArguments().getString("type"));
        if(!isAreaLocation){
            String str=getArguments().getString("areaID");
            if(!TextUtils.isEmpty(str)){
                mSelected.setId(str);
            }

        }
        // Registered before the first load so that location events reach onMessageEventBackLocal.
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        // initView must run first, because initConfig and initEvent both use the list it finds.
        initView();
        initConfig();
        initEvent();
        // mAddress is still null on first creation, so this takes the null branch, puts the
        // list into its refreshing state and loads it. It must come after initView, which finds
        // mPullRefreshListView.
        setAddress(mAddress);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mData != null) {
            L.i("mData != null");
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so setAddress can touch views and
     * show a dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBackLocal(EventBackLocal event) {
        Log.d("hhh", "hhh onMessageEventBackLocal EventBackLocal: event"+event.getAddress());
        setAddress(event.getAddress());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Trace of the condition: a null address always goes on to a reload. The first non-null
     * address goes on because mAddress is still null. A later address goes on only when its
     * address string differs from the stored one, so repeated identical fixes do nothing.
     */
    public void setAddress(final Address address) {
        // Only react when the address is missing or has changed
        if (address == null || mAddress == null || !mAddress.address.equals(address.address)) {
            Log.d("hhh", "hhh onReceiveLocation: isVisible" + isVisible);
            // Null addresses, and any address that arrives while the fragment is not visible, are
            // applied without asking. Otherwise a confirm dialog names the district, and only the
            // yes answer stores the address and reloads. Answering no leaves mAddress unchanged,
            // so the same address will prompt again the next time it arrives.
            if (!isVisible || address == null) {
                mAddress = address;
                if (mPullRefreshListView != null) {
                    mPullRefreshListView.setRefreshing();
                    // the served PullToRefresh 2.1.1 only shows the spinner here: run its refresh listener
                    onRefreshListener2.onPullDownToRefresh(mPullRefreshListView);
                }
            } else {
                DialogUtil.showDialog(getActivity(), "定位到您当前的位置是：" + address.district,
                        "      是否切换?", new DialogUtil.OnClickYesListener() {
                            @Override
                            public void onClickYes() {
                                mAddress = address;
                                if (mPullRefreshListView != null) {
                                    mPullRefreshListView.setRefreshing();
                                    onRefreshListener2.onPullDownToRefresh(mPullRefreshListView);
                                }
                            }
                        }, new DialogUtil.OnClickNoListener() {
                            @Override
                            public void onClickNo() {

                            }
                        });
            }
        }
    }

    /**
     * Reloads only when the id differs. For example, current "33" and kv "33" sends no request,
     * while kv "41" replaces mSelected and fetches page 1.
     */
    public void setSelected(KV kv) {
        if (!mSelected.getId().equals(kv.getId())) {
            mSelected = kv;
            mPage = 1;
            L.i("ssqq getData：setSelected" + kv.getName());
            getData(mPage, RefreshCallBack);
        }
    }


    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
    }


    private void initConfig() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        // The proxy flags (true, false) address the header labels and (false, true) the footer
        // labels.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
    }

    private void initEvent() {
        mPullRefreshListView.setOnRefreshListener(onRefreshListener2);
    }

    @Override
    protected void onClickListener(View view) {
    }

    /**
     * Shared by user drags and by the direct calls from setAddress, so both paths stamp the label
     * and reset the page the same way.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The last-updated label is written before the request, so it records when the refresh
            // started.
            String label = DateUtil.getZhongGuoTime();
            refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + label);
            L.i("ssqq 定位返回getData：onPullDownToRefresh");
            mPage = 1;
            getData(mPage, RefreshCallBack);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            L.i("ssq_定位返回getData：onPullUpToRefresh");
            // The number is raised before the request. For example, on page 3 a pull-up asks for
            // page 4, and if that fails AddPageCallBack.onError sets mPage back to 3, so the next
            // pull-up asks for page 4 again.
            mPage++;
            getData(mPage, AddPageCallBack);
        }
    };

    /**
     * The title is refreshed from LocationHelper before reloading. setRefreshing only shows the
     * spinner, and the getData call below does the actual loading.
     */
    public void reLoadData() {
        if (tvTitle != null) {
            tvTitle.setText(LocationHelper.getInstance().getPartStr());
        }
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setRefreshing();
        }
        mPage = 1;
        getData(mPage, RefreshCallBack);
    }

    /**
     * Gson parses the body into MainArea, and code "0" means success. Any other code is converted
     * to an int and passed to onError, which only ends the spinner and leaves the shown data as it
     * was.
     */
    HttpCallBack RefreshCallBack = new HttpCallBack() {
        @Override
        public void onResponse(String call) {
            L.i("ssq_定位请求返回：" + call);
            MainArea main = new Gson().fromJson(call, MainArea.class);
            if (main.getCode().equals("0")) {
                mData = main.getInfo();
                mFlashNewsInfo = mData.getFlashNewsList();
                mNewsList = mData.getNewsList();
                setAdapter();
                // The spinner ends only after setAdapter has rebuilt the list. Both the success
                // and the error path must call onRefreshComplete, or the list stays in its
                // refreshing state.
                mPullRefreshListView.onRefreshComplete();
            } else {
                onError(Integer.parseInt(main.getCode()), main.getMessage());
            }
        }

        @Override
        public void onError(int code, String msg) {
            L.i("code : " + code + " msg: " + msg);
            mPullRefreshListView.onRefreshComplete();
        }
    };
    /**
     * Appends one page. A success with a missing or empty news list still ends the spinner but
     * keeps the raised mPage. For example, if pull-up request 4 comes back empty, mPage stays 4
     * and the next pull-up asks for 5.
     */
    HttpCallBack AddPageCallBack = new HttpCallBack() {
        @Override
        public void onResponse(String call) {
            MainArea main = new Gson().fromJson(call, MainArea.class);
            if (main.getCode().equals("0")) {
                if (main.getInfo() != null && main.getInfo().getNewsList() != null && main.getInfo().getNewsList().size() > 0)
                    addAdapter(main.getInfo().getNewsList());
                mPullRefreshListView.onRefreshComplete();
            } else {
                onError(Integer.parseInt(main.getCode()), main.getMessage());
            }
        }

        @Override
        public void onError(int code, String msg) {
            L.i("code : " + code + " msg: " + msg);
            // Undoes the increment made in onPullUpToRefresh, so the failed page is requested
            // again next time.
            mPage--;
            mPullRefreshListView.onRefreshComplete();
        }
    };

    /**
     * Builds the form parameters: pcid always, areaID only for a non-empty selection, the
     * province, city and county triple in location mode, and the page as a string. The post is
     * enqueued asynchronously, and the given callback handles the reply.
     */
    private void getData(int page, HttpCallBack callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pcid", pcid);
        if (!TextUtils.isEmpty(mSelected.getId()))
            map.put("areaID", mSelected.getId());
        if (isAreaLocation) {
            // Without a location fix, a fixed province is sent with empty city and county. For
            // example, page 2 with no fix sends pcid, that province, "", "" and "2".
            if(LocationHelper.getInstance().getLocation()==null){
                map.put("province", "浙江省");
                map.put("city", "");
                map.put("county","");
            }else{
                map.put("province", LocationHelper.getInstance().getLocation().mProvince);
                map.put("city", LocationHelper.getInstance().getLocation().mCity);
                map.put("county", LocationHelper.getInstance().getLocation().mArea);
            }

        }

        map.put("page", page + "");
        HttpRequest.doPost("http://android.farmportal.example/ajax/Regional/GetNewDefaultList?version=NC4y").params(map).enqueue(callback);
    }

    private void addAdapter(List<MainArea.InfoBean.NewsListBean> news) {
        // Only the first news-list entry is appended, matching setAdapter, which also reads index
        // 0.
        mAdapter.addData(news.get(0).getNewsInfo());
    }

    /**
     * Uses the carousel header when there are more than one flash items, and the single-image
     * header otherwise, including when there are none. Each header view is inflated once and
     * reused. Before a header is added, the other one is removed, so only one header is shown. For
     * example, 3 items then 1 item replaces the slider with the image header.
     */
    private void setAdapter() {
        // Only the first successful refresh sets the area name and id on MainActivity.instance.
        // Later refreshes leave them unchanged.
        if (localOnce) {
            localOnce = false;
            MainActivity.instance.setChoosearea(mData.getAreaName());
            MainActivity.instance.setChooseareaID(mData.getAreaId());
        }
        L.i("新闻地区：" + mData.getAreaName());
        if (mFlashNewsInfo != null && mFlashNewsInfo.size() > 1) {
            if (mSliderLayout_View == null) {
                mSliderLayout_View = LayoutInflater.from(mContext).inflate(R.layout.area_header_type_images, null);
                mSliderLayout = (SliderLayout) mSliderLayout_View.findViewById(R.id.id_slider_layout);
            } else {
                // A reused slider header is removed before being added again below, so it is not
                // attached to the list twice.
                mPullRefreshListView.getRefreshableView().removeHeaderView(mSliderLayout_View);
            }
            initHeadImageSlider();
            // Removes the single-image header that an earlier response may have shown.
            if (mSliderLayout_View_ImageView != null) mPullRefreshListView.getRefreshableView().removeHeaderView(mSliderLayout_View_ImageView);
            mPullRefreshListView.getRefreshableView().addHeaderView(mSliderLayout_View);
        } else {
            if (mSliderLayout_View_ImageView == null) {
                mSliderLayout_View_ImageView = LayoutInflater.from(mContext).inflate(R.layout.area_header_type_image, null);
            } else {
                mPullRefreshListView.getRefreshableView().removeHeaderView(mSliderLayout_View_ImageView);
            }
            configHeadImageView();
            if (mSliderLayout_View != null) mPullRefreshListView.getRefreshableView().removeHeaderView(mSliderLayout_View);
            mPullRefreshListView.getRefreshableView().addHeaderView(mSliderLayout_View_ImageView);
        }
        // A new adapter is built on each refresh, so pages appended earlier are dropped and the
        // list restarts at page 1.
        mAdapter = new MainAreaListAdapter(mNewsList.get(0).getNewsInfo());
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setBackgroundColor(0xffffffff);
        // Routes the adapter's item and ad taps to OnListItemClick and onADClick.
        mAdapter.setOnCheckedChangeListener(this);

    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The slide's "url" was stored by initHeadImageSlider as a relative path, so the portal
        // base is prefixed to it.
        goToWebBrowse("http://android.farmportal.example" + slider.getBundle().getString("url"));
    }

    /**
     * Recolors the title, and the profile when it exists, to the read-news color right away. It
     * then opens the item's relative URL under the portal base. position indexes the adapter's
     * list data.
     */
    @Override
    public void OnListItemClick(View view, int position) {
        TextView tv_Title = (TextView) view.findViewById(R.id.tv_Title);
        tv_Title.setTextColor(getResources().getColor(R.color.readed_news_two));
        TextView tv_Profile = (TextView) view.findViewById(R.id.tv_Profile);
        if (tv_Profile != null) {
            tv_Profile.setTextColor(getResources().getColor(R.color.readed_news_two));
        }
        goToWebBrowse("http://android.farmportal.example"
                + ((MainArea.InfoBean.NewsListBean.NewsInfoBean) mAdapter.getListData().get(position)).getNewsUrl());
    }

    /**
     * contentPageType "0" opens the URL, using an absolute one as it is and prefixing a relative
     * one, and ignores an empty URL. "1" opens NewsListActivity with the Base64-decoded ad title,
     * the URL as the API parameter and type 3. "-1", like any other value, does nothing.
     */
    @Override
    public void onADClick(View view, int position) {
        MainArea.InfoBean.NewsListBean.NewsInfoBean news = (MainArea.InfoBean.NewsListBean.NewsInfoBean) mAdapter.getListData().get(position);
        switch (news.getContentPageType()) {
            case "0":
                if (!TextUtils.isEmpty(news.getNewsUrl())) {
                    if (news.getNewsUrl().toLowerCase().startsWith("http") || news.getNewsUrl().toLowerCase().startsWith("https"))
                        goToWebBrowse(news.getNewsUrl());
                    else {//如果不是以http|https开头
                        goToWebBrowse("http://android.farmportal.example" + news.getNewsUrl());
                    }
                }
                break;
            case "1"://进入list列表
                Intent it;
                it = new Intent(mContext, NewsListActivity.class);
                it.putExtra("newsListTitle", Base64Util.decodeStringToString(((MainArea.InfoBean.NewsListBean.NewsInfoBean) mAdapter.getListData().get(position)).getAdTitle(), 0));//新闻列表标题
                it.putExtra("getNewsListData", ((MainArea.InfoBean.NewsListBean.NewsInfoBean) mAdapter.getListData().get(position)).getNewsUrl());//apiURL所需的参数
                it.putExtra("newsListDataApiUrlType", 3);
                startActivity(it);
                ActivityAnimTool.setAnim(getActivity(), 22);
                break;
            case "-1":
                break;
        }
    }

    /**
     * With no network, only a toast is shown. Otherwise, URLs on the portal host get the login id
     * added through LouisApplication, while other hosts pass unchanged. The browser opens with an
     * empty title.
     */
    public void goToWebBrowse(String s) {
        if (!NetWorkUtil.isNetworkAvailableNew(mContext)) {
            ToastUtil.showShort(mContext, "无网络，请先检查网络连接！");
        } else {
            if (isPortalUrl(s)) {
                s = LouisApplication.addUserLoginIDIfLogined(s);
            }
            Intent it = new Intent(mContext, WebBrowseActivity.class);
            it.putExtra(getString(R.string.http_title), "");
            it.putExtra(getString(R.string.http_address), s);
            startActivity(it);
            ActivityAnimTool.setAnim(getActivity(), 22);
        }
    }

    /**
     * Trims the URL and compares its host without regard to case. A relative path such as
     * "/news/1" has no host, so it yields false.
     */
    private static boolean isPortalUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        return host != null && host.equalsIgnoreCase("android.farmportal.example");
    }

    // 初始化头部大图轮播广告
    private void initHeadImageSlider() {
        // The slider view is reused across refreshes, so old slides are cleared first. Without
        // this, each refresh would add its slides after the previous ones.
        mSliderLayout.removeAllSliders();
        for (int i = 0; i < mFlashNewsInfo.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(mContext);
            textSliderView.description(Base64Util.decodeStringToString(mFlashNewsInfo.get(i).getFlashTitle(), 0))
                    .image(mFlashNewsInfo.get(i).getFlashImagePath())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            // Each slide carries its target URL under the "url" key, and onSliderClick reads that
            // key.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("url", mFlashNewsInfo.get(i).getFlashNewsUrl());
            mSliderLayout.addSlider(textSliderView);
        }
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        // 添加切换城市的操作
        configSearchView(mSliderLayout_View);
    }

    /**
     * With at least one flash item, sizes the banner, loads the first item's image and decoded
     * title, and opens its URL through OpenUrl on tap. With none, the header is set to GONE but
     * its area bar is still configured.
     */
    private void configHeadImageView() {
        if (mFlashNewsInfo != null && mFlashNewsInfo.size() > 0) {

            mSliderLayout_View_ImageView.setVisibility(View.VISIBLE);
            mHeadImageView = (ImageView) mSliderLayout_View_ImageView.findViewById(R.id.daimajia_slider_image);
            mHeadImageTitle = (TextView) mSliderLayout_View_ImageView.findViewById(R.id.description);
            // Height is half the screen width, using integer math. For example, a width of 1080
            // gives 1080*220/440 = 540, and a width of 1081 also gives 540.
            int w = ScreenUtil.getScreenWidth(getActivity());
            // 宽高比 440:220
            int h = w * 220 / 440;
            mHeadImageView.getLayoutParams().width = w;
            mHeadImageView.getLayoutParams().height = h;
            mHeadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UniversalImageloaderTool.doSimpleImageLoadWithOptions(mFlashNewsInfo.get(0).getFlashImagePath(), mHeadImageView);
            mHeadImageTitle.setText(Base64Util.decodeStringToString(mFlashNewsInfo.get(0).getFlashTitle(), 0));
            mHeadImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = mFlashNewsInfo.get(0).getFlashNewsUrl();
                    OpenUrl(url);
                }
            });
        } else {
            mSliderLayout_View_ImageView.setVisibility(View.GONE);

        }
        configSearchView(mSliderLayout_View_ImageView);

    }

    /**
     * Request 100 is the city picker launched from the area bar, and result 101 returns the chosen
     * "id". The new area is shown in the grey style, the list reloads from page 1, and
     * MainActivity updates its title.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            String str = data.getStringExtra("id");
            mSelected.setId(str);
            if (mPullRefreshListView != null) {
                mPullRefreshListView.setRefreshing();
            }
            mPage = 1;
            tvTitle.setTextColor(tvColorGray);
            tvHint.setTextColor(tvColorGray);
            tvParent.setBackgroundColor(bgColorGray);
            ivPlace.setBackgroundResource(R.drawable.ico_place_dark);
            getData(mPage, RefreshCallBack);
            MainActivity.instance.setAreaTitle();
        }
    }


    /**
     * The light pair marks an area bar that shows a LocationHelper label. The grey pair is the
     * default and is also used after a picker result.
     */
    private int bgColorLight = Color.parseColor("#D0F0D7");
    private int bgColorGray = Color.parseColor("#F8F8F8");
    private int tvColorLight = Color.parseColor("#73B37E");
    private int tvColorGray = Color.parseColor("#717171");

    /**
     * In location mode, the four views are looked up only while they are still null, so they stay
     * bound to the first header passed in. The click listener, by contrast, is set on the given
     * view on each call. Outside location mode the area bar is hidden.
     */
    private void configSearchView(View view) {
        if (isAreaLocation) {
            if (tvTitle == null) {
                tvTitle = (TextView) view.findViewById(R.id.go_to_area_list);
            }
            if (tvParent == null) {
                tvParent = view.findViewById(R.id.area_parent);
            }
            if (tvHint == null) {
                tvHint = (TextView) view.findViewById(R.id.go_to_area_hint);
            }
            if (ivPlace == null) {
                ivPlace = (ImageView) view.findViewById(R.id.go_to_area_iv);
            }
            // Starts from the grey style and switches to the light style only when LocationHelper
            // has a label to show.
            tvParent.setBackgroundColor(bgColorGray);
            tvTitle.setTextColor(tvColorGray);
            tvHint.setTextColor(tvColorGray);
            ivPlace.setBackgroundResource(R.drawable.ico_place_dark);

            if (LocationHelper.getInstance().getPartStr() != null) {
                tvTitle.setText(LocationHelper.getInstance().getPartStr());
                tvParent.setBackgroundColor(bgColorLight);
                tvTitle.setTextColor(tvColorLight);
                tvHint.setTextColor(tvColorLight);
                ivPlace.setBackgroundResource(R.drawable.ico_place_light);
            }
            view.findViewById(R.id.area_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(getActivity(), CityAreaListActivity.class);
                    it.putExtra("multi", false);
                    // Request code 100 is the one onActivityResult checks for.
                    startActivityForResult(it, 100);
                }
            });
        } else {
            view.findViewById(R.id.area_parent).setVisibility(View.GONE);
        }
        // The picture and video bar is hidden in both modes.
        view.findViewById(R.id.louis_rl_tu_wen).setVisibility(View.GONE);//隐藏图文视频
    }

    private void OpenUrl(String url) {
        if (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://"))
            goToWebBrowse("http://android.farmportal.example" + url);
        else goToWebBrowse(url);
    }

    @Override
    protected void onDataLoad() {
        L.i("onDataLoad");
    }

}
