/*
 * Runs a report form: the user fills text fields, picks an event time and a category, attaches up
 * to six images, and submits. Each image comes from the camera or the gallery through the popup,
 * is compressed by CompressPicture and is uploaded at once by uploadFile. The returned entries
 * build up in needSendData, and the grid adapter shows that same list. On submit, sendRelease
 * reads the numeric codes of the adapter's entries, checks the required fields and posts
 * everything as query parameters. The camera output path is kept in fileName and saved in the
 * instance state, so the capture result can still be found after the activity is recreated.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.UploadFileBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.CompressPicture;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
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

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

/**
 * @Describe 举报
 **/
public class InformActivity extends BaseActivity {
    /**
     * Serves both as the log tag and as the page name reported to analytics in onResume and
     * onPause.
     */
    private static final String TAG = "InformActivity";
    /**
     * Gets the URL of each successful upload; onDestroy clears it and sets it to null.
     */
    private List<String> mImgs = new ArrayList<>();
    /**
     * Rebuilt on every submit from the adapter entries' getNo values, parsed as integers; its
     * toString form, such as "[3, 7]", becomes fileCodes.
     */
    private List<Integer> mImgsId = new ArrayList<>();
    /**
     * Holds every uploaded entry. The adapter is handed this same list instance, so deleting a
     * tile in the grid also removes the entry from what gets submitted.
     */
    private List<UploadFileBean.DataBean> needSendData = new ArrayList<>();
    //相机的动态权限申请码
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    /**
     * A request code separate from the camera one, so onRequestPermissionsResult can tell the two
     * requests apart.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    /**
     * Replaced on each choiceImagePop call and kept here so onDestroy can dismiss it.
     */
    private PopupWindow popupWindow;
    private static final int REQUEST_CODE_PHOTO = 1005;//相机
    private static final int REQUEST_CODE_IMAGE = 1006;//相册
    /**
     * Path of the pending camera output file. It is set just before the capture starts and read in
     * onActivityResult, because the capture result carries no path.
     */
    String fileName;
    File cameraFile;
    private MyAdapter myAdapter;
    /**
     * A result with this code only shows its img_data extra as a toast.
     */
    private static final int REQUEST_CODE_CHOICE = 1008;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        // Restores the camera path before the views are set up, so a capture result delivered
        // after recreation still knows which file to compress.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_inform);
        // Assigns the inherited baseView field from this layout.
        baseView = findViewById(R.id.baseView);
        initView();
    }

    /**
     * Optional field: sendRelease sends its text without checking it.
     */
    private EditText idcard;
    private EditText fb_et;//描述

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("举报与反馈");
        initInputView();
        // Character counter shown next to the description.
        TextView fb_no = findViewById(R.id.fb_no);//字数
        fb_et = findViewById(R.id.fb_et);
        fb_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length over 500; for example, 12 typed characters show
                // "12/500". The count is only displayed here.
                fb_no.setText(fb_et.getText().length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        RecyclerView fb_list = findViewById(R.id.fb_list);
        // Lays out the image tiles three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        fb_list.setLayoutManager(gridLayoutManager);
        // The adapter starts with null data, so it shows a single add tile until the first upload
        // succeeds.
        myAdapter = new MyAdapter(this, null);
        fb_list.setAdapter(myAdapter);
        // sendRelease runs whether or not this toast shows, and it repeats the description check
        // itself.
        findViewById(R.id.fb_ok).setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                if (fb_et.getText().toString().length() == 0) {
                    showToast("请输入描述内容");
                }
                sendRelease();
            }
        });
    }

    private EditText name;//姓名
    private EditText phone;//电话
    private EditText tool;//沟通工具
    private EditText account;//账号
    private EditText price;//金额
    private TextView time;//发生时间
    private EditText car_id;//车牌号码
    private TextView spec_type;//违章类型
    private EditText address;//发生地点

    /**
     * Binds the form fields. Only time and spec_type open choosers; the other fields are typed in.
     */
    private void initInputView() {
        time = findViewById(R.id.time);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        tool = findViewById(R.id.tool);
        account = findViewById(R.id.account);
        price = findViewById(R.id.price);
        car_id = findViewById(R.id.car_id);
        idcard = findViewById(R.id.idcard);
        spec_type = findViewById(R.id.spec_type);
        address = findViewById(R.id.address);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择事发时间
                chioceTime();
                // The picker is rebuilt on every tap by chioceTime, which also resets date3 to the
                // current moment before it is passed to show.
                dateTimePicker3.show(date3);
            }
        });
        spec_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InformActivity.this, ChangeTypeActivity.class);
                // The result is handled in onActivityResult by reading "data" as the label
                // text and "selectId" as the type id.
                startActivityForResult(intent, TYPE);
            }
        });
    }

    /**
     * Recreated on each time tap; date3 holds the moment captured during that rebuild.
     */
    private DateTimePicker dateTimePicker3;
    private Date date3;

    /**
     * 选择时间
     */
    private void chioceTime() {
        // The chosen date is written as year-month-day hour:minute with zero-padded fields, and
        // that text is later sent as eventTime.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2018);
        calendar.set(Calendar.MONTH, 12);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // date1 is built from fixed calendar fields with hour and minute zeroed.
        Date date1 = calendar.getTime();
        date3 = Calendar.getInstance().getTime();
        // date1 and date2 go to the picker after the callback; date2 is the current moment.
        Date date2 = Calendar.getInstance().getTime();
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                .setTitle("选择时间")
                .setCancelTextColor(Color.RED)
                .setOkTextColor(MyUtils.getColor(this, R.color.red))
                .setTitleTextColor(0xff999999)
                .setSelectedTextColor(MyUtils.getColor(this, R.color.colorAccent))
                .setKeepLastSelected(true)
                .setShowYMDHMLabel(true)
                .setShowType(DateTimePicker.ShowType.MINUTE);
        // Writes the formatted choice into the time field, which sendRelease requires to be
        // non-empty.
        dateTimePicker3 = new DateTimePicker(this, date -> {
            time.setText(dateFormat.format(date));
        }, date1, date2, builder);
    }

    /**
     * Opens a gallery pick under REQUEST_CODE_IMAGE, like the popup's gallery branch but without
     * the storage permission check.
     */
    private void uploadImgs() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    /**
     * Shows the uploaded images followed by one trailing add tile, and drops the add tile once six
     * images are present.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private List<UploadFileBean.DataBean> mListData;
        /**
         * A weak reference, so the adapter does not keep the activity alive; binding returns early
         * once it has been cleared.
         */
        WeakReference<InformActivity> reference;

        public MyAdapter(InformActivity appCompatActivity, List<UploadFileBean.DataBean> mListData) {
            this.mListData = mListData;
            reference = new WeakReference<>(appCompatActivity);
        }

        /**
         * Stores the given list reference itself, not a copy, and redraws the whole grid.
         */
        public void setNewData(List<UploadFileBean.DataBean> mListData) {
            this.mListData = mListData;
            notifyDataSetChanged();
        }

        /**
         * Returns a new empty list when there is no data, so sendRelease can loop without a null
         * check.
         */
        public List<UploadFileBean.DataBean> getData() {
            return mListData == null ? new ArrayList<>() : mListData;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release_addimg, parent,
                            false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // pos is captured by the click lambdas. Each deletion calls notifyDataSetChanged,
            // which rebinds every holder and refreshes the captured positions.
            int pos = position;
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (reference.get() == null)
                return;
            // Positions inside the list show an image with a delete button; the position equal to
            // the list size is the add tile.
            if (mListData != null && mListData.size() > 0 && pos < mListData.size()) {
                //显示图片
                GlideUtils.Load(reference.get().getApplicationContext(), mListData.get(pos).getUrl(), myViewHolder.img);
                myViewHolder.delete.setVisibility(View.VISIBLE);
                myViewHolder.delete.setOnClickListener(v -> {
                    try {
                        // Removes the entry by element. The list is needSendData itself, so the
                        // entry is also gone from the next submit.
                        mListData.remove(mListData.get(pos));
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                //增加
                myViewHolder.img.setImageResource(R.drawable.add_img);
                myViewHolder.delete.setVisibility(View.GONE);
                myViewHolder.img.setVisibility(View.VISIBLE);
            }
            myViewHolder.itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastDoubleClick(myViewHolder.itemView)) {
                    // The size is read again at click time, not at bind time.
                    int size = mListData == null ? 0 : mListData.size();
                    // Only the add tile opens the popup. For example, with 2 images, pos 2 equals
                    // size 2 and opens it, while pos 0 or 1 opens the viewer. With 6 images,
                    // getItemCount returns 6, so no tile reaches pos 6.
                    if (pos < 6 && pos == size) {
                        reference.get().choiceImagePop(new CameraListener() {
                            @Override
                            public void OnCamera() {
                                // CameraPermission returns false after asking for permissions. The
                                // capture then does not start, and the user has to tap again once
                                // the permissions are granted.
                                if (reference.get().CameraPermission()) {
                                    // Names the file after the current milliseconds and stores its
                                    // path in fileName before the launch, so onActivityResult can
                                    // find it.
                                    reference.get().cameraFile = new File(MyUtils.getDownFileStorePath("/image/")
                                            , System.currentTimeMillis() + ".jpg");
                                    reference.get().fileName = reference.get().cameraFile.getPath();
                                    // The camera app writes its output to this content URI, built
                                    // for the new file.
                                    Uri outputFileUri = EaseCompat.getUriForFile(InformActivity.this, reference.get().cameraFile);
                                    reference.get().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                            .putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri), REQUEST_CODE_PHOTO);
                                }
                            }

                            @Override
                            public void OnImgList() {
                                if (reference.get().SDPermission()) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");//相片类型
                                    reference.get().startActivityForResult(intent, REQUEST_CODE_IMAGE);
                                }
                            }
                        });
                    } else {
                        // Tapping an image opens the viewer with all image URLs and the tapped
                        // index.
                        if (mListData != null && mListData.size() > 0) {
                            Intent intent = new Intent(InformActivity.this, ShowImgVideoActivity.class);
                            List<String> images = new ArrayList<>();
                            for (int i = 0; i < mListData.size(); i++) {
                                images.add(mListData.get(i).getUrl());
                            }
                            intent.putExtra("urls", (ArrayList<String>) images);
                            intent.putExtra("index", pos);
                            // A fixed news_id value that is passed along as it stands.
                            intent.putExtra("news_id", "htnxImg");
                            reference.get().startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts tiles as follows: null or empty gives 1 (only the add tile), exactly 6 gives
            // 6 (no add tile), and any other size gives size + 1, so 3 images make 4 tiles.
            if (mListData == null || mListData.size() == 0) {
                return 1;
            } else if (mListData.size() == 6) {
                return mListData.size();
            } else {
                return mListData.size() + 1;
            }
        }

    }


    /**
     * Holds the image view and the delete button of one grid tile.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img, delete;// 图片
        private RelativeLayout item_fb_base;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            item_fb_base = itemView.findViewById(R.id.item_fb_base);
            img = itemView.findViewById(R.id.img);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Lets the popup pass the user's choice back to the adapter, which then checks permissions and
     * starts the matching activity.
     */
    public interface CameraListener {
        void OnCamera();

        void OnImgList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the TYPE branch checks resultCode; the other branches act on the request code
        // alone.
        switch (requestCode) {
            case REQUEST_CODE_PHOTO://相机
                // Compresses the file the camera was told to write. If the compressed file does
                // not exist, a toast is shown and no upload happens.
                File photoFile = new CompressPicture().cutPicture(fileName);
                if (!photoFile.exists()) {
                    showToast("文件出错");
                    return;
                }
                uploadFile(photoFile);
                break;
            case REQUEST_CODE_IMAGE:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // Resolves a file path from the returned URI and falls back to the URI's own
                    // path when the resolver returns null. If both are null, a toast is shown
                    // instead of an upload.
                    String localPath = EaseCompat.getPath(this, selectedImage);
                    if (localPath == null)
                        localPath = selectedImage.getPath();
                    if (localPath == null) {
                        showToast("文件出错");
                        return;
                    }
                    File file = new CompressPicture().cutPicture(localPath);
                    if (!file.exists()) {
                        showToast("文件出错");
                        return;
                    }
                    uploadFile(file);
                }
                break;
            case REQUEST_CODE_CHOICE:
                if (data != null) {
                    showToast("img_data:" + data.getStringExtra("img_data"));
                }
                break;
            case TYPE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String data2 = data.getStringExtra("data");
                        // selectId defaults to 0 when the extra is missing. sendRelease sends the
                        // label text shown in spec_type, not this id.
                        selectId = data.getIntExtra("selectId", 0);
                        spec_type.setText(data2);

                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a progress dialog and posts one multipart part named "file". Both callbacks dismiss
     * the dialog.
     */
    public void uploadFile(File file) {
        MyUtils.ShowDialog(this, "上传中，请稍等...");
        RequestParams requestParams = new RequestParams("http://www.appserver.example/sy/file/upload");
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("file", file));
        MultipartBody body = new MultipartBody(params, "UTF-8");
        body.setContentType("multipart/form-data");
        requestParams.setRequestBody(body);
        HttpUtils.postHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    UploadFileBean uploadFileBean = gson.fromJson(result, UploadFileBean.class);
                    // On the matching code, every returned entry is added to mImgs and
                    // needSendData, and the adapter is pointed at needSendData again. Any other
                    // code shows the server message, and a parse exception shows a toast.
                    if ("000000".equals(uploadFileBean.getCode())) {
                        if (uploadFileBean.getData() != null && uploadFileBean.getData().size() > 0) {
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
                // Runs after every path through the try, so the dialog closes on both success and
                // error.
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
     * 发布
     */
    private void sendRelease() {
        // The dialog is shown first, so each validation branch below must dismiss it before
        // returning.
        MyUtils.ShowDialog(this, "上传中，请稍等...");
        List<UploadFileBean.DataBean> imageData = myAdapter.getData();
        mImgsId.clear();
        if (imageData != null && imageData.size() > 0) {
            for (int i = 0; i < imageData.size(); i++) {
                // Collects the code of every entry still in the grid, so images deleted from the
                // grid are left out.
                mImgsId.add(Integer.valueOf(imageData.get(i).getNo()));
            }
        }
        // Checks fields in this order: description, name, phone, tool, account, amount, time. The
        // first empty one stops the submit. Car number, ID card, category and address are sent
        // without checks, even when empty.
        if (!"".equals(fb_et.getText().toString().trim())) {
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                showToast("请输入被举报人名字");
                MyUtils.dissDialog();
                return;
            }
            if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                showToast("请输入被举报人电话");
                MyUtils.dissDialog();
                return;
            }
            if (TextUtils.isEmpty(tool.getText().toString().trim())) {
                showToast("请输入沟通工具");
                MyUtils.dissDialog();
                return;
            }
            if (TextUtils.isEmpty(account.getText().toString().trim())) {
                showToast("请输入沟通账号");
                MyUtils.dissDialog();
                return;
            }
            if (TextUtils.isEmpty(price.getText().toString().trim())) {
                showToast("请输入金额");
                MyUtils.dissDialog();
                return;
            }
            if (TextUtils.isEmpty(time.getText().toString().trim())) {
                showToast("请选择事发时间");
                MyUtils.dissDialog();
                return;
            }
            String url = HTTP_URL.Illegal_add;
            RequestParams params = new RequestParams(url);
            // With no images the value is the empty list's text, "[]".
            params.addQueryStringParameter("fileCodes", mImgsId.toString());
            params.addQueryStringParameter("eventRemark", fb_et.getText().toString().trim());
            params.addQueryStringParameter("name", name.getText().toString().trim());
            params.addQueryStringParameter("phone", phone.getText().toString().trim());
            params.addQueryStringParameter("tool", tool.getText().toString().trim());
            params.addQueryStringParameter("account", account.getText().toString().trim());
            params.addQueryStringParameter("amt", price.getText().toString().trim());
            params.addQueryStringParameter("eventTime", time.getText().toString().trim());
            params.addQueryStringParameter("carCode", car_id.getText().toString().trim());
            params.addQueryStringParameter("idCard", idcard.getText().toString().trim());
            // The key is spelled "lable" and carries the category text chosen in
            // ChangeTypeActivity.
            params.addQueryStringParameter("lable", spec_type.getText().toString().trim());
            params.addQueryStringParameter("eventAddress", address.getText().toString().trim());
            //发送数据
            HttpUtils.postHttpRequest(params, new HttpCallback() {
                @Override
                public void onSucc(String result) {
                    Log.d(TAG, "result: " + result);
                    Gson gson = new Gson();
                    try {
                        Result res = gson.fromJson(result, Result.class);
                        // On the matching code, a toast is shown and the screen closes. Any other
                        // code shows the server message. A failure only logs the error and
                        // dismisses the dialog.
                        if ("000000".equals(res.getCode())) {
                            showToast("反馈已提交成功，工作人员将在1-3个工作日内核实");
                            finish();
                        } else {
                            showToast("" + res.getMsg());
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
        } else {
            showToast("请输入描述内容");
            MyUtils.dissDialog();
        }
    }

    /*
     * 动态申请相机权限
     * */
    final boolean CameraPermission() {
        // Requires both camera and storage-read permission. If either is missing, it asks for both
        // and returns false, so the caller does not start the capture.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // True only when the user has denied the camera permission before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
            return false;
        }
    }

    /**
     * Returns the current storage-read state and asks for the permission only when it is missing;
     * the pick is not started on that tap.
     */
    final boolean SDPermission() {
        boolean permission = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        if (!permission) {
            //没有权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }
        return permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only denials produce a toast; a grant does not resume the action. Only the first result
        // is checked, so if the camera is granted but storage is denied, this still counts as
        // granted here.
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
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses the popup if it is still showing, so its window does not outlive the
            // activity.
            if (popupWindow != null) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                popupWindow = null;
            }
            if (mImgs != null) {
                mImgs.clear();
                mImgs = null;
            }
            if (cameraFile != null) {
                cameraFile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pending camera path so a capture result that arrives after recreation can
        // still be processed.
        outState.putString("fileName", fileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Reads the same key that onCreate reads, so the path is restored on either route.
        fileName = outState.getString("fileName");
    }

    /**
     * Request code for the category chooser; it differs from 1005, 1006 and 1008, so the switch in
     * onActivityResult can tell the results apart.
     */
    private static final int TYPE = 1;

    //违章类型id
    private int selectId = 0;

    /**
     * 选择图片的弹窗
     */
    private void choiceImagePop(final CameraListener cameraListener) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        view.setFocusable(true);// 这个很重要
        view.setFocusableInTouchMode(true);
        view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is passed on before dismissal, so the activity launch starts while
                // the popup is still up.
                if (cameraListener != null)
                    cameraListener.OnCamera();
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        view.findViewById(R.id.choice_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraListener != null)
                    cameraListener.OnImgList();
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // The click listeners above read this field only when clicked, and by then it already
        // holds this popup.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;// 设置的越小背景越黑
        getWindow().setAttributes(params);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        // Anchored at the bottom left; since the popup is MATCH_PARENT in both directions, it
        // covers the whole screen.
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking for analytics; onPause ends it for the same TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


}
