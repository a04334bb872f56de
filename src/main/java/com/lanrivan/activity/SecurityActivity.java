/*
 * Shows the security-center screen: after tinting the status bar and inflating the layout,
 * initView wires a back button and two rows that each open another activity. onResume and onPause
 * report page start and end to Umeng analytics under the same page name, so each visit is timed as
 * one page view.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

/**
 *  安全中心
 */

public class SecurityActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_security);
        // baseView is looked up only after setContentView, because findViewById finds nothing
        // before the layout is inflated.
        baseView = findViewById(R.id.baseView);
        initView();

    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v->{
            // The back button finishes only when isCanClick(v) returns true, while the two rows
            // below open their screens on every tap.
            if(isCanClick(v)){
                finish();

            }
        });
        ((TextView) findViewById(R.id.title)).setText("安全中心");
        findViewById(R.id.inform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecurityActivity.this, InformActivity.class));

            }
        });
        findViewById(R.id.illegal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecurityActivity.this, IllegalActivity.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SecurityActivity");
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SecurityActivity");
        MobclickAgent.onPause(this);
    }
}
