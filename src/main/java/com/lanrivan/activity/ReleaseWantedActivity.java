/*
 * Builds the tenant form for posting a warehouse need, or for editing one when a "changeData" bean
 * arrives in the launching intent. Each field view opens its own input: a text popup, a
 * three-choice popup, the goods-type screen started for result, or the province picker. Chosen
 * values are written back into the TextViews. sendRelease later reads those TextViews, validates
 * them and posts them as query parameters to either the add URL or the update URL. The dataBean
 * field and the popupWindow field are shared across these steps, and popupWindow always holds the
 * most recently shown popup.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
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
import com.lanrivan.bean.MsgManageListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class ReleaseWantedActivity extends BaseActivity{
    private static final String TAG = ReleaseWantedActivity.class.getSimpleName();
    private TextView input_volume,send_type,send_title,send_goods,start_time,address;
    private PopupWindow popupWindow;
    /**
     * Non-null only in edit mode. It decides the request URL, whether id and code are sent, and
     * whether a successful post opens the lease list or just closes this screen.
     */
    private MsgManageListBean.DataBean.WharehouseNeedBean dataBean;
    /**
     * Used both as the status bar mode and as the request code that pairs startActivityForResult
     * with onActivityResult.
     */
    private static final  int TYPE=1;
    private Map<String,String> sendContent = new HashMap<>();
    /**
     * Set only by the goods-type screen's result, so it stays 0 until the user picks a goods type.
     * The warehouse-type popup passes its own id to a callback parameter of the same name, which
     * shadows this field and leaves it unchanged.
     */
    private int selectId;
    /**
     * Holds the picked address split on "-". It stays null in edit mode unless the address is
     * picked again, and in that case no province, city or area parameter is sent.
     */
    private String[] addInfos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), TYPE);
        setContentView(R.layout.activity_release_wanted);
        baseView = findViewById(R.id.baseView);
        initView();

        // Read after initView so the views already exist when setBottomViewData fills them.
        dataBean = getIntent().getParcelableExtra("changeData");
        if(dataBean != null){
            setBottomViewData();
        }
    }

    /**
     * 如果是修改数据，就有数据，用以填充界面
     */
    private void setBottomViewData() {
        send_title.setText(dataBean.getTitle());
        send_goods.setText(dataBean.getGoodsType());
        send_type.setText(dataBean.getSpecName());
        input_volume.setText(dataBean.getSpace());
        // Appends the same day suffix the time popup adds, so sendRelease's trim of the last
        // character works for edited data too, e.g. duration 30 is shown as "30天".
        start_time.setText(dataBean.getDuration() + "天");
        StringBuffer  stringBuffer = new StringBuffer();
        // Null parts become empty and are joined with no separator. For example province "P", city
        // null and area "A" display as "PA".
        stringBuffer.append(dataBean.getProvince()==null?"":dataBean.getProvince());
        stringBuffer.append(dataBean.getCity()==null?"":dataBean.getCity());
        stringBuffer.append(dataBean.getArea()!=null?dataBean.getArea():"");
        address.setText(stringBuffer);
    }

    private void initView() {
        ImageView back = findViewById(R.id.back);
        // Goes back without the fast-double-click guard that the other views use.
        back.setOnClickListener((View v)->{finish();});
        TextView title = findViewById(R.id.title);
        title.setText("我是租户");
        initBottomView();
    }

    private void initBottomView(){
        send_title = findViewById(R.id.send_title);
        send_goods = findViewById(R.id.send_goods);
        send_type = findViewById(R.id.send_type);
        input_volume= findViewById(R.id.input_volume);
        start_time = findViewById(R.id.start_time);
        address = findViewById(R.id.address);
        // Every view gets its own listener instance, and each instance holds only a weak reference
        // to this activity.
        send_title.setOnClickListener(new MyOnclick(this));
        send_goods.setOnClickListener(new MyOnclick(this));
        send_type.setOnClickListener(new MyOnclick(this));
        start_time.setOnClickListener(new MyOnclick(this));
        address.setOnClickListener(new MyOnclick(this));
        input_volume.setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick(this));
    }
    /**
     * 上传仓库需求信息
     */
    private void sendRelease(){
        // Checks the fields in a fixed order: title, warehouse type, lease time, address, volume.
        // The first field that fails shows its own toast and nothing is sent. Text that equals the
        // "请输入" or "请选择" placeholder counts as empty, the same as blank text.
        if(send_title != null && !"".equals(send_title.getText().toString().trim())&&!"请输入".equals(send_title.getText().toString().trim())) {
            if (send_type != null && !"".equals(send_type.getText().toString().trim())&&!"请选择".equals(send_type.getText().toString().trim())) {
                if (start_time != null && !"".equals(start_time.getText().toString().trim())&&!"请选择".equals(start_time.getText().toString().trim())) {
                    if (address != null && !"".equals(address.getText().toString().trim())&&!"请选择".equals(address.getText().toString().trim())){
                        if(input_volume != null && !"".equals(input_volume.getText().toString().trim())&&!"请输入".equals(input_volume.getText().toString().trim())){
                            //开始上传
                            String releaseUrl = "http://www.api.example/goods/wharehouse/need-add";
                            // Edit mode swaps the add endpoint for the update endpoint, and the
                            // two id and code parameters below identify the record being changed.
                            if(dataBean != null){//说明是修改
                                releaseUrl = "http://www.api.example/goods/infoManage/update-infoManage";
                            }
                            RequestParams params = new RequestParams(releaseUrl);
                            if(dataBean != null){//说明是修改
                                params.addQueryStringParameter("id",dataBean.getId()+"");
                                params.addQueryStringParameter("code",dataBean.getCode()+"");
                            }
                            params.addQueryStringParameter("title",send_title.getText().toString().trim());
                            params.addQueryStringParameter("space",input_volume.getText().toString().trim());
                            params.addQueryStringParameter("address",address.getText().toString().trim());
                            // Province, city and area are sent only as far as the split produced
                            // parts, e.g. "P-C" sends province and city but no area.
                            if(addInfos != null && addInfos.length>0){
                                params.addQueryStringParameter("province",addInfos[0]);
                                if(addInfos.length>1){
                                    params.addQueryStringParameter("city",addInfos[1]);
                                }
                                if(addInfos.length>2){
                                    params.addQueryStringParameter("area",addInfos[2]);
                                }
                            }
                            // Sends 0 when no goods type was chosen, because the field defaults to
                            // 0.
                            params.addQueryStringParameter("selectId",selectId+"");
                            // The warehouse type text is sent twice, as type and as specName.
                            params.addQueryStringParameter("type",send_type.getText().toString().trim());
                            // Drops the last character, which is the "天" suffix added by the
                            // start_time picker. For example, "30天" becomes "30". The same value
                            // is sent as both time and duration.
                            params.addQueryStringParameter("time",start_time.getText().toString().trim().substring(0,start_time.getText().toString().trim().length()-1));
                            params.addQueryStringParameter("duration",start_time.getText().toString().trim().substring(0,start_time.getText().toString().trim().length()-1));
                            params.addQueryStringParameter("specName",send_type.getText().toString().trim());
                            params.addQueryStringParameter("goodsType",send_goods.getText().toString().trim());
                            // The callback runs after the request completes. Finishing this
                            // activity happens only inside it, on a success code.
                            HttpUtils.postHttpRequest(params, new HttpCallback() {
                                @Override
                                public void onSucc(String result) {
                                    Log.d(TAG,"result: "+result);
                                    Gson gson = new Gson();
                                    try{
                                        Result resultInfo = gson.fromJson(result,Result.class);
                                        // Only the code "000000" counts as success. Any other code
                                        // shows the server's msg, and a JSON parse failure is
                                        // caught and only printed.
                                        if(("000000").equals(resultInfo.getCode())){
                                            showToast("发布成功");
                                            // A new post opens the lease list with type 0 before
                                            // finishing. An edit just finishes and returns to the
                                            // caller.
                                            if(dataBean == null){
                                                Intent intent = new Intent(ReleaseWantedActivity.this,WarehouseLeaseActivity2.class);
                                                intent.putExtra("type",0);
                                                startActivity(intent);
                                            }

                                            finish();
                                        }else {
                                            showToast(""+resultInfo.getMsg());
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onfailed(String result) {
                                    // A failed request is only logged, so the form stays open with
                                    // no toast shown.
                                    Log.d(TAG,"error: "+result);
                                }
                            });
                        }else {
                            showToast("请输入体积");
                        }
                    }else {
                        showToast("请选择地址");
                    }
                }else {
                    showToast("请输入租赁时间");
                }
            }else {
                showToast("请选择仓库类型");

            }
        }else {
            showToast("请输入标题");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Accepts only results for TYPE with RESULT_OK and a non-null intent. A result that is
        // cancelled or has no data leaves the goods field and selectId as they were.
        if(requestCode==TYPE) {
            if (resultCode == RESULT_OK) {
                if(data != null){
                    String selectStr = data.getStringExtra("data");
                    // Falls back to 0 when the result has no "selectId" extra.
                    selectId = data.getIntExtra("selectId",0);
                    send_goods.setText(selectStr);
                    sendContent.put("goos_type",""+selectId);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class MyOnclick implements View.OnClickListener{
        /**
         * The weak reference lets the listener check whether the activity still exists before
         * acting on it.
         */
        private WeakReference<ReleaseWantedActivity> reference;
        public MyOnclick(ReleaseWantedActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The click is dropped if the activity has been collected or if
            // ClickUtils.isFastDoubleClick reports a repeat tap.
            if(reference.get() != null && !ClickUtils.isFastDoubleClick(view)){
                switch (id){
                    case R.id.send_title:{
                        // The title popup limits input to 20 characters, because textStr is "标题".
                        // Empty input is ignored, so the old title stays.
                        showAddPop("标题", "标题", new AddPopCallBack() {
                            @Override
                            public void callBack(String content) {
                                if(content != null && !"".equals(content)){
                                    reference.get().send_title.setText(content);
                                    sendContent.put("title",content);
                                    MyUtils.closeKeybord(baseView,ReleaseWantedActivity.this);
                                }

                            }
                        });
                    }
                    break;
                    case R.id.send_goods:{
                        Intent intent = new Intent(ReleaseWantedActivity.this,ChangeTypeActivity.class);
                        // The goods-type screen answers through onActivityResult, keyed by TYPE.
                        reference.get().startActivityForResult(intent,TYPE);
                    }
                    break;
                    case R.id.send_type:{
                        showAddPop(new PopCallBack() {
                            @Override
                            public void callBack(int selectId,String content) {
                                if(content != null && !"".equals(content)){
                                    reference.get().send_type.setText(content);
                                    sendContent.put("type",content);
                                }
                            }
                        });
                    }
                    break;
                    case R.id.start_time:{
                        showAddPop("租赁时间", "天数", new AddPopCallBack() {
                            @Override
                            public void callBack(String content) {
                                if(content != null && !"".equals(content)){
                                    // Stores the number with the "天" suffix. sendRelease strips
                                    // exactly one trailing character before sending it.
                                    reference.get().start_time.setText(content+"天");
                                    sendContent.put("time",content);
                                    MyUtils.closeKeybord(baseView,ReleaseWantedActivity.this);
                                }

                            }
                        });
                    }
                    break;
                    case R.id.address:{
                        // Opens the province picker with mode 3. The picked string is shown as is,
                        // with its dashes included.
                        MyUtils.initProvince(ReleaseWantedActivity.this, 3, new MyUtils.AddCallBack() {
                            @Override
                            public void callBack(String add) {
                                reference.get().address.setText(add);
                                // Keeps the split only when it has at least two parts, e.g.
                                // "P-C-A" gives province, city and area. A string with no dash
                                // leaves the earlier addInfos in place.
                                String[] addsInfo = add.split("-");
                                if(addsInfo != null && addsInfo.length>1){
                                    reference.get(). addInfos= addsInfo;
                                }
                                sendContent.put("address",add);
                            }
                        });
                    }
                    break;
                    case R.id.input_volume:{
                       // Uses "面积" as textStr, so the popup accepts numbers only and rejects
                       // values of zero or less before calling back.
                       reference.get().showAddPop("需要面积", "面积", new AddPopCallBack() {
                           @Override
                           public void callBack(String content) {
                               if(content != null && !"".equals(content)){
                                   reference.get().input_volume.setText(content);
                                   sendContent.put("volume",content);
                                   MyUtils.closeKeybord(baseView,ReleaseWantedActivity.this);
                               }

                           }
                       });
                    }break;
                    case R.id.release_ok:{
                        // All validation and the network call happen in sendRelease.
                        reference.get().sendRelease();
                    }
                    break;
                    default:{}
                }
            }
        }
    }

    public interface PopCallBack {
        void callBack(int selectId,String type);
    }

    public interface AddPopCallBack {
        void callBack(String type);
    }

    /**
     * Shows a fixed three-option warehouse-type picker. The tapped option is highlighted and the
     * others are greyed. It reports id 1, 2 or 3 with its label, then dismisses the popup and
     * restores full window opacity.
     */
    private void showAddPop(PopCallBack popback) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_transport,null);
        // 弹出popupwindow获得焦点
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        TextView title = contentView.findViewById(R.id.title);
        TextView putongche = contentView.findViewById(R.id.putongche);
        TextView hengwenche = contentView.findViewById(R.id.hengwenche);
        TextView yunshuche = contentView.findViewById(R.id.yunshuche);
        title.setText("仓库类型");
        putongche.setText("普通库");
        hengwenche.setText("恒温库");
        yunshuche.setText("冷冻库");
        // Each option repeats the same pattern and differs only in which view turns red and which
        // id and label go to the callback.
        putongche.setOnClickListener((View v)->{
            putongche.setTextColor(getResources().getColor(R.color.red));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            hengwenche.setTextColor(getResources().getColor(R.color.tvc75));
            hengwenche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            yunshuche.setTextColor(getResources().getColor(R.color.tvc75));
            yunshuche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            if(popback != null ){
                popback.callBack(1,"普通库");
            }
            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
            layoutParams1.alpha = 1;
            getWindow().setAttributes(layoutParams1);
        });
        hengwenche.setOnClickListener((View v)->{
            putongche.setTextColor(getResources().getColor(R.color.tvc75));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            hengwenche.setTextColor(getResources().getColor(R.color.red));
            hengwenche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            yunshuche.setTextColor(getResources().getColor(R.color.tvc75));
            yunshuche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            if(popback != null ){
                popback.callBack(2,"恒温库");
            }
            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1;
            getWindow().setAttributes(layoutParams);
        });
        yunshuche.setOnClickListener((View v)->{
            putongche.setTextColor(getResources().getColor(R.color.tvc75));
            putongche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            hengwenche.setTextColor(getResources().getColor(R.color.tvc75));
            hengwenche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            yunshuche.setTextColor(getResources().getColor(R.color.red));
            yunshuche.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            if(popback != null){
                popback.callBack(3,"冷冻库");
            }
            popupWindow.dismiss();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1;
            getWindow().setAttributes(layoutParams);
        });

        // A new PopupWindow replaces the field each time, so the dismiss calls in the listeners
        // act on whichever popup was created last.
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Dims the activity to 0.8 alpha while the popup is open. The dismiss listener restores it
        // even when the popup closes by other means than the buttons.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
        // Lets the soft keyboard show and resize the layout while the focusable popup is on
        // screen.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0,0);
    }

    /**
     * Shows a one-line input popup. hintStr becomes its title and textStr its label, and an empty
     * string keeps the layout's default text. textStr also selects the rules: "面积" and "天数" force
     * numeric input and range checks, and "标题" caps input at 20 characters.
     */
    private void showAddPop(final String hintStr,final String textStr,AddPopCallBack addCallBack) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_new_tag,null);
        // 弹出popupwindow获得焦点
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        TextView title = contentView.findViewById(R.id.title);
        TextView name = contentView.findViewById(R.id.name);

        if(!"".equals(hintStr)){
            title.setText(hintStr);
        }
        if(!"".equals(textStr)){
            name.setText(textStr);
        }
        EditText new_input = contentView.findViewById(R.id.new_input);
        contentView.findViewById(R.id.pop_tag_list).setVisibility(View.GONE);
        // These two labels switch the keyboard to digits. The same label test is repeated in the
        // OK handler to turn on validation.
        if("面积".equals(textStr) || "天数".equals(textStr)){
            new_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if("标题".equals(textStr)){
            new_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("面积".equals(textStr) || "天数".equals(textStr)){
                    try{
                        double   price  = Double.valueOf(new_input.getText().toString().trim());
                        // Zero or negative input, e.g. "0", shows a toast and returns early. The
                        // popup stays open and the callback is not called.
                        if(price <= 0){
                            showToast("请输入准确数字");
                            return;
                        }
                        // A positive number must also pass MyUtils.checkPrice, or the popup stays
                        // open with a toast.
                        if(!MyUtils.checkPrice(new_input.getText().toString().trim())){
                            showToast("输入有误，请重新输入");
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("请输入准确数字");
                    }

                }

                // Dismisses the popup before calling back, so the callback runs with the window
                // opacity already restored.
                popupWindow.dismiss();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1;
                getWindow().setAttributes(layoutParams);

                addCallBack.callBack(new_input.getText().toString().trim());
            }
        });
        contentView.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup without calling back, so the field keeps its previous
                // text.
                popupWindow.dismiss();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1;
                getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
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
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0,0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume pair with page end and pause in onPause, using the class's simple
        // name as the page label.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page that onResume started, under the same simple-name label.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
