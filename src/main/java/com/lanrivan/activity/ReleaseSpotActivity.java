/*
 * Screen for publishing a new spot-goods listing, or editing one when an "id" extra is passed,
 * where edit mode first loads the listing from the server and fills every field. Field values come
 * from inline popups, child screens that answer through onActivityResult, and a media grid whose
 * files are uploaded one at a time so that their returned codes can be attached. The activity
 * fields hold the chosen values and are shared by the popups, the result handler and the submit
 * step. sendRelease reads them all, validates them, and posts them as query parameters to either
 * the add or the update endpoint. A single popupWindow slot is reused by the tag, quantity, price
 * and media-choice popups, while the origin popup has its own addPopupWindow.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lanrivan.bean.BarnMoreListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.SpeciBean;
import com.lanrivan.bean.TagsBean;
import com.lanrivan.bean.UnitsBean;
import com.lanrivan.bean.UpdateReleaeBean;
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
 * 发表现货
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class ReleaseSpotActivity extends BaseActivity {
    private static final String TAG = ReleaseSpotActivity.class.getSimpleName();
    /**
     * String resource id of the content template shown in send_hint. The variety result in
     * onActivityResult switches it, and the long-press copy reads whichever id is current.
     */
    private int send_hintTv = R.string.hint_send_spot;
    private TextView release_tv_precell, release_tv_spot, release_tv_inflation;
    private View release_v_precell, release_v_spot, release_v_inflation;
    private RelativeLayout release_lay_supplier, release_lay_price, release_lay_wuliu, agree_lay, lay_spec, bran_lay, wuliu_agrement_lay;
    /**
     * selectId holds the chosen variety id, and 0 means none is chosen yet. sendRelease rejects
     * values up to 0, and the spec row refuses to open while it is 0.
     */
    private int type = 2, selectId;//1 代表预售 ，2代表现货，3代表通胀
    private TextView send_title, send_content, send_goodstype, send_address, send_spec, send_num, send_time, send_prica, send_wuliu, send_wuliu_remark, wuliu_argment;
    private CollapsibleTextView send_hint;
    private EditText send_num2;
    private ImageView agree_img;
    /**
     * selectUnit is the unit code sent as "unit", which is separate from the label in
     * selectUnitTv. price "0" counts as not set, because sendRelease rejects "", null and "0"
     * alike. stock is filled by the quantity popup or by the edit-mode load.
     */
    private String selectUnit = "1", unit_type, baoyou, sendPrice, remark, tags, stock, price = "0";
    /**
     * 1 means negotiable and 0 means not negotiable. The value is sent unchanged as "bargain" and
     * chooses the label text after the price.
     */
    private int bargain = 1;
    /**
     * Parts of the origin text split on "-". A full pick gives province, city and area, but a
     * quick-pick entry such as "湖北省-潜江市" gives only two parts, so no "area" parameter is sent.
     */
    private String[] address; //省/市/区
    /**
     * A non-null id switches the screen to edit mode, which locks variety and spec, picks the
     * update endpoint and sends goodsId. goodsSpecs is the string built from the selected spec
     * codes.
     */
    private String titles, mImgsId, id, fileCodes, fileName, goodsId, goodsSpecs;
    /**
     * Codes of attachments loaded in edit mode that the user still keeps. They are sent as
     * oldFileCodes and are left out of the new-code list.
     */
    private List<Integer> oldImgs = new ArrayList<>();//旧的
    /**
     * Receives the code of each loaded attachment that the user removes from the grid, moved here
     * by the delete callback set in setViewData.
     */
    private List<Integer> oldImgsDelete = new ArrayList<>();//删除的

    private TagsBean tagsBean;
    /**
     * mImgs gathers the URL of every uploaded file. selectedLables comes from the tag layout and
     * stays null until setTagView runs.
     */
    private List<String> mImgs = new ArrayList<>(), selectedLables;
    private List<Integer> mImgsIds = new ArrayList<>();//没用
    private LineBreakLayout tag_lay;
    private MyAdapter myAdapter;
    private RecyclerView add_img_list;
    /**
     * Media items shown in the grid. This same list object is handed to the adapter through
     * setNewData, so an item removed by the adapter's delete button also leaves this list.
     */
    private List<UploadFileBean.DataBean> needSendData = new ArrayList<>();
    /**
     * Request codes for the runtime permission prompts, matched again in
     * onRequestPermissionsResult to show a toast on denial.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    /**
     * Request codes for the variety, spec and barn child screens. onActivityResult switches on
     * them to decide which field to fill.
     */
    private static final int TYPE = 1;
    private static final int SPECIF = 2;
    private static final int ADDRESS = 3;

    /**
     * Barn code sent as "ncCode". The barn card's delete action sets it to "", and an empty value
     * is also sent when no barn was ever chosen.
     */
    String barnId;
    TextView prawnAddress, phone, name, attention, send_address_get;
    ImageView prawn_img;

    /**
     * Sets up the views first, then loads the listing when editing, then fires the logistics-note
     * and tag requests, whose replies arrive asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        // Restores the pending capture path so that a recording started before the activity was
        // recreated can still be located.
        if (savedInstanceState != null) fileName = savedInstanceState.getString("fileName");
        setContentView(R.layout.activity_release_spot);
        baseView = findViewById(R.id.baseView);
        initView();
        // Must run after initView, because the barn card hides itself here and edit-mode data may
        // show it again later.
        barnView();
        try {
            id = getIntent().getStringExtra("id");
            // Only an incoming "id" extra triggers the edit load. Any exception thrown while
            // reading the intent is printed and the screen stays in create mode.
            if (id!=null) getData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 1 fills the logistics note. Type 2 fetches the tags and then always builds the tag
        // area.
        getWuliuPrice(1);
        getWuliuPrice(2);
    }

    /**
     * Fetches the existing listing for id. Only the "000000" success code leads to setViewData,
     * and any other code shows the server message.
     */
    private void getData() {
        HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.getRelease(id,"2")), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Gson gson = new Gson();
                try {
                    UpdateReleaeBean updateReleaeBean = gson.fromJson(result, UpdateReleaeBean.class);
                    String code = updateReleaeBean.getCode();
                    if ("000000".equals(code)) {
                        if (updateReleaeBean.getData() != null)
                            setViewData(updateReleaeBean.getData());
                    } else {
                        showToast("" + updateReleaeBean.getMsg());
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
     * Copies a loaded listing into the fields and views. Every step sits inside one try block, so
     * the first exception, such as a non-numeric goodsType, skips all the fields after it.
     */
    private void setViewData(UpdateReleaeBean.DataBean data) {
        if (data != null) {
            try {
                goodsId = data.getGoodsId();
                send_title.setText(data.getTitle());
                send_content.setText(data.getRemark());
                // Clears the media list before refilling it, so a reload does not duplicate
                // attachments. oldImgs is appended to without being cleared.
                if (needSendData != null) needSendData.clear();
                List<UpdateReleaeBean.DataBean.AttachmentBeansBean> imgList = data.getAttachmentBeans();
                // Each attachment becomes a grid item and also records its code in oldImgs. At
                // this point the two lists hold the same codes in the same order.
                for (int i = 0; i < imgList.size(); i++) {
                    UploadFileBean.DataBean bean = new UploadFileBean.DataBean();
                    bean.setNo(imgList.get(i).getNo());
                    bean.setUrl(imgList.get(i).getUrl());
                    needSendData.add(bean);
                    oldImgs.add(imgList.get(i).getNo());
                }
                // The adapter now shares needSendData, so uploads added later and deletions made
                // in the grid act on one list.
                myAdapter.setNewData(needSendData);
                // The callback gets the adapter position before the item is removed and uses it as
                // an index into oldImgs. For example, deleting position 1 of codes [11,12,13]
                // moves 12 to oldImgsDelete and leaves [11,13].
                myAdapter.setDeleteListener(new DeleteListener() {
                    @Override
                    public void delete(int index) {
                        try {
                            if (oldImgs != null && oldImgs.size() > index) {
                                oldImgsDelete.add(oldImgs.get(index));
                                oldImgs.remove(index);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Copies the barn address into the list-item bean that setBranData expects. A
                // listing without a barn keeps the card hidden.
                try {
                    UpdateReleaeBean.DataBean.NcAddressBeanBean ncAddressBean = data.getNcAddressBean();
                    BarnMoreListBean.DataBean.ListBean listBean = new BarnMoreListBean.DataBean.ListBean();
                    if (ncAddressBean != null) {
                        listBean.setId(ncAddressBean.getId());
                        listBean.setNcCode(ncAddressBean.getNcCode());
                        listBean.setNcName(ncAddressBean.getNcName());
                        listBean.setProvince(ncAddressBean.getProvince());
                        listBean.setCity(ncAddressBean.getCity());
                        listBean.setArea(ncAddressBean.getArea());
                        listBean.setAddress(ncAddressBean.getAddress());
                        listBean.setPrincipalmobile(ncAddressBean.getPrincipalmobile());
                        listBean.setType(ncAddressBean.getType());
                        setBranData(listBean);
                        // barnId is taken from the listing's own ncCode, not from the copied barn
                        // record.
                        barnId = data.getNcCode();
                    } else
                        bran_lay.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Integer.valueOf throws on a non-numeric type, which the outer catch absorbs,
                // leaving every later field unfilled.
                selectId = Integer.valueOf(data.getGoodsType());
                send_goodstype.setText(data.getGoodsTypeName());
                // Unified goods ("统货") have no spec row and default to nationwide free shipping.
                // The server's logisticsType read a few lines below then replaces that default.
                if (data.getGoodsTypeName().contains("统货")) {
                    lay_spec.setVisibility(View.GONE);
                    logisticsType = 1;
                    send_wuliu.setText("包全国");
                } else {
                    lay_spec.setVisibility(View.VISIBLE);
                }
                send_spec.setText(data.getGoodsSpecsName());
                goodsSpecs = data.getGoodsSpecs();
                // The origin is rebuilt as "province-city-area" text and split back on "-", so
                // address ends up with three parts matching what was shown.
                send_address.setText(data.getProvince() + "-" + data.getCity() + "-" + data.getArea());
                address = send_address.getText().toString().split("-");
                // The server unit goes into both the code and the label, so quantity and price
                // text display the value the server returned.
                selectUnit = selectUnitTv = data.getUnit();
                stock = String.valueOf(data.getStock());
                send_num.setText(stock + selectUnitTv);
                send_num2.setText("" + data.getMinTrand());
                // Overrides the unified-goods default set above. Types 2 and 3 also copy the fee
                // into logisticsValue, while type 1 leaves logisticsValue as it was.
                logisticsType = Integer.valueOf(data.getLogisticsType());
                sendPrice = data.getLogisticsValue();
                if (logisticsType == 1)
                    send_wuliu.setText("包全国");
                else {
                    if (logisticsType == 3)
                        send_wuliu.setText("一口价 " + sendPrice + "元");
                    else if (logisticsType == 2)
                        send_wuliu.setText("按斤算 " + sendPrice + "元/斤");
                    logisticsValue = sendPrice;
                }

                price = String.valueOf(data.getPrice());
                // Sets both the submitted bargain flag and the price popup's radio state from the
                // same server value.
                bargain = price_unit_type = Integer.valueOf(data.getBargain());
                send_prica.setText(price + "元/" + selectUnitTv + " " + (bargain == 1 ? "可议价" : "不可议价"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the unit dictionary and reports to cb. success fires only when the list is non-empty,
     * and error fires on a non-success code or a network failure.
     */
    private void getUnitsData(unitCallBack cb) {
        HttpUtils.getHttpRequest(new RequestParams("http://www.market.example/sy/dict/units-get"), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Gson gson = new Gson();
                try {
                    UnitsBean unitsBean = gson.fromJson(result, UnitsBean.class);
                    String code = unitsBean.getCode();
                    if ("000000".equals(code)) {
                        // An empty or missing unit list calls neither callback, so the caller is
                        // never told.
                        if (unitsBean.getData() != null && unitsBean.getData().size() > 0 && cb != null) {
                            cb.success(unitsBean.getData());
                        }
                    } else {
                        showToast("" + unitsBean.getMsg());
                        if (cb != null) cb.error(unitsBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
                if (cb != null) cb.error(ex);
            }
        });
    }

    /**
     * Result hook for getUnitsData, carrying either the unit list or the message text.
     */
    private interface unitCallBack {
        void success(List<UnitsBean.DataBean> dataBeans);

        void error(String msg);
    }

    /**
     * 农仓
     */
    private void barnView() {
        // Binds the barn card views. The card's "attention" view is relabelled as a delete action,
        // and release_lay_getadd opens the barn picker.
        prawn_img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        attention = findViewById(R.id.attention);
        prawnAddress = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        bran_lay = findViewById(R.id.bran_lay);
        // Hidden until setBranData shows it, either from edit-mode data or from the barn picker
        // result.
        bran_lay.setVisibility(View.GONE);
        attention.setText("删除");
        send_address_get = findViewById(R.id.send_address_get);
        findViewById(R.id.release_lay_getadd).setOnClickListener(new MyOnclick(this));
        attention.setOnClickListener(new MyOnclick(this));
    }

    private void setBranData(BarnMoreListBean.DataBean.ListBean listBean) {
        bran_lay.setVisibility(View.VISIBLE);
        // Joins only the non-empty address parts, without separators. For example, province "A",
        // empty city, area "C" and address "D" display as "ACD".
        StringBuffer sb = new StringBuffer();
        if (listBean.getProvince() != null && !"".equals(listBean.getProvince())) {
            sb.append(listBean.getProvince());//省份
        }
        if (listBean.getCity() != null && !"".equals(listBean.getCity())) {
            sb.append(listBean.getCity());//城市
        }
        if (listBean.getArea() != null && !"".equals(listBean.getArea())) {
            sb.append(listBean.getArea());//地区
        }
        if (listBean.getAddress() != null && !"".equals(listBean.getAddress())) {
            sb.append(listBean.getAddress());//详细地址
        }
        name.setText(listBean.getNcName());
        prawnAddress.setText(sb);
        phone.setText(listBean.getPrincipalmobile());
    }

    /**
     * Wires the back button, the content editor and its template hint, then builds the other
     * sections in a fixed order.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.title);
        title.setText("现货");

        send_title = findViewById(R.id.send_title);
        send_content = findViewById(R.id.send_content);
        send_hint = findViewById(R.id.send_hint);
        // Shows the template text in the collapsible hint that stands in for the editor while the
        // content is empty.
        send_hint.setDesc(getResources().getString(send_hintTv), TextView.BufferType.NORMAL);//设置的文字提示，这里可以设置为空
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
                MyUtils.copy(getResources().getString(send_hintTv), ReleaseSpotActivity.this);
                showToast("已复制模板至剪贴板");
                return true;
            }
        });
        // Keeps exactly one of editor and hint visible. Trimmed-empty content hides the editor and
        // shows the template again, and typed text does the opposite.
        send_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (send_content.getText().toString().trim().length() == 0) {
                    send_content.setVisibility(View.GONE);
                    send_hint.setVisibility(View.VISIBLE);
                } else {
                    if (send_content.getVisibility() != View.VISIBLE) {
                        send_content.setVisibility(View.VISIBLE);
                        send_hint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The order matters: initOtherView creates add_img_list before the tab handlers touch it,
        // and initChangeView assigns release_lay_wuliu before initBottomView attaches a listener
        // to it.
        initOtherView();
        initChangeView();
        initBottomView();
    }

    /**
     * Binds the form rows and sends every row click to one MyOnclick, which dispatches on the view
     * id.
     */
    private void initBottomView() {
        send_goodstype = findViewById(R.id.send_goodstype);
        send_address = findViewById(R.id.send_address);
        send_spec = findViewById(R.id.send_spec);
        send_num = findViewById(R.id.send_num);
        send_num2 = findViewById(R.id.send_num2);
        send_time = findViewById(R.id.send_time);
        send_prica = findViewById(R.id.send_price);
        send_wuliu = findViewById(R.id.send_wuliu);
        send_wuliu_remark = findViewById(R.id.send_wuliu_remark);
        wuliu_argment = findViewById(R.id.wuliu_argment);
        agree_img = findViewById(R.id.agree_img);
        agree_lay = findViewById(R.id.agree_lay);
        // The agreement row starts hidden for spot listings. Only the pre-sale tab shows it.
        agree_lay.setVisibility(View.GONE);
        lay_spec = findViewById(R.id.lay_spec);

        findViewById(R.id.lay_type).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_address).setOnClickListener(new MyOnclick(this));
        lay_spec.setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_num).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_time).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_price).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_wuliu).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.agree_lay).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.agree_img).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.wuliu_argment).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_lay_supplier).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_lay_price).setOnClickListener(new MyOnclick(this));
        // release_lay_wuliu was looked up in initChangeView, so calling this earlier would hit a
        // null field.
        release_lay_wuliu.setOnClickListener(new MyOnclick(this));
        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick(this));
    }

    /**
     * Shows the origin popup with two ways to pick: a full province picker, or a two-column grid
     * of quick entries. Every pick path closes the popup, restores full screen brightness and
     * calls cb with the "-" separated text.
     */
    private void showPop(int layId, AddressCallBack cb) {
        View view = initPop(layId);

        RecyclerView top_list = view.findViewById(R.id.pop_top_list);
        TextView address = view.findViewById(R.id.address);
        // The province picker also writes address directly, before cb runs. The lay_address
        // callback then sets it again from the same text.
        address.setOnClickListener(v -> MyUtils.initProvince(this, 3, position -> {
            address.setText(position);
            ReleaseSpotActivity.this.address = position.split("-");
            cb.callBack(position);
            addPopupWindow.dismiss();
            MyUtils.setScreenAlpha(this, 1f);
        }));
        // Quick-pick entries. The adapter replaces the "监利" entry with a three-level string when
        // it is tapped.
        List<String> list = new ArrayList<>();
        list.add("湖北省-监利县");
        list.add("湖北省-潜江市");
        list.add("湖北省-洪湖市");
        list.add("湖北省-仙桃市");

        top_list.setLayoutManager(new GridLayoutManager(this, 2));
        AddressAdapter adapter = new AddressAdapter(this, list);
        top_list.setAdapter(adapter);
        // A quick pick goes to cb without updating the popup's address text view.
        adapter.setOnItemClickListener(position -> {
            cb.callBack(position);
            addPopupWindow.dismiss();
            MyUtils.setScreenAlpha(this, 1f);
        });

        // The confirm button reuses whatever the address text view shows, which changes only after
        // a province-picker pick.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Only shows a toast when no origin is chosen, and the popup stays open.
            if (address.getText().toString().trim().contains("选择")) {
                showToast("请选择产地");
                return;
            }
            addPopupWindow.dismiss();
            MyUtils.setScreenAlpha(this, 1f);
            cb.callBack(address.getText().toString().trim());
        });
        view.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            addPopupWindow.dismiss();
            MyUtils.setScreenAlpha(this, 1f);
        });


    }

    /**
     * Dedicated slot for the origin popup, kept apart from popupWindow so that the other popups
     * never dismiss it. onDestroy clears both slots.
     */
    private PopupWindow addPopupWindow;
    public interface AddressCallBack {
        void callBack(String address);
    }

    /**
     * Inflates layId into a full-screen popup anchored at the bottom and dims the window to 0.8.
     * Callers must restore brightness to 1 on every dismiss path.
     */
    private View initPop(int layId) {
        View view = LayoutInflater.from(this).inflate(layId, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        addPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //设置外部背景
        MyUtils.setScreenAlpha(this, 0.8f);
        //设置PopupWindow能够获取焦点，响应返回键
        addPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //软键盘不会挡着popupwindow
        addPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addPopupWindow.setFocusable(true);
        addPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return view;
    }

    /**
     * Validates the form and posts it. Each check shows a toast and returns before anything is
     * sent, so the first failing field is the one reported.
     */
    private void sendRelease() {
        titles = send_title.getText().toString().trim();
        remark = send_content.getText().toString().trim();
        // selectedLables is only set once setTagView has run after the tag request returns. A
        // submit before that point sends no tags.
        tags = selectedLables == null ? null : selectedLables.toString();
        // Minimum sale quantity, read straight from the inline editor rather than from a popup.
        String stock2 = send_num2.getText().toString().trim();
        if ("".equals(stock2)) {
            showToast("请输入起售数量");
            return;
        }
        if (titles == null || "".equals(titles)) {
            showToast("请输入标题");
            return;
        }
        if (remark == null || "".equals(remark)) {
            showToast("请输入内容");
            return;
        }

        // price keeps its initial "0" until the price popup succeeds, so a user who never opens
        // the popup is stopped here.
        if (price == null || "".equals(price) || "0".equals(price)) {
            showToast("请输入价格");
            return;
        }
        if (selectUnit == null || "".equals(selectUnit)) {
            showToast("请选择单位");
            return;
        }
        if (stock == null || "".equals(stock)) {
            showToast("请输入数量");
            return;
        }
        // 0 is the not-chosen value of selectId, set at start and when a variety result has no
        // "selectId" extra.
        if (selectId <= 0) {
            showToast("请选择品种");
            return;
        }

        // Stock must be at least the minimum sale quantity. For example, stock "100" with minimum
        // "20" passes, and stock "10" with minimum "20" is stopped. Non-integer text throws, and
        // the catch lets submission continue without this check.
        try {
            if (Integer.valueOf(stock) < Integer.valueOf(stock2)) {
                showToast("请起售数量不能小于库存量");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //提交商品信息
        String url;
        // A non-null id other than "0" selects update mode. The same test below chooses the
        // file-code parameter names and adds goodsId.
        if (id != null&& !"0".equals(id))
            url = "http://www.market.example/goods/goods/update-goods";
        else
            url = "http://www.market.example/goods/goods/add-goods";
        RequestParams params = new RequestParams(url);
        //关联图片
        StringBuffer sb = new StringBuffer();
        // Codes of media not among oldImgs are newly uploaded and form the new-code list. For
        // example, grid codes [11,12,15] with oldImgs [11,12] give "15".
        List<UploadFileBean.DataBean> datas = myAdapter.getData();
        if (datas != null && datas.size() > 0) {
            // Counts only newly added media. A second .mp4 or .ts among them stops the submit
            // before any request is made.
            boolean isVideo = false;
            for (int i = 0; i < datas.size(); i++) {
                // Only items whose code is not among oldImgs are appended, once each.
                if (oldImgs == null || !oldImgs.contains(datas.get(i).getNo())) {
                    sb.append(datas.get(i).getNo() + ",");
                    if (datas.get(i).getUrl().toLowerCase().endsWith(".mp4") || datas.get(i).getUrl().toLowerCase().endsWith(".ts")) {
                        if (isVideo) {
                            showToast("只能添加一个视频");
                            return;
                        } else {
                            isVideo = true;
                        }
                    }
                }
            }
            try {
                String fileCode = "";
                // Drops the trailing comma added after each code, so "15," becomes "15". With
                // every item in oldImgs the value stays "".
                if (sb.length() > 0) fileCode = sb.substring(0, sb.length() - 1);
                if (id != null&& !"0".equals(id))
                    params.addQueryStringParameter("newFileCodes", fileCode);
                else
                    params.addQueryStringParameter("fileCodes", fileCode);
            }catch (Exception e){e.printStackTrace();}
        }
        //oldFileCodes
        if (id != null&& !"0".equals(id)) {
            // Sends the kept old codes comma-joined, for example [11,12] as "11,12", or "" when
            // all were removed, so the server can tell which attachments remain.
            if (oldImgs != null && oldImgs.size() > 0) {
                sb.setLength(0);
                for (int i = 0; i < oldImgs.size(); i++) {
                    sb.append(oldImgs.get(i) + ",");
                }
                String fileCode = sb.substring(0, sb.length() - 1);
                params.addQueryStringParameter("oldFileCodes", fileCode);
            } else {
                String fileCode = "";
                params.addQueryStringParameter("oldFileCodes", fileCode);
            }
            params.addQueryStringParameter("goodsId", "" + goodsId);
        }
        // Both an unchosen barn and a deleted barn send "".
        params.addQueryStringParameter("ncCode", barnId == null ? "" : barnId);
        params.addQueryStringParameter("needType", "sell");
        params.addQueryStringParameter("title", titles);
        params.addQueryStringParameter("remark", remark == null ? "" : remark);
        params.addQueryStringParameter("tags", tags == null ? "" : tags);
        params.addQueryStringParameter("type", "" + type);
        // Variety and spec go out only when creating, which matches their rows being locked in
        // edit mode.
        if (id == null||"0".equals(id)) {
            params.addQueryStringParameter("goodsType", "" + selectId);
            params.addQueryStringParameter("goodsSpecs", goodsSpecs == null ? "" : goodsSpecs);
        }
        // Sends only as many origin levels as address holds, so a two-part quick pick sends
        // province and city and no area.
        if (address != null && address.length > 0) {
            params.addQueryStringParameter("province", address[0] == null ? "" : address[0]);
            if (address.length > 1)
                params.addQueryStringParameter("city", address[1] == null ? "" : address[1]);
            if (address.length > 2)
                params.addQueryStringParameter("area", address[2] == null ? "" : address[2]);
        }
        params.addQueryStringParameter("unit", selectUnit == null ? "" : selectUnit);
        params.addQueryStringParameter("stock", stock);
        params.addQueryStringParameter("startTime", startTime == null ? "" : startTime);
        params.addQueryStringParameter("endTime", endTime == null ? "" : endTime);
        params.addQueryStringParameter("price", price == null ? "" : price);
        params.addQueryStringParameter("bargain", "" + bargain);
        params.addQueryStringParameter("minTrand", stock2 == null ? "1" : stock2);
        params.addQueryStringParameter("logisticsType", "" + logisticsType);
        params.addQueryStringParameter("logisticsValue", logisticsValue == null ? "" : logisticsValue);
        // Paid shipping (types 2 and 3) needs a fee other than "", null or "0". This check runs
        // after the parameters are built but before the request is sent.
        if (logisticsType > 1 && (logisticsValue == null || "".equals(logisticsValue) || "0".equals(logisticsValue))) {
            showToast("请设置物流费");
            return;
        }
        // On "000000" the screen opens the store's listing page and finishes. A create passes from
        // "relase" and an edit passes an empty from.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    String code = result1.getCode();
                    if ("000000".equals(code)) {
                        showToast("发布成功");
                        Intent intent = new Intent(ReleaseSpotActivity.this, MyCellActivity.class);
                        intent.putExtra("id", getLogin().getStoreId());
                        if (id!=null){
                            intent.putExtra("from", "");
                        }else {
                            intent.putExtra("from", "relase");
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
            }
        });
    }

    //物流-
    private String logisticsValue;
    /**
     * Current shipping mode. It starts at 0 until the edit load, the unified-goods variety or the
     * logistics screen sets it.
     */
    private int logisticsType;/*1包全国，2元/斤，3一口价'*/

    /**
     * Routes every child-screen reply to the field it fills, keyed by request code. Some branches
     * return early when a file is missing, which skips the super call at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            // Variety result: stores the name and id, then picks the hint template and spec-row
            // visibility to match the variety name.
            case TYPE://发布类型跳转回调
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String data1 = data.getStringExtra("data");
                        selectId = data.getIntExtra("selectId", 0);
                        send_goodstype.setText(data1);
                        //不同的品种底部提示也不同
                        send_hintTv = R.string.hint_send_spot;
                        // Unified goods hide the spec row and force nationwide shipping. A "虾稻"
                        // name switches to its own template, and any other name keeps the default
                        // template.
                        if (data1 != null) {
                            if (data1.contains("统货")) {
                                lay_spec.setVisibility(View.GONE);
                                logisticsType = 1;
                                send_wuliu.setText("包全国");

                            } else if (data1.contains("虾稻")) {
                                send_hintTv = R.string.hint_send_spot_xiadao;
                                lay_spec.setVisibility(View.VISIBLE);
                            } else {
                                lay_spec.setVisibility(View.VISIBLE);
                            }
                        } else {
                            lay_spec.setVisibility(View.VISIBLE);
                        }
                        send_hint.setDesc(getResources().getString(send_hintTv), TextView.BufferType.NORMAL);//设置的文字提示，这里可以设置为空
                        // Re-shows the template only while the editor is hidden, so text already
                        // typed stays visible.
                        if (send_content.getVisibility() != View.VISIBLE) {
                            send_content.setVisibility(View.GONE);
                            send_hint.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            // Spec result: each selected value becomes a red rounded tag span in send_spec, and
            // the codes of all values are joined into goodsSpecs.
            case SPECIF://规格跳转回调
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        List<SpeciBean.DataBean.SelectionsBean> datas = data.getParcelableArrayListExtra("data");
                        SpannableStringBuilder spanS = new SpannableStringBuilder();
                        if (datas != null && datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {//循环赋值
                                spanS = spanS.append(MyUtils.appSpan("", MyUtils.getSpanDrawable2(getApplicationContext(), datas.get(i).getValue(), R.drawable.shape_rect_round_red_stoker, R.color.news_red, 14)));
                            }
                            send_spec.setText(spanS);
                            List<Integer> temp = new ArrayList<>();
                            for (int i = 0; i < datas.size(); i++) {
                                temp.add(datas.get(i).getCode());
                            }
                            goodsSpecs = MyUtils.listToString(temp);
                        }

                    }
                }
                break;
            // Barn result: shows the card and stores the barn code. A null parcel shows an error
            // toast and leaves the previous barn as it was.
            case ADDRESS:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        BarnMoreListBean.DataBean.ListBean barnBean = data.getParcelableExtra("data");
                        if (barnBean != null) {
                            setBranData(barnBean);
                            barnId = barnBean.getNcCode();
                        } else {
                            showToast("选择的农仓异常");
                        }
                    }
                }
                break;
            // Capture result. Result code 1000 carries a recorded video path, uploaded as is, and
            // 1001 carries a photo path, which is first passed through cutPicture with false.
            case REQUEST_CODE_PHOTO:
                if (data != null) {
                    if (resultCode == 1000) {
                        String takeVideoPath = data.getStringExtra("TAKE_VIDEO_PATH");
                        File file = new File(takeVideoPath);
                        if (!file.exists()) {
                            showToast("文件出错");
                            return;
                        }
                        uploadFile(file);
                    } else if (resultCode == 1001) {
                        String takePhotoPath = data.getStringExtra("TAKE_PHOTO_PATH");
                        CompressPicture cp = new CompressPicture();
                        File file = cp.cutPicture(takePhotoPath, false);
                        if (!file.exists()) {
                            showToast("文件出错");
                            return;
                        }
                        uploadFile(file);
                    }
                }
                break;
            // Gallery result: resolves the content URI to a file path through the helper, falls
            // back to the URI's own path, then runs cutPicture before uploading.
            case REQUEST_CODE_IMAGE:
                if (data != null) {
                    Uri uri = data.getData();
                    String path = EaseCompat.getPath(this, uri);
                    if (path == null) {
                        path = uri.getPath();
                    }
                    if (path == null) {
                        showToast("文件出错");
                        return;
                    }
                    CompressPicture cp = new CompressPicture();
                    File file = cp.cutPicture(path);
                    if (!file.exists()) {
                        showToast("文件出错");
                        return;
                    }
                    uploadFile(file);

                }
                break;
            // The logistics screen started with code 5001 replies with result code 50010. For
            // example, baoyou "0", unit_type "2" and price "0.5" give type 2, "按斤算 0.5元/斤" and
            // logisticsValue "0.5".
            case 5001:
                if (resultCode == 50010) {
                    if (data != null) {
                        baoyou = data.getStringExtra("baoyou");
                        unit_type = data.getStringExtra("unit_type");
                        sendPrice = data.getStringExtra("price");
                        if ("1".equals(baoyou)) {
                            send_wuliu.setText("包全国");
                            logisticsType = 1;
                        } else {
                            if ("1".equals(unit_type)) {
                                logisticsType = 3;
                                send_wuliu.setText("一口价 " + sendPrice + "元");
                            } else {
                                logisticsType = 2;
                                send_wuliu.setText("按斤算 " + sendPrice + "元/斤");
                            }
                            logisticsValue = sendPrice;
                        }
                        Log.d(TAG, "物流：baoyou：" + baoyou + ",unit_type：" + unit_type + ",sendPrice:" + sendPrice);
                    }
                }
                break;
            // Only echoes the returned text in a toast. No field is changed.
            case REQUEST_CODE_CHOICE:
                if (data != null) {
                    String img_data = data.getStringExtra("img_data");
                    showToast("img_data:" + img_data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads one file as multipart field "file" behind a progress dialog. Each returned item is
     * appended to needSendData, and its URL to mImgs, before the grid refreshes.
     */
    public void uploadFile(File file) {
        MyUtils.ShowDialog(this, "上传中...");
        RequestParams params = new RequestParams("http://www.market.example/sy/file/upload");
        List<KeyValue> list = new ArrayList<>();// 附加的参数信息等
        list.add(new KeyValue("file", file));
        // The multipart body is encoded as UTF-8 and explicitly labelled multipart/form-data.
        MultipartBody body = new MultipartBody(list, "UTF-8");
        body.setContentType("multipart/form-data");
        params.setRequestBody(body);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    UploadFileBean uploadFileBean = gson.fromJson(result, UploadFileBean.class);
                    String code = uploadFileBean.getCode();
                    if ("000000".equals(code)) {
                        // An empty data list on success adds nothing and gives no toast.
                        if (uploadFileBean.getData() != null && uploadFileBean.getData().size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < uploadFileBean.getData().size(); i++) {
                                mImgs.add(uploadFileBean.getData().get(i).getUrl());
                                needSendData.add(uploadFileBean.getData().get(i));
                            }
                            myAdapter.setNewData(needSendData);
                        }
                    } else {
                        showToast("" + uploadFileBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
                // Sits outside the try, so the dialog closes even when parsing fails.
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
                showToast("上传失败");
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }
        });
    }

    /**
     * Binds the pre-sale, spot and inflation tabs. Each handler sets type, which sendRelease
     * sends, and restyles the three labels and underlines so the active one is larger, bold and
     * red.
     */
    private void initChangeView() {
        LinearLayout release_lay_precell = findViewById(R.id.release_lay_precell);
        LinearLayout release_lay_spot = findViewById(R.id.release_lay_spot);
        LinearLayout release_lay_inflation = findViewById(R.id.release_lay_inflation);
        release_tv_precell = findViewById(R.id.release_tv_precell);
        release_tv_spot = findViewById(R.id.release_tv_spot);
        release_tv_inflation = findViewById(R.id.release_tv_inflation);
        release_v_precell = findViewById(R.id.release_v_precell);
        release_v_spot = findViewById(R.id.release_v_spot);
        release_v_inflation = findViewById(R.id.release_v_inflation);
        release_lay_supplier = findViewById(R.id.release_lay_supplier);
        release_lay_price = findViewById(R.id.release_lay_price);
        release_lay_wuliu = findViewById(R.id.release_lay_wuliu);
        agree_lay = findViewById(R.id.agree_lay);
        wuliu_agrement_lay = findViewById(R.id.wuliu_argment_lay);

        // Only the pre-sale label starts bold, even though type starts at 2 for spot.
        release_tv_precell.getPaint().setFakeBoldText(true);
        // Pre-sale tab: shows the supplier, price, agreement and logistics-agreement rows and
        // hides the media grid.
        release_lay_precell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                type = 1;

                release_lay_supplier.setVisibility(View.VISIBLE);
                release_lay_price.setVisibility(View.VISIBLE);
                agree_lay.setVisibility(View.VISIBLE);
                wuliu_agrement_lay.setVisibility(View.VISIBLE);
                add_img_list.setVisibility(View.GONE);
                release_tv_precell.setTextSize(20);
                release_tv_spot.setTextSize(16);
                release_tv_inflation.setTextSize(16);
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
        // Spot tab: hides the supplier and agreement rows and shows the media grid and the
        // logistics row.
        release_lay_spot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                type = 2;

                release_lay_supplier.setVisibility(View.GONE);
                agree_lay.setVisibility(View.GONE);
                wuliu_agrement_lay.setVisibility(View.GONE);
                add_img_list.setVisibility(View.VISIBLE);
                release_lay_wuliu.setVisibility(View.VISIBLE);
                release_tv_precell.setTextSize(16);
                release_tv_spot.setTextSize(20);
                release_tv_inflation.setTextSize(16);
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
        // Inflation tab: hides only the supplier row. Every other row keeps the visibility left by
        // the last tab.
        release_lay_inflation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                type = 3;

                release_lay_supplier.setVisibility(View.GONE);
                release_tv_precell.setTextSize(16);
                release_tv_spot.setTextSize(16);
                release_tv_inflation.setTextSize(20);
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
     * 初始化图片展示
     */
    private void initOtherView() {
        // Sets up a horizontal media grid whose adapter starts with no list, which shows a single
        // add tile.
        add_img_list = findViewById(R.id.add_img_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        add_img_list.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(this, null);
        add_img_list.setAdapter(myAdapter);
    }

    /**
     * Builds the tag area from the server tags, with at most three selectable. selectedLables is
     * first assigned here, so it stays null until this runs.
     */
    private void setTagView() {
        tag_lay = findViewById(R.id.tag_lay);
        tag_lay.setCanChecked(true);
        // The selection cap of 3 matches the add-tag check below and the three-piece limit on
        // typed tags.
        tag_lay.setMaxSelectSize(3);
        TextView add_tag = findViewById(R.id.add_tag);

        List<String> labels = new ArrayList<>();
        if (tagsBean != null && tagsBean.getData() != null && tagsBean.getData().size() > 0)
            labels.addAll(tagsBean.getData());
        tag_lay.setLables(labels, true);
        selectedLables = tag_lay.getSelectedLables();
        //点击事件
        tag_lay.setOnClickListener(new LineBreakLayout.OnClickListener() {
            @Override
            public void onClick(String text) {
                isCanClick(tag_lay);
            }
        });
        add_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a tag is refused once three are selected.
                if (selectedLables.size() >= 3) {
                    showToast("最多只能添加三个标签");
                    return;
                }
                showAddPop("新建标签", "标签", new AddPopCallBack() {
                    @Override
                    public void callBack(String name) {
                        if (name != null && !"".equals(name)) {
                            // 添加一个标签
                            selectedLables.clear();

                            // The new label set is the server tags followed by the pieces parsed
                            // from the typed text.
                            List<String> temp = new ArrayList<>();
                            if (tagsBean!=null&&tagsBean.getData()!=null&&tagsBean.getData().size()>0){
                                temp.addAll(tagsBean.getData());
                            }

                            List<String> list = new ArrayList<>();
                            // Spaces count as separators, so "a b" is handled like "a,b". Each
                            // comma-separated piece is kept only when it is 1 to 6 characters
                            // long.
                            name = name.replaceAll(" ", ",");
                            if (name.contains(",")) {
                                while (name.contains(",")) {
                                    try {
                                        String cursor = MyUtils.getString(name, ",", 0);
                                        name = MyUtils.getString(name, ",", 1);
                                        if (!TextUtils.isEmpty(cursor) && cursor.length() <= 6)
                                            list.add(cursor);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                if (!TextUtils.isEmpty(name) && name.length() <= 6) {
                                    list.add(name);
                                }
                            } else {

                                // Text without separators is cut into 6-character chunks. For
                                // example, a 20-character entry, the input limit, gives chunks of
                                // 6, 6, 6 and 2, and exactly 6 characters give one chunk and an
                                // empty remainder.
                                while (name.length() >= 6) {
                                    String cursor = name.substring(0, 6);
                                    name = name.substring(6, name.length());
                                    list.add(cursor);
                                }

                                if (!TextUtils.isEmpty(name) && name.length() <= 6) {
                                    list.add(name);
                                }

                            }
                            // Keeps only the first three pieces, so the 6, 6, 6, 2 example drops
                            // the last chunk.
                            if (list.size() > 3) {
                                List<String> temp2 = new ArrayList<>();
                                for (int i = 0; i < 3; i++) {
                                    if (list.get(i).length() <= 6)
                                        temp2.add(list.get(i));
                                }
                                list.clear();
                                list.addAll(temp2);
                            }
                            // setLables receives false here, unlike the initial build, and the
                            // selection was cleared just before.
                            temp.addAll(list);
                            tag_lay.setLables(temp, false);
                        }
                        // Closes the keyboard even when the typed name was empty and nothing was
                        // added.
                        MyUtils.closeKeybord(baseView, ReleaseSpotActivity.this);
                    }
                });
            }
        });
    }

    public interface AddPopCallBack {
        void callBack(String text);
    }

    /**
     * Shows a one-field input popup whose behaviour depends on name: "数量" makes it a numeric
     * quantity with a 斤 label, and "标签" caps the input at 20 characters and filters special
     * characters. The popup takes the shared popupWindow slot, dismissing whatever was showing.
     */
    private void showAddPop(String title, String name, AddPopCallBack cb) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_new_tag, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        TextView pop_title = view.findViewById(R.id.title);
        TextView pop_name = view.findViewById(R.id.name);
        if (!"".equals(title))
            pop_title.setText(title);
        if (!"".equals(name))
            pop_name.setText(name);
        EditText new_input = view.findViewById(R.id.new_input);
        // Quantity mode hides the wheel list and shows the fixed unit label instead.
        if ("数量".equals(name)) {
            new_input.setInputType(InputType.TYPE_CLASS_NUMBER);
            pop_tag_list = view.findViewById(R.id.pop_tag_list);
            TextView units = view.findViewById(R.id.unit);
            pop_tag_list.setVisibility(View.GONE);
            units.setVisibility(View.VISIBLE);
            units.setText("单位:斤");
        }
        if ("标签".equals(name)) {
            InputFilter[] filters = new InputFilter[1];
            InputFilter inputFilter = new InputFilter.LengthFilter(20);
            filters[0] = inputFilter;
            new_input.setFilters(filters);
        }
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = new_input.getText().toString().trim();
                // Quantity is checked like a price: it must parse, be above 0 and pass checkPrice.
                if ("数量".equals(name)) {
                    try {
                        if (Double.valueOf(tag) <= 0) {
                            showToast("请输入单价");
                            return;
                        } else {
                            if (!MyUtils.checkPrice(tag)) {
                                showToast("输入有误，请重新输入");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请输入单价");
                    }
                }
                // Tag text is filtered first, and anything still flagged as special after
                // filtering keeps the popup open.
                if ("标签".equals(name)) {
                    tag = MyUtils.SpecialFilter(tag);
                    if (MyUtils.isSpecialChar(tag)) {
                        showToast("输入有误，请重新输入");
                        return;
                    }
                }

                // Dismisses and restores brightness before calling cb, so the callback runs with
                // the popup already gone.
                popupWindow.dismiss();
                //应用背景色
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);
                cb.callBack(tag);
            }
        });
        view.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);
            }
        });
        // Only one of these popups exists at a time. Opening a new one closes the previous one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        //设置PopupWindow能够获取焦点，响应返回键
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //软键盘不会挡着popupwindow
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

    }

    /**
     * Wheel list inside the add popup, looked up only in quantity mode.
     */
    private MyWheelView pop_tag_list;

    /**
     * Price popup result. type is 0 for not negotiable and 1 for negotiable, matching bargain.
     */
    private interface PriceCallBack {
        void callBack(String price, String yunfei, int type, int yunfei_type);//0不可议价，1可议价
    }

    /**
     * Radio state of the price popup. price_unit_type starts at 1, negotiable, and the edit load
     * sets it from the server. price_freight_type is tracked but its layout is hidden.
     */
    private int price_unit_type = 1, price_freight_type = 0;

    /**
     * Unit label shown after quantity and price, and also handed to the logistics screen. It
     * starts as "斤" and edit mode replaces it with the server unit.
     */
    private String selectUnitTv = "斤";

    /**
     * Shows the unit-price popup. Confirm requires a positive number that passes checkPrice, then
     * passes the price and negotiability to cb and closes.
     */
    private void showPricePop(String title, String name, PriceCallBack cb) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_price, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        EditText price_unit = view.findViewById(R.id.price_unit);
        EditText price_freight = view.findViewById(R.id.price_freight);
        RadioGroup price_rg1 = view.findViewById(R.id.price_unit_rg);
        RadioGroup price_rg2 = view.findViewById(R.id.price_freight_rg);
        RadioButton price_unit_rb1 = view.findViewById(R.id.price_unit_rb1);
        RadioButton price_unit_rb2 = view.findViewById(R.id.price_unit_rb2);
        // The freight section is hidden, so yunfei is whatever the hidden field holds.
        view.findViewById(R.id.yunfei_lay).setVisibility(View.GONE);
        // A stored bargain of 0 preselects the not-negotiable button. Otherwise the radio group
        // keeps its layout default.
        if (bargain == 0) {
            price_unit_rb2.setChecked(true);
            price_unit_type = 0;
        }
        price_rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.price_unit_rb1:
                        price_unit_type = 1;
                        break;
                    case R.id.price_unit_rb2:
                        price_unit_type = 0;
                        break;
                    default:
                        break;
                }
            }
        });
        price_rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.price_freight_rb1:
                        price_freight_type = 0;
                        break;
                    case R.id.price_freight_rb2:
                        price_freight_type = 1;
                        break;
                    default:
                        break;
                }
            }
        });

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);

                String unit_price = price_unit.getText().toString().trim();
                String yunfei_price = price_freight.getText().toString().trim();
                try {
                    // An empty or non-numeric price throws; the catch shows a toast and keeps the
                    // popup open.
                    if (Double.valueOf(unit_price) <= 0) {
                        showToast("请输入单价");
                        return;
                    } else {
                        if (!MyUtils.checkPrice(unit_price)) {
                            showToast("输入有误，请重新输入");
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请输入单价");
                    return;
                }
                // After the parse check, unit_price cannot be empty, so in practice only the
                // callback branch runs.
                if (!"".equals(unit_price)) {
                    cb.callBack(unit_price, yunfei_price, price_unit_type, price_freight_type);
                    popupWindow.dismiss();
                } else {
                    showToast("请输入单价");
                }
            }
        });
        view.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        //设置PopupWindow能够获取焦点，响应返回键
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //软键盘不会挡着popupwindow
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * 开始结束日期选择
     */
    private Date date3;
    /**
     * Submitted start and end times. A pick sets both to the same value, and they stay null, sent
     * as "", until a time is chosen.
     */
    private String startTime, endTime;
    private DateTimePicker dateTimePicker3;

    /**
     * Rebuilds the date-time picker on every tap, with the range running from now to a fixed
     * far-future bound. date3 records now, and the caller shows the picker from it.
     */
    private void chioceTime() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        Calendar calendar = Calendar.getInstance();
        final Date startTime = calendar.getTime();
        date3 = calendar.getTime();

        calendar.set(Calendar.YEAR, 2099);
        calendar.set(Calendar.MONTH, 12);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        final Date endTime = calendar.getTime();
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                .setTitle("选择时间")
                .setCancelTextColor(0xFFFF0000)
                .setOkTextColor(MyUtils.getColor(this, R.color.red))
                .setTitleTextColor(0xFF999999).setSelectedTextColor(MyUtils.getColor(this, R.color.colorAccent))
                .setKeepLastSelected(true)//设置是否保留上次的选择
                .setShowYMDHMLabel(true)
                .setShowType(DateTimePicker.ShowType.HOUR);   //显示类型：根据需求设置对应的类型
        // On a pick, the shown text and both times are set from the formatted time, then each is
        // cut to its piece 0 around ":" with ":00" appended, so minutes are shown as 00.
        dateTimePicker3 = new DateTimePicker(this, new DateTimePicker.OnDateTimePickedListener() {
            @Override
            public void onDateTimePicked(Date date) {

                send_time.setText(sdf.format(date));
                ReleaseSpotActivity.this.startTime = send_time.getText().toString().trim();
                ReleaseSpotActivity.this.endTime = send_time.getText().toString().trim();
                send_time.setText(MyUtils.getString(sdf.format(date), ":", 0) + ":00");
                ReleaseSpotActivity.this.startTime = MyUtils.getString(ReleaseSpotActivity.this.startTime, ":", 0) + ":00";
                ReleaseSpotActivity.this.endTime = MyUtils.getString(ReleaseSpotActivity.this.endTime, ":", 0) + ":00";

            }
        }, startTime, endTime, builder);

    }

    /**
     * type 1：加载物流说明；type 2：加载标签并初始化标签视图
     */
    private void getWuliuPrice(int type) {
        // One request helper for two lookups: type 1 reads the platform dictionary into the
        // logistics note, and type 2 reads the tag list into tagsBean.
        String url = type == 1 ? "http://www.market.example/sy/dict/dict-get?code=platform" : HTTP_URL.GET_TAGS;
        HttpUtils.getHttpRequest(new RequestParams(url), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        if (type == 1) {
                            try {
                                JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
                                // Each value overwrites the note, so with several entries the last
                                // one is shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String value = jsonArray.getJSONObject(i).getString("value");
                                    send_wuliu_remark.setText(value);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (result1.getData() != null) {
                            tagsBean = gson.fromJson(result, TagsBean.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tag area is built on success, on a failed code and on a parse error, so
                // selectedLables is set once this request finishes.
                if (type == 2) {
                    setTagView();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
                // On network failure the tag area is still built, with no server tags.
                if (type == 2) {
                    setTagView();
                }
            }
        });
    }

    /**
     * Three-button media source popup: camera capture, gallery pick or cancel. Each button
     * dismisses it and restores brightness, and the chosen action runs through cameraListener.
     */
    private void choiceImagePop(CameraListener cameraListener) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraListener != null) cameraListener.OnCamera();
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);
            }
        });
        view.findViewById(R.id.choice_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraListener != null) cameraListener.OnImgList();
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);
            }
        });
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);
            }
        });
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }


    /**
     * The 1005 reply carries a result code that tells video from photo. The 1006 reply carries a
     * content URI.
     */
    private static final int REQUEST_CODE_PHOTO = 1005;//拍照/视频录制
    private static final int REQUEST_CODE_IMAGE = 1006;
    private static final int REQUEST_CODE_CHOICE = 1008;
    /**
     * Set before each capture, but the path sent to the recorder is fileName, which is replaced
     * with a video path right after.
     */
    private File cameraFile;

    /**
     * Media grid adapter: one tile per item plus a trailing add tile, up to six items. It holds
     * the activity through a weak reference to launch pickers and previews.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private WeakReference<ReleaseSpotActivity> reference;
        private List<UploadFileBean.DataBean> mListData;

        private DeleteListener deleteListener;

        public MyAdapter(ReleaseSpotActivity mContext, List<UploadFileBean.DataBean> mListData) {
            this.mContext = mContext;
            this.mListData = mListData;
            reference = new WeakReference<ReleaseSpotActivity>(mContext);
        }

        /**
         * Stores the given list itself, so later changes the caller makes to that list appear on
         * the next refresh.
         */
        public void setNewData(List<UploadFileBean.DataBean> mListData) {
            this.mListData = mListData;
            notifyDataSetChanged();
        }

        /**
         * Never returns null, so sendRelease can iterate without checking.
         */
        public List<UploadFileBean.DataBean> getData() {
            return mListData == null ? new ArrayList<UploadFileBean.DataBean>() : mListData;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release_addimg, parent, false), viewType);
        }

        /**
         * Binds a media tile or, for a position past the data, the add tile. Click handling
         * depends on the activity still being alive through the weak reference.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder mHolder = (MyViewHolder) holder;
            final ReleaseSpotActivity activity = reference.get();
            if (activity != null) {
                // Positions inside the data are media tiles. Any other position, including the
                // only tile of an empty grid, becomes the add tile.
                if (mListData != null && mListData.size() > 0 && position < mListData.size()) {//有数据的时候
                    String url = mListData.get(position).getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        //判断url
                        if (url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".ts")) {
                            // .mp4 and .ts URLs play in the embedded player, with a Glide-loaded
                            // thumbnail. Every other URL shows as an image.
                            mHolder.vv_play.setUp(url, "", 0);
                            GlideApp.with(mContext).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loadimg).error(R.drawable.loadimg).into(mHolder.vv_play.thumbImageView);
                            mHolder.img.setVisibility(View.GONE);
                            mHolder.vv_play.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.img.setVisibility(View.VISIBLE);
                            mHolder.vv_play.setVisibility(View.GONE);
                            // Local paths that contain "storage/" and carry no scheme get "file://"
                            // prefixed. Other URLs reach Glide unchanged.
                            if (url.contains("storage/")) {
                                if (!url.contains("://")) {
                                    url = "file://" + url;
                                }
                            }
                            GlideApp.with(mContext).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loadimg).error(R.drawable.loadimg).into(mHolder.img);
                        }
                    }
                    // Delete first tells the listener the current position, so edit mode can move
                    // the old code, and then removes the item, which also removes it from
                    // needSendData because the list is shared.
                    mHolder.delete.setVisibility(View.VISIBLE);
                    mHolder.delete.setOnClickListener(v -> {
                        try {
                            if (deleteListener != null)
                                deleteListener.delete(position);
                            // Removes by object, dropping the first element equal to that item.
                            // The full refresh rebinds every tile, so the positions captured by
                            // listeners stay current.
                            mListData.remove(mListData.get(position));
                            notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                } else {
                    mHolder.img.setImageResource(R.drawable.add_img);
                    mHolder.img.setVisibility(View.VISIBLE);
                    mHolder.delete.setVisibility(View.GONE);
                    mHolder.vv_play.setVisibility(View.GONE);
                }
                // Tapping the add tile opens the media-source popup. Tapping a media tile opens a
                // preview of all URLs at that index.
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastDoubleClick(mHolder.itemView)) {
                            int showCount = mListData == null ? 0 : mListData.size();
                            // The add tile sits at position equal to the item count. With six
                            // items there is no add tile, since getItemCount then returns 6.
                            if (position < 6 && position == showCount) {
                                activity.choiceImagePop(new CameraListener() {
                                    @Override
                                    public void OnCamera() {
                                        // When permissions are missing, this only prompts for
                                        // them. The user has to tap again after granting.
                                        if (activity.CameraPermission()) {
                                            activity.cameraFile = new File(MyUtils.getDownFileStorePath("/image/"), String.valueOf(System.currentTimeMillis()) + ".jpg");
                                            activity.fileName = activity.cameraFile.getPath();
                                            File mVideoFile = new File(Environment.getExternalStorageDirectory(), "htnx");
                                            if (!mVideoFile.exists()) {
                                                mVideoFile.mkdirs();
                                            }
                                            // fileName ends up as a timestamped .mp4 path under an
                                            // "htnx" folder on external storage, created if
                                            // missing. The recorder reports the real output path
                                            // in its result.
                                            activity.fileName = mVideoFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
                                            Intent record = new Intent(ReleaseSpotActivity.this, RecordVideoActivity.class);
                                            record.putExtra("video_path", ReleaseSpotActivity.this.fileName);
                                            activity.startActivityForResult(record, REQUEST_CODE_PHOTO);
                                        }

                                    }

                                    @Override
                                    public void OnImgList() {
                                        // Gallery picking asks only for images, behind the
                                        // storage-read permission.
                                        if (activity.SDPermission()) {
                                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                            intent.setType("image/*");
                                            activity.startActivityForResult(intent, REQUEST_CODE_IMAGE);
                                        }
                                    }
                                });
                            } else if (mListData != null && mListData.size() > 0) {
                                // The preview receives every URL in grid order plus the tapped
                                // index.
                                Intent intent = new Intent(ReleaseSpotActivity.this, ShowImgVideoActivity.class);
                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < mListData.size(); i++) {
                                    list.add(mListData.get(i).getUrl());
                                }
                                intent.putExtra("urls", list);
                                intent.putExtra("index", position);
                                intent.putExtra("news_id", "htnxImg");
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }

        /**
         * For example, 0 items give 1 tile, 3 items give 4 tiles with the add tile last, and 6
         * items give exactly 6 with no add tile.
         */
        @Override
        public int getItemCount() {
            if (mListData == null || mListData.size() == 0) {
                return 1;
            } else if (mListData.size() == 6) {
                return mListData.size();
            }
            return mListData.size() + 1;
        }

        public void setDeleteListener(DeleteListener deleteListener) {
            this.deleteListener = deleteListener;
        }

    }


    public interface CameraListener {
        void OnCamera();

        void OnImgList();
    }

    private interface DeleteListener {
        void delete(int index);
    }

    /**
     * Holds the image view, the delete badge and the embedded player for one grid tile.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img, delete;
        private JzvdStd vv_play;
        private RelativeLayout item_fb_base;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            item_fb_base = itemView.findViewById(R.id.item_fb_base);
            img = itemView.findViewById(R.id.img);
            delete = itemView.findViewById(R.id.delete);
            vv_play = itemView.findViewById(R.id.vv_play);
        }
    }


    private PopupWindow popupWindow;

    /**
     * Shared click handler for the form rows. It ignores rapid repeat taps and dispatches on the
     * view id, using the activity from its weak reference.
     */
    private class MyOnclick implements View.OnClickListener {
        private WeakReference<ReleaseSpotActivity> reference;

        public MyOnclick(ReleaseSpotActivity mContext) {
            reference = new WeakReference<>(mContext);
        }

        @Override
        public void onClick(View v) {
            final ReleaseSpotActivity activity = reference.get();
            if (activity != null) {
                if (!ClickUtils.isFastDoubleClick(v)) {
                    switch (v.getId()) {
                        case R.id.agree_img:
                        case R.id.agree_lay:
                            // Toggles the agreement checkbox's selected state.
                            if (activity.agree_img.isSelected()) {
                                activity.agree_img.setSelected(false);
                            } else {
                                activity.agree_img.setSelected(true);
                            }
                            break;
                        // Removing the barn clears its code to "", so the submit sends an empty
                        // ncCode.
                        case R.id.attention:
                            barnId = "";
                            bran_lay.setVisibility(View.GONE);
                            break;
                        // A non-empty origin from the popup updates both the shown text and the
                        // split address.
                        case R.id.lay_address:
                            activity.showPop(R.layout.pop_address, position -> {
                                if (position != null && !"".equals(position)) {
                                    activity.address = position.split("-");
                                    activity.send_address.setText(position);
                                }
                            });
                            break;
                        // Quantity popup: stores the number as stock and shows it with the unit
                        // label. The price label is refreshed only when a positive price has
                        // already been set.
                        case R.id.lay_num:
                            activity.showAddPop("数量", "数量", new AddPopCallBack() {
                                @Override
                                public void callBack(String name) {
                                    if (name != null && !"".equals(name)) {
                                        activity.send_num.setText(name + activity.selectUnitTv);
                                        activity.stock = name;
                                        // Double.valueOf also accepts a decimal price such as
                                        // "3.5".
                                        if (activity.price != null && Double.valueOf(activity.price) > 0) {
                                            activity.send_prica.setText(activity.price + "元/" + activity.selectUnitTv + " " + (activity.bargain == 1 ? "可议价" : "不可议价"));
                                        }
                                    }
                                    MyUtils.closeKeybord(activity.baseView, ReleaseSpotActivity.this);
                                }
                            });
                            break;
                        // In edit mode the spec row does nothing, and before a variety is chosen
                        // it only shows a toast.
                        case R.id.lay_spec:
                            if (id != null) {
                                return;
                            } else {
                                if (activity.selectId == 0) {
                                    activity.showToast("请先选择品种");
                                    return;
                                }
                                activity.startActivityForResult(new Intent(ReleaseSpotActivity.this, SpecifActivity.class).putExtra("tid", activity.selectId), SPECIF);
                            }
                            break;
                        // The supplier row and the time row open the same picker, and both set the
                        // same start and end times.
                        case R.id.release_lay_supplier:
                        case R.id.lay_time:
                            activity.chioceTime();
                            activity.dateTimePicker3.show(activity.date3);
                            break;
                        // Variety can be changed only when creating. The current tab type is
                        // passed to the picker as text.
                        case R.id.lay_type:
                            if (id != null) {
                                return;
                            } else {
                                activity.startActivityForResult(new Intent(ReleaseSpotActivity.this, ChangeTypeActivity.class).putExtra("type", "" + activity.type), TYPE);
                            }
                            break;
                        case R.id.lay_price:
                        case R.id.release_lay_price:
                            activity.showPricePop("数量", "数量", new PriceCallBack() {
                                @Override
                                public void callBack(String price, String yunfei, int type, int yunfei_type) {
                                    activity.price = price;
                                    // Any type other than 0 counts as negotiable.
                                    activity.bargain = type == 0 ? 0 : 1;
                                    activity.send_prica.setText(activity.price + "元/" + activity.selectUnitTv + " " + (activity.bargain == 1 ? "可议价" : "不可议价"));
                                    MyUtils.closeKeybord(activity.baseView, ReleaseSpotActivity.this);
                                }
                            });
                            break;
                        // The logistics screen receives the unit label and answers with the 5001
                        // request code.
                        case R.id.lay_wuliu:
                            activity.startActivityForResult(new Intent(ReleaseSpotActivity.this, WuliuActivity.class).putExtra("unit", activity.selectUnitTv), 5001);
                            break;
                        case R.id.release_ok:
                            //发布
                            activity.sendRelease();
                            break;
                        // Opens the barn picker in spot mode, and its reply arrives under ADDRESS.
                        case R.id.release_lay_getadd:
                            Intent intent2 = new Intent(ReleaseSpotActivity.this, ChoiceGradeActivity.class);
                            intent2.putExtra("type", "spot");
                            activity.startActivityForResult(intent2, ADDRESS);
                            break;
                        case R.id.wuliu_argment:
                            Intent agreeIntent = new Intent(ReleaseSpotActivity.this, AgreementActivity.class);
                            agreeIntent.putExtra("from", "平台预售预购协议");
                            activity.startActivity(agreeIntent);
                            break;
                    }
                }
            }
        }

    }


    public interface OnItemClickListener {
        void onItemClick(String text);
    }

    /**
     * Grid adapter for the quick-pick origins, reporting the tapped entry's text through
     * OnItemClickListener.
     */
    private static class AddressAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<String> list;
        private OnItemClickListener mOnItemClickListener;

        public AddressAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_changetype_right, parent, false);
            return new ViewHolder(view);
        }

        private View lastView;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder mHolder = (ViewHolder) holder;
            if (list != null && list.size() > 0) {
                mHolder.changetype_right_tv.setText(list.get(position));
                mHolder.itemView.setOnClickListener(v -> {
                    if (!ClickUtils.isFastDoubleClick(v)) {
                        if (mOnItemClickListener != null) {
                            // The "监利" entry is reported with its city level added, so it splits
                            // into three parts while the other entries split into two.
                            if (list.get(position).contains("监利"))
                                mOnItemClickListener.onItemClick("湖北省-荆州市-监利县");
                            else
                                mOnItemClickListener.onItemClick(list.get(position));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list != null && list.size() > 0 ? list.size() : 4;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private TextView changetype_right_tv;

            public ViewHolder(View itemView) {
                super(itemView);
                changetype_right_tv = itemView.findViewById(R.id.changetype_right_tv);
            }
        }

        /**
         * Returning the position gives each row its own view type, so RecyclerView never reuses
         * one row's holder for another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }
    }

    /**
     * Saves the capture path, which lives only in a field, so it survives the activity being
     * recreated while the recorder is open.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("fileName", fileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileName = savedInstanceState.getString("fileName");
    }

    /**
     * Dismisses and releases both popup slots and drops the picker so that no window outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addPopupWindow != null) {
            if (addPopupWindow.isShowing())
                addPopupWindow.dismiss();
            addPopupWindow = null;
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing())
                popupWindow.dismiss();
            popupWindow = null;
        }
        if (dateTimePicker3 != null)
            dateTimePicker3 = null;
    }

    /**
     * True only when both camera and storage-read permissions are held. Otherwise it asks for both
     * and returns false, adding a toast when camera access was already refused once.
     */
    private boolean CameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Returns true only when storage-read permission is held. Otherwise it asks for it and returns
     * false.
     */
    private boolean SDPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Only shows a toast when the first requested permission is denied. A grant does not resume
     * the capture or pick, so the user has to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showToast("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showToast("请允许打操作SDCard！！");
                }
                break;
        }
    }

    /**
     * Starts page and session tracking for this screen. onPause ends both.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReleaseSpotActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReleaseSpotActivity");
        MobclickAgent.onPause(this);
        Jzvd.releaseAllVideos();//Item如果有视频在播会释放
    }

    /**
     * When the video player consumes the back press, for example to leave fullscreen, the activity
     * stays open.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
