/*
 * Runs a form for publishing a goods listing. The user sets title, content, tags, variety,
 * specification, origin, quantity, unit price, time, logistics fee and a guarantee rate, attaches
 * pictures or a video, and submits it all in one POST. Popups, pickers and onActivityResult write
 * each value into an activity field, and sendRelease reads those fields, checks them in a fixed
 * order and builds the request. Media go through uploadFile, whose server records pile up in
 * needSendData and are shown by MyAdapter, which also supplies the file numbers at submit time.
 * onCreate runs initView before the two getWuliuPrice requests because the type 1 callback writes
 * into a view that initView looks up.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalong.recordlib.RecordVideoActivity;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.SpeciBean;
import com.lanrivan.bean.TagsBean;
import com.lanrivan.bean.UnitsBean;
import com.lanrivan.bean.UploadFileBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.CompressPicture;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.CollapsibleTextView;
import com.lanrivan.view.LineBreakLayout;
import com.lanrivan.view.MyWheelView;
import com.lanrivan.view.timepicker.DateTimePicker;
import com.hyphenate.easeui.model.EaseCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

/**
 * Relies on BaseActivity for baseView, showToast, getLogin and isCanClick, all of which are used
 * below without being defined here.
 */
public class ReleaseCellActivity extends BaseActivity {

    private static final String TAG = ReleaseCellActivity.class.getSimpleName();
    private RelativeLayout release_lay_supplier,release_lay_wuliu;
    private TextView release_tv_precell,release_tv_spot,release_tv_inflation;
    private View release_v_precell,release_v_spot,release_v_inflation;
    private RadioButton rate_rb1,rate_rb2,rate_rb3;
    /**
     * Sent as the rate parameter. It starts at "0.1" to match rate_rb1 being checked in initView,
     * and the RadioGroup listener switches it to "0.2" or "0.3".
     */
    private String rate="0.1";
    /**
     * Variety id returned by ChangeTypeActivity. It stays 0 until a variety is chosen, which
     * blocks the specification picker in MyOnclick and stops sendRelease.
     */
    private int selectId;
    /**
     * Target path for a recorded video. It is saved in onSaveInstanceState and restored in both
     * onCreate and onRestoreInstanceState, so it survives the activity being recreated while the
     * recorder is open.
     */
    private String fileName;
    private TextView wuliu_argment;
    private RelativeLayout agree_lay;
    private RelativeLayout wuliu_agrement_lay;
    private ImageView agree_img;
    private TextView send_title,send_content;
    private CollapsibleTextView send_hint;
    private TextView send_goodstype,send_address,send_spec,send_num;
    private EditText send_num2;
    private TextView send_num2_unit,send_prica,send_wuliu;
    /**
     * Raw extras from the logistics screen (request 5001). Once onActivityResult has mapped them
     * to logisticsType, they are used only in its log line.
     */
    String baoyou,unit_type;
    String sendPrice;
    /**
     * Stays 0 until a logistics result arrives, then becomes 1, 2 or 3 in onActivityResult.
     * sendRelease sends it as is and asks for a fee only when it is above 1.
     */
    private int logisticsType;
    /**
     * Fee for logistics types 2 and 3, copied from the price extra. Choosing type 1 does not clear
     * it.
     */
    private String logisticsValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        // The saved video path is read before setContentView so it is already in place if the
        // recreated activity then receives the recorder's result.
        if(savedInstanceState!=null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_release_cell);
        // baseView is the view that several callbacks pass to MyUtils.closeKeybord.
        baseView=findViewById(R.id.baseView);
        initView();
        // Type 1 fetches the platform dictionary text shown in send_wuliu_remark. It needs
        // initView to have run first, because the callback writes to that view.
        getWuliuPrice(1);

