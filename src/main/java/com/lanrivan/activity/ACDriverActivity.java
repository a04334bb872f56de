/*
 * Driver verification screen that only sets the title from the ac_driver string and closes itself
 * when the back button passes BaseActivity's repeat-tap check. It inflates the activity_ac_master
 * layout, does not read the ac_type extra, and reports its analytics page start and end under the
 * name "ACMasterActivity".
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

public class ACDriverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_ac_master);
        baseView=findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
        View back=findViewById(R.id.back);
        back.setOnClickListener(v -> {
            if(isCanClick(v)) {
                ACDriverActivity.this.finish();
            }
        });

        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.ac_driver));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so the analytics session opens and
        // closes as a pair.
        MobclickAgent.onPageStart("ACMasterActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ACMasterActivity");
        MobclickAgent.onPause(this);
    }
}
