/*
 * Collects a publishing form of up to three vehicles (plate, type and weight), a chosen company,
 * an area, up to three start-to-end routes and a remark, checks it, and posts it to a server.
 * onCreate builds the views, and initBottomView routes every clickable view to one MyOnclick
 * dispatcher that switches on the view id. The type slots open showAddPop, whose PopCallBack
 * writes the carSpecN and carWeightN fields. release_ok calls sendRelease, which reads those
 * fields, sendcompany and the visibility of the optional rows. When the launching intent carries
 * "changeData", dataBean is set and sendRelease sends to the update endpoint with the record's id
 * and code instead of the add endpoint.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ReleaseDriverActivity2 extends BaseActivity {

    /**
     * Used both as the log tag and as the analytics page name in onResume and onPause, so the two
     * page calls match.
     */
    private final static String TAG = ReleaseDriverActivity2.class.getSimpleName();

    /**
     * Four mutually exclusive company tabs; MyOnclick paints the tapped one red and the other
     * three gray, and stores its text in sendcompany.
     */
    private TextView    company1;
    private TextView    company2;
    private TextView    company3;
    private TextView    company4;
    private TextView    car_type;
    private TextView    car_type2;
    private TextView    car_type3;
    /**
     * Tapping addline reveals line_lay2, then line_lay3, and hides itself once both are visible;
     * addcar does the same for the vehicle rows.
     */
    private TextView    addline;
    private TextView    addcar;
    private TextView    allow_address;
    private ImageView   close2;
    private ImageView   close3;

    /**
     * Plate inputs for vehicle rows 1 to 3; rows 2 and 3 are read only while addcar_lay2 or
     * addcar_lay3 is visible.
     */
    private EditText    car_id;
    private EditText    car_id2;
    private EditText    car_id3;

    private ImageView   line_close2;
    private ImageView   line_close3;

    /**
     * Type chosen for each vehicle row, written only by that row's PopCallBack; null until the
     * popup confirms a weight, and sendRelease rejects a visible row whose value is still null or
     * empty.
     */
    private String      carSpec1;
    private String      carSpec2;
    private String      carSpec3;
    /**
     * Weight range for each vehicle row, set together with the matching carSpec field, so the two
     * are always either both null or both set.
     */
    private String      carWeight1;
    private String      carWeight2;
    private String      carWeight3;
    /**
     * Text of the last tapped company tab; stays null if no tab is tapped and is sent as the
     * company parameter without any check.
     */
    private String      sendcompany;
    private TextView    remark;
    private LinearLayout line_lay2;
    private LinearLayout line_lay3;
    /**
     * 车型
     * 普通车型
     * 冷藏车
     */
    String carTypeStr = "\u666e\u901a\u8f66";
    /**
     * Containers of vehicle rows 1 to 3; the visibility of rows 2 and 3 decides whether they are
     * checked and sent.
     */
    private LinearLayout addcar_lay;
    private LinearLayout addcar_lay2;
    private LinearLayout addcar_lay3;
    /**
     * City pickers for the three routes, row by row; each shows the picker's first two "-" parts,
     * and sendRelease rejects an empty one or one still holding a fixed string.
     */
    private TextView startadd1;
    private TextView startadd2;
    private TextView startadd3;
    private TextView endadd1;
    private TextView endadd2;
    private TextView endadd3;
    /**
     * Weight picked in the popup; empty means none picked, which makes btn_ok show a message
     * instead of calling back. As a field it keeps its value across popup openings.
     */
    String carWeightStr = "";

    /**
     * The popup currently shown; btn_ok dismisses it through this field, so a newer popup replaces
     * the reference.
     */
    private PopupWindow popupWindow;
    /**
     * Record to edit, taken from the intent; when non-null, sendRelease uses the update endpoint
     * and adds id and code.
     */
    private MsgManageListBean.DataBean.CarRentalBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the status bar with the theme color first; the tint manager below then sets a
        // white tint over it.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);

        setContentView(R.layout.activity_release_driver2);
        // barTintManager and baseView are fields of BaseActivity; the screen root and title bar
        // are painted white to match the tint.
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView = findViewById(R.id.baseView);
        View title = findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        title.setBackgroundColor(getResources().getColor(R.color.white));

        // Views are bound before the intent is read, so anything that fills the form from dataBean
        // finds non-null views.
        initView();
        // Read with the key "changeData"; a launch without it leaves dataBean null and the screen
        // in add mode.
        dataBean = getIntent().getParcelableExtra("changeData");
        if (dataBean != null)setBottomViewData();
    }

    /**
     * Binds the back button to finish, sets a fixed title string and then binds the form views.
     */
    private void initView() {
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(view -> finish());

        TextView textView = findViewById(R.id.title);
        textView.setText("\u5e38\u9a7b\u5730\u53d1\u5e03");


        initBottomView();
    }

    /**
     * Looks up every form view by id and gives each clickable one its own MyOnclick instance; they
     * all share the activity's fields, so one instance per view behaves like one shared listener.
     */
    private void initBottomView() {
        company1 = findViewById(R.id.company1);
        company2 = findViewById(R.id.company2);
        company3 = findViewById(R.id.company3);
        company4 = findViewById(R.id.company4);
        addcar = findViewById(R.id.addcar);
        car_id = findViewById(R.id.car_id);
        car_type = findViewById(R.id.car_type);
        addcar_lay = findViewById(R.id.addcar_lay);
        car_id2 = findViewById(R.id.car_id2);
        car_type2 = findViewById(R.id.car_type2);
        addcar_lay2 = findViewById(R.id.addcar_lay2);
        car_id3 = findViewById(R.id.car_id3);
        car_type3 = findViewById(R.id.car_type3);
        addcar_lay3 = findViewById(R.id.addcar_lay3);
        allow_address = findViewById(R.id.allow_address);

        addline = findViewById(R.id.addline);
        close2 = findViewById(R.id.close2);
        close3 = findViewById(R.id.close3);
        line_lay2 = findViewById(R.id.line_lay2);
        line_lay3 = findViewById(R.id.line_lay3);
        line_close2 = findViewById(R.id.line_close2);
        line_close3 = findViewById(R.id.line_close3);
        startadd1 = findViewById(R.id.startadd1);
        startadd2 = findViewById(R.id.startadd2);
        startadd3 = findViewById(R.id.startadd3);
        endadd1 = findViewById(R.id.endadd1);
        endadd2 = findViewById(R.id.endadd2);
        endadd3 = findViewById(R.id.endadd3);
        remark = findViewById(R.id.remark);

        company1.setOnClickListener(new MyOnclick());
        company2.setOnClickListener(new MyOnclick());
        company3.setOnClickListener(new MyOnclick());
        company4.setOnClickListener(new MyOnclick());
        car_type.setOnClickListener(new MyOnclick());
        car_type2.setOnClickListener(new MyOnclick());
        car_type3.setOnClickListener(new MyOnclick());
        addcar.setOnClickListener(new MyOnclick());
        close2.setOnClickListener(new MyOnclick());
        close3.setOnClickListener(new MyOnclick());
        addline.setOnClickListener(new MyOnclick());
        line_close2.setOnClickListener(new MyOnclick());
        line_close3.setOnClickListener(new MyOnclick());
        allow_address.setOnClickListener(new MyOnclick());

        startadd1.setOnClickListener(new MyOnclick());
        startadd2.setOnClickListener(new MyOnclick());
        startadd3.setOnClickListener(new MyOnclick());
        endadd1.setOnClickListener(new MyOnclick());
        endadd2.setOnClickListener(new MyOnclick());
        endadd3.setOnClickListener(new MyOnclick());
        // The submit button is not kept in a field; its clicks reach sendRelease through the
        // release_ok case.
        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick());
    }

    private void setBottomViewData() {

    }

    /**
     * 添加车辆
     */

    private void addViews() {
        View viewAdd = View.inflate(this, R.layout.item_addcar, null);
        EditText car_id = viewAdd.findViewById(R.id.carid);
        TextView car_type = viewAdd.findViewById(R.id.cartype);
        ImageView close = viewAdd.findViewById(R.id.close);
        addcar_lay.addView(viewAdd);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Receives the type and weight picked in the popup; showAddPop only calls it when a weight has
     * been picked.
     */
    public interface PopCallBack {
        void callBack(String carType, String carWeight);
    }

    /**
     * Shows a full-screen popup for picking one vehicle type out of two and one weight range out
     * of six, and dims the window to 0.8 alpha while it is open. The picks go into the carTypeStr
     * and carWeightStr fields, and btn_ok passes them to popCallBack. Since the fields are not
     * reset here, reopening the popup starts from the previous picks even though every button
     * starts unhighlighted.
     */
    private void showAddPop(PopCallBack popCallBack) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_car_type, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        TextView title = view.findViewById(R.id.title);
        TextView putongche = view.findViewById(R.id.putongche);
        TextView lengcangche = view.findViewById(R.id.lengcangche);
        // The two type buttons act as a toggle: the tapped one turns red with a red outline and
        // the other turns gray, then carTypeStr takes that button's fixed string.
        putongche.setOnClickListener(v -> {
            putongche.setTextColor(getResources().getColor(R.color.red));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            lengcangche.setTextColor(getResources().getColor(R.color.tvc75));
            lengcangche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            carTypeStr = "\u666e\u901a\u8f66";
        });
        lengcangche.setOnClickListener(v -> {
            putongche.setTextColor(getResources().getColor(R.color.tvc75));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            lengcangche.setTextColor(getResources().getColor(R.color.red));
            lengcangche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            carTypeStr = "\u51b7\u85cf\u8f66";
        });

        TextView weight1 = view.findViewById(R.id.weight1);
        TextView weight2 = view.findViewById(R.id.weight2);
        TextView weight3 = view.findViewById(R.id.weight3);
        TextView weight4 = view.findViewById(R.id.weight4);
        TextView weight5 = view.findViewById(R.id.weight5);
        TextView weight6 = view.findViewById(R.id.weight6);

        List<TextView> weightLists = new ArrayList<>();
        weightLists.add(weight1);
        weightLists.add(weight2);
        weightLists.add(weight3);
        weightLists.add(weight4);
        weightLists.add(weight5);
        weightLists.add(weight6);
        // Each of the six weight buttons paints itself red and the other five gray, then puts its
        // own range string in carWeightStr, so only the last tap counts. For example, tapping
        // weight2 and then weight4 leaves weight4 red and the 10-20 range stored.
        weight1.setOnClickListener(new View.OnClickListener() {//3吨以下
            @Override
            public void onClick(View v) {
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

                carWeightStr = "3\u5428\u4ee5\u4e0b";
            }
        });
        weight2.setOnClickListener(new View.OnClickListener() {//3-5吨
            @Override
            public void onClick(View v) {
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

                carWeightStr = "3-5\u5428";
            }
        });
        weight3.setOnClickListener(new View.OnClickListener() {//5-10吨
            @Override
            public void onClick(View v) {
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
                carWeightStr = "5-10\u5428";
            }
        });
        weight4.setOnClickListener(new View.OnClickListener() {//10-20吨
            @Override
            public void onClick(View v) {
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

                carWeightStr = "10-20\u5428";
            }
        });

        weight5.setOnClickListener(new View.OnClickListener() {//20-50吨
            @Override
            public void onClick(View v) {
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
                carWeightStr = "20-50\u5428";
            }
        });
        weight6.setOnClickListener(new View.OnClickListener() {//50吨以上
            @Override
            public void onClick(View v) {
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
                carWeightStr = "50\u5428\u4ee5\u4e0a";
            }
        });

        // Confirm handler: a null callback or an empty weight gives no callback, but the popup is
        // dismissed and the alpha restored in every case.
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(v -> {
            if (popCallBack != null) {
                // With no weight tapped yet, carWeightStr is still empty, so a message is shown
                // and the row's fields stay as they were.
                if (TextUtils.isEmpty(carWeightStr)) {
                    showToast("\u8bf7\u9009\u62e9\u8f66\u8f86\u4fe1\u606f");
                } else {
                    popCallBack.callBack(carTypeStr, carWeightStr);
                }
            }
            // Dismissing also fires the dismiss listener below, which sets the alpha to 1.0 again;
            // the explicit reset here gives the same result.
            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
        });
        // MATCH_PARENT in both directions makes the popup cover the whole window and sit over the
        // form.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the activity window while the popup is shown; both the confirm button and the
        // dismiss listener bring it back to 1.0.
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        // 设置 输入模式
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // ADJUST_RESIZE lets the popup resize when the soft keyboard opens instead of being
        // covered by it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击返回消失
        popupWindow.setFocusable(true);
        //在屏幕左下角显示
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // 监听 popupWindow 消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Restores full opacity however the popup closes, including a back press or an
                // outside touch allowed by setFocusable(true).
                windowAlpha(1.0f);
            }
        });
    }

    /**
     * Sets the activity window's alpha, where 1.0 is fully opaque; used only to undo the popup's
     * dimming.
     */
    private void windowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds the request, checks the form and posts it. Query parameters are added before the
     * checks, so a failed check simply returns and drops the unsent params. Checks run in a fixed
     * order (vehicle 1, visible vehicles 2 and 3, then routes), and only the first failure is
     * shown as a toast.
     */
    private void sendRelease() {
        String urlStr = "";
        // The endpoint depends only on whether dataBean was given in the intent: the update path
        // in edit mode, the add path otherwise.
        if (dataBean!=null)urlStr ="http://api.example/goods/infoManage/update-infoManage";
        else urlStr="http://api.example/goods/demand/rental-add" ;
        RequestParams params = new RequestParams(urlStr);
        if (dataBean!=null){
            // Edit mode sends the record's id and code as strings, so the server can find the
            // record to update.
            params.addQueryStringParameter("id",""+dataBean.getId());
            params.addQueryStringParameter("code",""+dataBean.getCode());
        }
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("name", "");
        // sendcompany is null when no company tab was tapped; it is passed to the request as it
        // is.
        params.addQueryStringParameter("company", sendcompany);
        // Vehicle 1 is always required: its plate must be non-empty and differ from a fixed
        // string, a type must have been picked, and MyUtils.checkVehicleNo must accept the plate.
        if ("".equals(car_id.getText().toString()) || "\u8bf7\u8f93\u5165\u8f66\u724c\u53f7".equals(car_id.getText().toString())) {
            showToast("\u8bf7\u8f93\u5165\u8f66\u724c\u53f7");
            return;
        } else if ("".equals(carSpec1) || carSpec1 == null) {
            showToast("\u8bf7\u9009\u62e9\u8f66\u8f86\u4fe1\u606f");
            return;
        } else if (!MyUtils.checkVehicleNo(car_id.getText().toString())) {
            showToast("\u8f66\u724c\u53f7\u683c\u5f0f\u6709\u8bef");
            return;
        }

        // Rows 2 and 3 go through the same three checks only while visible; a hidden row's old
        // input is neither checked nor sent.
        if (addcar_lay2.getVisibility() == View.VISIBLE) {
            if ("".equals(car_id2.getText().toString()) || "\u8bf7\u8f93\u5165\u8f66\u724c\u53f7".equals(car_id2.getText().toString())) {
                showToast("\u8bf7\u8f93\u5165\u8f66\u724c\u53f7");
                return;
            }
            if ("".equals(carSpec2) || carSpec2 == null) {
                showToast("\u8bf7\u9009\u62e9\u8f66\u8f86\u4fe1\u606f");
                return;
            }
            if (!MyUtils.checkVehicleNo(car_id2.getText().toString())) {
                showToast("\u8f66\u724c\u53f7\u683c\u5f0f\u6709\u8bef");
                return;
            }
        }
        if (addcar_lay3.getVisibility() == View.VISIBLE) {
            if ("".equals(car_id3.getText().toString()) || "\u8bf7\u8f93\u5165\u8f66\u724c\u53f7".equals(car_id3.getText().toString())) {
                showToast("\u8bf7\u8f93\u5165\u8f66\u724c\u53f7");
                return;
            }
            if ("".equals(carSpec3) || carSpec3 == null) {
                showToast("\u8bf7\u9009\u62e9\u8f66\u8f86\u4fe1\u606f");
                return;
            }
            if (!MyUtils.checkVehicleNo(car_id3.getText().toString())) {
                showToast("\u8f66\u724c\u53f7\u683c\u5f0f\u6709\u8bef");
                return;
            }
        }

        // Route 1 needs both ends picked; an empty city or one still showing a fixed string blocks
        // sending. Routes 2 and 3 are checked only while their rows are visible.
        if ("".equals(startadd1.getText().toString()) || "\u9009\u62e9\u57ce\u5e02".equals(startadd1.getText().toString())
                || "".equals(endadd1.getText().toString()) || "\u9009\u62e9\u57ce\u5e02".equals(endadd1.getText().toString())) {
            showToast("\u8bf7\u9009\u62e9\u8def\u7ebf");
            return;
        } else if (line_lay2.getVisibility()==View.VISIBLE&&
                ("".equals(startadd2.getText().toString()) || "\u9009\u62e9\u57ce\u5e02".equals(startadd2.getText().toString())
                || "".equals(endadd2.getText().toString()) || "\u9009\u62e9\u57ce\u5e02".equals(endadd2.getText().toString()))) {
            showToast("\u8bf7\u9009\u62e9\u8def\u7ebf");
            return;
        } else if (line_lay3.getVisibility()==View.VISIBLE&&
                ("".equals(startadd3.getText().toString()) || "\u9009\u62e9\u57ce\u5e02".equals(startadd3.getText().toString())
                || "".equals(endadd3.getText().toString()) || "\u9009\u62e9\u57ce\u5e02".equals(endadd3.getText().toString()))) {
            showToast("\u8bf7\u9009\u62e9\u8def\u7ebf");
            return;
        }

        // Each car is sent as "plate,type,weight". For example, plate X, the regular-truck type
        // and the 3-5 ton weight give "X,<type>,3-5<unit>". Every sent car has had its type and
        // weight chosen, as checked above.
        params.addQueryStringParameter("carInfo1", car_id.getText().toString() + "," + carSpec1 + "," + carWeight1);
        // Only visible rows add carInfo2 or carInfo3, matching the rows checked above.
        if (addcar_lay2.getVisibility() == View.VISIBLE)
            params.addQueryStringParameter("carInfo2", car_id2.getText().toString() + "," + carSpec2 + "," + carWeight2);
        if (addcar_lay3.getVisibility() == View.VISIBLE)
            params.addQueryStringParameter("carInfo3", car_id3.getText().toString() + "," + carSpec3 + "," + carWeight3);
        // The area is sent unchecked, so it may be empty or still hold its initial text.
        params.addQueryStringParameter("address", allow_address.getText().toString());
        // Each route is "start,end", where each end is the two-part picker text; for example "A-B"
        // and "C-D" give "A-B,C-D".
        params.addQueryStringParameter("route1", startadd1.getText().toString() + "," + endadd1.getText().toString());
        if (line_lay2.getVisibility() == View.VISIBLE)
            params.addQueryStringParameter("route2", startadd2.getText().toString() + "," + endadd2.getText().toString());
        if (line_lay3.getVisibility() == View.VISIBLE)
            params.addQueryStringParameter("route3", startadd3.getText().toString() + "," + endadd3.getText().toString());
        params.addQueryStringParameter("remark", remark.getText().toString());
        // Posted through HttpUtils; the callbacks update views and start an activity, so they are
        // relied on to run on the main thread.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                Result bean = null;
                try {
                    // The reply is parsed as Result; a malformed reply or a null bean throws
                    // inside the try and is only printed, so the user sees nothing.
                    bean = gson.fromJson(result, Result.class);
                    // Success is recognized by the code "000000" alone.
                    if ("000000".equals(bean.getCode())) {
                        showToast("\u53d1\u5e03\u6210\u529f");
                        // After a successful publish, CallCarActivity is opened with type 0 and
                        // this screen is finished, so back does not return to the filled form.
                        Intent intent = new Intent(ReleaseDriverActivity2.this, CallCarActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other code shows the server's message; the "" prefix turns a null
                        // message into the text "null" instead of passing null.
                        showToast(""+bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged; no message is shown and the form stays as it
                // is, ready to resend.
                Log.d(TAG, "error: " + error);
            }
        });
    }

    /**
     * 单击事件
     */
    private class MyOnclick implements View.OnClickListener {

        /**
         * Dispatches every form click by view id: company tabs, type slots, adding and closing
         * rows, city pickers and submit.
         */
        @Override
        public void onClick(View v) {
            // Drops a click when ClickUtils.isFastDoubleClick reports true for this view, so a
            // quick double tap does not open two popups or send twice.
            if (ClickUtils.isFastDoubleClick(v))return;
            switch (v.getId()) {
                // Each company case stores its tab's text and paints only that tab red, so
                // sendcompany and the highlighted tab stay in step.
                case R.id.company1:
                    sendcompany = company1.getText().toString();
                    company1.setTextColor(getResources().getColor(R.color.red));
                    company1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                    company2.setTextColor(getResources().getColor(R.color.tvc75));
                    company2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    company3.setTextColor(getResources().getColor(R.color.tvc75));
                    company3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    company4.setTextColor(getResources().getColor(R.color.tvc75));
                    company4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    break;
                case R.id.company2:
                    sendcompany = company2.getText().toString();
                    company2.setTextColor(getResources().getColor(R.color.red));
                    company2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                    company1.setTextColor(getResources().getColor(R.color.tvc75));
                    company1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    company3.setTextColor(getResources().getColor(R.color.tvc75));
                    company3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    company4.setTextColor(getResources().getColor(R.color.tvc75));
                    company4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    break;
                case R.id.company3:
                    sendcompany = company3.getText().toString();
                    company3.setTextColor(getResources().getColor(R.color.red));
                    company3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                    company1.setTextColor(getResources().getColor(R.color.tvc75));
                    company1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    company2.setTextColor(getResources().getColor(R.color.tvc75));
                    company2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    company4.setTextColor(getResources().getColor(R.color.tvc75));
                    company4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    break;
                case R.id.company4:
                    sendcompany = company4.getText().toString();
                    company4.setTextColor(getResources().getColor(R.color.red));
                    company4.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                    company1.setTextColor(getResources().getColor(R.color.tvc75));
                    company1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    company2.setTextColor(getResources().getColor(R.color.tvc75));
                    company2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    company3.setTextColor(getResources().getColor(R.color.tvc75));
                    company3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    break;
                // Each type slot opens the popup with its own callback that fills only that row's
                // label, carSpec and carWeight; for example, picking a type T with weight W on row
                // 2 shows "T W" and sets carSpec2 = T and carWeight2 = W.
                case R.id.car_type:
                    showAddPop(new PopCallBack() {
                        @Override
                        public void callBack(String carType, String carWeight) {
                            // showAddPop only calls back with a non-empty weight, so this check
                            // keeps the row unchanged in that case too.
                            if (carWeight != null && !"".equals(carWeight)) {
                                car_type.setText(carType + " " + carWeight);
                                carSpec1 = carType;
                                carWeight1 = carWeight;
                            }
                        }
                    });
                    break;
                case R.id.car_type2:
                    showAddPop(new PopCallBack() {
                        @Override
                        public void callBack(String carType, String carWeight) {
                            if (carWeight != null && !"".equals(carWeight)) {
                                car_type2.setText(carType + " " + carWeight);
                                carSpec2 = carType;
                                carWeight2 = carWeight;
                            }
                        }
                    });
                    break;
                case R.id.car_type3:
                    showAddPop(new PopCallBack() {
                        @Override
                        public void callBack(String carType, String carWeight) {
                            if (carWeight != null && !"".equals(carWeight)) {
                                car_type3.setText(carType + " " + carWeight);
                                carSpec3 = carType;
                                carWeight3 = carWeight;
                            }
                        }
                    });
                    break;
                // The first tap shows row 2. Once row 2 is visible, a tap shows row 3 and hides
                // the add button. If row 2 is closed while row 3 stays open, the next tap shows
                // row 2 again.
                case R.id.addcar:
                    if (addcar_lay2.getVisibility() != View.VISIBLE) {
                        addcar_lay2.setVisibility(View.VISIBLE);
                    } else if (addcar_lay2.getVisibility() == View.VISIBLE) {
                        addcar_lay3.setVisibility(View.VISIBLE);
                        addcar.setVisibility(View.GONE);
                    }
                    break;
                // Closing a row hides only that row and brings back the add button; its plate text
                // and carSpec or carWeight values stay and are sent again if the row reappears.
                case R.id.close2:
                    addcar_lay2.setVisibility(View.GONE);
                    addcar.setVisibility(View.VISIBLE);
                    break;
                case R.id.close3:
                    addcar_lay3.setVisibility(View.GONE);
                    addcar.setVisibility(View.VISIBLE);
                    break;
                // Routes 2 and 3 are revealed in the same order as vehicle rows: line_lay2 first,
                // then line_lay3 with addline hidden.
                case R.id.addline:
                    if (line_lay2.getVisibility() != View.VISIBLE) {
                        line_lay2.setVisibility(View.VISIBLE);
                    } else if (line_lay2.getVisibility() == View.VISIBLE) {
                        line_lay3.setVisibility(View.VISIBLE);
                        addline.setVisibility(View.GONE);
                    }
                    break;
                // Closing a route row hides it and shows addline again; its city texts are kept.
                case R.id.line_close2:
                    line_lay2.setVisibility(View.GONE);
                    addline.setVisibility(View.VISIBLE);
                    break;
                case R.id.line_close3:
                    line_lay3.setVisibility(View.GONE);
                    addline.setVisibility(View.VISIBLE);
                    break;
                // Every city picker uses MyUtils.initProvince with the same argument 2 and keeps
                // only the first two "-" parts of the result; for example "A-B-C" becomes "A-B". A
                // result with no "-" leaves the field unchanged.
                case R.id.allow_address:
                    MyUtils.initProvince(ReleaseDriverActivity2.this, 2, address -> {
                        String addr[] = address.split("-");
                        if (addr != null && addr.length > 1) {
                            allow_address.setText(addr[0] + "-" + addr[1]);
                        }
                    });
                    break;
                // Same handling as the area picker, writing into the start city of route 1; the
                // five cases below differ only in the target view.
                case R.id.startadd1://启运地
                    MyUtils.initProvince(ReleaseDriverActivity2.this, 2, address -> {
                        String addr[] = address.split("-");
                        if (addr != null && addr.length > 1) {
                            startadd1.setText(addr[0] + "-" + addr[1]);
                        }
                    });
                    break;
                case R.id.endadd1://目的地
                    MyUtils.initProvince(ReleaseDriverActivity2.this, 2, address -> {
                        String addr[] = address.split("-");
                        if (addr != null && addr.length > 1) {
                            endadd1.setText(addr[0] + "-" + addr[1]);
                        }
                    });
                    break;
                case R.id.startadd2://启运地2
                    MyUtils.initProvince(ReleaseDriverActivity2.this, 2, address -> {
                        String addr[] = address.split("-");
                        if (addr != null && addr.length > 1) {
                            startadd2.setText(addr[0] + "-" + addr[1]);
                        }
                    });
                    break;
                case R.id.endadd2://目的地2
                    MyUtils.initProvince(ReleaseDriverActivity2.this, 2, address -> {
                        String addr[] = address.split("-");
                        if (addr != null && addr.length > 1) {
                            endadd2.setText(addr[0] + "-" + addr[1]);
                        }
                    });
                    break;
                case R.id.startadd3://启运地3
                    MyUtils.initProvince(ReleaseDriverActivity2.this, 2, address -> {
                        String addr[] = address.split("-");
                        if (addr != null && addr.length > 1) {
                            startadd3.setText(addr[0] + "-" + addr[1]);
                        }
                    });
                    break;
                case R.id.endadd3://目的地3
                    MyUtils.initProvince(ReleaseDriverActivity2.this, 2, address -> {
                        String addr[] = address.split("-");
                        if (addr != null && addr.length > 1) {
                            endadd3.setText(addr[0] + "-" + addr[1]);
                        }
                    });
                    break;
                // Submit is routed through this dispatcher, so it is also covered by the
                // double-click guard above.
                case R.id.release_ok:
                    sendRelease();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page tracking under TAG; onPause ends it with the same name, so the two
        // must keep using the same string.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume and records the pause for session statistics.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

    }

}
