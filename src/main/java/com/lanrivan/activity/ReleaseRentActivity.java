/*
 * Shows a read-only detail screen for one record whose id comes in as an intent extra. onCreate
 * inflates the layout, binds the views through initView and initBottomView, then calls getData to
 * send an HTTP GET. Its callback parses the JSON into OwnerDetailBean with Gson and, when the
 * response code matches and data is present, hands the data to setData, which writes into the
 * bound view fields. onResume and onPause report page start and end to the Umeng analytics agent
 * under the class tag.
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

public class ReleaseRentActivity extends BaseActivity {
    /**
     * TAG serves both as the log tag and as the Umeng page name, so changing it also changes how
     * the page is identified in analytics.
     */
    private static final String TAG = "ReleaseRentActivity";

    private ImageView img;
    private TextView name, owner_ac, address_end;
    private TextView start_time, end_time;
    private TextView input_line_start, input_line_start2, input_line_start3;
    private TextView input_line_end, input_line_end2, input_line_end3;
    private EditText input_volume, input_weight, input_price, input_start_weight, input_start_volume;
    private LinearLayout lay_line1, lay_line2, lay_line3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_car_driver_detail);
        // baseView is not declared in this class, so this assigns a field inherited from
        // BaseActivity.
        baseView = findViewById(R.id.baseView);

        initView();
        // setData writes into the fields bound by initView, so the views must be bound before the
        // request is issued.
        getData();
    }

    private void initView() {
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());

        TextView title = findViewById(R.id.title);
        title.setText("");

        initBottomView();
    }

    private void initBottomView() {
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        owner_ac = findViewById(R.id.owner_ac);

        address_end = findViewById(R.id.address_end);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        // These EditTexts are filled in code by setData; their key listeners are removed below so
        // they accept no keyboard input.
        input_volume = findViewById(R.id.input_volume);
        input_weight = findViewById(R.id.input_weight);
        input_price = findViewById(R.id.input_price);

        input_start_weight = findViewById(R.id.input_start_weight);
        input_start_volume = findViewById(R.id.input_start_volume);

        // Display only: disable editing of these fields
        input_volume.setKeyListener(null);
        input_weight.setKeyListener(null);
        input_price.setKeyListener(null);
        input_start_weight.setKeyListener(null);
        input_start_volume.setKeyListener(null);

        lay_line1 = findViewById(R.id.lay_line1);
        lay_line2 = findViewById(R.id.lay_line2);
        lay_line3 = findViewById(R.id.lay_line3);

        input_line_start = findViewById(R.id.input_line_start);
        input_line_start2 = findViewById(R.id.input_line_start2);
        input_line_start3 = findViewById(R.id.input_line_start3);

        input_line_end = findViewById(R.id.input_line_end);
        input_line_end2 = findViewById(R.id.input_line_end2);
        input_line_end3 = findViewById(R.id.input_line_end3);
    }

    private void setData(OwnerDetailBean.DataBean data) {
        GlideUtils.loadRound(this, data.getIco(), img);
        // The user name is followed by a fixed suffix string.
        name.setText(data.getUserName() + "货主");
        // Province and city are joined with no separator, so "A" and "B" give "AB"; a null from
        // either getter appears as the text null.
        address_end.setText(data.getDestProvince() + data.getDestCity());
        start_time.setText(data.getOutTime());
        end_time.setText(data.getEndTime());
        input_volume.setText(data.getVolume());
        input_weight.setText(data.getWeight());
        input_price.setText(data.getEndTime());
        input_start_weight.setText(data.getEndTime());
        input_start_volume.setText(data.getEndTime());

        input_line_start.setText(data.getEndTime());
        input_line_start2.setText(data.getEndTime());
        input_line_start3.setText(data.getEndTime());

        input_line_end.setText(data.getEndTime());
        input_line_end2.setText(data.getEndTime());
        input_line_end3.setText(data.getEndTime());

        // title and color are parallel lists, and the entry at index i of color colours label i
        // when both go to MyUtils.appendAC; with both flags true there are two labels, personal
        // first.
        List<String> title = new ArrayList<>();
        List<String> color = new ArrayList<>();

        boolean isPerson = data.isPersonalCertificateStatus();
        boolean isCom = data.isCompanyCertificateStatus();
        if (isPerson) {
            title.add("个人认证");
            color.add("#fff10800");
        }
        if (isCom) {
            title.add("企业认证");
            color.add("#fff10800");
        }
        // INVISIBLE rather than GONE keeps the view's space in the layout, so nearby views do not
        // shift when no label applies.
        if (title.size() == 0) {
            owner_ac.setVisibility(View.INVISIBLE);
        } else {
            owner_ac.setVisibility(View.VISIBLE);
            owner_ac.setText(MyUtils.appendAC(this, title, color));
        }
    }

    private void getData() {
        // If the intent has no "id" extra, getStringExtra returns null and the query ends in the
        // text null.
        RequestParams params = new RequestParams("http://api.freight.example/goods/demand/need-details-get?id=" + getIntent().getStringExtra("id"));
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // Any exception from parsing or from reading a null bean is caught below and
                    // only printed, so the views stay unfilled.
                    OwnerDetailBean bean = gson.fromJson(result, OwnerDetailBean.class);
                    // The constant sits on the left, so a null code falls through to the else
                    // branch instead of throwing.
                    if ("000000".equals(bean.getCode())) {
                        if (bean.getData() != null) {
                            setData(bean.getData());
                        }
                    } else {
                        // Prefixing "" turns a null message into the text null rather than
                        // throwing.
                        showToast("" + bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged, and the user gets no feedback on screen.
                Log.d(TAG, "error: " + error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with onPageEnd in onPause, so both calls must use the same
        // TAG.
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
