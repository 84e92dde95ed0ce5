/*
 * Shows a two-column grid of video items for the fixed category PCID, with a header row on top:
 * pulling down reloads from page 1 and pulling up fetches the next page. Each load goes through
 * reloadData, which sets nowDataPage and builds the URL. It then calls requestData, whose callback
 * parses the JSON and hands the result to updateNewsListJsonDataBack on the UI thread. A centered
 * GIF covers the first load and is removed when that load ends, and whether the GIF still has a
 * parent tells a later pull-down whether the first load is over. From attach to destroy the
 * fragment stays bound to VodPlayStateListenerService, whose play state and time are passed to the
 * header helper.
 */
package com.valtelin.agronet.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.activity.VODPlayerActivity;
import com.valtelin.agronet.activity.login.aglogin.AgLoginActivity;
import com.valtelin.agronet.adapter.ShortListAdpInnerAdapter;
import com.valtelin.agronet.append.model.BaseCallback;
import com.valtelin.agronet.append.model.HttpReqDataImpl;
import com.valtelin.agronet.append.model.IHttpReqData;
import com.valtelin.agronet.append.tool.ThreadTool;
import com.valtelin.agronet.append.tool.ToastTool;
import com.valtelin.agronet.bean.HeaderImageBean;
import com.valtelin.agronet.bean.NewsAndImagesBean;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.interfaces.JumpALoginListener;
import com.valtelin.agronet.interfaces.PlayVodStateAndTimeListener;
import com.valtelin.agronet.service.NewsListManageService;
import com.valtelin.agronet.service.VodPlayStateListenerService;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ShortFragment extends AbsFragment implements PullToRefreshBase.OnRefreshListener2<HeaderGridView>, AdapterView.OnItemClickListener {
    /**
     * Page number of the last request, starting at 1. reloadData resets it to 1 on a reload and
     * adds one for each pull-up, and the error callback takes that one back.
     */
    int nowDataPage = 1;
    private final String PCID = "24415";
    /**
     * isViewCreated is set once onCreateView has built the views. isDataInited becomes true on the
     * first successful response, before its JSON is parsed, so it stays true even if parsing then
     * fails.
     */
    private boolean isViewCreated , isDataInited;
    private PullToRefreshHeadGridView mRefreshListView;
    private ShortHeaderViewHelper viewHelper;
    private ShortListAdpInnerAdapter mAdapter;
    private RelativeLayout gif_view_parent;
    private String nowUrl;
    /**
     * These hold the lists from the latest parsed response and are replaced by each non-null one.
     */
    private List<HeaderImageBean> headerImageBeans;
    private List<NewsContentBean> newsContentBeans;
    /**
     * 返回登录页的请求code
     */
    private static final int REQUEST_CODE_BACK_LOGIN_P = 10066185;
    /**
     * 返回登录页的返回code
     */
    private static final int RESULT_CODE_BACK_LOGIN_P = -1;
    /**
     * 服务对象
     */
    private VodPlayStateListenerService.MyBinder myBinder;
    /**
     * Set in onServiceConnected and null until the connection is made, which is why iUnBindService
     * checks it before calling destroyedTask.
     */
    private VodPlayStateListenerService vodPlayStateService;
    /**
     * On connection, this starts the service's polling and registers a listener that forwards each
     * state, time and flashTime to viewHelper, which is assigned in onCreateView.
     */
    private ServiceConnection iServiceConection = new ServiceConnection() {//匿名服务对象
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("iservice","-------onServiceConnected--------");
            myBinder = (VodPlayStateListenerService.MyBinder) service;
            vodPlayStateService = myBinder.getVodPlayStateService();
            vodPlayStateService.lunxunGetPlayState();//开启轮询获取点播状态
            vodPlayStateService.getStateTime(new PlayVodStateAndTimeListener() {
                @Override
                public void getStateAndTime(String state, String time,
                                            String flashTime) {
                    Log.i("iservice","-------getStateAndTime--   获取状态和时间的回调方法 ------");
                    viewHelper.getPlayStateAndTime(state,time,flashTime);
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * A second header helper, separate from viewHelper. Here it is used only for the login
     * callback set in onCreateView and for the reload in onActivityResult after login.
     */
    private ShortHeaderViewHelper shortHeaderViewHelper;

    public static ShortFragment newInstance(String pcID, int cateID) {
        ShortFragment shortFragment = new ShortFragment();
        return shortFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // While the first load is still pending, loading is driven by onDataLoad, so a pull-down
        // here does nothing. Once that load has finished without data, a pull-down retries it.
        if(isDataInited){
            String label = DateUtil.getZhongGuoTime();
            refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + label);
            // The label is saved under a key made of MainActivity's key, PCID and the login id, so
            // each login keeps its own time. initRefreshListView reads the same key when the view
            // is built.
            SharedPreferUtil.put(mContext, "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key + PCID + "_" + LouisApplication.loginid, label);
            reloadData(true);
        } else if (gifImageView.getParent() == null) {
            reloadData(true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // Asks for the next page. If the request fails, onError moves nowDataPage back.
        reloadData(false);
    }

    private Activity activity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that iUnBindService unbinds from the same activity the binding was made on.
        this.activity = activity;
        Log.i("iservice","---fragment生命周期----onAttach--------");
        Log.i("activity","--------mian--------"+activity);
        iBindService(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("iservice","---fragment生命周期----onCreate--------");
    }

    /**
     * 绑定播放点播状态的服务
     */
    private void iBindService(android.app.Activity activity) {
        Intent intent = new Intent(getActivity(),VodPlayStateListenerService.class);
        Log.i("iservice","-------在shortFragment中     -绑定服务     -");
        // BIND_AUTO_CREATE starts the service if it is not running. The connection callbacks
        // arrive later through iServiceConection.
        activity.bindService(intent,iServiceConection,Context.BIND_AUTO_CREATE);
    }
    /**
     * 解绑播放点播状态的服务
     */
    private void iUnBindService() {
        Log.i("iservice","-------在shortFragment中     -解绑服务     -");
        if (vodPlayStateService != null) {
            // Stops the service's task before unbinding. This is skipped when the connection was
            // never delivered.
            vodPlayStateService.destroyedTask();
        }
        activity.unbindService(iServiceConection);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("fragment生命周期","-------onActivityCreated--------");
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("fragment生命周期","-------onViewCreated--------");
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.i("fragment生命周期","-------onStart--------");
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.i("fragment生命周期","-------onResume--------");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.i("fragment生命周期","-------onPause--------");

    }
    @Override
    public void onStop() {
        super.onStop();
        Log.i("fragment生命周期","-------onStop--------");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("fragment生命周期","-------onDestroyView--------");

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("iservice","---fragment生命周期----onDestroy--------");
        // The binding lasts from onAttach to onDestroy, so it outlives onDestroyView.
        iUnBindService();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("fragment生命周期","-------onDetach--------");

    }
     
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i("iservice","----fragment生命周期---onCreateView--------");
        // This is the base URL. reloadData appends the page number, e.g. "&page=2" for the first
        // pull-up.
        nowUrl = "http://mobile.farmportal.example/ajax/Video/GetVideoList?version=NC4y&pcid=" + PCID;
        mView = inflater.inflate(R.layout.fragment_layout_short, container, false);
        mRefreshListView = (PullToRefreshHeadGridView) mView.findViewById(R.id.short_list);
        gif_view_parent = (RelativeLayout) mView.findViewById(R.id.gif_view_parent);
        mRefreshListView.setOnRefreshListener(this);
        // The GIF goes in before any data arrives and is taken out by the first response to a load
        // started while isInitLoad holds.
        configGif(gif_view_parent,100);
        initRefreshListView();
        HeaderGridView gridView = mRefreshListView.getRefreshableView();
        gridView.setNumColumns(2);
        gridView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
        gridView.setOnItemClickListener(this);
        // A fully transparent selector, so taps on grid cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        FragmentActivity activity =  getActivity();
        viewHelper = new ShortHeaderViewHelper(activity);
        // Must be set before onDataLoad, which loads only once the view exists.
        isViewCreated = true;

        // The spinner shows only while no response has arrived yet. A view rebuilt after data came
        // in starts without it.
        if (!isDataInited) {
            mRefreshListView.setRefreshing();//显示刷新动画
        }
        onDataLoad();
        shortHeaderViewHelper = new ShortHeaderViewHelper(activity);
        // When this helper reports that the user is not logged in, the login screen opens for a
        // result. Returning with RESULT_CODE_BACK_LOGIN_P makes onActivityResult reload the
        // helper's data.
        shortHeaderViewHelper.setJumpALogin(new JumpALoginListener() {
            @Override
            public void jumpALogin(boolean isLogin) {
                if(!isLogin){
                    jumpAlogin(getActivity());
                }
            }
        });
        return mView;
    }

    public void jumpAlogin(Context context){
        Intent intent = new Intent(context, AgLoginActivity.class);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_BACK_LOGIN_P);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_BACK_LOGIN_P is -1, the value of Activity.RESULT_OK, so only a successful
        // return reloads the helper, which asks for pagesize (10) items.
        if (requestCode == REQUEST_CODE_BACK_LOGIN_P && resultCode == RESULT_CODE_BACK_LOGIN_P) {

            shortHeaderViewHelper.getDataList(getActivity(),pagesize);

        }
    }

    public void removeGif(RelativeLayout gif_parent) {
        // Removing the GIF leaves it with no parent, which onPullDownToRefresh checks to tell that
        // the first load has ended.
        gif_parent.setVisibility(View.VISIBLE);
        gif_parent.removeView(gifImageView);
    }

    private GifImageView gifImageView;
    public void configGif(RelativeLayout gif_parent,float size) {
        // Each call makes a new GIF view. size is in dp and is converted to pixels for a square
        // view, e.g. 100 dp from onCreateView.
        gifImageView = new GifImageView(getActivity());
        int dip2px = DensityUtil.dip2px(getActivity(), size);
        gifImageView.setImageResource(R.drawable.superman_big);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip2px, dip2px);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gifImageView.setLayoutParams(layoutParams);
        // Index 0 places it behind the parent's other children.
        gif_parent.addView(gifImageView,0);
    }


    @Override
    protected void onClickListener(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), VODPlayerActivity.class);
        // The position is shifted by 2 to skip the header row spread across the two columns. For
        // example, position 2 maps to adapter item 0.
        NewsContentBean newsContentBean = mAdapter.getItem(position - 2);
        String newsTime = newsContentBean.getNewsTime();
        int pcid = newsContentBean.getPcid();
        String newsId = newsContentBean.getNewsId();
        // This is the last page requested, which need not be the page the tapped item came from.
        int page = nowDataPage;
        //1,传值
        Bundle bundle = new Bundle();
        bundle.putInt("pcid", pcid);
        bundle.putInt("page", page);
        bundle.putString("newsTime", newsTime);
        bundle.putString("newsId", newsId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 配置下拉刷新控件的提示文字和刷新模式
     */
    private void initRefreshListView() {
        // The empty default means no label has been saved for this PCID and login yet.
        String OldLabel = (String) SharedPreferUtil.get(mContext, "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key + PCID + "_" + LouisApplication.loginid, "");
        if (!TextUtils.isEmpty(OldLabel)) {
            mRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + OldLabel);
        } else {
            mRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        }
        // BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // (true, false) selects the header labels and (false, true) the footer labels.
        mRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        mRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        mRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        mRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
        mRefreshListView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void reloadData(final boolean isReload) {

        // A pull-up also clears isInitLoad for good, so from then on no response tries to remove
        // the GIF. Reloads leave the flag as it was.
        if (!isReload) {
            nowDataPage++;
            isInitLoad = false;
        } else {
            nowDataPage = 1;
        }
        // For example, the second pull-up after a reload asks for page 3.
        String url = nowUrl + "&page=" + nowDataPage;
        requestData(url, isReload, gif_view_parent, isInitLoad);
    }

    /**
     * when the page is want to be requested first time
     */
    private boolean isInitLoad = true;
    private int pagesize = 10;
    /**
     * The isInitLoad and gif_view_parent parameters shadow the fields of the same names, so the
     * callbacks use the values taken when the request was made.
     */
    private void requestData(String url, final boolean isReload, RelativeLayout gif_view_parent, boolean isInitLoad) {
        IHttpReqData<String> iHttpReqData = new HttpReqDataImpl();
        iHttpReqData.getHttpData(url, new BaseCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {

                Log.i("----------","-------------jsonStr------------"+jsonStr);
                // Marked before parsing, so a later pull-down reloads even if this response fails
                // to parse.
                isDataInited = true;
                NewsAndImagesBean newsAndImagesBean = null;

                // The spinner ends as soon as a response arrives, before parsing. As with every
                // view change in these callbacks, the work is posted through
                // ThreadTool.runOnUiThread.
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isInitLoad) {
                            removeGif(gif_view_parent);
                        }
                        if (mRefreshListView != null) {//防止控件为空时出现空指针
                            mRefreshListView.onRefreshComplete();
                        }
                    }
                });

                try {
                    // A parse failure is handled as an error: onError rolls back the page and
                    // shows a toast, and the return keeps a null result from being posted.
                    newsAndImagesBean = NewsListManageService.doLouisJsonObjectRequest4_TT_InitInner(jsonStr,mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e.getMessage());
                    return;
                }
                final NewsAndImagesBean finalNewsAndImagesBean = newsAndImagesBean;
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateNewsListJsonDataBack(finalNewsAndImagesBean, isReload);
                    }
                });

            }

            @Override
            public void onError(String msg) {
                // Null, or any message containing "failed" in any letter case, becomes a generic
                // message. For example, "Connect Failed" is replaced and "timeout" is shown as is.
                final  String finalMsg = null==msg||msg.toLowerCase().contains("failed")?"获取数据失败":msg;
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isInitLoad) {
                            removeGif(gif_view_parent);
                        }
                        if (!isReload) {
                            // Undoes the increment reloadData made for this pull-up, so the same
                            // page is requested next time.
                            nowDataPage--;
                        }
                        if (mRefreshListView != null) {//防止控件为空时出现空指针
                            mRefreshListView.onRefreshComplete();
                        }
                        ToastTool.showShort(getActivity(),finalMsg);
                    }
                });

            }
        });
    }

    /**
     * Used when a response parses to no bean or to no items. The toast text depends on whether the
     * request was a reload, and nowDataPage is not rolled back here.
     */
    private void backDeal(boolean isReload) {
        if (isReload) {
            ToastUtil.showShort(mContext, "数据获取失败...");
        } else {
            ToastUtil.showShort(mContext, "没有更多的数据了...");
        }

        ThreadTool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListView != null) {//防止控件为空时出现空指针
                    mRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Runs on the UI thread. A reload, or a pull-up with no adapter yet, replaces the adapter, and
     * any other pull-up appends to the current one. A null bean or an empty item list changes
     * nothing and only shows a toast.
     */
    private void updateNewsListJsonDataBack(NewsAndImagesBean newsAndImagesBean, boolean isReload) {
        if (null == newsAndImagesBean) {
            backDeal(isReload);
        } else {
            headerImageBeans = newsAndImagesBean.getHeaderImageBeans();
            newsContentBeans = newsAndImagesBean.getNewsContentBeans();
            if (newsContentBeans != null && newsContentBeans.size() > 0) {
                // A new adapter is built on reload, or on the first pull-up that returns data
                // while no adapter exists yet.
                if (isReload || null == mAdapter) {
                    if (null != mAdapter) {
                        // The old adapter is cleared before it is replaced.
                        mAdapter.clearData();
                    }
                    HeaderGridView headerGridView = mRefreshListView.getRefreshableView();
                    // The header view is added once. Later reloads call viewHelper.getView with
                    // the new first header image without adding its view again. This needs
                    // headerImageBeans to hold at least one entry.
                    if (headerGridView.getHeaderViewCount() < 1) {
                        headerGridView.addHeaderView(viewHelper.getView(headerImageBeans.get(0)));
                    }else {
                        viewHelper.getView(headerImageBeans.get(0));
                    }
                    mAdapter = new ShortListAdpInnerAdapter(getActivity());
                    headerGridView.setAdapter(mAdapter);
                }
                //更新数据
                mAdapter.addData(newsContentBeans);
                // Ends the spinner again after the items are added.
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshListView != null) {//防止控件为空时出现空指针
                            mRefreshListView.onRefreshComplete();
                        }
                    }
                });
            } else {
                backDeal(isReload);
            }

        }
    }

    @Override
    protected void onDataLoad() {
        // Runs from onCreateView. After isDataInited becomes true this never loads again, and only
        // the pull gestures fetch data.
        if (isViewCreated && isVisible) {//视图可见，但没数据，加载数据
            if (!isDataInited) {//如果数据未加载过，才去加载
                reloadData(true);
            }
        }
    }
}
