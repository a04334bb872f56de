/*
 * Shows one warehouse owner's listing, fetched by the integer "id" intent extra, in read-only
 * views. The flow matches WarehouseDetailActivity: onCreate binds the views through initView and
 * initBottomView, then sendRelease issues an asynchronous GET. Its success callback parses the
 * JSON into WarehouseDeatailBean and hands the data to setData. Compared with that class, this
 * screen uses a different endpoint and layout, shows the price and street address, and labels the
 * name "(库主)". It shows no goods type or duration. MobclickAgent page tracking runs from onResume
 * and onPause.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class WarehouseDetailActivity2 extends BaseActivity {
    private static final String TAG = WarehouseDetailActivity2.class.getSimpleName();
    private String[] addInfos;
    private Map<String, String> sendContent = new HashMap<>();
    private int selectId;
    private ImageView img,content_img;
    private TextView name,owner_ac,send_title,send_type,price;
    private EditText input_volume;
    private TextView address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_let_detail);
        baseView=findViewById(R.id.baseView);
        initView();
        // The request is sent only after the views are bound, since setData writes to those fields
        // from the callback.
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
        send_type = findViewById(R.id.send_type);
        input_volume = findViewById(R.id.input_volume);
        // Dropping the key listener makes the volume field display-only, while it still shows the
        // text set by setData.
        input_volume.setKeyListener(null);
        price = findViewById(R.id.price);
        address = findViewById(R.id.address);
        content_img = findViewById(R.id.content_img);
    }
    private void setData(WarehouseDeatailBean.DataBean dataBean) {
        send_title.setText(dataBean.getTitle());
        send_type.setText(dataBean.getSpecName());
        input_volume.setText(dataBean.getSpace());

        price.setText(dataBean.getPrice());
        try {
            // Null parts become "" and the four parts are joined with no separator, so province
            // "A", city "B", area null and address "D" read "ABD".
            address.setText((dataBean.getProvince() == null ? "" : dataBean.getProvince())
                    + (dataBean.getCity() == null ? "" : dataBean.getCity())
                    + (dataBean.getArea() == null ? "" : dataBean.getArea())
                    + (dataBean.getAddress() == null ? "" : dataBean.getAddress()));

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        GlideUtils.loadRoundImg(this,dataBean.getIco(),img);
        // "(库主)" marks the name as the warehouse owner's.
        name.setText(dataBean.getName()+"(库主)");
        // str holds the badge labels and cl their colours at matching indexes; MyUtils.appendAC
        // receives both lists.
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
        // With no certification, the badge is hidden with INVISIBLE, which keeps its layout space.
        // Otherwise the view is shown with one label for each true flag.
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
        // A missing id extra becomes 0 in the query string.
        RequestParams  params = new RequestParams("http://www.backend.example/goods/wharehouse/wharehouse-get?id="+getIntent().getIntExtra("id",0));
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {

                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    WarehouseDeatailBean baseBean = gson.fromJson(result, WarehouseDeatailBean.class);
                    // Only "000000" leads to setData, and only when the data is non-null; any
                    // other code shows the msg as a toast.
                    if ("000000".equals(baseBean.getCode())) {
                        if (baseBean.getData() != null ) {
                            setData(baseBean.getData());
                        }
                    }else {
                        showToast(""+baseBean.getMsg());
                    }
                }catch (Exception e)
                {
                    // Exceptions from parsing or from setData end here and are printed. Views that
                    // setData already filled keep their text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A network failure is only logged.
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
