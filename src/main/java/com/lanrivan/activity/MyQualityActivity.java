/*
 * Lists a store's qualification certificates and lets the user add up to six new images and
 * publish them. On creation it loads the existing certificates for the "id" intent extra into the
 * vertical MyAdapter list, and each delete tapped there is sent to the server by DeleteQuality.
 * New images come from the camera or the gallery through a bottom popup. Each one is compressed,
 * uploaded alone by uploadFile, and the returned entries pile up in needSendData, which the
 * horizontal AddImgAdapter shows. Tapping the bottom bar sends the numbers of those entries as one
 * comma-joined value. isSend keeps a publish or delete from starting while another is in flight,
 * and the path of a pending camera capture survives activity recreation through the saved instance
 * state.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.QualityListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.UploadFileBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.CompressPicture;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.hyphenate.easeui.model.EaseCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

/**
 * The inner adapters call back into this activity's fields and methods (cameraFile, fileName,
 * choiceImagePop, the permission checks), so they are non-static inner classes rather than
 * standalone types.
 */
public class MyQualityActivity extends BaseActivity {

    private static final String TAG = "MyQualityActivity";
    /**
     * Request codes that route onActivityResult and onRequestPermissionsResult; they only need to
     * differ from one another within this activity.
     */
    private static final int REQUEST_CODE_PHOTO = 1005;
    //相册选择
    private static final int REQUEST_CODE_IMAGE = 1006;
    private static final int REQUEST_CODE_CHOICE = 1008;//选择选项结果
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private RecyclerView myquality_addimg, myquality_img;
    private AddImgAdapter myAdapter;
    /**
     * Output file for a camera capture. fileName keeps its path as a String so it can be saved in
     * the instance state and read back in onActivityResult after a recreation.
     */
    private File cameraFile;
    private String fileName;
    private MyAdapter listAdapter;
    private List<String> list2 = new ArrayList<>();
    /**
     * A new popup is built on each choiceImagePop call, and the button handlers dismiss whichever
     * one this field holds at that time.
     */
    private PopupWindow popupWindow;
    /**
     * True while a publish or delete request is running. The callbacks of sendRelease,
     * DeleteQuality and getData reset it on both success and failure.
     */
    private boolean isSend = false;
    /**
     * Receives the URL of every uploaded entry, in upload order.
     */
    private List<String> mImgs = new ArrayList<>();
    private List<Integer> mImgsIds = new ArrayList<>();
    private LinearLayout addimg_lay;
    private RelativeLayout bottom_lay;
    private TextView img_num;
    /**
     * Gathers every entry returned by successful uploads. It is handed to AddImgAdapter as that
     * adapter's own list object, so a delete tapped in the adapter also removes the entry from
     * this list.
     */
    private List<UploadFileBean.DataBean> needSendData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        // Restores the pending camera path early, before any activity result can need it.
        // onRestoreInstanceState sets it again later from the same bundle.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");//拍照文件的本地路径
        }
        setContentView(R.layout.activity_myquality);
        baseView = findViewById(R.id.baseView);
        initView();
        // The store id from the launching intent picks whose certificates are listed; getData
        // sends it as storeId.
        String store = getIntent().getStringExtra("id");
        getData(store);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener((View v) -> {
            if (isCanClick(v)) {
                finish();
            }
        });

        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.myQualifi));
        myquality_addimg = findViewById(R.id.myquality_addimg);
        // The add strip scrolls horizontally, so uploaded thumbnails and the add cell sit in one
        // row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myquality_addimg.setLayoutManager(linearLayoutManager);
        // Starts with a null list, for which getItemCount reports a single cell: the add
        // placeholder.
        myAdapter = new AddImgAdapter(this, null);
        myquality_addimg.setAdapter(myAdapter);
        img_num = findViewById(R.id.img_num);
        addimg_lay = findViewById(R.id.addimg_lay);
        bottom_lay = findViewById(R.id.bottom_lay);


        myquality_img = findViewById(R.id.myquality_img);
        myquality_img.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty (getItemCount returns 0 for null) until getData supplies the server list.
        listAdapter = new MyAdapter(this, null);
        myquality_img.setAdapter(listAdapter);
        // MyAdapter calls this with the row's attachment id and then removes the row locally, so
        // the server delete runs after the row has already left the list.
        listAdapter.setDeleteListener(new DeleteListener() {
            @Override
            public void onItemDelete(String string) {
                DeleteQuality(string);
            }
        });

        // isSend is set before sendRelease runs, so further taps are ignored until a callback or
        // the empty-list branch clears it.
        bottom_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    if (!isSend) {
                        isSend = true;
                        sendRelease();//发布资质
                    }
                }
            }
        });
    }

    /**
     * 删除资质
     */
    private void DeleteQuality(String string) {
        // Skips the request while another publish or delete is in flight.
        if (isSend) {
            return;
        }
        isSend = true;
        MyUtils.ShowDialog(this, "加载中...");
        RequestParams params = new RequestParams("http://www.app-host.example/user/del-certificate");
        // The id comes from the tapped row's getAttachmentId.
        params.addQueryStringParameter("attachmentId", string);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson mGson = new Gson();
                try {
                    Result result1 = mGson.fromJson(result, Result.class);
                    // On the success code it posts an EventClick on the default EventBus so
                    // subscribers elsewhere get the change. Any other code shows the server
                    // message.
                    if ("000000".equals(result1.getCode())) {
                        showToast("删除成功");
                        EventBus.getDefault().post(new EventClick("修改资质"));
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isSend = false;
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }

            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                isSend = false;
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }
        });

    }

    /**
     * Requests only page 1 of the store's certificate list and replaces MyAdapter's data with it.
     */
    private void getData(String id) {
        MyUtils.ShowDialog(this, "加载中...");
        RequestParams params = new RequestParams("http://www.app-host.example/user/certificate/certificate-page-list?");
        params.addQueryStringParameter("storeId", id);
        params.addQueryStringParameter("pageNum", "1");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson mGson = new Gson();
                try {
                    Result result1 = mGson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        QualityListBean needBean = mGson.fromJson(result, QualityListBean.class);
                        // Each level of the parsed response is null-checked before the adapter
                        // list is replaced. A missing list leaves the current rows on screen.
                        if (needBean != null && needBean.getData() != null && needBean.getData().getList() != null ) {
                            listAdapter.setNewData(needBean.getData().getList());
                        // Six or more certificates hide both the add strip and the publish bar.
                        // For example, a list of 6 hides both, while 5 leaves them visible.
                        if (needBean.getData().getList().size() >= 6) {
                            addimg_lay.setVisibility(View.GONE);
                            bottom_lay.setVisibility(View.GONE);
                        }
                        }
                    } else if ("888888".equals(result1.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getData never sets isSend, but clearing it here still affects later publish and
                // delete taps.
                isSend = false;
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                isSend = false;
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }
        });
    }

    /**
     * Publishes only the numbers of the files uploadFile has already stored. No image data goes in
     * this request.
     */
    private void sendRelease() {
        MyUtils.ShowDialog(this, "加载中...");
        RequestParams params;
        params = new RequestParams("http://www.app-host.example/user/certificate/certificate-add");
        MyUtils.ShowDialog(this, "上传资料...");
        StringBuffer temp = new StringBuffer();
        // AddImgAdapter.getData never returns null; an empty list is returned instead. So the test
        // below comes down to the size.
        List<UploadFileBean.DataBean> nowData = myAdapter.getData();
        if (nowData != null && nowData.size() > 0) {
            for (int i = 0; i < nowData.size(); i++) {
                // Each number is followed by a comma, and the last comma is cut off below. For
                // example, numbers 11 and 12 build "11,12,", which is sent as "11,12". Because the
                // list is non-empty, at least one comma exists and length - 1 is never negative.
                temp.append(nowData.get(i).getNo() + ",");
            }
            int length = temp.length();
            params.addQueryStringParameter("files", temp.substring(0, length - 1));
            HttpUtils.postHttpRequest(params, new HttpCallback() {
                @Override
                public void onSucc(String result) {
                    Log.d(TAG, "result: " + result);
                    Gson mGson = new Gson();
                    try {
                        Result result1 = mGson.fromJson(result, Result.class);
                        if ("000000".equals(result1.getCode())) {
                            showToast("发布成功");
                            EventBus.getDefault().post(new EventClick("修改资质"));
                            // After a successful publish the screen closes, so its new-image list
                            // is not reused.
                            finish();
                        } else {
                            showToast("" + result1.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isSend = false;
                    if (MyUtils.Dialoging()) {
                        MyUtils.dissDialog();
                    }
                }

                @Override
                public void onfailed(String error) {
                    Log.d(TAG, "error: " + error);
                    isSend = false;
                    if (MyUtils.Dialoging()) {
                        MyUtils.dissDialog();
                    }
                }
            });
        } else {
            // With nothing uploaded no request is made. The flag and the dialog are cleared here
            // because no callback will run.
            showToast("请选择照片");
            isSend = false;
            MyUtils.dissDialog();
        }
    }


    /**
     * Sends one file as a multipart/form-data body under the field name "file". The response's
     * data list holds the stored entries with their URLs and numbers.
     */
    public void uploadFile(File file) {
        MyUtils.ShowDialog(this, "上传中...");
        RequestParams params;
        params = new RequestParams("http://www.app-host.example/sy/file/upload");
        List<KeyValue> list = new ArrayList<KeyValue>();
        list.add(new KeyValue("file", file));
        MultipartBody body = new MultipartBody(list, "UTF-8");
        body.setContentType("multipart/form-data");
        params.setRequestBody(body);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson mGson = new Gson();
                try {
                    UploadFileBean needBean = mGson.fromJson(result, UploadFileBean.class);
                    if ("000000".equals(needBean.getCode())) {
                        // Returned entries are appended, not substituted, so each upload adds to
                        // needSendData. The adapter then gets that same list object again.
                        if (needBean.getData() != null && needBean.getData().size() > 0) {
                            StringBuilder temp = new StringBuilder();
                            for (int i = 0; i < needBean.getData().size(); i++) {
                                mImgs.add(needBean.getData().get(i).getUrl());
                                needSendData.add(needBean.getData().get(i));
                            }
                            myAdapter.setNewData(needSendData);
                            // The counter shows the count out of six; for example, 3 entries give
                            // "(3/6)".
                            if (myAdapter.getData() != null) {
                                if (myAdapter.getData().size() == 6) {
                                    img_num.setText("(6/6)");
                                } else {
                                    img_num.setText("(" + myAdapter.getData().size() + "/6)");
                                }
                            }
                        }
                    } else {
                        showToast("" + needBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                // fileName is the path set when the camera was launched, or restored from the
                // saved state. The compressed result must exist before it is uploaded.
                File file = new CompressPicture().cutPicture(fileName);//进行压缩
                if (!file.exists()) {
                    showToast("文件出错");
                    return;
                }
                uploadFile(file);
                break;
            case REQUEST_CODE_IMAGE:
                // The picked content Uri is turned into a file path by EaseCompat.getPath, falling
                // back to the Uri's own path. If both are null, nothing is uploaded.
                if (data != null) {
                    Uri uri = data.getData();
                    String realFilePath = EaseCompat.getPath(this, uri);
                    if (realFilePath == null) {
                        realFilePath = uri.getPath();
                    }
                    if (realFilePath == null) {
                        showToast("文件出错");
                        return;
                    }
                    File file_1 = new CompressPicture().cutPicture(realFilePath);//进行压缩
                    if (!file_1.exists()) {
                        showToast("文件出错");
                        return;
                    }
                    uploadFile(file_1);
                }
                break;
            case REQUEST_CODE_CHOICE:
                // Only shows the returned "img_data" extra; nothing is stored or uploaded.
                if (data != null) {
                    String front_idCard = data.getStringExtra("img_data");
                    showToast("img_data:" + front_idCard);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //展示选择提示
    private void choiceImagePop(CameraListener cameraListener) {
        // The inflated view is the whole popup content, and each of its three buttons closes the
        // popup.
        View v = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View v) {
                // The camera or gallery action runs first; then the popup closes and the window
                // alpha returns to 1, undoing the 0.8 dim set when the popup opened.
                if (cameraListener != null) {
                    cameraListener.OnCamera();
                }
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        v.findViewById(R.id.choice_photo).setOnClickListener(new View.OnClickListener() {//选择相片
            @Override
            public void onClick(View v) {
                if (cameraListener != null) {
                    cameraListener.OnImgList();
                }
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        v.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The popup fills the window, is anchored bottom-left, and is focusable so it takes
        // touches until one of its buttons dismisses it.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window behind the popup. Each button handler restores the alpha to 1.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the camera target path so a recreation during the camera app does not lose it.
        outState.putString("fileName", fileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        fileName = state.getString("fileName");
    }

    /**
     * Returns true only when both the camera and the storage-read permissions are already granted.
     * Otherwise it requests both and returns false, and onRequestPermissionsResult does not
     * relaunch the camera, so the user taps again after granting.
     */
    private boolean CameraPermission() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
            // The rationale flag is true after an earlier refusal. The toast is shown and the
            // request still goes out.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//自定义的code
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true only when storage reading is already granted. Otherwise it requests that
     * permission and returns false, so the gallery is not opened on this tap.
     */
    private boolean SDPermission() {
        boolean isCanto = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            isCanto = true;
        }
        return isCanto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result is checked, which for the camera request is CAMERA. An
                // empty array, as after a cancelled dialog, counts as denied.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请允许打操作SDCard！！");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start and resume here are paired with the end and pause calls in
        // onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the image, delete icon and base layout of one cell in the add strip.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img, delete;
        private RelativeLayout item_fb_base;

        public MyViewHolder(View itemView, int i) {
            super(itemView);
            item_fb_base = itemView.findViewById(R.id.item_fb_base);
            img = itemView.findViewById(R.id.img);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Shows the uploaded images plus a trailing add cell until six are present. The activity is
     * held through a WeakReference, and binding stops once it has been collected.
     */
    private class AddImgAdapter extends RecyclerView.Adapter {
        private List<UploadFileBean.DataBean> mListData = new ArrayList<>();
        private WeakReference<MyQualityActivity> reference;

        public AddImgAdapter(MyQualityActivity conten, List<UploadFileBean.DataBean> list) {
            mListData = list;
            reference = new WeakReference<>(conten);
        }

        public void setNewData(List<UploadFileBean.DataBean> list) {
            // Keeps the caller's list object itself, so later changes go both ways between the
            // adapter and needSendData.
            this.mListData = list;
            notifyDataSetChanged();
        }

        /**
         * Never returns null, so callers can read the size straight away.
         */
        public List<UploadFileBean.DataBean> getData() {
            if (mListData != null) {
                return mListData;
            } else {
                return new ArrayList<>();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release_addimg, parent, false);
            return new MyQualityActivity.MyViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MyQualityActivity.MyViewHolder mHolder = (MyQualityActivity.MyViewHolder) holder;
            MyQualityActivity mActivity;
            if (reference.get() != null) {
                mActivity = reference.get();
            } else {
                return;
            }
            // Positions inside the list show a thumbnail and a delete button. The extra position
            // past the end shows the add placeholder with the delete button hidden.
            if (mListData != null && mListData.size() > 0 && position < mListData.size()) {
                GlideUtils.Load(mActivity.getApplicationContext(), mListData.get(position).getUrl(), mHolder.img);
                mHolder.delete.setVisibility(View.VISIBLE);
                mHolder.delete.setOnClickListener((View v) -> {
                    try {
                        // Removal edits the shared list, so the entry also leaves needSendData and
                        // will not be published.
                        mListData.remove(mListData.get(position));
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                mHolder.img.setImageResource(R.drawable.add_img);
                mHolder.delete.setVisibility(View.GONE);
                mHolder.img.setVisibility(View.VISIBLE);
            }
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastDoubleClick(mHolder.itemView)) {
                        int size = mListData == null ? 0 : mListData.size();
                        // The add cell is the one at index size. For example, with 2 images,
                        // tapping position 2 opens the chooser, while 0 or 1 opens the preview.
                        // The bound of 6 matches the six-image cap.
                        if (position < 6 && position == size) {
                            reference.get().choiceImagePop(new MyQualityActivity.CameraListener() {
                                @Override
                                public void OnCamera() {
                                    if (reference.get().CameraPermission()) {
                                        // A timestamped .jpg under the app's image folder becomes
                                        // the camera output. Its path is copied to fileName so
                                        // onActivityResult and the saved state can find it, and
                                        // the file is passed to the camera as a content Uri.
                                        reference.get().cameraFile = new File(MyUtils.getDownFileStorePath("/image/"), String.valueOf(System.currentTimeMillis()) + ".jpg");//拍照上传
                                        reference.get().fileName = reference.get().cameraFile.getPath();
                                        reference.get().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(MyQualityActivity.this, reference.get().cameraFile)), REQUEST_CODE_PHOTO);
                                    }
                                }

                                @Override
                                public void OnImgList() {
                                    if (reference.get().SDPermission()) {
                                        Intent intent;
                                        // Asks any app that can supply image content; the result
                                        // comes back as a Uri under REQUEST_CODE_IMAGE.
                                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("image/*");
                                        reference.get().startActivityForResult(intent, REQUEST_CODE_IMAGE);
                                    }
                                }
                            });
                        } else {//预览
                            // The preview receives every uploaded URL and the tapped index, so it
                            // opens on the tapped image and can page through the rest.
                            Intent intent = new Intent(MyQualityActivity.this, ShowImgVideoActivity.class);
                            ArrayList<String> imgs = new ArrayList<>();
                            for (int i = 0; i < mListData.size(); i++) {
                                imgs.add(mListData.get(i).getUrl());
                            }
                            intent.putExtra("urls", imgs);
                            intent.putExtra("index", position);
                            intent.putExtra("news_id", "htnxImg");
                            reference.get().startActivity(intent);
                        }
                    }
                }
            });

        }

        /**
         * The count is the number of images plus one for the add cell, except at exactly six,
         * where no add cell is shown. A null or empty list gives 1. For example, 0 gives 1, 4
         * gives 5, and 6 gives 6.
         */
        @Override
        public int getItemCount() {
            if (mListData != null && mListData.size() != 0) {
                if (mListData.size() == 6) {
                    return mListData.size();
                }
                return mListData.size() + 1;
            }
            return 1;
        }

    }

    /**
     * Lets the chooser popup hand back either the camera choice or the gallery choice without
     * knowing which adapter opened it.
     */
    public interface CameraListener {
        void OnCamera();

        void OnImgList();
    }

    /**
     * Shows the certificates already on the server, each with a tap-to-preview action and a delete
     * button.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<QualityListBean.DataBean.ListBean> moreList = new ArrayList<>();
        private DeleteListener deleteListener;

        public MyAdapter(Context context, List<QualityListBean.DataBean.ListBean> moreList) {
            this.context = context;
            this.moreList = moreList;
        }

        public void setNewData(List<QualityListBean.DataBean.ListBean> moreList) {
            this.moreList = moreList;
            notifyDataSetChanged();
        }

        public void setDeleteListener(DeleteListener deleteListener) {
            this.deleteListener = deleteListener;
        }

        @Override
        public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_quality_imgitem, parent, false);
            return new ChildHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ChildHolder mHolder = (ChildHolder) holder;
            // With a null or empty list getItemCount is 0, so in practice this branch always runs
            // when a row is bound.
            if (moreList != null && moreList.size() > 0) {
                QualityListBean.DataBean.ListBean bean = moreList.get(position);

                // Loads the certificate image center-cropped, cached on disk, with the same
                // loading drawable used as both the placeholder and the error image.
                GlideApp.with(context)
                        .load(bean.getFilePath())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.loadimg)
                        .error(R.drawable.loadimg)
                        .into(mHolder.quality_img);

                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastDoubleClick(mHolder.itemView)) {
                            Intent intent = new Intent(getBaseContext(), ShowImgVideoActivity.class);
                            ArrayList<String> imgs = new ArrayList<>();
                            // The preview gets every certificate path and the tapped index, in the
                            // same order as the list.
                            for (int i = 0; i < moreList.size(); i++) {
                                imgs.add(moreList.get(i).getFilePath());
                            }
                            intent.putExtra("urls", imgs);
                            intent.putExtra("index", position);
                            intent.putExtra("news_id", "htnxImg");
                            startActivity(intent);
                        }
                    }
                });
                mHolder.delete.setVisibility(View.VISIBLE);
                mHolder.delete.setOnClickListener((View v) -> {
                    try {
                        // The attachment id is read before the row is removed, while position
                        // still points at it.
                        if (deleteListener != null) {
                            deleteListener.onItemDelete(moreList.get(position).getAttachmentId());
                        }
                        moreList.remove(moreList.get(position));
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                });
            } else {
                mHolder.delete.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            }
            return 0;
        }

        /**
         * Each position is its own view type, so a holder is only reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

    }

    /**
     * Receives the attachment id of a certificate row whose delete button was tapped.
     */
    public interface DeleteListener {
        void onItemDelete(String string);
    }

    /**
     * Holds the certificate image and delete icon for one row of MyAdapter.
     */
    public static class ChildHolder extends RecyclerView.ViewHolder {
        private ImageView quality_img, delete;
        private RelativeLayout item_fb_base;

        public ChildHolder(View itemView) {
            super(itemView);
            quality_img = itemView.findViewById(R.id.quality_img);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
