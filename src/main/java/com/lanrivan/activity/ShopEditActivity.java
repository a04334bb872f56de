/*
 * Edits a shop's banner image, icon, name and remark text, then submits the changes to the server.
 * The shop id and the current header data come from the launching intent, and when header data is
 * present it fills the views. Tapping the icon or the banner opens a content picker. The chosen
 * image is compressed and uploaded, and the returned file record is kept in needSendData (banner)
 * or needSendData1 (icon) and shown in the matching view. The confirm button turns those records
 * into id lists and posts them with the trimmed name and remark; on success it posts an EventClick
 * and closes the screen.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.StorHeadBean;
import com.lanrivan.bean.UploadFileBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.CompressPicture;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.RoundAngleImageView;
import com.hyphenate.easeui.model.EaseCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

public class ShopEditActivity extends BaseActivity {


    private EditText fb_et;
    private ImageView addImg;
    private static final String TAG = "ShopEditActivity";
    /**
     * The request codes keep the two picker results apart: REQUEST_CODE_IMAGE carries a banner
     * pick (type 0) and REQUEST_CODE_IMAGE1 an icon pick (type 1).
     */
    private static final int REQUEST_CODE_IMAGE = 1006;
    /**
     * Permission request codes, matched again in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int REQUEST_CODE_IMAGE1 = 1007;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    /**
     * mImgs holds banner URLs and mImgs1 icon URLs from the last upload reply; uploadFile clears
     * each before adding, so each ends with only the last returned item.
     */
    private List<String> mImgs =new ArrayList<>();
    private List<String> mImgs1 =new ArrayList<>();
    /**
     * mImgsId and mImgsId1 are rebuilt from the upload records on every submit, and their toString
     * text is what the update request sends.
     */
    private List<Integer> mImgsId =new ArrayList<>();
    /**
     * Server records of the uploaded banner (needSendData) and icon (needSendData1); each stays
     * empty until an upload of that kind succeeds.
     */
    private List<UploadFileBean.DataBean> needSendData =new ArrayList<>();
    private List<Integer> mImgsId1 =new ArrayList<>();
    private List<UploadFileBean.DataBean> needSendData1 =new ArrayList<>();
    private RoundAngleImageView info_img;
    private EditText username;
    private String storId;
    /**
     * headData may be null, in which case no views are filled in.
     */
    private StorHeadBean.DataBean headData;
    private RelativeLayout info_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_shop_edit);
        baseView = findViewById(R.id.baseView);
        storId = getIntent().getStringExtra("id");
        headData= getIntent().getParcelableExtra("data");
        initView();
    }

    private void initView() {

        // Each click handler that calls isCanClick acts only when it returns true.
        findViewById(R.id.back).setOnClickListener(v -> {
            if(isCanClick(v)){
                finish();
            }

        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("店铺修改");
        TextView fb_no = (TextView) findViewById(R.id.fb_no);
        fb_et = (EditText) findViewById(R.id.fb_et);
        fb_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter reads the whole field length, not the change counts, so a
                // 37-character remark shows 37/200; it only displays the length.
                int lenth  = fb_et.getText().length();
                fb_no.setText(lenth+"/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        info_img = (RoundAngleImageView) findViewById(R.id.info_img);
        info_username = (RelativeLayout) findViewById(R.id.info_username);
        username = (EditText) findViewById(R.id.username);
        // Both the icon and the name row open the icon picker (type 1), and unlike the banner and
        // back buttons they skip the isCanClick check.
        info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImgs(1);
            }
        });
        info_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImgs(1);
            }
        });
        addImg = (ImageView) findViewById(R.id.img);
        addImg.setOnClickListener(v -> {
            if(isCanClick(v)){
                uploadImgs(0);
            }

        });

        findViewById(R.id.fb_ok).setOnClickListener(v -> {
            if(isCanClick(v)){
                // Only a completely empty remark blocks submission here: the length is checked
                // before trimming, so a remark of spaces passes.
                if(fb_et.getText().toString().length()==0){
                    showToast("请输入内容");
                    return;
                }
                sendRelease();
            }

        });
        // Fill the views only when header data was passed in.
        if(headData!=null){
            setData();
        }
    }

    private void setData() {
        // Shows the existing server images, but needSendData and needSendData1 stay empty until a
        // new image is uploaded, so a submit without picking sends empty id lists.
        GlideUtils.loadImg(this,headData.getIco(),info_img);
        GlideUtils.loadImg(this,headData.getStoreBanner(),addImg);
        fb_et.setText(headData.getRemark());
        username.setText(headData.getStoreName());
    }

    /**
     * type 1 picks the shop icon and any other value the banner. The picker opens only if
     * read-storage permission is already granted; otherwise SDPermission requests it and the user
     * must tap again after granting.
     */
    private void uploadImgs(int type){
        if(SDPermission()){
            Intent intentalbum = new Intent(Intent.ACTION_GET_CONTENT);
            intentalbum.setType("image/*");
            if(type==1){
                startActivityForResult(intentalbum, REQUEST_CODE_IMAGE1);
            }else {
                startActivityForResult(intentalbum, REQUEST_CODE_IMAGE);
            }

        }
    }



    /**
     * 检查相机权限
     *
     */
    private boolean CameraPermission() {
        // Returns true only when both camera and read-storage are granted; otherwise it requests
        // both under CAMERA_PERMISSIONS_REQUEST_CODE and returns false, and the answer arrives
        // later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
            return false;
        }
    }

    /**
     * 检查读sd卡权限
     *
     */
    private boolean SDPermission() {
        // Returns true at once when read-storage is granted. Otherwise it starts an asynchronous
        // request and returns false, so callers must not go on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            return false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A grant does nothing more and a denial shows a
        // toast, so the action that asked for the permission is not resumed.
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打开相机！！");
                }

                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE://读存储权限

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打操作SDCard！！");
                }
                break;
            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results without a data URI, such as a cancelled picker, are ignored; resultCode is not
        // checked, only the presence of data.
        if (data != null && data.getData() != null) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE://相册
                    Uri selectedImage = data.getData();
                    // Resolves the content URI to a file path. If that fails it falls back to the
                    // URI's own path, and it gives up only when both are null.
                    String path = EaseCompat.getPath(this, selectedImage);
                    if (path == null) {
                        path = selectedImage.getPath();
                    }
                    if (path == null) {
                        showToast("文件出错");
                        return;
                    }
                    // The picture is compressed into a new File before upload; if that file was
                    // not written, nothing is uploaded.
                    File file = new CompressPicture().cutPicture(path);

                    if (!file.exists()) {
                        showToast("文件出错");
                        return;
                    }
                    // Type 0 sends the server reply into the banner lists.
                    uploadFile(file,0);


                    break;
                case REQUEST_CODE_IMAGE1://相册
                    Uri selectedImage1 = data.getData();
                    String path1 = EaseCompat.getPath(this, selectedImage1);
                    if (path1 == null) {
                        path1 = selectedImage1.getPath();
                    }
                    if (path1 == null) {
                        showToast("文件出错");
                        return;
                    }
                    File file1 = new CompressPicture().cutPicture(path1);

                    if (!file1.exists()) {
                        showToast("文件出错");
                        return;
                    }
                    // Type 1 sends the server reply into the icon lists.
                    uploadFile(file1,1);

                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }




    //上传文件
    public void uploadFile(File file,int type) {
        // Shows a progress dialog that every callback branch dismisses: after a parsed reply,
        // after a parse exception, or after a failure.
        MyUtils.ShowDialog(this,"上传中，请稍等...");
        RequestParams params = new RequestParams("https://www.shop-api.example/sy/file/upload");


        List<KeyValue> keyValueList = new ArrayList<KeyValue>();
        // The image goes as a single multipart part named file.
        keyValueList.add(new KeyValue("file", file));
        MultipartBody body = new MultipartBody(keyValueList, "UTF-8");

        body.setContentType("multipart/form-data");
        params.setRequestBody(body);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                UploadFileBean uploadFileBean;
                Gson gson = new Gson();
                try{
                    uploadFileBean = gson.fromJson(result, UploadFileBean.class);
                    // Only a response code equal to the success string is accepted; any other code
                    // shows the server's message.
                    if("000000".equals(uploadFileBean.getCode())) {
                        if(uploadFileBean.getData()!=null && uploadFileBean.getData().size()>0){
                            // The lists are cleared inside the loop, so after a reply with three
                            // items only the third URL and record remain; type selects the icon
                            // (1) or banner lists.
                            for(int i=0;i< uploadFileBean.getData().size();i++){
                                if(type==1){
                                    mImgs1.clear();
                                    needSendData1.clear();
                                    mImgs1.add(uploadFileBean.getData().get(i).getUrl());
                                    needSendData1.add(uploadFileBean.getData().get(i));
                                }else {
                                    mImgs.clear();
                                    needSendData.clear();
                                    mImgs.add(uploadFileBean.getData().get(i).getUrl());
                                    needSendData.add(uploadFileBean.getData().get(i));
                                }
                            }
                            if(type==1){
                                // Displays the kept URL in the view that matches the type.
                                setImg(mImgs1,1);
                            }else {
                                setImg(mImgs,0);
                            }

                        }
                    }else {
                        showToast(""+uploadFileBean.getMsg());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
                if(MyUtils.Dialoging()){
                    MyUtils.dissDialog();
                }

            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                showToast("上传失败");
                if(MyUtils.Dialoging()){
                    MyUtils.dissDialog();
                }
            }
        });
    }

    /**
     * Loads only the first URL, into the icon view for type 1 or the banner view otherwise; a null
     * or empty list leaves the view unchanged.
     */
    private void setImg(List<String> srcUrls, int type) {
        if(srcUrls !=null && srcUrls.size()>0){

            if(type==1){
                GlideUtils.Load(this,srcUrls.get(0), info_img);

            }else {
                GlideUtils.Load(this,srcUrls.get(0), addImg);
            }
        }
    }

    /**
     * Clears the ids from any earlier submit, then collects getNo from each kept record, so
     * repeated submits do not pile up ids.
     */
    private void sendRelease() {
        MyUtils.ShowDialog(this,"上传中，请稍等...");
        if(mImgsId.size()>0){
            mImgsId.clear();
        }
        for(int i=0;i<needSendData.size();i++){
            mImgsId.add(needSendData.get(i).getNo());
        }
        if(mImgsId1.size()>0){
            mImgsId1.clear();
        }
        for(int i=0;i<needSendData1.size();i++){
            mImgsId1.add(needSendData1.get(i).getNo());
        }

        String apa = fb_et.getText().toString().trim();
if("".equals(apa)){
    showToast("请输入内容");
}

        RequestParams params = new RequestParams("https://www.shop-api.example/user/store/store-update-remark");
        // The id lists are sent as List.toString text: one banner record numbered 12 gives [12],
        // and no upload gives [].
        params.addQueryStringParameter("storeBanner",mImgsId.toString());
        params.addQueryStringParameter("icoNo",mImgsId1.toString());
        params.addQueryStringParameter("storeId",storId);
        // The remark and name are trimmed before sending, so leading and trailing spaces never
        // reach the server.
        params.addQueryStringParameter("remark",fb_et.getText().toString().trim());
        params.addQueryStringParameter("storeName",username.getText().toString().trim());


        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Result resultData;
                Gson gson = new Gson();
                try{
                    resultData = gson.fromJson(result, Result.class);
                    // On success it posts EventClick for subscribers elsewhere, then closes this
                    // screen; the dialog is dismissed afterwards.
                    if("000000".equals(resultData.getCode())) {

                        showToast("修改成功");
                        EventBus.getDefault().post(new EventClick("修改店铺"));
                        finish();
                    }else {
                        showToast("" +resultData.getMsg());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                if(MyUtils.Dialoging()){
                    MyUtils.dissDialog();
                }


            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                showToast("提交失败");
                if(MyUtils.Dialoging()){
                    MyUtils.dissDialog();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so the analytics agent records the
        // time spent on this screen under the given page name.
        MobclickAgent.onPageStart("FeedBackActivity"); //统计页面("MainScreen"为页面名称，可自定义)
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedBackActivity"); //保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息.
        MobclickAgent.onPause(this);
    }
}
