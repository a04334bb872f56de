/*
 * Shows a driver's rental listing, fetched by the intent extra "id". getData requests the details,
 * Gson parses the JSON into OwnerDriverBean, and setData fills the view fields that initBottomView
 * bound earlier. The display includes up to three route rows, certification labels, and the
 * vehicle authentication data. onCreate runs initView before getData so every field is bound
 * before the network callback writes to it. The screen is read-only: its EditTexts have their key
 * listeners removed.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.OwnerDriverBean;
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
 * 司机详情
 */
public class CarDriverDetailActivity extends BaseActivity {
    /**
     * Avatar image, loaded with rounded corners from the listing's icon URL.
     */
    private ImageView img;
    private static final String TAG = "CarDriverDetailActivity";
    private TextView name;
    private TextView owner_ac;
    private TextView transport_type;
    private TextView address_end;
    private TextView start_time;
    private TextView end_time;
    private EditText input_volume;
    private EditText input_weight;
    private EditText input_start_weight;
    private EditText input_start_volume;
    private EditText input_price;
    /**
     * Three route rows that are filled in order. setData makes a row visible only when a route
     * exists for it.
     */
    private LinearLayout lay_line1;
    private LinearLayout lay_line2;
    private LinearLayout lay_line3;
    private TextView input_line_start;
    private TextView input_line_start2;
    private TextView input_line_start3;
    private TextView input_line_end;
    private TextView input_line_end2;
    private TextView input_line_end3;
    private TextView driver_ac1;
    private TextView driver_ac2;
    private TextView driver_ac3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_car_driver_detail);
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
        transport_type= findViewById(R.id.transport_type);
        address_end= findViewById(R.id.address_end);
        start_time= findViewById(R.id.start_time);
        end_time= findViewById(R.id.end_time);
        input_volume= findViewById(R.id.input_volume);
        input_weight= findViewById(R.id.input_weight);
        input_price=  findViewById(R.id.input_price);
        input_start_weight= findViewById(R.id.input_start_weight);
        input_start_volume= findViewById(R.id.input_start_volume);

        // A null KeyListener stops keyboard input, so these EditTexts act as display-only fields.
        input_volume.setKeyListener(null);
        input_weight.setKeyListener(null);
        input_price.setKeyListener(null);
        input_start_weight.setKeyListener(null);
        input_start_volume.setKeyListener(null);

        lay_line1= findViewById(R.id.lay_line1);
        lay_line2= findViewById(R.id.lay_line2);
        lay_line3= findViewById(R.id.lay_line3);

        input_line_start= findViewById(R.id.input_line_start);
        input_line_start2= findViewById(R.id.input_line_start2);
        input_line_start3= findViewById(R.id.input_line_start3);
        input_line_end= findViewById(R.id.input_line_end);
        input_line_end2= findViewById(R.id.input_line_end2);
        input_line_end3= findViewById(R.id.input_line_end3);
        driver_ac1= findViewById(R.id.driver_ac1);
        driver_ac2= findViewById(R.id.driver_ac2);
        driver_ac3= findViewById(R.id.driver_ac3);
    }


    /**
     * Called from the network callback with the parsed listing data. It writes every bound view,
     * so initBottomView must already have run.
     */
    private void setData(OwnerDriverBean.DataBean data) {
        GlideUtils.loadRound(this, data.getIco(), img);
        // The driver's user name gets the suffix "司机" ("driver").
        name.setText(data.getUserName()+"司机");
        // Shows only the destination city, and shows an empty string when the destination province
        // is null.
        address_end.setText(data.getDestProvince()==null||(data.getDestProvince()+data.getDestCity())==null?"":data.getDestCity());

        transport_type.setText(data.getCarSpec());
        start_time.setText(data.getOutTime());
        end_time.setText(data.getDestTime());
        input_volume.setText(data.getVolume());
        input_weight.setText(data.getWeight());
        // Concatenating with "" turns the price into a String before it is set.
        input_price.setText(data.getPrice()+"");
        input_start_weight.setText(data.getMinWeight());
        input_start_volume.setText(data.getMinVolume());

        // Parallel lists: index i of the rows, start fields and end fields all belong to the same
        // route slot.
        List<LinearLayout> lay_route=new ArrayList<>();

        lay_route.add(lay_line1);
        lay_route.add(lay_line2);
        lay_route.add(lay_line3);

        List<TextView> lay_route_start=new ArrayList<>();

        lay_route_start.add(input_line_start);
        lay_route_start.add(input_line_start2);
        lay_route_start.add(input_line_start3);

        List<TextView> lay_route_end=new ArrayList<>();

        lay_route_end.add(input_line_end);
        lay_route_end.add(input_line_end2);
        lay_route_end.add(input_line_end3);


        if(data.getRoutes()!=null&&data.getRoutes().size()>0){
            // Caps the number of rows filled at the three available. For example, 5 routes fill
            // rows 1 to 3, and 2 routes fill rows 1 and 2 and leave row 3 as the layout defines
            // it.
            int count=data.getRoutes().size()<=lay_route.size()?data.getRoutes().size():lay_route.size();
            for (int i = 0; i < count; i++) {
                lay_route.get(i).setVisibility(View.VISIBLE);
                String text1 =data.getRoutes().get(i).getSrcCity();
                String text =data.getRoutes().get(i).getDestCity();
                // A null or empty source or destination city is shown as an empty string.
                if(data.getRoutes().get(i).getSrcCity()==null||"".equals(data.getRoutes().get(i).getSrcCity())){
                    text1="";
                }
                if(data.getRoutes().get(i).getDestCity()==null||"".equals(data.getRoutes().get(i).getDestCity())){
                    text="";
                }

                lay_route_start.get(i).setText(text1);
                lay_route_end.get(i).setText(text);

            }
        }

        // Labels and color strings are kept in step, one color per label, so MyUtils.appendAC can
        // pair them by index.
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
            // INVISIBLE hides the label but keeps its space in the layout.
            owner_ac.setVisibility(View.INVISIBLE);
        }else {
            owner_ac.setVisibility(View.VISIBLE);
            owner_ac.setText(MyUtils.appendAC(this,userCertification,userType));
        }

        // These three lines read authentication data (company, plate, vehicle type, load and
        // length) from getAuthenData(). Type, load and length are joined with commas.
        driver_ac1.setText("所属公司："+data.getAuthenData().getCompany());
        driver_ac2.setText("汽车牌照："+data.getAuthenData().getCarNo());

        driver_ac3.setText("汽车类型："+data.getAuthenData().getCarType()+","+data.getAuthenData().getLoad()+","+data.getAuthenData().getLength());

    }

    private void getData() {
        // The listing id from the intent extra "id" is appended as the query parameter.
        RequestParams params = new RequestParams("http://www.api.example/goods/demand/rental-details-get?id="+getIntent().getStringExtra("id"));
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {

                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();

                // Exceptions from parsing, or from setData itself, are caught and only printed, so
                // a malformed response leaves the screen unfilled.
                try {
                    OwnerDriverBean data1 = gson.fromJson(result, OwnerDriverBean.class);
                    // setData is called only when the code equals "000000" and the data object is
                    // non-null. Any other code shows the response's msg as a toast.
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

                // A failed request is only logged, and the screen keeps its layout defaults.
                Log.d(TAG, "error: " + ex);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CarDriverDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CarDriverDetailActivity");
        MobclickAgent.onPause(this);
    }
}
