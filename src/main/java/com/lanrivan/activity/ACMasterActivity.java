/*
 * Runs a form where the user submits a name, a description, one photo, a type picked from a server
 * list and up to three tags. onCreate builds the views and starts the tag request; the tag area is
 * built only when that request ends, whether it succeeds or fails. Tapping the image picks a
 * gallery picture, compresses it and uploads it, keeping the returned file numbers; tapping the
 * type fetches the type list and opens a grid popup that sets selectId and the type text. The
 * bottom button checks the description and photo, posts every field, and on success opens
 * ACResultActivity and closes this screen. The popupWindow field is shared by the two popups and
 * is dismissed in onDestroy.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.AcStatusBean;
import com.lanrivan.bean.MasterTypeBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.TagsBean;
import com.lanrivan.bean.UploadFileBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.CompressPicture;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SpaceItemDecoration;
import com.lanrivan.view.LineBreakLayout;
import com.hyphenate.easeui.model.EaseCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

public class ACMasterActivity extends BaseActivity {
    private final static String TAG = ACMasterActivity.class.getSimpleName();
    private ImageView img;
    private TextView type;
    private TextView name, price;
    private PopupWindow popupWindow;
    /**
     * Request codes that onRequestPermissionsResult uses to tell the storage request from the
     * camera request.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * Read from the launching intent under "datas"; it may be null, and only its name is used, to
     * prefill the name field.
     */
    private AcStatusBean.DataBean dataBean;
    private TextView name_et;
    private EditText remark_et;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_IMAGE = 1006;
    /**
     * These three lists are filled side by side by uploadFile, one entry per returned file: URL,
     * numeric file number and the whole bean. Each upload appends, so earlier entries stay, and
     * sendRelease reads only mImgsId.get(0).
     */
    private List<String> mImgs = new ArrayList<>();
    private List<Integer> mImgsId = new ArrayList<>();
    private List<UploadFileBean.DataBean> needSendData = new ArrayList<>();
    /**
     * Flattened types from every group in the type response. The same list object is handed to the
     * popup adapter, so it is cleared before each reload.
     */
    private List<MasterTypeBean.DataBean.MechanicTypeBeansBean> labelDta = new ArrayList<>();
    /**
     * Assigned only in setTagView, so it stays null until the tag request has ended.
     */
    LineBreakLayout tag_lay;
    //标签的返回bean
    private TagsBean tagsBean;
    /**
     * Id of the type picked in the type popup, sent as typeId; it stays null if no type was
     * picked.
     */
    private String selectId;
    /**
     * Taken once from tag_lay in setTagView and sent by sendRelease through toString(); null until
     * setTagView has run.
     */
    private ArrayList<String> selectedLables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_ac_master);
        baseView = findViewById(R.id.baseView);
        // getParcelableExtra returns null when the extra is absent; initOtherView checks for null
        // before reading the name.
        dataBean = getIntent().getParcelableExtra("datas");
        initView();
        //请求标签数据
        getWuliuPrice(2);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Every click handler in this screen acts only when isCanClick(v) returns true.
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.ac_master));
        initOtherView();
        // The bottom bar is the submit button; all checks on the inputs happen inside sendRelease.
        findViewById(R.id.bottom_lay).setOnClickListener(v -> {
            if (isCanClick(v)) {
                sendRelease();
            }
        });
    }

    private void initOtherView() {
        name_et = findViewById(R.id.name_et);
        remark_et = findViewById(R.id.remark_et);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        type = findViewById(R.id.type);
        img = findViewById(R.id.img);
        // Name prefill order: a non-empty name from the intent bean wins, otherwise a non-empty
        // name of the user from getUser_2(); if neither exists the field keeps its layout text.
        if (dataBean != null && dataBean.getName() != null && !"".equals(dataBean.getName())) {
            name_et.setText(dataBean.getName());
        } else {
            if (getUser_2() != null && getUser_2().getName() != null && !"".equals(getUser_2().getName())) {
                name_et.setText(getUser_2().getName());
            }
        }
        // Each tap clears the cached types and asks the server again, so the popup always shows a
        // fresh list. The clear runs even when getTypeData returns early because a fetch is
        // already in flight; that fetch clears and refills the list itself.
        type.setOnClickListener(v -> {
            if (isCanClick(v)) {
                if (labelDta != null) {
                    labelDta.clear();
                }
                getTypeData();

            }
        });
        img.setOnClickListener(v -> {
            if (isCanClick(v)) {
                uploadImgs();
            }
        });

    }

    /**
     * Called only from the tag request callbacks, after success, failure or a parse error, so the
     * layout shows the server tags or starts empty. At most three tags can be selected, and the
     * user can append new ones through the add popup.
     */
    private void setTagView() {
        tag_lay = findViewById(R.id.tag_lay);
        tag_lay.setCanChecked(true);
        tag_lay.setMaxSelectSize(3);
        TextView add_tag = findViewById(R.id.add_tag);
        ArrayList<String> data = new ArrayList<>();
        //标签数据
        if (tagsBean != null && tagsBean.getData() != null && tagsBean.getData().size() > 0) {
            data.addAll(tagsBean.getData());
        }
        // The server list goes in with true, while each tag the user adds below goes in with
        // false.
        tag_lay.setLables(data, true);
        selectedLables = tag_lay.getSelectedLables();
        //标签 选中后的回调
        tag_lay.setOnClickListener((LineBreakLayout.OnClickListener) label -> isCanClick(tag_lay));
        findViewById(R.id.add_tag).setOnClickListener(v -> {
            if (isCanClick(v)) {
                showAddPop("新建标签", "标签", new AddPopCallBack() {
                    @Override
                    public void callBack(String datas) {
                        // Input that is empty after trimming and filtering adds no tag, but the
                        // keyboard is closed either way.
                        if (datas != null && !"".equals(datas)) {
                            ArrayList<String> adds = new ArrayList<>();
                            adds.add("" + datas);
                            tag_lay.setLables(adds, false);
                        }
                        MyUtils.closeKeybord(baseView, ACMasterActivity.this);
                    }
                });
            }
        });
    }


    /**
     * Shows a full-screen input popup and dims the window to 0.8 alpha while it is open. OK passes
     * the trimmed text to addCallBack and cancel only closes; both restore alpha to 1. The popup
     * is kept in popupWindow so that onDestroy can dismiss it.
     */
    private void showAddPop(String title, String sub_tilte, AddPopCallBack addCallBack) {
        View inflate = LayoutInflater.from(ACMasterActivity.this).inflate(R.layout.pop_new_tag, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        TextView popTitle = (TextView) inflate.findViewById(R.id.title);
        TextView popName = inflate.findViewById(R.id.name);
        // An empty title or subtitle keeps the text from the layout.
        if (!"".equals(title)) {
            popTitle.setText(title);
        }
        if (!"".equals(sub_tilte)) {
            popName.setText(sub_tilte);
        }
        EditText editText = (EditText) inflate.findViewById(R.id.new_input);
        //确定按钮的点击
        View btn_ok = inflate.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(v -> {
            String str = editText.getText().toString().trim();
            // Only tag input is filtered: MyUtils.SpecialFilter runs first, and if isSpecialChar
            // still reports a special character the popup stays open with an error toast and the
            // callback is not called.
            if ("标签".equals(sub_tilte)) {
                str = MyUtils.SpecialFilter(str);
                if (MyUtils.isSpecialChar(str)) {
                    showToast("输入有误，请重新输入");
                    return;
                }
            }
            // The popup is dismissed and the window undimmed before the callback runs, so the
            // callback always sees the popup already closed.
            popupWindow.dismiss();
            WindowManager.LayoutParams lp_ = getWindow().getAttributes();
            lp_.alpha = 1f;
            getWindow().setAttributes(lp_);
            addCallBack.callBack(str);
        });
        //取消按钮的点击
        View btn_cancle = inflate.findViewById(R.id.pop_cancle);
        btn_cancle.setOnClickListener(v -> {
            popupWindow.dismiss();
            WindowManager.LayoutParams lp_ = getWindow().getAttributes();
            lp_.alpha = 1f;
            getWindow().setAttributes(lp_);
            MyUtils.closeKeybord(editText, ACMasterActivity.this);
        });
        // MATCH_PARENT on both sides makes the popup cover the whole screen; its layout decides
        // where the visible content sits.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        // 设置popwindow的显示方式，是覆盖整个屏幕还是顶在输入法的上边
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 使其聚集
        popupWindow.setFocusable(true);
        // Shown at the bottom-left of the window that the inflated view belongs to, with no
        // offset.
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Shows the given types in a three-column grid inside a full-screen popup. Tapping a cell
     * closes the popup, restores alpha, passes the type name to addCallBack and then stores the
     * type id in selectId; cancel changes neither the type text nor selectId.
     */
    private void showTypePop(String title, List<MasterTypeBean.DataBean.MechanicTypeBeansBean> data, AddPopCallBack addCallBack) {
        View inflate = LayoutInflater.from(ACMasterActivity.this).inflate(R.layout.pop_list, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        TextView popTitle = (TextView) inflate.findViewById(R.id.title);
        if (!"".equals(title)) {
            popTitle.setText(title);
        }
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.list);
        //创建三列的网格LayoutManager
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        // A gap of 10 dp, converted to pixels for this screen's density, is added between grid
        // cells.
        recyclerView.addItemDecoration(new SpaceItemDecoration(MyUtils.dp2px(this, 10)));
        //创建并设置Adapter
        MyListAdapter adapter = new MyListAdapter(ACMasterActivity.this, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String showString, String id) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp_ = getWindow().getAttributes();
                lp_.alpha = 1f;
                getWindow().setAttributes(lp_);
                addCallBack.callBack(showString);
                // Set after the callback, so selectId is updated even when the callback skips an
                // empty name and leaves the type text as it was.
                selectId = id;
            }
        });

        //取消按钮的点击
        View btn_cancle = inflate.findViewById(R.id.pop_cancle);
        // Cancel only closes and undims; any earlier choice stays in place.
        btn_cancle.setOnClickListener(v -> {
            popupWindow.dismiss();
            WindowManager.LayoutParams lp_ = getWindow().getAttributes();
            lp_.alpha = 1f;
            getWindow().setAttributes(lp_);
        });
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        // 设置popwindow的显示方式，是覆盖整个屏幕还是顶在输入法的上边
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 使其聚集
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public interface AddPopCallBack {
        void callBack(String str);
    }

    /**
     * If storage read permission is missing, SDPermission asks for it and returns false, so the
     * first tap only shows the prompt and the user must tap again after granting to open the
     * picker.
     */
    private void uploadImgs() {
        if (SDPermission()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        }

    }

    /**
     * @return 是否有启动摄像头的权限
     * 首先判断是否有权限，没有权限就动态申请权限
     */
    private boolean CameraPermission() {
        // Both camera and storage read permission are required. If the camera was denied before, a
        // toast says so, then both are requested together under the camera request code and false
        // is returned.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(getApplicationContext(), "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
            return false;
        } else {
            return true;
        }

    }

    /**
     * @return 是否有读写SD卡的权限
     */
    private boolean SDPermission() {
        // Returns true only when storage read permission is granted; otherwise it starts the
        // request and returns false, and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 权限申请回调
     * 动态申请权限时，需要重写申请权限的操作回调函数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Neither branch repeats the action after a grant. An empty result array, which the
        // platform sends when the request is interrupted, is handled like a denial and shows the
        // toast.
        switch (requestCode) {
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "请允许打操作SDCard！！", Toast.LENGTH_SHORT).show();
                }
                break;

            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "请允许打开相机", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the null check on the returned data decides whether an upload happens; a cancelled
        // pick normally returns no data and does nothing here.
        if (requestCode == REQUEST_CODE_IMAGE) {
            // 相册图片选择
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // EaseCompat.getPath turns the content URI into a file path; if that fails the raw
                // URI path is tried, and if both are null the pick is dropped with an error toast.
                String fileSrc = EaseCompat.getPath(this, uri);
                if (fileSrc == null) {
                    fileSrc = uri.getPath();
                }
                if (fileSrc == null) {
                    showToast("文件出错");
                    return;
                }
                // The picture goes through CompressPicture.cutPicture, and the file it returns is
                // uploaded only if it exists on disk.
                File file = new CompressPicture().cutPicture(fileSrc);
                if (!file.exists()) {
                    showToast("文件出错");
                } else {
                    uploadFile(file);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the file as the multipart field "file" while a wait dialog is shown. On a success code
     * every returned entry is added to the three upload lists and its URL is loaded into img, so
     * with several entries the preview ends on the last one. The dialog is closed on success, on a
     * server error, on a parse error and on failure.
     */
    public void uploadFile(File file) {
        MyUtils.ShowDialog(this, "上传中，请稍等...");
        RequestParams params = new RequestParams("http://www.upload-host.example/sy/file/upload");
        List<KeyValue> listParams = new ArrayList<>();
        listParams.add(new KeyValue("file", file));
        // 设置请求体
        MultipartBody body = new MultipartBody(listParams, "UTF-8");
        body.setContentType("multipart/form-data");
        // 设置请求体
        params.setRequestBody(body);

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                //请求成功
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    UploadFileBean data = gson.fromJson(result, UploadFileBean.class);
                    if ("000000".equals(data.getCode())) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            for (int i = 0; i < data.getData().size(); i++) {
                                mImgs.add(data.getData().get(i).getUrl());
                                // Integer.valueOf throws NumberFormatException on a non-numeric
                                // file number; the catch turns that into a parse-error toast, and
                                // any entries added before it stay in the lists.
                                mImgsId.add(Integer.valueOf(data.getData().get(i).getNo()));
                                needSendData.add(data.getData().get(i));
                                GlideUtils.loadImg(ACMasterActivity.this, data.getData().get(i).getUrl(), img);
                            }
                        }
                    } else {
                        showToast("" + data.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
                //关闭等待框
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
     * Requires a non-blank description and at least one uploaded file number; name, type and tags
     * are not checked, so an empty name or a null typeId can be sent.
     */
    private void sendRelease() {
        if ("".equals(remark_et.getText().toString().trim())) {
            showToast("请输入简介");
            return;
        }
        // The empty branch means the check passes; with no uploaded file number the user is told
        // to upload a photo and nothing is sent.
        if (mImgsId != null && mImgsId.size() >= 1) {
        } else {
            showToast("请上传照片");
            return;
        }
        MyUtils.ShowDialog(this, "上传中，请稍等...");
        RequestParams params = new RequestParams(HTTP_URL.AC_MASTER);
        // Only the first uploaded file number is sent, even after several uploads.
        params.addQueryStringParameter("filePathNo", mImgsId.get(0).toString());
        params.addQueryStringParameter("name", name_et.getText().toString().trim());
        params.addQueryStringParameter("remark", remark_et.getText().toString().trim());
        params.addQueryStringParameter("typeId", selectId);
        params.addQueryStringParameter("typeName", type.getText().toString().trim());
        // charge and price are always sent empty. The tags that follow are sent as
        // List.toString(); for example the selected tags a, b and c become "[a, b, c]".
        params.addQueryStringParameter("charge", "");
        params.addQueryStringParameter("price", "");
        // lables:[移民, 挂失, 上市]
        params.addQueryStringParameter("lables", selectedLables.toString());


        // A success code opens ACResultActivity with a title and a message in the extras and
        // finishes this screen; any other code shows the server message. A parse error or a
        // network failure only closes the dialog, so the user stays on the form and can submit
        // again.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                //请求成功
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result data = gson.fromJson(result, Result.class);
                    if ("000000".equals(data.getCode())) {
                        Intent intent = new Intent(ACMasterActivity.this, ACResultActivity.class);
                        intent.putExtra("title", "认证成功");
                        intent.putExtra("data", "恭喜您认证通过");
                        startActivity(intent);
                        finish();
                    } else {
                        showToast("" + data.getMsg());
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
     * Guards getTypeData: it is set true before the request and reset in both callbacks, so taps
     * during a fetch start no second request.
     */
    boolean isLoading = false;

    /**
     * 获取职业类型
     */
    private void getTypeData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams(HTTP_URL.AC_MASTER_TYPE);

        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                //请求成功
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result data = gson.fromJson(result, Result.class);
                    if ("000000".equals(data.getCode())) {
                        // The response is parsed twice, first as Result only to read the code and
                        // then as MasterTypeBean for the type groups.
                        MasterTypeBean masterTypeBean = gson.fromJson(result, MasterTypeBean.class);
                        if (masterTypeBean.getData() != null && masterTypeBean.getData().size() > 0) {
                            if (labelDta != null) {
                                labelDta.clear();
                            }
                            // Each group's type list is appended in response order; for example,
                            // groups with 2 and 3 types give 5 grid cells.
                            for (int i = 0; i < masterTypeBean.getData().size(); i++) {
                                labelDta.addAll(masterTypeBean.getData().get(i).getMechanicTypeBeans());
                            }
                            // The popup opens only when the response holds at least one group; an
                            // empty list shows nothing and no message.
                            showTypePop("选择品类", labelDta, new AddPopCallBack() {
                                @Override
                                public void callBack(String str) {
                                    if (str != null && !"".equals(str)) {
                                        type.setText(str);
                                    }

                                }
                            });
                        }
                    } else {
                        //失败
                        showToast("" + data.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset after the try block, so a parse exception cannot leave the guard set and
                // block later taps.
                isLoading = false;
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                isLoading = false;
            }
        });
    }

    /**
     * Holds the single text view, R.id.tv, of a type cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
        }
    }


    /**
     * Shows type names for the grid popup. It keeps the list it is given rather than a copy, and
     * it reports taps through the listener that showTypePop sets.
     */
    private static class MyListAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<MasterTypeBean.DataBean.MechanicTypeBeansBean> moreList;
        private OnItemClickListener mOnItemClickListener;

        public MyListAdapter(Context context, List<MasterTypeBean.DataBean.MechanicTypeBeansBean> more) {
            this.context = context;
            this.moreList = more;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lable, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (moreList != null && moreList.size() > 0) {
                // Each cell shows the type's name; the tap passes that name and the type id at
                // this position to the listener.
                viewHolder.textView.setText(moreList.get(position).getTypeName());
                viewHolder.itemView.setOnClickListener(v -> {
                    if (isCanClick(v)) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, moreList.get(position).getTypeName(), moreList.get(position).getId());
                        }
                    }
                });
            }
        }

        /**
         * Returning the position gives each row its own view type, so RecyclerView never reuses a
         * holder made for one position at another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows, which matches the guard in onBindViewHolder.
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            }
            return 0;
        }

        public void setOnItemClickListener(OnItemClickListener l) {
            mOnItemClickListener = l;
        }
    }

    /**
     * Callback from MyListAdapter with the tapped position, the type name shown and the type id.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, String showString, String id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the wait dialog is showing, back closes only the dialog and the key is consumed,
        // so the screen stays; otherwise back works as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MyUtils.Dialoging()) {
                MyUtils.dissDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取标签数据
     */
    private void getWuliuPrice(final int type) {
        // Fetches the tag list. tagsBean is filled only when the code is the success code and the
        // data is not null. With type 2, setTagView runs after success, a parse error or failure,
        // so the tag area is built once the request ends; other type values only cache the tags.
        RequestParams params = new RequestParams(HTTP_URL.GET_TAGS);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                //请求成功
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result data = gson.fromJson(result, Result.class);
                    if ("000000".equals(data.getCode())) {
                        if (data.getData() != null) {
                            //保存标签数据
                            tagsBean = gson.fromJson(result, TagsBean.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs outside the try block, so a parse error still builds the tag area, which is
                // then empty.
                if (type == 2) {
                    setTagView();
                }

            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                if (type == 2) {
                    setTagView();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed so its window does not outlive the activity, and the
        // field is cleared.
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
        // Starts the analytics page record named after this screen; onPause ends the same page
        // name, so the two calls stay paired.
        MobclickAgent.onPageStart("ACMasterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page record started in onResume, then pauses the analytics session.
        MobclickAgent.onPageEnd("ACMasterActivity");
        MobclickAgent.onPause(this);
    }
}
