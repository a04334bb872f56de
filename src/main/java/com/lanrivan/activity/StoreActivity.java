/*
 * Shows a store page: onCreate takes the store id from the "id" extra, falling back to the current
 * user's store, and adds a ShopFrg with that id and the "from" extra on first creation only. The
 * share action fills a ShareBean and hands it to ShareUtil. onResume and onPause report page start
 * and end to the analytics agent under the same TAG.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.ShareBean;
import com.lanrivan.fragment.ShopFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

public class StoreActivity extends BaseActivity {

    private TextView titleView;
    private LinearLayout title_base;
    private ImageView back;
    private final String TAG = "StoreActivity";
    private String storId = "";
    private String from = "";
    /**
     * Returns the static field, creating an instance under a class lock only if none exists yet;
     * onCreate later replaces it with the running activity.
     */
    public static StoreActivity getInstance() {
        if (storeActivity == null) {
            synchronized (StoreActivity.class) {
                if (storeActivity == null) {
                    storeActivity = new StoreActivity();
                }
            }
        }
        return storeActivity;
    }

    public static StoreActivity storeActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_store);
        // Publishes this instance through the static field that getInstance returns.
        storeActivity = this;
        baseView = findViewById(R.id.baseView);
        storId = this.getIntent().getStringExtra("id");
        from = this.getIntent().getStringExtra("from");
        // 未传入店铺id时使用当前用户的店铺
        if (storId == null || "".equals(storId)){
            // Example: with no "id" extra the value is null here, so the store id comes from
            // getUser_2().getStoreId().
            storId = getUser_2().getStoreId();
        }
        // The fragment is added only on first creation and is passed the raw "from" extra, which may be
        // null.
        if (savedInstanceState == null) {
            // Skipping this on recreation avoids adding a second ShopFrg on top of the one the
            // fragment manager restores.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,ShopFrg.newInstance(from,storId,this)).commit();
        }
    }

    private void initView(){
        back = findViewById(R.id.back);
        back.setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        title_base = findViewById(R.id.title_base);
        titleView = findViewById(R.id.title);
        // Only a "from" value of "my" gets a title text; null or any other value clears it, and
        // the view is hidden either way.
        if ("my".equals(from)){
            titleView.setText(getResources().getString(R.string.myShop));
        }else{
            titleView.setText("");
        }
        titleView.setVisibility(View.GONE);
        ImageView share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isCanClick returns false, the click returns before initShare, so no share
                // is opened.
                if (!isCanClick(view)){
                    return;
                }
                initShare("\u5e97\u94fa","\u6211\u7684\u5e97\u94fa\u6ca1\u6709\u4ecb\u7ecd");
            }
        });
    }

    /**
     * 调用分享界面
     * @param title 标题
     * @param content 内容正文
     * */
    public void initShare(String title, String content){
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(title);
        shareBean.setContent(content);
        shareBean.setUrl("https://store.example/index.php/index/mapp.html");
        shareBean.setImgDrawable(R.mipmap.ic_launcher);
        ShareUtil.openShare(this,shareBean,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
