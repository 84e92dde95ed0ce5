/*
 * Shows the signed-in user's favorited news in a pull-to-refresh list and lets the user search it,
 * open an item in the host activity's browser, and remove favorites in an edit mode. The flow runs
 * from onCreateView through initview, which wires the views and listeners, and then to initData,
 * which requests page 1. Every request goes through netMsg, which ends the refresh and passes the
 * response to gsonToStr, where an int type code chooses how the JSON is parsed. MsgAdapter holds
 * the list and all edit and selection state, and each of its getView calls re-binds the host's
 * edit button and the bottom bar buttons. newInstance must run before the view is created, because
 * the static host views it sets are used during view setup.
 */
package com.valtelin.agronet.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.append.tool.ThreadTool;
import com.valtelin.agronet.append.tool.ToastTool;
import com.valtelin.agronet.bean.CollectionNewsBean;
import com.valtelin.agronet.bean.DeleteBufenCollectionNews;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.DesUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.valtelin.agronet.utils.ViewUtil;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class MessageFragment extends Fragment {
    /**
     * Inner ListView of the pull-to-refresh widget. The adapter and the item click listener are
     * attached here, not on the wrapper.
     */
    private ListView        messageRecyclerView;
    public  List<Integer>   images = new ArrayList<>();
    private MsgAdapter      msgAdapter;               //收藏资讯
    /**
     * When true, the next reloadData restarts at page 1 and empties the adapter. Pull-down sets it
     * to true and pull-up sets it to false.
     */
    private boolean         isFirstLoad = true;
    private GifImageView    gifImageView;
    private GifImageView    gifParentImageView;
    /**
     * Pull-down refreshes are ignored while this is true. initData clears it once it has started
     * the first load.
     */
    private boolean         isInitLoad = true;
    private RelativeLayout  gif_parent;
    private RelativeLayout  gif_view_parent;
    /**
     * Page number of the last list request. It is reset to 1 on a first load and goes up by one
     * for each pull-up.
     */
    private int             page = 1;                                                          //请求参数
    private int             favoritesType = 1;                                                 //请求参数 收藏类型
    /**
     * Type codes from here to key_search_data go through netMsg to gsonToStr and select the parser
     * for each response. The three delete codes only toast the server's message, and dallnews also
     * shows the empty views.
     */
    private int             cnews_data = 1;                                                           //收藏列表
    private int             dallnews   = 2;                                                         //删除列表 选中
    private int             d_a_news =3;                                                  //删除列表 非选中
    private int             d_more_news =5;                  //删除列表 选择 状态改变 标记
    private int             key_search_data = 4;
    /**
     * The most recent parsed list or search response. msgHouTaiDeleteAllSelect sends nothing while
     * this is still null.
     */
    private CollectionNewsBean   collectionNewsBean;
    /**
     * Container shown whenever there is no data. getView hides it once getCount has seen at least
     * one item.
     */
    private FrameLayout     textView2;
   private PullToRefreshListView refreshableView;
   /**
    * Host views are stored statically by newInstance, so every instance shares the views from the
    * latest call.
    */
   private static Button mSouSuo ;
   private static EditText mSouSuo_et ;
   private LinearLayout msg_bottom_tab;
   private TextView empty_shoucang_tv;
   private RelativeLayout btn_select_all;
   private RelativeLayout btn_delete;
   private TextView selected_all_tv;
   private TextView delete_tv;
   /**
    * Forms part of the preference key under which the last-refresh time label is saved and read.
    */
   private static final String  PCID = "24419"; // 栏目编号
    private static TextView mbtn_right_two;
    /**
     * Stores the host's edit button, search button and search field, then returns a new fragment.
     * souSuoData and getView dereference these views without null checks, so this must run before
     * the fragment's view is created.
     */
    public static Fragment newInstance(TextView _mbtn_right_two,Button souSuo,EditText souSuo_et){
        MessageFragment messageFragment = new MessageFragment();
        mbtn_right_two=_mbtn_right_two;
        mSouSuo = souSuo;
        mSouSuo_et = souSuo_et;
        return messageFragment;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 静态字段持有宿主页面的控件，页面销毁时释放；新的页面经 newInstance 重新设置
        mbtn_right_two = null;
        mSouSuo = null;
        mSouSuo_et = null;
    }
    /**
     * The order matters here. The first configGif puts a GIF into gif_parent and keeps it in
     * gifParentImageView. The second call replaces gifImageView with a GIF inside gif_view_parent,
     * so removeGif can remove both. initview has to create refreshableView and msgAdapter before
     * initData uses them.
     */
    @Override    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
         gif_view_parent = (RelativeLayout) view.findViewById(R.id.gif_view_parent);
        gif_parent = (RelativeLayout) view.findViewById(R.id.gif_parent);
        configGif(gif_parent,100);
        gifParentImageView = gifImageView;
        configGif(gif_view_parent,100);
        initview(view);
        initData();//联网请求数据
        return view;
    }

    /**
     * The parameter shadows the field. The given parent is made visible, the GIF from the last
     * configGif call is removed from it, and the first GIF is removed from the gif_parent field.
     * Repeat calls are harmless because ViewGroup.removeView ignores a view that is not its child.
     */
    public void removeGif(RelativeLayout gif_parent){
         gif_parent.setVisibility(View.VISIBLE);
         gif_parent.removeView(gifImageView);
         this.gif_parent.removeView(gifParentImageView);
     }
     /**
      * Builds a new square GifImageView that is size dp on each side and centred in its parent. It
      * is inserted at index 0 so that later children draw above it. gifImageView is overwritten
      * each time, so only the newest GIF can be reached through that field.
      */
     public void configGif(RelativeLayout gif_parent, float size){
         gifImageView = new GifImageView(getActivity());
         int dip2px = DensityUtil.dip2px(getActivity(), size);
         gifImageView.setImageResource(R.drawable.superman_big);
         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip2px, dip2px);
         layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
         gifImageView.setLayoutParams(layoutParams);
         gif_parent.addView(gifImageView, 0);
     }
    /**
     * A first load starts the refresh animation, requests page 1 and clears isInitLoad so that
     * later pull-downs take effect. Otherwise only the refresh animation is started.
     */
    private void initData() {//联网请求数据
        if (isFirstLoad) {
            refreshableView.setRefreshing();//执行刷新动画
            reloadData(isFirstLoad);
            isInitLoad = false;
        } else {
            refreshableView.setRefreshing();
        }
    }
    //搜索查询
    private void souSuoData(){
        // A trimmed empty query sends nothing. Any other query always asks for page 1 with the
        // keyword, and the key_search_data response replaces the adapter contents instead of
        // appending to them.
        mSouSuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("---wangbadan", "   收藏资讯页面的  ---  搜索  ");
                String souoSuoContent = mSouSuo_et.getText().toString().trim();
                if(!souoSuoContent.equals("")) {
                    String nowDesStr = getNowDesStr();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("page", "1");
                    params.put("favoritesType", String.valueOf(favoritesType));
                    params.put("keyword", souoSuoContent);
                    netMsg("http://app.farmnews.example/ajax/Favorite/GetFavoriteJson?version=NC4y&keyid=" + nowDesStr, params, key_search_data, null);
                }
            }
        });
    }
    /**
     * For example, after the first load page is 1, two pull-ups then request pages 2 and 3, and a
     * pull-down resets page to 1 and clears the list before asking again.
     */
    private void reloadData(boolean firstLoad) {
        if (!firstLoad) {
            page++;
        } else  {
            page = 1;
            msgAdapter.clearData();
        }
        // The keyid query value is the encrypted login id from getNowDesStr, or an empty string if
        // encryption threw.
        String nowDesStr = getNowDesStr();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("favoritesType", String.valueOf(favoritesType));
        netMsg("http://app.farmnews.example/ajax/Favorite/GetFavoriteJson?version=NC4y&keyid=" + nowDesStr, params, cnews_data, null);
    }
     /**
      * POSTs the params and handles both outcomes. Both outcomes remove the loading GIF and end
      * the refresh animation. The caller's type picks the parser. When mNewsInfo is given, it is
      * cleared only after the reply is parsed. The delete-all path passes the adapter's own list,
      * so the rows disappear only once the server has answered.
      */
     private void netMsg(String url,Map<String, String > params,final int type,final List<CollectionNewsBean.info.newsList.newsInfo> mNewsInfo){
        HttpRequest.doPost(url).
                params(params).
                enqueue(new HttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                       removeGif(gif_view_parent);
                        if(refreshableView!=null){
                            refreshableView.onRefreshComplete();
                        }
                        gsonToStr(result,type);
                        if(mNewsInfo!=null) {
                            mNewsInfo.clear();
                        }
                        // Redraws the list after the parse, and after any clearing of mNewsInfo,
                        // has changed the data.
                        msgAdapter.notifyMsgAdapter();
                    }
                    @Override
                    public void onError(final int code, final String message) {
                       removeGif(gif_view_parent);
                        Log.i("xiaowawa","--- re  "+code+"  me "+message);
                        // A failure toasts the server message and stops the refresh animation on
                        // the UI thread. The adapter data is left as it was.
                        ThreadTool.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                if(refreshableView!=null){
                                    refreshableView.onRefreshComplete();
                                }
                                ToastTool.showShort(getActivity(), message);
                            }
                        });
                    }
                });
    }
    /**
     * Each type code selects one branch, and an unknown code does nothing. List responses read
     * only the first info and its first newsList.
     */
    private void  gsonToStr(String result,int type){
        Gson gson = new Gson();
        if (type == cnews_data) {
            collectionNewsBean = gson.fromJson(result, CollectionNewsBean.class);
            List<CollectionNewsBean.info> info1 = collectionNewsBean.getInfo();
            CollectionNewsBean.info info11 = info1.get(0);
            CollectionNewsBean.info.newsList newsList1 = info11.getNewsList().get(0);
            List<CollectionNewsBean.info.newsList.newsInfo> newsInfo = newsList1.getNewsInfo();
            int size = newsInfo.size();
            // The empty notice appears only when both this page and the adapter are empty. For
            // example, an empty page 3 after two full pages goes to the else branch and keeps the
            // list.
            if(size==0&&msgAdapter.getAdapterData().size()==0){//无数据的提示
                textView2.setVisibility(View.VISIBLE );
                empty_shoucang_tv.setVisibility(View.VISIBLE );
            }else {
                removeGif(gif_view_parent);
                empty_shoucang_tv.setVisibility(View.GONE );
            }
            // addDataBean again reads the first info's first newsList and appends its items, so
            // the list grows page by page.
            msgAdapter.addDataBean(info1);
            info1.clear();
            // The adapter is attached once, on the first list response, so the ListView shows no
            // rows until that reply arrives.
            if (messageRecyclerView.getAdapter() == null) messageRecyclerView.setAdapter(msgAdapter);
        } else if (type == dallnews) {
                    textView2.setVisibility(View.VISIBLE );
                    empty_shoucang_tv.setVisibility(View.VISIBLE );
            cancleCollectionShow(gson,result);
        } else if (type == d_a_news) {
            cancleCollectionShow(gson,result);
        }else if(type==key_search_data){
            // Search results replace the current contents instead of being appended. The adapter
            // is attached again even if it is already set.
            collectionNewsBean = gson.fromJson(result, CollectionNewsBean.class);
            List<CollectionNewsBean.info> info1 = collectionNewsBean.getInfo();
            msgAdapter.clearData();
            msgAdapter.addDataBean(info1);
            info1.clear();
            messageRecyclerView.setAdapter(msgAdapter);
        }else if(type==d_more_news){
            cancleCollectionShow(gson,result);
        }
    }
    /**
     * Parses a delete response and shows its resultMessage as a short toast. The list itself is
     * not changed here.
     */
    private void cancleCollectionShow(Gson gson,String result){
        DeleteBufenCollectionNews deleteBufenCollectionNews = gson.fromJson(result, DeleteBufenCollectionNews.class);
        DeleteBufenCollectionNews.info info1 = deleteBufenCollectionNews.getInfo();
        String resultMessage = info1.getResultMessage();
        ToastUtil.show(getActivity(),resultMessage,Toast.LENGTH_SHORT);
    }
    /**
     * Joins all news ids with commas and sends a single delete request. For example, ids 11, 12
     * and 13 build "11,12,13," and the substring drops the last comma to give "11,12,13". An empty
     * list leaves append null, so no request is sent. The list is passed on so that netMsg clears
     * it when the reply arrives.
     */
    private void msgHouTaiDeleteAllSelect(List<CollectionNewsBean.info.newsList.newsInfo> mNewsInfo) {
        if(collectionNewsBean!=null) {
            int size = mNewsInfo.size();
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer append = null;
            for (int i = 0; i < size; i++) {
                CollectionNewsBean.info.newsList.newsInfo newsInfo1 = mNewsInfo.get(i);
                long newsId = newsInfo1.getNewsId();
                append = stringBuffer.append(newsId + ",");
            }
            if(append!=null){
                String s = append.toString();
                String news_id = s.substring(0, s.length() - 1);
                String nowDesStr = getNowDesStr();
                Map<String, String> params = new HashMap<String, String>();
                params.put("isFavorite", "0");
                params.put("favoritesType", "1");
                params.put("newsID", news_id);
                netMsg("http://app.farmnews.example/ajax/Favorite/DeleteFavoriteByNewsID?version=NC4y&keyid=" + nowDesStr, params, dallnews, mNewsInfo);
            }
        }
    }
    /**
     * Builds the same comma-joined id string as msgHouTaiDeleteAllSelect, but it never clears a
     * list. The caller has already removed these rows locally, and the d_more_news reply only
     * toasts.
     */
    private void msgHoutaiDeleteOne(List<CollectionNewsBean.info.newsList.newsInfo> deleteNews){
        int size = deleteNews.size();
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer append = null;
        for (int i = 0; i < size; i++) {
            CollectionNewsBean.info.newsList.newsInfo newsInfo1 = deleteNews.get(i);
            long newsId = newsInfo1.getNewsId();
            append = stringBuffer.append(newsId + ",");
        }
        if(append!=null){
           String news_id = append.toString().substring(0, append.toString().length() - 1);
            String nowDesStr = getNowDesStr();
            Map<String, String> params = new HashMap<String, String>();
            params.put("isFavorite", "0");
            params.put("favoritesType", "1");
            params.put("newsID", news_id);
            netMsg("http://app.farmnews.example/ajax/Favorite/DeleteFavoriteByNewsID?version=NC4y&keyid=" + nowDesStr, params, d_more_news, null);
        }
    }
    //item事件
    private void doEvent(ListView messageRecyclerView) {
        //搜索查询
        souSuoData();
           // A tap is ignored when the adapter is empty. Otherwise the URL of the news item under
           // the tapped row is opened.
           messageRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   List<CollectionNewsBean.info.newsList.newsInfo> adapterData = msgAdapter.getAdapterData();
                   if (adapterData != null) {
                       if (adapterData.size() > 0) {
                           Log.i("---- agnonet", "   ----- position  " + position);
                           CollectionNewsBean.info.newsList.newsInfo newsInfo1 = adapterData.get(position - 1);         //列表含下拉刷新头部，位置减一
                           String newsUrl = newsInfo1.getNewsUrl();
                           OpenUrl(newsUrl);
                       } else {
                           Log.i("---- agronet","   ------ adapterData  无数据");
                       }
                   }
               }

           });
    }
    private void OpenUrl(String newsUrl){
        if (!ViewUtil.isFastDoubleClick()) {
            // 以http://开始或是以https://开始 则直接是完整链接
            String s = !newsUrl.toLowerCase().contains("http://") && !newsUrl.toLowerCase().contains("https://")
                    ? "http://app.farmnews.example" + newsUrl : newsUrl;
            MainActivity.instance.goToWebBrowse(s);
        }
    }
    private void initview(View view) {
        // The loading area is shown until the first response removes its GIF.
        gif_view_parent.setVisibility(View.VISIBLE);
        textView2 = (FrameLayout) view.findViewById(R.id.textView2);
        empty_shoucang_tv = (TextView) view.findViewById(R.id.empty_shoucang_tv);
        selected_all_tv = (TextView) view.findViewById(R.id.selected_all_tv);
        delete_tv = (TextView) view.findViewById(R.id.delete_tv);
         refreshableView = (PullToRefreshListView) view.findViewById(R.id.messageRecyclerView);
         messageRecyclerView = refreshableView.getRefreshableView();
        msg_bottom_tab = (LinearLayout) view.findViewById(R.id.msg_bottom_tab);
        btn_select_all = (RelativeLayout) view.findViewById(R.id.btn_select_all);
        btn_delete = (RelativeLayout) view.findViewById(R.id.btn_delete);
        empty_shoucang_tv.setVisibility(View.GONE);
        // A transparent drawable used as the row selector, so pressed rows get no highlight.
        Drawable drawable_gray = ContextCompat.getDrawable(getActivity(), R.color.transparent);
        refreshableView.getRefreshableView().setSelector(drawable_gray);
        // The adapter is created before the listeners and initData, which all call it.
        msgAdapter= new MsgAdapter();
        textView2.setVisibility(View.VISIBLE );
        initRefreshListView(refreshableView);              //刷新
        setRefreshListener(refreshableView);               //加载更多
        doEvent(messageRecyclerView);                  //选项点击事件
    }

    private void setRefreshListener(PullToRefreshListView refreshableView) {
        // Registers handlers for both pull directions. Pull-down refreshes the list and pull-up
        // loads the next page.
        refreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down stamps the current time as the header's last-refresh label, saves it,
                // and reloads from page 1.
                if (!isInitLoad) {
                    String label = DateUtil.getZhongGuoTime();
                    refreshView.getLoadingLayoutProxy(true, false).
                            setLastUpdatedLabel("上次刷新:" + label);
                    // The key joins MainActivity's label key, PCID, "_" and the login id, so each
                    // user keeps a separate label. initRefreshListView reads the same key.
                    SharedPreferUtil.put(getActivity(), "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key + "" + PCID + "_" + LouisApplication.loginid, label);
                    isFirstLoad = true;
                    msgAdapter.clearData();
                    reloadData(isFirstLoad);//联网请求数据
                }
            }
            // Pull-up asks reloadData for the next page and keeps the rows already shown.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstLoad = false;
                reloadData(isFirstLoad);//联网请求数据
            }
        });
    }

    /**
     * Restores the saved last-refresh label in the header, or leaves it blank if none was saved.
     * Mode.BOTH turns on both pull-down and pull-up.
     */
    private void initRefreshListView(PullToRefreshListView refreshableView) {
        String OldLabel = (String) SharedPreferUtil.get(getActivity(), "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key + "" + PCID + "_" + LouisApplication.loginid, ""); //简单数据存取对象
        if (!TextUtils.isEmpty(OldLabel)) {
            refreshableView.getLoadingLayoutProxy(true, false).
                    setLastUpdatedLabel("上次刷新:" + OldLabel);
        } else {
            refreshableView.getLoadingLayoutProxy(true, false).
                    setLastUpdatedLabel("");
        }
        //设置如何设置刷新
        refreshableView.setMode(PullToRefreshBase.Mode.BOTH);
        // Labels for the pull-down header shown at the top of the list.
        ILoadingLayout startLabels = refreshableView.getLoadingLayoutProxy(true, false);//下拉刷新
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setReleaseLabel("放开刷新...");// 释放的时候显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        // Labels for the pull-up footer. The footer always gets the prefix, even when no time was
        // saved.
        ILoadingLayout endLabels = refreshableView.getLoadingLayoutProxy(false, true);//上拉刷新上拉刷新label
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setReleaseLabel("放开刷新...");// 释放的时候显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setLastUpdatedLabel("上次刷新:" + OldLabel);
        refreshableView.setBackgroundColor(Color.WHITE);
    }
    /**
     * DES-encrypts the login id with "_true" appended, using DesUtil. Any exception is printed and
     * gives an empty string, so the request is still sent with an empty keyid.
     */
    public String getNowDesStr(){
        String desStr="";
        try {
            desStr = DesUtil.encryptDES( LouisApplication.loginid+"_true",  "CHANGEME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desStr;
    }

    /**
     * Holds the favorites list and the edit state. In edit mode without select-all, tapped
     * positions go into shanchuList to be deleted. With select-all on, tapped positions go into
     * cunchu_select_index to be kept. isDanSelect_shanchu and isDanSelect_baoliu record which of
     * these lists is in use, and btn_delete reads these flags to choose how to delete.
     */
    private class MsgAdapter extends BaseAdapter{
         List<CollectionNewsBean.info.newsList.newsInfo> mNewsInfo = new ArrayList<>();
         /**
          * Scratch copy used only while the delete button works out which rows to remove. It is
          * cleared at the end of that step.
          */
         List<CollectionNewsBean.info.newsList.newsInfo> mNewsInfo_beifen = new ArrayList<>();
        MessageHolder messageHolder;
        private List<Integer> countPosition = new ArrayList<>();                                    //设置背景选中
        /**
         * Edit mode. It shows the checkboxes and the bottom bar, and sets the host button's text.
         */
        boolean  isShow = false ;                                   //编辑状态
        boolean  isAllSelect = false ;                              //全选
        boolean  isDanSelect_baoliu = false ;
        boolean  isDanSelect_shanchu = false ;
         boolean  isDanSelect =false;                            //单点是否有选择
         private boolean isHaveValue = false;                         // 有无数据的区分
         /**
          * Public wrapper so that netMsg can trigger a redraw.
          */
         public void notifyMsgAdapter(){
             notifyDataSetChanged();
         }
         /**
          * Positions marked for deletion while select-all is off. Each position appears at most
          * once, because a second tap removes it.
          */
         List<Integer>   shanchuList = new ArrayList<>();
         /**
          * Positions to keep while select-all is on. A second tap on a row removes its position
          * again.
          */
         List<Integer>   cunchu_select_index = new ArrayList<>();
         /**
          * Caches one row's views. It is stored as the convertView tag and is only used for that,
          * not in a RecyclerView.
          */
         public class MessageHolder extends RecyclerView.ViewHolder{
             private ImageView item_iv;                              //图片加标题
             private ImageView item_iv1;                             //图片加标题
             private ImageView item_iv2;                             //图片加标题
             private ImageView item_iv3;                       //图片加标题
             private TextView  item_msg_title;                       //标题
             private TextView  frag_item_content;                    //内容
             private TextView  item_after_time;                      //时间
             private TextView  item_after_time1;                      //时间
             private TextView  item_read_count1;                       //第二种情况
             private TextView  item_read_count;                       //第一种情况
             private TextView  lable;
             private TextView  news_title;                         //第二种情况
             private ImageView item_checkBox;
             private LinearLayout item_checkBox_parent;
             private LinearLayout bottom_view;
             private LinearLayout title_iv;
             public MessageHolder(View itemView) {
                 super(itemView);
                 item_iv=(ImageView) itemView.findViewById(R.id.item_iv);
                 item_iv1=(ImageView) itemView.findViewById(R.id.item_iv1);
                 item_iv2=(ImageView) itemView.findViewById(R.id.item_iv2);
                 item_iv3=(ImageView) itemView.findViewById(R.id.item_iv3);
                 item_msg_title =(TextView)itemView.findViewById(R.id.item_msg_title);
                 frag_item_content =(TextView)itemView.findViewById(R.id.frag_item_content);
                 item_after_time= (TextView)itemView.findViewById(R.id.item_after_time);
                 item_after_time1= (TextView)itemView.findViewById(R.id.item_after_time1);
                 item_read_count1= (TextView)itemView.findViewById(R.id.item_read_count1);
                 item_read_count= (TextView)itemView.findViewById(R.id.item_read_count);
                 lable= (TextView)itemView.findViewById(R.id.lable);
                 news_title =(TextView)itemView.findViewById(R.id.news_title);
                 item_checkBox =(ImageView)itemView.findViewById(R.id.item_checkBox);
                 item_checkBox_parent =(LinearLayout)itemView.findViewById(R.id.item_checkBox_parent);
                 bottom_view =(LinearLayout)itemView.findViewById(R.id.bottom_view);
                 title_iv =(LinearLayout)itemView.findViewById(R.id.title_iv);
             }
         }
         /**
          * Appends the items of the first info's first newsList and then empties the caller's
          * list. A null argument adds nothing but still shows the empty container if there is no
          * data, and still notifies the list.
          */
         public void addDataBean(List<CollectionNewsBean.info> info1){
             if(info1!=null){
                 CollectionNewsBean.info info11 = info1.get(0);
                 List<CollectionNewsBean.info.newsList> newsList = info11.getNewsList();
                 CollectionNewsBean.info.newsList newsList11 = newsList.get(0);
                 List<CollectionNewsBean.info.newsList.newsInfo> newsInfo = newsList11.getNewsInfo();
                 mNewsInfo.addAll(newsInfo);
                 info1.clear();
             }
             if(mNewsInfo.size()==0){
                 textView2.setVisibility(View.VISIBLE);
             }
             notifyDataSetChanged();
         }
         /**
          * Empties the list and notifies, so the ListView redraws with no rows.
          */
         public void clearData(){
             if(mNewsInfo.size()!=0){
                 mNewsInfo.clear();
             }
             notifyDataSetChanged();
         }
        private List<CollectionNewsBean.info.newsList.newsInfo> getAdapterData(){
            return mNewsInfo;
        }
         /**
          * Also records in isHaveValue whether any item exists. getView uses it to show or hide
          * the empty container.
          */
         @Override         public int getCount() {
             if(mNewsInfo.size()>0){
                 isHaveValue =true;
             }else{
                 isHaveValue =false;
             }
             return mNewsInfo.size()!=0?mNewsInfo.size():0;
         }

         @Override         public Object getItem(int position) {
             return mNewsInfo.get(position);
         }

         /**
          * Row ids are simply positions, so they change whenever rows are removed.
          */
         @Override        public long getItemId(int position) {
             return position;
         }

    /**
     * Reuses the holder kept in the convertView tag. A row with isFigure 1 uses the three-image
     * layout with images 0 to 2. Any other value uses the single-image layout with introduction
     * and label. Each call also re-registers the listeners on the shared edit, select-all and
     * delete buttons. Those listeners only touch adapter fields, so the last one bound behaves the
     * same as any other.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CollectionNewsBean.info.newsList.newsInfo newsInfo = mNewsInfo.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.message_recycler_item, parent, false);
            messageHolder= new MessageHolder(convertView);
            convertView.setTag(messageHolder);
        }else{
            messageHolder = (MessageHolder) convertView.getTag();
        }
        if(mNewsInfo.size()==0){          //无数据的提示
            textView2.setVisibility(View.VISIBLE);
        }
        //item
        final CollectionNewsBean.info.newsList.newsInfo.images images1 = newsInfo.getImages().get(0);
        // Fields read from the news item. Only text and textColor from the first newsType are used
        // below.
        String introduction = newsInfo.getIntroduction();
        int isFigure = newsInfo.getIsFigure();
        long readCount = newsInfo.getReadCount();
        String releaseTime = newsInfo.getReleaseTime();
        List<CollectionNewsBean.info.newsList.newsInfo.newsType> newsType1 = newsInfo.getNewsType();
        String text = "";
        String textColor = "";
        // A row with no news type keeps text and textColor empty, so its label ends up hidden and
        // its colour unchanged.
        if (newsType1.size() != 0) {
            CollectionNewsBean.info.newsList.newsInfo.newsType newsType11 = newsType1.get(0);
             text = newsType11.getText();
             textColor = newsType11.getTextColor();
            String backgroundColor = newsType11.getBackgroundColor();
            String borderColor = newsType11.getBorderColor();
        }

        String title = newsInfo.getTitle();

        // Title and introduction arrive Base64-encoded and are decoded before display.
        String intro = Base64Util.decodeStringToString(introduction, 0);
        String tit = Base64Util.decodeStringToString(title, 0);

        // The first image fills the single-image slot, or the first of the three slots.
        final String smallImagePath = images1.getSmallImagePath();

            if (isFigure == 1) {
                List<CollectionNewsBean.info.newsList.newsInfo.images> images11 = newsInfo.getImages();
                CollectionNewsBean.info.newsList.newsInfo.images images3 = images11.get(1);
                CollectionNewsBean.info.newsList.newsInfo.images images4 = images11.get(2);
                String smallImagePath1 = images3.getSmallImagePath();
                String smallImagePath2 = images4.getSmallImagePath();
                messageHolder.title_iv.setVisibility(View.VISIBLE);
                messageHolder.item_after_time1.setVisibility(View.VISIBLE);
                messageHolder.item_read_count1.setVisibility(View.VISIBLE);
                messageHolder.news_title.setVisibility(View.VISIBLE);
                messageHolder.bottom_view.setVisibility(View.VISIBLE);
                messageHolder.item_after_time.setVisibility(View.GONE);
                messageHolder.item_read_count.setVisibility(View.GONE);
                messageHolder.item_iv.setVisibility(View.GONE);
                messageHolder.item_msg_title.setVisibility(View.GONE);
                messageHolder.frag_item_content.setVisibility(View.GONE);
                messageHolder.lable.setVisibility(View.GONE);
                Glide.with(getActivity()).load(smallImagePath).placeholder(R.drawable.zhanweitu).into(messageHolder.item_iv1);
                Glide.with(getActivity()).load(smallImagePath1).placeholder(R.drawable.zhanweitu).into(messageHolder.item_iv2);
                Glide.with(getActivity()).load(smallImagePath2).placeholder(R.drawable.zhanweitu).into(messageHolder.item_iv3);
                messageHolder.news_title.setText(tit);
                messageHolder.item_after_time1.setText(releaseTime);
                messageHolder.item_read_count1.setText(String.valueOf(readCount));
            } else {
                messageHolder.title_iv.setVisibility(View.GONE);
                messageHolder.item_after_time1.setVisibility(View.GONE);
                messageHolder.item_read_count1.setVisibility(View.GONE);
                messageHolder.news_title.setVisibility(View.GONE);
                messageHolder.bottom_view.setVisibility(View.GONE);
                messageHolder.item_after_time.setVisibility(View.VISIBLE);
                messageHolder.item_read_count.setVisibility(View.VISIBLE);
                messageHolder.item_iv.setVisibility(View.VISIBLE);
                messageHolder.item_msg_title.setVisibility(View.VISIBLE);
                messageHolder.frag_item_content.setVisibility(View.VISIBLE);
                messageHolder.lable.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(smallImagePath).placeholder(R.drawable.zhanweitu).into(messageHolder.item_iv);
                messageHolder.item_after_time.setText(releaseTime);
                messageHolder.item_read_count.setText(String.valueOf(readCount));
                messageHolder.item_msg_title.setText(tit);
                messageHolder.frag_item_content.setText(intro);
                messageHolder.lable.setText(text);
                // A non-empty textColor is passed to Color.parseColor. An empty value leaves the
                // label's current colour, which may come from a recycled row.
                if (!textColor.equals("")) {
                    messageHolder.lable.setTextColor(Color.parseColor(textColor));
                }
                if(text!=null&&!text.equals("")){             //不为空的时候
                    messageHolder.lable.setVisibility(View.VISIBLE);
                }else{                                           //为空的时候
                    messageHolder.lable.setVisibility(View.GONE);
                }
            }
            //是否存在数据
            if(isHaveValue) {
                // Hides the empty container when getCount saw data, and shows it otherwise.
                textView2.setVisibility(View.GONE);
            }else{
                textView2.setVisibility(View.VISIBLE);
            }
             // Sets the checked icon for positions in countPosition. The isAllSelect branch below
             // sets the checkbox image again afterwards.
             setBg(messageHolder,position,countPosition);
        // In edit mode the host button reads cancel-edit at size 12 and the bottom bar appears.
        // Otherwise the button reads edit at size 16 and the bar is INVISIBLE, which keeps its
        // layout space.
        if(isShow){
            mbtn_right_two.setTextSize(12);
            mbtn_right_two .setText("取消编辑");
            msg_bottom_tab.setVisibility(View.VISIBLE);
            messageHolder.item_checkBox.setVisibility(View.VISIBLE);
        }else{
            mbtn_right_two.setTextSize(16);
            mbtn_right_two .setText("编辑");
            messageHolder.item_checkBox.setVisibility(View.GONE);
            msg_bottom_tab.setVisibility(View.INVISIBLE);
        }
        // On redraw, every checkbox shows checkbox1 when select-all is on and checkbox when it is
        // off. Per-row taps change only the tapped view's image directly.
        if(isAllSelect){
            messageHolder.item_checkBox.setImageResource(R.drawable.checkbox1);
        }else{
            messageHolder.item_checkBox.setImageResource(R.drawable.checkbox);
        }
        // Toggles edit mode. Entering it always turns select-all off.
        mbtn_right_two .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isShow){
                    isShow = true;
                    isAllSelect = false;
                    notifyDataSetChanged();
                }else{
                    isShow = false;
                    notifyDataSetChanged();
                }
            }
        });
        // Works only in edit mode. Turning select-all on drops any delete marks, and turning it
        // off drops any keep marks, so the two lists are never used together after a toggle.
        btn_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShow){
                    if (!isAllSelect) {
                        isAllSelect = true;
                        if(isDanSelect_shanchu) {
                                shanchuList.clear();
                                isDanSelect_shanchu=false;
                        }
                    }else {
                        isAllSelect = false;
                        if(isDanSelect_baoliu) {
                               cunchu_select_index.clear();
                               isDanSelect_baoliu=false;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        // The marking flags choose one of several cases, and pressing delete with no matching
        // state does nothing. Each case that runs leaves edit mode and clears select-all.
        btn_delete .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Select-all with no per-row marks sends every id in one request. The rows are
                    // cleared when the reply arrives, not here.
                    if(isAllSelect&&!isDanSelect_shanchu
                                      &&!isDanSelect_baoliu){              //全选状态
                        msgHouTaiDeleteAllSelect(mNewsInfo);
                        isShow = false;
                        isAllSelect = false;
                        textView2.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    }
                    // Keeps the marked rows and deletes the rest. For example, with 5 rows and
                    // keep positions [1, 3], rows 0, 2 and 4 are sent for deletion and rows 1 and
                    // 3 remain. If the keep list is empty, nothing happens.
                    if(isAllSelect&&isDanSelect_baoliu){          //保留不删除的状态
                        if(cunchu_select_index.size()!=0) {
                            List<CollectionNewsBean.info.newsList.newsInfo> baocunList = new ArrayList<>();
                            List<CollectionNewsBean.info.newsList.newsInfo> houtaiDeleteList = new ArrayList<>();
                            mNewsInfo_beifen.addAll(mNewsInfo);
                            int size_cunchu = cunchu_select_index.size();
                            for(int i=0;i<size_cunchu;i++){//保存数据
                                int index = cunchu_select_index.get(i);
                                baocunList.add(mNewsInfo.get(index));
                            }
                            for(int i=0;i<size_cunchu;i++){//从备份中去掉保留项，剩下的为待删除项
                                int index = cunchu_select_index.get(i);
                                CollectionNewsBean.info.newsList.newsInfo newsInfo1 = mNewsInfo.get(index);
                                mNewsInfo_beifen.remove(newsInfo1);
                            }
                            houtaiDeleteList.addAll(mNewsInfo_beifen);
                            msgHoutaiDeleteOne(houtaiDeleteList);
                            mNewsInfo.clear();
                            mNewsInfo.addAll(baocunList);
                            mNewsInfo_beifen.clear();baocunList.clear();houtaiDeleteList.clear();
                            if(mNewsInfo.size()==0){          //无数据的提示
                                textView2.setVisibility(View.VISIBLE);
                            }
                            isShow = false;
                            isAllSelect = false;isDanSelect_baoliu = false;
                            notifyDataSetChanged();
                        }
                    } else if(!isAllSelect&&isDanSelect_shanchu ){      ///多选删除
                            // Collects the marked rows first, then removes each one from mNewsInfo
                            // by newsId, and sends the removed ids to the server. For example, ids
                            // [7, 8, 9] with marks [0, 2] leave [8] and send "7,9".
                            List<CollectionNewsBean.info.newsList.newsInfo> deleteList = new ArrayList<>();
                            int size1 = shanchuList.size();
                            for(int i=0;i<size1;i++) {
                                if(mNewsInfo.size()>0) {
                                    int index = shanchuList.get(i);
                                    CollectionNewsBean.info.newsList.newsInfo newsInfo1 = mNewsInfo.get(index);
                                    deleteList.add(newsInfo1);
                                }
                            }
                            for(int i=0;i<deleteList.size();i++){
                                CollectionNewsBean.info.newsList.newsInfo newsInfo1 = deleteList.get(i);
                                long newsId = newsInfo1.getNewsId();
                                int size = mNewsInfo.size();
                                for(int j=0;j<size;j++) {
                                    // size is refreshed after each removal so that the scan stays
                                    // within the shrunken list.
                                    if(mNewsInfo.size()>0) {
                                        CollectionNewsBean.info.newsList.newsInfo newsInfo11 = mNewsInfo.get(j);
                                        long newsId1 = newsInfo11.getNewsId();
                                        if (newsId1 == newsId) {
                                            mNewsInfo.remove(j);
                                            size = mNewsInfo.size();
                                        }
                                    }
                                }
                            }
                            msgHoutaiDeleteOne(deleteList);
                            shanchuList.clear();       int size_fish = shanchuList.size();deleteList.clear();
                            isShow = false;
                            isAllSelect = false;
                            isDanSelect_shanchu=false;
                            notifyDataSetChanged();
                    } else if(isAllSelect&&isDanSelect_shanchu){      //都选 并选择删除的数量 退出编辑  将数据删除重置
                        mNewsInfo.clear();
                        isShow = false;
                        isAllSelect = false;
                        isDanSelect_shanchu=false;
                        notifyDataSetChanged();
                    }
            }
        });
        // Handles a checkbox tap: the position is added to or removed from the active list, and
        // only the tapped checkbox image changes, with no notify. Here v is the checkbox parent,
        // so findViewById finds the checkbox inside that row.
        messageHolder.item_checkBox_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("xiaohaha"," item_checkBox_parent 点击了  ");
                if(isShow){
                    // With select-all on, an unmarked row shows checkbox1, which means it will be
                    // deleted. Tapping adds its position to the keep list and shows checkbox;
                    // tapping again removes the position and shows checkbox1 again. For example,
                    // keep [2] plus a tap on row 4 reaches the last index without a match and
                    // becomes [2, 4].
                    if(isAllSelect) {            //可以点击多个的
                        isDanSelect_baoliu = true;
                        int size_cunchu = cunchu_select_index.size();
                        if(size_cunchu>0) {
                            for(int i=0;i<size_cunchu;i++){
                                Integer integer = cunchu_select_index.get(i);
                                if(position == integer){
                                    ImageView checkBox_checkbox = (ImageView) v.findViewById(R.id.item_checkBox);
                                    checkBox_checkbox.setImageResource(R.drawable.checkbox1);
                                    cunchu_select_index.remove(integer);
                                    size_cunchu = cunchu_select_index.size();
                                    break;
                                }else if(position!=integer){
                                    if(i==cunchu_select_index.size()-1){
                                        ImageView checkBox_checkbox = (ImageView) v.findViewById(R.id.item_checkBox);
                                        checkBox_checkbox.setImageResource(R.drawable.checkbox);
                                        cunchu_select_index.add(position);
                                    }
                                }
                            }
                            cunchu_select_index.size();
                        }else{
                            ImageView checkBox_checkbox = (ImageView) v.findViewById(R.id.item_checkBox);
                            checkBox_checkbox.setImageResource(R.drawable.checkbox);
                            cunchu_select_index.add(position);
                            cunchu_select_index.size();
                        }
                    }else{                      //不可以多选的 只可以点击单个的 循环不选的
                        // With select-all off, the first tap on a row adds its position to
                        // shanchuList and shows checkbox1, and a second tap removes it and shows
                        // checkbox. A position is added only after the loop reaches the last entry
                        // without a match.
                        isDanSelect_shanchu = true;
                        if(shanchuList.size()==0){
                            shanchuList.add(position);
                            ImageView checkBox_checkbox = (ImageView) v.findViewById(R.id.item_checkBox);
                            checkBox_checkbox.setImageResource(R.drawable.checkbox1);
                            }else if(shanchuList.size()>0){
                            int size = shanchuList.size();
                            for(int i=0;i<size;i++) {
                                int index = shanchuList.get(i);
                                if(index == position){
                                    shanchuList.remove(Integer.valueOf(index));
                                    size = shanchuList.size();
                                    ImageView checkBox_checkbox = (ImageView) v.findViewById(R.id.item_checkBox);
                                    checkBox_checkbox.setImageResource(R.drawable.checkbox);
                                    break;
                                }else  if(index !=position){
                                    if(i==shanchuList.size()-1){
                                        shanchuList.add(position);
                                        ImageView checkBox_checkbox = (ImageView) v.findViewById(R.id.item_checkBox);
                                        checkBox_checkbox.setImageResource(R.drawable.checkbox1);
                                    }
                                }
                            }
                        }
                    }
                   }
            }
        });
        return convertView;
    }
    //根据位置设置选中图标
    private void setBg(MessageHolder holder, int position, List<Integer> countPosition) {
                // Marks every position listed in countPosition with the checked image. An empty
                // list leaves the holder's image as it is.
                if (countPosition.size() != 0) {
                    for (int i = 0; i < countPosition.size(); i++) {
                        if (position == countPosition.get(i)) {
                            holder.item_checkBox.setImageResource(R.drawable.checkbox1);
                        }
                    }
                }
        }
        private void myAdapDoEvent(MessageHolder holder) {
        }
    }
}
