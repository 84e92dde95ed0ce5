/*
 * Converts server JSON for several news list screens into bean objects and loads news images
 * through Volley. Each public static entry point takes a response string and passes it to a
 * private parser. The TT, DJ and GS entry points let parse errors propagate to the caller; the
 * others catch them, print the stack trace and return null. Most parsers follow the same pattern:
 * gather the header (flash) items, optionally gather categories or keywords, then build one
 * NewsContentBean per news item, decoding title and introduction through Base64Util and giving
 * scheme-less news URLs the MainActivity.webAppBaseUrl prefix. The image methods are instance
 * methods, but the NetworkImageView path shares one lazily built static request queue and memory
 * cache across all instances.
 */
package com.valtelin.agronet.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import androidx.collection.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.append.bean.BaseBean;
import com.valtelin.agronet.append.bean.DJOldBean;
import com.valtelin.agronet.append.bean.GSBean;
import com.valtelin.agronet.append.bean.NextTwoOldBean;
import com.valtelin.agronet.append.bean.NormalListBean;
import com.valtelin.agronet.bean.ClassifyAndNewsAndImagesBean;
import com.valtelin.agronet.bean.ClassifyBean;
import com.valtelin.agronet.bean.HeaderImageBean;
import com.valtelin.agronet.bean.KeyWordAndNewsAndImagesBean;
import com.valtelin.agronet.bean.KeyWordBean;
import com.valtelin.agronet.bean.NewsAndImagesBean;
import com.valtelin.agronet.bean.NewsCategoryAndImagesBean;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.bean.NewsContentCategoryBean;
import com.valtelin.agronet.bean.NewsContentCategoryInnerBean;
import com.valtelin.agronet.info.InnerUri;
import com.valtelin.agronet.lib.common.utils.L;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.volley.LouisJsonObjectRequest;
import com.valtelin.agronet.volley.LouisVolley;
import com.valtelin.agronet.volley.LouisVolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻列表 Json 数据的解析，以及新闻列表图片的加载
 */
public class NewsListManageService {

    private class LouisImageCache4NewsListPhoto implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> mCache;

        public LouisImageCache4NewsListPhoto() {
            final int maxSize = 1024 * 1024 * 10;// 这个数值还需要看看

            mCache = new LruCache<String, Bitmap>(maxSize) {
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getRowBytes() * bitmap.getHeight();// 重写 新闻的  缓存策略
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }
    }

    /**
     * In-memory bitmap cache for the shared head-photo ImageLoader. sizeOf measures entries in
     * bytes, so the limit set below is a byte budget, not an entry count.
     */
    private class LouisImageCache4HeadPhoto implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> mCache;

        public LouisImageCache4HeadPhoto() {
            // The budget is 1024 * 1024 * 50 = 52,428,800 bytes. It is compared against the byte
            // sizes that sizeOf returns.
            final int maxSize = 1024 * 1024 * 50;// 这个数值还需要看看

            mCache = new LruCache<String, Bitmap>(maxSize) {
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Weight is the decoded pixel memory. For example, a 500 x 400 ARGB_8888
                    // bitmap has 2000 row bytes, so it counts as 2000 * 400 = 800,000 bytes, and
                    // about 65 such bitmaps fit before the least recently used ones are evicted.
                    return bitmap.getRowBytes() * bitmap.getHeight();// 重写 新闻的  缓存策略
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            // ImageLoader calls this before any network request. The key it passes is its own
            // cache key, built from the requested size, scale type and URL, so the same URL shown
            // at two view sizes takes two entries. A null return makes ImageLoader fetch the
            // image.
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // ImageLoader calls this after a successful decode. If the new total exceeds the byte
            // budget, LruCache evicts the least recently used entries.
            mCache.put(url, bitmap);
        }
    }


    /**
     * Any parse failure, such as malformed JSON or a missing list, reaches the caller as an
     * exception, because this entry point has no catch block.
     */
    public static NewsAndImagesBean doLouisJsonObjectRequest4_TT_InitInner(String resultJson, Context context) throws Exception {
        return changeNewsListJson2List_TT(resultJson);
    }

    /**
     * Exceptions propagate here as well. An empty news list in the response surfaces as an index
     * exception from the parser.
     */
    public static ClassifyAndNewsAndImagesBean doLouisJsonObjectRequest4_DJ_InitInner(String resultJson, Context context) throws Exception {
        return changeNewsListJson2List_DJ(resultJson);
    }

