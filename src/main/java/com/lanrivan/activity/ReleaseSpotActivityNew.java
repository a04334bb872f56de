/*
 * Composes a spot-goods listing and posts it, as a new listing or, when the launching intent
 * carries an "id" extra, as an update. onCreate binds the views and starts requests for units, the
 * logistics note and the default tags; the tags response builds the tag view and, in edit mode,
 * calls getData so setViewData can refill the form. Each inline spec row is kept in three places
 * at once: a DataBean in dataBeans, its codes in specsIds and an inflated row in add_spec_lay.
 * Uploads land in needSendData, the list MyAdapter shows, and sendRelease reads all this shared
 * state on submit.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.lanrivan.view.dragrecycleview.OnRecyclerItemClickListener;
import com.lanrivan.view.dragrecycleview.SwipeRecyclerView;
import com.lanrivan.view.timepicker.DateTimePicker;
import com.hyphenate.easeui.model.EaseCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

/**
 * The listeners, popups and network callbacks below read and write the activity's fields directly,
 * so the form's state at submit time is whatever those fields hold. The annotation limits use to
 * API level M and above.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class ReleaseSpotActivityNew extends BaseActivity {
    private static final String TAG = ReleaseSpotActivityNew.class.getSimpleName();
    /**
     * String resource id of the hint template shown in send_hint. onActivityResult case 1 resets
     * it to the spot hint and switches to the shrimp-rice hint for categories whose name contains
     * 虾稻; a long press on send_hint copies the current template to the clipboard.
     */
    private int send_hintTv= R.string.hint_send_spot;
    private TextView send_title;

    private TextView send_content, send_goodstype, send_spec, send_address, send_time, send_prica, send_wuliu;
    private TextView send_wuliu_remark;

    private TextView wuliu_argment, send_num,add_spot;
    private LinearLayout spec_base_lay,scroll_base_linear,add_spec_lay;
    private EditText send_num2,g_price,g_num,g_name,unit2;
    private TextView g_spec_tv;
    /**
     * Size of scroll_base_linear, written by a one-shot global layout listener registered each
     * time a spec row is added. The listener runs after the current click returns, so the width
     * check that follows its registration sees the value from an earlier layout pass: the first
     * add finds 0 and pins nothing, and later adds pin the container to the earlier size.
     */
    private int width,height;
    /**
     * Cursor range of the price field being edited, written by both price watchers (the inline
     * form and the reset popup) just before a rejected character is cut out.
     */
    private int selectionStart,selectionEnd;
    /**
     * Two popup slots. addPopupWindow holds only the address picker from initPop; popupWindow is
     * shared by the tag/quantity, reset-spec, price and image-choice popups, and each of those
     * dismisses the previous occupant before replacing it. onDestroy dismisses both.
     */
    private PopupWindow addPopupWindow;
    TextView send_address_get;
    /**
     * Sent as the "type" query parameter of the listing and passed to ChangeTypeActivity when the
     * category is picked.
     */
    private int type = 2; //现货类型
    private RelativeLayout bran_lay;

    ImageView prawn_img;
    TextView name, prawnAddress, attention, phone;
    /**
     * ncCode of the chosen barn, sent as "ncCode". Set from the barn picker result or the loaded
     * listing; the delete action on the barn card resets it to an empty string, which is sent as
     * is.
     */
    String barnId;
    private RelativeLayout release_lay_price, release_lay_wuliu, release_lay_supplier, lay_spec,wuliu_agrement_lay;
    private ImageView agree_img;
    private RelativeLayout agree_lay;
    private ItemTouchHelper mItemTouchHelper;
    private MyAdapter myAdapter;
    private SwipeRecyclerView add_img_list;
    private MyWheelView pop_tag_list;//标签
    private LineBreakLayout tag_lay;
    private PopupWindow popupWindow;
    /**
     * selectUnit is the unit key and selectUnitTv its label; they start as "1" and 斤 and then take
     * the first entry of the fetched unit list. resetSpecPop swaps them for the row's unit while
     * its popup is open and restores them on dismiss. goodsSpecs holds the comma-joined codes of
     * the most recent spec pick and is copied into a row when it is added. price starts as "0", so
     * the quantity popup shows no price text until one is set.
     */
    private String selectUnit = "1", selectUnitTv = "斤", price = "0", goodsSpecs, mImgsId, unit_type, baoyou;
    /**
     * startTime and endTime receive the same hour-truncated value from the time picker. stock is
     * the listing-level quantity from the quantity popup or loaded data. sendPrice is the raw fee
     * from the logistics page, copied to logisticsValue only for types 2 and 3. totalId comes from
     * the loaded listing and is sent back on update.
     */
    private String tags, remark, id, titles, startTime, endTime, fileName, stock, sendPrice,totalId,logisticsValue;
    /**
     * bargain is 1 for a negotiable price and 0 otherwise. logisticsType follows the texts this
     * class sets: 1 for 包全国, 2 for a per-jin fee and 3 for a flat fee; sendRelease requires a fee
     * for types above 1.
     */
    private int bargain = 1, logisticsType;
    private TagsBean tagsBean;
    /**
     * selectId is the chosen category id; 0 means none yet, which blocks the spec picker.
     * price_unit_type mirrors the negotiable radio buttons of the price popup (1 negotiable, 0
     * not) and keeps its value between openings; price_freight_type mirrors the freight radios of
     * a section that popup hides.
     */
    private int selectId,price_unit_type=1,price_freight_type;
    /**
     * Set from the category result; false means the category has no selectable specs, so
     * onActivityResult forces the no-spec label and logistics type 1, and in new mode the spec
     * picker will not open.
     */
    private boolean specClick;
    /**
     * Spec code strings of the rows currently listed, used to reject a new spec pick that matches
     * one of them. Matching splits on commas and sorts, so "3,1" and "1,3" count as the same pick.
     */
    private ArrayList<String> specsIds=new ArrayList<>();

    /**
     * oldImgs holds the attachment numbers loaded with an existing listing; sendRelease sends them
     * as oldFileCodes and leaves them out of the new-file codes. oldImgsDelete receives numbers
     * moved out by the adapter's delete listener.
     */
    private List<Integer> oldImgs=new ArrayList<>();
    private List<Integer> oldImgsDelete=new ArrayList<>();
    /**
     * One bean per listed spec row, in the order sendRelease serializes them as goodsList. Cleared
     * together with specsIds and the row views when the category changes.
     */
    private ArrayList<DataBean>dataBeans=new ArrayList<>();
    /**
     * selectedLables takes the tag view's selection in setTagView, so it is null until the tags
     * response or failure arrives; sendRelease joins it into the tags parameter. mImgs collects
     * the URL of every uploaded file.
     */
    private List<String> selectedLables,mImgs = new ArrayList<>();
    private CollapsibleTextView send_hint;
    private File cameraFile;
    private List<Integer> mImgsIds = new ArrayList<>() ;
    /**
     * Attachment list shown by MyAdapter. setNewData hands over this same instance, so adapter
     * deletions and drag swaps in onMove change it directly, and sendRelease reads it back through
     * myAdapter.getData().
     */
    private List<UploadFileBean.DataBean> needSendData = new ArrayList<>();
    private Date date3;
    /**
     * One spec row of the listing. sendRelease serializes goodsId, goodsSpecs, price, stock,
     * minTrand, title, unit and unitDescription; unitName and specName serve only for display and
     * for refilling the reset popup.
     */
    class DataBean{
        String unit,unitDescription, title,unitName, price, stock, minTrand, goodsSpecs, specName,goodsId;
    }

    /**
     * Copies every field so the existing bean object takes the new values. Row click and delete
     * listeners hold that object, so overwriting it in place keeps them pointing at the current
     * data instead of a stale copy.
     */
    private void copyBean(DataBean from, DataBean to) {
        to.unit = from.unit;
        to.unitDescription = from.unitDescription;
        to.title = from.title;
        to.unitName = from.unitName;
        to.price = from.price;
        to.stock = from.stock;
        to.minTrand = from.minTrand;
        to.goodsSpecs = from.goodsSpecs;
        to.specName = from.specName;
        to.goodsId = from.goodsId;
    }
    private String fileCodes;
    private DateTimePicker dateTimePicker3;
    /**
     * Province, city and area split from a "P-C-A" string; sendRelease sends whichever of the
     * three parts exist. Set by the address popup's province picker, by the popup's result and by
     * setViewData.
     */
    private String[] address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(ReleaseSpotActivityNew.this, getResources().getColor(R.color.theme_bg), 1);
        // Restores fileName, the last recording path handed to the recorder, which
        // onSaveInstanceState stores across recreation.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_release_spot_new);
        baseView = findViewById(R.id.baseView);
        // initView binds the bottom section, including send_num2 that add_spot reads, and the
        // image list that setViewData fills later; barnView binds the barn card before any barn
        // data can arrive. The requests start only after every view is bound, because their
        // callbacks write into these views.
        initView();
        barnView();
        initAddSpec();
        // Flag 1 fetches the logistics note. Flag 2 fetches the default tags and then builds the
        // tag view, after which an edit loads its listing.
        getWuliuPrice(1);
        getWuliuPrice(2);
        // id decides the mode: setImgList locks dragging, and the adapter hides delete icons and
        // refuses taps, when it is set. The tags request above is asynchronous, and its callback
        // is what calls getData when id is set.
        try {
            id = getIntent().getStringExtra("id");
            setImgList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the inline spec form: price, stock and name fields, the spec label that opens the spec
     * picker, and a unit spinner filled from the server. add_spot validates the form, appends a
     * DataBean to dataBeans, records its codes in specsIds, inflates a row into add_spec_lay and
     * clears the form for the next row.
     */
    private void initAddSpec(){
        scroll_base_linear=(LinearLayout)findViewById(R.id.scroll_base_linear);
        spec_base_lay=(LinearLayout)findViewById(R.id.spec_base_lay);
        add_spot=(TextView) findViewById(R.id.add_spot);
        add_spec_lay=(LinearLayout)findViewById(R.id.add_spec_lay);
        g_price=(EditText) findViewById(R.id.g_price);
        g_num=(EditText) findViewById(R.id.g_num);
        g_name=(EditText) findViewById(R.id.g_name);
        g_spec_tv=(TextView) findViewById(R.id.g_spec_tv);
        g_spec_tv.setOnClickListener(new MyOnclick(this));
        g_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cursor range is read before the check so the character just typed can be
                // cut. Example: with "12.345" and the cursor at 6, delete(5, 6) leaves "12.34".
                selectionStart = g_price.getSelectionStart();
                selectionEnd = g_price.getSelectionEnd();
                // Empty text is allowed; non-empty text that MyUtils.isOnlyPointNumber rejects
                // triggers the toast and the cut.
                if (!g_price.getText().toString().equals("")&&!MyUtils.isOnlyPointNumber(g_price.getText().toString())) {
                    showToast("您输入的数字保留在小数点后两位");
                    // 删除最后输入的字符
                    editable.delete(selectionStart - 1, selectionEnd);
                    //删除之后重新设置
                    g_price.setText(editable);
                    // setText inside afterTextChanged re-enters this watcher with the shortened
                    // text; the cursor is then moved to the end.
                    g_price.setSelection(editable.length());

                }
            }
        });

        unit2=(EditText)findViewById(R.id.unit2);
        TextView title=(TextView)findViewById(R.id.title);
        TextView name=(TextView)findViewById(R.id.name);
        Spinner unit_sp=(Spinner)findViewById(R.id.unit_sp);
        TextView unit=(TextView)findViewById(R.id.unit);
        TextView unit3=(TextView)findViewById(R.id.unit3);
        TextView unit4=(TextView)findViewById(R.id.unit4);
        TextView unit5=(TextView)findViewById(R.id.unit5);

        // unit2 (the description input) and its labels stay hidden until a unit whose remark is
        // not "0" is chosen; add_spot reads unit2 only while it is visible, otherwise the
        // description is empty.
        unit2.setVisibility(View.INVISIBLE);
        unit3.setVisibility(View.INVISIBLE);
        unit4.setVisibility(View.INVISIBLE);
        // getUnitsData calls success only with a non-empty list, so the first entry read below
        // exists.
        getUnitsData(new unitCallBack() {
            @Override
            public void success(final List<UnitsBean.DataBean> data) {
                unit.setVisibility(View.VISIBLE);
                unit.setText("单位:");
                // The first unit becomes the default key and label before any spinner event, so a
                // row added without touching the spinner uses it.
                if(data!=null&&data.size()>0){
                    selectUnit = data.get(0).getKey();
                    selectUnitTv = data.get(0).getValue();

                }
                List<String>list=new ArrayList<String>();
                for (int i=0;i<data.size();i++){
                    list.add(data.get(i).getValue());
                }

                final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ReleaseSpotActivityNew.this, android.R.layout.simple_spinner_item, list);

                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                unit_sp.setAdapter(adapter1);
                unit_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ((TextView)view).setGravity(Gravity.CENTER);
                        // The spinner position indexes the same list the adapter was built from,
                        // so it maps straight back to key, label and remark. unit5 shows the label
                        // and is what add_spot reads when building the row title.
                        selectUnit = data.get(position).getKey();
                        selectUnitTv = data.get(position).getValue();
                        unit5.setText(selectUnitTv);
                        // Remark "0" marks a unit without an extra description; the field is
                        // hidden and emptied so no old description carries into the next row.
                        if ("0".equals(data.get(position).getRemark())) {
                            unit2.setVisibility(View.INVISIBLE);
                            unit3.setVisibility(View.INVISIBLE);
                            unit4.setVisibility(View.INVISIBLE);
                            unit2.setText("");
                        } else {
                            unit2.setVisibility(View.VISIBLE);
                            unit3.setVisibility(View.VISIBLE);
                            unit4.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }

            @Override
            public void error(String msg) {

            }
        });


        // Checks run in order and each failure returns with a toast before anything is stored:
        // spec chosen, name present when there is no spec, price and stock present, minimum order
        // present and not "0", stock not below the minimum.
        add_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title=g_name.getText().toString().trim();
                String stock=g_num.getText().toString().trim();
                // The description counts only while the unit's description field is shown.
                String unitDescription=unit2.getVisibility()==View.VISIBLE?unit2.getText().toString().trim():"";
                String specName=g_spec_tv.getText().toString().trim();
                if (g_spec_tv.getText().length()<1||"请选择".equals(g_spec_tv.getText().toString())){
                    showToast("请选择规格");
                    return;
                }
                // Under the no-spec label the product name becomes required; with a real spec the
                // name may be empty.
                if (g_spec_tv.getText().toString().contains("无规格")){
                    if (title.length()<1||"请输入".equals(title)){
                        showToast("请输入商品名称");
                        return;
                    }
                }
                if (g_price.getText().length()<1||g_num.getText().length()<1){
                    showToast("请输入价格/数量");
                    return;
                }
               // send_num2 is the bottom section's single minimum-order field; its current value
               // is copied into the row being added.
               if (send_num2.getText().length()<1||"0".equals(send_num2.getText().toString())){
                    showToast("请输入起售数量");
                    return;
                }
                // Integer.valueOf throws for decimals or other non-integer text such as "2.5"; the
                // exception is caught, the comparison is skipped and the row is added. Example:
                // stock 50 with minimum 100 is rejected, stock 100 with minimum 100 passes.
                try {
                    if (Integer.valueOf(stock)<Integer.valueOf(send_num2.getText().toString())){
                        showToast("请起售数量不能小于库存量");
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                View marketView = View.inflate(ReleaseSpotActivityNew.this, R.layout.speci_lay_add, null);
                TextView g_spec = (TextView) marketView.findViewById(R.id.g_spec);
                ImageView g_spec_del = (ImageView) marketView.findViewById(R.id.g_spec_del);
                // Row title: an optional "name:" prefix, the spec text, then price per unit and
                // stock with unit. Example: name "A", spec "L", price 12.5, stock 100 and unit 斤
                // give "A:L 12.5元/斤 100斤".
                StringBuffer spectitle=new StringBuffer()
                        .append(TextUtils.isEmpty(title) ? "" : title+":")
                        .append(TextUtils.isEmpty(specName) ? "" : specName);
                // unit5 holds the label last shown by the spinner; if selectUnitTv differs from
                // it, the label on screen wins for the title and for the row's unitName.
                if (!selectUnitTv.equals(unit5.getText().toString().trim())){
                    selectUnitTv=unit5.getText().toString().trim();
                }
                spectitle.append(" "+g_price.getText().toString()+"元/"+selectUnitTv);
                spectitle.append(" "+g_num.getText().toString()+selectUnitTv);

                g_spec.setText(spectitle);
                DataBean dataBean = new DataBean();
                // New rows carry an empty goodsId; rows rebuilt from a loaded listing carry the
                // server's goodsId.
                dataBean.goodsId = "";
                // The row takes the codes of the latest spec pick at this moment; later picks
                // change the field but not this row.
                dataBean.goodsSpecs = goodsSpecs;
                dataBean.price = g_price.getText().toString();
                dataBean.stock = g_num.getText().toString();
                dataBean.minTrand = send_num2.getText().toString();
                dataBean.title = title;
                dataBean.unit=selectUnit;
                dataBean.unitDescription=unitDescription;
                dataBean.specName=specName;
                dataBean.unitName=selectUnitTv;
                dataBeans.add(dataBean);
                dataBeans = MyUtils.deWeight(dataBeans);
                // Recording the codes here is what lets onActivityResult case 2 refuse the same
                // spec combination for another row.
                specsIds.add(goodsSpecs);
                specsIds= MyUtils.deWeight(specsIds);

                // Tapping a row opens the reset popup prefilled from this row's bean; the callback
                // receives a new bean and title rather than an edited copy of this one.
                g_spec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetSpecPop(dataBean, new ResetCallBack() {
                            @Override
                            public void callBack(DataBean newBean, StringBuffer spectitle) {
                                //先删除重复添加的规格
                                try {
                                    // Drops the row's current codes from specsIds before the
                                    // edited codes are added back. Both sides are split on commas
                                    // and sorted, so stored "5,2" matches row codes "2,5".
                                    // Arrays.asList returns a fixed-size list backed by the array,
                                    // which Collections.sort can still reorder. A null code string
                                    // throws, and the catch ends the loop.
                                    for (int i=0;i<specsIds.size();i++){
                                        String[] split = specsIds.get(i).split(",");
                                        String[] split2 = dataBean.goodsSpecs.split(",");
                                        List<String> list1 = Arrays.asList(split);
                                        List<String> list2 = Arrays.asList(split2);
                                        Collections.sort(list1);
                                        Collections.sort(list2);
                                        if (list1.equals(list2)){//如果相同则删除
                                            specsIds.remove(i);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                g_spec.setText(spectitle);
                                // The row is removed by identity, takes the values of the bean
                                // from the reset dialog and is appended at the end. The visible
                                // row keeps its place, but its order inside dataBeans changes.
                                dataBeans.remove(dataBean);
                                // resetSpecPop copies the original codes into the new bean, so the
                                // codes removed above come back unchanged.
                                specsIds.add(newBean.goodsSpecs);
                                specsIds = MyUtils.deWeight(specsIds);
                                copyBean(newBean, dataBean);
                                dataBeans.add(dataBean);
                                dataBeans = MyUtils.deWeight(dataBeans);

                            }
                        });
                    }
                });
                // Deletion waits for confirmation from showDiaPop; on confirm the row's codes, its
                // bean (matched by identity) and its view are removed together.
                g_spec_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDiaPop("删除该规格", "", new PopDiaCallBack() {
                            @Override
                            public void callBack() {
                                //删除重复的规格
                                try {
                                    for (int i=0;i<specsIds.size();i++){
                                        String[] split = specsIds.get(i).split(",");
                                        String[] split2 = dataBean.goodsSpecs.split(",");
                                        List<String> list1 = Arrays.asList(split);
                                        List<String> list2 = Arrays.asList(split2);
                                        Collections.sort(list1);
                                        Collections.sort(list2);
                                        if (list1.equals(list2)){//如果相同则删除
                                            specsIds.remove(i);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                //删除对应规格数据
                                dataBeans.remove(dataBean);
                                add_spec_lay.removeView(marketView);
                            }
                        });
                    }
                });
                // The spec label returns to the prompt after each add, except in no-spec mode,
                // where the no-spec label stays so the next row needs only a name.
                if (!g_spec_tv.getText().toString().contains("无规格")){
                    g_spec_tv.setText("请选择");
                }
                g_price.setText("");
                g_price.setHint("请输入");
                g_num.setText("");
                g_num.setHint("请输入");
                g_name.setText("");
                g_name.setHint("请输入");
                unit2.setText("");

                // Each row view is appended below the previous one in add_spec_lay.
                LinearLayout.LayoutParams  scr_lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                add_spec_lay.addView(marketView,scr_lp);
                // The listener unregisters itself on its first call, so it measures once per add.
                scroll_base_linear.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {
                                scroll_base_linear.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                //这里的宽度是响应的view控件的宽度
                                height=scroll_base_linear.getHeight();
                                width=scroll_base_linear.getWidth();
                            }
                        });
                // Runs before the listener above fires, so it uses the size measured after an
                // earlier add; with width still 0 the container is left to size itself.
                if (width!=0){
                    FrameLayout.LayoutParams scr_lp2=(FrameLayout.LayoutParams) scroll_base_linear.getLayoutParams();
                    scr_lp2.width=width;
                    scr_lp2.height=height;
                    scroll_base_linear.setLayoutParams(scr_lp2);
                }

            }
        });
    }

    /**
     * 回显数据
     */
    private void getData() {
        // Loads the stored listing for id. A code of "000000" passes the data to setViewData; any
        // other code shows the server message.
        RequestParams params = new RequestParams(HTTP_URL.getReleaseSpotNew(id,"2"));
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Gson gson = new Gson();
                try {
                    // A body that fails to parse is caught and leaves the form as it was.
                    UpdateReleaeBean updateReleaeBean = gson.fromJson(result, UpdateReleaeBean.class);
                    if ("000000".equals(updateReleaeBean.getCode())) {
                        setViewData(updateReleaeBean.getData());
                    } else {
                        showToast(updateReleaeBean.getMsg()+"");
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

    /**
     * Refills the form from a stored listing. The main body sits in one try block with smaller
     * blocks inside for the barn and the spec rows, so a failure in either of those does not stop
     * the rest; the tags are parsed in a separate block afterwards and still run if the main body
     * throws.
     */
    private void setViewData(UpdateReleaeBean.DataBean data) {

        if (data == null) {
            return;
        }
        try {
            // Kept for sendRelease, which sends it as totalId on update.
            totalId=data.getTotalId();
            send_title.setText(data.getTitle());
            send_content.setText(data.getRemark());
            // The attachment list is emptied and refilled from the stored attachments, while each
            // attachment number is also appended to oldImgs so sendRelease can tell stored files
            // from new uploads.
            if (needSendData!=null){
                needSendData.clear();
            }
            List<UpdateReleaeBean.DataBean.AttachmentBeansBean> attachmentBeans = data.getAttachmentBeans();
            for (int i = 0; i < attachmentBeans.size(); i++) {
                UploadFileBean.DataBean dataBean = new UploadFileBean.DataBean();
                dataBean.setNo(attachmentBeans.get(i).getNo());
                dataBean.setUrl(attachmentBeans.get(i).getUrl());
                needSendData.add(dataBean);
                oldImgs.add(attachmentBeans.get(i).getNo());
            }
            myAdapter.setNewData(needSendData);
            // Moves the number at the deleted position from oldImgs to oldImgsDelete. It returns
            // at once whenever id is set, and also when the position lies past the end of oldImgs.
            myAdapter.setDeleteListener(new DeleteListener() {
                @Override
                public void delete(int position) {
                    try {
                        if (id!=null) {

                            return;
                        }
                        if (oldImgs==null||oldImgs.size()<=position){
                            return;
                        }
                        int no = oldImgs.get(position);
                        oldImgsDelete.add(no);
                        oldImgs.remove(position);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            try {
                UpdateReleaeBean.DataBean.NcAddressBeanBean ncAddressBeanBean = data.getNcAddressBean();//农仓信息
                BarnMoreListBean.DataBean.ListBean listBean = new BarnMoreListBean.DataBean.ListBean();
                if (null != ncAddressBeanBean) {
                    listBean.setId(ncAddressBeanBean.getId());
                    listBean.setNcCode(ncAddressBeanBean.getNcCode());
                    listBean.setNcName(ncAddressBeanBean.getNcName());
                    listBean.setProvince(ncAddressBeanBean.getProvince());
                    listBean.setCity(ncAddressBeanBean.getCity());
                    listBean.setArea(ncAddressBeanBean.getArea());
                    listBean.setAddress(ncAddressBeanBean.getAddress());
                    listBean.setPrincipalmobile(ncAddressBeanBean.getPrincipalmobile());
                    listBean.setType(ncAddressBeanBean.getType());
                    // barnId comes from the listing's own ncCode field, not from the barn bean
                    // just built.
                    setBranData(listBean);
                    barnId = data.getNcCode();
                } else {
                    bran_lay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Integer.valueOf throws for a missing or non-numeric category, which ends the outer
            // try here and leaves logistics, price and spec rows unfilled; the tag section further
            // down still runs.
            selectId=Integer.valueOf(data.getGoodsType());
            send_goodstype.setText(data.getGoodsTypeName());

            // For tool, meat and bulk-goods categories the spec row is hidden and logistics
            // defaults to 包全国; logisticsType and the logistics text are then overwritten from the
            // stored value further down in this method.
            if (data!=null&&data.getGoodsTypeName().contains("工具")){
                lay_spec.setVisibility(View.GONE);
                logisticsType = 1;
                send_wuliu.setText("包全国");
            }else if (data.getGoodsTypeName().contains("肉类")){
                lay_spec.setVisibility(View.GONE);
                logisticsType = 1;
                send_wuliu.setText("包全国");
            }else if (data.getGoodsTypeName().contains("统货")) {
                lay_spec.setVisibility(View.GONE);
                logisticsType = 1;
                send_wuliu.setText("包全国");
            }

            send_spec.setText(data.getGoodsSpecsName());
            // The three address parts are joined with "-" and split back into address; e.g.
            // "湖北省-荆州市-监利县" yields three entries. A null part is joined as the text "null".
            send_address.setText(data.getProvince()+"-"+data.getCity()+"-"+data.getArea());
            address = send_address.getText().toString().split("-");
            // The stored unit string becomes both key and label, so the unit sent later is
            // whatever text the server stored, not a key taken from the units list.
            selectUnit =selectUnitTv= data.getUnit();
            stock = String.valueOf(data.getStock());
            send_num.setText(stock + selectUnitTv);
            // The logistics text follows the stored type: 1 is 包全国, 3 a flat fee, 2 a per-jin fee;
            // the fee becomes logisticsValue only for types other than 1.
            logisticsType = Integer.valueOf(data.getLogisticsType());
            sendPrice = data.getLogisticsValue();
            if (logisticsType == 1) {
                send_wuliu.setText("包全国");
            } else {
                if (logisticsType == 3) {
                    send_wuliu.setText("一口价 " + sendPrice + "元");
                } else if (logisticsType == 2) {
                    send_wuliu.setText("按斤算 " + sendPrice + "元" + "/" + "斤");
                }
                logisticsValue =   sendPrice;
            }

            price = String.valueOf(data.getPrice());
            // bargain and the price popup's radio state both take the stored flag, so the popup
            // opens with the matching button checked.
            bargain=price_unit_type = Integer.valueOf(data.getBargain());
            send_prica.setText(price + "元/" + selectUnitTv+ " " + (bargain==1 ? "可议价" : "不可议价"));

            //回显已有规格
            try {
                // Rebuilds one row per stored spec the same way add_spot does, with click and
                // delete listeners on each. g_spec_tv is set per row, so the last row decides
                // whether the inline form shows the no-spec label: it does when both its codes and
                // spec name are empty.
                if (null!=data.getGoodsSpecListBeans()&&data.getGoodsSpecListBeans().size()>0){
                    for (int j=0;j<data.getGoodsSpecListBeans().size();j++){
                        UpdateReleaeBean.DataBean.GoodsSpecListBeansBean goodsSpecListBeansBean=data.getGoodsSpecListBeans().get(j);
                        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        View marketView = View.inflate(ReleaseSpotActivityNew.this, R.layout.speci_lay_add, null);
                        TextView g_spec = (TextView) marketView.findViewById(R.id.g_spec);
                        ImageView g_spec_del = (ImageView) marketView.findViewById(R.id.g_spec_del);
                        StringBuffer spectitle=new StringBuffer();
                        spectitle=spectitle
                                .append(TextUtils.isEmpty(goodsSpecListBeansBean.getTitle()) ?"": goodsSpecListBeansBean.getTitle()+":")
                                .append(TextUtils.isEmpty(goodsSpecListBeansBean.getGoodsSpecName()) ? "" : goodsSpecListBeansBean.getGoodsSpecName())
                                .append(" "+goodsSpecListBeansBean.getPrice()+"元/"+goodsSpecListBeansBean.getUnit())
                                .append(" "+goodsSpecListBeansBean.getStock()+goodsSpecListBeansBean.getUnit());
                        g_spec.setText(spectitle);
                        if (TextUtils.isEmpty(goodsSpecListBeansBean.getGoodsSpecs())
                                &&TextUtils.isEmpty(goodsSpecListBeansBean.getGoodsSpecName())){
                            g_spec_tv.setText("无规格");
                        }else {
                            g_spec_tv.setText("请选择");
                        }

                        // Stored rows keep their server goodsId; unit and unitName both receive
                        // the stored unit text.
                        final DataBean dataBean = new DataBean();
                        dataBean.goodsId = goodsSpecListBeansBean.getGoodsId();
                        dataBean.goodsSpecs =goodsSpecListBeansBean.getGoodsSpecs();
                        dataBean.price = goodsSpecListBeansBean.getPrice();
                        dataBean.stock =goodsSpecListBeansBean.getStock();
                        dataBean.minTrand = goodsSpecListBeansBean.getMinTrand();
                        dataBean.specName=goodsSpecListBeansBean.getGoodsSpecName();
                        dataBean.title=goodsSpecListBeansBean.getTitle();
                        dataBean.unit=goodsSpecListBeansBean.getUnit();
                        dataBean.unitName=goodsSpecListBeansBean.getUnit();
                        dataBean.unitDescription=goodsSpecListBeansBean.getUnitDescription();
                        dataBeans.add(dataBean);
                        dataBeans = MyUtils.deWeight(dataBeans);
                        // goodsSpecs is left holding the last stored row's codes, so the next
                        // add_spot copies them unless a new spec is picked first.
                        goodsSpecs =goodsSpecListBeansBean.getGoodsSpecs();
                        specsIds.add(goodsSpecs);
                        specsIds= MyUtils.deWeight(specsIds);

                        // Same confirm-then-remove handling as rows added by hand: codes out of
                        // specsIds, bean out of dataBeans, view out of add_spec_lay.
                        g_spec_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDiaPop("删除该规格", "", new PopDiaCallBack() {
                                    @Override
                                    public void callBack() {
                                        try {
                                            for (int i=0;i<specsIds.size();i++){
                                                String[] split = specsIds.get(i).split(",");
                                                String[] split2 = dataBean.goodsSpecs.split(",");
                                                List<String> list1 = Arrays.asList(split);
                                                List<String> list2 = Arrays.asList(split2);
                                                Collections.sort(list1);
                                                Collections.sort(list2);
                                                if (list1.equals(list2)){//如果相同则删除
                                                    specsIds.remove(i);
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        dataBeans.remove(dataBean);
                                        add_spec_lay.removeView(marketView);
                                    }
                                });
                            }
                        });

                        // Same reset flow as rows added by hand: the edited bean goes to the end
                        // of dataBeans while the row view keeps its place.
                        g_spec.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetSpecPop(dataBean, new ResetCallBack() {
                                    @Override
                                    public void callBack(DataBean newBean,StringBuffer spectitle) {
                                        try {
                                            for (int i=0;i<specsIds.size();i++){
                                                String[] split = specsIds.get(i).split(",");
                                                String[] split2 = dataBean.goodsSpecs.split(",");
                                                List<String> list1 = Arrays.asList(split);
                                                List<String> list2 = Arrays.asList(split2);
                                                Collections.sort(list1);
                                                Collections.sort(list2);
                                                if (list1.equals(list2)){//如果相同则删除
                                                    specsIds.remove(i);
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        dataBeans.remove(dataBean);
                                        g_spec.setText(spectitle);
                                        copyBean(newBean, dataBean);
                                        dataBeans.add(dataBean);
                                        dataBeans = MyUtils.deWeight(dataBeans);
                                        specsIds.add(newBean.goodsSpecs);
                                        specsIds= MyUtils.deWeight(specsIds);

                                    }
                                });
                            }
                        });

                        // The inline form is cleared after each rebuilt row, as add_spot does
                        // after a manual add.
                        g_price.setText("");
                        g_price.setHint("请输入");
                        g_num.setText("");
                        g_num.setHint("请输入");
                        g_name.setText("");
                        g_name.setHint("请输入");
                        unit2.setText("");

                        LinearLayout.LayoutParams  scr_lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        add_spec_lay.addView(marketView,scr_lp);
                        // Same one-shot measuring as in add_spot. No layout pass can run inside
                        // this loop, so width keeps the value it had before setViewData started.
                        scroll_base_linear.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    public void onGlobalLayout() {
                                        scroll_base_linear.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        //这里的宽度是响应的view控件的宽度
                                        height=scroll_base_linear.getHeight();
                                        width=scroll_base_linear.getWidth();
                                    }
                                });
                        if (width!=0){
                            FrameLayout.LayoutParams scr_lp2=(FrameLayout.LayoutParams) scroll_base_linear.getLayoutParams();
                            scr_lp2.width=width;
                            scr_lp2.height=height;
                            scroll_base_linear.setLayoutParams(scr_lp2);
                        }
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Stored tags are split into labels of at most six characters each and at most three
            // in total, then shown as selected next to the default tags.
            String tags = data.getTags();
            if (!TextUtils.isEmpty(tags)) {
                if (selectedLables!=null){
                    selectedLables.clear();
                }
                ArrayList<String> lables = new ArrayList<>();
                if (tagsBean!=null&&tagsBean.getData()!=null&&tagsBean.getData().size()>0){
                    lables.addAll(tagsBean.getData());
                }
                // With commas, each comma-separated piece of one to six characters is kept and
                // longer pieces are dropped; without commas, the text is cut every six characters.
                // Example without commas: 14 characters give pieces of 6, 6 and 2.
                ArrayList<String> selectLables = new ArrayList<>();
                //有','时按','截取，否则按每6个字截取
                if (tags.contains(",")) {

                    // Each pass keeps MyUtils.getString's piece 0 and continues with piece 1,
                    // until no comma is left; the final remainder is then kept if it has one to
                    // six characters.
                    while (tags.contains(",")) {
                        try {
                            String one = MyUtils.getString(tags, ",", 0);
                            String two = MyUtils.getString(tags, ",", 1);
                            if (!TextUtils.isEmpty(one)&&one.length()<=6){
                                selectLables.add(one);
                            }
                            tags=two;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(tags)&&tags.length()<=6) {
                        selectLables.add(tags);
                    }
                } else {
                    // Cutting stops once fewer than six characters remain, and an empty remainder
                    // is skipped. Example: 12 characters give two pieces and nothing left over.
                    while (tags.length() >= 6) {
                        String one = tags.substring(0, 6);
                        String two = tags.substring(6, tags.length());
                        tags = two;
                        selectLables.add(one);
                    }
                    if (!TextUtils.isEmpty(tags)&&tags.length()<=6) {
                        selectLables.add(tags);
                    }
                }

                //最多保留三个标签
                if (selectLables.size()>3){
                    // Keeps entries from the first three only, and only those of at most six
                    // characters; both parsing paths already ensure that length, so the first
                    // three survive.
                    List<String>selectlabels_news=new ArrayList<String>();
                    for (int s=0;s<3;s++){
                        if (selectLables.get(s).length()<=6) {
                            selectlabels_news.add(selectLables.get(s));
                        }
                    }
                    selectLables.clear();
                    selectLables.addAll(selectlabels_news);
                }
                // The selection is set before setLables is called, so the view marks the stored
                // tags; they are also appended after the defaults as choices.
                lables.addAll(selectLables);
                tag_lay.setSelectedLables(selectLables);
                tag_lay.setLables(lables, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Callback for getUnitsData: success receives the server's unit list, error the server message
     * or failure text.
     */
    private interface unitCallBack{
        void success(List<UnitsBean.DataBean> data);
        void error(String msg);
    }

    /**
     * Fetches the unit dictionary. success is called only for code "000000" with a non-empty list;
     * an empty or missing list calls neither method; another code shows a toast and calls error; a
     * body that fails to parse calls neither; a network failure calls error.
     */
    private void getUnitsData(final unitCallBack callBack){
        String url= "http://www.server.example/sy/dict/units-get";
        RequestParams params=new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Gson gson=new Gson();
                try {
                    UnitsBean unitsBean = gson.fromJson(result, UnitsBean.class);
                    if ("000000".equals(unitsBean.getCode())){
                        if (null!=unitsBean.getData()&&unitsBean.getData().size()>0){
                            if (callBack!=null){
                                callBack.success(unitsBean.getData());
                            }
                        }
                    }else {
                        showToast(""+unitsBean.getMsg());
                        if (callBack!=null){
                            callBack.error(unitsBean.getMsg());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                if (callBack!=null){
                    callBack.error(error);
                }
            }
        });
    }


    private void barnView() {
        prawn_img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        attention = (TextView) findViewById(R.id.attention);
        prawnAddress = (TextView) findViewById(R.id.address);
        phone = (TextView) findViewById(R.id.phone);
        bran_lay = (RelativeLayout) findViewById(R.id.bran_lay);
        // The barn card stays hidden until a barn is chosen or loaded; its attention button is
        // relabelled as delete and, through MyOnclick, clears barnId and hides the card.
        bran_lay.setVisibility(View.GONE);
        attention.setText("删除");
        send_address_get = (TextView) findViewById(R.id.send_address_get);
        findViewById(R.id.release_lay_getadd).setOnClickListener(new MyOnclick(this));
        attention.setOnClickListener(new MyOnclick(this));
    }

    /**
     * 设置农仓数据
     *
     * @param data
     */
    private void setBranData(BarnMoreListBean.DataBean.ListBean data) {
        // Shows the barn card and joins the non-empty address parts with no separator, e.g.
        // province 湖北省, city 荆州市, an empty area and street "X路" give "湖北省荆州市X路".
        bran_lay.setVisibility(View.VISIBLE);
        StringBuffer stringBuffer = new StringBuffer();
        if (null != data.getProvince() && !"".equals(data.getProvince())) {
            stringBuffer.append(data.getProvince());
        }
        if (null != data.getCity() && !"".equals(data.getCity())) {
            stringBuffer.append(data.getCity());
        }
        if (null != data.getArea() && !"".equals(data.getArea())) {
            stringBuffer.append(data.getArea());
        }
        if (null != data.getAddress() && !"".equals(data.getAddress())) {
            stringBuffer.append(data.getAddress());
        }
        name.setText(data.getNcName());
        prawnAddress.setText(stringBuffer);
        phone.setText(data.getPrincipalmobile());
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Binds header, title and content views, then the image list, option rows and bottom
        // section through three helpers.
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("现货");
        send_title = (TextView) findViewById(R.id.send_title);
        send_content = (TextView) findViewById(R.id.send_content);
        send_hint = (CollapsibleTextView) findViewById(R.id.send_hint);
        // The hint shows the template for the current category; tapping it swaps in the content
        // editor.
        send_hint.setDesc(getResources().getString(send_hintTv), TextView.BufferType.NORMAL);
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
                MyUtils.copy(getResources().getString(send_hintTv), ReleaseSpotActivityNew.this);
                showToast("已复制模板至剪贴板");
                return true;
            }
        });
        send_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or blank content hides the editor and shows the hint again; otherwise the
                // editor is shown if it was hidden, so text set by code, such as loaded content,
                // also reveals it.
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

        initOtherView();
        // initChangeView must run before initBottomView, which calls a method on release_lay_wuliu
        // and would hit a null field otherwise.
        initChangeView();
        initBottomView();
    }

    /**
     * 结尾布局
     */
    private void initBottomView() {
        // Binds the listing fields and routes their clicks through MyOnclick, which dispatches on
        // view id.
        send_goodstype = (TextView) findViewById(R.id.send_goodstype);
        send_address = (TextView) findViewById(R.id.send_address);
        send_spec = (TextView) findViewById(R.id.send_spec);
        send_num = (TextView) findViewById(R.id.send_num);
        send_num2 = (EditText) findViewById(R.id.send_num2);
        send_time = (TextView) findViewById(R.id.send_time);
        send_prica = (TextView) findViewById(R.id.send_price);
        send_wuliu = (TextView) findViewById(R.id.send_wuliu);
        send_wuliu_remark = (TextView) findViewById(R.id.send_wuliu_remark);

        wuliu_argment = (TextView) findViewById(R.id.wuliu_argment);
        agree_img = (ImageView) findViewById(R.id.agree_img);
        agree_lay = (RelativeLayout) findViewById(R.id.agree_lay);
        // The agreement row is hidden and sendRelease does not read agree_img, so its selection
        // state has no effect on posting.
        agree_lay.setVisibility(View.GONE);
        lay_spec = (RelativeLayout) findViewById(R.id.lay_spec);

        findViewById(R.id.lay_type).setOnClickListener(new MyOnclick(this));  //选择品类
        findViewById(R.id.lay_address).setOnClickListener(new MyOnclick(this)); //选择发货地
        lay_spec.setOnClickListener(new MyOnclick(this));
        findViewById(R.id.lay_num).setOnClickListener(new MyOnclick(this)); //数量
        findViewById(R.id.lay_time).setOnClickListener(new MyOnclick(this)); //时间
        findViewById(R.id.lay_price).setOnClickListener(new MyOnclick(this)); //斤价
        findViewById(R.id.lay_wuliu).setOnClickListener(new MyOnclick(this)); //物流
        findViewById(R.id.agree_lay).setOnClickListener(new MyOnclick(this));
        findViewById(R.id.agree_img).setOnClickListener(new MyOnclick(this));  //同意协议
        findViewById(R.id.wuliu_argment).setOnClickListener(new MyOnclick(this));  //平台协议

        findViewById(R.id.release_lay_supplier).setOnClickListener(new MyOnclick(this)); //时间
        findViewById(R.id.release_lay_price).setOnClickListener(new MyOnclick(this)); //斤价
        release_lay_wuliu.setOnClickListener(new MyOnclick(this));

        findViewById(R.id.release_ok).setOnClickListener(new MyOnclick(this));

    }

    /**
     * 显示选择发货地的pop
     */
    private void showPop(int res, final AddressCallBack addpopCallBack) {
        // initPop already shows the popup, so the listeners below are attached to a window that is
        // visible.
        View popView = initPop(res);
        final RecyclerView pop_list = (RecyclerView) popView.findViewById(R.id.pop_top_list);
        final TextView address=(TextView)popView.findViewById(R.id.address);
        // The province picker writes the chosen "P-C-A" text into both the popup label and the
        // activity's address array, then passes it to the callback and closes the popup with the
        // screen alpha restored.
        address.setOnClickListener(v -> MyUtils.initProvince(ReleaseSpotActivityNew.this,3,result -> {
            address.setText(result);
            ReleaseSpotActivityNew.this.address = result.split("-");
            addpopCallBack.callBack(result);
            addPopupWindow.dismiss();
            MyUtils.setScreenAlpha(ReleaseSpotActivityNew.this, 1.0f);
        }));
        // Four preset places shown two per row; each preset is "province-city", with one mapped to
        // a three-part string when tapped.
        List<String> list = new ArrayList<>();
        list.add("湖北省-监利县");
        list.add("湖北省-潜江市");
        list.add("湖北省-洪湖市");
        list.add("湖北省-仙桃市");

        pop_list.setLayoutManager(new GridLayoutManager(this, 2));
        // A preset tap passes its string straight to the callback and closes the popup without the
        // ok button.
        AddressAdapter adapter = new AddressAdapter(this, list);
        pop_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String result) {
                addpopCallBack.callBack(result);
                addPopupWindow.dismiss();
                MyUtils.setScreenAlpha(ReleaseSpotActivityNew.this, 1.0f);
            }
        });
        popView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen place, a toast asks for one and the popup stays open.
                if (address.getText().toString().trim().contains("选择")){
                    showToast("请选择产地");
                    return;
                }
                // Closing restores the screen alpha set by initPop before the chosen text is
                // passed on.
                addPopupWindow.dismiss();
                MyUtils.setScreenAlpha(ReleaseSpotActivityNew.this, 1.0f);
                addpopCallBack.callBack(address.getText().toString().trim());
            }
        });
        popView.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPopupWindow.dismiss();
                MyUtils.setScreenAlpha(ReleaseSpotActivityNew.this, 1.0f);
            }
        });


    }

    /**
     * Inflates the layout into a full-screen popup, shows it at once and dims the screen to 0.8
     * with MyUtils.setScreenAlpha. No dismiss listener is set here, so each close path of the
     * caller must restore alpha 1.0 itself. The new window replaces addPopupWindow without
     * dismissing an earlier one.
     */
    private View initPop(int res) {
        View view = LayoutInflater.from(this).inflate(res, null);
        view.setFocusable(true); // 这个很重要
        view.setFocusableInTouchMode(true);
        addPopupWindow =new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MyUtils.setScreenAlpha(ReleaseSpotActivityNew.this, 0.8f);
        addPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        addPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addPopupWindow.setFocusable(true);
        addPopupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);

        return view;
    }

    /**
     * Builds and posts the listing. It stops early with a toast on a missing title or content, a
     * second video or a missing logistics fee.
     */
    private void sendRelease() {
        // Title and content are read first; the tag string is built before validation so it is
        // ready whichever branch follows.
        titles = send_title.getText().toString().trim();
        remark = send_content.getText().toString().trim();
        // Tags are joined with commas and the trailing comma cut: ["a","b"] becomes "a,b," and
        // then "a,b"; no selection gives an empty string.
        final StringBuffer stringBuffer = new StringBuffer();
        if (null != selectedLables) {
            for (int i = 0; i < selectedLables.size(); i++) {
                stringBuffer.append(selectedLables.get(i) + ",");
            }
        }
        if (stringBuffer.length() <= 0) {
            tags = "";
        } else {
            tags = stringBuffer.substring(0, stringBuffer.length() - 1);
        }

        if (titles == null || "".equals(titles)) {
            showToast("请输入标题");
            return;
        }
        if (remark == null || "".equals(remark)) {
            showToast("请输入内容");
            return;
        }

        //拼成json
        JSONArray specJson=new JSONArray();
        // Serializes rows in list order; a JSONException on one row skips that row and the rest
        // are still sent.
        for (int i=0;i<dataBeans.size();i++){
            JSONObject goodObj=new JSONObject();
            try {
                goodObj.put("goodsId",dataBeans.get(i).goodsId);
                goodObj.put("goodsSpecs",dataBeans.get(i).goodsSpecs);
                goodObj.put("price",dataBeans.get(i).price);
                goodObj.put("stock",dataBeans.get(i).stock);
                goodObj.put("minTrand",dataBeans.get(i).minTrand);
                goodObj.put("title",dataBeans.get(i).title);
                goodObj.put("unit",dataBeans.get(i).unit);
                goodObj.put("unitDescription",dataBeans.get(i).unitDescription);
                specJson.put(goodObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "sendSpecJson="+specJson.toString());

        RequestParams params=null;
        //id为空则新增，否则修改
        if (id==null||"0".equals(id)){
            String  goodsApiAddress = "http://www.server.example/goods/goods/new/add-goods";
            // An id of "0" counts as a new listing, the same as a missing id.
            params=new RequestParams(goodsApiAddress);
        }else {
            String  goodsApiAddress = "http://www.server.example/goods/goods/new/update-goods";
            params=new RequestParams(goodsApiAddress);
        }
        // The spec rows travel as one JSON array string in the goodsList parameter.
        params.addQueryStringParameter("goodsList",""+specJson.toString());

        //对比老数据
        StringBuffer newIds=new StringBuffer();

        // Reads the adapter's list, which is needSendData in its current on-screen order after any
        // drags.
        List<UploadFileBean.DataBean>needSendData2=myAdapter.getData();
        if (null != needSendData2 && needSendData2.size() > 0) {
            boolean hasMoreVideo=false;
            for (int i=0;i<needSendData2.size();i++){
                // An attachment's number is appended once, only when it is not among the old
                // entries.
                if (null==oldImgs||!oldImgs.contains(needSendData2.get(i).getNo())){
                    newIds.append(needSendData2.get(i).getNo()+",");
                    // Only new attachments are checked for video: a URL ending in .mp4 or .ts,
                    // compared in lower case, marks the first video, and a second one stops the
                    // send with a toast before the request goes out.
                    if (needSendData2.get(i).getUrl().toLowerCase().endsWith(".mp4")
                            ||needSendData2.get(i).getUrl().toLowerCase().endsWith(".ts")){
                        if (!hasMoreVideo) {
                            hasMoreVideo = true;
                        } else {
                            showToast("只能添加一个视频");
                            return;
                        }
                    }
                }
            }
            try {
                String fileCodeStr="";
                // Example: new attachment numbers 11 and 12 give "11,12"; with no new attachments
                // among the files the value is an empty string.
                if (newIds.length()>0){
                    fileCodeStr=newIds.substring(0,newIds.length() - 1);
                }
                // An update names the codes newFileCodes and a new listing fileCodes; neither is
                // added when the attachment list is empty.
                if (null != id && !"0".equals(id)) {
                    params.addQueryStringParameter("newFileCodes", fileCodeStr);
                }else {
                    params.addQueryStringParameter("fileCodes", fileCodeStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // In edit mode the old numbers are collected in newIds, emptied first, so oldFileCodes
        // carries only the old set, joined and stripped of the last comma.
        if (null != id && !"0".equals(id)) {
            //这里是存的老数据图片的id
            if (null!=oldImgs&&oldImgs.size()>0){
                newIds.setLength(0);
                for (int i=0;i<oldImgs.size();i++){
                    newIds.append(oldImgs.get(i)+",");
                }
                params.addQueryStringParameter("oldFileCodes", newIds.substring(0,newIds.length() - 1));
            } else {
                params.addQueryStringParameter("oldFileCodes", "");

            }
            // totalId is appended as text, so if no listing data was loaded the string "null" is
            // sent.
            params.addQueryStringParameter("totalId",totalId+"");
        }
        // Parameters shared by both endpoints; null fields are sent as empty strings.
        params.addQueryStringParameter("ncCode", barnId == null ? "" : barnId);
        params.addQueryStringParameter("needType", "sell");
        params.addQueryStringParameter("title", titles);
        params.addQueryStringParameter("remark", remark == null ? "" : remark);
        params.addQueryStringParameter("tags", tags == null ? "" : tags);
        params.addQueryStringParameter("type", type + "");
        // Category and spec codes are sent only for a new listing; an update leaves them out, and
        // the category picker is locked in edit mode.
        if (null == id || "0".equals(id)) {
            params.addQueryStringParameter("goodsType", selectId + "");
            params.addQueryStringParameter("goodsSpecs", goodsSpecs == null ? "" : goodsSpecs);
        }
        if (address != null && address.length > 0) {
            params.addQueryStringParameter("province", address[0] == null ? "" : address[0]);
            if (address.length > 1) {
                params.addQueryStringParameter("city", address[1] == null ? "" : address[1]);
            }
            if (address.length > 2) {
                params.addQueryStringParameter("area", address[2] == null ? "" : address[2]);
            }
        }
        // selectUnit is the listing-level unit; in edit mode it holds the stored unit text.
        params.addQueryStringParameter("unit", selectUnit == null ? "" : selectUnit);
        params.addQueryStringParameter("stock", stock == null ? "" : stock);
        params.addQueryStringParameter("startTime", startTime == null ? "" : startTime);
        params.addQueryStringParameter("endTime", endTime == null ? "" : endTime);
        params.addQueryStringParameter("price", price == null ? "" : price);
        params.addQueryStringParameter("bargain", "" + bargain);
        params.addQueryStringParameter("logisticsType", "" + logisticsType);
        params.addQueryStringParameter("logisticsValue", logisticsValue == null ? "" : logisticsValue);
        // Fee types 2 and 3 need a value; null, empty and "0" stop the send. The check compares
        // text, so "0.0" passes.
        if (logisticsType > 1) {
            if (null == logisticsValue || "".equals(logisticsValue)) {
                showToast("请设置物流费");
                return;
            } else if ("0".equals(logisticsValue)) {
                showToast("请设置物流费");
                return;
            }
        }

        // On code "000000" the user goes to MyCellActivity for the logged-in store with a "from"
        // marker: empty for an update, "relase" for a new listing. FLAG_ACTIVITY_NEW_TASK is set
        // before launching and this screen finishes.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result2 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result2.getCode())) {
                        showToast("发布成功");
                        Intent intent = new Intent(ReleaseSpotActivityNew.this, MyCellActivity.class);
                        intent.putExtra("id",getLogin().getStoreId());
                        if (null!=id){
                            intent.putExtra("from", "");
                        }else {
                            intent.putExtra("from", "relase");
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast("" + result2.getMsg());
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

        // Results by request code: 5001 logistics page, 1008 a toast of the returned data, 1006
        // gallery image, 1005 recorder, 3 barn picker, 2 spec picker, 1 category picker. The early
        // returns inside 1006 and 1005 skip the super call at the end.
        switch (requestCode) {
            case 5001:
                if (resultCode == 50010) {
                    if (null != data) {
                        baoyou = data.getStringExtra("baoyou");
                        unit_type = data.getStringExtra("unit_type");
                        sendPrice = data.getStringExtra("price");

                        // baoyou "1" selects 包全国 (type 1) and leaves logisticsValue as it was;
                        // otherwise unit_type "1" selects the flat fee (type 3) and anything else
                        // the per-jin fee (type 2), and the fee is copied to logisticsValue.
                        if ("1".equals(baoyou)) { //为包邮
                            send_wuliu.setText("包全国");
                            logisticsType = 1;
                        } else {
                            if ("1".equals(unit_type)) {  //为一口价
                                logisticsType = 3;
                                send_wuliu.setText("一口价 " + sendPrice + "元");
                            } else {  //按斤算
                                logisticsType = 2;
                                send_wuliu.setText("按斤算 " + sendPrice + "元" + "/" + "斤");
                            }
                            logisticsValue =sendPrice;

                        }

                        Log.d(TAG, "物流：" + "baoyou：" + baoyou + ",unit_type：" + unit_type + ",sendPrice:" + sendPrice);
                    }
                }
                break;
            case 1008:
                if (data!=null){
                    showToast("img_data:"+data.getStringExtra("img_data"));
                }

                break;
            case 1006:
                if (data!=null){
                    // EaseCompat.getPath resolves the picked URI to a file path, with the URI's
                    // own path as fallback. The image is then compressed by cutPicture and
                    // uploaded if the resulting file exists.
                    Uri uri = data.getData();
                    String filePath = EaseCompat.getPath(this, uri);
                    if (filePath == null) {
                        filePath = uri.getPath();
                    }
                    if (filePath == null) {
                        showToast("文件出错");
                        return;
                    }
                    CompressPicture compressPicture = new CompressPicture();
                    File file=compressPicture.cutPicture(filePath);
                    if (!file.exists()) {
                        showToast("文件出错");
                        return;
                    }
                    uploadFile(file);
                }
                break;
            case 1005:
                if (data != null) {

                    // The recorder returns 1000 for a video, uploaded as recorded, and 1001 for a
                    // photo, compressed by cutPicture first.
                    if (resultCode == 1000) {
                        String videopath=data.getStringExtra("TAKE_VIDEO_PATH");
                        File file=new File(videopath);
                        if (!file.exists()) {
                            showToast("文件出错");
                            return;
                        }
                        uploadFile(file);
                    } else if (resultCode == 1001) {

                        String imgpath=data.getStringExtra("TAKE_PHOTO_PATH");
                        CompressPicture compressPicture = new CompressPicture();
                        File file = compressPicture.cutPicture(imgpath,false);
                        if (!file.exists()) {
                            showToast("文件出错");
                            return;
                        }
                        uploadFile(file);
                    }

                }
                break;
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    // The barn picker returns a parcelable bean; its ncCode becomes barnId and the
                    // card is redrawn.
                    BarnMoreListBean.DataBean.ListBean listBean = data.getParcelableExtra("data");
                    if (listBean != null) {
                        setBranData(listBean);
                        barnId = listBean.getNcCode();
                    } else {
                        showToast("选择的农仓异常");
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    List<SpeciBean.DataBean.SelectionsBean> selectionsBeans = data.getParcelableArrayListExtra("data");
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    StringBuffer realSpec=new StringBuffer();
                    if (selectionsBeans != null && selectionsBeans != null && selectionsBeans.size() > 0) {
                       // Spec codes are parsed as integers and joined by MyUtils.listToString into
                       // goodsSpecs before the duplicate check, so a rejected pick still leaves
                       // goodsSpecs holding the rejected codes.
                       List<Integer>specsList=new ArrayList<>();
                        for (int i=0;i<selectionsBeans.size();i++){
                            specsList.add(Integer.valueOf(selectionsBeans.get(i).getCode()));
                        }
                        goodsSpecs = MyUtils.listToString(specsList);
                        //校验
                        for (int i=0;i<specsIds.size();i++){
                            // Compares the pick with every listed row ignoring order; e.g. a
                            // listed row "2,5" and a pick of codes 5 and 2 are equal, so the toast
                            // shows, the label resets and the method returns before send_spec
                            // changes.
                            String[] split = specsIds.get(i).split(",");
                            String[] split2 = goodsSpecs.split(",");
                            List<String> list1 = Arrays.asList(split);
                            List<String> list2 = Arrays.asList(split2);
                            Collections.sort(list1);
                            Collections.sort(list2);
                            if (list1.equals(list2)){//规格重复
                                showToast("规格重复了，请重新选择");
                                g_spec_tv.setText("请选择");
                                return;
                            }
                        }
                        // send_spec shows each value as a styled chip; g_spec_tv gets the values
                        // each followed by a space, which add_spot trims.
                        for (int i = 0; i < selectionsBeans.size(); i++) {
                            ssb.append(MyUtils.appSpan("", MyUtils.getSpanDrawable2(getApplicationContext(),selectionsBeans.get(i).getValue(), R.drawable.shape_rect_round_red_stoker, R.color.news_red, 14)));
                            realSpec.append(selectionsBeans.get(i).getValue()+" ");
                        }
                        send_spec.setText(ssb);
                        g_spec_tv.setText(realSpec);
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    String typeName = data.getStringExtra("data");
                    // selectId is 0 when the extra is missing, which keeps the spec picker
                    // blocked.
                    selectId = data.getIntExtra("selectId", 0);
                    specClick = data.getBooleanExtra("specClick", false);
                    send_goodstype.setText(typeName);

                    send_hintTv = R.string.hint_send_spot;
                    // Changing category discards every spec row already shown. dataBeans and
                    // specsIds are cleared with them.
                    add_spec_lay.removeAllViews();
                    dataBeans.clear();
                    specsIds.clear();
                    if (!g_spec_tv.getText().toString().contains("无规格")){
                        g_spec_tv.setText("请选择");
                    }
                    g_price.setText("");
                    g_price.setHint("请输入");
                    g_num.setText("");
                    g_num.setHint("请输入");
                    g_name.setText("");
                    g_name.setHint("请输入");

                    // lay_spec is hidden for every category. Names containing 统货, 肉类, 工具 or 虾稻 set
                    // the no-spec label and logistics type 1; 统货 also sets the logistics text, and
                    // 虾稻 switches the hint template. Other names reset the label to the prompt.
                    lay_spec.setVisibility(View.GONE);
                    if (typeName!=null&&typeName.contains("统货")){
                        logisticsType=1;
                        send_wuliu.setText("包全国");
                        g_spec_tv.setText("无规格");
                    }else if (typeName!=null&&typeName.contains("肉类")){
                        g_spec_tv.setText("无规格");
                        logisticsType = 1;
                    }else if (typeName!=null&&typeName.contains("工具")){
                        g_spec_tv.setText("无规格");
                        logisticsType = 1;
                    }else if (typeName!=null&&typeName.contains("虾稻")) {
                        logisticsType = 1;
                        g_spec_tv.setText("无规格");
                        send_hintTv = R.string.hint_send_spot_xiadao;
                    }else {
                        g_spec_tv.setText("请选择");
                    }
                    // specClick false overrides the name checks, forcing no-spec and type 1 for
                    // any category.
                    if (!specClick){
                        g_spec_tv.setText("无规格");
                        logisticsType=1;
                    }
                    // The hint is rebuilt from the chosen template; while the editor is hidden,
                    // the hint stays visible so the new template shows.
                    send_hint.setDesc(getResources().getString(send_hintTv), TextView.BufferType.NORMAL);
                    if (send_content.getVisibility() != View.VISIBLE) {
                        send_content.setVisibility(View.GONE);
                        send_hint.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void uploadFile(final File file) {
        // Shows a progress dialog and posts the file as multipart field "file"; on a "000000"
        // reply each returned entry is appended, and the dialog closes on success and on failure.
        MyUtils.ShowDialog(this, "上传中...");
        String fileURL="http://www.server.example/sy/file/upload";
        RequestParams params = new RequestParams(fileURL);
        // 使用xutils 3.0  POST上传文件
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("file", file));
        MultipartBody body = new MultipartBody(list, "UTF-8");  //第一个参数名要对应服务器参数 file
        body.setContentType("multipart/form-data");
        params.setRequestBody(body);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    UploadFileBean uploadFileBean = gson.fromJson(result, UploadFileBean.class);
                    // A non-zero code shows the server message and leaves the list untouched; a
                    // body that fails to parse shows a parse-error toast.
                    if ("000000".equals(uploadFileBean.getCode())) {
                        if (null != uploadFileBean.getData() && uploadFileBean.getData().size() > 0) {
                            //这里存储图片路径和图片数据
                            // Every returned file is appended to the shown list, so uploaded files
                            // keep their upload order.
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

                // Reached after both outcomes of the parse, so the dialog closes even when parsing
                // fails.
                if (MyUtils.Dialoging())
                    MyUtils.dissDialog();

            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                showToast("上传失败");
                if (MyUtils.Dialoging())
                    MyUtils.dissDialog();
            }
        });
    }

    /**
     * 初始化底部布局
     */
    private void initChangeView() {
        // Binds the option rows. agree_lay is looked up again in initBottomView by the same id.
        release_lay_supplier = (RelativeLayout) findViewById(R.id.release_lay_supplier);
        release_lay_price = (RelativeLayout) findViewById(R.id.release_lay_price);
        release_lay_wuliu = (RelativeLayout) findViewById(R.id.release_lay_wuliu);
        agree_lay = (RelativeLayout) findViewById(R.id.agree_lay);
        wuliu_agrement_lay = (RelativeLayout) findViewById(R.id.wuliu_argment_lay);
    }


    private void initOtherView() {
        // Three-column grid of attachments. The adapter starts with a null list, so it shows one
        // item: the add tile.
        add_img_list = (SwipeRecyclerView) findViewById(R.id.add_img_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        add_img_list.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(this, null);
        add_img_list.setAdapter(myAdapter);
    }

    /**
     * 拖拽改变图片位置
     */
    private void setImgList() {
        // In edit mode long press is turned off and no drag helper is attached, so attachment
        // order cannot change.
        if (id != null) { //更新状态  不可以长按
            add_img_list.setLongClicked(false);
        } else {//发布状态可以长按
            add_img_list.setLongClicked(true);
            // A long press starts a drag by hand through mItemTouchHelper, which is created just
            // below, before any long press can arrive.
            add_img_list.addOnItemTouchListener(new OnRecyclerItemClickListener(add_img_list) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {

                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    if (vh.getLayoutPosition() != 0 && vh.getLayoutPosition() != 1) {   //第0个第1个Item不可以拖拽的
                        mItemTouchHelper.startDrag(vh);
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        //震动70毫秒
                        vibrator.vibrate(70);
                    }
                }
            });

            //拖拽改变图片位置
            mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                // Grid layouts may move in four directions, other layouts only up and down;
                // swiping is disabled by the 0 flag.
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {//网格布局控制上下左右的移动
                        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        return makeMovementFlags(dragFlags, 0);
                    }
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    int fromPosition = viewHolder.getAdapterPosition();//得到拖动View的位置
                    int toPosition = target.getAdapterPosition();//得到目标位置
                    // The add tile sits at position needSendData.size(); moves from or onto it are
                    // refused. Otherwise the item walks by adjacent swaps: moving from 1 to 4 in
                    // [A,B,C,D,E] swaps (1,2), (2,3), (3,4) and gives [A,C,D,E,B].
                    if (fromPosition != needSendData.size() && toPosition != needSendData.size()) {
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(needSendData, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(needSendData, i, i - 1);
                            }
                        }
                        myAdapter.notifyItemMoved(fromPosition, toPosition);//交换数据后更新交换的数据
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                }

                // The helper also starts drags from its own long-press detection, in addition to
                // the manual start above.
                @Override
                public boolean isLongPressDragEnabled() {
                    return true;
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    // Grey while dragged; clearView resets the background to transparent when the
                    // drag ends.
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                        viewHolder.itemView.setBackgroundColor(Color.LTGRAY);  //拖动时的背景颜色
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    viewHolder.itemView.setBackgroundColor(0);
                }

            });
            mItemTouchHelper.attachToRecyclerView(add_img_list);
        }
    }

    /**
     * 设置标签View
     */
    private void setTagView() {
        // Builds the tag view once the tags response or failure arrives: up to three selectable
        // tags from tagsBean, a tap handler that runs isCanClick, and an add button for custom
        // tags. In edit mode it then loads the listing, whose tags need this view.
        tag_lay = (LineBreakLayout) findViewById(R.id.tag_lay);
        TextView add_tag = (TextView) findViewById(R.id.add_tag);
        tag_lay.setCanChecked(true);
        // The view caps selections at three; the add button below checks the same limit on
        // selectedLables.
        tag_lay.setMaxSelectSize(3);
        ArrayList<String> lables = new ArrayList<>();
        if (tagsBean!=null&&tagsBean.getData()!=null&&tagsBean.getData().size()>0){
            lables.addAll(tagsBean.getData());
        }

        tag_lay.setLables(lables, true);
        // selectedLables is taken from the view here; sendRelease later joins it into the tags
        // parameter.
        selectedLables = tag_lay.getSelectedLables();
        //这里是点击事件
        tag_lay.setOnClickListener(new LineBreakLayout.OnClickListener() {
            @Override
            public void onClick(String text) {
                isCanClick(tag_lay);
            }
        });
        //这里是添加标签
        add_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three tags already selected, the add popup does not open.
                if (null != selectedLables && selectedLables.size() >= 3) {
                    showToast("最多只能添加三个标签");
                    return;
                }

                showAddPop("新建标签", "标签", new AddPopCallBack() {
                    @Override
                    public void callBack(String result) {
                        // A non-empty entry clears the selection and is parsed like stored tags,
                        // with spaces turned into commas first: "fresh big" becomes "fresh,big".
                        // The parsed tags are appended to the defaults and passed to setLables
                        // with false; setSelectedLables is not called on this path.
                        if (null != result && !"".equals(result)) {
                            if (selectedLables!=null){
                                selectedLables.clear();
                            }
                            ArrayList<String> lables = new ArrayList<>();
                            if (tagsBean!=null&&tagsBean.getData()!=null&&tagsBean.getData().size()>0){
                                lables.addAll(tagsBean.getData());
                            }
                            ArrayList<String> selectLables = new ArrayList<>();
                            String res=result.replaceAll(" ",",");
                            //有','时按','截取，否则按每6个字截取
                            if (res.contains(",")) {

                                while (res.contains(",")) {
                                    try {
                                        String one = MyUtils.getString(res, ",", 0);
                                        String two = MyUtils.getString(res, ",", 1);
                                        if (!TextUtils.isEmpty(one)&&one.length()<=6){
                                            selectLables.add(one);
                                        }
                                        res=two;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!TextUtils.isEmpty(res)&&res.length()<=6) {
                                    selectLables.add(res);
                                }
                            } else {
                                while (res.length() >= 6) {
                                    String one = res.substring(0, 6);
                                    String two = res.substring(6, res.length());
                                    res = two;
                                    selectLables.add(one);
                                }
                                if (!TextUtils.isEmpty(res)&&res.length()<=6) {
                                    selectLables.add(res);
                                }
                            }

                            //最多保留三个标签
                            if (selectLables.size()>3){
                                List<String>selectlabels_news=new ArrayList<String>();
                                for (int s=0;s<3;s++){
                                    if (selectLables.get(s).length()<=6) {
                                        selectlabels_news.add(selectLables.get(s));
                                    }
                                }
                                selectLables.clear();
                                selectLables.addAll(selectlabels_news);
                            }
                            lables.addAll(selectLables);

                            tag_lay.setLables(lables, false);
                        }
                        // The keyboard is closed after the popup's callback whether or not
                        // anything was added.
                        MyUtils.closeKeybord(baseView,ReleaseSpotActivityNew.this);

                    }
                });
            }
        });
        // In edit mode the listing is loaded once the tag view exists, so its stored tags can be
        // shown.
        if (id != null) {
            getData();
        }
    }

    private void showAddPop(String title,String Tname,final AddPopCallBack addPopCallBack) {

        // Builds the single-line input popup used for tags ("标签") and quantity ("数量"). Quantity
        // mode takes digits and shows a fixed 斤 unit label; tag mode hides the unit row and caps
        // input at 20 characters. The ok button checks the text for the mode, closes the popup and
        // passes the text on.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_new_tag, null);
        view.setFocusable(true); // 这个很重要
        view.setFocusableInTouchMode(true);
        TextView pop_new_title = (TextView) view.findViewById(R.id.title);
        TextView pop_new_name = (TextView) view.findViewById(R.id.name);
        LinearLayout unit_lay=(LinearLayout)view.findViewById(R.id.unit_lay);
        if (!"".equals(title)) {
            pop_new_title.setText(title);
        }
        if (!"".equals(Tname)) {
            pop_new_name.setText(Tname);
        }
        EditText new_input = (EditText) view.findViewById(R.id.new_input);
        if ("数量".equals(Tname)){
            new_input.setInputType(InputType.TYPE_CLASS_NUMBER);
            pop_tag_list = (MyWheelView) view.findViewById(R.id.pop_tag_list);

            TextView unit=(TextView)view.findViewById(R.id.unit);
            pop_tag_list.setVisibility(View.GONE);
            unit.setVisibility(View.VISIBLE);
            unit.setText("单位:斤");

        }
        if ("标签".equals(Tname)) {
            unit_lay.setVisibility(View.GONE);
            new_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = new_input.getText().toString().trim();
                // Quantity must parse above zero and pass MyUtils.checkPrice; e.g. "0" is rejected
                // with the prompt toast and the popup stays open.
                if ("数量".equals(Tname)){
                    Double doubles=0.0;
                    try {
                        doubles=Double.valueOf(name);
                        if (doubles<=0){
                            showToast("请输入单价");
                            return;
                        }
                        if (!MyUtils.checkPrice(name)){
                            showToast("输入有误，请重新输入");
                            return;
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        showToast("请输入单价");
                    }
                }
                // Tag text is passed through MyUtils.SpecialFilter first; if
                // MyUtils.isSpecialChar2 still flags it, the popup stays open.
                if ("标签".equals(Tname)) {
                    name = MyUtils.SpecialFilter(name);
                    if (MyUtils.isSpecialChar2(name)) {
                        showToast("输入有误，请重新输入");
                        return;
                    }
                }
                popupWindow.dismiss();
                windowAlpha(1f);
                addPopCallBack.callBack(name);

            }
        });
        view.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                windowAlpha(1f);
            }
        });
        // Dismissing the previous popup fires its own dismiss listener, which restores alpha
        // before this one dims the window again.
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        windowAlpha(0.8f);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        // Every close path, including touches outside the focusable popup, restores alpha and
        // hides the keyboard.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowAlpha(1f);
                MyUtils.closeKeybord(new_input, getApplicationContext());
            }
        });
    }
    /**
     * Edits one spec row in a popup. The original row is not changed.
     * The callback receives a new bean and the new title.
     */
    private void resetSpecPop(final DataBean dataBean, final ResetCallBack addPopCallBack) {

        // Prefills a popup from the row: name, price, minimum order, stock, spec label and unit.
        // While it is open the activity's selectUnit and selectUnitTv hold the row's unit, so the
        // spinner and the ok button read and write them; the dismiss listener puts back the values
        // saved in mainUnit and mainUnitTv.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_reset_spec, null);
        view.setFocusable(true); // 这个很重要
        view.setFocusableInTouchMode(true);
        final EditText g_price=(EditText)view.findViewById(R.id.g_price);
        final EditText g_num=(EditText)view.findViewById(R.id.g_num);
        final EditText g_name=(EditText)view.findViewById(R.id.g_name);
        final TextView g_spec_tv=(TextView)view.findViewById(R.id.g_spec_tv);
        final EditText send_num2=(EditText)view.findViewById(R.id.send_num2);
        final EditText unit2=(EditText)view.findViewById(R.id.unit2);
        TextView title=(TextView)view.findViewById(R.id.title);
        TextView name=(TextView)view.findViewById(R.id.name);
        Spinner unit_sp=(Spinner)view.findViewById(R.id.unit_sp);
        TextView unit=(TextView)view.findViewById(R.id.unit);
        TextView unit3=(TextView)view.findViewById(R.id.unit3);
        TextView unit4=(TextView)view.findViewById(R.id.unit4);
        final TextView unit5=(TextView)view.findViewById(R.id.unit5);
        unit2.setVisibility(View.INVISIBLE);
        unit3.setVisibility(View.INVISIBLE);
        unit4.setVisibility(View.INVISIBLE);
        g_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = g_price.getSelectionStart();
                selectionEnd = g_price.getSelectionEnd();
                if (!g_price.getText().toString().equals("")&&!MyUtils.isOnlyPointNumber(g_price.getText().toString())) {
                    showToast("您输入的数字保留在小数点后两位");
                    // 删除最后输入的字符
                    editable.delete(selectionStart - 1, selectionEnd);
                    //删除之后重新设置
                    g_price.setText(editable);
                    g_price.setSelection(editable.length());

                }
            }
        });

        //回显数据
        final String mainUnit = selectUnit, mainUnitTv = selectUnitTv;
        // Swapped before getUnitsData is called so its callback can find the row's unit label in
        // the fetched list.
        selectUnit=dataBean.unit;
        selectUnitTv=dataBean.unitName;
        unit5.setText(dataBean.unitName);
        // A row with no spec name shows the no-spec label; the popup's label has no click handler,
        // so the spec itself cannot be changed here.
        if (TextUtils.isEmpty(dataBean.specName)){
            g_spec_tv.setText("无规格");
        }else {

            g_spec_tv.setText(dataBean.specName);
        }
        g_name.setText(dataBean.title);
        g_price.setText(dataBean.price);
        send_num2.setText(dataBean.minTrand);
        g_num.setText(dataBean.stock);
        getUnitsData(new unitCallBack() {
            @Override
            public void success(final List<UnitsBean.DataBean> data) {
                unit.setVisibility(View.VISIBLE);
                unit.setText("单位:");
                List<String>list=new ArrayList<String>();
                for (int i=0;i<data.size();i++){
                    list.add(data.get(i).getValue());
                }

                final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ReleaseSpotActivityNew.this, android.R.layout.simple_spinner_item, list);

                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                unit_sp.setAdapter(adapter1);

                //什么单位回显
                for (int i=0;i<data.size();i++){
                    // Selects the spinner entry whose label equals the row's unit label, e.g. a
                    // row in 斤 selects the 斤 entry; with no match the spinner stays on its first
                    // entry.
                    if (selectUnitTv.equals(data.get(i).getValue())){
                        unit_sp.setSelection(i);
                        selectUnit = data.get(i).getKey();
                        selectUnitTv = data.get(i).getValue();
                    }
                }

                unit_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ((TextView)view).setGravity(Gravity.CENTER);
                        selectUnit = data.get(position).getKey();
                        selectUnitTv = data.get(position).getValue();
                        unit5.setText(selectUnitTv);
                        if ("0".equals(data.get(position).getRemark())) {
                            unit2.setVisibility(View.INVISIBLE);
                            unit3.setVisibility(View.INVISIBLE);
                            unit4.setVisibility(View.INVISIBLE);
                            unit2.setText("");
                        } else {
                            unit2.setVisibility(View.VISIBLE);
                            unit3.setVisibility(View.VISIBLE);
                            unit4.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });



            }

            @Override
            public void error(String msg) {

            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title=g_name.getText().toString().trim();
                String stock=g_num.getText().toString().trim();
                String unitDescription=unit2.getVisibility()==View.VISIBLE?unit2.getText().toString().trim():"";
                String specName=g_spec_tv.getText().toString().trim();
                // Same checks in the same order as add_spot, but on the popup's own fields;
                // send_num2 here is the popup's minimum-order field.
                if (g_spec_tv.getText().length()<1||"请选择".equals(g_spec_tv.getText().toString())){
                    showToast("请选择规格");
                    return;
                }
                if (g_spec_tv.getText().toString().contains("无规格")){
                    if (title.length()<1||"请输入".equals(title)){
                        showToast("请输入商品名称");
                        return;
                    }
                }
                if (g_price.getText().length()<1||g_num.getText().length()<1){
                    showToast("请输入价格/数量");
                    return;
                }
                if (send_num2.getText().length()<1||"0".equals(send_num2.getText().toString())){
                    showToast("请输入起售数量");
                    return;
                }

                try {
                    if (Integer.valueOf(stock)<Integer.valueOf(send_num2.getText().toString())){
                        showToast("请起售数量不能小于库存量");
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                StringBuffer spectitle=new StringBuffer();
                spectitle=spectitle
                        .append(TextUtils.isEmpty(title) ? "" : title+":")
                        .append(TextUtils.isEmpty(specName) ? "" : specName)
                          ;
                // As in add_spot, the label shown in unit5 wins if it differs from selectUnitTv.
                if (!selectUnitTv.equals(unit5.getText().toString().trim())){
                    selectUnitTv=unit5.getText().toString().trim();
                }
                spectitle=spectitle.append(" "+g_price.getText().toString()+"元/"+selectUnitTv);
                spectitle=spectitle.append(" "+g_num.getText().toString()+selectUnitTv);


                final DataBean dataBean2 = new DataBean();
                // The replacement keeps the spec codes the row was created with.
                dataBean2.goodsId = dataBean.goodsId;
                dataBean2.goodsSpecs = dataBean.goodsSpecs;
                dataBean2.price = g_price.getText().toString();
                dataBean2.stock = g_num.getText().toString();
                dataBean2.minTrand = send_num2.getText().toString();
                dataBean2.title = title;
                dataBean2.unit=selectUnit;
                dataBean2.unitDescription=unitDescription;
                // The spec name is kept from the row, matching the codes kept above.
                dataBean2.specName=dataBean.specName;
                dataBean2.unitName=selectUnitTv;


                // dismiss runs the dismiss listener first, which restores the activity's unit
                // fields; dataBean2 already holds the popup's unit, so the callback still gets it.
                popupWindow.dismiss();
                windowAlpha(1f);
                addPopCallBack.callBack(dataBean2,spectitle);

            }
        });
        view.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                windowAlpha(1f);
            }
        });
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        windowAlpha(0.8f);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowAlpha(1f);
                selectUnit = mainUnit;
                selectUnitTv = mainUnitTv;
                MyUtils.closeKeybord(g_price, getApplicationContext());
            }
        });

    }
    /**
     * Dims or restores the activity window itself through its alpha attribute; the address popup
     * uses MyUtils.setScreenAlpha instead.
     */
    private void windowAlpha(float alph) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alph;
        getWindow().setAttributes(lp);
    }

    private void showPricePop(String title, String tname, final PriceCallBack addPopCallBack) {

        // Price popup. The title and name arguments are not read. The freight section is hidden,
        // so only the price and the negotiable choice matter; the callback gets the price text and
        // price_unit_type, and the caller maps 0 to non-negotiable and any other value to
        // negotiable.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_price, null);
        view.setFocusable(true); // 这个很重要
        view.setFocusableInTouchMode(true);
        final EditText price_unit = (EditText) view.findViewById(R.id.price_unit);
        final EditText price_freight = (EditText) view.findViewById(R.id.price_freight);
        final RadioGroup price_unit_rg = (RadioGroup) view.findViewById(R.id.price_unit_rg);
        final RadioGroup price_freight_rg = (RadioGroup) view.findViewById(R.id.price_freight_rg);
        RadioButton price_unit_rb1 = (RadioButton) view.findViewById(R.id.price_unit_rb1);
        RadioButton price_unit_rb2 = (RadioButton) view.findViewById(R.id.price_unit_rb2);
        View yunfei_lay=view.findViewById(R.id.yunfei_lay);
        yunfei_lay.setVisibility(View.GONE);
        // A stored non-negotiable price opens with the second button checked; otherwise the
        // layout's default check stands.
        if (bargain == 0) {
            price_unit_rb2.setChecked(true);//取反

            price_unit_type = 0;//取反
        }
        // Radio changes write the activity field directly, so the choice outlives the popup even
        // when it is cancelled.
        price_unit_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.price_unit_rb1:
                        price_unit_type = 1;
                        break;
                    case R.id.price_unit_rb2:
                        price_unit_type = 0;
                        break;
                }
            }
        });
        price_freight_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.price_freight_rb1:
                        price_freight_type = 0;
                        break;
                    case R.id.price_freight_rb2:
                        price_freight_type = 1;
                        break;
                }
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alpha is restored first, so a validation failure below leaves the popup open
                // over an undimmed screen.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                String price = price_unit.getText().toString().trim();
                String freight = price_freight.getText().toString().trim();
                try {
                    Double doubles=0.0;
                    doubles=Double.valueOf(price);
                    if (doubles<=0){
                        showToast("请输入单价");
                        return;
                    }
                    if (!MyUtils.checkPrice(price)){
                        showToast("输入有误，请重新输入");
                        return;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    showToast("请输入单价");
                }

                // The popup closes only for a non-empty price; e.g. "12.5" that passed the checks
                // above goes to the callback and the popup is dismissed.
                if (!"".equals(price)) {
                    addPopCallBack.callBack(price, freight, price_unit_type, price_freight_type);
                    popupWindow.dismiss();
                } else {
                    showToast("请输入单价");
                }
            }
        });
        view.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popupWindow.dismiss();
            }
        });

        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowAlpha(1f);
            }
        });

    }

    /**
     * 供货日期
     */
    private void chioceTime() {
        // 获取日期格式器类
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Rebuilds the picker on each open: the range runs from now to the end date below, and
        // date3 holds now so show(date3) opens on the current time.
        Calendar current = Calendar.getInstance();
        // 初始化当前时间
        Date currentDate = current.getTime();
        date3 = current.getTime();
        // 结束时间
        Calendar end = Calendar.getInstance();
        // Calendar is lenient by default, so MONTH 12 (one past December, which is 11) rolls the
        // end date into January of the following year.
        end.set(Calendar.YEAR, 2099);
        end.set(Calendar.MONTH, 12);
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        Date endData = end.getTime();

        // 时间选择器的Builder，设置相应的属性
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                .setTitle("选择时间")
                .setCancelTextColor(Color.RED)
                .setOkTextColor(MyUtils.getColor(this, R.color.red))
                .setTitleTextColor(0xFF999999)
                .setSelectedTextColor(MyUtils.getColor(this, R.color.colorAccent))
                .setKeepLastSelected(true)
                .setShowYMDHMLabel(true)
                .setShowType(DateTimePicker.ShowType.HOUR);

        // 创建时间选择器并设置时间选择监听器
        dateTimePicker3 = new DateTimePicker(this, date -> {
            // The shown and sent values are MyUtils.getString's first ":"-separated piece of the
            // formatted time with ":00" appended; startTime and endTime get the same value.
            send_time.setText(sdf.format(date));
            startTime = send_time.getText().toString().trim();
            endTime = send_time.getText().toString().trim();
            send_time.setText(MyUtils.getString(sdf.format(date), ":", 0) + ":00");
            startTime = MyUtils.getString(startTime, ":", 0) + ":00";
            endTime = MyUtils.getString(endTime, ":", 0) + ":00";
        }, currentDate, endData, builder);

    }

    private void getWuliuPrice(final int flag) {
        // Flag 2 uses the tags URL and flag 1 the platform dictionary. Both replies are checked
        // for code "000000" through Result before the flag picks the parser.
        String url = HTTP_URL.GET_TAGS;
        if (flag == 1) {
            url = "http://www.server.example/sy/dict/dict-get?code=platform";
        }
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result2 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result2.getCode())) {
                        if (flag == 1) {  //物流说明

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray arr = jsonObject.getJSONArray("data");
                                // Each entry's value is written to the note in turn, so the last
                                // entry in data is the one shown.
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    String value = obj.getString("value");
                                    send_wuliu_remark.setText(value);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // tagsBean is parsed from the same body only when data is present;
                            // otherwise it stays null and the tag view starts without default
                            // tags.
                            if (null != result2.getData()) {
                                tagsBean = gson.fromJson(result, TagsBean.class);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Flag 2 builds the tag view after success, a non-zero code or a parse failure,
                // and onfailed does the same, so edit mode still loads its listing when the tags
                // request fails.
                if (flag == 2) {
                    setTagView();
                }

            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                if (flag == 2) {
                    setTagView();
                }
            }
        });


    }

    /**
     * 上传图片
     */
    private void choiceImagePop(final CameraListener cameraListener) {

        // Capture and gallery choice each call the listener, then close the popup and restore
        // alpha; cancel only closes.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        view.setFocusable(true); // 这个很重要
        view.setFocusableInTouchMode(true);
        view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cameraListener) {
                    cameraListener.OnCamera();
                }
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        view.findViewById(R.id.choice_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cameraListener) {
                    cameraListener.OnImgList();
                }
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowAlpha(1f);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the recording path so it survives recreation while the recorder is in front;
        // onCreate and onRestoreInstanceState both read it back.
        outState.putString("fileName", fileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileName = savedInstanceState.getString("fileName");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Showing popups are dismissed so their windows do not outlive the activity; the picker
        // reference is dropped.
        if (null != addPopupWindow) {
            if (addPopupWindow.isShowing()) {
                addPopupWindow.dismiss();
            }
            addPopupWindow = null;
        }
        if (null != popupWindow) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        if (null != dateTimePicker3) {
            dateTimePicker3 = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is reported under the name "ReleaseSpotActivity", not the class name.
        MobclickAgent.onPageStart("ReleaseSpotActivity"); //统计页面
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReleaseSpotActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
        // Releases any playing attachment video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true the press is consumed there and the activity stays.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }



    /**
     * 权限请求码
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * 检查动态添加权限
     *
     * @return
     */
    private boolean CameraPermission() {//相机
        //检查是否有该权限,PackageManager.PERMISSION_GRANTED表示有权限，PERMISSION_DENIED表示没有权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // A toast notes an earlier denial, then camera and storage read are requested
            // together. Returning false leaves the caller without an action; the user taps again
            // after granting.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                //提示用户曾拒绝过该权限
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    private boolean SDPermission() {//存储
        boolean flag = true;
        // Returns true when storage read is granted; otherwise it requests it and returns false,
        // so the gallery opens only on a later tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            flag = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            return flag;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks only the first result; a grant does nothing further, and a denial shows a toast.
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打操作SDCard！！");
                }
                break;

        }
    }

    /**
     * Click handler for the form rows. It holds the activity weakly, drops fast double clicks and
     * dispatches by view id; several branches open a picker activity whose result comes back in
     * onActivityResult under the request code given here.
     */
    private class MyOnclick implements View.OnClickListener {
        private WeakReference<ReleaseSpotActivityNew> reference;

        public MyOnclick(ReleaseSpotActivityNew rsan) {
            reference = new WeakReference<>(rsan);
        }

        @Override
        public void onClick(View v) {
            ReleaseSpotActivityNew rur = reference.get();
            if (rur != null) {
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.wuliu_argment:
                        Intent intent = new Intent(ReleaseSpotActivityNew.this, AgreementActivity.class);
                        intent.putExtra("from", "平台预售预购协议");
                        startActivity(intent);
                        break;
                    case R.id.lay_type: //选择品种
                        // The category cannot be changed when editing; the tap is ignored.
                        if (id!=null){
                            return;
                        }
                        intent = new Intent(ReleaseSpotActivityNew.this, ChangeTypeActivity.class);
                        intent.putExtra("type", type + "");
                        startActivityForResult(intent, 1);
                        break;
                    case R.id.lay_address://现货选择发货地
                        showPop(R.layout.pop_address, new AddressCallBack() {
                            @Override
                            public void callBack(String result) {
                                // An empty result is ignored; otherwise address and the shown text
                                // are replaced.
                                if (null!=result&&!"".equals(result)){
                                    address = result.split("-");
                                    send_address.setText(result);
                                }
                            }


                        });
                        break;
                    case R.id.g_spec_tv:
                    case R.id.lay_spec: //规格
                        // Needs a category first. In new mode, a category without specs or the
                        // no-spec label blocks the picker; in edit mode it opens regardless.
                        if (selectId==0){
                            rur.showToast("请先选择品种");
                            return;
                        }
                        if (!specClick||g_spec_tv.getText().toString().contains("无规格")){
                            if (id==null){
                                return;
                            }
                        }
                        // goodsSpecs is cleared before the picker opens, so cancelling it leaves
                        // the next added row with empty codes.
                        goodsSpecs="";
                        intent = new Intent(ReleaseSpotActivityNew.this, SpecifActivity.class);
                        intent.putExtra("tid", selectId);
                        startActivityForResult(intent, 2);
                        break;
                    case R.id.lay_num: //数量
                        showAddPop("数量", "数量", new AddPopCallBack() {
                            @Override
                            public void callBack(String result) {
                                // A non-empty quantity becomes stock and the shown quantity; the
                                // price text is refreshed only when price parses above zero, so
                                // the default "0" is skipped.
                                if (null != result && !"".equals(result)) {
                                    send_num.setText(result + selectUnitTv);
                                    stock = result;
                                    if (null != price && Double.valueOf(price) > 0) {
                                        send_prica.setText(price + "元/" + selectUnitTv + " " + (bargain == 1 ? "可议价" : "不可议价"));
                                    }
                                }
                                MyUtils.closeKeybord(rur.baseView,ReleaseSpotActivityNew.this);
                            }
                        });
                        break;
                    case R.id.lay_time://供货日期
                    case R.id.release_lay_supplier:
                        // The picker is rebuilt on every tap, so it opens at the current time.
                        chioceTime();
                        dateTimePicker3.show(date3);
                        break;
                    case R.id.lay_price://斤价
                    case R.id.release_lay_price:
                        showPricePop("数量", "数量", new PriceCallBack() {
                            @Override
                            public void callBack(String price, String freight, int price_unit_type, int price_freight_type) {
                                // Writes through rur, the weakly held activity, which is the
                                // instance this handler was created with.
                                rur.price = price;
                                rur.bargain = price_unit_type == 0 ? 0 : 1;
                                send_prica.setText(rur.price+ "元/"+selectUnitTv+ " " + (bargain==1? "可议价" : "不可议价"));
                                MyUtils.closeKeybord(rur.baseView,ReleaseSpotActivityNew.this);

                            }
                        });
                        break;
                    case R.id.lay_wuliu://物流
                        // The logistics page receives the current unit label; its result arrives
                        // as request 5001.
                        intent = new Intent(ReleaseSpotActivityNew.this, WuliuActivity.class);
                        intent.putExtra("unit", selectUnitTv);
                        startActivityForResult(intent, 5001);
                        break;
                    case R.id.release_lay_getadd: //选择农仓
                        intent = new Intent(ReleaseSpotActivityNew.this, ChoiceGradeActivity.class);
                        intent.putExtra("type", "spot");
                        startActivityForResult(intent, 3);
                        break;
                    case R.id.attention:
                        // Removing the barn clears barnId to an empty string, which sendRelease
                        // sends as ncCode.
                        barnId = "";
                        bran_lay.setVisibility(View.GONE);
                        break;
                    case R.id.agree_img:
                    case R.id.agree_lay:  //同意协议

                        // Toggles the agreement mark only; nothing else in this class reads it.
                        if (agree_img.isSelected()) {
                            agree_img.setSelected(false);
                        } else {
                            agree_img.setSelected(true);
                        }

                        break;
                    case R.id.release_ok:
                        // Submit is reached only when isFastDoubleClick returned false for this
                        // tap.
                        rur.sendRelease();
                        break;
                }
            }
        }
    }

    /**
     * Result of the price popup: the price text, the freight text, the negotiable flag (1 or 0)
     * and the freight flag.
     */
    private interface PriceCallBack {
        void callBack(String price, String freight, int price_unit_type, int price_freight_type);
    }

    public interface AddPopCallBack {
        void callBack(String result);
    }
    /**
     * Result of the reset popup: a new bean carrying the edited values and the rebuilt row title.
     */
    public interface ResetCallBack{
        void callBack(DataBean dataBean,StringBuffer sb);
    }

    public interface AddressCallBack {
        void callBack(String address);
    }

    /**
     * Adapter for the preset places. getItemCount reports four items when the list is empty, and
     * binding then leaves them blank; getItemViewType returns the position, so no two positions
     * share a view type.
     */
    private static class AddressAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<String> list;
        private OnItemClickListener mOnItemClickListener;
        private View lastView;

        public AddressAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_changetype_right, parent, false);
            AddressAdapter.ViewHolder viewHolder = new AddressAdapter.ViewHolder(item);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder holder1 = (ViewHolder) holder;
            if (null != list && list.size() > 0) {
                holder1.changetype_right_tv.setText(list.get(position));
                holder1.itemView.setOnClickListener(v -> {
                  if (ClickUtils.isFastDoubleClick(v))return;
                        if (mOnItemClickListener != null) {
                          // Any entry containing 监利 is passed on as the three-part "湖北省-荆州市-监利县",
                          // so address gets province, city and county; other presets pass their
                          // two-part text.
                          if(list.get(position).contains("监利")){
                              mOnItemClickListener.onItemClick("湖北省-荆州市-监利县");
                          }else {
                              mOnItemClickListener.onItemClick(list.get(position));
                          }
                        }
                });
            }
        }

        @Override
        public int getItemCount() {
            return null != list && list.size() > 0 ? list.size() : 4;
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private TextView changetype_right_tv;

            public ViewHolder(View itemView) {
                super(itemView);
                changetype_right_tv = (TextView) itemView.findViewById(R.id.changetype_right_tv);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String result);
    }

    /**
     * 自定义MyAdapter
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * Attachment grid adapter. Positions below the list size show files; the next position is
         * the add tile while fewer than six files exist. In edit mode delete icons are hidden and
         * taps on items and the add tile show a toast instead.
         */
        private WeakReference<ReleaseSpotActivityNew> reference;
        private Context mContext;
        private List<UploadFileBean.DataBean> mListData;
        private LayoutInflater inflater;
        private DeleteListener deleteListener;

        /**
         * @param context 上下文
         * @param data    数据源
         */
        public MyAdapter(ReleaseSpotActivityNew context, List<UploadFileBean.DataBean> data) {
            mContext = context;
            mListData = data;
            this.reference = new WeakReference<ReleaseSpotActivityNew>(context);
            this.inflater = LayoutInflater.from(mContext);
        }

        /**
         * Keeps the caller's list itself, so changes made through either reference are seen by
         * both.
         */
        public void setNewData(List<UploadFileBean.DataBean> data) {
            mListData = data;
            this.notifyDataSetChanged();
        }

        /**
         * Never returns null; with no list set it returns a new empty list.
         */
        public List<UploadFileBean.DataBean> getData() {
            if (null != mListData) {
                return mListData;
            }
            return new ArrayList<UploadFileBean.DataBean>();
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            //实例化item的布局,然后创建并返回MyViewHolder
            return new MyViewHolder(inflater.inflate(R.layout.item_release_addimg, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            final ReleaseSpotActivityNew rur = reference.get();
            // With the activity gone nothing is bound. A position inside the list shows a file;
            // any other position is the add tile.
            if (rur != null) {
                //根据position对holder.itemView进行相应处理
                if (null != mListData && mListData.size() > 0 && position < mListData.size()) {
                    String url = mListData.get(position).getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        //这里需要判断文件是否是mp4
                        if (url.toLowerCase().endsWith(".mp4") ||
                                url.toLowerCase().endsWith(".ts")) {
                            // Files ending in .mp4 or .ts, checked in lower case, get the video
                            // player with a Glide thumbnail; everything else is loaded as an
                            // image.
                            holder.vv_play.setUp(url
                                    , "", 0
                            );
                            GlideApp.with(mContext).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loadimg).error(R.drawable.loadimg).into(holder.vv_play.thumbImageView);
                            holder.img.setVisibility(View.GONE);
                            holder.vv_play.setVisibility(View.VISIBLE);
                        } else {
                            holder.img.setVisibility(View.VISIBLE);
                            holder.vv_play.setVisibility(View.GONE);
                            if (url.contains("storage/")){

                                if (!url.contains("://")){
                                    url="file://"+url;
                                }
                            }
                            GlideApp.with(mContext).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loadimg).error(R.drawable.loadimg).into(holder.img);

                        }

                    }
                    // Delete icons are hidden in edit mode, and the click handler below refuses
                    // deletion there too.
                    if (null != id) {
                        holder.delete.setVisibility(View.INVISIBLE);
                    } else {
                        holder.delete.setVisibility(View.VISIBLE);
                    }
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (null != id) {
                                    rur.showToast("不能修改照片");
                                    return;
                                } else {
                                    // The activity's delete listener sees the position before the
                                    // item is removed; then the list is shortened and fully
                                    // rebound, so every holder gets its new position.
                                    if (null!=deleteListener){
                                        deleteListener.delete(position);
                                    }

                                    mListData.remove(mListData.get(position));

                                    MyAdapter.this.notifyDataSetChanged();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    holder.img.setImageResource(R.drawable.add_img);
                    holder.img.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                    holder.vv_play.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != id) {
                            rur.showToast("不能修改照片");
                            return;
                        }

                        if (!ClickUtils.isFastDoubleClick(holder.itemView)) {
                            // sizes counts current files; the add tile is the item at that index,
                            // and it answers only while fewer than six files exist.
                            int sizes = null == mListData ? 0 : mListData.size();
                            if (position < 6 && position == sizes) {
                                // 添加图片
                                choiceImagePop(new CameraListener() {
                                    @Override
                                    public void OnCamera() {

                                        if (CameraPermission()) {
                                            // cameraFile and a first fileName are set, then
                                            // fileName is replaced by a timestamped .mp4 path in
                                            // the external "htnx" folder, created if missing; that
                                            // path goes to the recorder as video_path and the
                                            // reply comes back as request 1005.
                                            cameraFile = new File(MyUtils.getDownFileStorePath("/image/"), String.valueOf(System.currentTimeMillis()) + ".jpg");
                                            fileName = cameraFile.getPath();

                                            File saveFileDir = new File(Environment.getExternalStorageDirectory(), "htnx");
                                            if (!saveFileDir.exists()) {
                                                saveFileDir.mkdirs();
                                            }
                                            fileName = saveFileDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
                                            Intent intent = new Intent(ReleaseSpotActivityNew.this, RecordVideoActivity.class);
                                            intent.putExtra("video_path", fileName);
                                            startActivityForResult(intent, 1005);

                                        }
                                    }

                                    @Override
                                    public void OnImgList() {
                                        // Gallery picking is limited to images; the reply comes
                                        // back as request 1006.
                                        if (SDPermission()) {
                                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                            i.setType("image/*");//选择图片
                                            startActivityForResult(i, 1006);
                                        }
                                    }
                                });
                            } else {
                                // 点击图片显示查看图片页面
                                if (null != mListData && mListData.size() > 0) {
                                    // The viewer gets every file URL and the tapped index.
                                    Intent intent = new Intent(ReleaseSpotActivityNew.this, com.lanrivan.activity.ShowImgVideoActivity.class);
                                    ArrayList<String> sets = new ArrayList<>();
                                    for (int i = 0; i < mListData.size(); i++) {
                                        sets.add(mListData.get(i).getUrl());
                                    }
                                    intent.putExtra("urls", sets);
                                    intent.putExtra("index", position);
                                    intent.putExtra("news_id", "htnxImg");

                                    startActivity(intent);
                                }
                            }
                        }

                    }
                });

            }


        }

        @Override
        public int getItemCount() {
            //返回Item总条数，最多6张，满6张时不显示添加图标
            if (null == mListData || mListData.size() == 0) {
                return 1;
            }
            return mListData.size()==6?mListData.size():(mListData.size() + 1);
        }

        public void setDeleteListener(DeleteListener deleteListener){
            this.deleteListener=deleteListener;
        }
    }
    /**
     * Called by MyAdapter with the position of an item about to be removed.
     */
    private interface DeleteListener{
         void delete(int pos);
    }


    /**
     * 自定义ViewHolder  继承RecyclerView.ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views of one grid item: image, delete icon and video player.
         */
        public LinearLayout addimg_base;
        private RelativeLayout item_fb_base;

        private ImageView img, delete;
        private JzvdStd vv_play;

        /**
         * @param itemView 子项View
         */
        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            addimg_base = (LinearLayout) itemView.findViewById(R.id.addimg_base);
            item_fb_base = (RelativeLayout) itemView.findViewById(R.id.item_fb_base);
            img = (ImageView) itemView.findViewById(R.id.img);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            vv_play = (JzvdStd) itemView.findViewById(R.id.vv_play);
        }
    }

    /**
     * 回调接口，拍照调起后将消息传递给activity
     */
    public interface CameraListener {
        /**
         * OnCamera is wired to launch the recorder and OnImgList the gallery picker.
         */
        void OnCamera();

        void OnImgList();
    }


}
