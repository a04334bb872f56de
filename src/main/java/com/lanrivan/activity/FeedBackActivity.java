/*
 * Runs the feedback screen, where the user types a message and attaches up to six images before
 * submitting. Each image from the camera or the gallery is compressed and uploaded at once. The
 * returned entries collect in needSendData, and the grid adapter shows that same list instance.
 * When the user submits, the text and the numbers of the images still in the grid go to the
 * feedback endpoint. The camera output path survives activity recreation through the saved
 * instance state, so the photo result can still find its file.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

public class FeedBackActivity extends BaseActivity {

    private EditText fb_et;

    private MyAdapter myAdapter;

    private static final String TAG = FeedBackActivity.class.getSimpleName();
    /**
     * The two permission codes route answers in onRequestPermissionsResult; the other codes route
     * results in onActivityResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int REQUEST_CODE_IMAGE = 1006;
    private static final int REQUEST_CODE_PHOTO = 1005;
    private static final int REQUEST_CODE_CHOICE = 1008;

    private PopupWindow popupWindow;
    private List<String> mImgs = new ArrayList<>();//已上传图片的地址
    /**
     * Rebuilt from scratch on each submit, so it only ever holds the numbers of the images
     * currently shown in the grid.
     */
    private List<Integer> mImgsId = new ArrayList<>();
    /**
     * Every successful upload appends here, and the adapter receives this exact list, so a delete
     * tap in the grid removes the entry from this list too.
     */
    private List<UploadFileBean.DataBean> needSendData = new ArrayList<>();
    /**
     * cameraFile is only set while launching the camera; the photo result reads fileName, because
     * that is the value kept in the saved state.
     */
    File cameraFile;
    String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        // Restored before the layout is built, so a camera result delivered to a recreated
        // activity still knows where the photo was written.
        if (savedInstanceState != null) fileName = savedInstanceState.getString("fileName");
        setContentView(R.layout.activity_feedback);
        // baseView is declared in BaseActivity, not here; it is assigned from this layout.
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) finish();
        });
        ((TextView) findViewById(R.id.title)).setText("意见反馈");
        TextView fb_no = findViewById(R.id.fb_no);
        fb_et = findViewById(R.id.fb_et);
        fb_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter reads the field's full length, so a 12-character text shows
                // "12/500"; only the label changes, and nothing here rejects longer input.
                fb_no.setText((fb_et.getText().length() + "/500"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RecyclerView fb_list = findViewById(R.id.fb_list);
        // Three columns, so the six-image maximum fills exactly two rows.
        fb_list.setLayoutManager(new GridLayoutManager(this, 3));
        // Starting with a null list makes getItemCount return 1, which shows just the add tile.
        myAdapter = new MyAdapter(this, null);
        fb_list.setAdapter(myAdapter);
        findViewById(R.id.fb_ok).setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                // Only an empty string is caught here; whitespace-only text passes, and
                // sendRelease trims it before sending.
                if (fb_et.getText().toString().length() == 0) {
                    showToast("请输入内容");
                    return;
                }
                sendRelease();
            }
        });
    }

    /**
     * Opens the system content picker filtered to images, without any permission check; the choice
     * comes back under REQUEST_CODE_IMAGE.
     */
    private void uploadImgs() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Gallery and camera results both end in the same steps: compress with cutPicture, check
        // that the file exists, then upload it.
        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                if (data != null) {
                    Uri uri = data.getData();
                    // EaseCompat resolves the content URI to a file path; when it cannot, the raw
                    // URI path is the fallback, and a null from both stops with a toast.
                    String path = EaseCompat.getPath(FeedBackActivity.this, uri);
                    if (path == null) {
                        path = uri.getPath();
                    }
                    if (path == null) {
                        showToast("文件出错");
                        return;
                    }
                    CompressPicture compressPicture = new CompressPicture();
                    File file = compressPicture.cutPicture(path);
                    if (!file.exists()) {
                        showToast("文件出错");
                        return;
                    }
                    uploadFile(file);
                }
                break;
            case REQUEST_CODE_PHOTO:
                CompressPicture compressPicture = new CompressPicture();
                // Uses fileName rather than cameraFile, because only fileName is kept in the saved
                // state across recreation.
                File file = compressPicture.cutPicture(fileName);
                if (!file.exists()) {
                    showToast("文件出错");
                    return;
                }
                uploadFile(file);
                break;
            case REQUEST_CODE_CHOICE:
                if (data != null)
                    showToast("img_data:" + data.getStringExtra("img_data"));
                break;
        }
        // Forwarded to the superclass after local handling, except on the early returns taken when
        // a file is missing.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the file as one multipart field named "file". On the success code, each returned entry
     * adds its URL to mImgs and the entry itself to needSendData. The progress dialog is closed on
     * success, server error, parse failure and network failure alike.
     */
    public void uploadFile(File file) {
        MyUtils.ShowDialog(FeedBackActivity.this, "上传中，请稍等...");
        RequestParams params = new RequestParams("http://api.example/sy/file/upload");
        List<KeyValue> keyValueList = new ArrayList<>();
        keyValueList.add(new KeyValue("file", file));
        MultipartBody body = new MultipartBody(keyValueList, "UTF-8");
        body.setContentType("multipart/form-data");
        params.setRequestBody(body);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    UploadFileBean uploadFileBean = gson.fromJson(result, UploadFileBean.class);
                    // "000000" is the success code this class checks for both the upload and the
                    // feedback responses.
                    if ("000000".equals(uploadFileBean.getCode())) {
                        if (uploadFileBean.getData() != null && uploadFileBean.getData().size() > 0) {
                            for (int i = 0; i < uploadFileBean.getData().size(); i++) {
                                mImgs.add(uploadFileBean.getData().get(i).getUrl());
                                needSendData.add(uploadFileBean.getData().get(i));
                            }
                            // The same list instance is passed on every upload, so the adapter and
                            // this activity keep sharing one list.
                            myAdapter.setNewData(needSendData);
                        }
                    } else {
                        showToast("" + uploadFileBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                showToast("上传失败");
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * Reads the adapter's current list rather than needSendData, so images deleted from the grid
     * are left out. For example, entries numbered 12 and 15 become the list [12, 15].
     */
    private void sendRelease() {
        MyUtils.ShowDialog(FeedBackActivity.this, "上传中，请稍等...");
        List<UploadFileBean.DataBean> needData = myAdapter.getData();
        mImgsId.clear();
        if (needData != null && needData.size() > 0) {
            for (int i = 0; i < needData.size(); i++)
                mImgsId.add(Integer.valueOf(needData.get(i).getNo()));
        }
        if ("".equals(fb_et.getText().toString().trim())) showToast("请输入内容");
        RequestParams requestParams = new RequestParams("http://api.example/sy/feedback");
        // List.toString sends the numbers as text such as "[12, 15]", or "[]" when no image is
        // attached.
        requestParams.addQueryStringParameter("fileCodes", mImgsId.toString());
        requestParams.addQueryStringParameter("content", fb_et.getText().toString().trim());
        HttpUtils.postHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result uploadFileBean = gson.fromJson(result, Result.class);
                    // Finishing closes the screen only on the success code; any other code leaves
                    // the user on the form with the server message.
                    if ("000000".equals(uploadFileBean.getCode())) {
                        showToast("发布成功");
                        finish();
                    } else {
                        showToast("" + uploadFileBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * Holds the views of one grid tile: the image, and the delete icon that is shown only on
     * uploaded images.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_fb_base;
        private ImageView img;
        private ImageView delete;

        public MyViewHolder(View buyView, int ViewType) {
            super(buyView);
            item_fb_base = buyView.findViewById(R.id.item_fb_base);
            img = buyView.findViewById(R.id.img);
            delete = buyView.findViewById(R.id.delete);
        }
    }

    /**
     * Inner (non-static) class, so it can also reach FeedBackActivity.this directly. The activity
     * is still read through the weak reference for most calls.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private List<UploadFileBean.DataBean> mListData;
        WeakReference<FeedBackActivity> reference;

        public MyAdapter(FeedBackActivity context, List<UploadFileBean.DataBean> listData) {
            this.mListData = listData;
            reference = new WeakReference<>(context);
        }

        /**
         * Stores the given list by reference and redraws every tile, so later changes by either
         * side are seen by both.
         */
        public void setNewData(List<UploadFileBean.DataBean> listData) {
            this.mListData = listData;
            notifyDataSetChanged();
        }

        /**
         * Returns the live list when one is set, so callers that change it change the grid's data;
         * with no list it returns a new empty list.
         */
        public List<UploadFileBean.DataBean> getData() {
            if (mListData == null) {
                return new ArrayList<>();
            } else {
                return mListData;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_release_addimg, viewGroup, false), i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            // Binding stops if the activity has already been collected.
            if (reference.get() == null)
                return;
            //设置图片
            if (mListData != null && mListData.size() > 0 && i < mListData.size()) {
                GlideUtils.Load(reference.get().getApplicationContext(), mListData.get(i).getUrl(), holder.img);
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(v -> {
                    try {
                        // Removes by element, using the position captured at bind time. The full
                        // rebind that follows refreshes each captured position, and mImgs keeps
                        // the removed URL.
                        mListData.remove(mListData.get(i));
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                holder.img.setImageResource(R.drawable.add_img);
                holder.delete.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastDoubleClick(holder.itemView)) {
                    int size = 0;
                    if (mListData != null) size = mListData.size();
                    // Only the trailing add tile opens the chooser. With two images, tapping
                    // position 2 opens it, while positions 0 and 1 open the viewer.
                    if (i < 6 && i == size) {
                        reference.get().choiceImagePop(new CameraListener() {
                            @Override
                            public void OnCamera() {
                                if (reference.get().CameraPermission()) {
                                    // Names the photo with the current time in milliseconds, under
                                    // the image folder of the download store path, and records
                                    // that path in fileName for the result handler.
                                    reference.get().cameraFile = new File(MyUtils.getDownFileStorePath("/image/"), String.valueOf(System.currentTimeMillis()) + ".jpg");
                                    reference.get().fileName = reference.get().cameraFile.getPath();
                                    // EXTRA_OUTPUT makes the camera write the full image to this
                                    // file's content URI, which is why the photo branch of
                                    // onActivityResult ignores the returned intent.
                                    reference.get().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FeedBackActivity.this, reference.get().cameraFile)), REQUEST_CODE_PHOTO);
                                }
                            }

                            @Override
                            public void OnImgList() {
                                if (reference.get().SDPermission()) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    reference.get().startActivityForResult(intent, REQUEST_CODE_IMAGE);
                                }
                            }
                        });
                    } else if (mListData != null && mListData.size() > 0) {
                        // The viewer receives every uploaded URL plus the tapped position, so it
                        // can open on that image.
                        Intent intent = new Intent(FeedBackActivity.this, ShowImgVideoActivity.class);
                        ArrayList<String> list = new ArrayList<>();
                        for (int i1 = 0; i1 < mListData.size(); i1++)
                            list.add(mListData.get(i1).getUrl());
                        intent.putExtra("urls", list);
                        intent.putExtra("index", i);
                        intent.putExtra("news_id", "htnxImg");
                        reference.get().startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // No images gives 1 (the add tile), 1 to 5 images give size+1, and exactly 6 gives 6,
            // which drops the add tile. For example, 3 images give 4 tiles.
            int size = 1;
            if (mListData != null && mListData.size() != 0) {
                if (mListData.size() == 6) size = mListData.size();
                else size = mListData.size() + 1;
            }
            return size;
        }
    }

    /**
     * Callback pair fired by the popup's two choice buttons; the adapter supplies it to launch the
     * camera or the gallery.
     */
    public interface CameraListener {
        void OnCamera();

        void OnImgList();
    }

    /**
     * Dims the window to 0.8 alpha while the full-screen menu is open. Each of the three buttons
     * dismisses the popup and restores alpha 1; the two choice buttons call the listener before
     * dismissing.
     */
    private void choiceImagePop(CameraListener listener) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.OnCamera();
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = FeedBackActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                FeedBackActivity.this.getWindow().setAttributes(lp);
            }
        });
        view.findViewById(R.id.choice_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.OnImgList();
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = FeedBackActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                FeedBackActivity.this.getWindow().setAttributes(lp);
            }
        });
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = FeedBackActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                FeedBackActivity.this.getWindow().setAttributes(lp);
            }
        });
        // Replaces the field on every call; the button handlers above read the field when clicked,
        // so they dismiss this newest popup.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.8f;
        this.getWindow().setAttributes(lp);
        //设置弹窗menu关键代码
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//很重要，有了就可以让EditView显示在更上面，不被PopupWindow覆盖
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//设置SoftInputMode
        popupWindow.setFocusable(true);
        // With both dimensions matching the parent, the bottom-left anchor and zero offsets make
        // the popup cover the whole screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored even when null; both onCreate and onRestoreInstanceState read it back.
        outState.putString("fileName", fileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileName = savedInstanceState.getString("fileName");
    }

    /**
     * Requires both CAMERA and READ_EXTERNAL_STORAGE. If either is missing it requests both and
     * returns false, so the camera only opens on a later tap after permission is granted. The
     * toast appears when the system reports an earlier camera denial.
     */
    final boolean CameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // 如果没有给予过权限，那么我们要向用户进行说明
                showToast("您已经拒绝过一次");
            }
            // 请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same pattern for the gallery, with storage only: it requests the permission and returns
     * false, so the user must tap again after granting.
     */
    final boolean SDPermission() {
        boolean isSD;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
            isSD = false;
        } else {
            isSD = true;
        }
        return isSD;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                // Only the first result is checked, which for the camera request is CAMERA. A
                // grant here just closes the dialog and does not resume the pending camera or
                // gallery action.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    showToast("请允许打开相机！！");
                break;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    showToast("请允许打操作SDCard！！");
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismissing a popup that is still showing before the activity goes away avoids a
            // leaked-window error.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) popupWindow.dismiss();
                popupWindow = null;
            }
            if (mImgs != null) {
                mImgs.clear();
                mImgs = null;
            }
            if (cameraFile != null) cameraFile = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause, with TAG as the page name.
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
