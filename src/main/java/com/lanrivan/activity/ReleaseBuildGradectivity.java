/*
 * Collects a grade-listing request and posts it to the server. Each row tap fills shared fields:
 * the variety and barn pickers return through onActivityResult, quantity comes from a numeric
 * popup, and the delivery day comes from a date picker built on first use. Those results land in
 * selectId, barnId, stock, qualityType and the send_time text. sendRelease reads them and sends
 * nothing until every required value is present. On a success code it opens the grade list and
 * closes this screen, while page analytics bracket the visible lifetime in onResume and onPause.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.BarnMoreListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.timepicker.DateTimePicker;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class ReleaseBuildGradectivity extends BaseActivity {
    /**
     * Request code for the barn picker; its result is handled in onActivityResult.
     */
    private static final int ADDRESS = 3;
    /**
     * Used both as the request code for the variety picker and as the default consignment value 1,
     * the quality_off choice.
     */
    private static final int TYPE = 1;
    private TextView send_address_get;
    ImageView prawn_img;
    TextView name, attention, address, phone;
    private RelativeLayout bran_lay;
    private TextView send_goodstype;
    private TextView send_num;
    private TextView send_time;
    private RadioButton quality_on, quality_off;
    private TextView quality_tv;
    /**
     * Sent as the consignment parameter: 0 when quality_on is checked, 1 otherwise, and 1 before
     * any radio change.
     */
    private int qualityType = TYPE;
    private DateTimePicker dateTimePicker1;
    private PopupWindow popupWindow;
    SimpleDateFormat format1;
    /**
     * date1 holds the last picked delivery day and is passed to show so the picker reopens on it.
     */
    Date date1, date2;
    /**
     * Barn code, set only by a successful barn pick; sendRelease refuses to send while it is null
     * or empty.
     */
    String barnId;
    private static final String TAG = ReleaseBuildGradectivity.class.getSimpleName();

    /**
     * Raw quantity text from the popup, without the unit suffix shown on screen.
     */
    private String stock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_release_build_grade);

        // 设置状态栏背景
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView = findViewById(R.id.baseView);
        View titleBase = findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        titleBase.setBackgroundColor(getResources().getColor(R.color.white));
        initView();

        // Hides the barn card until setBranData shows it after a pick.
        barnView();
    }

    private void barnView() {
        prawn_img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        attention = (TextView) findViewById(R.id.attention);
        address = (TextView) findViewById(R.id.address);
        phone = (TextView) findViewById(R.id.phone);

        bran_lay = (RelativeLayout) findViewById(R.id.bran_lay);
        // The card stays hidden until the picker returns a barn, and the attention label is never
        // shown on this screen.
        bran_lay.setVisibility(View.GONE);
        attention.setVisibility(View.GONE);
    }

    /**
     * The address line joins province, city, area and street with no separator and skips null or
     * empty parts, so province "A", null city, area "C" and street "D" show "ACD".
     */
    private void setBranData(BarnMoreListBean.DataBean.ListBean bean) {
        bran_lay.setVisibility(View.VISIBLE);
        StringBuffer sb = new StringBuffer();
        if (bean.getProvince() != null && !"".equals(bean.getProvince())) {
            sb.append(bean.getProvince());
        }
        if (bean.getCity() != null && !"".equals(bean.getCity())) {
            sb.append(bean.getCity());
        }
        if (bean.getArea() != null && !"".equals(bean.getArea())) {
            sb.append(bean.getArea());
        }
        if (bean.getAddress() != null && !"".equals(bean.getAddress())) {
            sb.append(bean.getAddress());
        }
        name.setText(bean.getNcName());
        address.setText(sb);
        phone.setText(bean.getPrincipalmobile());
    }

    /**
     * 初始化 主界面
     */
    private void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setOnClickListener(v -> finish());

        TextView tvtitle = (TextView) findViewById(R.id.title);
        tvtitle.setText(getResources().getString(R.string.build_grade));

        initBottomView();
    }


    /**
     * 页面底部投放显示
     */
    private void initBottomView() {
        send_goodstype = (TextView) findViewById(R.id.send_goodstype);
        send_num = (TextView) findViewById(R.id.send_num);
        send_address_get = (TextView) findViewById(R.id.send_address_get);
        send_time = (TextView) findViewById(R.id.send_time);
        // Prefilled from MyUtils.getDateForYMD; sendRelease accepts this text only if it is
        // non-empty and not the prompt text.
        send_time.setText(MyUtils.getDateForYMD(ReleaseBuildGradectivity.this));
        findViewById(R.id.lay_type).setOnClickListener(new MyOnclick());
        findViewById(R.id.lay_num).setOnClickListener(new MyOnclick());
        findViewById(R.id.release_lay_getadd).setOnClickListener(new MyOnclick());

        findViewById(R.id.lay_time).setOnClickListener(new MyOnclick());
        findViewById(R.id.release_lay_time).setOnClickListener(new MyOnclick());
        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick());

        quality_tv = (TextView) findViewById(R.id.quality_tv);
        quality_on = (RadioButton) findViewById(R.id.quality_on);
        quality_off = (RadioButton) findViewById(R.id.quality_off);
        RadioGroup quality_group = (RadioGroup) findViewById(R.id.quality_group);
        // Only the two known ids change qualityType; any other id leaves it as it was.
        quality_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.quality_on:
                        qualityType = 0;
                        break;
                    case R.id.quality_off:
                        qualityType = TYPE;
                        break;
                }
            }
        });

    }

    /**
     * 点击事件的回调
     */
    private class MyOnclick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Returns early when the base class's isCanClick rejects this view, so none of the
            // cases below run.
            if (!isCanClick(view)) {
                return;
            }
            switch (view.getId()) {
                case R.id.lay_type://品种
                    Intent intent = new Intent(ReleaseBuildGradectivity.this, ChangeTypeActivity.class);
                    intent.putExtra("type", "4");
                    // The chosen variety name and selectId come back through onActivityResult
                    // under request code TYPE.
                    startActivityForResult(intent, TYPE);
                    break;
                case R.id.lay_num://数量
                    // The popup validates the number before calling back; for example, input "50"
                    // shows "50斤" and stores "50" in stock.
                    showAddPop("数量", "数量", new AddPopCallBack() {
                        @Override
                        public void callBack(String str) {
                            send_num.setText(str + "斤");
                            stock = str;
                            MyUtils.closeKeybord(baseView, ReleaseBuildGradectivity.this);
                        }
                    });
                    break;
                case R.id.release_lay_getadd://农仓
                    Intent gradeIntent = new Intent(ReleaseBuildGradectivity.this, ChoiceGradeActivity.class);
                    gradeIntent.putExtra("type", "buy");
                    // The barn comes back as a parcelable bean in onActivityResult under ADDRESS.
                    startActivityForResult(gradeIntent, ADDRESS);
                    break;
                case R.id.lay_time://交货时间
                case R.id.release_lay_time://交货时间
                    // The picker is built on the first tap only and then reused, so later taps
                    // reopen it at date1.
                    if (dateTimePicker1 == null) {
                        initDatePicker();
                    }
                    dateTimePicker1.show(date1);
                    break;
                case R.id.release_ok:
                    sendRelease();
                    break;
            }
        }
    }


    /**
     * Variety spec id; -1 means none is chosen yet and blocks sendRelease.
     */
    private int selectId = -1;

    /*
       时间选择
    */
    private void initDatePicker() {

        // The same pattern formats the reserTime text: a four-digit year, then a two-digit month
        // and day, joined by dashes.
        format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Calendar calendar = Calendar.getInstance();
        // date1 starts at the current moment and is passed to the picker constructor along with
        // maxDate.
        date1 = calendar.getTime();
        date2 = calendar.getTime();
        // maxDate is built from year 2099 and handed to the picker as its upper bound.
        calendar.set(Calendar.YEAR, 2099);
        calendar.set(Calendar.MONTH, 12);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date maxDate = calendar.getTime();
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                .setTitle("选择年月日")
                .setCancelTextColor(Color.RED)
                .setOkTextColor(MyUtils.getColor(this, R.color.red))
                .setTitleTextColor(0xFF999999)
                .setSelectedTextColor(MyUtils.getColor(this, R.color.colorAccent))
                .setKeepLastSelected(true) // 保留上次的选择
                .setShowYMDHMLabel(true) // 显示年月日的标签
                .setShowType(DateTimePicker.ShowType.DAY);
        // Each pick replaces date1 and writes the formatted day into send_time, which is the text
        // sendRelease sends.
        dateTimePicker1 = new DateTimePicker(this, date ->
        {
            date1 = date;
            send_time.setText(format1.format(date));
        }, date1, maxDate, builder);
    }


    /**
     * Checks run in the order time, barn, quantity, variety; the first missing value shows its
     * prompt and nothing is sent.
     */
    private void sendRelease() {
        if (send_time.getText().toString() == null || "".equals(send_time.getText().toString())
                || "请选择".equals(send_time.getText().toString())) {
            showToast("请选择时间");
            return;
        }
        if (barnId == null || "".equals(barnId)) {
            showToast("请选择农仓");
            return;
        }
        if (stock == null || "".equals(stock)) {
            showToast("请输入数量");
            return;
        }

        if (selectId < 0) {
            showToast("请选择品种");
            return;
        }

        // All values go as query parameters on a POST, and weightUnit is fixed to the same suffix
        // shown for the quantity.
        RequestParams params = new RequestParams(HTTP_URL.ADD_GRADE);
        params.addQueryStringParameter("goodsSpecId", "" + selectId);
        params.addQueryStringParameter("ncCode", "" + barnId);
        params.addQueryStringParameter("weight", "" + stock);
        params.addQueryStringParameter("weightUnit", "斤");
        params.addQueryStringParameter("consignment", "" + qualityType);
        params.addQueryStringParameter("reserTime", "" + send_time.getText().toString());
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String s) {
                Log.d(TAG, s.toString());
                Gson gson = new Gson();
                try {
                    Result result = gson.fromJson(s, Result.class);
                    // Only code "000000" counts as success; any other code shows the server
                    // message, and a JSON parse failure is only printed, leaving the screen
                    // unchanged.
                    if ("000000".equals(result.getCode())) {
                        startActivity(new Intent(ReleaseBuildGradectivity.this, GradeActivity.class));
                        finish();
                    } else {
                        showToast("" + result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onfailed(String s) {
                // A network failure is only logged, and the user gets no toast.
                Log.d(TAG, s.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each request code is handled only for RESULT_OK with non-null data, so a cancelled
        // picker keeps the earlier values.
        if (requestCode == TYPE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String name = data.getStringExtra("data");
                    // A missing selectId extra yields 0, which passes the selectId < 0 check in
                    // sendRelease.
                    selectId = data.getIntExtra("selectId", 0);
                    send_goodstype.setText(name);
                }
            }

        }
        if (requestCode == ADDRESS) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    BarnMoreListBean.DataBean.ListBean bean = data.getParcelableExtra("data");
                    if (bean != null) {
                        setBranData(bean);
                        // barnId changes only when a bean arrives; a null bean shows a toast and
                        // keeps the previous barn.
                        barnId = bean.getNcCode();
                    } else {
                        showToast("选择的农仓异常");
                    }
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Receives the trimmed popup input once the OK button's checks pass.
     */
    public interface AddPopCallBack {
        void callBack(String str);

    }

    /**
     * Opens a full-screen input popup and dims the window to 0.8 alpha. A dismiss listener
     * restores alpha to 1 on every close, including Back.
     */
    private void showAddPop(String stringType, String string, AddPopCallBack createAnimation) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_new_tag, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView name = (TextView) view.findViewById(R.id.name);
        // Empty strings leave the layout's default title and label text.
        if (!"".equals(stringType)) {
            title.setText(stringType);
        }
        if (!"".equals(string)) {
            name.setText(string);
        }
        final EditText new_input = (EditText) view.findViewById(R.id.new_input);

        // Quantity mode shows a digits-only keyboard, hides the tag list and shows the unit label.
        if ("数量".equals(stringType)) {
            new_input.setInputType(InputType.TYPE_CLASS_NUMBER);
            view.findViewById(R.id.pop_tag_list).setVisibility(View.GONE);
            view.findViewById(R.id.unit).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation keys on the label argument, not the title. The input must parse as a
                // number above 0 and pass MyUtils.checkPrice, so "0" or "abc" is rejected and the
                // popup stays open.
                if ("数量".equals(string)) {


                    try {
                        if (Double.valueOf(new_input.getText().toString().trim()) <= 0) {
                            showToast("请输入单价");
                            return;
                        }
                        if (!MyUtils.checkPrice(new_input.getText().toString().trim())) {
                            showToast("输入有误，请重新输入");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请输入单价");
                        return;
                    }


                }
                // Closes the popup first, then hands the trimmed text to the callback and hides
                // the keyboard.
                popupWindow.dismiss();
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1f;
                getWindow().setAttributes(lp1);
                createAnimation.callBack(new_input.getText().toString().trim());
                MyUtils.closeKeybord(new_input, ReleaseBuildGradectivity.this);
            }
        });

        view.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1f;
                getWindow().setAttributes(lp1);
                MyUtils.closeKeybord(new_input, ReleaseBuildGradectivity.this);
            }
        });


        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1.0f;
            getWindow().setAttributes(lp1);
        });

        // Needing the input method together with adjust-resize lets the keyboard push the form up
        // instead of covering it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        /*设置popWindow可获取焦点*/
        popupWindow.setFocusable(true);
        // Anchored bottom-left with zero offset; at match-parent size the popup covers the whole
        // window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 友盟页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired by class name across onResume and onPause.
        MobclickAgent.onPageStart(ReleaseBuildGradectivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ReleaseBuildGradectivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

}
