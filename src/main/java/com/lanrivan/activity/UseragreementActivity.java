/*
 * Shows an agreement page whose address comes from the server. onCreate picks one of three
 * agreement endpoints from the "from" extra, fetches it, and loads the returned "data" string into
 * a WebView that is built in code and added to the ll_web container. The same extra becomes the
 * screen title. Before the layout is set, and again in onDestroy, reflection reaches into WebView
 * internals to set or clear a static callback's window manager. onDestroy also detaches and
 * destroys the WebView before calling the superclass.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class UseragreementActivity extends BaseActivity {
    private static final String TAG = "UseragreementActivity";
    private WebView webView;
    /**
     * Sets both the title text and the endpoint; null or empty keeps the default title and the
     * user agreement endpoint.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        // Runs before setContentView, so the hook is in place before initView creates any WebView.
        setConfigCallback((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE));
        setContentView(R.layout.activity_useragreement);
        baseView=findViewById(R.id.baseView);
        from=getIntent().getStringExtra("from");
        initView();
        getData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });
        // The confirm button only closes the screen, the same as back.
        findViewById(R.id.ragment_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title= (TextView) findViewById(R.id.t1);
        if(from!=null&&!"".equals(from)){
            tv_title.setText(""+from);
        }
        initWebView();
    }
    private void initWebView(){
        LinearLayout ll_webView= (LinearLayout) findViewById(R.id.ll_web);
        // Built with the activity as context and added at runtime; onDestroy depends on this
        // parent link to remove it again.
        webView = new WebView(UseragreementActivity.this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll_webView.addView(webView);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // Network images are blocked, and nothing in this class turns them back on, so remote
        // images in the loaded page stay unloaded.
        setting.setBlockNetworkImage(true);
        setting.setUseWideViewPort(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(true);
        String cachePath = getCacheDir().getAbsolutePath();
        Log.i("cachePath", cachePath);
        setting.setDatabasePath(cachePath);
        setting.setAppCachePath(cachePath);
        setting.setDisplayZoomControls(false);
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(false);
        setting.setLoadWithOverviewMode(true);
        // With file access off, file: URLs are refused by this view.
        setting.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT <= 18) {
            setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
    }
    private void getData(){
         String url=HTTP_URL.USER_AGREMENT;
        if(from!=null&&!"".equals(from)){
            // Exactly "质检服务" selects ZHIJIAN_AGREMENT; any other non-empty value selects
            // RELEASE_AGREMENT.
            if("质检服务".equals(from)){
                url=HTTP_URL.ZHIJIAN_AGREMENT;
            }else{
                url=HTTP_URL.RELEASE_AGREMENT;
            }
        }
        RequestParams params=new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG,"result: "+result);

                Gson gson=new Gson();
                try {
                    // Result is used only for code and msg. The data field is then read again from
                    // the raw JSON with optString, which renders any JSON value as a string, so a
                    // URL string is loaded as is.
                    Result bean=gson.fromJson(result,Result.class);
                    if("000000".equals(bean.getCode())){
                        if(bean.getData()!=null){
                            JSONObject jsonObject=new JSONObject(result);
                            String  str_data = jsonObject.optString("data");
                            // An empty or missing data value leaves the WebView blank.
                            if (!TextUtils.isEmpty(str_data)) {
                                webView.loadUrl(str_data);
                            }

                        }
                    }else{
                        showToast(""+bean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // Failures are only logged; the user sees no message and the page stays empty.
                Log.d(TAG,"error: "+error);
            }
        });
    }
    /**
     * Walks the field chain WebView.mWebViewCore, then its type's mBrowserFrame, then that type's
     * static sConfigCallback, and sets the callback's mWindowManager. If any field is missing, the
     * exception is caught and logged and nothing changes.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // get(null) reads the static field; a null callback means there is nothing to update.
            Object configCallback = field.get(null);

            if (null == configCallback) {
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
    protected void onDestroy() {
        try {
            if (webView != null) {
                // Hides the view, detaches it from ll_web, stops loading and clears it before
                // destroy(). The field is then nulled so a second pass skips this block.
                webView.setVisibility(View.GONE);

                ViewParent localViewParent = this.webView.getParent();
                if (localViewParent != null)
                    ((ViewGroup) localViewParent).removeView(this.webView);
                this.webView.stopLoading();
                this.webView.getSettings().setJavaScriptEnabled(false);
                this.webView.clearHistory();
                this.webView.clearView();
                this.webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
            // Passing null clears the window manager stored by the call in onCreate.
            setConfigCallback(null);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Placed after the try block, so the superclass runs even if teardown throws.
        super.onDestroy();
    }

    /**
     * Steps back in the WebView's history if possible, otherwise closes the screen. webView must
     * be set, that is, between initView and onDestroy.
     */
    public void goBack() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