        // Type 2 fetches the server tags and then builds the tag row. The two requests are
        // independent, so their callbacks can arrive in either order.
        getWuliuPrice(2);


    }

    /**
     * 获取单位数据
     *
     */
    private void getUnitsData(unitCallBack unitCallBack) {
        // The callback runs only for a non-empty data list. An empty list under code "000000", or
        // a parse exception (which is only printed), calls neither success nor error, so a caller
        // waiting on it hears nothing in those cases.
        RequestParams params=new RequestParams("http://api.shop.example/sy/dict/units-get");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Gson gson=new Gson();
                try{
                    UnitsBean unitsBean=gson.fromJson(result, UnitsBean.class);
                    // Only this code value takes the data. "888888" logs the user out and returns
                    // without calling the callback.
                    if("000000".equals(unitsBean.getCode())){
                        if(unitsBean.getData()!=null&&unitsBean.getData().size()>0){
                            if(unitCallBack!=null){
                                unitCallBack.success(unitsBean.getData());
                            }


                        }
                    }else if("888888".equals(unitsBean.getCode())){
                        //登录过期
                        MyApp.getInstance().loginOut();
                    }else{
                        // Any other code shows the server message and also passes it to error. On
                        // network failure onfailed passes the raw error text instead.
                        showToast(""+unitsBean.getMsg());
                        if(unitCallBack!=null){
                            unitCallBack.error(unitsBean.getMsg());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: "+ex);
                if(unitCallBack!=null){
                    unitCallBack.error(ex);
                }
            }
        });
    }

    /**
     * Two-outcome callback for getUnitsData. success always receives a non-empty list.
     */
    private interface unitCallBack{
        void success(List<UnitsBean.DataBean> list);
        void error(String msg);
    }

    /**
     * Wires the header, the content editor and the rate group, then delegates. initChangeView must
     * run before initBottomView, because initBottomView attaches a listener to the
     * release_lay_wuliu field that initChangeView assigns.
     */
    private void initView() {
        //公共标题部分
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title=findViewById(R.id.title);
        title.setText("预售");
        send_title = (TextView) findViewById(R.id.send_title);
        send_content = (TextView) findViewById(R.id.send_content);
        // The collapsible hint shows a text template in place of the editor. Tapping it swaps in
        // send_content, and a long press copies the template to the clipboard.
        send_hint = (CollapsibleTextView) findViewById(R.id.send_hint);
        send_hint.setDesc(getResources().getString(R.string.hint_send_sell), TextView.BufferType.NORMAL);
        send_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_hint.setVisibility(View.GONE);
                send_content.setVisibility(View.VISIBLE);
            }
        });
        send_hint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MyUtils.copy(getResources().getString(R.string.hint_send_sell),ReleaseCellActivity.this);
                showToast("已复制模板至剪贴板");
                return true;
            }
        });
        // Keeps exactly one of send_hint and send_content visible. Content that is blank after
        // trimming brings the hint back, and any other text shows the editor. The visibility check
        // skips the toggle when the editor is already showing, so ordinary typing does not re-set
        // both views.
        send_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(send_content.getText().toString().trim().length()==0){
                    send_content.setVisibility(View.GONE);
                    send_hint.setVisibility(View.VISIBLE);
                }else{
                    if(send_content.getVisibility()!=View.VISIBLE){
                        send_content.setVisibility(View.VISIBLE);
                        send_hint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rate_rb1= (RadioButton) findViewById(R.id.rate_rb1);
        rate_rb2= (RadioButton) findViewById(R.id.rate_rb2);
        rate_rb3= (RadioButton) findViewById(R.id.rate_rb3);
        // Checking the first button matches the "0.1" default of rate. The listener is attached
        // afterwards, so this check does not itself write rate.
        rate_rb1.setChecked(true);
        ((RadioGroup)findViewById(R.id.rate_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside these three cases leaves rate unchanged.
                switch (checkedId){
                    case R.id.rate_rb1:
                        rate="0.1";
                        break;
                    case R.id.rate_rb2:
                        rate="0.2";
                        break;
                    case R.id.rate_rb3:
                        rate="0.3";
                        break;
                }
            }
        });
        initOtherView();/*图片列表*/
        initChangeView();/*类型切换*/
        initBottomView();
    }

    /**
     * Looks up the bottom-form views and gives each clickable row its own MyOnclick. MyOnclick
     * dispatches on the clicked view's id, so a new row needs both a registration here and a case
     * in MyOnclick.onClick.
     */
    private void initBottomView() {
        send_goodstype =(TextView) findViewById(R.id.send_goodstype);
        send_address=(TextView) findViewById(R.id.send_address);
        send_spec=(TextView) findViewById(R.id.send_spec);
        send_num=(TextView) findViewById(R.id.send_num);
        send_num2 = (EditText) findViewById(R.id.send_num2);
        send_num2_unit = (TextView) findViewById(R.id.send_num2_unit);
        send_time=(TextView) findViewById(R.id.send_time);
        send_prica=(TextView) findViewById(R.id.send_price);
        send_wuliu=(TextView) findViewById(R.id.send_wuliu);
        send_wuliu_remark=(TextView) findViewById(R.id.send_wuliu_remark);
        wuliu_argment=(TextView) findViewById(R.id.wuliu_argment);
        agree_img=(ImageView) findViewById(R.id.agree_img);
        agree_lay=(RelativeLayout) findViewById(R.id.agree_lay);

        findViewById(R.id.lay_type).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_address).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_spec).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_num).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_time).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_price).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_wuliu).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.agree_lay).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.agree_img).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.wuliu_argment).setOnClickListener(new MyOnclick(this));

        findViewById(R.id.release_lay_supplier).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_lay_price).setOnClickListener(new MyOnclick(this));
        // Uses the field assigned in initChangeView. If the order in initView changes, this line
        // meets a null reference.
        release_lay_wuliu.setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick(this));
    }

    /**
     * Three tabs set type to 1, 2 or 3 and restyle themselves. The selected tab gets size 20,
     * bold, red text and a red underline; the others get size 16, normal weight, tvc75 text and a
     * transparent underline. type is read by sendRelease as the type parameter and by the variety
     * picker.
     */
    private void initChangeView() {
        LinearLayout release_lay_precell=(LinearLayout) findViewById(R.id.release_lay_precell);
        LinearLayout release_lay_spot=(LinearLayout) findViewById(R.id.release_lay_spot);
        LinearLayout release_lay_inflation=(LinearLayout) findViewById(R.id.release_lay_inflation);
        release_tv_precell=(TextView) findViewById(R.id.release_tv_precell);
        release_tv_spot=(TextView) findViewById(R.id.release_tv_spot);
        release_tv_inflation=(TextView) findViewById(R.id.release_tv_inflation);
        release_v_precell=findViewById(R.id.release_v_precell);
        release_v_spot=findViewById(R.id.release_v_spot);
        release_v_inflation=findViewById(R.id.release_v_inflation);
        release_lay_supplier=(RelativeLayout) findViewById(R.id.release_lay_supplier);
        release_lay_price=(RelativeLayout) findViewById(R.id.release_lay_price);
        release_lay_wuliu=(RelativeLayout) findViewById(R.id.release_lay_wuliu);
        agree_lay=(RelativeLayout) findViewById(R.id.agree_lay);
        wuliu_agrement_lay=(RelativeLayout) findViewById(R.id.wuliu_argment_lay);
        // Only the bold weight is applied at startup. The startup size and colours come from the
        // layout, and the first tab matches the initial type of TYPE (1).
        release_tv_precell.getPaint().setFakeBoldText(true);
        release_lay_precell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 shows the supplier, price, agreement and logistics-agreement rows and
                // hides the picture grid.
                type=1;
                release_lay_supplier.setVisibility(View.VISIBLE);
                release_lay_price.setVisibility(View.VISIBLE);
                agree_lay.setVisibility(View.VISIBLE);
                wuliu_agrement_lay.setVisibility(View.VISIBLE);
                add_img_list.setVisibility(View.GONE);
                release_tv_precell.setTextSize(20.0f);
                release_tv_spot.setTextSize(16.0f);
                release_tv_inflation.setTextSize(16.0f);
                release_tv_precell.getPaint().setFakeBoldText(true);
                release_tv_spot.getPaint().setFakeBoldText(false);
                release_tv_inflation.getPaint().setFakeBoldText(false);
                release_tv_precell.setTextColor(getResources().getColor(R.color.red));
                release_tv_spot.setTextColor(getResources().getColor(R.color.tvc75));
                release_tv_inflation.setTextColor(getResources().getColor(R.color.tvc75));
                release_v_precell.setBackgroundColor(getResources().getColor(R.color.red));
                release_v_spot.setBackgroundColor(getResources().getColor(R.color.transparent));
                release_v_inflation.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        });
        release_lay_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 hides the supplier and agreement rows and shows the picture grid and the
                // logistics row.
                type=2;
                release_lay_supplier.setVisibility(View.GONE);
                agree_lay.setVisibility(View.GONE);
                wuliu_agrement_lay.setVisibility(View.GONE);
                add_img_list.setVisibility(View.VISIBLE);
                release_lay_wuliu.setVisibility(View.VISIBLE);
                release_tv_precell.setTextSize(16.0f);
                release_tv_spot.setTextSize(20.0f);
                release_tv_inflation.setTextSize(16.0f);
                release_tv_precell.getPaint().setFakeBoldText(false);
                release_tv_spot.getPaint().setFakeBoldText(true);
                release_tv_inflation.getPaint().setFakeBoldText(false);
                release_tv_precell.setTextColor(getResources().getColor(R.color.tvc75));
                release_tv_spot.setTextColor(getResources().getColor(R.color.red));
                release_tv_inflation.setTextColor(getResources().getColor(R.color.tvc75));
                release_v_precell.setBackgroundColor(getResources().getColor(R.color.transparent));
                release_v_spot.setBackgroundColor(getResources().getColor(R.color.red));
                release_v_inflation.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        });
        release_lay_inflation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 hides only the supplier row. The grid and the agreement rows keep
                // whatever visibility the previously chosen tab gave them.
                type=3;
                release_lay_supplier.setVisibility(View.GONE);
                release_tv_precell.setTextSize(16.0f);
                release_tv_spot.setTextSize(16.0f);
                release_tv_inflation.setTextSize(20.0f);
                release_tv_precell.getPaint().setFakeBoldText(false);
                release_tv_spot.getPaint().setFakeBoldText(false);
                release_tv_inflation.getPaint().setFakeBoldText(true);
                release_tv_precell.setTextColor(getResources().getColor(R.color.tvc75));
                release_tv_spot.setTextColor(getResources().getColor(R.color.tvc75));
                release_tv_inflation.setTextColor(getResources().getColor(R.color.red));
                release_v_precell.setBackgroundColor(getResources().getColor(R.color.transparent));
                release_v_spot.setBackgroundColor(getResources().getColor(R.color.transparent));
                release_v_inflation.setBackgroundColor(getResources().getColor(R.color.red));
            }
        });
    }


    /**
     * 选择地址弹窗
     *
     */
    private PopupWindow addPopupWindow;

    /**
     * Receives the origin string chosen in showPop.
     */
    public interface AddressCallBack{
        void callBack(String address);
    }
    /**
     * Opens the origin popup through initPop. It can close in three ways: a region picked with
     * MyUtils.initProvince, a tapped preset entry, or OK with a region already shown. Each path
     * dismisses addPopupWindow and sets the screen alpha back to 1.
     */
    private void showPop(int pop, final AddressCallBack callBack) {
        View convertView =initPop(pop);
        //初始化相关控件
        RecyclerView pop_top_list= (RecyclerView) convertView.findViewById(R.id.pop_top_list);
        final TextView address=(TextView) convertView.findViewById(R.id.address);
        // The picked string is split on "-" into the address field before the callback runs. The
        // callback in MyOnclick splits it again and stores the same parts.
        address.setOnClickListener(v -> MyUtils.initProvince(this, 3, address1 -> {
            address.setText(address1);
            ReleaseCellActivity.this.address=address1.split("-");
            callBack.callBack(address1);
            addPopupWindow.dismiss();
            MyUtils.setScreenAlpha(this, 1.0f);
        }));

        // Four preset origins shown in a two-column grid. AddressAdapter expands the one
        // containing 监利 to a three-part string before passing it on.
        final List<String> list=new ArrayList<>();
        list.add("湖北省-监利县");
        list.add("湖北省-潜江市");
        list.add("湖北省-洪湖市");
        list.add("湖北省-仙桃市");
        pop_top_list.setLayoutManager(new GridLayoutManager(this,2));
        final AddressAdapter addressAdapter=new AddressAdapter(this,list);
        pop_top_list.setAdapter(addressAdapter);
        // A preset goes straight to callBack without updating the address TextView. The caller
        // then fills the address array from the string.
        addressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String text) {
                callBack.callBack(text);
                addPopupWindow.dismiss();
                MyUtils.setScreenAlpha(ReleaseCellActivity.this,1.0f);
            }
        });



        // Text that still contains 选择 counts as no region chosen, so OK is refused. Otherwise the
        // displayed text, already split into address by the picker, is passed on.
        convertView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            String addr=address.getText().toString().trim();
            if(addr.contains("选择")){
                showToast("请选择产地");
                return;
            }
            addPopupWindow.dismiss();
            MyUtils.setScreenAlpha(this,1.0f);
            callBack.callBack(address.getText().toString().trim());
        });
        // Cancel calls no callback, so any earlier address stays as it was.
        convertView.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            addPopupWindow.dismiss();

            MyUtils.setScreenAlpha(this,1.0f);
        });
    }

    /**
     * Builds and immediately shows a full-screen popup stored in addPopupWindow, and dims the
     * window to 0.8. Callers attach their listeners after the popup is already on screen. No
     * dismiss listener is set, so only the explicit calls in showPop restore the alpha.
     */
    private View initPop(int pop) {
        //设置contentView
        View convertView = LayoutInflater.from(this).inflate(pop, null);
        convertView.setFocusable(true);
        convertView.setFocusableInTouchMode(true);
        addPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MyUtils.setScreenAlpha(this,0.8f);
        //设置软键盘出来的模式
        addPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        addPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addPopupWindow.setFocusable(true);
        addPopupWindow.showAtLocation(convertView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return convertView;
    }

    private String mImgsId;
    private String fileCodes;
    /**
     * Reads title and content, checks the required values in a fixed order and stops with a toast
     * at the first failure. It then builds the add-goods request from activity fields. The order
     * of checks decides which message the user sees first when several fields are missing.
     */
    private void sendRelease() {
        titles=send_title.getText().toString().trim();
        remark=send_content.getText().toString().trim();
        // tags becomes the selected list's toString form, or null while setTagView has not yet
        // run, in which case an empty string is sent.
        tags=selectedLables==null?null:selectedLables.toString();
        send_num2.getText().toString().trim();
        // Checks run in this order: content, title, price, unit, quantity, variety, specification,
        // origin. Each uses the value last stored by its popup or result handler.
        if(remark==null || "".equals(remark)){
            showToast("请输入内容");
           return;
        }
        if(titles==null || "".equals(titles)){
            showToast("请输入标题");
            return;
        }
        // price starts as "0", so this check fails until showPricePop has accepted a positive
        // value.
        if(price==null || "".equals(price) || "0".equals(price)){
            showToast("请输入价格");
            return;
        }

        // selectUnit starts as "1", so this check passes unless something empties it.
        if(selectUnit==null || "".equals(selectUnit)){
            showToast("请选择单位");
            return;
        }
        // stock is set only by the quantity popup and is null until then.
        if(stock==null || "".equals(stock)){
            showToast("请输入数量");
            return;
        }
        if(selectId<=0){
            showToast("请选择品种");
            return;
        }
       if(goodsSpecs==null || "".equals(goodsSpecs)){
           showToast("请选择规格");
           return;
       }
       if(address==null || address.length<=0){
           showToast("请选择产地");
           return;
       }

       RequestParams params;
        params = new RequestParams("http://api.shop.example/goods/goods/add-goods");
       StringBuffer stringBuffer=new StringBuffer();
       // Joins each uploaded item's number with a trailing comma; for example 12 and 15 give
       // "12,15,", and the substring then drops the last comma to give "12,15". A second item
       // whose url ends in .mp4 or .ts (ignoring case) stops the submit, so at most one video goes
       // with a listing.
       List<UploadFileBean.DataBean> list=myAdapter.getData();
       if(list!=null&&list.size()>0){
           boolean isVideo=false;
           for (int i = 0; i < list.size(); i++) {
               stringBuffer.append(list.get(i).getNo()+",");
               if(list.get(i).getUrl().toLowerCase().endsWith(".mp4")|| list.get(i).getUrl().toLowerCase().endsWith(".ts")){
                   if(isVideo){
                       showToast("只能添加一个视频");
                       return;
                   }else{
                       isVideo=true;
                   }
               }
           }
           // Only added when at least one file was uploaded. With an empty grid the request has no
           // fileCodes parameter at all.
           params.addQueryStringParameter("fileCodes",stringBuffer.substring(0,stringBuffer.length()-1));
       }

           // Every field is attached as a query-string parameter, even though the request is sent
           // with postHttpRequest.
           params.addQueryStringParameter("needType","sell");
           params.addQueryStringParameter("title",titles);
           params.addQueryStringParameter("remark",remark==null?"":remark);
           params.addQueryStringParameter("tags",tags==null?"":tags);
           params.addQueryStringParameter("type",""+type);
           params.addQueryStringParameter("goodsType",""+selectId);
           // Each "-" part becomes its own parameter. "湖北省-荆州市-监利县" sends province, city and area,
           // while "湖北省-潜江市" sends only province and city.
           if(address!=null && address.length>0){
               params.addQueryStringParameter("province",address[0]==null?"":address[0]);
               if(address.length>1){
                   params.addQueryStringParameter("city",address[1]==null?"":address[1]);
               }
               if(address.length>2){
                   params.addQueryStringParameter("area",address[2]==null?"":address[2]);
               }
           }
           params.addQueryStringParameter("goodsSpecs",goodsSpecs==null?"":goodsSpecs);
           params.addQueryStringParameter("unit",selectUnit==null?"":selectUnit);
           params.addQueryStringParameter("stock",stock);
           params.addQueryStringParameter("startTime",startTime==null?"":startTime);
           params.addQueryStringParameter("endTime",endTime==null?"":endTime);
           params.addQueryStringParameter("price",price==null?"":price);
           params.addQueryStringParameter("bargain","0");
           // The logistics type goes out as its number; it is 0 when no logistics result was ever
           // returned.
           params.addQueryStringParameter("logisticsType",""+logisticsType);//物流计算方式（1：包全物流，2：按斤算，3：一口价）
           params.addQueryStringParameter("logisticsValue",logisticsValue==null?"":logisticsValue);//物流费用值
           // This check runs after the parameters are built but before the post. Types 2 and 3
           // need a value other than empty or "0". Types 0 and 1 pass even without a value.
           if(logisticsType>1&&(logisticsValue==null||"".equals(logisticsValue)||"0".equals(logisticsValue))){
               showToast("请设置物流费");
               return;
           }
           if(rate==null){
               showToast("请设置保障金比例");
               return;
           }

           params.addQueryStringParameter("rate",rate);//保障金比例：[0.1,0.2,0.3]


        // Code "000000" shows a toast, opens MyCellActivity with the login's store id and
        // from="relase" in a new task, and finishes this screen. Other codes show the server
        // message. A network failure is only logged, with no toast.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson=new Gson();
                try{
                    Result result1=gson.fromJson(result, Result.class);
                    if("000000".equals(result1.getCode())){
                        showToast("发布成功");
                        Intent intent = new Intent(ReleaseCellActivity.this, MyCellActivity.class);
                        intent.putExtra("id",getLogin().getStoreId());
                        intent.putExtra("from","relase");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();

                    }else{
                        showToast(""+result1.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: "+ex);
            }
        });

    }

    /**
     * 发布地址适配器
     */
    private static class AddressAdapter extends RecyclerView.Adapter{
        /**
         * Holds the ordered origin strings and the click listener that AddressAdapter rows report
         * to.
         */
        private View lastView;
        private List<String> list;
        private Context context;
        private OnItemClickListener mOnItemClickListener;
        /**
         * The list is kept by reference, and the listener is attached separately through
         * setOnItemClickListener.
         */
        public AddressAdapter(Context context, List<String> list){
            this.context=context;
            this.list=list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_changetype_right, parent,false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder mHolder=(ViewHolder) holder;
            // Each bind sets the row text and a new click listener that captures this position.
            if(list!=null&&list.size()>0){
                mHolder.changetype_right_tv.setText(list.get(position));
                mHolder.itemView.setOnClickListener(v -> {
                    // Clicks pass through BaseActivity.isCanClick first and are dropped when it
                    // returns false. They are also dropped when no listener was set.
                    if(BaseActivity.isCanClick(v)){
                        if (mOnItemClickListener != null) {
                            // An entry containing 监利 is replaced by a three-part string, so the
                            // address array gets a city level as well. Other entries are sent as
                            // listed.
                            if(list.get(position).contains("监利")){
                                mOnItemClickListener.onItemClick("湖北省-荆州市-监利县");
                            }else{
                                mOnItemClickListener.onItemClick(list.get(position));
                            }
                        }

                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // A null or empty list still reports 4 rows. onBindViewHolder then leaves their text
            // as inflated and sets no listeners.
            if(list!=null&&list.size()>0){
                return list.size();
            }
            return 4;
        }

        public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
            this.mOnItemClickListener = OnItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type gives each row a type of its own, so a holder is
            // never reused at another position.
            return position;
        }


        public static class ViewHolder extends   RecyclerView.ViewHolder {
            private TextView changetype_right_tv;

            public ViewHolder(View view) {
                super(view);
                changetype_right_tv = (TextView) view.findViewById(R.id.changetype_right_tv);
            }

        }
    }

    /**
     * Reports the chosen origin text from AddressAdapter.
     */
    public interface OnItemClickListener {
        void onItemClick(String address
        );
    }

    /**
     * Dispatches every bottom-form click by view id. As an inner class it reaches the activity's
     * fields directly as well as through the weak reference, and the cases below use both routes.
     */
    private class MyOnclick implements View.OnClickListener {
        private WeakReference<ReleaseCellActivity> reference;
        public MyOnclick(ReleaseCellActivity cellActivity) {
            this.reference = new WeakReference<>(cellActivity);
        }

        @Override
        public void onClick(View v) {
            // Returns early only once the weakly held activity has been cleared.
            if(reference.get()==null){//避免内存泄漏
                return;
            }
            // ClickUtils.isFastDoubleClick drops a repeated tap on the same view, so a burst of
            // taps does not open the same screen or popup twice.
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.lay_type:
                    //发布分类
                    Intent changeIntent = new Intent(ReleaseCellActivity.this, ChangeTypeActivity.class);
                    // The current tab type goes to the variety screen as a string. The result
                    // comes back under request code TYPE.
                    changeIntent.putExtra("type",""+reference.get().type);
                    startActivityForResult(changeIntent, TYPE);
                    break;
                case R.id.lay_address://地址
                    // A non-empty result is split on "-" into address and shown as is, for example
                    // "湖北省-潜江市" becomes two parts.
                    showPop(R.layout.pop_address, s -> {
                        if(s!=null && !"".equals(s)){
                            address=s.split("-");
                            reference.get().send_address.setText(s);
                        }
                    });
                    break;
                case R.id.lay_num://数量
                    // Passing "数量" as the text puts showAddPop into numeric mode. On input 100
                    // with the default unit, the row shows "100斤", stock becomes "100", and a
                    // stored price of "3.5" relabels the price row as "3.5元/斤".
                    showAddPop("数量","数量",new AddPopCallBack() {
                        @Override
                        public void callBack(String text) {
                            if(text!=null && !"".equals(text)){
                                reference.get().send_num.setText(text+selectUnitTv);
                                stock=text;
                                // price is only ever "0" or a value accepted by showPricePop, so
                                // the parse here sees a number.
                                if(price!=null && Double.valueOf(price)>0){
                                    reference.get().send_prica.setText(price+"元/"+ reference.get().selectUnitTv);
                                }
                                send_num2_unit.setText(selectUnitTv);
                            }
                           MyUtils.closeKeybord( baseView,ReleaseCellActivity.this);

                        }
                    });
                    break;
                case R.id.lay_spec://规格
                    // Specifications depend on the variety, so the picker needs selectId first.
                    // The result returns under SPECIF.
                    if(selectId==0){
                        showToast("请先选择品种");
                        return;
                    }
                    Intent intent2 = new Intent(ReleaseCellActivity.this, SpecifActivity.class);
                    intent2.putExtra("tid",selectId);
                    reference.get().startActivityForResult(intent2,SPECIF);
                    break;
                case R.id.lay_price://单价
                case R.id.release_lay_price:
                    // Only price1 and type are used here. A type of 0 sets bargain to 0 and
                    // anything else sets 1; the freight text and freight type are dropped. The
                    // label is built from the field just set, for example "2元/斤".
                    showPricePop("数量","数量",new PriceCallBack() {
                        @Override
                        public void callBack(String price1,String yunfei,int type,int freightType) {
                            reference.get().price = price1;
                            reference.get().bargain=type==0?0:1;
                            reference.get().send_prica.setText(price + "元/"+ reference.get().selectUnitTv);
                            MyUtils.closeKeybord(baseView, ReleaseCellActivity.this);
                        }
                    });
                    break;
                case R.id.lay_time://时间
                // Builds a new picker on every tap and then shows it at date3, the current time
                // recorded by chioceTime.
                case R.id.release_lay_supplier:
                    chioceTime();
                    reference.get().dateTimePicker3.show(date3);
                    break;
                // Submitting needs the agreement image's selected state, which only the agree_lay
                // and agree_img taps toggle.
                case R.id.release_ok:
                    if(reference.get().agree_img.isSelected()){
                        reference.get().sendRelease();
                    }else{
                        reference.get().showToast("请同意平台协议");
                    }
                break;
                // The current unit text goes to the logistics screen, and its answer comes back
                // under request code 5001.
                case R.id.lay_wuliu://物流价格
                    Intent intent9 = new Intent(ReleaseCellActivity.this, WuliuActivity.class);
                    intent9.putExtra("unit",selectUnitTv);
                    reference.get().startActivityForResult(intent9,5001);
                    break;
                case R.id.agree_lay:
                case R.id.agree_img:
                    // Flips the selected state that release_ok checks before sending.
                    if(reference.get().agree_img.isSelected()){
                        reference.get().agree_img.setSelected(false);
                    }else{
                        reference.get().agree_img.setSelected(true);
                    }
                    break;
                case R.id.wuliu_argment://平台协议
                    // Opens the agreement page, telling it which agreement to show through the
                    // from extra.
                    Intent intent10 = new Intent(ReleaseCellActivity.this, AgreementActivity.class);
                    intent10.putExtra("from","平台预售预购协议");
                    reference.get().startActivity(intent10);
                    break;
            }
        }
    }
/**
 * Permission request codes, matched in onRequestPermissionsResult.
 */
private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private RecyclerView add_img_list;
    private MyAdapter myAdapter;
    /**
     * TYPE serves both as the variety request code and as the initial value of type.
     */
    private static final int TYPE = 1;
    private static final int SPECIF = 2;//选择规格
    /**
     * Request code whose result is only shown as a toast.
     */
    private static final int REQUEST_CODE_CHOICE = 1008;
    // 定义在外部拍照的图片保存路径
    private File cameraFile;
    /**
     * Tag wheel from the popup layout. In quantity mode it is hidden, with the unit label shown in
     * its place.
     */
    private MyWheelView pop_tag_list;
    private RelativeLayout release_lay_price;

    /**
     * Shared by showAddPop, showPricePop and choiceImagePop. Each call replaces it, so button
     * handlers and onDestroy dismiss whichever of these popups was opened last.
     */
    private PopupWindow popupWindow;

    /**
     * The text argument picks the mode. "数量" turns on number input with a unit label, "标签" caps
     * input at 20 characters and filters special characters on OK, and any other value gets
     * neither. title and text replace the header and field label only when they are not empty.
     */
    private void showAddPop(String title,String text,AddPopCallBack addPopCallBack){
        View convertView = LayoutInflater.from(ReleaseCellActivity.this).inflate(R.layout.pop_new_tag, null);
        //初始化相关控件
        convertView.setFocusable(true);
        convertView.setFocusableInTouchMode(true);
        TextView titleTv=(TextView) convertView.findViewById(R.id.title);
        TextView nameTv=(TextView) convertView.findViewById(R.id.name);
        if(!"".equals(title)){
            titleTv.setText(title);
        }
        if(!"".equals(text)){
            nameTv.setText(text);
        }
        final EditText new_input=(EditText) convertView.findViewById(R.id.new_input);
        if("数量".equals(text)){
            // TYPE_CLASS_NUMBER without a decimal flag gives a digits-only keyboard.
            new_input.setInputType(InputType.TYPE_CLASS_NUMBER);
            pop_tag_list=convertView.findViewById(R.id.pop_tag_list);
            TextView unit=convertView.findViewById(R.id.unit);
            pop_tag_list.setVisibility(View.GONE);
            unit.setVisibility(View.VISIBLE);
            // Shows the unit that the quantity will be stored with, for example "单位:斤".
            unit.setText("单位:"+selectUnitTv);
        }

        if ("标签".equals(text)){
            new_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        // 设置按钮监听
        convertView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String new_input2=new_input.getText().toString().trim();
                // A number that is 0 or less, or that fails MyUtils.checkPrice, returns and keeps
                // the popup open. Text that does not parse, such as empty input, only shows a
                // toast in the catch and falls through, so the popup closes and the callback
                // receives that raw text.
                if("数量".equals(text)){
                    try{
                        if(Double.valueOf(new_input2)<=0){

                            showToast("输入有误，请重新输入");
                            return;
                        }else{
                            if(!MyUtils.checkPrice(new_input2)){
                                showToast("输入有误，请重新输入");
                                return;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("输入有误，请重新输入");
                    }
                }

                // Tags are first passed through MyUtils.SpecialFilter, and any special character
                // that MyUtils.isSpecialChar2 still finds rejects the input.
                if(text.equals("标签")){
                    new_input2 = MyUtils.SpecialFilter(new_input2);
                    if(MyUtils.isSpecialChar2(new_input2)){
                        showToast("输入有误，请重新输入");
                        return;
                    }
                }
                // The popup is dismissed, the alpha restored and the keyboard closed before the
                // callback runs, so the callback can open a new popup without clashing with this
                // one.
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = (getWindow()).getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                MyUtils.closeKeybord(new_input,ReleaseCellActivity.this);
                addPopCallBack.callBack(new_input2);


            }
        });
        // 设置按钮监听
        convertView.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = (getWindow()).getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                MyUtils.closeKeybord(new_input,ReleaseCellActivity.this);


            }
        });
        // Created after the listeners are attached. The listeners read popupWindow when clicked,
        // so they act on whichever popup the field holds at that moment.
        popupWindow = new PopupWindow(convertView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        //设置背景半透明
        final WindowManager.LayoutParams lp = (getWindow()).getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        //设置软键盘出来的模式
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(convertView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Runs on every dismissal, so alpha and keyboard are reset even when the popup closes
        // without either button.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = (getWindow()).getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                MyUtils.closeKeybord(new_input,getApplicationContext());

            }
        });

    }

    /**
     * Carries the unit price, the freight text and the two radio-derived types from showPricePop.
     */
    private interface PriceCallBack{
        void callBack(String price,String yunfei,int type,int type2);
    }
    /**
     * Shows the unit-price popup. The freight row and the unit radio group are hidden, so
     * price_unit_type and price_freight_type keep their earlier values unless the code below
     * changes them.
     */
    private void showPricePop(String title,String text,PriceCallBack addPopCallBack){
        View convertView = LayoutInflater.from(ReleaseCellActivity.this).inflate(R.layout.pop_price, null);
        //初始化相关控件
        convertView.setFocusable(true);
        convertView.setFocusableInTouchMode(true);

        final EditText price_unit=(EditText)  convertView.findViewById(R.id.price_unit);
        final EditText price_freight=(EditText)  convertView.findViewById(R.id.price_freight);
        RadioGroup price_unit_rg=(RadioGroup)  convertView.findViewById(R.id.price_unit_rg);
        RadioGroup price_freight_rg=(RadioGroup)  convertView.findViewById(R.id.price_freight_rg);
        RadioButton price_unit_rb1=(RadioButton)  convertView.findViewById(R.id.price_unit_rb1);
        RadioButton price_unit_rb2=(RadioButton)  convertView.findViewById(R.id.price_unit_rb2);
        convertView.findViewById(R.id.yunfei_lay).setVisibility(View.GONE);
        price_unit_rg.setVisibility(View.GONE);
        // When bargain is 0, the second option is checked and price_unit_type set to 0, so the
        // callback maps it back to bargain 0. With the default bargain of 1, price_unit_type stays
        // 1.
        if(bargain==0){
            price_unit_rb2.setChecked(true);
            price_unit_type=0;
        }
        // Attached after the initial setChecked, so that setChecked call does not trigger this
        // listener.
        price_unit_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.price_unit_rb1:
                        price_unit_type=1;
                        break;
                    case R.id.price_unit_rb2:
                        price_unit_type=0;
                        break;
                }
            }
        });
        price_freight_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.price_freight_rb1:
                        price_freight_type=0;
                        break;
                    case R.id.price_freight_rb2:
                        price_freight_type=1;
                        break;
                }
            }
        });

        // 设置按钮监听
        convertView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alpha is restored and the keyboard closed before validation. A rejected
                // value therefore leaves the popup open over a window that is no longer dimmed.
                WindowManager.LayoutParams lp = (getWindow()).getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
               MyUtils.closeKeybord(price_unit,ReleaseCellActivity.this);
                String new_input2=price_unit.getText().toString().trim();
                String new_input3=price_freight.getText().toString().trim();

                try{
                    // Empty or non-numeric input throws and is caught as "请输入单价". A value of 0 or
                    // less gets the same message. A positive value that fails MyUtils.checkPrice
                    // gets the generic error.
                    if(Double.valueOf(new_input2)<=0){
                        showToast("请输入单价");
                        return;
                    }else{
                        if(!MyUtils.checkPrice(new_input2)){
                            showToast("输入有误，请重新输入");
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("请输入单价");
                    return;
                }
                // Only a positive value that passed checkPrice gets here. The callback runs before
                // the popup is dismissed.
                if (!"".equals(new_input2)){
                    addPopCallBack.callBack(new_input2,new_input3,price_unit_type,price_freight_type);
                    popupWindow.dismiss();

                }else{
                    showToast("请输入单价");
                }

            }
        });
        // 设置按钮监听
        convertView.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = (getWindow()).getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                popupWindow.dismiss();
                MyUtils.closeKeybord(price_unit,ReleaseCellActivity.this);

            }
        });
        // Unlike showAddPop, no dismiss listener is set, so only the buttons reset the alpha.
        popupWindow = new PopupWindow(convertView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        //设置背景半透明
        final WindowManager.LayoutParams lp = (getWindow()).getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        //设置软键盘出来的模式
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(convertView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

    }

    private DateTimePicker dateTimePicker3;
    private Date date3;
    private TextView send_time;
    /**
     * Both always receive the same value from the picker callback.
     */
    private String startTime,endTime;
    /**
     * Rebuilds the picker on each call. The earliest selectable time is two hours after now (two
     * 60*60*1000 ms steps), so 10:15 gives 12:15. The latest is built by setting year 2099, month
     * index 12, day 1 and midnight; a lenient Calendar rolls that month index past December into
     * the next year.
     */
    private void chioceTime(){
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        // date3 is the current time, which MyOnclick passes to show() as the starting selection.
        date3=calendar.getTime();
        Date calendars=new Date(date.getTime()+60*60*1000+60*60*1000);

        calendar.set(Calendar.YEAR, 2099);
        calendar.set(Calendar.MONTH, 12);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date date2 = calendar.getTime();

         DateTimePicker.Builder builder3 = new DateTimePicker.Builder(this)
                                .setTitle("选择时间")
                                 .setCancelTextColor(0xffff0000)
                                 .setOkTextColor(MyUtils.getColor(this, R.color.red))
                                 .setTitleTextColor(0xff999999)
                                 .setSelectedTextColor(MyUtils.getColor(this, R.color.colorAccent))
                                 .setKeepLastSelected(true)//滚动完成后保持上一次选择值
                                 .setShowYMDHMLabel(true)//使年月日时分显示不使用列代替
                                 .setShowType(DateTimePicker.ShowType.HOUR);//仅显示到时
         // The label first gets the full formatted time, for example "yyyy-MM-dd HH:mm", and both
         // times copy it. The label and both times are then rebuilt from what MyUtils.getString
         // returns for that text split at ":" with index 0, followed by ":00".
         dateTimePicker3=new DateTimePicker(this, pickedDate -> {
                 send_time.setText(sdf.format(pickedDate));
                 startTime=send_time.getText().toString().trim();
                 endTime=send_time.getText().toString().trim();
                 send_time.setText(MyUtils.getString(sdf.format(pickedDate),":",0)+":00");
                 startTime=MyUtils.getString(startTime,":",0)+":00";
                 endTime=MyUtils.getString(endTime,":",0)+":00";
         },calendars,date2,builder3);
    }

    /**
     * Receives the trimmed text confirmed in showAddPop.
     */
    public interface AddPopCallBack{
        void callBack(String text);
    }

    /**
     * Server tag list from the type 2 request. It stays null when that request fails or returns no
     * data, and setTagView then starts with no preset tags.
     */
    private TagsBean tagsBean;
    private TextView send_wuliu_remark;
    /**
     * Type 1 reads the platform dictionary and type 2 reads HTTP_URL.GET_TAGS. For type 2,
     * setTagView runs after every outcome (any response code, a parse exception or a network
     * failure), so the tag row is always built.
     */
    private void getWuliuPrice(int type) {
        String url=HTTP_URL.GET_TAGS;
        if(type==1){
            url="http://api.shop.example/sy/dict/dict-get?code=platform";
        }
        RequestParams requestParams=new RequestParams(url);
        HttpUtils.getHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson=new Gson();
                try{
                   // A parse into Result is used only to check the code. The body is then read
                   // again as raw JSON for type 1 or as TagsBean for type 2.
                   Result result1= gson.fromJson(result, Result.class);
                    if("000000".equals(result1.getCode())){
                        if(type==1){
                            try{
                                JSONObject jsonObject=new JSONObject(result);
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                    String value=jsonObject1.getString("value");
                                    // Every entry overwrites the same view, so the last value in
                                    // the data array is the one shown.
                                    send_wuliu_remark.setText(value);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            if(result1.getData()!=null){
                                tagsBean=gson.fromJson(result, TagsBean.class);
                            }

                        }


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(type==2){
                    //标签
                    setTagView();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: "+ex);
                if(type==2){
                    //标签
                    setTagView();
                }
            }
        });

    }

    private LineBreakLayout tag_lay;
    private List<String> selectedLables;
    private String titles;
    private String remark;
    private String tags;
    /**
     * "0" is the initial value, and sendRelease rejects it.
     */
    private String price="0";
    /**
     * Unit code and unit label default to "1" and "斤". The label is appended to the quantity and
     * price texts and passed to the logistics screen.
     */
    private String selectUnit="1";
    //默认单位
    private String selectUnitTv="斤";
    /**
     * Origin parts from splitting the chosen text on "-". Index 0, 1 and 2 are sent as province,
     * city and area.
     */
    private String address[];/*选择的地址*/
    /**
     * Comma-joined specification codes built from the SPECIF result by MyUtils.listToString.
     */
    private String goodsSpecs;//规格
    private String stock;
    /**
     * Tab type 1, 2 or 3, changed only by the tab listeners in initChangeView.
     */
    private int type=TYPE;
    /*议价类型*/
    private int bargain=1;
    /**
     * Radio-derived values from showPricePop. Their radio rows are hidden there, so they mostly
     * keep their initial values.
     */
    private int price_unit_type=1;
    private int price_freight_type;

    /**
     * Looks up tag_lay itself, so it works from the network callback no matter when that arrives.
     * The layout allows at most 3 selected tags. selectedLables is the list handed back by the
     * layout, which sendRelease and the add button read later.
     */
    private void setTagView() {
        //添加标签
        tag_lay=findViewById(R.id.tag_lay);
        tag_lay.setCanChecked(true);
        tag_lay.setMaxSelectSize(3);
        TextView add_tag=findViewById(R.id.add_tag);
        List<String>lables = new ArrayList<>();
        if(tagsBean!=null && tagsBean.getData()!=null && tagsBean.getData().size()>0){
            lables.addAll(tagsBean.getData());
        }
        // 添加标签
        tag_lay.setLables(lables,true);
        //获取已选中的标签列表
        selectedLables = tag_lay.getSelectedLables();

        //点击标签的回调
        tag_lay.setOnClickListener(new LineBreakLayout.OnClickListener() {
            @Override
            public void onClick(String text) {
                // Only passes the layout through isCanClick; the selection itself is kept inside
                // LineBreakLayout.
                isCanClick(tag_lay);
            }
        });
        findViewById(R.id.add_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //最多选择三个标签
                if(selectedLables.size()>=3){
                    showToast("最多只能添加三个标签");
                    return;
                }
                showAddPop("新建标签","标签",new AddPopCallBack() {
                    @Override
                    public void callBack(String text) {
                        if(text!=null && !"".equals(text)){
                            // Clears the current selection before the label set is rebuilt with
                            // the new tags.
                            selectedLables.clear();
                            List<String> lables2 = new ArrayList<>();
                            if(tagsBean!=null && tagsBean.getData()!=null && tagsBean.getData().size()>0){
                                lables2.addAll(tagsBean.getData());
                            }
                            List<String> list = new ArrayList<>();
                            // Spaces become commas. With a comma present, each non-empty piece
                            // that MyUtils.getString splits off is kept only if it is at most 6
                            // characters, and the remainder is checked the same way. Without a
                            // comma the text is cut into 6-character chunks, so "abcdefghij" gives
                            // "abcdef" and "ghij".
                            String text1=text.replaceAll(" ",",");
                            if(text1.contains(",")){
                                while (text1.contains(",")){
                                    try{
                                        String text2= MyUtils.getString(text1,",",0);
                                        text1= MyUtils.getString(text1,",",1);

                                        if(!TextUtils.isEmpty(text2)){
                                            if(text2.length()<=6){
                                                list.add(text2);
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                if(!TextUtils.isEmpty(text1)){
                                    if(text1.length()<=6){
                                        list.add(text1);
                                    }
                                }

                            }else{
                                // When the text is exactly 6 characters it becomes one chunk, and
                                // the empty remainder is skipped by the isEmpty check.
                                while (text1.length()>=6){
                                    String sub=text1.substring(0,6);
                                    text1=text1.substring(6,text1.length());
                                    list.add(sub);
                                }
                                if(!TextUtils.isEmpty(text1)){
                                    if(text1.length()<=6){
                                        list.add(text1);
                                    }
                                }
                            }
                            // More than three new tags are cut to the first three.
                            if(list.size()>3){
                                List<String> list2=new ArrayList<String>();
                                for (int i = 0; i <3; i++) {

                                    if(list.get(i).length()<=6){
                                        list2.add(list.get(i));
                                    }
                                }
                                list.clear();
                                list.addAll(list2);
                            }
                            // New tags are appended after the server tags, so the server tags
                            // always come first in the rebuilt row.
                            lables2.addAll(list);

                            tag_lay.setLables(lables2,false);

                           }
                        MyUtils.closeKeybord(baseView,ReleaseCellActivity.this);
                    }
                });
            }
        });


    }

    /**
     * The two actions offered by choiceImagePop: record with the camera, or pick from the gallery.
     */
    public interface CameraListener {
        void OnCamera();
        void OnImgList();
    }

    /**
     * Shows a three-button chooser in the shared popupWindow. Each action calls its listener
     * before dismissing, and each button restores the alpha itself because no dismiss listener is
     * set.
     */
    private void choiceImagePop(CameraListener cameraListener) {
        //设置contentView
        View convertView = LayoutInflater.from(ReleaseCellActivity.this).inflate(R.layout.pop_window, null);
        convertView.setFocusable(true);
        convertView.setFocusableInTouchMode(true);
        convertView.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cameraListener!=null){
                    cameraListener.OnCamera();
                }
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = (getWindow()).getAttributes();
                lp.alpha = 1.0f; //0.0-1.0
                getWindow().setAttributes(lp);
            }
        });
        convertView.findViewById(R.id.choice_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cameraListener!=null){
                    cameraListener.OnImgList();
                }
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = (getWindow()).getAttributes();
                lp.alpha = 1.0f; //0.0-1.0
                getWindow().setAttributes(lp);
            }
        });
        // 设置按钮监听
        convertView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = (getWindow()).getAttributes();
                lp.alpha = 1.0f; //0.0-1.0
                getWindow().setAttributes(lp);
            }
        });
        popupWindow = new PopupWindow(convertView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        //设置背景半透明
        final WindowManager.LayoutParams lp = (getWindow()).getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        //设置软键盘出来的模式
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(convertView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Dispatches on the request code. Every successful path stores a form value or starts an
     * upload. The file-error early returns also skip the super call at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode){
            case TYPE:
                // Stores the variety name shown on the row and its id. A missing id becomes 0,
                // which counts as not chosen.
                if(resultCode == Activity.RESULT_OK && data != null){
                    send_goodstype.setText(data.getStringExtra("data"));
                    selectId=data.getIntExtra("selectId",0);

                }break;
            // This branch does not check RESULT_OK. Result code 1000 carries a video path that is
            // uploaded as is, and 1001 carries a photo path that is first compressed with
            // CompressPicture.cutPicture(path, false).
            case REQUEST_CODE_PHOTO:
                if(data!=null){
                    if(resultCode==1000){
                        //录像
                        String videoPath=data.getStringExtra("TAKE_VIDEO_PATH");
                        File videofile=new File(videoPath);
                        if(!videofile.exists()){
                            showToast("文件出错");
                            return;
                        }
                        uploadFile(videofile);
                    }else if(resultCode==1001){
                        //拍照
                        String filePath=data.getStringExtra("TAKE_PHOTO_PATH");
                        File file=new CompressPicture().cutPicture(filePath,false);
                        if(!file.exists()){
                            showToast("文件出错");
                            return;
                        }
                        uploadFile(file);
                    }
                }

                break;
        // The gallery path is resolved through EaseCompat.getPath, falling back to the Uri's own
        // path. The image is compressed before upload. A missing path or a file that does not
        // exist stops the branch with a toast.
        case REQUEST_CODE_IMAGE:// 上传图片
                if (data != null ) {
                    Uri selectedImage = data.getData();
                    String path=EaseCompat.getPath(this, data.getData());
                    if(path==null){
                        path=selectedImage.getPath();
                    }

                    if (path == null) {
                        showToast("文件出错");
                        return;
                    }
                    File file=new CompressPicture().cutPicture(path);
                    if(!file.exists()){
                        showToast("文件出错");
                        return;
                    }
                    uploadFile(file);
                }
                break;
            // Only shows the returned img_data string as a toast.
            case REQUEST_CODE_CHOICE:
                //回调
                if(data!=null){
                    String img_data=data.getStringExtra("img_data");
                    showToast("img_data:"+img_data);
                }
                break;
            // Each selection's value becomes a red-bordered chip in send_spec. Their codes are
            // parsed to integers and joined into goodsSpecs. A non-numeric code would throw from
            // Integer.valueOf here.
            case SPECIF:
                if (resultCode == Activity.RESULT_OK && data != null){
                    SpannableStringBuilder str=new SpannableStringBuilder();
                    List<SpeciBean.DataBean.SelectionsBean>list=  data.getParcelableArrayListExtra("data");
                    if(list!=null && list!=null && list.size()>0){
                        for (int i = 0; i < list.size(); i++) {
                            str=str.append(MyUtils.appSpan("",MyUtils.getSpanDrawable2(getApplicationContext(),
                                    list.get(i).getValue(),R.drawable.shape_rect_round_red_stoker,R.color.news_red,
                                    14)));
                        }
                        send_spec.setText(str);
                        List<Integer>list2=new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            list2.add(Integer.valueOf(list.get(i).getCode()));
                        }
                        goodsSpecs=MyUtils.listToString(list2);
                    }
                }
                break;
            // Only result code 50010 is handled. baoyou "1" sets type 1 and leaves logisticsValue
            // as it was. Otherwise unit_type "1" sets type 3 (flat fee) and any other value sets
            // type 2 (per jin). For example baoyou "0", unit_type "2" and price "0.5" give type 2,
            // label "按斤算 0.5元/斤" and logisticsValue "0.5".
            case 5001://物流设置结果
                //unit_type:1:一口价，其他:按斤算
                if(resultCode==50010&&data!=null){
                    baoyou=data.getStringExtra("baoyou");
                    unit_type=data.getStringExtra("unit_type");
                    sendPrice=data.getStringExtra("price");
                    if("1".equals(baoyou)){
                        send_wuliu.setText("包全国");
                        logisticsType=1;
                    }else{
                        if("1".equals(unit_type)){
                            logisticsType=3;
                            send_wuliu.setText("一口价 "+sendPrice+"元");
                        }else{
                            logisticsType=2;
                            send_wuliu.setText("按斤算 "+sendPrice+"元/斤");
                        }
                        logisticsValue=sendPrice;
                    }
                    Log.d(TAG, "物流：baoyou："+baoyou+",unit_type："+unit_type+",sendPrice:"+sendPrice);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up a three-column grid. The adapter starts with a null list, which shows a single add
     * cell.
     */
    private void initOtherView() {
        add_img_list=(RecyclerView) findViewById(R.id.add_img_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ReleaseCellActivity.this, 3);
        add_img_list.setLayoutManager(gridLayoutManager);
         myAdapter=new MyAdapter(ReleaseCellActivity.this,null);
        add_img_list.setAdapter(myAdapter);
    }

    /**
     * Shows a progress dialog and posts the file as a multipart "file" part. On code "000000" each
     * returned record is appended to mImgs and needSendData, and needSendData is handed to the
     * adapter. The adapter and the activity then share that one list, so a delete in the grid also
     * removes the item from needSendData.
     */
    public void uploadFile(File file) {
        MyUtils.ShowDialog(ReleaseCellActivity.this,"上传中...");

        RequestParams params = new RequestParams("http://api.shop.example/sy/file/upload");
        List<KeyValue> files = new ArrayList<>();
        files.add(new KeyValue("file", file));
        MultipartBody body = new MultipartBody(files, "UTF-8");

        body.setContentType("multipart/form-data");
        params.setRequestBody(body);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson=new Gson();
                try{
                    UploadFileBean uploadFileBean=gson.fromJson(result, UploadFileBean.class);
                    if("000000".equals(uploadFileBean.getCode())){

                        if(uploadFileBean.getData()!=null&&uploadFileBean.getData().size()>0){
                            for (int i = 0; i < uploadFileBean.getData().size(); i++) {
                                mImgs.add(uploadFileBean.getData().get(i).getUrl());

                                needSendData.add(uploadFileBean.getData().get(i));
                            }
                            myAdapter.setNewData( needSendData);
                        }



                    }else{
                        showToast(""+uploadFileBean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
                //关闭上传进度框
                if(MyUtils.Dialoging()){
                    MyUtils.dissDialog();
                }

            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: "+ex);
                showToast("上传失败");

                //关闭上传进度框
                if(MyUtils.Dialoging()){
                    MyUtils.dissDialog();
                }
            }
        });
    }
    private static final int REQUEST_CODE_IMAGE =1006;
    private static final int REQUEST_CODE_PHOTO = 1005;
    /**
     * Urls of every uploaded item, only ever appended to.
     */
    private List<String> mImgs=new ArrayList<>();
    private List<Integer> mImgsIds=new ArrayList<>();
    /**
     * Server records of uploaded media, shared with MyAdapter after the first upload.
     */
    private List<UploadFileBean.DataBean> needSendData=new ArrayList<>();
//    私有RecyclerView的适配器
    private class MyAdapter extends RecyclerView.Adapter {
        /**
         * Live list of uploaded media. It is null until the first setNewData, and the grid then
         * shows only the add cell.
         */
        private List<UploadFileBean.DataBean> mListData;
        private WeakReference<ReleaseCellActivity> reference;


        public MyAdapter(ReleaseCellActivity activity, List<UploadFileBean.DataBean> mListData) {
            this.mListData = mListData;
            this.reference = new WeakReference<>(activity);
        }

        /**
         * Keeps the caller's list itself rather than a copy, and redraws every cell.
         */
        public void setNewData(List<UploadFileBean.DataBean> mListData) {
            this.mListData = mListData;
            notifyDataSetChanged();
        }


        /**
         * Returns a new empty list when nothing is stored, otherwise the live list, so sendRelease
         * never receives null.
         */
        public List<UploadFileBean.DataBean> getData(){
            if(mListData==null){
                return new ArrayList<>();
            }else{
                return mListData;
            }

        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type is passed to the holder, which does not use it.
            return new MyAdapter.MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_release_addimg, viewGroup, false), i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            MyAdapter.MyViewHolder mHolder = (MyAdapter.MyViewHolder) viewHolder;

            if (reference.get() == null) {//避免内存泄漏
                return;
            }
            // Positions below the list size show media with a delete button. The position equal to
            // the size shows the add cell. An empty list shows only the add cell.
            if(mListData!=null&&mListData.size()>0){
                if(position<mListData.size()){
                    String url = mListData.get(position).getUrl();
                    if(!TextUtils.isEmpty(url)){
                        // A .mp4 or .ts suffix (ignoring case) marks the item as video. The url is
                        // set on the Jzvd player, and Glide loads a thumbnail from the same url.
                        if(url.toLowerCase().endsWith(".mp4")||
                                url.toLowerCase().endsWith(".ts")){
                            mHolder.vv_play.setUp(url,"",0);
                            GlideApp.with(reference.get().getApplicationContext()).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loadimg)
                                    .error(R.drawable.loadimg).into(mHolder.vv_play.thumbImageView);
                            mHolder.img.setVisibility(View.GONE);
                            mHolder.vv_play.setVisibility(View.VISIBLE);
                        }else{
                            mHolder.img.setVisibility(View.VISIBLE);
                            mHolder.vv_play.setVisibility(View.GONE);
                            if(url.contains("storage/")){
                                if(!url.contains("://")){
                                    url="file://"+url;
                                }
                            }
                            GlideApp.with(reference.get().getApplicationContext()).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loadimg)
                                    .error(R.drawable.loadimg).into(mHolder.img);
                        }

                    }
                    // Removes the item at the position captured at bind time, then redraws
                    // everything, so every cell is rebound with its new position.
                    mHolder.delete.setOnClickListener(v -> {
                        try{
                            mListData.remove(mListData.get(position));
                            notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                    mHolder.delete.setVisibility(View.VISIBLE);

                }else{

                    mHolder.img.setVisibility(View.VISIBLE);
                    //添加图片
                    mHolder.img.setImageResource(R.drawable.add_img);
                    mHolder.delete.setVisibility(View.GONE);
                    mHolder.vv_play.setVisibility(View.GONE);
                }
            }else{
                mHolder.img.setVisibility(View.VISIBLE);
                //添加图片
                mHolder.img.setImageResource(R.drawable.add_img);
                mHolder.delete.setVisibility(View.GONE);
                mHolder.vv_play.setVisibility(View.GONE);
            }


            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isFastDoubleClick(mHolder.itemView)) {
                    // A tap on the add cell, which sits at index size and below 6, opens the
                    // chooser. A tap on any other cell opens the viewer at that index.
                    int size=mListData==null?0:mListData.size();
                    if(position<6&&position==size){

                        // On API 23 and up, a missing storage permission triggers a request for
                        // storage and camera with request code 1. The chooser opens without
                        // waiting for the answer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (reference.get().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(ReleaseCellActivity.this, new String[]{
                                               Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA
                                        }, 1);
                                   }
                        }
                        reference.get().choiceImagePop(new CameraListener() {
                                @Override
                                public void OnCamera() {
                                    // fileName is assigned twice. The .mp4 path inside the htnx
                                    // folder on external storage is the one passed to
                                    // RecordVideoActivity and saved with the instance state. If
                                    // permission is missing, CameraPermission asks for it and
                                    // nothing is recorded on this tap.
                                    if (reference.get().CameraPermission()) {
                                        cameraFile = new File(MyUtils.getDownFileStorePath("/image/"), System.currentTimeMillis() + ".jpg");
                                        fileName=cameraFile.getPath();
                                        File fileDir = new File(Environment.getExternalStorageDirectory(),
                                                "htnx");
                                        if (!fileDir.exists()) {
                                            fileDir.mkdirs();// 创建文件夹
                                        }
                                        fileName = fileDir.getAbsolutePath() + File.separator
                                                + System.currentTimeMillis() + ".mp4";
                                        Intent intent=new Intent(ReleaseCellActivity.this, RecordVideoActivity.class);
                                        intent.putExtra("video_path",fileName);
                                        reference.get().startActivityForResult(intent, REQUEST_CODE_PHOTO);
                                    }
                                }

                                @Override
                                public void OnImgList() {
                                    // The gallery opens only when read permission is already
                                    // granted. Otherwise SDPermission asks for it and the user has
                                    // to tap again.
                                    if (reference.get().SDPermission()) {
                                           Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                           intent.setType("image/*");
                                        reference.get().startActivityForResult(intent, REQUEST_CODE_IMAGE);
                                    }

                                }
                            });
                        }else{
                        // Opens the viewer on every current item's url, starting at the tapped
                        // index.
                        if(mListData!=null&&mListData.size()>0){
                            Intent intent=new Intent(ReleaseCellActivity.this, ShowImgVideoActivity.class);

                            List<String> list=new ArrayList<>();
                            for (int i = 0; i < mListData.size(); i++) {
                                list.add(mListData.get(i).getUrl());
                            }
                            intent.putExtra("urls", (Serializable)list);
                            intent.putExtra("index",position);
                            intent.putExtra("news_id","htnxImg");
                            MyAdapter.this.reference.get().startActivity(intent);
                        }

                        }

                }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Shows the add cell after the items until there are exactly 6. For example 0 items
            // give 1 cell, 3 items give 4 cells, and 6 items give 6 cells with no add cell.
            if (mListData == null || mListData.size() == 0) {
                return 1;
            } else {
                if(mListData.size()==6){
                    return mListData.size();
                }else{
                    return mListData.size() + 1;
                }

            }

        }

        /**
         * Each cell holds an image, a delete button and a Jzvd player. Only one of the image and
         * the player is visible at a time.
         */
        private  class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView img,delete;
            private JzvdStd vv_play;
            private RelativeLayout item_fb_base;
            public MyViewHolder(View itemView, int viewType) {
                super(itemView);
                item_fb_base=(RelativeLayout) itemView.findViewById(R.id.item_fb_base);

                img=(ImageView) itemView.findViewById(R.id.img);
                delete=(ImageView) itemView.findViewById(R.id.delete);
                vv_play =(JzvdStd) itemView.findViewById(R.id.vv_play);
            }
        }
    }

    /***************************************
     ****************权限获取****************/

    private boolean CameraPermission() {
        // Recording needs both camera and storage read permission. If either is missing, both are
        // requested with CAMERA_PERMISSIONS_REQUEST_CODE and false is returned, so the caller does
        // nothing until the user taps again.
        if (ContextCompat.checkSelfPermission(ReleaseCellActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ReleaseCellActivity.this,
                    Manifest.permission.CAMERA)) {
                // shouldShowRequestPermissionRationale is true after an earlier refusal, so only
                // then does the user get a toast before the request repeats.
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(ReleaseCellActivity.this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    private boolean SDPermission() {
        // Same pattern for gallery access: it asks only for read storage, under
        // STORAGE_PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result of each request is checked, and only a refusal shows a toast. A
        // grant does not resume the action that asked for it.
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打操作SDCard！！");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page and session timing for the analytics library. onPause ends both.
        MobclickAgent.onPageStart("ReleaseCellActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReleaseCellActivity");
        // Releasing every Jzvd player here stops a video in the grid from playing while the screen
        // is hidden.
        MobclickAgent.onPause(this);
        //释放所有视频播放
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Returns early when Jzvd reports that it consumed the back press; only otherwise does the
        // activity handle back.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any popup still showing before the window goes away, and clears the
        // references. Only the popups held in the two fields at this point are covered.
        if (addPopupWindow != null) {
            if (addPopupWindow.isShowing()) {
                addPopupWindow.dismiss();
            }
            addPopupWindow = null;
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        if(dateTimePicker3!=null){
            dateTimePicker3=null;
        }



    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the recording path so the result of RecordVideoActivity can still be matched
        // after the activity is recreated.
        outState.putString("fileName", fileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same key as onCreate, so the path is available both at creation and after
        // restore.
        fileName = savedInstanceState.getString("fileName");
    }
}
