/*
 * Collects a shipping order from a form and posts it to a server endpoint. initInputView wires
 * three radio groups that keep the chosen origin, quantity unit and pickup type in fields, plus a
 * region picker that fills address. The bottom bar calls sendRelease, which checks the text
 * fields, joins the region parts and optional detail text into one destination string, and sends
 * every value as query parameters. A response whose code equals "000000" shows a toast and closes
 * the screen, while any other code shows the server's message.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class JDWuliuActivity extends BaseActivity {
    private EditText out_name, out_phone, get_num, add_info, get_phone;
    private RadioButton rate_rb1, rate_rb2, rate_rb3;
    /**
     * Region parts from the picker, split on "-". It stays null until the user picks a region, and
     * sendRelease refuses to submit while it is null or empty.
     */
    private String[] address;
    /**
     * These three defaults match the radio buttons checked in initInputView, so they hold valid
     * values even if the user never touches a group.
     */
    private String outAddress = "监利";
    private String getType = "0";
    private String num_unit = "件";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_jd_wuliu);
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view)) finish();
        });

        TextView title = findViewById(R.id.title);
        title.setText("京东物流");

        initInputView();
    }

    private void initInputView() {
        out_name = findViewById(R.id.out_name);
        out_phone = findViewById(R.id.out_phone);
        TextView des_address = findViewById(R.id.des_address);

        findViewById(R.id.des_address_lay).setOnClickListener(v -> {
            // The picker hands back one string whose parts are separated by "-". For example
            // "A-B-C" is shown as it is and stored as {"A","B","C"}.
            MyUtils.initProvince(JDWuliuActivity.this, 3, s -> {
                des_address.setText(s);
                address = s.split("-");
            });
        });

        rate_rb1 = findViewById(R.id.out_rb1);
        rate_rb2 = findViewById(R.id.out_rb2);
        rate_rb3 = findViewById(R.id.out_rb3);
        // Checking the first button here, before the group's listener is attached, does not fire
        // the listener, so outAddress keeps its field default.
        rate_rb1.setChecked(true);
        RadioGroup out_group = findViewById(R.id.out_group);
        out_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed here leaves outAddress unchanged.
                switch (checkedId) {
                    case R.id.out_rb1:
                        outAddress = "监利";
                        break;
                    case R.id.out_rb2:
                        outAddress = "潜江";
                        break;
                    case R.id.out_rb3:
                        outAddress = "洪湖";
                        break;
                }
            }
        });

        get_num = findViewById(R.id.get_num);
        RadioButton num_rb1 = findViewById(R.id.num_rb1);
        num_rb1.setChecked(true);
        RadioGroup num_group = findViewById(R.id.num_group);
        num_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.num_rb1:
                        num_unit = "件";
                        break;
                    case R.id.num_rb2:
                        num_unit = "斤";
                        break;
                }
            }
        });

        add_info = findViewById(R.id.add_info);
        RadioButton get_rb1 = findViewById(R.id.get_rb1);
        get_rb1.setChecked(true);
        RadioGroup get_group = findViewById(R.id.get_group);
        get_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                // Option 0 shows the detail address field and option 1 hides it. sendRelease
                // appends the detail text only while the field is visible, so hidden text is never
                // sent.
                switch (i) {
                    case R.id.get_rb1:
                        getType = "0";
                        add_info.setVisibility(View.VISIBLE);
                        break;
                    case R.id.get_rb2:
                        getType = "1";
                        add_info.setVisibility(View.GONE);
                        break;
                }
            }
        });

        get_phone = findViewById(R.id.get_phone);
        findViewById(R.id.bottom_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRelease();
            }
        });
    }

    private void sendRelease() {
        // The checks run in order and stop at the first problem, so only one toast appears per
        // tap.
        if (out_name.getText().length() <= 0) {
            showToast("请输入名字");
            return;
        }
        if (out_phone.getText().length() <= 0) {
            showToast("请输入电话");
            return;
        }
        // A destination must have been picked; otherwise the else branch at the end shows a prompt
        // instead of sending.
        if (address != null && address.length > 0) {
            if (get_phone.getText().length() <= 0) {
                showToast("请输入收货人电话");
                return;
            }

            String url = "http://www.farmapp.example/user/car-add";
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("iCode", "");
            params.addQueryStringParameter("userName", out_name.getText().toString());
            params.addQueryStringParameter("phone", out_phone.getText().toString());
            params.addQueryStringParameter("outAddress", outAddress);
            params.addQueryStringParameter("total", get_num.getText().toString());
            params.addQueryStringParameter("unit", num_unit);

            // Parts are joined with no separator, then the detail text is appended when present.
            // With parts {"A","B","C"} and detail "D", destAddress is "ABCD".
            StringBuffer stringBuffer = new StringBuffer();
            if (address != null && address.length > 0) {
                for (int i = 0; i < address.length; i++) {
                    stringBuffer.append(address[i]);
                }
            }

            // Detail that is only whitespace is skipped, but other detail is appended as typed,
            // without trimming.
            if (add_info.getVisibility() == View.VISIBLE && add_info.getText() != null && !"".equals(add_info.getText().toString().trim())) {
                stringBuffer.append(add_info.getText().toString());
            }
            params.addQueryStringParameter("destAddress", stringBuffer.toString());
            params.addQueryStringParameter("mention", getType);
            // The consignee phone is sent under the weixin key.
            params.addQueryStringParameter("weixin", get_phone.getText().toString());

            // The callback runs once the request completes, and onSucc parses the body with Gson
            // into Result.
            HttpUtils.postHttpRequest(params, new HttpCallback() {
                @Override
                public void onSucc(String result) {
                    Log.d("JDWuliuActivity", "result: " + result);
                    Gson gson=new Gson();
                    try{
                        Result result_wx = gson.fromJson(result,Result.class);
                        // Only code "000000" counts as success and finishes the activity. Any
                        // other code shows getMsg, and a body that fails to parse is only printed.
                        if("000000".equals(result_wx.getCode())){
                            showToast("发布成功");
                            finish();
                        }else{
                            showToast(""+result_wx.getMsg());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onfailed(String error) {
                    // A failed request is only logged, so the user sees no toast.
                    Log.d("JDWuliuActivity", "error: " + error);
                }
            });
        } else {
            showToast("请选择收货地址");
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