    public static KeyWordAndNewsAndImagesBean doLouisJsonObjectRequest4_DJ_TWO_InitInner(String resultJson, Context context) {
        KeyWordAndNewsAndImagesBean mKeyWordAndNewsAndImagesBean= null;
        // Any exception from the parser, including an index error from an empty outer list, is
        // printed and turned into a null return, so callers must null-check the result.
        try {
            mKeyWordAndNewsAndImagesBean = changeNewsListJson2List_DJ_TWO(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mKeyWordAndNewsAndImagesBean;
    }

    public static KeyWordAndNewsAndImagesBean doLouisJsonObjectRequest4_LEFT_InitInner(String resultJson, Context context) {
        KeyWordAndNewsAndImagesBean mKeyWordAndNewsAndImagesBean= null;
        // A failure is swallowed and null is returned, the same as for the other catching
        // wrappers.
        try {
            mKeyWordAndNewsAndImagesBean = changeNewsListJson2List_left(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mKeyWordAndNewsAndImagesBean;
    }

    public static List<NewsContentBean> doLouisJsonObjectRequest4NewsListTwoInitInner(String resultJson, Context context) {
        List<NewsContentBean> mNewsContentBeans = null;
        // Used for loading further pages. A parse exception becomes null, while a response that
        // simply has no items gives an empty list, so callers can tell an error from the end of
        // the data.
        try {
            mNewsContentBeans = changeNewsListJson2NewsListTWO(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNewsContentBeans;
    }

    /**************************
     * 关键词搜索
     * @deprecated  已经作废
     * @param resultJson
     * @param context
     * @return
     * **************************/
    @Deprecated
    public static List<NewsContentBean> doLouisJsonObjectRequest4NewsListTwoInitInner4KeyWord(String resultJson, Context context) {
        List<NewsContentBean> mNewsContentBeans = null;
        try {
            mNewsContentBeans = changeNewsListJson2NewsListTWO4KeyWord(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNewsContentBeans;
    }

    /**************************************************************************************
     *
     * 工商界使用
     *
     * *************************************************************************************/

    public static NewsCategoryAndImagesBean doLouisJsonObjectRequest4_GS_InitInner(String resultJson, Context context) throws Exception {
        // Exceptions propagate to the caller, like the TT and DJ entry points.
        return changeNewsListJson2List_GS(resultJson);
    }

    /**************************************************************************************
     *
     * 专门用于形成 Map 客户端进行使用
     *
     *  @deprecated   已经 不在使用
     *
     * *************************************************************************************/
    @Deprecated
    public static void doLouisJsonObjectRequest4NewsListHasCategoryReload(String url, final boolean isUpdate) {

        // The request is sent to this local copy, so the default address can be chosen without
        // touching the parameter.
        String mUrl = url;
        // 空地址时使用默认的分类列表地址
        if ("".equals(mUrl)) {
            mUrl = InnerUri.getAppNewsHasCategoryListAll;
        }
        // Sent as a POST with a null JSON body. The listener is run by Volley on the main thread,
        // which is the thread that uses MainActivity's handler.
        LouisJsonObjectRequest mJsonObjectRequest = new LouisJsonObjectRequest(Request.Method.POST, mUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());

                // The map stays null when parsing throws, and the message below is still sent with
                // a null obj. The receiving handler must therefore accept null.
                Map<String, Object> newsListHasCategoryJsonMap = null;
                try {
                    newsListHasCategoryJsonMap = changeNewsListHasCategoryJson2Map(response.toString());
                    Log.i("TAG", "newsListHasCategoryJsonList" + response.toString());
                } catch (Exception e) {
                    Log.e("TAG", e.getMessage());
                }
                // The message is obtained from MainActivity's generalHandler, so sendToTarget
                // delivers it to that handler. The map travels in obj, and isUpdate alone selects
                // which what code the handler sees.
                Message msgList = MainActivity.instance.generalHandler.obtainMessage();
                msgList.obj = newsListHasCategoryJsonMap;
                if (isUpdate) {
                    // 部分更新
                    msgList.what = 3500004;
                } else {
                    // 全部初始化
                    msgList.what = 3500002;
                }
                msgList.sendToTarget();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // The error dialog is shown only while an activity instance exists and is not
                // finishing, so a late error after the activity closes is only logged.
                if (MainActivity.instance != null) {
                    if (!MainActivity.instance.isFinishing()) {
                        LouisVolleyErrorHelper.doErrorShow(MainActivity.instance, error);
                    }
                }
            }
        });
        // 20000 ms initial timeout, one retry and a multiplier of 1.0. Volley adds the timeout
        // times the multiplier on each retry, so the retry waits up to 40000 ms, giving two
        // attempts at most.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Queues the request on LouisVolley's queue, so the call returns at once and the result
        // arrives through the listeners above.
        LouisVolley.addToRequestQueue(mJsonObjectRequest);
    }

    /***********************************
     *
     *  对图片 ImageView 进行处理
     *
     * **********************************/
    /*
        更新 / 初始化 对应的 Activity中的图片
     */
    public void doImageLoader4NewsListPhotoInit(String url, ImageView mImageView) {
        // Same call as the head-photo variant below apart from the last two values, 1000 and 800
        // here against 500 and 400 there.
        LouisVolley.getImage(url, mImageView, 0, 0, 1000, 800);
    }

    /*
        用于 头部图片
     */
    public void doImageLoader4HeadPhotoInit(String url, ImageView mImageView) {
        LouisVolley.getImage(url, mImageView, 0, 0, 500, 400);
    }

    /**
     * Static so that one queue and one image cache serve every instance of this service. Both are
     * null until the first NetworkImageView call.
     */
    private static RequestQueue sHeadRequestQueue;
    /**
     * The null check on this field decides whether the shared queue and cache still need to be
     * built. The two fields are always assigned together.
     */
    private static ImageLoader sHeadImageLoader;

    /*
        使用 NetworkImageView 加载头部图片，带内存缓存
     */
    public void doNetworkImageView4HeadPhotoInit(Context context, String mUrl, NetworkImageView mNetworkImageView) {
        // The queue and the cache are created once and shared by later calls, so cached bitmaps
        // are reused.
        if (sHeadImageLoader == null) {
            // The application context is used because this queue is held in a static field; an
            // Activity context would keep that Activity reachable for the life of the process.
            sHeadRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
            // The loader consults LouisImageCache4HeadPhoto before the network, so repeat requests
            // for a cached key skip the download.
            sHeadImageLoader = new ImageLoader(sHeadRequestQueue, new LouisImageCache4HeadPhoto());
        }
        ImageLoader mImageLoader = sHeadImageLoader;

        /**
         * 设置 默认的 图片 与 错误时的 图片
         */
        mNetworkImageView.setDefaultImageResId(0);// 图片占位 资源ID
        mNetworkImageView.setErrorImageResId(R.drawable.default_image);// 图片 错误 资源ID  针对 加载完成   但是 存在 错误
        // Starts or replaces the load for this view. If the view already has a different URL
        // pending, NetworkImageView cancels that earlier request first.
        mNetworkImageView.setImageUrl(mUrl, mImageLoader);
    }

    /*****************************************
     *
     * 对 新闻头条 的 新闻列表 Json 数据进行解析，
     * 形成对应的 新闻列表 与 头部图片列表 并返回
     *
     * @param json  新闻新闻列表的 返回的 Json 数据
     *
     *****************************************/
    private static NewsAndImagesBean changeNewsListJson2List_TT(final String json) throws Exception {
        LogUtil.i("louis==news==changeNewsListJson2List_TT====json:" + json);
        // BaseBean wraps the payload, and getInfo below returns the NormalListBean inside it. A
        // null info would fail at the first getter.
        BaseBean<NormalListBean> touTiaoBeanBaseBean = BaseBean.fromJson(json, NormalListBean.class);

        List<NewsContentBean> newsContentBeans = new ArrayList<NewsContentBean>();
        List<HeaderImageBean> headerImageBeans = new ArrayList<HeaderImageBean>();

        NormalListBean touTiaoBean = touTiaoBeanBaseBean.getInfo();

        //FlashTitle / FlashUrl  /FlashImageUrl
        if (touTiaoBean.getFlashNewsInfo().size() > 0) {
            // Each flash entry becomes one header bean. The title is decoded, but the link and
            // image URL are stored exactly as received.
            for (int i = 0; i < touTiaoBean.getFlashNewsInfo().size(); i++) {
                NormalListBean.FlashNewsInfoBean flashNewsInfoBean = touTiaoBean.getFlashNewsInfo().get(i);
                String FlashTitle = Base64Util.decodeStringToString(flashNewsInfoBean.getFlashTitle(), 2);
                String FlashUrl = flashNewsInfoBean.getFlashUrl();
                String FlashImageUrl = flashNewsInfoBean.getFlashImageUrl();

                HeaderImageBean headerImageBean = new HeaderImageBean();
                headerImageBean.setImageTitle(FlashTitle);
                headerImageBean.setImgUrl(FlashImageUrl);
                headerImageBean.setNewsUrl(FlashUrl);
                headerImageBeans.add(headerImageBean);
            }
        }

        // 只取第一个新闻列表
        if (touTiaoBean.getNewsList().size() > 0) {
            // Only the first news list is read; any further lists in the response are ignored. An
            // empty outer list leaves newsContentBeans empty instead of throwing.
            NormalListBean.NewsListBean newsListBean = touTiaoBean.getNewsList().get(0);
            for (int i = 0; i < newsListBean.getNewsInfo().size(); i++) {
                NormalListBean.NewsListBean.NewsInfoBean newsInfoBean = newsListBean.getNewsInfo().get(i);

                String NewsID = String.valueOf(newsInfoBean.getNewsId());
                String Title = Base64Util.decodeStringToString(newsInfoBean.getTitle(), 2);
                String newsIntroduction = Base64Util.decodeStringToString(newsInfoBean.getIntroduction(), 2);
                String Time = newsInfoBean.getReleaseTime();
                String ReadCount = String.valueOf(newsInfoBean.getReadCount());
                List<NewsContentBean.NewsTypesBean> mNewsTypesBeanList = new ArrayList<NewsContentBean.NewsTypesBean>();


                // The type list is null-checked, so an item without types gets an empty list
                // rather than failing the whole parse.
                if (newsInfoBean.getNewsType() != null && newsInfoBean.getNewsType().size() > 0) {
                    for (int j = 0; j < newsInfoBean.getNewsType().size(); j++) {
                        NewsContentBean.NewsTypesBean ncbntb = new NewsContentBean.NewsTypesBean();
                        ncbntb.setNewsTypeText(newsInfoBean.getNewsType().get(j).getText());
                        ncbntb.setNewsTypeTextColor(newsInfoBean.getNewsType().get(j).getTextColor());
                        ncbntb.setNewsTypeBorderColor(newsInfoBean.getNewsType().get(j).getBorderColor());
                        ncbntb.setNewsTypeBackgroundColor(newsInfoBean.getNewsType().get(j).getBackgroundColor());
                        mNewsTypesBeanList.add(ncbntb);
                    }
                }

                String newsUrl = newsInfoBean.getNewsUrl();
                if (!newsUrl.toLowerCase().contains("http://") && !newsUrl.toLowerCase().contains("https://")) {
                    newsUrl = MainActivity.webAppBaseUrl + newsUrl;
                }


                // String.valueOf turns the numeric flag into text, because NewsContentBean takes
                // it as a String.
                String IsFigure = String.valueOf(newsInfoBean.getIsFigure());


                //Json 分析到此  Images 的开始
                List<NewsContentBean.ImageBeans> ImageBeansList = new ArrayList<NewsContentBean.ImageBeans>();//所有的 图片地址
                // Copies every image entry in server order, with name and path paired by index.
                for (int j = 0; j < newsInfoBean.getImages().size(); j++) {
                    NewsContentBean.ImageBeans im = new NewsContentBean.ImageBeans();
                    im.setSmallImageStr(newsInfoBean.getImages().get(j).getSmallImageName());
                    im.setSmallImagePath(newsInfoBean.getImages().get(j).getSmallImagePath());
                    ImageBeansList.add(im);
                }

                // 跳转类型 默认值
                String contentPageType = "1";
                // The default "1" survives only if the getter throws. A getter that returns null
                // replaces it with null.
                try {
                    L.i("获取 contentPageType");
                    contentPageType = newsInfoBean.getContentPageType();
                    L.i("contentPageType： " + contentPageType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The first argument is the loop index, so positions start at 0 for each parse.
                // The constant 0s and nulls fill constructor slots this list does not provide.
                NewsContentBean newsContentBean = new NewsContentBean(i, NewsID, 0, 0, null, null, Title, null, null, newsIntroduction, null, Time, newsUrl, IsFigure, mNewsTypesBeanList, ImageBeansList, ReadCount);
                newsContentBean.setContentPageType(contentPageType);
                newsContentBeans.add(newsContentBean);
            }
        }


        // The header list and news list are returned together. Either can be empty, but neither is
        // null.
        NewsAndImagesBean newsAndImagesBean = new NewsAndImagesBean(newsContentBeans, headerImageBeans);
        return newsAndImagesBean;
    }

    private static KeyWordAndNewsAndImagesBean changeNewsListJson2List_DJ_TWO(String json) throws Exception {
        L.i("json: " + json);
        // DJOldBean.fromJson parses the whole response. Every later step reads only element 0 of
        // the outer lists.
        DJOldBean djOldBean = DJOldBean.fromJson(json, DJOldBean.class);


        List<NewsContentBean> newsContentBeans = new ArrayList<NewsContentBean>();
        List<HeaderImageBean> headerImageBeans = new ArrayList<HeaderImageBean>();
        List<KeyWordBean> keyWordBeans = new ArrayList<KeyWordBean>();


        List<DJOldBean.DefaultListInfoBean> defaultListInfo = djOldBean.getDefaultListInfo();


        // get(0) throws when defaultListInfo is empty. The DJ_TWO wrapper catches that and returns
        // null.
        List<DJOldBean.DefaultListInfoBean.FlashNewsInfoBean> flashNewsInfoBeen = defaultListInfo.get(0).getFlashNewsInfo();
        for (int i = 0; i < flashNewsInfoBeen.size(); i++) {

            DJOldBean.DefaultListInfoBean.FlashNewsInfoBean flashNewsInfoBean = flashNewsInfoBeen.get(i);
            String FlashTitle = Base64Util.decodeStringToString(flashNewsInfoBean.getFlashTitle(), 2);
            String FlashUrl = flashNewsInfoBean.getFlashUrl();
            String FlashImageUrl = flashNewsInfoBean.getFlashImageUrl();

            HeaderImageBean headerImageBean = new HeaderImageBean();
            headerImageBean.setImageTitle(FlashTitle);
            headerImageBean.setImgUrl(FlashImageUrl);
            headerImageBean.setNewsUrl(FlashUrl);
            headerImageBeans.add(headerImageBean);
        }

        // Keywords keep their server order and are copied as is, with no decoding or URL
        // prefixing.
        List<DJOldBean.DefaultListInfoBean.KeyWordDataBean> keyWordDataBeen = defaultListInfo.get(0).getKeyWordData();
        for (int i = 0; i < keyWordDataBeen.size(); i++) {

            DJOldBean.DefaultListInfoBean.KeyWordDataBean keyWordDataBean = keyWordDataBeen.get(i);

            String KeyWord = keyWordDataBean.getKeyWord();
            String KeyWordUrl = keyWordDataBean.getKeyWordUrl();

            KeyWordBean keyWordBean = new KeyWordBean(KeyWord, KeyWordUrl);
            keyWordBeans.add(keyWordBean);
        }


        List<DJOldBean.DefaultListInfoBean.NewsListInfoBean> newsListInfoBeen = defaultListInfo.get(0).getNewsListInfo();
        // Only the first news list of the first block is used. An empty newsListInfo throws here.
        List<DJOldBean.DefaultListInfoBean.NewsListInfoBean.NewsInfoBean> newsInfoBeanList = newsListInfoBeen.get(0).getNewsInfo();
        for (int i = 0; i < newsInfoBeanList.size(); i++) {
            DJOldBean.DefaultListInfoBean.NewsListInfoBean.NewsInfoBean newsInfoBean = newsInfoBeanList.get(i);

            String NewsID = newsInfoBean.getNewsID();
            String Title = Base64Util.decodeStringToString(newsInfoBean.getTitle(), 2);
            String newsIntroduction = Base64Util.decodeStringToString(newsInfoBean.getIntroduction(), 2);
            String Time = newsInfoBean.getReleaseTime();
            String ReadCount = newsInfoBean.getReadCount();
            List<NewsContentBean.NewsTypesBean> newsTypesBeanList = new ArrayList<NewsContentBean.NewsTypesBean>();
            // In this format the type is a single flat set of fields, so each item gets exactly
            // one NewsTypesBean, even when those fields are null.
            String NewsType = newsInfoBean.getNewsType();
            String NewsTypeTextColor = newsInfoBean.getNewsTypeTextColor();
            String NewsTypeBackgroundColor = newsInfoBean.getNewsTypeBackgroundColor();
            String NewsTypeBorderColor = newsInfoBean.getNewsTypeBorderColor();
            NewsContentBean.NewsTypesBean ntb = new NewsContentBean.NewsTypesBean();
            ntb.setNewsTypeBorderColor(NewsTypeBorderColor);
            ntb.setNewsTypeBackgroundColor(NewsTypeBackgroundColor);
            ntb.setNewsTypeText(NewsType);
            ntb.setNewsTypeTextColor(NewsTypeTextColor);
            newsTypesBeanList.add(ntb);


            String newsUrl = newsInfoBean.getNewsUrl();
            if (!newsUrl.toLowerCase().contains("http://") && !newsUrl.toLowerCase().contains("https://")) {
                newsUrl = MainActivity.webAppBaseUrl + newsUrl;
            }


            // 跳转类型 默认值
            String contentPageType = "1";
            try {
                L.i("获取 contentPageType");
                contentPageType = newsInfoBean.getContentPageType();
                L.i("contentPageType： " + contentPageType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String IsFigure = newsInfoBean.getIsFigure();
            List<NewsContentBean.ImageBeans> ImageBeansList = new ArrayList<NewsContentBean.ImageBeans>();
            // The three image slots are always added, even when empty. ImageBeansList therefore
            // always has size 3 here, and consumers must skip empty paths themselves.
            NewsContentBean.ImageBeans im = new NewsContentBean.ImageBeans();
            im.setSmallImageStr(newsInfoBean.getSmallImageName1());
            im.setSmallImagePath(newsInfoBean.getSmallImageStr1());
            ImageBeansList.add(im);

            NewsContentBean.ImageBeans im2 = new NewsContentBean.ImageBeans();
            im2.setSmallImageStr(newsInfoBean.getSmallImageName2());
            im2.setSmallImagePath(newsInfoBean.getSmallImageStr2());
            ImageBeansList.add(im2);

            NewsContentBean.ImageBeans im3 = new NewsContentBean.ImageBeans();
            im3.setSmallImageStr(newsInfoBean.getSmallImageName3());
            im3.setSmallImagePath(newsInfoBean.getSmallImageStr3());
            ImageBeansList.add(im3);


            // The index i restarts at 0 for this list, the same numbering as the TT parser.
            NewsContentBean newsContentBean = new NewsContentBean(i, NewsID, 0, 0, null, null, Title, null, null, newsIntroduction, null, Time, newsUrl, IsFigure, newsTypesBeanList, ImageBeansList, ReadCount);
            newsContentBean.setContentPageType(contentPageType);
            newsContentBeans.add(newsContentBean);
        }

        // Bundles news, header images and keywords. All three lists are non-null, but any can be
        // empty.
        KeyWordAndNewsAndImagesBean KWNIB = new KeyWordAndNewsAndImagesBean(newsContentBeans, headerImageBeans, keyWordBeans);
        return KWNIB;
    }

    private static KeyWordAndNewsAndImagesBean changeNewsListJson2List_left(String json) throws Exception {
        // 只记录 json，尚未解析，返回 null
        L.i("json: " + json);

        return null;
    }

    private static List<NewsContentBean> changeNewsListJson2NewsListTWO4KeyWord(String json) throws Exception {
        List<NewsContentBean> newsContentBeans = new ArrayList<NewsContentBean>();
        return newsContentBeans;
    }

    private static List<NewsContentBean> changeNewsListJson2NewsListTWO(String json) throws Exception {
        /**
         * 加载更多时使用，只返回一个 NewsContentBeans 就行了
         */

        NextTwoOldBean nextTwoOldBean = NextTwoOldBean.fromJson(json, NextTwoOldBean.class);


        List<NewsContentBean> newsContentBeans = new ArrayList<NewsContentBean>();

        List<NextTwoOldBean.DefaultListInfoBean> defaultListInfoBeen = nextTwoOldBean.getDefaultListInfo();

        // get(0) throws when defaultListInfo is empty. The wrapper then returns null, whereas a
        // missing or empty inner list below gives an empty result.
        NextTwoOldBean.DefaultListInfoBean defaultListInfoBean = defaultListInfoBeen.get(0);
        List<NextTwoOldBean.DefaultListInfoBean.NewsListInfoBean> newsListInfoBeanList = defaultListInfoBean.getNewsListInfo();

        // Both null and empty inner lists are tolerated. In either case the method returns the
        // empty list built above, which marks that no more items exist.
        if (newsListInfoBeanList != null && newsListInfoBeanList.size() > 0) {
            NextTwoOldBean.DefaultListInfoBean.NewsListInfoBean newsListInfoBean = newsListInfoBeanList.get(0);
            List<NextTwoOldBean.DefaultListInfoBean.NewsListInfoBean.NewsInfoBean> newsInfoBeanList = newsListInfoBean.getNewsInfo();

            if (newsInfoBeanList != null && newsInfoBeanList.size() > 0) {
                // Each item is built the same way as in the DJ_TWO parser, from flat type fields
                // and three fixed image slots.
                for (int i = 0; i < newsInfoBeanList.size(); i++) {
                    NextTwoOldBean.DefaultListInfoBean.NewsListInfoBean.NewsInfoBean newsInfoBean = newsInfoBeanList.get(i);

                    String NewsID = newsInfoBean.getNewsID();
                    String Title = Base64Util.decodeStringToString(newsInfoBean.getTitle(), 2);
                    String newsIntroduction = Base64Util.decodeStringToString(newsInfoBean.getIntroduction(), 2);
                    String Time = newsInfoBean.getReleaseTime();
                    String ReadCount = newsInfoBean.getReadCount();
                    List<NewsContentBean.NewsTypesBean> newsTypesBeanList = new ArrayList<NewsContentBean.NewsTypesBean>();
                    String NewsType = newsInfoBean.getNewsType();
                    String NewsTypeTextColor = newsInfoBean.getNewsTypeTextColor();
                    String NewsTypeBackgroundColor = newsInfoBean.getNewsTypeBackgroundColor();
                    String NewsTypeBorderColor = newsInfoBean.getNewsTypeBorderColor();
                    NewsContentBean.NewsTypesBean ntb = new NewsContentBean.NewsTypesBean();
                    ntb.setNewsTypeBorderColor(NewsTypeBorderColor);
                    ntb.setNewsTypeBackgroundColor(NewsTypeBackgroundColor);
                    ntb.setNewsTypeText(NewsType);
                    ntb.setNewsTypeTextColor(NewsTypeTextColor);
                    newsTypesBeanList.add(ntb);

                    String newsUrl = newsInfoBean.getNewsUrl();
                    if (!newsUrl.contains("http://") && !newsUrl.contains("https://")) {
                        newsUrl = MainActivity.webAppBaseUrl + newsUrl;
                    }

                    String IsFigure = newsInfoBean.getIsFigure();
                    List<NewsContentBean.ImageBeans> ImageBeansList = new ArrayList<NewsContentBean.ImageBeans>();

                    NewsContentBean.ImageBeans im = new NewsContentBean.ImageBeans();
                    im.setSmallImageStr(newsInfoBean.getSmallImageName1());
                    im.setSmallImagePath(newsInfoBean.getSmallImageStr1());
                    ImageBeansList.add(im);

                    NewsContentBean.ImageBeans im2 = new NewsContentBean.ImageBeans();
                    im2.setSmallImageStr(newsInfoBean.getSmallImageName2());
                    im2.setSmallImagePath(newsInfoBean.getSmallImageStr2());
                    ImageBeansList.add(im2);

                    NewsContentBean.ImageBeans im3 = new NewsContentBean.ImageBeans();
                    im3.setSmallImageStr(newsInfoBean.getSmallImageName3());
                    im3.setSmallImagePath(newsInfoBean.getSmallImageStr3());
                    ImageBeansList.add(im3);

                    // 跳转类型 默认值
                    String contentPageType = "1";
                    try {
                        L.i("获取 contentPageType");
                        contentPageType = newsInfoBean.getContentPageType();
                        L.i("contentPageType： " + contentPageType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The index i starts at 0 on every page, so it gives the position within this
                    // page only, not within the whole list.
                    NewsContentBean newsContentBean = new NewsContentBean(i, NewsID, 0, 0, null, null, Title, null, null, newsIntroduction, null, Time, newsUrl, IsFigure, newsTypesBeanList, ImageBeansList, ReadCount);
                    newsContentBean.setContentPageType(contentPageType);
                    newsContentBeans.add(newsContentBean);
                }
            }
        }

        return newsContentBeans;
    }

    /**
     * 对 工商界
     **/
    private static NewsCategoryAndImagesBean changeNewsListJson2List_GS(String json) throws Exception {
        L.i(json);
        // GSBean carries several categorized lists rather than the single list the TT parser
        // reads.
        BaseBean<GSBean> gsBeanBaseBean = BaseBean.fromJson(json, GSBean.class);

        GSBean gsBean = gsBeanBaseBean.getInfo();

        List<HeaderImageBean> headerImageBeans = new ArrayList<HeaderImageBean>();
        List<GSBean.FlashNewsInfoBean> flashNewsInfoBeen = gsBean.getFlashNewsInfo();

        // The header items are handled as in the TT parser: the title is decoded and both URLs are
        // left unchanged.
        for (int i = 0; i < flashNewsInfoBeen.size(); i++) {
            GSBean.FlashNewsInfoBean flashNewsInfoBean = flashNewsInfoBeen.get(i);
            String FlashTitle = Base64Util.decodeStringToString(flashNewsInfoBean.getFlashTitle(), 2);
            String FlashUrl = flashNewsInfoBean.getFlashUrl();
            String FlashImageUrl = flashNewsInfoBean.getFlashImageUrl();

            HeaderImageBean headerImageBean = new HeaderImageBean();
            headerImageBean.setImageTitle(FlashTitle);
            headerImageBean.setImgUrl(FlashImageUrl);
            headerImageBean.setNewsUrl(FlashUrl);
            headerImageBeans.add(headerImageBean);
        }

        List<GSBean.NewsListBean> newsListBeanList = gsBean.getNewsList();
        List<NewsContentCategoryBean> newsContentCategoryBeans = new ArrayList<NewsContentCategoryBean>();
        // One NewsContentCategoryBean is made for each server category, in server order. The
        // category's items are added to it before it joins the result list.
        for (int j = 0; j < newsListBeanList.size(); j++) {
            GSBean.NewsListBean newsListBean = newsListBeanList.get(j);

            String CateName = newsListBean.getCateName();
            String CatePinYin = newsListBean.getCatePinYin();
            String MoreUrl = newsListBean.getMoreUrl();

            // The category name, its pinyin form and the "more" link go into the inner bean, which
            // the category bean wraps.
            NewsContentCategoryInnerBean newsContentCategoryInnerBean = new NewsContentCategoryInnerBean(CateName, CatePinYin, MoreUrl);
            NewsContentCategoryBean newsContentCategoryBean = new NewsContentCategoryBean(newsContentCategoryInnerBean);

            List<GSBean.NewsListBean.NewsInfoBean> newsInfoBeanList = newsListBean.getNewsInfo();
            // The item index i restarts at 0 in each category. For example, the second category's
            // first item also gets position 0.
            for (int i = 0; i < newsInfoBeanList.size(); i++) {
                GSBean.NewsListBean.NewsInfoBean newsInfoBean = newsInfoBeanList.get(i);

                String NewsID = String.valueOf(newsInfoBean.getNewsId());
                String Title = Base64Util.decodeStringToString(newsInfoBean.getTitle(), 2);
                String newsIntroduction = Base64Util.decodeStringToString(newsInfoBean.getIntroduction(), 2);
                String Time = newsInfoBean.getReleaseTime();
                String ReadCount = String.valueOf(newsInfoBean.getReadCount());
                List<GSBean.NewsListBean.NewsInfoBean.NewsTypeBean> NTBLIST = newsInfoBean.getNewsType();

                List<NewsContentBean.NewsTypesBean> newsTypesBeanList111 = new ArrayList<NewsContentBean.NewsTypesBean>();
                // Unlike the TT parser, there is no null check here, so an item whose type list is
                // null makes the whole parse throw to the caller.
                for (int k = 0; k < NTBLIST.size(); k++) {
                    NewsContentBean.NewsTypesBean ntb = new NewsContentBean.NewsTypesBean();
                    ntb.setNewsTypeText(NTBLIST.get(k).getText());
                    ntb.setNewsTypeTextColor(NTBLIST.get(k).getTextColor());
                    ntb.setNewsTypeBackgroundColor(NTBLIST.get(k).getBackgroundColor());
                    ntb.setNewsTypeBorderColor(NTBLIST.get(k).getBorderColor());
                    newsTypesBeanList111.add(ntb);
                }

                // Scheme-less URLs get the base URL prefix, using the same case-insensitive test
                // as the TT parser.
                String newsUrl = newsInfoBean.getNewsUrl();
                if (!newsUrl.toLowerCase().contains("http://") && !newsUrl.toLowerCase().contains("https://")) {
                    newsUrl = MainActivity.webAppBaseUrl + newsUrl;
                }

                String IsFigure = String.valueOf(newsInfoBean.getIsFigure());

                List<GSBean.NewsListBean.NewsInfoBean.ImagesBean> ImageStrList = newsInfoBean.getImages();
                List<NewsContentBean.ImageBeans> ibList = new ArrayList<NewsContentBean.ImageBeans>();

                for (int k = 0; k < ImageStrList.size(); k++) {
                    NewsContentBean.ImageBeans IB = new NewsContentBean.ImageBeans();
                    IB.setSmallImageStr(ImageStrList.get(k).getSmallImageName());
                    IB.setSmallImagePath(ImageStrList.get(k).getSmallImagePath());
                    ibList.add(IB);
                }

                // 跳转类型 默认值
                String contentPageType = "1";
                try {
                    L.i("获取 contentPageType");
                    contentPageType = newsInfoBean.getContentPageType();
                    L.i("contentPageType： " + contentPageType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The bean is attached to its category rather than to a flat list.
                NewsContentBean newsContentBean = new NewsContentBean(i, NewsID, 0, 0, null, null, Title, null, null, newsIntroduction, null, Time, newsUrl, IsFigure, newsTypesBeanList111, ibList, ReadCount);
                newsContentBean.setContentPageType(contentPageType);
                newsContentCategoryBean.addNewsContentBeanItem(newsContentBean);
            }
            newsContentCategoryBeans.add(newsContentCategoryBean);
        }

        // Returns the categories together with the header images. A response with no categories
        // gives an empty category list.
        NewsCategoryAndImagesBean newCateAndImg = new NewsCategoryAndImagesBean(newsContentCategoryBeans, headerImageBeans);
        return newCateAndImg;
    }

    /****************************************************************************
     * 头部图片 Json 转为 Map，键为 "viewPagerId" + 序号
     *****************************************************************************/

    private static Map<String, Object> changeNewsPhotoJson2Map(final String json) throws Exception {
        Map<String, Object> headerImageBeansViewPagerIdMap = new HashMap<String, Object>();

        JSONObject channelItemObject = new JSONObject(json);
        JSONArray channelItemNamesArray = channelItemObject.names();
        for (int i = 0; i < channelItemNamesArray.length(); i++) {
            JSONArray channelItemArrayChild = channelItemObject.getJSONArray("data" + (i + 1));
            List<HeaderImageBean> headerImageBeans = new ArrayList<HeaderImageBean>();
            for (int j = 0; j < channelItemArrayChild.length(); j++) {
                JSONObject jsonObjectChild = channelItemArrayChild.getJSONObject(j);
                String imgurl = jsonObjectChild.getString("ImageUrl");
                String imagetitle = Base64Util.decodeStringToString(jsonObjectChild.getString("Title"), 2);
                String newsurl = jsonObjectChild.getString("Url");
                if (!newsurl.toLowerCase().contains("http://") && !newsurl.toLowerCase().contains("https://")) {
                    newsurl = MainActivity.webAppBaseUrl + newsurl;
                }
                HeaderImageBean headerImageBean = new HeaderImageBean();
                headerImageBean.setImageTitle(imagetitle);
                headerImageBean.setImgUrl(imgurl);
                headerImageBean.setNewsUrl(newsurl);
                headerImageBeans.add(headerImageBean);
            }
            headerImageBeansViewPagerIdMap.put("viewPagerId" + i, headerImageBeans);
        }
        return headerImageBeansViewPagerIdMap;
    }

    private static ClassifyAndNewsAndImagesBean changeNewsListJson2List_DJ(final String json) throws Exception {
        LogUtil.i("louis==news==changeNewsListJson2List_DJ====json:" + json);
        // The same NormalListBean format as the TT parser, read here to also collect category
        // tiles.
        BaseBean<NormalListBean> normalListBeanBaseBean = BaseBean.fromJson(json, NormalListBean.class);
        List<NewsContentBean> newsContentBeans = new ArrayList<NewsContentBean>();
        List<HeaderImageBean> headerImageBeans = new ArrayList<HeaderImageBean>();
        List<ClassifyBean> classifyBeans = new ArrayList<ClassifyBean>();

        List<NormalListBean.FlashNewsInfoBean> flashNewsInfoBeanList = normalListBeanBaseBean.getInfo().getFlashNewsInfo();
        for (int i = 0; i < flashNewsInfoBeanList.size(); i++) {
            NormalListBean.FlashNewsInfoBean flashNewsInfoBean = flashNewsInfoBeanList.get(i);
            String FlashTitle = Base64Util.decodeStringToString(flashNewsInfoBean.getFlashTitle(), 2);
            String FlashUrl = flashNewsInfoBean.getFlashUrl();
            String FlashImageUrl = flashNewsInfoBean.getFlashImageUrl();

            HeaderImageBean headerImageBean = new HeaderImageBean();
            headerImageBean.setImageTitle(FlashTitle);
            headerImageBean.setImgUrl(FlashImageUrl);
            headerImageBean.setNewsUrl(FlashUrl);
            headerImageBeans.add(headerImageBean);
        }

        // Each category tile becomes a ClassifyBean holding its name, image and link, copied
        // without changes.
        List<NormalListBean.ResultCateDataBean> resultCateDataBeanList = normalListBeanBaseBean.getInfo().getResultCateData();
        for (int i = 0; i < resultCateDataBeanList.size(); i++) {
            NormalListBean.ResultCateDataBean resultCateDataBean = resultCateDataBeanList.get(i);
            String CateName = resultCateDataBean.getCateName();
            String CateImage = resultCateDataBean.getCateImage();
            String CateUrl = resultCateDataBean.getCateUrl();

            ClassifyBean classifyBean = new ClassifyBean();
            classifyBean.setCateName(CateName);
            classifyBean.setCateImage(CateImage);
            classifyBean.setCateUrl(CateUrl);
            classifyBeans.add(classifyBean);
        }

        List<NormalListBean.NewsListBean> newsListBeanList = normalListBeanBaseBean.getInfo().getNewsList();
        // Only the first news list is read, and get(0) throws when that list is empty. This entry
        // point lets the exception reach the caller.
        List<NormalListBean.NewsListBean.NewsInfoBean> newsInfoBeanList = newsListBeanList.get(0).getNewsInfo();
        for (int i = 0; i < newsInfoBeanList.size(); i++) {
            NormalListBean.NewsListBean.NewsInfoBean newsInfoBean = newsInfoBeanList.get(i);
            String NewsID = String.valueOf(newsInfoBean.getNewsId());
            String Title = Base64Util.decodeStringToString(newsInfoBean.getTitle(), 2);
            String newsIntroduction = Base64Util.decodeStringToString(newsInfoBean.getIntroduction(), 2);
            String Time = newsInfoBean.getReleaseTime();
            String ReadCount = String.valueOf(newsInfoBean.getReadCount());
            List<NormalListBean.NewsListBean.NewsInfoBean.NewsTypeBean> newsTypeBeanList = newsInfoBean.getNewsType();
            List<NewsContentBean.NewsTypesBean> NewsTypesBeanList = new ArrayList<NewsContentBean.NewsTypesBean>();
            // The type list is not null-checked here, unlike in the TT parser, so a missing list
            // throws.
            for (int j = 0; j < newsTypeBeanList.size(); j++) {
                NewsContentBean.NewsTypesBean ntb = new NewsContentBean.NewsTypesBean();
                ntb.setNewsTypeText(newsTypeBeanList.get(j).getText());
                ntb.setNewsTypeTextColor(newsTypeBeanList.get(j).getTextColor());
                ntb.setNewsTypeBackgroundColor(newsTypeBeanList.get(j).getBackgroundColor());
                ntb.setNewsTypeBorderColor(newsTypeBeanList.get(j).getBorderColor());
                NewsTypesBeanList.add(ntb);
            }
            List<NormalListBean.NewsListBean.NewsInfoBean.ImagesBean> imagesBeanList = newsInfoBean.getImages();
            List<NewsContentBean.ImageBeans> ImageBeansList = new ArrayList<NewsContentBean.ImageBeans>();
            for (int j = 0; j < imagesBeanList.size(); j++) {
                NewsContentBean.ImageBeans ib = new NewsContentBean.ImageBeans();
                ib.setSmallImageStr(imagesBeanList.get(j).getSmallImageName());
                ib.setSmallImagePath(imagesBeanList.get(j).getSmallImagePath());
                ImageBeansList.add(ib);
            }
            // The news URL is stored as received; no base-URL prefix is applied in this parser.
            String newsUrl = newsInfoBean.getNewsUrl();
            String IsFigure = String.valueOf(newsInfoBean.getIsFigure());

            // 跳转类型 默认值
            String contentPageType = "1";
            try {
                L.i("获取 contentPageType");
                contentPageType = newsInfoBean.getContentPageType();
                L.i("contentPageType： " + contentPageType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Positions run from 0 in server order, the same as the other single-list parsers.
            NewsContentBean newsContentBean = new NewsContentBean(i, NewsID, 0, 0, null, null, Title, null, null, newsIntroduction, null, Time, newsUrl, IsFigure, NewsTypesBeanList, ImageBeansList, ReadCount);
            newsContentBean.setContentPageType(contentPageType);
            newsContentBeans.add(newsContentBean);
        }
        // Bundles news, header images and category tiles. None of the three lists is null.
        ClassifyAndNewsAndImagesBean classifyAndNewsAndImagesBean = new ClassifyAndNewsAndImagesBean(newsContentBeans, headerImageBeans, classifyBeans);
        return classifyAndNewsAndImagesBean;
    }

    /**
     * 专门用于形成 Map 客户端进行使用
     */
    private static Map<String, Object> changeNewsListHasCategoryJson2Map(final String json) throws Exception {
        Map<String, Object> newsContentCategoryBeansViewPagerIdMap = new HashMap<String, Object>();

        // Each top-level name is a channel whose value must be a JSON array of category objects.
        // Any other value type makes getJSONArray throw.
        JSONObject channelItemObject = new JSONObject(json);
        JSONArray channelItemNamesArray = channelItemObject.names();
        // JSONObject.names() returns null for an empty object, so "{}" yields an empty map instead
        // of failing.
        if (channelItemNamesArray != null && channelItemNamesArray.length() > 0) {
            for (int i = 0; i < channelItemNamesArray.length(); i++) {
                List<NewsContentCategoryBean> newsContentCategoryBeans = new ArrayList<NewsContentCategoryBean>();
                String channelItemName = channelItemNamesArray.getString(i);
                // The channel name becomes the map key below. Because the map is a HashMap, the
                // channels keep no order.
                JSONArray channelItemArrayChild = channelItemObject.getJSONArray(channelItemName);
                for (int j = 0; j < channelItemArrayChild.length(); j++) {
                    JSONObject jsonObjectChildTemp = channelItemArrayChild.getJSONObject(j);
                    jsonObjectChildTemp.names();
                    // All four category fields are required; getString and getJSONArray throw
                    // JSONException for a missing key, which aborts the whole conversion.
                    String EnCateName = jsonObjectChildTemp.getString("EnCateName");
                    JSONArray datas = jsonObjectChildTemp.getJSONArray("datas");
                    String DataUrl = jsonObjectChildTemp.getString("DataUrl");
                    String cateName = jsonObjectChildTemp.getString("cateName");
                    NewsContentCategoryInnerBean newsContentCategoryInnerBean = new NewsContentCategoryInnerBean(cateName, EnCateName, DataUrl);
                    NewsContentCategoryBean newsContentCategoryBean = new NewsContentCategoryBean(newsContentCategoryInnerBean);

                    for (int z = 0; z < datas.length(); z++) {
                        JSONObject jsonObjectChildDown = datas.getJSONObject(z);
                        // Title and Intro are decoded after reading, while NewsID and ReleaseTime
                        // are kept as raw strings.
                        String NewsID = jsonObjectChildDown.getString("NewsID");
                        String Title = jsonObjectChildDown.getString("Title");
                        Title = Base64Util.decodeStringToString(Title, 2);
                        String Intro = jsonObjectChildDown.getString("Intro");
                        Intro = Base64Util.decodeStringToString(Intro, 2);
                        String Time = jsonObjectChildDown.getString("ReleaseTime");
                        // The article link comes from the Memo field. It receives the base URL
                        // prefix when it has no http or https scheme.
                        String newsUrl = jsonObjectChildDown.getString("Memo");
                        if (!newsUrl.toLowerCase().contains("http://") && !newsUrl.toLowerCase().contains("https://")) {
                            newsUrl = MainActivity.webAppBaseUrl + newsUrl;
                        }

                        // PCID falls back to 0. For example, "" gives 0 and "15" gives 15, while a
                        // non-numeric string makes getInt throw.
                        int PCID = 0;
                        if (!jsonObjectChildDown.getString("PCID").equals("")) {
                            PCID = jsonObjectChildDown.getInt("PCID");
                        }
                        // ReadCount is kept as the string read from the JSON, not converted to a
                        // number.
                        String ReadCount = jsonObjectChildDown.getString("ReadCount");

                        // 这些字段必须存在，否则抛出异常
                        jsonObjectChildDown.getString("Images");
                        jsonObjectChildDown.getString("StageNumber");
                        jsonObjectChildDown.getString("NewsType");

                        // Built with setters rather than the long constructor, so fields not set
                        // here keep the bean's defaults.
                        NewsContentBean newsContentBean = new NewsContentBean();
                        newsContentBean.setNewsId(NewsID);
                        newsContentBean.setPcid(PCID);
                        newsContentBean.setNewsTitle(Title);
                        newsContentBean.setNewsContent(Intro);
                        // Every item in this map gets the same view pager id of 1, whatever its
                        // channel.
                        newsContentBean.setViewPagerId(1);
                        newsContentBean.setNewsTime(Time);
                        newsContentBean.setNewsUrl(newsUrl);
                        newsContentBean.setReadCount(ReadCount);

                        newsContentCategoryBean.addNewsContentBeanItem(newsContentBean);
                    }
                    newsContentCategoryBeans.add(newsContentCategoryBean);
                }
                // Each channel maps to its list of categories, and each category holds its items
                // in server order.
                newsContentCategoryBeansViewPagerIdMap.put(channelItemName, newsContentCategoryBeans);
            }
        }
        // Returns an empty map when the response has no top-level names.
        return newsContentCategoryBeansViewPagerIdMap;
    }


}
