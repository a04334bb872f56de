/*
 * Lets the user publish a vehicle rental offer, or edit one when an existing record arrives in the
 * intent under "changeData". Click listeners on the form rows open province, time and vehicle
 * pickers. Their callbacks store the picked values in fields and copy them into text views; the
 * vehicle picker is a full-screen popup that writes carTypeStr and carWeightStr. sendRelease reads
 * those fields and stops at the first missing value with a toast. Otherwise it posts them as query
 * parameters to a create or update endpoint and, on the success code, opens CallCarActivity and
 * closes this screen. onResume and onPause report page views to the Umeng analytics SDK.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.MsgManageListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ReleaseDriverActivity extends BaseActivity {
    private static final String TAG = ReleaseDriverActivity.class.getSimpleName();

    /**
     * Built anew by each showAddPop call; the OK handler dismisses whatever instance is stored
     * here, which is the one most recently shown.
     */
    private PopupWindow popupWindow;

    private TextView send_address;
    private TextView send_address2;
    private TextView start_time;
    private TextView end_time;

    /**
     * Plate number typed by the user; it is checked with MyUtils.checkVehicleNo only at submit
     * time, after every other check has passed.
     */
    private EditText car_id;

    private TextView carType;
    private String car_type;
    /**
     * Chosen vehicle type and weight labels. The popup's option handlers write them, and both the
     * popup's OK button and sendRelease read them. They start empty and nothing clears them, so a
     * second opening of the popup draws every option gray while still holding the earlier picks.
     */
    String carTypeStr = "";
    String carWeightStr = "";

    /**
     * Picker results split on '-': index 0 is sent as the province and index 1, when present, as
     * the city. Each stays null until a pick yields at least two parts.
     */
    private String[] address;
    private String[] address2;
    /**
     * Time strings exactly as the time picker returns them, sent unchanged as outTime and
     * destTime.
     */
    private String startTime;
    private String endTime;
    private EditText remark;
    /**
     * Record being edited; null means a new publication. When set, it selects the update URL and
     * adds its id and code to the request.
     */
    private MsgManageListBean.DataBean.CarRentalBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_release_driver);
        // barTintManager and baseView are fields inherited from BaseActivity. They are set up
        // after setContentView so that findViewById can find baseView; the status bar tint, page
        // background and title bar are then all painted white.
        barTintManager=new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView = findViewById(R.id.baseView);
        View titleView = findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        titleView.setBackgroundColor(getResources().getColor(R.color.white));



        // initView must run before setBottomViewData, because the latter writes into
        // send_address2, start_time and end_time, which initBottomView looks up.
        initView();
        // Only the text views are filled from the record. address2, startTime and endTime stay
        // null until the user picks again, so sendRelease still asks for those picks in edit mode.
        dataBean = getIntent().getParcelableExtra("changeData");
        if (dataBean != null) {
            setBottomViewData();
        }
    }

    /**
     * Shows the destination province joined to the city with no separator in the destination
     * field, followed by the two times. The "" + prefix turns a null time into the text "null"
     * instead of throwing an error.
     */
    private void setBottomViewData() {
        send_address2.setText(dataBean.getDestProvince() + dataBean.getDestCity());
        start_time.setText("" + dataBean.getOutTime());
        end_time.setText("" + dataBean.getDestTime());

    }

    /**
     * The back arrow only finishes the activity; the title text comes from a string resource.
     */
    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(view -> {
            finish();
        });
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.release_driver));
        initBottomView();
    }


    /**
     * Caches the form views in fields and gives each tappable row, the submit button and the
     * vehicle-type text its own MyOnclick. A single switch on the view id inside MyOnclick decides
     * what each tap does.
     */
    private void initBottomView() {
        send_address = (TextView) findViewById(R.id.send_address);
        send_address2 = (TextView) findViewById(R.id.send_address2);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        car_id = (EditText) findViewById(R.id.car_id);
        carType = (TextView) findViewById(R.id.car_type);
        remark = (EditText) findViewById(R.id.remark);

        findViewById(R.id.lay_address).setOnClickListener(new MyOnclick());
        findViewById(R.id.lay_address2).setOnClickListener(new MyOnclick());
        findViewById(R.id.lay_start_time).setOnClickListener(new MyOnclick());
        findViewById(R.id.lay_end_time).setOnClickListener(new MyOnclick());
        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick());
        carType.setOnClickListener(new MyOnclick());
    }

    /**
     * Only forwards to the superclass; the pickers on this screen deliver their values through
     * callbacks rather than activity results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    // 车辆类型与载重选择框
    private void showAddPop(PopCallBack popCallBack) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.pop_car_type, null);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView putongche = (TextView) view.findViewById(R.id.putongche);
        TextView lengcangche = (TextView) view.findViewById(R.id.lengcangche);
        // The two type options behave like a radio pair. The tapped one turns red with the red
        // outline, the other turns gray, and carTypeStr takes the tapped option's label.
        putongche.setOnClickListener(view12 -> {
            putongche.setTextColor(getResources().getColor(R.color.red));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));

            lengcangche.setTextColor(getResources().getColor(R.color.tvc75));
            lengcangche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            carTypeStr = "普通车";
        });

        lengcangche.setOnClickListener(view1 -> {
            putongche.setTextColor(getResources().getColor(R.color.tvc75));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));

            lengcangche.setTextColor(getResources().getColor(R.color.red));
            lengcangche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            carTypeStr = "冷藏车";
        });
        TextView weight1 = (TextView) view.findViewById(R.id.weight1);
        TextView weight2 = (TextView) view.findViewById(R.id.weight2);
        TextView weight3 = (TextView) view.findViewById(R.id.weight3);
        TextView weight4 = (TextView) view.findViewById(R.id.weight4);
        TextView weight5 = (TextView) view.findViewById(R.id.weight5);
        TextView weight6 = (TextView) view.findViewById(R.id.weight6);
        final List<TextView> textViews = new ArrayList<>();
        textViews.add(weight1);
        textViews.add(weight2);
        textViews.add(weight3);
        textViews.add(weight4);
        textViews.add(weight5);
        textViews.add(weight6);
        // Each of the six weight options paints itself red and the other five gray, then stores
        // its own range label in carWeightStr. For example, tapping weight3 leaves weight3 red,
        // weights 1, 2, 4, 5 and 6 gray, and carWeightStr holding the 5-10 label.
        weight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight1.setTextColor(getResources().getColor(R.color.red));
                weight1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));

                weight2.setTextColor(getResources().getColor(R.color.tvc75));
                weight2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight3.setTextColor(getResources().getColor(R.color.tvc75));
                weight3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight4.setTextColor(getResources().getColor(R.color.tvc75));
                weight4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight5.setTextColor(getResources().getColor(R.color.tvc75));
                weight5.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight6.setTextColor(getResources().getColor(R.color.tvc75));
                weight6.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                carWeightStr = "3吨以下";
            }
        });
        weight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight1.setTextColor(getResources().getColor(R.color.tvc75));
                weight1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));

                weight2.setTextColor(getResources().getColor(R.color.red));
                weight2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                weight3.setTextColor(getResources().getColor(R.color.tvc75));
                weight3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight4.setTextColor(getResources().getColor(R.color.tvc75));
                weight4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight5.setTextColor(getResources().getColor(R.color.tvc75));
                weight5.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight6.setTextColor(getResources().getColor(R.color.tvc75));
                weight6.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                carWeightStr = "3-5吨";
            }
        });
        weight3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight1.setTextColor(getResources().getColor(R.color.tvc75));
                weight1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));

                weight3.setTextColor(getResources().getColor(R.color.red));
                weight3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                weight2.setTextColor(getResources().getColor(R.color.tvc75));
                weight2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight4.setTextColor(getResources().getColor(R.color.tvc75));
                weight4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight5.setTextColor(getResources().getColor(R.color.tvc75));
                weight5.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight6.setTextColor(getResources().getColor(R.color.tvc75));
                weight6.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                carWeightStr = "5-10吨";
            }
        });
        weight4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight1.setTextColor(getResources().getColor(R.color.tvc75));
                weight1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));

                weight4.setTextColor(getResources().getColor(R.color.red));
                weight4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                weight2.setTextColor(getResources().getColor(R.color.tvc75));
                weight2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight3.setTextColor(getResources().getColor(R.color.tvc75));
                weight3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight5.setTextColor(getResources().getColor(R.color.tvc75));
                weight5.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight6.setTextColor(getResources().getColor(R.color.tvc75));
                weight6.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                carWeightStr = "10-20吨";
            }
        });
        weight5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight1.setTextColor(getResources().getColor(R.color.tvc75));
                weight1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));

                weight5.setTextColor(getResources().getColor(R.color.red));
                weight5.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                weight2.setTextColor(getResources().getColor(R.color.tvc75));
                weight2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight3.setTextColor(getResources().getColor(R.color.tvc75));
                weight3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight4.setTextColor(getResources().getColor(R.color.tvc75));
                weight4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight6.setTextColor(getResources().getColor(R.color.tvc75));
                weight6.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                carWeightStr = "20-50吨";
            }
        });
        weight6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight1.setTextColor(getResources().getColor(R.color.tvc75));
                weight1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));

                weight6.setTextColor(getResources().getColor(R.color.red));
                weight6.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                weight2.setTextColor(getResources().getColor(R.color.tvc75));
                weight2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight3.setTextColor(getResources().getColor(R.color.tvc75));
                weight3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight4.setTextColor(getResources().getColor(R.color.tvc75));
                weight4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                weight5.setTextColor(getResources().getColor(R.color.tvc75));
                weight5.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                carWeightStr = "50吨以上";
            }
        });
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        // With a callback, OK will not close until both a type and a weight are set; it shows a
        // toast and leaves the popup open. Without a callback it closes at once. Closing here also
        // restores the window alpha, which the dismiss listener then does again.
        btn_ok.setOnClickListener(view13 -> {
            if (popCallBack != null) {
                if (carTypeStr == null || "".equals(carTypeStr) || carWeightStr == null | "".equals(carWeightStr)) {
                    showToast("请选择车辆信息");
                    return;
                }
                popCallBack.callBack(carTypeStr, carWeightStr);
            }
            popupWindow.dismiss();
            WindowManager.LayoutParams lp1 = ReleaseDriverActivity.this.getWindow().getAttributes();
            lp1.alpha = 1.0f;
            ReleaseDriverActivity.this.getWindow().setAttributes(lp1);
        });

        // The popup fills the whole screen and is pinned to the bottom-left corner. The window
        // behind it is dimmed to 0.8 alpha, and the dismiss listener restores it on every close,
        // including Back.
        popupWindow = new PopupWindow(view, android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
        // The activity window is dimmed before the popup is shown; it stays dimmed until a dismiss
        // resets alpha to 1.0.
        WindowManager.LayoutParams lp1 = this.getWindow().getAttributes();
        lp1.alpha = 0.8f;
        this.getWindow().setAttributes(lp1);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A focusable popup receives the Back key, so Back dismisses it and triggers the listener
        // above.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

    }

    /**
     * Checks run in a fixed order: departure, destination, type, weight, departure time, arrival
     * time, remark. The first failing check shows its toast and returns without sending. A remark
     * of only whitespace, or one equal to the prompt text, counts as empty.
     */
    private void sendRelease() {
        if (address == null || address.length <= 0) {
            showToast("请选择出发地");
            return;
        }
        if (address2 == null || address2.length <= 0) {
            showToast("请选择d到达地");
            return;
        }
        if (carTypeStr == null || "".equals(carTypeStr)) {
            showToast("请选择车辆信息");
            return;
        }

        if (carWeightStr == null || "".equals(carWeightStr)) {
            showToast("请选择车辆信息");
            return;
        }

        if (startTime == null || "".equals(startTime)) {
            showToast("请选择发车时间");
            return;
        }
        if (endTime == null || "".equals(endTime)) {
            showToast("请选择到达时间");
            return;
        }
        if (remark == null || "".equals(remark.getText().toString().trim()) || "请输入备注信息".equals(remark.getText().toString().trim())) {
            showToast("请输入备注信息");
            return;
        }

        // An existing record goes to the update endpoint with its id and code; otherwise the add
        // endpoint is used. Both receive the same remaining parameters.
        String postUrl = "";
        if (dataBean != null) {//此时是修改
            postUrl = "http://www.api-server.example/goods/infoManage/update-infoManage";
        } else {
            postUrl = "http://www.api-server.example/goods/demand/rental-add";
        }
        RequestParams params = new RequestParams(postUrl);
        if (dataBean != null) {//此时是修改
            params.addQueryStringParameter("id", "" + dataBean.getId());
            params.addQueryStringParameter("code", "" + dataBean.getCode());
        }
        // The validation above has already proven both arrays non-empty. A city parameter is added
        // only when the picker returned a second part.
        if (address != null && address.length > 0) {
            params.addQueryStringParameter("outProvince", address[0]);
            if (address.length > 1) {
                params.addQueryStringParameter("outCity", address[1]);
            }
        }
        if (address2 != null && address2.length > 0) {
            params.addQueryStringParameter("destProvince", address2[0]);
            if (address2.length > 1) {
                params.addQueryStringParameter("destCity", address2[1]);
            }
        }

        // The fixed value 2 for type goes out with every request from this screen.
        params.addQueryStringParameter("type", "2");
        params.addQueryStringParameter("carSpec", carTypeStr);
        params.addQueryStringParameter("carWeight", carWeightStr);
        params.addQueryStringParameter("outTime", startTime);
        params.addQueryStringParameter("destTime", endTime);
        params.addQueryStringParameter("remark", remark.getText().toString().trim());
       // The plate is checked after the other parameters are added. A bad plate shows a toast and
       // returns before any request is made.
       if(!MyUtils.checkVehicleNo(car_id.getText().toString())){
           showToast("车牌号格式有误");
           return;
       }
        params.addQueryStringParameter("carCode",car_id.getText().toString());
        // HttpUtils reports the response through this callback: onSucc receives the raw body text,
        // onfailed an error string.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // A code of "000000" takes the success branch. It shows a toast, opens
                    // CallCarActivity with type 0, and finishes this screen so Back does not
                    // return to the filled form. Any other code shows the server's msg. A parse
                    // error is only printed, and the user gets no toast.
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        showToast("发布成功");
                        Intent intent = new Intent(ReleaseDriverActivity.this, CallCarActivity.class);
                        intent.putExtra("type",0);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged; the user sees no message and the form stays as
                // it was.
                Log.d(TAG, "error: " + error);
            }
        });

    }

    /**
     * Receives the type and weight labels chosen in the popup, once OK has checked that both are
     * set.
     */
    public interface PopCallBack {
        void callBack(String car_type, String car_weight);
    }

    private class MyOnclick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // BaseActivity.isCanClick decides whether this tap is handled; when it returns false,
            // the tap does nothing.
            if (BaseActivity.isCanClick(view)) {
                switch (view.getId()) {
                    case R.id.lay_address:
                        // The picked value is split on '-'. A value such as "A-B" is shown as
                        // "A-B" and stored as ["A","B"]. A value without a dash gives one part and
                        // is ignored, keeping any earlier choice. With three parts, only the first
                        // two are shown and sent.
                        MyUtils.initProvince(ReleaseDriverActivity.this, 2, selectedValue -> {
                            String[] strings = selectedValue.split("-");
                            if (strings != null && strings.length > 1) {
                                send_address.setText(strings[0] + "-" + strings[1]);
                                address = strings;
                            }
                        });
                        break;
                    case R.id.lay_address2:
                        // Same split rule for the destination; a pick here replaces the text that
                        // setBottomViewData put in edit mode.
                        MyUtils.initProvince(ReleaseDriverActivity.this, 2, selectedValue -> {
                            String[] strings = selectedValue.split("-");
                            if (strings != null && strings.length > 1) {
                                send_address2.setText(strings[0] + "-" + strings[1]);
                                address2 = strings;
                            }
                        });
                        break;
                    case R.id.lay_start_time:
                        // The picker's string is shown and stored unchanged; the same string later
                        // goes to the server as outTime.
                        MyUtils.ShowTimePicker(ReleaseDriverActivity.this, selectedValue -> {
                            start_time.setText(selectedValue);
                            startTime = selectedValue;
                        });
                        break;
                    case R.id.lay_end_time:
                        // Arrival time is handled like the departure time and stored for destTime.
                        MyUtils.ShowTimePicker(ReleaseDriverActivity.this, selectedValue -> {
                            end_time.setText(selectedValue);
                            endTime = selectedValue;
                        });
                        break;
                    case R.id.release_ok:
                        sendRelease();
                        break;
                    case R.id.car_type:
                        // Shows type and weight joined by one space; for example, type T and
                        // weight W display as "T W".
                        showAddPop((type, weight) -> {
                            if (weight != null && !"".equals(weight)) {
                                carType.setText(type + " " + weight);
                            }
                        });
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Page start and session resume here pair with page end and pause in onPause, using the
        // same page name string.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("ReleaseDriverActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("ReleaseDriverActivity");
        // The page name must match the one in onResume so the tracked page interval closes.
        MobclickAgent.onPause(this);
    }
}
