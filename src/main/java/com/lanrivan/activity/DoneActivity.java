/*
 * Shows a result screen titled "提现" whose message comes from the "data" extra; the back button
 * closes it.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;

public class DoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_done);
        baseView = findViewById(R.id.baseView);
        initView();

    }


    private void initView() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Base-class guard against a repeated tap.
                if(BaseActivity.isCanClick(v)){
                    finish();
                }
            }
        });
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("提现");
        TextView view = (TextView)findViewById(R.id.succes);
        // When the extra is missing, the text from the layout stays as it is.
        if(getIntent().getStringExtra("data") != null)
            view.setText(getIntent().getStringExtra("data"));
    }


}
