/*
 * Shows an order-detail screen with a fixed title and two fixed text lines; it sends no requests
 * and reads no intent extras. initView makes back finish the screen and paints the title bar red
 * with white text. It then sets each line through MyUtils.VerSpan with a drawable and a character
 * range. onResume and onPause report the page start and end to analytics.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

public class ReleaseCallCarActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        // Reuses the order-detail layout, and baseView is taken from it before initView runs.
        setContentView(R.layout.activity_myorder_detial);
        baseView = findViewById(R.id.baseView);
        initView();
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        ImageView back_image = (ImageView) findViewById(R.id.back);
        back_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvtitle = (TextView) findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.order_detial));
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        LinearLayout title_base = (LinearLayout) findViewById(R.id.title_base);
        title_base.setBackgroundColor(getResources().getColor(R.color.red));

        TextView order_name = (TextView) findViewById(R.id.order_name);
        TextView order_address = (TextView) findViewById(R.id.order_address);

        // VerSpan gets character range 0 to 2 of the name line here and 6 to 8 of the address line
        // below, each with its own drawable.
        order_name.setText(MyUtils.VerSpan(this, "替换 xx ", R.drawable.join_red, 0, 2));
        order_address.setText(MyUtils.VerSpan(this, "交割地址： 替换", R.drawable.join_r, 6, 8));
    }

    /**
     * 友盟页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Start and end are reported under the same class name, so the two calls pair up.
        MobclickAgent.onPageStart(ReleaseCallCarActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ReleaseCallCarActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

}
