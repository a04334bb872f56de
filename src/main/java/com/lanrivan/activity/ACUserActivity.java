/*
 * Collects the name, ID number and certificate photos for a personal (ac_type 0) or enterprise
 * (ac_type 1) verification and submits them. Each image slot opens a bottom chooser. The camera or
 * gallery result arrives in onActivityResult, is compressed and uploaded, and the returned file
 * number is stored for the slot noted in selectImg before the chooser opened. sendRelease sends
 * the name, ID number and those numbers as query parameters, and on success opens
 * ACResultActivity. When a record arrives in the "data" extra, the screen instead shows it
 * read-only with its stored images and no submit bar.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.AcStatusBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.UploadFileBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.CompressPicture;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.utils.PhotoBitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

/**
 * 个人/企业开户认证
 */

public class ACUserActivity extends BaseActivity {
    private static final String TAG = ACUserActivity.class.getSimpleName();
    private PopupWindow popupWindow;
    private int ac_type;
    /**
     * callBackView is the slot that the next uploaded image is drawn into; it is chosen on click
     * and rebuilt from selectImg after a restore, because views cannot be saved in a Bundle.
     */
    private ImageView ac_img, ac_img2, ac_img3, callBackView;
    private TextView ac_name_et, ac_name_et2;
    /**
     * Path of the photo the camera is asked to write. It is kept in a field and in saved state
     * because the camera result carries no path of its own.
     */
    private String fileName;
    /**
     * These request codes route the two pick results in onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO = 1005;
    private static final int REQUEST_CODE_IMAGE = 1006;
    private static final int CUTBACK = 1008;
    private File cameraFile;
    private AcStatusBean.DataBean dataBean;

    /**
     * Server file numbers for the three slots; 0 means nothing was uploaded for that slot, and
     * sendRelease then leaves out that parameter.
     */
    private int acImg1, acImg2, acImg3;
    /**
     * 1, 2 or 3 names the slot being filled, 0 means none; it is saved across recreation so a late
     * result still lands in the right slot.
     */
    private int selectImg = 0;

