/*
 * Lets the user publish a crayfish market quote, either as a table of prices and weights for eight
 * size grades or as one uploaded image or video. onCreate builds the views, and when an existing
 * quote arrives as the "data" extra, setData fills in the table or the media preview. For media,
 * the picker popup leads to the recorder or the gallery, then onActivityResult, then uploadFile,
 * which keeps the returned file number in mImgId and shows a preview. Tapping the bottom bar runs
 * sendRelease. It reads the inputs through getInputData, checks them, and posts type "1" for the
 * table or "2" for media, while isRequst blocks repeated taps until a result arrives.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalong.recordlib.RecordVideoActivity;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.StoreMarketBean;
import com.lanrivan.bean.UploadFileBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.CompressPicture;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LineBreakLayout;
import com.hyphenate.easeui.model.EaseCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

public class ReleaseMarketActivity extends BaseActivity {

    private static final int REQUEST_CODE_CHOICE = 1008;
    /**
     * Request code for the gallery pick. onActivityResult compresses the chosen image and uploads
     * it.
     */
    private static final int REQUEST_CODE_IMAGE = 1006;
    private static final String TAG = "ReleaseMarketActivity";
    private TextView market_tv;
    private TextView market_img;

    LineBreakLayout goodsTypes;//口味
    EditText r24price, r46price, r69price, r10price, g24price, g46price, g69price, g10price;//价格
    EditText r24weight, r46weight, r69weight, r10weight, g24weight, g46weight, g69weight, g10weight;//重量
    EditText remark;//备注
    TextView remarkNum;//备注字数
    /**
     * True while a publish request is in flight. The submit handler sets it, and sendRelease
     * clears it on each validation failure and in both HTTP callbacks.
     */
    boolean isRequst = false;
    /**
     * prices, weights and specs are parallel lists: index i in each describes the same table row.
     * Indices 0-3 hold the g fields and 4-7 hold the r fields. getInputData and setData both
     * depend on this order.
     */
    List<EditText> prices = new ArrayList<>();
    List<EditText> weights = new ArrayList<>();
    List<String> specs = new ArrayList<>();
    /**
     * Output list of getInputData. It is cleared and refilled on each call, then replaced by the
     * deduplicated list.
     */
    ArrayList<DataBean> dataBeans = new ArrayList<>();
    /**
     * mImgs and needSendData gain an entry for every file returned by a successful upload, and
     * nothing here clears them.
     */
    private List<UploadFileBean.DataBean> needSendData;
    private List<String> mImgs;
    private LinearLayout market_tv_lay;
    private RelativeLayout market_img_lay;
    /**
     * Number of the most recently uploaded file. While it is 0, sendRelease refuses to publish in
     * media mode. setData does not set it, so an edited media quote needs a fresh upload before it
     * can be resubmitted.
     */
    private int mImgId;
    private ImageView market_imgs, market_img_btn;
    /**
     * Request code for the recording activity, which can return either a video or a photo.
     */
    private static final int REQUEST_CODE_PHOTO = 1005;   //拍照
    private PopupWindow popupWindow;
    private File cameraFile;
    /**
     * Cursor range captured by the price watcher just before it trims a rejected character.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Quote being edited, read from the intent. It is null when a new quote is being published.
     */
    private StoreMarketBean.DataBean dataBean;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    /**
     * Output path handed to the recorder. It is saved in onSaveInstanceState and read back in
     * onCreate and onRestoreInstanceState, so it survives recreation while the recorder is open.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_release_market);
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        mImgs = new ArrayList<>();
        needSendData = new ArrayList<>();
        // A non-null bundle means the activity is being recreated, so the recorder path from
        // before is restored.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        baseView = findViewById(R.id.baseView);
        View title = findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        title.setBackgroundColor(getResources().getColor(R.color.white));
        dataBean = getIntent().getParcelableExtra("data");
        // initView must run before setData, because setData writes into the EditTexts and tabs
        // that initView looks up.
        initView();
        if (dataBean != null) {
            setData(dataBean);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initBaseView();
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("发布行情");
        // One fixed label is shown already selected, and clicks are disabled, so the user cannot
        // change it.
        goodsTypes = findViewById(R.id.goodsTypes);
        ArrayList<String> lables = new ArrayList<>();
        lables.add("小龙虾");
        goodsTypes.setLableSelected(0);
        goodsTypes.setCanClick(false);
        goodsTypes.setLables(lables, true);
        //初始化填写的价格
        r24price = findViewById(R.id.r24price);
        r46price = findViewById(R.id.r46price);
        r69price = findViewById(R.id.r69price);
        r10price = findViewById(R.id.r10price);
        g24price = findViewById(R.id.g24price);
        g46price = findViewById(R.id.g46price);
        g69price = findViewById(R.id.g69price);
        g10price = findViewById(R.id.g10price);

        //初始化填写的重量
        r24weight = findViewById(R.id.r24weight);
        r46weight = findViewById(R.id.r46weight);
        r69weight = findViewById(R.id.r69weight);
        r10weight = findViewById(R.id.r10weight);
        g24weight = findViewById(R.id.g24weight);
        g46weight = findViewById(R.id.g46weight);
        g69weight = findViewById(R.id.g69weight);
        g10weight = findViewById(R.id.g10weight);

        remark = findViewById(R.id.remark);
        remarkNum = findViewById(R.id.remark_num);

        // The g fields go first, so getInputData labels rows 0-3 as 青虾 and rows 4-7 as 红虾.
        prices.add(g24price);
        prices.add(g46price);
        prices.add(g69price);
        prices.add(g10price);

        prices.add(r24price);
        prices.add(r46price);
        prices.add(r69price);
        prices.add(r10price);

        weights.add(g24weight);
        weights.add(g46weight);
        weights.add(g69weight);
        weights.add(g10weight);

        weights.add(r24weight);
        weights.add(r46weight);
        weights.add(r69weight);
        weights.add(r10weight);

        //初始化价格、口味规格
        specs.add("2-4钱");
        specs.add("4-6钱");
        specs.add("6-8钱");
        specs.add(">9钱");

        specs.add("2-4钱");
        specs.add("4-6钱");
        specs.add("6-8钱");
        specs.add(">9钱");
        for (int i = 0; i < prices.size(); i++) {
            // Copied into a final local so the anonymous watcher can capture which field it
            // belongs to.
            final int finalI = i;
            prices.get(i).addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // When MyUtils.isOnlyPointNumber rejects the new text, the character just
                    // before the cursor is removed. For example, typing at the end of "1.23" with
                    // the cursor at 5 deletes the range 4..5 and leaves "1.23". setText re-enters
                    // this watcher with the shortened text, and the cursor is then moved to the
                    // end.
                    selectionStart = prices.get(finalI).getSelectionStart();
                    selectionEnd = prices.get(finalI).getSelectionEnd();
                    if (!prices.get(finalI).getText().toString().equals("")) {
                        if (!MyUtils.isOnlyPointNumber(prices.get(finalI).getText().toString())) {
                            showToast("您输入的数字保留在小数点后两位");
                            s.delete(selectionStart - 1, selectionEnd);
                            prices.get(finalI).setText(s);
                            prices.get(finalI).setSelection(s.length());
                        }
                    }
                }
            });
        }
        //输入字数限制
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down from 120 on every change. For example, 20 typed characters show
                // "还可输入100个字". Empty text and the literal "请输入" both show the maximum instead.
                int leg = remark.getText().toString().length();
                if ("".equals(remark.getText().toString()) || "请输入".equals(remark.getText().toString())) {
                    remarkNum.setText("最多" + 120 + "字");
                } else {
                    remarkNum.setText("还可输入" + (120 - leg) + "个字");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //发布行情
        findViewById(R.id.bottom_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCanClick(view)) return;
                // isRequst is set before sendRelease runs, so a second tap is ignored until
                // validation fails or a response arrives.
                if (isRequst) return;
                isRequst = true;
                sendRelease();
            }
        });
    }

    private void initBaseView() {
        market_tv = findViewById(R.id.market_tv);
        market_img = findViewById(R.id.market_img);
        market_tv_lay = findViewById(R.id.market_tv_lay);
        market_img_lay = findViewById(R.id.market_img_lay);
        // Text mode is selected by default. Which of market_tv and market_img is selected later
        // decides the request type in sendRelease.
        market_tv.setSelected(true);
        market_imgs = findViewById(R.id.market_imgs);
        market_img_btn = findViewById(R.id.market_img_btn);
        market_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                market_tv.setSelected(true);
                market_img.setSelected(false);
                market_tv_lay.setVisibility(View.VISIBLE);
                market_img_lay.setVisibility(View.GONE);
            }
        });
        market_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                market_tv.setSelected(false);
                market_img.setSelected(true);
                market_tv_lay.setVisibility(View.GONE);
                market_img_lay.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the preview opens the picker. Each choice checks permissions first; if a
        // permission is missing, it only requests it, so the user must tap again after granting.
        market_imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choiceImagePop(new CameraListener() {
                    @Override
                    public void OnCamera() {
                        if (!CameraPermission()) {
                            return;
                        }
                        cameraFile = new File(MyUtils.getDownFileStorePath("/image/"), String.valueOf(System.currentTimeMillis()) + ".jpg");
                        fileName = cameraFile.getPath();
                        // Recordings go to a "htnx" folder on external storage, created if
                        // missing. fileName ends up as a timestamped .mp4 path in that folder, and
                        // it is passed to the recorder as "video_path".
                        File videopath = new File(Environment.getExternalStorageDirectory(), "htnx");
                        if (!videopath.exists()) {
                            videopath.mkdirs();
                        }
                        fileName = videopath.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
                        Intent videoIntent = new Intent(ReleaseMarketActivity.this, RecordVideoActivity.class);
                        videoIntent.putExtra("video_path", fileName);
                        // The recorder's result comes back to onActivityResult under
                        // REQUEST_CODE_PHOTO, with result code 1000 for a video and 1001 for a
                        // photo.
                        startActivityForResult(videoIntent, REQUEST_CODE_PHOTO);
                    }

                    @Override
                    public void OnImgList() {
                        if (!SDPermission()) {
                            return;
                        }
                        // Opens any content provider that can supply an image. The chosen Uri
                        // comes back under REQUEST_CODE_IMAGE.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_IMAGE);
                    }
                });
            }
        });
    }

    private void setData(StoreMarketBean.DataBean dataBean) {
        remark.setText(dataBean.getRemark());
        // Type "1" is the price table, the same value sendRelease sends for text mode. Any other
        // type is shown as media.
        if ("1".equals(dataBean.getType())) {
            int size1 = 0, size2 = 0, size3 = 0;
            if (dataBean.getQuotationDataBeans() != null && dataBean.getQuotationDataBeans().size() > 0) {
                size1 = dataBean.getQuotationDataBeans().size();
            }

            if (prices != null && prices.size() > 0) {
                size2 = prices.size();
            }
            if (weights != null && weights.size() > 0) {
                size3 = prices.size();
            }
            // Prices are filled only when the server list has exactly as many entries as there are
            // price fields (8), in the same g-then-r order. With 7 entries, every field is left
            // blank. A whole number loses its ".0".
            if (size1 == size2) {
                for (int i = 0; i < size2; i++) {
                    String s = String.valueOf(dataBean.getQuotationDataBeans().get(i).getPrice());
                    // A whole price drops its trailing ".0". For example, 12.0 is displayed as
                    // "12", while 12.5 stays "12.5".
                    if (s.endsWith(".0")) {
                        s = s.substring(0, s.length() - 2);
                    }
                    prices.get(i).setText(s);
                }
            }

            // Weights follow the same count rule, and a null weight is shown as an empty field.
            if (size1 == size3) {
                for (int i = 0; i < size3; i++) {
                    weights.get(i).setText(dataBean.getQuotationDataBeans().get(i).getWeight() == null ? "" : dataBean.getQuotationDataBeans().get(i).getWeight());
                }
            }
            market_tv.setSelected(true);
            market_img.setSelected(false);
            market_tv_lay.setVisibility(View.VISIBLE);
            market_img_lay.setVisibility(View.GONE);
        } else {
            market_tv.setSelected(false);
            market_img.setSelected(true);
            market_tv_lay.setVisibility(View.GONE);
            market_img_lay.setVisibility(View.VISIBLE);
            // The play overlay is shown when the path ends in .mp4 or .ts, in any letter case.
            // Otherwise it is hidden.
            if (dataBean.getFilePath().toLowerCase().endsWith(".mp4") || dataBean.getFilePath().toLowerCase().endsWith(".ts")) {
                market_img_btn.setVisibility(View.VISIBLE);
            } else {
                market_img_btn.setVisibility(View.GONE);
            }
            GlideApp.with(this).load(dataBean.getFilePath()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.drawable.loadimg).error(R.drawable.loadimg).into(market_imgs);
        }
    }

    /**
     * 获取输入内容
     */
    private List<DataBean> getInputData() {
        // Builds one row per price field: the grade label from specs, the trimmed price and weight
        // text, and a type chosen by position. Rows are built even when both price and weight are
        // empty.
        if (dataBeans != null) {
            dataBeans.clear();
        }
        for (int i = 0; i < prices.size(); i++) {
            if (i <= 8) {
                DataBean dataBean = new DataBean();
                dataBean.spec = specs.get(i);
                dataBean.price = prices.get(i).getText().toString().trim();
                dataBean.weight = weights.get(i).getText().toString().trim();
                // Indices 0-3 are the g fields (see the list order in initView), so they are
                // labelled 青虾. The r fields that follow are labelled 红虾.
                if (i < 4) {
                    dataBean.type = "青虾";
                } else {
                    dataBean.type = "红虾";
                }
                dataBeans.add(dataBean);
            }
        }
        // The deduplicated result replaces the field, so later calls
        // clear and refill that returned list.
        dataBeans = MyUtils.deWeight(dataBeans);
        return dataBeans;
    }

    /**
     * 发送更新的口味价格
     */
    private void sendRelease() {
        // Every row is serialized as an object with type, spec, price and weight, whether or not
        // it is filled in. A JSONException skips only that row.
        List<DataBean> dataBeansss = getInputData();
        List<String> temp = new ArrayList<>();
        JSONArray sendPrice = new JSONArray();
        for (int i = 0; i < dataBeansss.size(); i++) {
            temp.add(dataBeansss.get(i).price);
            JSONObject object = new JSONObject();
            try {
                object.put("type", dataBeansss.get(i).type);
                object.put("spec", dataBeansss.get(i).spec);
                object.put("price", dataBeansss.get(i).price);
                object.put("weight", dataBeansss.get(i).weight);
                sendPrice.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
                isRequst = false;
            }
        }
        Log.d(TAG, "sendPrice=" + sendPrice.toString());

        // Publishing needs at least one non-empty price. For example, filling in only r46price is
        // enough. This check runs before the mode is looked at, so it applies in media mode as
        // well.
        boolean canSend = false;
        for (int i = 0; i < temp.size(); i++) {
            if (!TextUtils.isEmpty(temp.get(i))) {
                canSend = true;
                break;
            }
        }
        //当没有填写行情的时候提示
        if (!canSend) {
            showToast("请输入价格");
            isRequst = false;
            return;
        }
        List<String> lables = goodsTypes.getSelectedLables();
        StringBuffer type = new StringBuffer();
        for (int i = 0; i < lables.size(); i++) {
            type.append(lables.get(i));
        }
        RequestParams params = new RequestParams(HTTP_URL.RELEASE_MARKET);
        // A remark is required. The literal "请输入" counts as empty, the same rule the counter uses.
        if ("".equals(remark.getText().toString()) || "请输入".equals(remark.getText().toString())) {
            showToast("请输入说明信息");
            isRequst = false;
            return;
        }
        // In media mode only the uploaded file number is sent, as fileCodes. In text mode only the
        // JSON table is sent, as quotationData.
        if (market_img.isSelected()) {
            if (mImgId == 0) {
                showToast("请上传图片");
                isRequst = false;
                return;
            }
            params.addQueryStringParameter("fileCodes", mImgId + "");
        } else {
            params.addQueryStringParameter("quotationData", sendPrice.toString());
        }
        // "2" marks media and "1" marks the table, matching the type check in setData.
        params.addQueryStringParameter("type", market_img.isSelected() ? "2" : "1");
        params.addQueryStringParameter("code", "0007");
        params.addQueryStringParameter("remark", remark.getText().toString() + "");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    // Code "000000" publishes an EventClick and closes the screen. Code "888888"
                    // logs the user out through MyApp. Any other code shows the server's message.
                    // A parse failure is only printed, and the flag is cleared in every case.
                    if ("000000".equals(result1.getCode())) {
                        EventBus.getDefault().post(new EventClick("修改行情"));
                        finish();
                    } else if ("888888".equals(result1.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(result1.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isRequst = false;
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                isRequst = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                if (data != null) {
                    //说明是视频
                    if (resultCode == 1000) {
                        String TAKE_VIDEO_PATH = data.getStringExtra("TAKE_VIDEO_PATH");
                        File file = new File(TAKE_VIDEO_PATH);
                        if (!file.exists()) {
                            showToast("文件出错");
                            return;
                        }
                        uploadFile(file);
                    } else if (resultCode == 1001) {
                        String TAKE_PHOTO_PATH = data.getStringExtra("TAKE_PHOTO_PATH");
                        // When the file is missing, the method returns without calling
                        // super.onActivityResult.
                        File file = new CompressPicture().cutPicture(TAKE_PHOTO_PATH, false);
                        if (!file.exists()) {
                            showToast("文件出错");
                            return;
                        }
                        uploadFile(file);
                    }
                }
                break;
            case REQUEST_CODE_IMAGE:
                if (data != null) {
                    Uri originalUri = data.getData();        //获得图片的uri
                    // The Uri is first resolved to a file path through EaseCompat. If that fails,
                    // the Uri's own path is used, and if both are null the pick is rejected.
                    String imgPath = EaseCompat.getPath(this, originalUri);
                    if (imgPath == null) {
                        imgPath = originalUri.getPath();
                    }
                    if (imgPath == null) {
                        showToast("文件出错");
                        return;
                    }
                    CompressPicture compressPicture = new CompressPicture();
                    // The picture is recompressed before upload, and the upload is skipped when no
                    // output file exists.
                    File file = compressPicture.cutPicture(imgPath);
                    if (file.exists()) {
                        uploadFile(file);
                    } else {
                        showToast("文件出错");
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void choiceImagePop(final CameraListener cameraListener) {
        // A new popup is inflated on each open and replaces the popupWindow field. onDestroy
        // dismisses only the current one.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss. Its permission request or
                // startActivityForResult is issued while the popup is still showing.
                if (cameraListener != null) cameraListener.OnCamera();
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        view.findViewById(R.id.choice_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraListener != null) cameraListener.OnImgList();
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The activity window is dimmed to 0.8 alpha while the picker is open. Every button
        // handler restores it to 1.0 after dismissing, and the dismiss listener does the same for
        // any other close, such as Back.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1.0f;
            getWindow().setAttributes(lp1);
        });
        // Making the popup focusable lets it take key events, so Back closes it and the dismiss
        // listener restores the alpha.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Callbacks for the two picker choices. initBaseView supplies the implementation that starts
     * the recorder or the gallery.
     */
    public interface CameraListener {
        void OnCamera();

        void OnImgList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // fileName is written before super, so it is part of the saved state.
        outState.putString("fileName", fileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileName = savedInstanceState.getString("fileName");
    }

    /**
     * 上传文件
     */
    public void uploadFile(File file) {
        // Shows a progress dialog, then posts the file as a single multipart part named "file".
        // Both callbacks dismiss the dialog if it is still showing.
        MyUtils.ShowDialog(this, "上传中...");
        RequestParams params = new RequestParams("http://www.app-host.example/sy/file/upload");
        List<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("file", file));

        MultipartBody multipartBody = new MultipartBody(keyValues, "UTF-8");
        multipartBody.setContentType("multipart/form-data");

        params.setRequestBody(multipartBody);

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    UploadFileBean uploadFileBean = gson.fromJson(result, UploadFileBean.class);
                    // Each returned entry is added to mImgs and needSendData, and mImgId ends as
                    // the number of the last entry. The preview always uses the first entry's URL.
                    // With two entries, mImgId is the second entry's number, while the preview
                    // shows the first.
                    if ("000000".equals(uploadFileBean.getCode())) {
                        if (uploadFileBean.getData() != null && uploadFileBean.getData().size() > 0) {
                            for (int i = 0; i < uploadFileBean.getData().size(); i++) {
                                mImgs.add(uploadFileBean.getData().get(i).getUrl());
                                needSendData.add(uploadFileBean.getData().get(i));
                                mImgId = uploadFileBean.getData().get(i).getNo();
                            }

                            // A separate try keeps a preview failure from reaching the outer catch
                            // and its "数据解析异常" toast.
                            try {
                                if (uploadFileBean.getData().get(0).getUrl() != null) {

                                    if (uploadFileBean.getData().get(0).getUrl().toLowerCase().endsWith(".mp4") ||
                                            uploadFileBean.getData().get(0).getUrl().toLowerCase().endsWith(".ts")) {
                                        market_img_btn.setVisibility(View.VISIBLE);
                                    } else {
                                        market_img_btn.setVisibility(View.GONE);
                                    }
                                    // Glide is given the application context here, because this
                                    // callback runs after the request returns.
                                    GlideApp.
                                            with(getApplicationContext()).
                                            load(uploadFileBean.getData().get(0).getUrl()).
                                            centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                                            placeholder(R.drawable.loadimg).error(R.drawable.loadimg).
                                            into(market_imgs);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        showToast(uploadFileBean.getMsg() + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }

                // The dialog is dismissed after both success and error codes, because this step
                // follows the whole try block.
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                showToast("上传失败");
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }
        });
    }

    /**
     * 照相机权限
     */
    private boolean CameraPermission() {
        // Taking media needs both CAMERA and READ_EXTERNAL_STORAGE. When either is missing, both
        // are requested and false is returned, so the caller stops.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ) {

            //之前拒绝过相机权限时提示
            if (ActivityCompat.shouldShowRequestPermissionRationale(ReleaseMarketActivity.this,
                    Manifest.permission.CAMERA)) {
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest
                    .permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * SDCard读取权限
     */
    private boolean SDPermission() {
        // Returns true only when read access is already granted. Otherwise it starts the request
        // and returns false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. For the camera request, index 0 is CAMERA, so a
        // storage denial there gives no toast. A grant does nothing more, and the user has to tap
        // the preview again.
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                // 如果请求被拒绝，那么通常grantResults数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打开相机！！");
                }
                break;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打操作SDCard！！");
                }
                break;
            }
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible period is counted once.
        MobclickAgent.onPageStart("ReleaseMarketActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReleaseMarketActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed when the activity is destroyed so it does not stay attached to a
        // window that is gone.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    /**
     * One table row as built by getInputData: the trimmed price and weight text, the grade label,
     * and the shrimp type chosen by row position.
     */
    class DataBean {
        String price;
        String weight;
        String spec;
        String type;
    }
}
