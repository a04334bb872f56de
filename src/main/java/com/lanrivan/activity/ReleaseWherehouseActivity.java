/*
 * Shows a chooser screen. One entry opens the tenant need form (ReleaseWantedActivity) and the
 * other opens ReleaseLetActivity. Both launches go through isCanClick, and the screen reports page
 * start and end to analytics on resume and pause.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

/**
 * 此类用于发布仓库信息，发布仓库需求信息。选择哪种类型
 */
public class ReleaseWherehouseActivity extends BaseActivity{



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_release_wherehouse);
        baseView = findViewById(R.id.baseView);

        initView();
    }

    private void initView() {
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener((View v)->{finish();});
        TextView title = findViewById(R.id.title);
        title.setText("仓库发布");

        findViewById(R.id.lessee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanClick gates the tap, so a rejected tap opens nothing.
                if(isCanClick(v)){
                    startActivity(new Intent(ReleaseWherehouseActivity.this, ReleaseWantedActivity.class));
                }
            }
        });
        findViewById(R.id.wherehouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanClick(v)){
                    startActivity(new Intent(ReleaseWherehouseActivity.this, ReleaseLetActivity.class));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page under the class's simple name. onPause ends it with the same
        // label.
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
