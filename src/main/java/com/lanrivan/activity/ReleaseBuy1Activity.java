/*
 * Builds and submits a pre-purchase (buy) listing from a form whose rows each collect one value.
 * These values are a title, variety, origin, specs, quantity, price, time, lead time, receiving
 * address, an optional warehouse, quality check, deposit rate, pickup choice and supplementary
 * text. Some rows open a child activity with startActivityForResult, and onActivityResult stores
 * the answer in fields such as selectId, goodsSpecs, addressData and barnId. Other rows open a
 * bottom PopupWindow whose callback fills fields such as price, stock, address and canGetTime.
 * Every popup is kept in the one shared popupWindow field, dims the window to 0.8 alpha while
 * shown and restores 1.0 when closed. On creation the quality-check notice and the default
 * receiving address are fetched in the background, and sendRelease later checks the collected
 * fields in a fixed order before posting them.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.AddressBean;
import com.lanrivan.bean.BarnMoreListBean;
import com.lanrivan.bean.GetTimeTypeBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.SpeciBean;
import com.lanrivan.bean.UnitsBean;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.CollapsibleTextView;
import com.lanrivan.view.MyWheelView;
import com.lanrivan.view.timepicker.DateTimePicker;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 发布预购
 */
public class ReleaseBuy1Activity extends BaseActivity {

    /**
     * Log tag used by every network callback in this activity.
     */
    private static final String TAG = "ReleaseBuy1Activity";
    private EditText send_title;
    private EditText send_ps;
    private TextView send_goodstype;
    private TextView send_address;
    private TextView send_spec;
    private TextView send_num;
    private TextView send_address_get;
    private TextView send_price;
    /**
     * Shared by every popup in this activity, so each show method overwrites it and only the most
     * recently shown popup can be dismissed through it; onDestroy dismisses whatever it still
     * holds.
     */
    private PopupWindow popupWindow;
    private TextView send_time;
    private TextView send_gettime;
    TextView name;
    TextView phone;

    /**
     * dateTimePicker1 and dateTimePicker2 back the two rows of the time popup built by
     * showTimePop; dateTimePicker3 is rebuilt by chioceTime on every tap of the time rows.
     */
    private DateTimePicker dateTimePicker1;
    private DateTimePicker dateTimePicker2;
    private DateTimePicker dateTimePicker3;
    /**
     * Labels inside the time popup; both are formatted with a date-only pattern, so currentTime
     * also shows a date.
     */
    private TextView currentDate;
    private TextView currentTime;
    /**
     * date1 and date2 are the initial selections handed to the two popup pickers, and date3 is set
     * to the moment chioceTime runs.
     */
    Date date1;
    Date date2;
    Date date3;
    /**
     * Both formats use the same yyyy-MM-dd pattern and are assigned in initDatePicker.
     */
    SimpleDateFormat format1;
    SimpleDateFormat format2;
    private RadioButton quality_on;
    private RadioButton quality_off;
    private TextView quality_tv;
    private ImageView agree_img;
    private RadioButton rate_rb1;
    private RadioButton rate_rb2;
    private RadioButton rate_rb3;
    private TextView wuliu_argment;
    private RadioButton ziti_on;
    private RadioButton ziti_off;
    private CollapsibleTextView send_hint;
    private RelativeLayout lay_get;
    private RelativeLayout bran_lay;

    /**
     * ncCode of the chosen warehouse; the cancel button sets it to an empty string, and
     * sendRelease sends an empty string when it is null.
     */
    String barnId;
    /**
     * Receiving address: getAddressData fills it with the first saved address, a later ADDRESS
     * result replaces it, and sendRelease refuses to post while it is null.
     */
    private AddressBean.DataBean addressData;
    /**
     * Variety id returned by ChangeTypeActivity; 0 means nothing chosen yet, which blocks both the
     * spec row and sendRelease.
     */
    private int selectId;
    /**
     * Spec codes from SpecifActivity, joined by MyUtils.listToString and sent as goodsSpecs.
     */
    private String goodsSpecs;
    private RelativeLayout agree_lay;
    private EditText send_num2;
    private TextView zhijian_agreement;

