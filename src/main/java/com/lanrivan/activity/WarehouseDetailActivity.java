/*
 * Shows one warehouse demand record, fetched by the integer "id" intent extra, in read-only views.
 * onCreate inflates the layout, binds the views through initView and initBottomView, then
 * sendRelease starts an asynchronous GET. Its success callback parses the JSON with Gson and
 * passes the data to setData, which fills the views. Binding comes before the request so the view
 * fields are already set when the callback runs. onResume and onPause report page start and end to
 * MobclickAgent.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.WarehouseDeatailBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class WarehouseDetailActivity extends BaseActivity {
    private final String TAG = "WarehouseDetailActivity";

    private ImageView img,content_img;
    private TextView name,owner_ac,send_title,send_goods,send_type;
    private EditText input_volume;
    private TextView start_time,address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_wanted_detail);
        // baseView is a BaseActivity field; it is looked up after setContentView because the view
        // only exists once the layout is inflated.
        baseView=findViewById(R.id.baseView);
        initView();
        // The request starts after initView, because setData writes to the view fields from the
        // callback.
        sendRelease();
    }

    private void initView(){
        findViewById(R.id.back).setOnClickListener((View view1) -> finish());

        ((TextView) findViewById(R.id.title)).setText("");
        initBottomView();
    }

    private void initBottomView(){
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        owner_ac = findViewById(R.id.owner_ac);
        send_title = findViewById(R.id.send_title);
        send_goods = findViewById(R.id.send_goods);
        send_type = findViewById(R.id.send_type);
        input_volume = findViewById(R.id.input_volume);
        // With no key listener the EditText still shows the text setData puts in it, but the user
        // cannot type into it.
        input_volume.setKeyListener(null);
        start_time = findViewById(R.id.start_time);
        address = findViewById(R.id.address);
        content_img = findViewById(R.id.content_img);
    }
    private void setData(WarehouseDeatailBean.DataBean dataBean) {
        send_title.setText(dataBean.getTitle());
        send_goods.setText(dataBean.getGoodsType());
        send_type.setText(dataBean.getSpecName());
        input_volume.setText(dataBean.getSpace());
        // The duration is followed by "天" (days), so 30 shows as "30天".
        start_time.setText(dataBean.getDuration()+"天");
        try {
            // Each part becomes "" when null and the parts are joined with no separator, so
            // province "A", city null and area "C" give "AC".
            StringBuffer stringBuffer = new StringBuffer().append(dataBean.getProvince() == null ? "" : dataBean.getProvince())
                    .append(dataBean.getCity() == null ? "" : dataBean.getCity())
                    .append(dataBean.getArea() == null ? "" : dataBean.getArea());
            address.setText(stringBuffer);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        GlideUtils.loadRoundImg(this,dataBean.getIco(),img);
        name.setText(dataBean.getName()+"(租户)");
        // str and cl are parallel lists: MyUtils.appendAC draws the label at index i with the
        // colour at the same index in cl.
        List<String> str=new ArrayList<>();
        List<String> cl=new ArrayList<>();
        if (dataBean.isPersonalCertificateStatus()) {
            str.add( "个人认证");
            cl.add("#fff10800");
        }
        if (dataBean.isCompanyCertificateStatus()) {
            str.add( "企业认证");
            cl.add("#fff10800");
        }
        // With neither flag set, the badge view is INVISIBLE and keeps its space in the layout.
        // With both flags set, str holds the personal label first and the company label second.
        if (str.size()==0)
        {
            owner_ac.setVisibility(View.INVISIBLE);
        }else {
            owner_ac.setVisibility(View.VISIBLE);
            owner_ac.setText(MyUtils.appendAC(this,str,cl));
        }

        // Only the first attachment's file path is loaded into the content image.
        if (dataBean.getAttachments()!=null)
        GlideUtils.loadRoundImg(this,dataBean.getAttachments().get(0).getFilePath(),content_img);
    }
    private void sendRelease() {
        // The id extra defaults to 0 when the intent lacks it, and is appended as the id query
        // parameter.
        RequestParams  params = new RequestParams("http://www.backend.example/goods/wharehouse/need-get?id="+getIntent().getIntExtra("id",0));

        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {

                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    WarehouseDeatailBean baseBean = gson.fromJson(result, WarehouseDeatailBean.class);
                    // Only code "000000" with non-null data fills the views; any other code shows
                    // the server's msg as a toast and leaves the views empty.
                    if ("000000".equals(baseBean.getCode())) {
                        if (baseBean.getData() != null ) {
                            setData(baseBean.getData());
                        }
                    }else {
                        showToast(""+baseBean.getMsg());
                    }
                }catch (Exception e)
                {
                    // Exceptions from parsing or from inside setData end here and are printed, so
                    // the screen keeps the views as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged, and the screen keeps its empty views.
                Log.d(TAG, "error: " + error);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReleaseWantedActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReleaseWantedActivity");
        MobclickAgent.onPause(this);
    }
}
