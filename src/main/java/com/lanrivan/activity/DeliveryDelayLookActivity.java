/*
 * Shows one delivery-delay request, found by the "id" extra, either as a form to answer or as a
 * read-only result. onCreate reads the "status" extra, wires the views and then loads the record
 * with getData(0). When status is null or empty, the user picks agree or disagree, and the confirm
 * button calls getData(1) to post that choice. When a status is present, no choice listeners are
 * attached and setViewData lays out the view for that status. Both requests share one callback,
 * which branches on the request type.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.DeliveryStatusBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class DeliveryDelayLookActivity extends BaseActivity{

    /**
     * Used both as the log tag and as the page name reported to Umeng in onResume and onPause.
     */
    private static final String TAG = "DeliveryDelayLookActivity";
    private TextView agree,unagree,time,title;
    /**
     * Null or empty means the request still needs an answer and the form is interactive; any other
     * value switches the screen to read-only display.
     */
    private String status = "";
    private TextView ok_btn;
    /**
     * "1" is agree and "2" is disagree, and getData(1) sends this value as the status parameter.
     * Because it starts at "1", confirming without tapping either option submits agree.
     */
    private String choiceStastus = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_delivery_look);
        baseView = findViewById(R.id.baseView);
        // Must be read before initView, because initView decides from it whether to attach the
        // choice and confirm listeners.
        status = getIntent().getStringExtra("status");
        initView();
        // Request type 0 loads the current record from the look endpoint.
        getData(0);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the second of two rapid taps so the activity is not finished twice.
                if(!ClickUtils.isFastDoubleClick(v)) {
                    finish();
                }
            }
        });
        // titleView and title below are looked up by the same R.id.title, so setViewData later
        // overwrites this heading text.
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.delivery_delay));
        time = (TextView)findViewById(R.id.time);
        title = (TextView)findViewById(R.id.title);
        agree = (TextView)findViewById(R.id.agree);
        unagree = (TextView)findViewById(R.id.unagree);
        ok_btn = (TextView)findViewById(R.id.ac_ok);
        // Listeners are attached only in answer mode; with a status, the agree, unagree and
        // confirm views stay without click handlers.
        if(status == null || "".equals(status)){
            // Highlights agree in red, grays out unagree and records "1" as the choice to submit.
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickUtils.isFastDoubleClick(v)) {
                        agree.setTextColor(getResources().getColor(R.color.red));
                        unagree.setTextColor(getResources().getColor(R.color.gray));
                        agree.setBackground(getResources().getDrawable(R.drawable.shape_rect_red_stoker));
                        unagree.setBackground(getResources().getDrawable(R.drawable.shape_rect_gray_stoker3));
                        choiceStastus = "1";
                    }
                }
            });
            unagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the agree handler but records "2"; it guards taps with the
                    // base-class isCanClick check instead of ClickUtils.
                    if(isCanClick(v)){
                        unagree.setTextColor(getResources().getColor(R.color.red));
                        agree.setTextColor(getResources().getColor(R.color.gray));
                        unagree.setBackground(getResources().getDrawable(R.drawable.shape_rect_red_stoker));
                        agree.setBackground(getResources().getDrawable(R.drawable.shape_rect_gray_stoker3));
                        choiceStastus = "2";
                    }

                }
            });
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the current choice; the activity closes only after the server accepts
                    // it.
                    if(!ClickUtils.isFastDoubleClick(v)){
                        getData(1);
                    }
                }
            });
        }

    }
    /**
     * Lays out the view from the loaded record. In read-only mode the confirm button is hidden,
     * and the branch depends on status. For example, "0" leaves only unagree showing a pending
     * notice, while "1" shows the agree text plus the new date under the title. Any other status
     * shows the server's status text. In answer mode only the date is filled.
     */
    private void setViewData(DeliveryStatusBean.DataBean data){
        if(status != null && !"".equals(status)){
            ok_btn.setVisibility(View.GONE);
            // The "" + prefix converts whatever type getDeliveryTime returns into text for
            // setText.
            time.setText(""+data.getDeliveryTime());
            if ("0".equals(status)) {
                unagree.setText("对方正在审核中");
                title.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                agree.setVisibility(View.GONE);
            } else if ("1".equals(status)) {
                agree.setText("对方同意延期交割");
                title.setText("新的交割日期是");
                title.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
                unagree.setVisibility(View.GONE);
            } else if ("2".equals(status)) {
                unagree.setText("对方不同意延期交割");
                title.setText("新的交割日期是");
                title.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
                unagree.setVisibility(View.VISIBLE);
                agree.setVisibility(View.GONE);
            } else {
                title.setText("交割日期");
                // For an unrecognised status, the raw status value from the response is shown as
                // text.
                unagree.setText(""+data.getStatus());
                agree.setVisibility(View.GONE);
            }
        }else{
            time.setText(""+data.getDeliveryTime());
        }

    }

    /**
     * Type 1 posts the choice to the change endpoint, and any other value fetches the record from
     * the look endpoint. Both send the "id" extra as deliveryId.
     */
    private void getData(final int requstType) {
        String url;
        if(requstType == 1){
            url = HTTP_URL.DELIVERY_CHANGE;
        }else {
            url = HTTP_URL.DELIVERY_LOOK;
        }
        RequestParams params = new RequestParams(url);
        if(requstType == 1){
            // Only the change request carries the chosen status.
            params.addQueryStringParameter("status", "" + choiceStastus);
        }
        params.addQueryStringParameter("deliveryId", getIntent().getStringExtra("id"));
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    DeliveryStatusBean data = gson.fromJson(result, DeliveryStatusBean.class);
                    // Only code "000000" is acted on. After a change it closes the screen, and
                    // after a look it fills the views when data is present. Any other code shows
                    // the server message.
                    if ("000000".equals(data.getCode())) {
                        if(requstType == 1){
                            finish();
                        }else {
                            if(data.getData() != null)
                                setViewData(data.getData());
                        }
                    } else {
                        showToast("" + data.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // Network failures are logged only; the user gets no message.
                Log.d(TAG, "error: " + error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the calls in onPause so Umeng records time spent on this page.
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