    /**
     * Request codes that let onActivityResult tell which child activity answered.
     */
    private static final int SPECIF = 2;
    private static final int TYPE = 1;
    private static final int ADDRESS = 3;
    private static final int BEAN_ADDRESS = 4;
    ImageView prawn_img;
    TextView attention;
    TextView prawnAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar color and content view are set first so that the views looked up below
        // exist.
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_release_buy);
        // baseView and barTintManager come from BaseActivity; the title bar, its tint and the page
        // background are all switched to white here.
        baseView = findViewById(R.id.baseView);
        View viewById = findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        viewById.setBackgroundColor(getResources().getColor(R.color.white));
        // Starts the asynchronous fetch of the quality-check notice; its callback only writes
        // qualityValue, so it does not need the views bound below.
        getZhijianPrice();
        initView();
        barnView();
        // Started last so that send_address_get, which its callback writes, is already bound by
        // initBottomView.
        getAddressData();
    }

    TextView send_address_bran;

    /**
     * Fetches the unit dictionary and reports through unitCallBack. success fires only for a
     * matching code with a non-empty list, so a matching code with an empty list calls neither
     * method. A parse exception is printed and also calls neither, while a network failure calls
     * error with the failure text.
     */
    private void getUnitsData(final unitCallBack unitCallBack) {
        RequestParams requestParams = new RequestParams("https://www.farm-market.example/sy/dict/units-get");
        HttpUtils.getHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Gson gson = new Gson();
                try {
                    UnitsBean unitsBean = gson.fromJson(result, UnitsBean.class);
                    // The response is treated as valid only when its code equals "000000"; any
                    // other code passes the server message to error.
                    if ("000000".equals(unitsBean.getCode())) {
                        if (unitsBean.getData() != null && unitsBean.getData().size() > 0) {
                            if (unitCallBack != null) {
                                unitCallBack.success(unitsBean.getData());
                            }
                        }
                    } else {
                        if (unitCallBack != null) {
                            unitCallBack.error(unitsBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
                if (unitCallBack != null) {
                    unitCallBack.error(ex);
                }
            }
        });
    }

    /**
     * Binds the warehouse card, which stays hidden until a warehouse is chosen through the
     * BEAN_ADDRESS result.
     */
    private void barnView() {
        prawn_img = ((ImageView) findViewById(R.id.img));
        name = ((TextView) findViewById(R.id.name));
        attention = ((TextView) findViewById(R.id.attention));
        prawnAddress = ((TextView) findViewById(R.id.address));
        phone = ((TextView) findViewById(R.id.phone));
        bran_lay = ((RelativeLayout) findViewById(R.id.bran_lay));
        bran_lay.setVisibility(View.GONE);
        // The attention view is relabeled so it acts as the card's cancel button, which MyOnclick
        // handles by clearing barnId.
        attention.setText("取消");
        send_address_bran = ((TextView) findViewById(R.id.send_address_bran));
        findViewById(R.id.release_lay_bran).setOnClickListener(new MyOnclick(this));
        attention.setOnClickListener(new MyOnclick(this));
    }

    /**
     * Shows the warehouse card and fills its name, phone and address. The address joins province,
     * city, area and street address with no separators, skipping any part that is null or empty;
     * for example the parts "P", "C", "" and "A" give "PCA".
     */
    private void setBranData(BarnMoreListBean.DataBean.ListBean dataBean) {
        bran_lay.setVisibility(View.VISIBLE);
        StringBuffer stringBuffer = new StringBuffer();
        if (dataBean.getProvince() != null && !"".equals(dataBean.getProvince())) {
            stringBuffer.append(dataBean.getProvince());
        }
        if (dataBean.getCity() != null && !"".equals(dataBean.getCity())) {
            stringBuffer.append(dataBean.getCity());
        }
        if (dataBean.getArea() != null && !"".equals(dataBean.getArea())) {
            stringBuffer.append(dataBean.getArea());
        }
        if (dataBean.getAddress() != null && !"".equals(dataBean.getAddress())) {
            stringBuffer.append(dataBean.getAddress());
        }
        name.setText(dataBean.getNcName());
        prawnAddress.setText(stringBuffer);
        phone.setText(dataBean.getPrincipalmobile());
    }

    /**
     * The back button simply finishes the activity, so nothing entered on the form is kept.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("预购");
        initBottomView();
    }

    /**
     * Binds every form view and gives each clickable row its own MyOnclick instance, so all row
     * clicks are routed through the one switch in MyOnclick.onClick.
     */
    private void initBottomView() {
        send_title = ((EditText) findViewById(R.id.send_title));
        send_ps = ((EditText) findViewById(R.id.send_ps));
        send_goodstype = ((TextView) findViewById(R.id.send_goodstype));
        send_address = ((TextView) findViewById(R.id.send_address));
        send_spec = ((TextView) findViewById(R.id.send_spec));
        send_num = ((TextView) findViewById(R.id.send_num));
        send_num2 = ((EditText) findViewById(R.id.send_num2));
        send_address_get = ((TextView) findViewById(R.id.send_address_get));
        send_price = ((TextView) findViewById(R.id.send_price));
        send_time = ((TextView) findViewById(R.id.send_time));
        wuliu_argment = ((TextView) findViewById(R.id.wuliu_argment));
        agree_img = ((ImageView) findViewById(R.id.agree_img));
        agree_lay = ((RelativeLayout) findViewById(R.id.agree_lay));
        send_gettime = ((TextView) findViewById(R.id.send_gettime));
        lay_get = ((RelativeLayout) findViewById(R.id.lay_get));
        zhijian_agreement = ((TextView) findViewById(R.id.zhijian_agreement));
        // Both agree_lay and agree_img get listeners, so a tap on either toggles the same
        // agreement state.
        zhijian_agreement.setOnClickListener(new MyOnclick(this));
        findViewById(R.id.agree_lay).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.agree_img).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.wuliu_argment).setOnClickListener(new MyOnclick(this));
        send_gettime.setOnClickListener(new MyOnclick(this));
        lay_get.setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_type).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_address).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_spec).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_num).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_lay_getadd).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_price).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_lay_price).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_time).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_lay_supplier).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick(this));
        quality_tv = ((TextView) findViewById(R.id.quality_tv));
        quality_on = ((RadioButton) findViewById(R.id.quality_on));
        quality_off = ((RadioButton) findViewById(R.id.quality_off));
        // The default check matches qualityType's initial value of 1. Because it is set before the
        // listener is attached, the listener does not run for it, and quality_tv keeps its layout
        // text until the user switches.
        quality_on.setChecked(true);
        ((RadioGroup) findViewById(R.id.quality_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.quality_on:
                        // qualityValue comes from getZhijianPrice; until that response arrives the
                        // built-in notice text is shown instead.
                        qualityType = 1;
                        quality_tv.setText(qualityValue == null ? "平台质检服务，是为了解决定损问题，收费标准为1元/斤，会在支付尾款时收取" : qualityValue);
                        break;
                    case R.id.quality_off:
                        // Turning the check off sets qualityType to 0, which sendRelease sends as
                        // the quality parameter.
                        qualityType = 0;
                        quality_tv.setText("不质检，买卖双方交割协商一致，诚信交易。小提示:可以通过消息保存记录。");
                        break;
                }
            }
        });
        rate_rb1 = ((RadioButton) findViewById(R.id.rate_rb1));
        rate_rb2 = ((RadioButton) findViewById(R.id.rate_rb2));
        rate_rb3 = ((RadioButton) findViewById(R.id.rate_rb3));
        // The default check matches rate's initial value of "0.1"; the listener is attached
        // afterwards, so it only fires on real changes.
        rate_rb1.setChecked(true);
        ((RadioGroup) findViewById(R.id.rate_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rate_rb1:
                        // The deposit ratio is kept as text and sent to the server exactly as
                        // written here.
                        rate = "0.1";
                        break;
                    case R.id.rate_rb2:
                        rate = "0.2";
                        break;
                    case R.id.rate_rb3:
                        rate = "0.3";
                        break;
                }
            }
        });
        ziti_on = ((RadioButton) findViewById(R.id.ziti_on));
        ziti_off = ((RadioButton) findViewById(R.id.ziti_off));
        // The default check matches zitiType's initial value of 1, which sendRelease sends as the
        // mention parameter.
        ziti_on.setChecked(true);
        ((RadioGroup) findViewById(R.id.ziti_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ziti_on:
                        zitiType = 1;
                        break;
                    case R.id.ziti_off:
                        zitiType = 0;
                        break;
                }
            }
        });
        // send_hint shows a collapsible template for the supplementary text, and send_ps is the
        // editor that replaces it.
        send_hint = ((CollapsibleTextView) findViewById(R.id.send_hint));
        send_hint.setDesc(getResources().getString(R.string.hint_send_buy),
                TextView.BufferType.NORMAL);
        // A tap swaps the template for the editor; the TextWatcher below swaps them back whenever
        // the editor becomes blank.
        send_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_hint.setVisibility(View.GONE);
                send_ps.setVisibility(View.VISIBLE);
            }
        });

        send_hint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press copies the full template string to the clipboard so the user can
                // paste it into the editor and fill it in.
                MyUtils.copy(getResources().getString(R.string.hint_send_buy), ReleaseBuy1Activity.this);
                showToast("已复制模板至剪贴板");
                return true;
            }
        });

        send_ps.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so whitespace-only input counts as empty, hides the editor
                // and brings the template back.
                if (send_ps.getText().toString().trim().length() == 0) {
                    send_ps.setVisibility(View.GONE);
                    send_hint.setVisibility(View.VISIBLE);
                } else {
                    // Non-empty text forces the editor visible only when it is not already, so
                    // ordinary typing causes no visibility changes.
                    if (send_ps.getVisibility() != View.VISIBLE) {
                        send_ps.setVisibility(View.VISIBLE);
                        send_hint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows a popup with separate date and time rows backed by dateTimePicker1 and
     * dateTimePicker2. OK writes "D1--D2" to send_time and stores the two labels as startTime and
     * endTime. Unlike the other show methods, it dismisses any popup already held in popupWindow
     * before creating a new one.
     */
    private void showTimePop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_timepicker, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        // These labels must be assigned before initDatePicker runs, because that method writes the
        // current date into both of them.
        currentDate = ((TextView) inflate.findViewById(R.id.currentDate));
        currentTime = ((TextView) inflate.findViewById(R.id.currentTime));
        initDatePicker();
        inflate.findViewById(R.id.selectDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker opens on its last confirmed date, since its confirm listener stores
                // the chosen value back into date1 or date2.
                dateTimePicker1.show(date1);
            }
        });
        inflate.findViewById(R.id.selectTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimePicker2.show(date2);
            }
        });
        // OK restores full window brightness, closes the popup and copies both labels into the
        // form.
        inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                //当时按了弹窗，背景就还原，不变暗
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
                // With the labels "D1" and "D2" the row shows "D1--D2", while startTime becomes
                // "D1" and endTime becomes "D2".
                send_time.setText(currentDate.getText().toString().trim() + "--" + currentTime.getText().toString().trim());
                startTime = currentDate.getText().toString().trim();
                endTime = currentTime.getText().toString().trim();
                MyUtils.closeKeybord(inflate, ReleaseBuy1Activity.this);
            }
        });
        inflate.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                //当时按了弹窗，背景就还原，不变暗
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
                MyUtils.closeKeybord(inflate, ReleaseBuy1Activity.this);
            }
        });
        // Any popup still held is dismissed and released first, so two time popups never stack.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // The popup fills the screen, the window behind it is dimmed to 0.8 alpha, and the popup
        // takes focus with the soft keyboard resizing it.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        //设置窗口显示位置 底部
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Rebuilds dateTimePicker3 on every call, so its lower bound is always one hour after the tap:
     * 1 * 60 * 60 * 1000 = 3,600,000 ms are added to the current time. date3, the initial
     * selection, is set to the current moment.
     */
    private void chioceTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar now = Calendar.getInstance();
        Date defaultDate = now.getTime();
        date3 = now.getTime();
        Date minDate = new Date(defaultDate.getTime() + 1 * 60 * 60 * 1000);

        // The same Calendar is then moved far ahead to make the picker's upper bound, so its
        // earlier value must be read into defaultDate and date3 before these set calls.
        now.set(Calendar.YEAR, 2099);
        now.set(Calendar.MONTH, 12);
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        Date maxDate = now.getTime();

        // The builder selects hour-level picking and keeps the last selection between openings.
        DateTimePicker.Builder mBuilder = new DateTimePicker.Builder(this)
                .setTitle("选择时间")
                .setCancelTextColor(Color.RED)
                .setOkTextColor(MyUtils.getColor(this, R.color.red))
                .setTitleTextColor(0xFF999999)
                .setSelectedTextColor(MyUtils.getColor(this, R.color.colorAccent))
                .setKeepLastSelected(true)
                .setShowYMDHMLabel(true)
                .setShowType(DateTimePicker.ShowType.HOUR);
        // On confirm one chosen instant becomes both startTime and endTime, formatted as
        // yyyy-MM-dd HH:mm. Each value is then cut with MyUtils.getString on ":" at index 0 and
        // given ":00" as its minutes.
        dateTimePicker3 = new DateTimePicker(this, new DateTimePicker.ConfirmListener() {
            @Override
            public void onConfirm(Date date) {
                // This first setText is only an intermediate value; startTime and endTime are read
                // from it, and the label is overwritten three lines below with the trimmed form.
                send_time.setText(sdf.format(date));
                startTime = send_time.getText().toString().trim();
                endTime = send_time.getText().toString().trim();
                send_time.setText(MyUtils.getString(sdf.format(date), ":", 0) + ":00");
                startTime = MyUtils.getString(startTime, ":", 0) + ":00";
                endTime = MyUtils.getString(endTime, ":", 0) + ":00";
            }
        }, minDate, maxDate, mBuilder);
    }

    /**
     * Sets up the two pickers used by showTimePop; both start at the current time, which is also
     * passed as their lower bound, and both use a day-level builder.
     */
    private void initDatePicker() {
        // Both formats are created on every call, so the labels always use yyyy-MM-dd.
        format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar now = Calendar.getInstance();
        Date defaultDate = now.getTime();
        // date1 and date2 share one Date instance, which is safe only because the confirm
        // listeners replace the reference rather than change it.
        date1 = defaultDate;
        date2 = defaultDate;
        // Both popup labels show today's date until the user confirms a pick.
        currentDate.setText(format1.format(date1));
        currentTime.setText(format2.format(date2));

        // The upper bound is built the same way as in chioceTime, on the same Calendar after
        // defaultDate has been read.
        now.set(Calendar.YEAR, 2099);
        now.set(Calendar.MONTH, 12);
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        Date maxDate = now.getTime();

        DateTimePicker.Builder mBuilder = new DateTimePicker.Builder(this)
                .setTitle("选择年月日")
                .setCancelTextColor(Color.RED)
                .setOkTextColor(MyUtils.getColor(this, R.color.red))
                .setTitleTextColor(0xFF999999)
                .setSelectedTextColor(MyUtils.getColor(this, R.color.colorAccent))
                .setKeepLastSelected(true)
                .setShowYMDHMLabel(true)
                .setShowType(DateTimePicker.ShowType.DAY);
        // Confirming stores the pick for the next opening and refreshes the matching label.
        dateTimePicker1 = new DateTimePicker(this, new DateTimePicker.ConfirmListener() {
            @Override
            public void onConfirm(Date date) {
                date1 = date;
                currentDate.setText(format1.format(date));
            }
        }, defaultDate, maxDate, mBuilder);
        dateTimePicker2 = new DateTimePicker(this, new DateTimePicker.ConfirmListener() {
            @Override
            public void onConfirm(Date date) {
                date2 = date;
                currentTime.setText(format2.format(date));
            }
        }, defaultDate, maxDate, mBuilder);
    }

    /**
     * Form state filled by the popups and callbacks below and read by sendRelease when the listing
     * is posted.
     */
    private String titles;
    /**
     * Sent unchanged as the schedule parameter; nothing shown in this activity changes it.
     */
    private String schedule = "today";
    /**
     * Starts at 1, and the price popup sets it to 0 on every confirm. The request always sends
     * bargain as "0", so this field only affects labels and the price popup's default radio
     * button.
     */
    private int bargain = 1;//1可议价0不可议价
    private String canGetTime;
    private String startTime;
    private String endTime;
    private String price;
    private String stock;
    /**
     * selectUnit is sent as the unit parameter, and selectUnitTv is the suffix appended to the
     * quantity and price labels.
     */
    private String selectUnit = "1";
    private String selectUnitTv = "斤";
    /**
     * Sent as time, or as an empty string while null.
     */
    private String time;
    private String fileCodes;
    private String mImgsId;
    private String rate = "0.1";
    /**
     * Defaults match the radio buttons checked in initBottomView.
     */
    private int qualityType = 1;//0不质检1质检
    private int zitiType = 1;//0不自提1自提
    /**
     * Changed only by the price popup's freight choice, where 0 stays 0 and any other value
     * becomes 1.
     */
    private int logisticsType = 1;//0不包邮1包邮

    /**
     * Checks the form and posts the listing. Each check shows a toast and returns at the first
     * failure, in this order: title, price, quantity, start and end time, lead time, variety,
     * origin, receiving address, supplementary text and rate.
     */
    private void sendRelease() {

        // Reads the title straight from the editor, while the other values come from fields the
        // popups and callbacks have already filled.
        titles = send_title.getText().toString().trim();

        if (titles == null || "".equals(titles)) {
            showToast("请输入标题");
            return;
        }
        if (price == null || "".equals(price)) {
            showToast("请输入价格");
            return;
        }
        if (stock == null || "".equals(stock)) {
            showToast("请输入数量");
            return;
        }
        if (startTime == null || "".equals(startTime)) {
            showToast("请选择时间");
            return;
        }
        if (endTime == null || "".equals(endTime)) {
            showToast("请选择时间");
            return;
        }
        if (canGetTime == null || "".equals(canGetTime)) {
            showToast("请选择可提前收货时间");
            return;
        }
        // selectId stays 0 until ChangeTypeActivity returns a variety.
        if (selectId <= 0) {
            showToast("请选择品种");
            return;
        }
        // address holds the origin split on "-"; both an unset array and an empty one block the
        // post.
        if (address == null || address.length <= 0) {
            showToast("请选择产地");
            return;
        }

        // addressData may already hold the default address from getAddressData, so the user need
        // not pick one by hand.
        if (addressData == null) {
            showToast("请选择收货地址");
            return;
        }

        // All values are added as query-string parameters on the post request.
        RequestParams requestParams = new RequestParams("https://www.farm-market.example/goods/goods/add-goods");
        // An empty ncCode is sent when no warehouse is chosen or after the warehouse card was
        // cancelled.
        requestParams.addQueryStringParameter("ncCode", barnId == null ? "" : barnId);
        requestParams.addQueryStringParameter("fileCodes", mImgsId);
        requestParams.addQueryStringParameter("needType", "buy");
        requestParams.addQueryStringParameter("title", titles);
        requestParams.addQueryStringParameter("goodsType", selectId + "");
        // The origin parts map to province, city and area in order. For example "湖北省-潜江市" splits
        // into two parts and sends only province and city, while a three-part origin also sends
        // area.
        if (address != null && address.length > 0) {
            requestParams.addQueryStringParameter("province", address[0]);
            if (address.length > 1) {
                // When the second part is "监利县", the request sends "荆州市" as city and "监利县" as area
                // instead of the second part itself.
                if ("监利县".equals(address[1])) {
                    requestParams.addQueryStringParameter("city", "荆州市");
                    requestParams.addQueryStringParameter("area", "监利县");
                } else {
                    requestParams.addQueryStringParameter("city", address[1]);
                }
            }
            if (address.length > 2) {
                requestParams.addQueryStringParameter("area", address[2]);
            }
        }
        // goodsSpecs stays null if no spec was chosen, since only the variety is required.
        requestParams.addQueryStringParameter("goodsSpecs", goodsSpecs);
        requestParams.addQueryStringParameter("unit", selectUnit);
        requestParams.addQueryStringParameter("stock", stock);
        // type is always "1" in this activity, as is needType "buy" above.
        requestParams.addQueryStringParameter("type", "1");
        requestParams.addQueryStringParameter("startTime", startTime == null ? "" : startTime);
        requestParams.addQueryStringParameter("endTime", endTime == null ? "" : endTime);
        requestParams.addQueryStringParameter("price", price == null ? "" : price);
        requestParams.addQueryStringParameter("bargain", "0");
        // logisticsType follows the last price confirmation; see the price branch in MyOnclick.
        requestParams.addQueryStringParameter("logisticsType", logisticsType + "");
        requestParams.addQueryStringParameter("schedule", schedule == null ? "" : schedule);
        requestParams.addQueryStringParameter("time", time == null ? "" : time);
        // Every receiver field is read from addressData, which the earlier check has already made
        // non-null.
        requestParams.addQueryStringParameter("receiveName", addressData.getUserName());
        requestParams.addQueryStringParameter("receivePhone", addressData.getPhone());
        requestParams.addQueryStringParameter("receiveProvince", addressData.getProvince());
        requestParams.addQueryStringParameter("receiveCity", addressData.getCity());
        requestParams.addQueryStringParameter("receiveArea", addressData.getDistrict());
        requestParams.addQueryStringParameter("receiveStreet", addressData.getStreet());
        requestParams.addQueryStringParameter("receiveAddress", addressData.getAddress());
        // The pickup and quality flags are sent as "0" or "1", taken from the radio groups.
        requestParams.addQueryStringParameter("mention", zitiType + "");
        requestParams.addQueryStringParameter("quality", qualityType + "");
        // This check runs after the parameters are built but still before any request, so blank
        // text or the placeholder string returns without sending anything.
        if ("请输入您想要补充的内容".equals(send_ps.getText().toString().trim()) || "".equals(send_ps.getText().toString().trim())) {
            showToast("请输入内容");
            return;
        }
        // The same trimmed supplementary text is sent as both supplement and remark.
        requestParams.addQueryStringParameter("supplement", send_ps.getText().toString().trim());
        requestParams.addQueryStringParameter("remark", send_ps.getText().toString().trim());
        // The lead time chosen in the list popup is sent under the parameter name class4.
        requestParams.addQueryStringParameter("class4", canGetTime);
        // rate is normally set, because it starts at "0.1" and the rate radio group only ever
        // replaces it with another value.
        if (rate == null) {
            showToast("请设置保障金比例");
            return;
        } else {
            requestParams.addQueryStringParameter("rate", rate);
        }
        // On a success code a toast is shown, MyBuyActivity opens and this activity finishes; any
        // other code shows the server message. A network failure is only logged.
        HttpUtils.postHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        showToast("发布成功");
                        Intent intent = new Intent(ReleaseBuy1Activity.this, MyBuyActivity.class);
                        // The store id comes from getLogin() in BaseActivity, and the "from" extra
                        // tells MyBuyActivity that it was reached from a release.
                        intent.putExtra("id", getLogin().getStoreId());
                        intent.putExtra("from", "relase");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast(result1.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
            }
        });
    }

    /**
     * Lead-time options shared between getTypeData, which clears and refills the list on each
     * successful fetch, and the list popup's adapter.
     */
    private List<String> labelDta = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Dispatches on the request code set when each child activity was started; results with
        // any other code only reach super.
        switch (requestCode) {
            case TYPE:
                if (resultCode == RESULT_OK && data != null) {
                    String showName = data.getStringExtra("data");
                    // A missing selectId extra defaults to 0, which the spec row and sendRelease
                    // both treat as no variety chosen.
                    selectId = data.getIntExtra("selectId", 0);
                    send_goodstype.setText(showName);
                }
                break;
            case SPECIF:
                if (resultCode == RESULT_OK && data != null) {
                    // Each chosen spec becomes a rounded red chip in send_spec. Their codes are
                    // collected for goodsSpecs, so an empty or missing list leaves both the
                    // previous label and goodsSpecs unchanged.
                    List<SpeciBean.DataBean.SelectionsBean> dataBeanList = data.getParcelableArrayListExtra("data");
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            builder.append(MyUtils.appSpan("", MyUtils.getSpanDrawable2(getApplicationContext(),
                                    dataBeanList.get(i).getValue(), R.drawable.shape_rect_round_red_stoker, R.color.news_red, 14)));
                        }
                        send_spec.setText(builder);
                        List<Integer> codes = new ArrayList<>();
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            // Every code must be an integer string, because Integer.valueOf throws
                            // on anything else.
                            codes.add(Integer.valueOf(dataBeanList.get(i).getCode()));
                        }
                        goodsSpecs = MyUtils.listToString(codes);
                    }
                }
                break;
            case ADDRESS:
                // This branch accepts only the result code 2020 from AddressActivity, not
                // RESULT_OK.
                if (resultCode == 2020 && data != null) {
                    addressData = data.getParcelableExtra("resultData");
                    // A missing resultData extra leaves addressData null, so sendRelease will
                    // later refuse to post until an address is chosen again.
                    if (addressData == null) {
                        break;
                    }
                    // The parts are joined with no separators and null parts are skipped; unlike
                    // setBranData, empty strings are appended as they are.
                    StringBuffer stringBuffer = new StringBuffer();
                    if (addressData.getProvince() != null) {
                        stringBuffer.append(addressData.getProvince());
                    }
                    if (addressData.getCity() != null) {
                        stringBuffer.append(addressData.getCity());
                    }
                    if (addressData.getDistrict() != null) {
                        stringBuffer.append(addressData.getDistrict());
                    }
                    if (addressData.getStreet() != null) {
                        stringBuffer.append(addressData.getStreet());
                    }
                    if (addressData.getAddress() != null) {
                        stringBuffer.append(addressData.getAddress());
                    }

                    send_address_get.setText(stringBuffer);
                }
                break;
            case BEAN_ADDRESS:
                // A warehouse result shows the card and records its ncCode for the ncCode
                // parameter; a missing bean only shows a toast.
                if (resultCode == RESULT_OK && data != null) {
                    BarnMoreListBean.DataBean.ListBean dataBean = data.getParcelableExtra("data");
                    if (dataBean != null) {
                        setBranData(dataBean);
                        barnId = dataBean.getNcCode();
                    } else {
                        showToast("选择的农仓异常");
                    }
                }
                break;
        }
        // super is called after handling, so this activity's own fields are updated first.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates a bottom popup, stores it in the shared popupWindow, dims the screen through
     * MyUtils.setScreenAlpha and shows it. The root view is returned so the caller can attach
     * listeners after the popup is already visible.
     */
    private View initPop(int pop) {
        View inflate = LayoutInflater.from(this).inflate(pop, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        // The previous popupWindow is overwritten here without being dismissed.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MyUtils.setScreenAlpha(ReleaseBuy1Activity.this, 0.8f);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        //设置窗口显示位置 底部
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return inflate;
    }

    /**
     * Receives the chosen origin text as "province-city" or "province-city-county".
     */
    public interface AddressCallBack {
        void callBack(String address);
    }

    /**
     * Origin parts produced by splitting the chosen text on "-"; sendRelease maps index 0 to
     * province, 1 to city and 2 to area.
     */
    private String[] address;

    /**
     * Shows the origin popup with two ways to choose: a two-column grid of four quick picks and a
     * full region picker opened from the address label. Each path ends by calling back with the
     * origin text and closing the popup.
     */
    private void showPop(int pop, final AddressCallBack back) {
        final View inflate = initPop(pop);
        RecyclerView recyclerView = ((RecyclerView) inflate.findViewById(R.id.pop_top_list));
        TextView textView = ((TextView) inflate.findViewById(R.id.address));
        // MyUtils.initProvince is called with 3 and this activity; its result fills the label,
        // sets address directly and is passed to the callback before the popup closes.
        textView.setOnClickListener(v -> MyUtils.initProvince(this, 3, result -> {
            textView.setText(result);
            address = result.split("-");
            back.callBack(result);
            popupWindow.dismiss();
            //当时按了弹窗，背景就还原，不变暗
            MyUtils.setScreenAlpha(ReleaseBuy1Activity.this, 1.0f);
        }));
        // Quick-pick entries already written in the "-"-separated form that the callers split on.
        List<String> dta = new ArrayList<>();
        dta.add("湖北省-监利县");
        dta.add("湖北省-潜江市");
        dta.add("湖北省-洪湖市");
        dta.add("湖北省-仙桃市");

        // Two columns, one cell per quick-pick entry.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        MyAdapter adapter = new MyAdapter(this, dta);
        recyclerView.setAdapter(adapter);
        // The adapter has already expanded the entry to its final form, so the text is forwarded
        // unchanged.
        adapter.setOnItemClickListener(data1 -> {
            back.callBack(data1);
            popupWindow.dismiss();
            //当时按了弹窗，背景就还原，不变暗
            MyUtils.setScreenAlpha(ReleaseBuy1Activity.this, 1.0f);
        });
        inflate.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // While the placeholder text is still shown, a toast asks for an origin and the popup
            // stays open. Otherwise the popup closes and the callback receives the chosen text.
            if (textView.getText().toString().trim().contains("选择")) {
                showToast("请选择产地");
                return;
            }
            popupWindow.dismiss();
            //当时按了弹窗，背景就还原，不变暗
            MyUtils.setScreenAlpha(ReleaseBuy1Activity.this, 1.0f);
            back.callBack(textView.getText().toString().trim());
        });
        // Cancel only closes the popup and restores brightness; address and the callback are
        // untouched.
        inflate.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            popupWindow.dismiss();
            //当时按了弹窗，背景就还原，不变暗
            MyUtils.setScreenAlpha(ReleaseBuy1Activity.this, 1.0f);
        });
    }

    /**
     * Click callback for MyAdapter, which passes the origin text of the tapped cell.
     */
    public interface OnItemClickListener {
        void onItemClick(String data);
    }

    /**
     * 适配
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        /**
         * Grid adapter for the quick-pick origins; context is used only to inflate each cell.
         */
        private Context context;
        private List<String> moreList;
        private OnItemClickListener mOnItemClickListener;
        private View lastView;

        /**
         * The list is kept by reference rather than copied.
         */
        public MyAdapter(Context context, List<String> moreList) {
            this.context = context;
            this.moreList = moreList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_changetype_right, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // With a null or empty list the holder is left unbound, so the cell has no text and no
            // click handler.
            if (moreList != null && moreList.size() > 0) {
                ((ViewHolder) holder).changetype_right_tv.setText(moreList.get(position));
                viewHolder.itemView.setOnClickListener(v -> {
                    // isCanClick(v) decides whether the tap is handled at all; when it returns
                    // false the tap is dropped.
                    if (isCanClick(v)) {
                        if (mOnItemClickListener != null) {
                            // Any entry containing "监利" is sent as the three-part "湖北省-荆州市-监利县" so
                            // that splitting gives province, city and county. Every other entry is
                            // sent unchanged, for example "湖北省-仙桃市" as two parts.
                            if (moreList.get(position).contains("监利")) {
                                mOnItemClickListener.onItemClick("湖北省-荆州市-监利县");
                            } else {
                                mOnItemClickListener.onItemClick(moreList.get(position));
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reports the list size, or 4 when the list is null or empty, in which case
            // onBindViewHolder leaves those cells blank.
            return moreList != null && moreList.size() > 0 ? moreList.size() : 4;
        }

        /**
         * Holds the single text view of item_changetype_right.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            private TextView changetype_right_tv;

            public ViewHolder(final View itemView) {
                super(itemView);
                changetype_right_tv = ((TextView) itemView.findViewById(R.id.changetype_right_tv));
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so RecyclerView never
            // recycles a holder from one position for another.
            return position;
        }
    }

    /**
     * Shared click handler for the form rows. It reaches the activity through a weak reference and
     * ignores the click when that reference is gone or when isCanClick rejects the view.
     */
    private class MyOnclick implements View.OnClickListener {
        WeakReference<ReleaseBuy1Activity> reference;

        public MyOnclick(ReleaseBuy1Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            // A null referent means the activity has been collected, so the click does nothing.
            ReleaseBuy1Activity releaseBuy1Re = reference.get();
            if (releaseBuy1Re == null) {
                return;
            }
            if (!isCanClick(v)) {
                return;
            }
            // Dispatches on the clicked view's id; rows that share a behavior share a case.
            switch (v.getId()) {
                case R.id.lay_type:
                    startActivityForResult(new Intent(ReleaseBuy1Activity.this, ChangeTypeActivity.class)
                            .putExtra("type", "1"), TYPE);
                    break;
                // Toggles the agreement mark, and release_ok posts only while it is selected.
                case R.id.agree_img:
                case R.id.agree_lay:
                    if (releaseBuy1Re.agree_img.isSelected()) {
                        releaseBuy1Re.agree_img.setSelected(false);
                    } else {
                        releaseBuy1Re.agree_img.setSelected(true);
                    }
                    break;
                case R.id.lay_address:
                    releaseBuy1Re.showPop(R.layout.pop_address, result -> {
                        // An empty or null result leaves both the stored origin and the label as
                        // they were.
                        if (result != null && !"".equals(result)) {
                            releaseBuy1Re.address = result.split("-");
                            releaseBuy1Re.send_address.setText(result);
                        }
                    });
                    break;
                case R.id.lay_spec:
                    // Specs depend on the variety, so SpecifActivity receives selectId as "tid"
                    // and cannot be opened before a variety is chosen.
                    if (selectId == 0) {
                        showToast("请先选择品种");
                        return;
                    }
                    startActivityForResult(new Intent(ReleaseBuy1Activity.this, SpecifActivity.class)
                            .putExtra("tid", selectId), SPECIF);
                    break;
                case R.id.lay_num:
                    // Opens the input popup in quantity mode, which showAddPop switches on by
                    // passing "数量" as the name.
                    releaseBuy1Re.showAddPop("预购数量", "数量", new AddPopCallBack() {
                        @Override
                        public void callBack(String result) {
                            if (result != null && !"".equals(result)) {
                                // A result of "200" with selectUnitTv "斤" shows "200斤", and "200"
                                // is stored as stock for sendRelease.
                                releaseBuy1Re.send_num.setText(result + releaseBuy1Re.selectUnitTv);
                                stock = result;
                                // price comes from the price popup as user text. It is parsed as a
                                // decimal, so prices such as "3.5" also rebuild the label.
                                if (price != null && Double.valueOf(price) > 0) {
                                    releaseBuy1Re.send_price.setText(price + "元/" + selectUnitTv + " " + (bargain == 1 ? "可议价" : "不可议价"));
                                }
                            }
                            // The keyboard is closed whether or not a quantity was accepted.
                            MyUtils.closeKeybord(releaseBuy1Re.send_num, ReleaseBuy1Activity.this);
                        }
                    });
                    break;
                case R.id.lay_price:
                case R.id.release_lay_price:
                    // Opens the price popup; its callback is reached only after showPricePop has
                    // validated the unit price.
                    releaseBuy1Re.showPricePop(new PriceCallBack() {
                        @Override
                        public void callBack(String price1, String freight, int price_unit_type, int price_freight_type) {
                            releaseBuy1Re.price = price1;
                            // Any confirmed price also marks the listing as non-negotiable, which
                            // makes the next price popup open with its second unit option checked.
                            bargain = 0;
                            // price_freight_type keeps its last value. It starts at 0, which
                            // leaves logisticsType at 0 unless a freight choice of 1 was made.
                            logisticsType = price_freight_type == 0 ? 0 : 1;
                            // With price "3.5" and unit "斤" the label reads "3.5元/斤".
                            releaseBuy1Re.send_price.setText(releaseBuy1Re.price + "元/" + selectUnitTv);
                            MyUtils.closeKeybord(releaseBuy1Re.send_price, ReleaseBuy1Activity.this);
                        }
                    });
                    break;
                case R.id.lay_time:
                case R.id.release_lay_supplier:
                    // chioceTime must run before show, because it creates dateTimePicker3 and sets
                    // date3 to the current moment.
                    chioceTime();
                    releaseBuy1Re.dateTimePicker3.show(date3);
                    break;
                case R.id.lay_get:
                case R.id.send_gettime:
                    // getTypeData ignores repeat taps while a fetch is running, and the list popup
                    // opens only when the fetch returns options.
                    getTypeData();
                    break;
                case R.id.wuliu_argment:
                    startActivity(new Intent(ReleaseBuy1Activity.this, AgreementActivity.class)
                            .putExtra("from", "平台预售预购协议"));
                    break;
                case R.id.zhijian_agreement:
                    startActivity(new Intent(ReleaseBuy1Activity.this, UseragreementActivity.class)
                            .putExtra("from", "质检服务"));
                    break;
                case R.id.release_lay_getadd:
                    // AddressActivity is started in choice mode, and its answer arrives under the
                    // ADDRESS request code with result code 2020.
                    startActivityForResult(new Intent(ReleaseBuy1Activity.this, AddressActivity.class)
                            .putExtra("type", "chioce"), ADDRESS);
                    break;
                case R.id.release_ok:
                    // Posting is allowed only after the agreement mark has been toggled on.
                    if (releaseBuy1Re.agree_img.isSelected()) {
                        sendRelease();
                    } else {
                        showToast("请同意平台协议");
                    }
                    break;
                case R.id.release_lay_bran:
                    // ChoiceGradeActivity is opened with type "spot", and its answer arrives under
                    // BEAN_ADDRESS.
                    startActivityForResult(new Intent(ReleaseBuy1Activity.this, ChoiceGradeActivity.class)
                            .putExtra("type", "spot"), BEAN_ADDRESS);
                    break;
                case R.id.attention:
                    // Clearing barnId makes sendRelease send an empty ncCode, and the card is
                    // hidden again.
                    barnId = "";
                    bran_lay.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Shows a one-field input popup. OK closes it, restores full brightness and passes the trimmed
     * text to addPopCallBack, while cancel only closes it. When name is "数量" the field switches to
     * quantity mode and the text is checked before it is accepted.
     */
    private void showAddPop(final String titles, final String name, final ReleaseBuy1Activity.AddPopCallBack addPopCallBack) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_new_tag, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        TextView title = (TextView) inflate.findViewById(R.id.title);
        TextView nameView = (TextView) inflate.findViewById(R.id.name);
        // An empty title or name keeps the text set in the layout.
        if (!"".equals(titles)) {
            title.setText(titles);
        }
        if (!"".equals(name)) {
            nameView.setText(name);
        }
        // By default input is limited to 16 characters.
        EditText new_input = ((EditText) inflate.findViewById(R.id.new_input));
        new_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // Quantity mode accepts digits only, up to six, and shows a fixed unit label in place of
        // the wheel view.
        if ("数量".equals(name)) {
            new_input.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces the earlier filter array, so the 6-character limit takes the
            // place of 16; a seventh digit is rejected.
            new_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            pop_tag_list = ((MyWheelView) inflate.findViewById(R.id.pop_tag_list));
            TextView unit = (TextView) inflate.findViewById(R.id.unit);
            pop_tag_list.setVisibility(View.GONE);
            unit.setVisibility(View.VISIBLE);
            unit.setText("单位:斤");
        }
        inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity must parse as a number greater than 0 and pass MyUtils.checkPrice;
                // either failure shows a toast and keeps the popup open.
                if ("数量".equals(name)) {
                    try {
                        if (Double.valueOf(new_input.getText().toString().trim()) <= 0) {
                            showToast("请输入准确数字");
                            return;
                        } else {
                            if (!MyUtils.checkPrice(new_input.getText().toString().trim())) {
                                showToast("输入有误，请重新输入");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请输入准确数字");
                    }
                }

                popupWindow.dismiss();
                //当时按了弹窗，背景就还原，不变暗
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                // The callback runs after the popup is dismissed and is given the trimmed text.
                addPopCallBack.callBack(new_input.getText().toString().trim());
            }
        });
        inflate.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //当时按了弹窗，背景就还原，不变暗
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // The popup is created only after its listeners are wired; any popup already held in
        // popupWindow is replaced without being dismissed.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        //设置窗口显示位置 底部
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Wheel view of the quantity popup; it is looked up only in quantity mode and is then hidden.
     */
    private MyWheelView pop_tag_list;

    /**
     * Receives the text chosen or typed in the input and list popups.
     */
    public interface AddPopCallBack {
        void callBack(String result);
    }

    /**
     * Shows a vertical list popup of the given options. A tap closes it, restores brightness,
     * hands the option to addPopCallBack and then stores it as canGetTime for sendRelease.
     */
    private void showTypePop(String titles, final List<String> labelDta, final ReleaseBuy1Activity.AddPopCallBack addPopCallBack) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        TextView title = (TextView) inflate.findViewById(R.id.title);
        // An empty title keeps the title set in the layout.
        if (!"".equals(titles)) {
            title.setText(titles);
        }
        // A local RecyclerView, separate from the pop_tag_list field above.
        RecyclerView pop_tag_list = (RecyclerView) inflate.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pop_tag_list.setLayoutManager(linearLayoutManager);
        MyListAdapter addBankCardAdapter = new MyListAdapter(this, labelDta);
        pop_tag_list.setAdapter(addBankCardAdapter);
        addBankCardAdapter.setOnItemClickListener(new OnChioceTime() {
            @Override
            public void onItemClick(int position, String tag) {
                popupWindow.dismiss();
                //当时按了弹窗，背景就还原，不变暗
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                // The callback runs before canGetTime is assigned, so inside the callback
                // canGetTime still holds the previous choice.
                addPopCallBack.callBack(tag);
                canGetTime = tag;
            }
        });
        inflate.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //当时按了弹窗，背景就还原，不变暗
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // The popup is created after its listeners are wired, just as in showAddPop.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        //设置窗口显示位置 底部
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 适配
     */
    private static class MyListAdapter extends RecyclerView.Adapter {
        /**
         * Adapter for the lead-time list; the list is kept by reference, so refilling labelDta
         * changes what it shows.
         */
        private Context context;
        private List<String> moreList;
        private OnChioceTime mOnItemClickListener;

        public MyListAdapter(Context context, List<String> moreList) {
            this.context = context;
            this.moreList = moreList;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from item_speci_child, and their text goes into that layout's name
            // view.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speci_child, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // With a null or empty list the holder is left unbound.
            if (moreList != null && moreList.size() > 0) {
                ((ViewHolder) holder).textView.setText(moreList.get(position));
                viewHolder.itemView.setOnClickListener(v -> {
                    if (isCanClick(v)) {
                        if (mOnItemClickListener != null) {

                            // Passes both the position and the option text to the listener.
                            mOnItemClickListener.onItemClick(position, moreList.get(position));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list shows no rows.
            return moreList != null && moreList.size() > 0 ? moreList.size() : 0;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public ViewHolder(final View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.name);
            }
        }

        public void setOnItemClickListener(OnChioceTime listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            // Gives every row its own view type, as in MyAdapter, so holders are not reused
            // between positions.
            return position;
        }
    }

    /**
     * Click callback for MyListAdapter rows.
     */
    public interface OnChioceTime {
        /**
         * RecyclerView的item点击事件
         *
         * @param position 点击的条目位置
         * @param tag       条目内容
         */
        void onItemClick(int position, String tag);
    }

    /**
     * Receives the unit price text, the freight text and the unit and freight radio choices from
     * showPricePop.
     */
    private interface PriceCallBack {
        void callBack(String price1, String freight, int price_unit_type, int price_freight_type);
    }

    /**
     * Kept across price popups; 1 matches the first unit option, and 0 is set when the second is
     * checked.
     */
    private int price_unit_type = 1;
    /**
     * Defaults to 0 and keeps the last freight choice across price popups.
     */
    private int price_freight_type;

    /**
     * Shows the price popup. Only the unit price field is validated, and the callback is made only
     * after it passes. The unit radio group and the freight layout are hidden, so their radio
     * states keep their previous values.
     */
    private void showPricePop(final ReleaseBuy1Activity.PriceCallBack addPopCallBack) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_price, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        EditText price_unit = (EditText) inflate.findViewById(R.id.price_unit);
        EditText price_freight = (EditText) inflate.findViewById(R.id.price_freight);
        RadioGroup price_unit_rg = (RadioGroup) inflate.findViewById(R.id.price_unit_rg);
        RadioGroup price_freight_rg = (RadioGroup) inflate.findViewById(R.id.price_freight_rg);
        LinearLayout yunfei_lay = (LinearLayout) inflate.findViewById(R.id.yunfei_lay);
        // Hiding these views leaves only the unit price field in view.
        price_unit_rg.setVisibility(View.GONE);
        yunfei_lay.setVisibility(View.GONE);
        RadioButton price_unit_rb1 = (RadioButton) inflate.findViewById(R.id.price_unit_rb1);
        RadioButton price_unit_rb2 = (RadioButton) inflate.findViewById(R.id.price_unit_rb2);
        // After any earlier price confirmation bargain is 0, so the second unit option is checked
        // and price_unit_type is reset to 0.
        if (bargain == 0) {
            price_unit_rb2.setChecked(true);
            price_unit_type = 0;
        }
        // Both listeners write activity fields, so a choice survives the popup closing.
        price_unit_rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.price_unit_rb1:
                    price_unit_type = 1;
                    break;
                case R.id.price_unit_rb2:
                    price_unit_type = 0;
                    break;
            }
        });
        price_freight_rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.price_freight_rb1:
                    price_freight_type = 1;
                    break;
                case R.id.price_freight_rb2:
                    price_freight_type = 0;
                    break;
            }
        });
        inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当时按了弹窗，背景就还原，不变暗
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                // Both inputs are trimmed before parsing; the freight text is passed along without
                // checks.
                String price_input1 = price_unit.getText().toString().trim();
                String price_input2 = price_freight.getText().toString().trim();

                try {
                    // Empty or non-numeric input throws; the catch shows a toast and keeps the
                    // popup open.
                    if (Double.valueOf(price_input1) <= 0) {
                        showToast("请输入单价");
                        return;
                    } else {
                        // The accepted number format is decided by MyUtils.checkPrice; a number
                        // greater than 0 that fails it shows a toast and keeps the popup open.
                        if (!MyUtils.checkPrice(price_input1)) {
                            showToast("输入有误，请重新输入");
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请输入单价");
                    return;
                }
                if (!"".equals(price_input1)) {
                    // The callback runs before the popup is dismissed, so it still sees this popup
                    // in popupWindow.
                    addPopCallBack.callBack(price_input1, price_input2, price_unit_type, price_freight_type);
                    popupWindow.dismiss();
                } else {
                    showToast("请输入单价");
                }

            }
        });
        inflate.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当时按了弹窗，背景就还原，不变暗
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        //设置窗口显示位置 底部
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Quality-check notice from the server; it stays null until getZhijianPrice succeeds, and the
     * quality radio listener falls back to its built-in text while it is null.
     */
    private String qualityValue;

    /**
     * Fetches the quality-check notice. A Gson pass reads only the response code, then org.json
     * reads the raw data array, because Result alone does not expose the entries.
     */
    private void getZhijianPrice() {
        RequestParams requestParams = new RequestParams(HTTP_URL.ZHIJIAN_PRICE);
        HttpUtils.getHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        try {
                            // A missing or malformed data array is caught here, and qualityValue
                            // keeps whatever value it had before.
                            JSONArray data = new JSONObject(result).getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                // Every entry overwrites the field, so the last entry wins; with
                                // values "A" then "B" qualityValue ends as "B".
                                qualityValue = data.getJSONObject(i).getString("value");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
            }
        });
    }

    /**
     * Set while a lead-time fetch is running, so repeated taps start only one request.
     */
    boolean isLoading = false;

    /**
     * Fetches the lead-time options and opens the list popup when at least one option comes back.
     * A matching code with an empty list shows nothing, and any other code shows the server
     * message.
     */
    private void getTypeData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        RequestParams requestParams = new RequestParams("https://www.farm-market.example/sy/dict/dict-get?code=available_lead_time");
        HttpUtils.getHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    // The response is parsed twice, first as Result for its code and then as
                    // GetTimeTypeBean for its option list.
                    if ("000000".equals(result1.getCode())) {
                        GetTimeTypeBean typeBean = gson.fromJson(result, GetTimeTypeBean.class);
                        if (typeBean.getData() != null && typeBean.getData().size() > 0) {
                            // labelDta is created with the field and is cleared before refilling,
                            // so options from an earlier fetch never pile up.
                            if (labelDta != null) {
                                labelDta.clear();
                            }
                            for (int i = 0; i < typeBean.getData().size(); i++) {
                                labelDta.add(typeBean.getData().get(i).getValue());
                            }
                            // The popup's callback only updates the label, while showTypePop
                            // itself stores the option as canGetTime.
                            showTypePop("可提前收货时间", labelDta, new AddPopCallBack() {
                                @Override
                                public void callBack(String result) {
                                    if (result != null && !"".equals(result)) {
                                        send_gettime.setText(result);
                                    }
                                }
                            });
                        }
                    } else {
                        showToast(result1.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is cleared after the try block, so a parse exception does not block
                // later taps.
                isLoading = false;
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
                // A network failure also clears the flag, so the user can tap again.
                isLoading = false;
            }
        });
    }

    /**
     * Loads the saved receiving addresses and takes the first as the default; a successful
     * response with no addresses leaves addressData and the label untouched.
     */
    private void getAddressData() {
        RequestParams requestParams = new RequestParams(HTTP_URL.ADDRESS_MANAGE);
        HttpUtils.getHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        AddressBean addressBean = gson.fromJson(result, AddressBean.class);
                        if (addressBean.getData() != null && addressBean.getData().size() > 0) {
                            // Index 0 is taken as the default; a null first entry returns before
                            // the label is built.
                            addressData = addressBean.getData().get(0);
                            if (addressData == null) {
                                return;
                            }
                            StringBuffer stringBuffer = new StringBuffer();
                            if (addressData.getProvince() != null) {
                                stringBuffer.append(addressData.getProvince());
                            }
                            if (addressData.getCity() != null) {
                                stringBuffer.append(addressData.getCity());
                            }
                            if (addressData.getDistrict() != null) {
                                stringBuffer.append(addressData.getDistrict());
                            }
                            if (addressData.getStreet() != null) {
                                stringBuffer.append(addressData.getStreet());
                            }
                            if (addressData.getAddress() != null) {
                                stringBuffer.append(addressData.getAddress());
                            }


                            send_address_get.setText(stringBuffer);
                        }
                    } else if ("888888".equals(result1.getCode())) {
                        MyApp.getInstance().loginOut();
                        showToast("登录状态已失效，请重新登录");
                        Intent intent = new Intent(ReleaseBuy1Activity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast(result1.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
            }
        });
    }

    /**
     * Callback pair used by getUnitsData for the unit list or an error text.
     */
    private interface unitCallBack {
        void success(List<UnitsBean.DataBean> data);

        void error(String error);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still on screen is dismissed first, then the shared reference is released.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        // The three picker references are simply cleared; nothing else is done to the pickers.
        if (dateTimePicker1 != null) {
            dateTimePicker1 = null;
        }
        if (dateTimePicker2 != null) {
            dateTimePicker2 = null;
        }
        if (dateTimePicker3 != null) {
            dateTimePicker3 = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is reported to the analytics agent before the session resume, and onPause
        // reports them in the same order.
        MobclickAgent.onPageStart("ReleaseBuy1Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page with the same name used in onResume, so the two calls pair up.
        MobclickAgent.onPageEnd("ReleaseBuy1Activity");
        MobclickAgent.onPause(this);
    }
}
