/*
 * Shows the About screen: it reads the installed version name and code from the package manager
 * into the version label, and lets the user ask for an update check. Six taps on the version label
 * toast the analytics channel together with both version values. Analytics page tracking is
 * started in onResume and ended in onPause under the same page name.
 */
package com.lanrivan.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/*
* 关于我们
*/
public class AboutActivity extends BaseActivity {
    /**
     * Counts taps on the version label; it is reset to 0 only when the hidden toast is shown.
     */
    private int count=0;
    private int showVersionCode=0;
    /**
     * Stays "V1.0" if the package lookup fails, and in that case the label keeps its layout text
     * because setText runs only inside the try.
     */
    private String verCode="V1.0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_about);
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        TextView version = ((TextView) findViewById(R.id.version));
        TextView check_updata = ((TextView) findViewById(R.id.check_updata));
        try {
            PackageManager pm=getPackageManager();
            PackageInfo pi=pm.getPackageInfo(getPackageName(), 0);
            verCode=pi.versionName;
            showVersionCode=pi.versionCode;
            version.setText("版本：V"+verCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps one to five raise count from 0 to 5, so the toast appears on the sixth tap
                // and the cycle starts again.
                if (count==5){
                    String channelName = AnalyticsConfig.getChannel(getApplicationContext());
                    showToast(channelName+"--"+verCode+"--"+showVersionCode+"--http://www.shop.example/");
                    count=0;
                }else {
                    count++;
                }
            }
        });
        check_updata.setOnClickListener(view -> {
            // Taps are ignored while a check is under way; Upadte clears isChecking on its answer.
            if (isChecking) {
                return;
            }
            isChecking = true;
            // A result of 0 is treated as no network; isChecking is cleared here so that the next
            // tap can try again.
            if (MyUtils.isNetworkAvailabl(getApplicationContext()) == 0) {
                isChecking = false;
                showToast("网络连接异常,请检查您的网络是否连接");

            } else {
                showToast("正在检测,请稍候...");
                Upadte("more");
            }
        });
        ((TextView) findViewById(R.id.content)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so that analytics pairs
        // the visit.
        MobclickAgent.onPageStart("AboutActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutActivity");
        MobclickAgent.onPause(this);
    }

}
