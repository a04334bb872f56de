/*
 * Collects a shipper's goods-demand form on one screen and posts it to a freight service, either
 * as a new demand or as an edit of the bean passed in the intent under "changeData". Every
 * tappable row shares one dispatcher, MyOnclick, which opens a picker: a separate activity for
 * goods type, MyUtils dialogs for places and time, and one of two popups for quantity, price or
 * transport condition. Each picker writes its value into a text view and, for places, time and
 * transport, into a field as well. sendRelease then checks those fields and texts in a fixed
 * order, builds query parameters, posts them through HttpUtils and closes the screen on success.
 * Both popup builders share the single popupWindow field and dim the window while a popup is
 * shown.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.xutils.http.RequestParams;

public class ReleaseOwnerActivity extends BaseActivity {
    /**
     * These views hold both what is shown and what is submitted: sendRelease reads price, send_num
     * and send_goodstype straight from their text, so the layout's placeholder texts "请输入" and
     * "请选择" are treated as empty there.
     */
    private TextView send_goodstype, send_address, send_address_end, send_transport, start_time, price, send_num;
    /**
     * Holds whichever popup was built last; each showAddPop overload replaces it, and the button
     * handlers inside a popup dismiss whatever this field refers to at the time they run.
     */
    private PopupWindow popupWindow;
    /**
     * Request code for the goods-type activity; onActivityResult matches on it.
     */
    private static final int TYPE = 1;
    /**
     * Picker strings split on "-", so "P-C-A" becomes three entries sent as province, city and
     * area; shorter strings send fewer of those parameters.
     */
    private String[] address, address_end;
    /**
     * Set only by the time picker, and required to be non-empty by sendRelease.
     */
    private String startTime;
    private String endTime;
    /**
     * Taken from the goods-type result, 0 when that extra is missing.
     */
    private int selectId;
    private EditText remark;
    /**
     * Starts empty, so the transport check in sendRelease fails until a condition is picked or
     * prefilled. The picker later replaces this with the chosen name, such as "冷链车", not its
     * numeric id.
     */
    private String car_type = "";
    private static final String TAG = "ReleaseOwnerActivity";
    /**
     * Non-null means edit mode: sendRelease then uses the update endpoint, adds id and code, and
     * does not open CallCarActivity after success.
     */
    private MsgManageListBean.DataBean.CarNeedBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_release_owner);
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView = findViewById(R.id.baseView);
        View titleView = findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        titleView.setBackgroundColor(getResources().getColor(R.color.white));
        // Must run before setBottomViewData, which writes into the views that initBottomView looks
        // up.
        initView();
        // A missing extra yields null, which keeps the screen in new-demand mode.
        dataBean = (MsgManageListBean.DataBean.CarNeedBean) getIntent().getParcelableExtra("changeData");
        if (dataBean != null) setBottomViewData();
    }

    /**
     * Prefills the form from the bean being edited. Only the text views and car_type are filled; address,
     * address_end and startTime stay null, so sendRelease still requires those to be picked again.
     */
    private void setBottomViewData() {
        send_goodstype.setText("" + dataBean.getGoodsType());
        send_address.setText(dataBean.getOutProvince() + dataBean.getOutCity());
        send_address_end.setText(dataBean.getDestProvince() + dataBean.getDestCity());
        send_transport.setText(dataBean.getCarSpecName());
        car_type = dataBean.getCarSpecName();
        start_time.setText("" + dataBean.getOutTime());
        price.setText(dataBean.getAmt() != null ? dataBean.getAmt() : "");
    }

    private void initView() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(e -> finish());
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.release_owner));
        initBottomView();
    }

    private void initBottomView() {
        send_goodstype = (TextView) findViewById(R.id.send_goodstype);
        send_address = (TextView) findViewById(R.id.send_address);
        send_address_end = (TextView) findViewById(R.id.send_address_end);
        send_transport = (TextView) findViewById(R.id.send_transport);
        start_time = (TextView) findViewById(R.id.start_time);
        price = (TextView) findViewById(R.id.price);
        send_num = (TextView) findViewById(R.id.send_num);
        remark = (EditText) findViewById(R.id.remark);
        // Each row gets its own MyOnclick, but all instances dispatch on the clicked view's id, so
        // any row id added here also needs a case in MyOnclick.onClick.
        findViewById(R.id.lay_type).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_address).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_address_end).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_transport).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_start_time).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_price).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_num).setOnClickListener(new MyOnclick(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the goods-type picker is started with TYPE, so only its
        // result is handled here.
        if (requestCode == TYPE && resultCode == RESULT_OK) {
            // A cancelled or empty result leaves the previous goods type and selectId untouched.
            if (data != null) {
                String typename = data.getStringExtra("data");
                selectId = data.getIntExtra("selectId", 0);
                send_goodstype.setText(typename);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface AddPopCallBack {
        void callBack(String str);
    }

    /**
     * Builds a numeric-entry popup, used for both quantity and price, and hands the trimmed text
     * to onCall after OK. Title and label keep their layout text when the given strings are empty.
     * On OK the input, parsed as a double, must be above zero and pass MyUtils.checkPrice;
     * otherwise a toast shows and the popup stays open, so "0" or "-3" never reach the callback.
     */
    private void showAddPop(String title, String hintName, AddPopCallBack onCall) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_new_tag, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView name = (TextView) view.findViewById(R.id.name);
        if (!"".equals(title)) titleView.setText(title);
        if (!"".equals(hintName)) name.setText(hintName);
        final EditText new_input = (EditText) view.findViewById(R.id.new_input);
        // Brings up the numeric keyboard; the value still arrives as text and is validated on OK.
        new_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Double.valueOf(new_input.getText().toString().trim()) <= 0) {
                        showToast("请输入准确数字");
                        return;
                    } else if (!MyUtils.checkPrice(new_input.getText().toString().trim())) {
                        showToast("输入有误，请重新输入");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请输入准确数字");
                }
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                onCall.callBack(new_input.getText().toString().trim());

            }
        });
        view.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Full-screen popup anchored bottom-left; the window is dimmed to 0.8 while it shows.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        // Restores full opacity on every way the popup can close, including the back key, which a
        // focusable popup handles by dismissing itself.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1.0f;
            getWindow().setAttributes(lp1);
        });
        // Lets the soft keyboard appear over the popup and resize it, so the input stays visible
        // while typing.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public interface PopCallBack {
        void callBack(int id, String name);
    }

    /**
     * 运输条件选择
     */
    private void showAddPop(PopCallBack onCall) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_transport, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView putongche = (TextView) view.findViewById(R.id.putongche);
        final TextView hengwenche = (TextView) view.findViewById(R.id.hengwenche);
        // The view with id yunshuche is the one that reports 3 and "冷链车".
        final TextView lengchanche = (TextView) view.findViewById(R.id.yunshuche);
        putongche.setOnClickListener((e) -> {
            putongche.setTextColor(getResources().getColor(R.color.red));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            hengwenche.setTextColor(getResources().getColor(R.color.tvc75));
            hengwenche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            lengchanche.setTextColor(getResources().getColor(R.color.tvc75));
            lengchanche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            if (onCall != null) onCall.callBack(1, "普通车");
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });
        hengwenche.setOnClickListener((e) -> {
            putongche.setTextColor(getResources().getColor(R.color.tvc75));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            hengwenche.setTextColor(getResources().getColor(R.color.red));
            hengwenche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            lengchanche.setTextColor(getResources().getColor(R.color.tvc75));
            lengchanche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            if (onCall != null) onCall.callBack(2, "恒温车");
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });
        lengchanche.setOnClickListener((e) -> {
            putongche.setTextColor(getResources().getColor(R.color.tvc75));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            hengwenche.setTextColor(getResources().getColor(R.color.tvc75));
            hengwenche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            lengchanche.setTextColor(getResources().getColor(R.color.red));
            lengchanche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            if (onCall != null) onCall.callBack(3, "冷链车");
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });
        // Same window setup as the numeric popup: full screen, dimmed to 0.8, opacity restored by
        // the dismiss listener.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1.0f;
            getWindow().setAttributes(lp1);
        });
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Routes every row click by view id, reaching the activity through the weak reference, so a
     * cleared reference turns the click into a no-op.
     */
    private class MyOnclick implements View.OnClickListener {
        private WeakReference<ReleaseOwnerActivity> reference;

        public MyOnclick(ReleaseOwnerActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            // Clicks that ClickUtils.isFastDoubleClick flags are dropped, so a quick second tap
            // does not open a second picker or send the form twice.
            if (reference.get() != null && !ClickUtils.isFastDoubleClick(v)) {
                switch (v.getId()) {
                    case R.id.lay_type:
                        Intent intent = new Intent(ReleaseOwnerActivity.this, ChangeTypeActivity.class);
                        // Started with TYPE so that onActivityResult applies the chosen goods
                        // type.
                        reference.get().startActivityForResult(intent, TYPE);
                        break;
                    case R.id.lay_address:
                        MyUtils.initProvince(ReleaseOwnerActivity.this, 3, new MyUtils.onCall() {
                            @Override
                            public void callBack(String address) {
                                reference.get().send_address.setText(address);
                                // The whole string is kept for display, while the split parts feed
                                // the outProvince, outCity and outArea parameters.
                                reference.get().address = address.split("-");

                            }
                        });
                        break;
                    case R.id.lay_address_end:
                        MyUtils.initProvince(ReleaseOwnerActivity.this, 3, new MyUtils.onCall() {
                            @Override
                            public void callBack(String address) {
                                reference.get().send_address_end.setText(address);
                                reference.get().address_end = address.split("-");
                            }
                        });
                        break;
                    case R.id.lay_transport:
                        // The numeric id is ignored; only the name is stored and later sent as
                        // carSpecName.
                        reference.get().showAddPop((id, name) -> {
                            if (name != null && !"".equals(name)) {
                                reference.get().send_transport.setText(name);
                                reference.get().car_type = name;
                            }
                        });
                        break;
                    case R.id.lay_num:
                        reference.get().showAddPop("数量", "数量", new AddPopCallBack() {
                            @Override
                            public void callBack(String str) {
                                if (str != null && !"".equals(str))
                                    reference.get().send_num.setText(str);
                                // The keyboard is closed even when no value was set.
                                MyUtils.closeKeybord(reference.get().baseView, ReleaseOwnerActivity.this);
                            }
                        });
                        break;
                    case R.id.lay_start_time:
                        MyUtils.ShowTimePicker(ReleaseOwnerActivity.this, new MyUtils.onCall() {
                            @Override
                            public void callBack(String time) {
                                reference.get().start_time.setText(time);
                                // Both the label and the field are set, because sendRelease checks
                                // startTime rather than the label.
                                reference.get().startTime = time;
                            }
                        });
                        break;
                    case R.id.lay_price:
                        reference.get().showAddPop("心里价位", "价格", new AddPopCallBack() {
                            @Override
                            public void callBack(String str) {
                                // Unlike quantity, this value is sent untrimmed as amt.
                                if (str != null && !"".equals(str))
                                    reference.get().price.setText(str);
                                MyUtils.closeKeybord(reference.get().baseView, ReleaseOwnerActivity.this);
                            }
                        });
                        break;
                    case R.id.release_ok:
                        reference.get().sendRelease();
                        break;
                }
            }
        }
    }

    /**
     * Checks, in this order, departure, destination, transport, start time, price and quantity;
     * the first one missing shows its toast and stops the send. Goods type and remark are
     * optional. In edit mode, for example, the prefilled form still stops at the departure check,
     * because address is only set by the place picker.
     */
    private void sendRelease() {
        if (address == null || address.length <= 0) {
            showToast("请选择出发地");
            return;
        } else if (address_end == null || address_end.length <= 0) {
            showToast("请选择到达地");
            return;
        } else if (car_type == null || "".equals(car_type)) {
            showToast("请选择运输条件");
            return;
        } else if (startTime == null || "".equals(startTime)) {
            showToast("请选择发货时间");
            return;
        } else if ("请输入".equals(price.getText().toString().trim()) || "".equals(price.getText().toString().trim())) {
            showToast("请输入价格");
            return;
        } else if ("请输入".equals(send_num.getText().toString().trim()) || "".equals(send_num.getText().toString().trim())) {
            showToast("请输入数量");
            return;
        }
        // New demands use the add endpoint; a non-null dataBean switches to the update endpoint
        // and adds that record's id and code.
        String reqUrl = "http://api.freight.example/goods/demand/need-add";
        if (dataBean != null) reqUrl = "http://api.freight.example/goods/infoManage/update-infoManage";
        RequestParams params = new RequestParams(reqUrl);
        if (dataBean != null) {
            params.addQueryStringParameter("id", "" + dataBean.getId());
            params.addQueryStringParameter("code", "" + dataBean.getCode());
        }
        params.addQueryStringParameter("goodsType",
                "请选择".equals(send_goodstype.getText().toString().trim()) || "".equals(send_goodstype.getText().toString().trim()) ? "" : send_goodstype.getText().toString());
        params.addQueryStringParameter("carSpecName", car_type);
        // Already guaranteed by the checks above; the array length decides which of the three
        // parts are added. For example, "P-C" sends outProvince and outCity but no outArea.
        if (address != null && address.length > 0) {
            params.addQueryStringParameter("outProvince", address[0]);
            if (address.length > 1)
                params.addQueryStringParameter("outCity", address[1]);
            if (address.length > 2)
                params.addQueryStringParameter("outArea", address[2]);
        }
        if (address_end != null && address_end.length > 0) {
            params.addQueryStringParameter("destProvince", address_end[0]);
            if (address_end.length > 1)
                params.addQueryStringParameter("destCity", address_end[1]);
            if (address_end.length > 2)
                params.addQueryStringParameter("destArea", address_end[2]);
        }
        // Quantity is sent as weight, trimmed, while amt and remark are sent as typed.
        params.addQueryStringParameter("weight", send_num.getText().toString().trim());
        params.addQueryStringParameter("startTime", startTime);
        params.addQueryStringParameter("amt", price.getText().toString());
        params.addQueryStringParameter("remark", remark.getText().toString());
        // The response is parsed as Result, and only the code "000000" counts as success. Other
        // codes show the server's msg. A parse exception is only printed, and a request failure is
        // only logged, so in both cases the user sees no toast.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result basebean = gson.fromJson(result, Result.class);
                    if ("000000".equals(basebean.getCode())) {
                        showToast("发布成功");
                        // Only a new demand goes on to CallCarActivity with type 1; both paths
                        // then close this screen.
                        if (dataBean == null) {//跳转我的车货源
                            Intent intent1 = new Intent(ReleaseOwnerActivity.this, CallCarActivity.class);
                            intent1.putExtra("type", 1);
                            startActivity(intent1);
                        }
                        finish();
                    } else {
                        showToast("" + basebean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and duration tracking, started here and paired with the end calls in onPause.
        MobclickAgent.onPageStart("ReleaseOwnerActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReleaseOwnerActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
