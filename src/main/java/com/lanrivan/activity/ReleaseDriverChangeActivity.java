/*
 * Shows a two-choice release screen for drivers. It sets the status bar color and layout, labels
 * the reused layout's views, and opens one of two release activities depending on which entry is
 * tapped. Page start and end are reported to MobclickAgent in onResume and onPause, so each
 * visible period is bracketed by a start/end pair.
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

public class ReleaseDriverChangeActivity extends BaseActivity {

    private static final String TAG = "ReleaseDriverChangeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_release_wherehouse);
        // baseView is the shared field from BaseActivity; it is looked up after setContentView so
        // the layout holding it already exists.
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> {
            finish();
        });
        ((TextView) findViewById(R.id.title)).setText("司机发布");
        // The layout is a generic two-entry screen, so the ids lessee and wherehouse are reused
        // here for the real-time and resident-location entries.
        TextView hint = (TextView) findViewById(R.id.top_hint);
        TextView tv_release_shizhu = (TextView) findViewById(R.id.lessee);
        TextView tv_release_changzhu = (TextView) findViewById(R.id.wherehouse);
        hint.setText("实时信息发布，信息发布完成后，信息第二天下架。常住地信息发布，信息会一直保存。");
        tv_release_shizhu.setText("实时信息发布");
        tv_release_changzhu.setText("常驻地信息发布");
        //实时发布
        tv_release_shizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is started only when isCanClick from BaseActivity returns
                // true for this view.
                if (isCanClick(v)){
                    Intent intent = new Intent(ReleaseDriverChangeActivity.this, ReleaseDriverActivity.class);
                    startActivity(intent);
                }
            }
        });
        //常驻地发布
        tv_release_changzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)){
                    Intent intent = new Intent(ReleaseDriverChangeActivity.this, ReleaseDriverActivity2.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name is the page key, so onPageStart here and onPageEnd in onPause use
        // the same string and pair up.
        String className = ReleaseDriverChangeActivity.class.getSimpleName();
        MobclickAgent.onPageStart(className); //统计页面
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        String className = ReleaseDriverChangeActivity.class.getSimpleName();
        MobclickAgent.onPageEnd(className); //统计页面
        MobclickAgent.onPause(this);
    }
}
