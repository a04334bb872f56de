/*
 * Lets the user fill in a shipping address and posts it to the server. The form takes a name, a
 * phone, a province, city and district from a picker, a street detail, a type and a default flag.
 * When an AddressBean.DataBean arrives in the "data" extra, the form is prefilled and the request
 * goes to EDIT_ADDRESS with that address's id; otherwise it goes to ADD_ADDRESS. Listeners fill
 * the fields addInfos, addType and isDafe, and uploadData reads them when ok is tapped. onCreate
 * must bind the views in initView before setViewData writes to them.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.AddressBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

// 新增收货地址
public class AddressNewActivity extends BaseActivity {
    private static final String TAG = AddressNewActivity.class.getSimpleName();

    private TextView ok;
    private EditText name, phone, address_info;
    private TextView address_pca;// 省市区
    private ImageView add_info_dafe;// 是否设置默认地址
    private TextView add_info_num;
    private RadioButton add_rb1, add_rb2;
    /**
     * Changed only by the radio group listener. The listener is attached in initView before
     * setViewData runs, so the prefill's setChecked calls also update this value through it.
     */
    private int addType = 0; // 地址类型：选中add_rb1为1，选中add_rb2为0
    private boolean isDafe = false;// 是否为默认地址，false代表不是默认地址，true代表是默认地址
    /**
     * Starts empty, so uploadData uses the stored parts in data until the picker returns. For
     * example, a picker result "A-B-C" becomes {"A","B","C"}.
     */
    String addInfos[] = new String[]{};
    /**
     * Null for a new address. When it is non-null, uploadData switches to EDIT_ADDRESS, sends its
     * id, and uses its region when the picker was not used.
     */
    private AddressBean.DataBean data;// 点击编辑时的原有地址数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), true);
        setContentView(R.layout.activity_address_new);
        baseView =findViewById(R.id.baseView);
        initView();
        // With no "data" extra, getParcelableExtra yields null and setViewData throws on its first
        // dereference. The catch swallows that, so the form stays blank for a new address.
        try {
            data = getIntent().getParcelableExtra("data");
            setViewData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.address_newadd));

        name = findViewById(R.id.ac_name_et);
        phone = findViewById(R.id.ac_phone_et);
        address_info = findViewById(R.id.address_info);
        address_pca = findViewById(R.id.address_pca);
        add_info_num = findViewById(R.id.add_info_num);

        add_info_dafe = findViewById(R.id.check_img);
        ok = findViewById(R.id.ok);

        // Flips isDafe and swaps the check image together, so the icon always shows the value that
        // will be sent as "defa".
        add_info_dafe.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDafe) { // 如果true代表已经打开，则应该关闭
                            add_info_dafe.setImageResource(R.drawable.check_off);
                            isDafe = false;
                        } else { // 如果false代表已经关闭，则应该打开
                            add_info_dafe.setImageResource(R.drawable.check_on);
                            isDafe = true;
                        }
                    }
                }
        );

        address_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the trimmed length, so "  ab " counts as 2. The label refreshes only while
                // the text is non-empty.
                if (s.length() > 0) {
                    add_info_num.setText("最多输入50个字符(已输入" + address_info.getText().toString().trim().length() + "个)");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        address_pca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    //3:省市区
                    MyUtils.initProvince(AddressNewActivity.this, 3, new MyUtils.PickerListener() {
                        @Override
                        public void pickerResult(String result) {
                            String strs[] = result.split("-");
                            addInfos = strs;
                            if (strs != null && strs.length > 0) {
                                if (strs.length > 2) {
                                    address_pca.setText(strs[0] + strs[1] + strs[2]);
                                } else {
                                    address_pca.setText(strs[0] + strs[1]);
                                }
                            }
                        }
                    });
                }

            }
        });

        //收货类型选择
        RadioGroup add_rg = findViewById(R.id.add_rg);
        add_rb1 = findViewById(R.id.add_rb1);
        add_rb2 = findViewById(R.id.add_rb2);
        // i is the id of the newly checked button. Any other id leaves addType unchanged.
        add_rg.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.add_rb1:
                    addType = 1;
                    break;
                case R.id.add_rb2:
                    addType = 0;
                    break;
            }
        });

        ok.setOnClickListener(v -> {
            if (isCanClick(v)) {
                uploadData();
            }
        });
    }

    // 提交数据
    private void uploadData() {
        // Checks run in a fixed order: region, then phone, then name. The first one that fails
        // shows a toast and returns before any request is built or sent.
        String url = HTTP_URL.ADD_ADDRESS;
        if (data != null) {// 编辑地址
            url = HTTP_URL.EDIT_ADDRESS;
        }
        RequestParams params = new RequestParams(url);
        // Picker pieces take precedence over the stored region. City and district are added only
        // when the picker returned that many pieces.
        if (addInfos != null && addInfos.length > 0) {
            params.addQueryStringParameter("province", addInfos[0]);
            if (addInfos.length > 1) {
                params.addQueryStringParameter("city", addInfos[1]);
            }
            if (addInfos.length > 2) {
                params.addQueryStringParameter("district", addInfos[2]);
            }
        } else {
            if (data != null) {
                params.addQueryStringParameter("province", data.getProvince());
                params.addQueryStringParameter("city", data.getCity());
                params.addQueryStringParameter("district", data.getDistrict());
            } else {
                showToast("请选择地址");
                return;
            }
        }

        // Phone is checked before name, so when both are empty only the contact toast appears.
        if ("".equals(phone.getText().toString().trim())) {
            showToast("请输入联系方式");
            return;
        }
        if ("".equals(name.getText().toString().trim())) {
            showToast("请输入名字");
            return;
        }
        // The street detail is not checked and may be sent as an empty string. zcode is always
        // sent empty.
        params.addQueryStringParameter("address", "" + address_info.getText().toString().trim());
        params.addQueryStringParameter("type", "" + addType);
        params.addQueryStringParameter("phone", "" + phone.getText().toString().trim());
        params.addQueryStringParameter("userName", "" + name.getText().toString().trim());
        params.addQueryStringParameter("zcode", "");
        params.addQueryStringParameter("defa", isDafe?"1":"0");
        if (data != null) {
            params.addQueryStringParameter("id", "" + data.getId());
        }

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // A body that cannot be parsed lands in the catch, so the screen simply stays
                    // open.
                    Result bean = gson.fromJson(result, Result.class);
                    if ("000000".equals(bean.getCode())) {
                        // The caller sees result code 1090 before this screen closes.
                        setResult(1090);
                        finish();
                    } else if ("888888".equals(bean.getCode())) {
                        // Clears the session, reports Contants.RESULT_LOGIN to the caller and
                        // opens the login screen with from="result". This screen stays open
                        // underneath.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(AddressNewActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast(bean.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                // A transport failure is only logged, and the user gets no toast.
                Log.d(TAG, "error: " + result);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 设置界面显示数据
    private void setViewData() {
        name.setText(data.getUserName());
        phone.setText(data.getPhone());
        address_pca.setText(data.getProvince() + data.getCity() + data.getDistrict());
        address_info.setText(data.getAddress());
        add_info_num.setText("最多输入50个字符(已输入" + address_info.getText().toString().trim().length() + "个)");
        isDafe = data.isDefa();
        if (isDafe) {
            add_info_dafe.setImageResource(R.drawable.check_on);
            isDafe = true;
        } else {
            add_info_dafe.setImageResource(R.drawable.check_off);
            isDafe = false;
        }
        // A type of "0" checks add_rb2. Any other value, including null, checks add_rb1.
        if ("0".equals(data.getType())) {
            add_rb1.setChecked(false);
            add_rb2.setChecked(true);
        }else{
            add_rb1.setChecked(true);
            add_rb2.setChecked(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name given here must match the one in onPause so MobclickAgent pairs the start
        // and end of the page visit.
        MobclickAgent.onPageStart("AddressNewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddressNewActivity");
        MobclickAgent.onPause(this);
    }


}
