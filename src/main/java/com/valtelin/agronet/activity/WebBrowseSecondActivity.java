/*
 * Shows one web page, whose address comes from the launching intent, in a WebView under a toolbar
 * with a back arrow. onCreate binds the views and installs the toolbar as the action bar. It then
 * reads the URL before initEvent runs, because initEvent loads mUrl and would see null if called
 * earlier. Links clicked in the page load in the same view, and each finished page's title becomes
 * the toolbar title. The back key steps back through page history before closing the activity.
 */
package com.valtelin.agronet.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valtelin.agronet.R;
import com.valtelin.agronet.custom.LouisActivityBase4SwipeBackLayout;
import com.valtelin.agronet.custom.MyWebView;
import com.valtelin.agronet.utils.ToastUtil;

/**
 * 加载网页页面。
 * 只是一层页面，没有table条目
 */
public class WebBrowseSecondActivity extends LouisActivityBase4SwipeBackLayout {

    /**
     * 加载页面的url
     */
    public static final String PARAM_URL = "URL";
    private Toolbar mToolbar;
    private MyWebView mWebView;

    private String mUrl;
    private Button mBtnTijiaopinglun;
    private EditText mEdittext;
    private RelativeLayout mLayoutBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browse_second);

        initView();

        initToolBar();

        getIntentData();
        initEvent();
    }

    private void getIntentData() {
        // Null when the extra is missing; initEvent then shows a toast instead of loading
        // anything.
        mUrl = getIntent().getStringExtra(PARAM_URL);
    }



    /**
     * 网页能后退时先在网页内后退，否则关闭页面。
     **/
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the home case reports the item as handled; any other item takes the
        // base class's answer.
        boolean bResult = true;
        switch (item.getItemId()) {
            // The up arrow enabled in initToolBar closes the page at once, unlike the back key,
            // which first steps back through page history.
            case android.R.id.home:
                finish();
                break;
            default:
                bResult = super.onOptionsItemSelected(item);
                break;
        }
        return bResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Only the result for request code 999 is acted on; the result code and returned data are
       // not read.
       if (requestCode == REQUEST_CODE_BACK_LOGIN_P){
           commit();
       }
    }

    private static final int REQUEST_CODE_BACK_LOGIN_P =999;

    private View.OnClickListener commit = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            commit();
        }
    };

    private void commit() {

    }

    private void initToolBar() {
        // Once the toolbar is the action bar, getSupportActionBar returns it here and later in
        // onPageFinished.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mWebView = (MyWebView) findViewById(R.id.webView);
    }

    private void initEvent() {
        // The custom client keeps every clicked link inside this WebView.
        mWebView.setWebViewClient(new MyWebViewClient());
        /**
         * 定义接口，实现网页调用android接口。在页面写js代码 ：window.ANDORID.nothing(str)
         */
        mWebView.addJavascriptInterface(new MyJavaScript() , "ANDORID");
        // JavaScript is switched on before loadUrl, so the first page can already run scripts that
        // call window.ANDORID.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A null or empty URL leaves the WebView blank and shows a short toast.
        if ( TextUtils.isEmpty(mUrl)) {
            ToastUtil.showShort(this,"链接地址异常");
        }else {
            mWebView.loadUrl(mUrl);
        }
    }


    /**
     * JavaScript 调用android方法
     * 需要在js代码调用的方法添加上 @JavascriptInterface 注解
     */
    public class MyJavaScript {


        /**
         * 不使用的方法。
         */
        @JavascriptInterface
        public void nothing(Object str){
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        //重写该方法，返回true表示以后所有的链接都不会调用浏览器打开，而是统一用本方法处理
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each load made here adds an entry to the history that onBackPressed walks back
            // through.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getSupportActionBar() != null) {
                // The toolbar then shows the title of each newly loaded page, so it changes with
                // in-page navigation.
                getSupportActionBar().setTitle(mWebView.getTitle());
            }

        }
    }


}