    /**
     * Codes that onRequestPermissionsResult uses to tell the two permission requests apart.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    /**
     * These three lists grow with every successful upload, including repeats for the same slot;
     * only the per-slot acImg fields feed the submission.
     */
    private List<String> mImgs = new ArrayList<>();
    private List<Integer> mImgsId = new ArrayList<>();
    private List<UploadFileBean.DataBean> needSendData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.theme_bg), 1);
        // Restores the camera target path early, before the result callback can read it.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_ac_user);
        baseView = findViewById(R.id.baseView);
        ac_type = getIntent().getIntExtra("ac_type", 0);
        // A non-null record switches the screen into read-only display mode further down in
        // initView.
        dataBean = getIntent().getParcelableExtra("data");
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view)) {
                finish();
            }
        });

        TextView title = findViewById(R.id.title);
        TextView ac_name = findViewById(R.id.ac_name);
        TextView ac_name2 = findViewById(R.id.ac_name2);
        ac_name_et = findViewById(R.id.ac_name_et);
        ac_name_et2 = findViewById(R.id.ac_name_et2);
        TextView ac_img_tv = findViewById(R.id.ac_img_tv);
        TextView ac_img_tv2 = findViewById(R.id.ac_img_tv2);
        TextView ac_img_tv3 = findViewById(R.id.ac_img_tv3);
        ac_img = findViewById(R.id.ac_img);
        ac_img2 = findViewById(R.id.ac_img2);
        ac_img3 = findViewById(R.id.ac_img3);

        // Personal mode keeps the layout's default labels and all three slots. Enterprise mode
        // relabels the first two slots and hides the ID field and the third slot, so only name,
        // front and reverse are sent.
        if (ac_type == 0) {
            title.setText(getResources().getString(R.string.ac_user));
        } else if (ac_type == 1) {
            title.setText(getResources().getString(R.string.ac_enterprise));
            ac_name.setText(getResources().getString(R.string.enterprise_name));
            ac_img_tv.setText(getResources().getString(R.string.enterprise_id));
            ac_img_tv2.setText(getResources().getString(R.string.bank_ic));
            ac_name2.setVisibility(View.GONE);
            ac_name_et2.setVisibility(View.GONE);
            ac_img_tv3.setVisibility(View.GONE);
            ac_img3.setVisibility(View.GONE);
        }
        ac_img.setOnClickListener(view -> {
            if (isCanClick(view)) {
                uploadImgs();
                // Set after the chooser is shown; the image only comes back later through
                // onActivityResult, so uploadFile reads these values after they are set.
                callBackView = ac_img;
                selectImg = 1;
            }
        });
        ac_img2.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                uploadImgs();
                callBackView = ac_img2;
                selectImg = 2;
            }
        });
        ac_img3.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                uploadImgs();
                callBackView = ac_img3;
                selectImg = 3;
            }
        });

        findViewById(R.id.bottom_lay).setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                sendRelease();
            }
        });
        // Display mode: the submit bar is hidden and the text fields keep their content but take
        // no typing, because setKeyListener(null) removes key input.
        if (dataBean != null) {
            findViewById(R.id.bottom_lay).setVisibility(View.GONE);
            ac_name_et.setKeyListener(null);
            ac_name_et2.setKeyListener(null);
            ac_name_et.setText(dataBean.getName());
            ac_name_et2.setText(dataBean.getIdCard());
            List<ImageView> H_mList = new ArrayList<>();
            H_mList.add(ac_img);
            H_mList.add(ac_img2);
            H_mList.add(ac_img3);
            // Draws at most as many certificates as there are slots: sendLength is min(3, list
            // size). With two certificates, ac_img and ac_img2 are filled and ac_img3 keeps its
            // default.
            int sendLength = H_mList.size();
            List<AcStatusBean.DataBean.CertificateListsBean> certificateLists = dataBean.getCertificateLists();
            if (certificateLists != null && certificateLists.size() > 0) {
                if (certificateLists.size() < H_mList.size()) {
                    sendLength = certificateLists.size();
                }
                for (int i = 0; i < sendLength; i++) {
                    GlideUtils.loadImg(this, certificateLists.get(i).getFilePath(), H_mList.get(i));
                }
            }
        }
    }

    /**
     * Only opens the chooser. The chosen action launches the camera or the gallery, and the picked
     * image returns asynchronously in onActivityResult.
     */
    private void uploadImgs() {
        choiceImagePop(new CameraListener() {
            @Override
            public void OnCamera() {
                if (CameraPermission()) {
                    // The photo is named by the current time in milliseconds inside the app's
                    // image folder. The file is passed to the camera through a content URI from
                    // EaseCompat.getUriForFile.
                    cameraFile = new File(MyUtils.getDownFileStorePath("/image/"), System.currentTimeMillis() + ".jpg");
                    fileName = cameraFile.getPath();
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(ACUserActivity.this, cameraFile)), REQUEST_CODE_PHOTO);
                }
            }

            @Override
            public void OnImgList() {
                if (SDPermission()) {
                    Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                    getAlbum.setType("image/*");
                    startActivityForResult(getAlbum, REQUEST_CODE_IMAGE);
                }
            }
        });

    }

    /**
     * Returns true only when both camera and storage read are granted. Otherwise it requests both
     * and returns false, so the capture does not start and the user must tap again after granting.
     */
    private boolean CameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The rationale check looks at the camera permission only; it just shows a toast
            // before the request is made anyway.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // 已经拒绝过一次
                showToast("您已经拒绝过一次");
            }
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//自定义的code
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same pattern as CameraPermission for the gallery path: when storage read is missing it
     * requests it, returns false, and the pick must be retried.
     */
    private boolean SDPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);//自定义的code
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result is checked, which for the camera request is the CAMERA
                // entry. Nothing is relaunched here; a grant only lets the next tap proceed.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请允许打操作SDCard！！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback from the chooser to the caller: one method for taking a photo, one for picking from
     * the gallery.
     */
    public interface CameraListener {
        void OnCamera();

        void OnImgList();
    }

    /**
     * Shows a full-screen chooser at the bottom-left corner and dims the activity window to 0.8
     * alpha while it is open. Each button dismisses it and restores alpha 1.0; the two action
     * buttons first call the listener.
     */
    private void choiceImagePop(final CameraListener cameraListener) {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        popupWindow_view.setFocusable(true);
        popupWindow_view.setFocusableInTouchMode(true);
        popupWindow_view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraListener != null) {
                    cameraListener.OnCamera();
                }
                // popupWindow is read when the click happens, by which time the assignment below
                // has run.
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                ACUserActivity.this.getWindow().setAttributes(lp);
            }
        });
        popupWindow_view.findViewById(R.id.choice_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraListener != null) {
                    cameraListener.OnImgList();
                }
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                ACUserActivity.this.getWindow().setAttributes(lp);
            }
        });
        popupWindow_view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                ACUserActivity.this.getWindow().setAttributes(lp);
            }
        });
        //创建并显示popWindow
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popupWindow_view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Stores the camera path and slot number so a result that arrives after the activity is
     * recreated can still be processed and shown.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("fileName", fileName);
        outState.putInt("selectImg", selectImg);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileName = savedInstanceState.getString("fileName");
        selectImg = savedInstanceState.getInt("selectImg", 0);
        // Maps the restored slot number back to its view, for example 2 gives ac_img2; any other
        // value gives null, and uploadFile then skips drawing the image.
        callBackView = selectImg == 1 ? ac_img : selectImg == 2 ? ac_img2 : selectImg == 3 ? ac_img3 : null;
    }

    /**
     * resultCode is not examined; each branch instead checks whether usable image data or a file
     * exists before uploading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                // Corrects the rotation of the captured photo at fileName. A null return skips the
                // upload; otherwise the file is compressed and uploaded only if the compressed
                // copy exists.
                String picturePath = PhotoBitmapUtils.amendRotatePhoto(fileName, ACUserActivity.this);
                if (picturePath != null) {
                    File file = new CompressPicture().cutPicture(fileName);
                    if (!file.exists()) {
                        showToast("文件出错");
                        return;
                    }
                    uploadFile(file);
                }
                break;
            case REQUEST_CODE_IMAGE:
                if (data != null) {
                    Uri uri = data.getData();
                    // Resolves the gallery URI to a file path through EaseCompat and falls back to
                    // the URI's own path. A null result ends the method with a toast before the
                    // super call.
                    String selectedImage = EaseCompat.getPath(this, uri);
                    String file = (selectedImage != null) ? selectedImage : uri.getPath();
                    if (file == null) {
                        showToast("文件出错");
                        return;
                    }
                    File cutFile = new CompressPicture().cutPicture(file);
                    if (cutFile.exists()){
                        uploadFile(cutFile);
                    }else {
                        showToast("文件出错");
                        return;
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a progress dialog and posts the file as multipart form data under the field name
     * "file". The dialog is closed on success, on a parse failure (the dismiss follows the catch)
     * and on a network failure.
     */
    public void uploadFile(File file) {
        MyUtils.ShowDialog(this, "上传中，请稍等...");
        RequestParams params = new RequestParams("https://www.upload-host.example/sy/file/upload");

        List<KeyValue> keyValueList = new ArrayList<KeyValue>();
        keyValueList.add(new KeyValue("file", file));
        MultipartBody body = new MultipartBody(keyValueList, "UTF-8"); //传参的编码
        body.setContentType("multipart/form-data");
        params.setRequestBody(body);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    UploadFileBean imgBean = gson.fromJson(result, UploadFileBean.class);
                    // Only the code string in this check is handled as success; any other code
                    // shows the server's message.
                    if ("000000".equals(imgBean.getCode())) {
                        if (imgBean.getData() != null && imgBean.getData().size() > 0) {
                            // Every returned item is recorded and drawn. If several come back, the
                            // last one's number is what ends up stored for the slot.
                            for (int i = 0; i < imgBean.getData().size(); i++) {
                                mImgs.add(imgBean.getData().get(i).getUrl());
                                mImgsId.add(imgBean.getData().get(i).getNo());
                                needSendData.add(imgBean.getData().get(i));
                                if (callBackView != null) {
                                    GlideUtils.loadImg(ACUserActivity.this, imgBean.getData().get(i).getUrl(), callBackView);
                                }
                                if (selectImg == 1){
                                    acImg1 = imgBean.getData().get(i).getNo();
                                }else if (selectImg == 2){
                                    acImg2 = imgBean.getData().get(i).getNo();
                                }else if (selectImg == 3){
                                    acImg3 = imgBean.getData().get(i).getNo();
                                }

                            }
                        }
                    } else {
                        showToast("" + imgBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String errorResult) {
                Log.d(TAG, "error: " + errorResult);
                showToast("上传失败");
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * Checks the input before sending: a non-empty name is always required, and a non-empty ID
     * number only in personal mode. Images are optional, since zero slots are left out.
     */
    private void sendRelease() {
        if ("".equals(ac_name_et.getText().toString().trim())) {
            showToast("请输入名字");
            return;
        }
        if (ac_type == 0) {
            if ("".equals(ac_name_et2.getText().toString().trim())) {
                showToast("请输入身份证号");
                return;
            }
        }
        MyUtils.ShowDialog(this, "上传中，请稍等...");
        RequestParams params = new RequestParams(HTTP_URL.ACUSER);
        // The server type is one more than ac_type: personal (0) sends "1" and enterprise (1)
        // sends "2".
        params.addQueryStringParameter("type",""+(ac_type+1));
        if (acImg1 != 0){
            params.addQueryStringParameter("frontId",""+acImg1);
        }
        if (acImg2 != 0){
            params.addQueryStringParameter("reverseId",""+acImg2);
        }
        params.addQueryStringParameter("name",ac_name_et.getText().toString().trim());
        // Third-slot and ID-number parameters are sent only in personal mode, which matches the
        // fields hidden for enterprises in initView.
        if (ac_type == 0) {
            if (acImg3 != 0){
                params.addQueryStringParameter("personalId",""+acImg3);
            }
            params.addQueryStringParameter("idCard",ac_name_et2.getText().toString().trim());
        }


        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result disBean = gson.fromJson(result, Result.class);
                    if ("000000".equals(disBean.getCode())) {

                        // Broadcasts "userInfo" so subscribers can refresh. The result screen then
                        // gets a mode-specific title and a fixed notice but no ac_type extra, and
                        // its button label is chosen from that title.
                        EventBus.getDefault().post(new EventClick("userInfo"));
                        Intent intent= new Intent(ACUserActivity.this, ACResultActivity.class);
                        if (ac_type==0) {
                            intent.putExtra("title", "提交成功");
                        }else{
                            intent.putExtra("title", "开户预申请成功");
                        }
                        intent.putExtra("data", "我们将在3个工作日内进行审核，请等待审核结果通知");
                        startActivity(intent);
                        // Finishing here removes the form from the back stack, so Back from the
                        // result screen does not return to it.
                        finish();
                    } else {
                        showToast("" + disBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is closed whatever the response code or parse outcome. On network
                // failure the onfailed branch only logs and closes the dialog, with no toast.
                MyUtils.dissDialog();
            }
            @Override
            public void onfailed(String errorResult) {
                Log.d(TAG, "error: " + errorResult);
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * While the progress dialog is showing, Back only dismisses the dialog and the event is
     * consumed, so the screen stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && MyUtils.Dialoging()) {
            MyUtils.dissDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismisses a chooser that is still showing when the activity is destroyed and drops the
     * reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the analytics record for this screen by
        // its visibility.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
