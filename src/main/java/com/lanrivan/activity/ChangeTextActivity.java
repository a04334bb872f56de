/*
 * Edits one text value and hands it back to the caller. The caller supplies the screen title and
 * the starting text as the intent extras "title" and "content". A live counter shows the current
 * length, and the confirm button returns the trimmed text as the "data" extra with RESULT_OK.
 * initView attaches the text watcher before initData sets the starting content, so the counter
 * already shows the initial length when the screen opens.
 */
package com.lanrivan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改文字内容
 */
public class ChangeTextActivity extends BaseActivity {
    private EditText change_et;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_changetext);
        baseView = findViewById(R.id.baseView);
        initView();
        initData();
    }

    private void initData() {
        // Prefixing "" turns each extra into a String before it is set.
        title.setText(""+getIntent().getStringExtra("title"));
        change_et.setText(""+getIntent().getStringExtra("content"));
    }


    private void initView() {
        title=findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        change_et=findViewById(R.id.change_et);
        TextView change_num=findViewById(R.id.change_num);
        change_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full current length on every change, so typing "hello" shows
                // 5. The 20-character figure is only part of the message; nothing here limits the
                // input.
                change_num.setText("最多输入20个字符(已输入"+change_et.getText().length()+"个)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.change_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the untrimmed length, so only a completely empty field is
                // rejected.
                if(change_et.getText().length()==0){
                    showToast("请输入修改的内容");
                    return;
                }
                // setResult returns this intent to whichever activity started this one for a
                // result. The target class set here does not route it; only the "data" extra is
                // read.
                Intent intent=new Intent(ChangeTextActivity.this,MyInfoActivity.class);
                intent.putExtra("data",change_et.getText().toString().trim());

                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SetActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetActivity");
        MobclickAgent.onPause(this);
    }
}
