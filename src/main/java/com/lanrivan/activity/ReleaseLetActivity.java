/*
 * Publishes a new warehouse listing or edits an existing one. Each field is filled through a
 * pop-up or picker: a generic input pop-up for title, area and price, a three-choice pop-up for
 * the warehouse type, MyUtils' province picker for the region, and ChangeTypeActivity returning a
 * result for the goods type. The callbacks write into the TextViews, addressInfo and selectId,
 * which sendRelease later reads, validates and sends as query parameters. It posts to an add
 * endpoint or an update endpoint, depending on whether an existing listing arrived in the intent.
 * Both pop-ups share the single popupWindow field and dim the window while shown.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.MsgManageListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class ReleaseLetActivity extends BaseActivity {

    private final String TAG = "ReleaseLetActivity";
    /**
     * Request code for ChangeTypeActivity; onActivityResult accepts a result only when it comes
     * back with this code.
     */
    private static final int TYPE = 1;

    private TextView send_title, send_type, input_volume, address, send_wupin, price;
    private EditText address_info;
    /**
     * Province, city and area from the last picker result split on "-"; null until the picker is
     * used, and sendRelease refuses to submit while it is null or empty.
     */
    private String[] addressInfo;
    /**
     * Existing listing passed as the "changeData" extra; when non-null the screen is in edit mode:
     * fields are prefilled and the update endpoint is used with the listing's id and code.
     */
    private MsgManageListBean.DataBean.WharehouseInfoBean dataBean;
    /**
     * Holds whichever pop-up is open now; each showAddPop overload replaces it, and every dismiss
     * call in the listeners acts on this field.
     */
    private PopupWindow popupWindow;
    /**
     * Goods type id from ChangeTypeActivity; stays 0 until a pick succeeds and is sent as selectId
     * either way.
     */
    private int selectId;

    /**
     * Collects each entered value under a field key as the callbacks fire.
     */
    private Map<String, String> sendContent = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_release_let);
        baseView = findViewById(R.id.baseView);
        dataBean = getIntent().getParcelableExtra("changeData");
        initView();
        // Prefill runs only after initView, since setBottomViewData writes into the views that
        // initBottomView looks up.
        if (dataBean != null) {
            setBottomViewData();
        }
    }

    private void initView() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.title)).setText("我是库主");
        initBottomView();
    }


    private void initBottomView() {

        send_title = (TextView) findViewById(R.id.send_title);
        send_type = (TextView) findViewById(R.id.send_type);
        input_volume = (TextView) findViewById(R.id.input_volume);
        address = (TextView) findViewById(R.id.address);
        address_info = findViewById(R.id.address_info);
        send_wupin = (TextView) findViewById(R.id.send_wupin);
        price = (TextView) findViewById(R.id.price);

        send_title.setOnClickListener(new MyOnclick());
        send_type.setOnClickListener(new MyOnclick());
        input_volume.setOnClickListener(new MyOnclick());
        findViewById(R.id.lay_price).setOnClickListener(new MyOnclick());
        address.setOnClickListener(new MyOnclick());
        send_wupin.setOnClickListener(new MyOnclick());
        // One listener class serves every clickable field; its onClick dispatches on the view id.
        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick());

    }

    /**
     * Prefill for edit mode. The address is shown as one concatenated string, but addressInfo is
     * not filled here, so sendRelease still asks for an address pick before an edited listing can
     * be submitted; the goods type label and detail address are left as the layout has them.
     */
    private void setBottomViewData() {
        send_title.setText(dataBean.getTitle());
        send_type.setText(dataBean.getSpecName());
        input_volume.setText(dataBean.getSpace());
        price.setText(dataBean.getPrice());
        address.setText(dataBean.getProvince() + dataBean.getCity() + dataBean.getArea() + dataBean.getAddress());
    }

    private class MyOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Acts only when ClickUtils.isFastDoubleClick returns false for this view.
            if (!ClickUtils.isFastDoubleClick(v)) {

                switch (v.getId()) {
                    case R.id.send_title:
                        //输入标题
                        showAddPop("标题", "标题", callBack -> {
                            if (callBack != null && !"".equals(callBack)) {
                                send_title.setText(callBack);
                                sendContent.put("title", callBack);
                                MyUtils.closeKeybord(baseView, ReleaseLetActivity.this);
                            }
                        });
                        break;
                    case R.id.send_type:
                        //输入仓库类型
                        showAddPop((position, callBack) -> {
                            if (callBack != null && !"".equals(callBack)) {
                                send_type.setText(callBack);
                                sendContent.put("type", callBack);
                            }
                        });
                        break;
                    case R.id.input_volume:
                        //需要面积
                        showAddPop("需要面积", "面积", callBack -> {
                            if (callBack != null && !"".equals(callBack)) {
                                input_volume.setText(callBack);
                                sendContent.put("volume", callBack);
                                MyUtils.closeKeybord(baseView, ReleaseLetActivity.this);
                            }
                        });
                        break;

                    case R.id.lay_price:
                        //单价
                        showAddPop("单价", "单价", callBack -> {
                            if (callBack != null && !"".equals(callBack)) {
                                price.setText(callBack);
                                sendContent.put("time", callBack);
                                MyUtils.closeKeybord(baseView, ReleaseLetActivity.this);
                            }
                        });
                        break;
                    case R.id.address:
                        //地址
                        MyUtils.initProvince(ReleaseLetActivity.this, 3, callBack -> {
                            address.setText(callBack);
                            String[] split = callBack.split("-");
                            addressInfo = split;
                            sendContent.put("address", callBack);
                        });
                        break;

                    case R.id.send_wupin:
                        //类型
                        Intent intent1 = new Intent(ReleaseLetActivity.this, ChangeTypeActivity.class);
                        // The chosen type comes back through onActivityResult under request code
                        // TYPE.
                        startActivityForResult(intent1, TYPE);
                        break;
                    case R.id.release_ok:
                        sendRelease();
                        break;
                }
            }
        }
    }

    /**
     * Validates in display order and stops at the first problem with a toast: title, warehouse
     * type, area, price, picked address, then detail address. The goods type is not checked, so
     * selectId 0 can be sent.
     */
    private void sendRelease() {
        if ("".equals(send_title.getText().toString().trim())) {
            showToast("请输入标题");
            return;
        }

        if ("".equals(send_type.getText().toString().trim())) {
            showToast("请选择仓库类型");
            return;
        }

        if ("".equals(input_volume.getText().toString().trim())) {
            showToast("请输入面积");
            return;
        }
        if ("".equals(price.getText().toString().trim())) {
            showToast("请输入单价");
            return;
        }

        if (addressInfo == null || addressInfo.length <= 0) {
            showToast("请选择地址");
            return;
        }

        // The detail field is also rejected when its text equals the prompt string itself.
        if (address_info == null || "".equals(address_info.getText().toString().trim()) || "请输入详细地址".equals(address_info.getText().toString().trim())) {
            showToast("请输入详细地址");
            return;
        }

        String url = "";
        // Edit mode posts to the update endpoint and adds the listing's id and code; a new listing
        // goes to the add endpoint.
        if (dataBean != null) {
            url = "http://www.shop.example/goods/infoManage/update-infoManage";
        } else {
            url = "http://www.shop.example/goods/wharehouse/wharehouse-add";
        }
        RequestParams params = new RequestParams(url);
        if (dataBean != null) {
            params.addQueryStringParameter("id", "" + dataBean.getId());
            params.addQueryStringParameter("code", "" + dataBean.getCode());
        }

        params.addQueryStringParameter("title", send_title.getText().toString().trim());


        // The check above already ensures at least one part; city and area are added only when the
        // split produced them, so a two-part result such as "P-C" sends no area.
        if (addressInfo != null && addressInfo.length > 0) {
            params.addQueryStringParameter("province", addressInfo[0]);
            if (addressInfo.length > 1) {
                params.addQueryStringParameter("city", addressInfo[1]);
            }
            if (addressInfo.length > 2) {
                params.addQueryStringParameter("area", addressInfo[2]);
            }
        }
        params.addQueryStringParameter("address", address_info.getText().toString().trim() + "");

        params.addQueryStringParameter("space", input_volume.getText().toString().trim());
        params.addQueryStringParameter("specName", send_type.getText().toString().trim());

        params.addQueryStringParameter("remark", "1");
        params.addQueryStringParameter("selectId", selectId + "");
        params.addQueryStringParameter("time", "");
        params.addQueryStringParameter("price", price.getText().toString().trim() + "");


        // On result code "000000", a new listing opens WarehouseLeaseActivity with type 1 before
        // this screen finishes, while an edit just finishes back to the caller; any other code
        // shows the server message. Parse errors and network failures are only logged, with no
        // toast.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result resu = gson.fromJson(result, Result.class);
                    if ("000000".equals(resu.getCode())) {
                        showToast("发布成功");
                        if (dataBean == null) {
                            Intent intent = new Intent(ReleaseLetActivity.this, WarehouseLeaseActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        // Appending "" turns a null message into the text "null" rather than
                        // passing null to showToast.
                        showToast(resu.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick leaves selectId and the label unchanged.
        if (requestCode == TYPE && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("data");
            selectId = data.getIntExtra("selectId", 0);
            send_wupin.setText(result);
            sendContent.put("goos_type", selectId + "");
        }
        // super is called after handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Three-choice warehouse-type pop-up. Tapping a choice highlights it red, greys the other two,
     * reports its position and label, dismisses the pop-up and restores full window opacity. The
     * highlight is rebuilt on each call, so no earlier choice is marked when it reopens.
     */
    private void showAddPop(PopCallBack back) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_transport, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        TextView tv_title = (TextView) contentView.findViewById(R.id.title);
        TextView tv1 = (TextView) contentView.findViewById(R.id.putongche);
        TextView tv2 = (TextView) contentView.findViewById(R.id.hengwenche);
        TextView tv3 = (TextView) contentView.findViewById(R.id.yunshuche);
        tv_title.setText("仓库类型");
        tv1.setText("普通库");
        tv2.setText("恒温库");
        tv3.setText("冷冻库");

        tv1.setOnClickListener(v -> {
            tv1.setTextColor(getResources().getColor(R.color.red));
            tv1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            tv2.setTextColor(getResources().getColor(R.color.tvc75));
            tv2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            tv3.setTextColor(getResources().getColor(R.color.tvc75));
            tv3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            if (back != null) {
                back.callBack(1, "普通库");
            }

            // dismiss also fires the dismiss listener set below, which restores alpha too, so the
            // following lines repeat that step.
            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
        });

        tv2.setOnClickListener(v -> {
            tv1.setTextColor(getResources().getColor(R.color.tvc75));
            tv1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));

            tv2.setTextColor(getResources().getColor(R.color.red));
            tv2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));

            tv3.setTextColor(getResources().getColor(R.color.tvc75));
            tv3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));

            if (back != null) {
                back.callBack(2, "恒温库");
            }

            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
        });

        tv3.setOnClickListener(v -> {
            tv1.setTextColor(getResources().getColor(R.color.tvc75));
            tv1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            tv2.setTextColor(getResources().getColor(R.color.tvc75));
            tv2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));

            tv3.setTextColor(getResources().getColor(R.color.red));
            tv3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));

            if (back != null) {
                back.callBack(3, "冷冻库");
            }

            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
        });

        // Full-screen window so its content covers the activity; it is shown at the bottom-left
        // with no offset.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // Dims the activity window to 0.8 while the pop-up is open; the dismiss listener brings it
        // back to 1.0 on every dismiss path.
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
        // Lets the soft keyboard show and resize the content, as the text-input pop-up that uses
        // the same settings needs.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Generic single-value input pop-up. Title and hint replace the layout text only when
     * non-empty. The input is limited to numbers when title is "单价" or hint is "面积" or "天数", and
     * the callback receives the trimmed text once OK passes its checks.
     */
    private void showAddPop(String title, String hint, AddPopCallBack back) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_new_tag, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        TextView tv_title = (TextView) contentView.findViewById(R.id.title);
        TextView tv_name = (TextView) contentView.findViewById(R.id.name);
        if (!"".equals(title)) {
            tv_title.setText(title);
        }
        if (!"".equals(hint)) {
            tv_name.setText(hint);
        }
        EditText new_input = (EditText) contentView.findViewById(R.id.new_input);
        // The tag list in this shared layout is hidden; only the free-text input is used.
        contentView.findViewById(R.id.pop_tag_list).setVisibility(View.GONE);

        if ("单价".equals(title)) {
            // No decimal flag is set, so the numeric keyboard offers whole numbers.
            new_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if ("面积".equals(hint) || "天数".equals(hint)) {
            new_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        contentView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // 非数字输入（如标题）只提示，仍会提交
            try {
                // For numeric input, a value like "0" or "-5" stops here with a toast and keeps
                // the pop-up open; a value like "12" then goes to MyUtils.checkPrice, and a false
                // result also keeps it open. Text that fails to parse falls into the catch.
                double vlaue = Double.valueOf(new_input.getText().toString().trim());
                if (vlaue <= 0) {
                    showToast("请输入准确数字");
                    return;
                }
                if (!MyUtils.checkPrice(new_input.getText().toString().trim())) {
                    showToast("输入有误，请重新输入");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("请输入准确数字");
            }

            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
            // The callback runs after the window is restored and receives the trimmed text, which
            // may be empty or non-numeric.
            back.callBack(new_input.getText().toString().trim());
        });

        // Cancel closes without calling the callback, so the field keeps its old value.
        contentView.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }


    /**
     * position is 1, 2 or 3 for the three warehouse types, in the order they are laid out.
     */
    public interface PopCallBack {
        public void callBack(int position, String content);
    }

    public interface AddPopCallBack {
        public void callBack(String content);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page name for the start/end pair reported in onResume and onPause.
        String className = ReleaseLetActivity.class.getSimpleName();
        MobclickAgent.onPageStart(className); //统计页面
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        String className = ReleaseLetActivity.class.getSimpleName();
        MobclickAgent.onPageEnd(className); //统计页面
        MobclickAgent.onPause(this);
    }
}
