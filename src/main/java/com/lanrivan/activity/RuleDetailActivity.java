/*
 * Displays a static rules page from its layout. The only handler is a back button, which finishes
 * the screen once isCanClick allows the tap. Analytics page tracking starts in onResume and ends
 * in onPause.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

public class RuleDetailActivity extends BaseActivity{
    private static final String TAG = RuleDetailActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_rule_detail);
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
        ImageView back =  findViewById(R.id.back);
        back.setOnClickListener((View v)->{
            // A tap that isCanClick rejects leaves the screen open.
            if(isCanClick(v)){
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

}
