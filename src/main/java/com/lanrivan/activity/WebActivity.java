/*
 * Shows a web page in a WebView that is built in code, using the "url", "title" and "type" extras
 * from the launching intent. A page can call the "android" JavaScript bridge to ask for a share.
 * That request is passed through a handler to the main thread, which fetches a code from the
 * server, appends it to the share link and opens the share sheet. Back navigation steps through
 * the WebView history before the screen closes. When the type is "wel", closing also starts
 * MainActivity. onDestroy detaches and destroys the WebView and clears a static WebView callback
 * by reflection.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.ShareBean;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.xutils.http.RequestParams;

public class WebActivity extends BaseActivity {

    private WebView webView;
    private ImageView title_menu;
    private TextView title;
    private String url;
    private LinearLayout title_bar;
    private RelativeLayout bg_ll;
    /**
     * Launch type from the intent; the value "wel" makes every exit path start MainActivity before
     * finishing.
     */
    private String mType;
    /**
     * Title extra; when it is null or empty, onPageFinished uses the loaded page's own title
     * instead.
     */
    private String titleString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_webshow);
        // All three extras are read before initView, because initView shows the title and
        // initWebView loads the url.
        mType = getIntent().getStringExtra("type");
        titleString = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initView();
    }


    private void initView() {
        baseView = findViewById(R.id.base_view);
        bg_ll = (RelativeLayout) baseView;
        title_menu = findViewById(R.id.title_menu);
        title_bar = findViewById(R.id.title_bar);
        title = findViewById(R.id.title);

        // A null or empty title extra leaves the layout's default text until the page title
        // arrives in onPageFinished.
        if (titleString != null && !"".equals(titleString)) {
            title.setText(titleString);
        }

        // The WebView must exist before the colour calls below, because webView is only assigned
        // inside initWebView.
        initWebView();
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        bg_ll.setBackgroundColor(getResources().getColor(R.color.white));
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        webView.setBackgroundResource(R.color.white);

        // The menu button closes the screen directly and ignores web history, unlike the back key.
        title_menu.setOnClickListener(view -> {
            if ("wel".equals(mType)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        });
    }

    /**
     * Message codes for MyHandler; OPEN_SHARE carries title, content and url in the message
     * Bundle.
     */
    public static final int OPEN_SHARE = 0X01;
    public static final int OPEN_JS = 0X02;

    /**
     * Created as a field initializer, so the handler binds to the thread that constructs the
     * activity, which is the main thread.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive;
     * messages that arrive after collection are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WebActivity> mActivity;

        public MyHandler(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case OPEN_SHARE:
                    Bundle bundle = msg.getData();
                    String title = bundle.getString("title");
                    String content = bundle.getString("content");
                    String url = bundle.getString("url");
                    activity.showShare(title, content, url);
                    break;
                case OPEN_JS:
                    // Runs the page's global screen() function in the currently loaded document.
                    activity.webView.loadUrl("javascript:screen()");
                    break;
            }
        }
    }

    private void initWebView() {
        LinearLayout ll_web = findViewById(R.id.ll_web);
        // Created in code instead of from the layout, so onDestroy can remove it from ll_web
        // before destroying it.
        webView = new WebView(this);
        ViewGroup.LayoutParams webView_params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(webView_params);
        ll_web.addView(webView);
        webView.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
        // 启用javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished turns them back on, so text renders
        // first.
        settings.setBlockNetworkImage(true);//优化加载速度
        settings.setUseWideViewPort(true);//设置此属性,可任意比例缩放
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        /**设置缓存*/
        // 启用数据库
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);// 启用DOM storage API
        settings.setAppCacheEnabled(true);// 启用应用缓存

        //设置缓存路径
        String cachePath = getCacheDir().getAbsolutePath();
        Log.i("cachePath", cachePath);
        settings.setDatabasePath(cachePath);
        settings.setAppCachePath(cachePath);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);// 关闭内置缩放控件
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setAllowFileAccess(true);//设置可以访问文件
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        // TEXT_AUTOSIZING needs API 19; the catch keeps setup going if the setting is rejected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许 https 页面加载 http 资源
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A non-zero result from isNetworkAvailabl keeps normal HTTP caching; zero makes the view
        // prefer cached copies, even stale ones.
        if (MyUtils.isNetworkAvailabl(getApplicationContext()) != 0) {
            //LOAD_DEFAULT：（默认）根据cache-control决定是否从网络上取数据。
            // 设置缓存模式
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // LOAD_CACHE_ELSE_NETWORK 只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
            webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Loading overlay that MyWebViewClient shows on each page start and hides on page finish.
        RelativeLayout progressBar = findViewById(R.id.webview_pb);

        ll_web.setBackgroundColor(getResources().getColor(R.color.white));
        progressBar.setBackgroundColor(getResources().getColor(R.color.white));
        webView.setBackgroundColor(getResources().getColor(R.color.white));

        TextView tv_loading= findViewById(R.id.tv_loading);
        progressBar.setBackgroundResource(R.color.white);
        tv_loading.setTextColor(getResources().getColor(R.color.tv_4a));

        // The client and the bridge are set before loadUrl so the first page already gets the
        // overlay handling and can see window.android.
        webView.setWebViewClient(new MyWebViewClient(this,progressBar));
        webView.addJavascriptInterface(new Scripte(),"android");
        webView.loadUrl(url);
    }
    /**
     * Bridge exposed to pages as window.android; its methods run on a WebView background thread,
     * not the UI thread.
     */
    public class Scripte {
        @JavascriptInterface
        public void openImages(int position){
        }
        /**
         * @param title   分享标题
         * @param content  分享内容
         * @param url      分享链接
         */
        @JavascriptInterface
        public void openShare(String title, String content, String url){
            try {
                // Hands the call to the main-thread handler, because showShare leads to UI work
                // that must not run on the bridge thread.
                Message msg = handler.obtainMessage();
                msg.what = OPEN_SHARE;
                Bundle bundle = new Bundle();
                bundle.putString("title",title);
                bundle.putString("content",content);
                bundle.putString("url",url);
                msg.setData(bundle);
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * One-shot callback that getData uses to deliver the code fetched from the server.
     */
    private interface RequstCallBack {
        void callBack(String icode);
    }

    /**
     * Share flow: fetch the code first, then share the page link with the code appended. For
     * example, url "…?inv=" and code "A7" give "…?inv=A7".
     */
    public void showShare(String title, String content, String url) {
        getData(new RequstCallBack() {
            @Override
            public void callBack(String icode) {
                initShare(title, content, url + icode);
            }
        });
    }

    public void initShare(String title, String content, String url) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(title);
        shareBean.setContent(content);
        // A null url falls back to a fixed default share link.
        shareBean.setUrl(url == null ? "https://web.example/index.php/index/mapp.html" : url);
        shareBean.setImgDrawable(R.mipmap.ic_launcher);
        ShareUtil.openShare(this, shareBean, null);
    }

    /**
     * Requests HTTP_URL.GET_ICODE and reacts to the response code. "000000" passes data.icode to
     * the callback when data is present. "888888" logs the user out and opens the login screen.
     * Any other code shows the server message. Network failures are only logged, so no share sheet
     * appears.
     */
    private void getData(RequstCallBack requstCallBack) {
        String url1 = HTTP_URL.GET_ICODE;
        RequestParams params = new RequestParams(url1);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d("WebActivity", "result: " + result);
                Gson gson = new Gson();
                try {
                    // A malformed or empty body makes parsing or the getCode call throw; the catch
                    // below swallows it and nothing happens.
                    IcodeBean nlBean = gson.fromJson(result, IcodeBean.class);
                    if ("000000".equals(nlBean.getCode())) {
                        if (nlBean.getData() != null && requstCallBack != null) {
                            requstCallBack.callBack(nlBean.getData().getIcode());
                        }
                    } else if ("888888".equals(nlBean.getCode())) {
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(WebActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        // Sets RESULT_LOGIN as this activity's result, so a caller that started it
                        // for a result can react to the forced logout.
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast("" + nlBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d("WebActivity", "error: " + error);
            }
        });
    }


    /**
     * Gson model of the code response: code, msg, success and a data object holding icode.
     */
    public static class IcodeBean {

        private String msg;
        private DataBean data;
        private boolean success;
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public static class DataBean {

            private String icode;

            public String getIcode() {
                return icode;
            }

            public void setIcode(String icode) {
                this.icode = icode;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void LoadUrl() {
        // 加载url地址
        webView.loadUrl(url);
    }

    //Web视图
    private class MyWebViewClient extends WebViewClient {
        /**
         * Overlay shown during loading; the activity is held weakly so the client does not keep it
         * alive.
         */
        private RelativeLayout mProgressBar;
        private WeakReference<WebActivity> reference;

        public MyWebViewClient(WebActivity activity, RelativeLayout view) {
            this.mProgressBar = view;
            reference = new WeakReference<WebActivity>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once the activity has been collected, this returns false and the WebView navigates
            // on its own.
            WebActivity act = reference.get();
            if (act != null) {
                // Below API 26 the link is reloaded in this same view and reported as handled;
                // from API 26 on, returning false lets the WebView load it itself. Either way,
                // navigation stays inside this view.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            super.onPageFinished(view, url);
            WebActivity act = reference.get();
            if (act != null) {
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // Lifts the image block set in initWebView, so images load once the page is done.
                act.webView.getSettings().setBlockNetworkImage(false);//加载完成后恢复图片加载
                // Only without a title extra: the bar follows each finished page's title, or shows
                // empty text when the page has none.
                if(act.titleString == null || "".equals(act.titleString)){
                    act.title.setText(view.getTitle() != null ? view.getTitle() : "");
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);//开始加载显示进度条
            // Shown again on every navigation, including loads started by the error handler.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with a bundled offline page; that load starts and finishes
            // again through this client.
            view.loadUrl("file:///android_asset/404/nonet.html");
        }

    }

    @Override
    public void onResume() {
        // WebView onResume/onPause resume and pause the page together with the activity.
        webView.onResume();
        super.onResume();
        MobclickAgent.onPageStart("WebActivity"); //统计页面，"SplashScreen"为页面名称，可自定义
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd("WebActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: hide, detach from the parent, stop loading, turn off JavaScript, then
        // destroy. The view must be detached before destroy() is called.
        try {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                ViewParent webViewParent = webView.getParent();
                if (webViewParent != null) {
                    ((ViewGroup) webViewParent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            // Passing null clears the WindowManager held by the static WebView callback, if that
            // field chain exists.
            setConfigCallback(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Steps back one page in the web history. Only when there is no history does it leave,
     * starting MainActivity first for the "wel" type.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            if ("wel".equals(mType)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Follows WebView.mWebViewCore, then mBrowserFrame, then the static sConfigCallback, and sets
     * that callback's mWindowManager. On a WebView without these fields getDeclaredField throws,
     * the exception is printed, and nothing changes. A null callback also returns with nothing
     * changed.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            //通过反射替换 sConfigCallback 持有的 WindowManager
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> clzz = field.getType();
            field = clzz.getDeclaredField("mBrowserFrame");
            clzz = field.getType();
            field = clzz.getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (configCallback == null) {
                return;
            }
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When the base class reports full screen, back only forces portrait orientation and does
        // not navigate.
        if (isFullScreen) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        goBack();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is handled here, so holding the key does not
        // step back repeatedly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                goBack();// 返回前一个页面
            } else {
                if ("wel".equals(mType)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
            // Consumes the back key down event, so the default key dispatch never sees it.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
