/*
 * Shows a cargo owner's demand details, fetched by the intent extra "id". getData requests the
 * record, Gson parses the JSON into OwnerDetailBean, and setData writes goods type, vehicle spec,
 * origin, destination, times, volume, weight and certification labels into views bound by
 * initBottomView. onCreate binds the views before calling getData, because the network callback
 * writes to them.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.OwnerDetailBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 货主详情
 */
public class CarOwnerDetailActivity extends BaseActivity {
    private static final String TAG = "CarOwnerDetailActivity";

    private ImageView img;
    private TextView name;
    private TextView owner_ac;
    private TextView goodstype;
    private TextView transport;
    private TextView address;
    private TextView address_end;
    private TextView start_time;
    private TextView end_time;
    private TextView volume;
    private TextView weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_car_owner_detail);
        baseView = findViewById(R.id.baseView);
        initView();
        getData();
    }

    private void initView() {
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(view -> {
            finish();
        });
        TextView title = findViewById(R.id.title);
        title.setText("");
        initBottomView();
    }


    private void initBottomView() {
        img = findViewById(R.id.img);
        name= findViewById(R.id.name);
        owner_ac= findViewById(R.id.owner_ac);
        goodstype= findViewById(R.id.goodstype);
        transport= findViewById(R.id.transport);
        address= findViewById(R.id.address);
        address_end= findViewById(R.id.address_end);
        start_time= findViewById(R.id.start_time);
        end_time= findViewById(R.id.end_time);
        volume= findViewById(R.id.volume);
        weight= findViewById(R.id.weight);

    }


    private void setData(OwnerDetailBean.DataBean data) {
        // The avatar is loaded with rounded corners from the icon URL.
        GlideUtils.loadRound(this, data.getIco(), img);
        // The owner's user name gets the suffix "货主" ("cargo owner").
        name.setText(data.getUserName()+"货主");
        goodstype.setText(data.getGoodsType());
        transport.setText(data.getCarSpecName());
        // Origin and destination are each shown as province followed by city, with no separator.
        address.setText(data.getOutProvince()+data.getOutCity());
        address_end.setText(data.getDestProvince()+data.getDestCity());
        start_time.setText(data.getOutTime());
        end_time.setText(data.getEndTime());
        volume.setText(data.getVolume());
        weight.setText(data.getWeight());

        // Certification labels and their color strings are added in pairs, so MyUtils.appendAC can
        // match each label to the color at the same index. When neither flag is set, the label
        // view becomes INVISIBLE and keeps its layout space.
        List<String> userCertification=new ArrayList<>();
        List<String> userType=new ArrayList<>();
        if(data.isPersonalCertificateStatus()){
            userCertification.add("个人认证");
            userType.add("#fff10800");

        }
        if(data.isCompanyCertificateStatus()){
            userCertification.add("企业认证");
            userType.add("#fff10800");


        }
        if(userCertification.size()==0){
            owner_ac.setVisibility(View.INVISIBLE);
        }else {
            owner_ac.setVisibility(View.VISIBLE);
            owner_ac.setText(MyUtils.appendAC(this,userCertification,userType));
        }

    }


    private void getData() {
        // Requests the demand details, with the listing id from the intent appended as the query
        // parameter.
        RequestParams params = new RequestParams("http://www.api.example/goods/demand/need-details-get?id="+getIntent().getStringExtra("id"));
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {

                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    OwnerDetailBean data1 = gson.fromJson(result, OwnerDetailBean.class);
                    // Only a response whose code equals "000000" and whose data object is non-null
                    // reaches setData; any other code shows msg as a toast. Parse or display
                    // exceptions are printed and swallowed, and a failed request is only logged.
                    if ("000000".equals(data1.getCode())) {
                        if (data1.getData() != null) {
                            setData(data1.getData());
                        }

                    } else {
                        showToast("" + data1.getMsg());
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onfailed(String ex) {

                Log.d(TAG, "error: " + ex);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CarOwnerDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CarOwnerDetailActivity");
        MobclickAgent.onPause(this);
    }
}
