/*
 * Shows the outcome of an account-opening submission. It reads an optional heading and body text
 * from the launching intent into the result panel, and sizes that panel from the screen width. The
 * heading picks the confirm button's label. On press, that label decides whether a re-verification
 * screen is started before this one finishes; ac_type and the parcelled record from the intent
 * pick which screen opens and what it receives.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.AcStatusBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 开户结果
 */

public class ACResultActivity extends BaseActivity {
    private  static final  String TAG=ACResultActivity.class.getSimpleName();
    /**
     * Passed on unchanged to the re-verification screen: 2 opens ACMasterActivity and any other
     * value opens ACUserActivity. It is 0 when the extra is absent.
     */
    private int ac_type;
    /**
     * Read from the "datas" extra and may be null; when null, ACUserActivity is started without
     * its "data" extra and so shows an empty editable form.
     */
    private AcStatusBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_ac_result);
        baseView = findViewById(R.id.baseView);
        ac_type=getIntent().getIntExtra("ac_type",0);
        dataBean= (AcStatusBean.DataBean) getIntent().getParcelableExtra("datas");
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view)){
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.ac_result));
        ImageView ac_img=findViewById(R.id.ac_img);
        TextView ac_status=findViewById(R.id.ac_status);
        TextView ac_remark=findViewById(R.id.ac_remark);
        TextView btn_ok=findViewById(R.id.btn_ok);
        LinearLayout result_lay = findViewById(R.id.result_lay);
        // The panel is half the screen width wide and one full screen width tall; a 1080 px wide
        // screen gives 540 x 1080. The cast requires the panel's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) result_lay.getLayoutParams();
        ll.width = MyUtils.getScreenWidth(this) / 2;
        ll.height = MyUtils.getScreenWidth(this);
        result_lay.setLayoutParams(ll);
        try {
            String title = getIntent().getStringExtra("title");
            String data = getIntent().getStringExtra("data");
            // A null or empty extra leaves the layout's default text in place.
            if (title != null && !"".equals(title)) {
                ac_status.setText(title);
            }
            if (data != null && !"".equals(data)) {
                ac_remark.setText(data);
            }
            // A null or different title, such as the ones ACUserActivity sends after a successful
            // submit, falls to the else branch.
            if ("审核未通过".equals(title)){
                btn_ok.setText("去认证");
            }else {
                btn_ok.setText("确定");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        btn_ok.setOnClickListener(view -> {
            if (isCanClick(view)){
                // Navigation is decided by the label set above rather than by the title, so
                // changing either label string changes the behaviour.
                if ("去认证".equals(btn_ok.getText().toString())){
                    if (ac_type==2) {
                        Intent intent = new Intent(this, ACMasterActivity.class);
                        intent.putExtra("ac_type", ac_type);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(this, ACUserActivity.class);
                        if (dataBean!=null){
                            intent.putExtra("data", dataBean);
                        }
                        intent.putExtra("ac_type", ac_type);
                        startActivity(intent);
                    }
                }
                // Runs for both labels, so every accepted press closes this screen, with or
                // without opening another first.
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the analytics record for this screen by
        // its visibility.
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
