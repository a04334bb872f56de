/*
 * Lets the user rate the store behind an order, write a comment, attach uploaded pictures and post
 * it all to the server. onCreate finds the views, reads the order id and type from the intent, and
 * starts getStoreData, whose callback fills the store header through setTopData. The grade and
 * star listeners store their choice in gradeNo and stars. A tap on the adapter's add slot leads
 * through uploadImgs, the gallery picker, onActivityResult and uploadFile. That chain appends each
 * uploaded file record to needSendData, the same list object the adapter displays. Submitting runs
 * sendRelease, which reads those records back from the adapter and posts them with the text and
 * ratings.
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
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

/**
 * 评价店铺
 */
public class StoreReplyActivity extends BaseActivity {

    /**
     * Tag for the request and response lines written to the log by the three network callbacks.
     */
    private static final String TAG = StoreReplyActivity.class.getSimpleName();
    //关于店铺的评价
    private TextView store_orderno,store_name;
    /**
     * Shows the company label; setTopData adds an icon span to it only when the store is an
     * authorised company.
     */
    private TextView ac_qiye;
    private ImageView store_img,star1,star2,star3,star4,star5;
    private TextView grade1,grade2,grade3;
    /**
     * gradeNo ranges 1 to 3 and is set by the grade buttons; stars ranges 1 to 5 and is set by the
     * star icons. If the user never taps them, sendRelease posts the defaults 1 and 5.
     */
    private int gradeNo = 1,stars = 5;


    /**
     * Comment text; the submit click checks it for emptiness, and sendRelease checks the trimmed
     * text and sends that.
     */
    private EditText fb_et;

    /**
     * The two permission request codes tell onRequestPermissionsResult which request answered;
     * REQUEST_CODE_IMAGE matches the picker result in onActivityResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int REQUEST_CODE_IMAGE = 1006;

    /**
     * Each uploaded file's URL is appended here in uploadFile, in the same order as needSendData.
     */
    private List<String> mImgs = new ArrayList<>();
    private List<Integer> mImgsId = new ArrayList<>();
    /**
     * Server records of uploaded images. setNewData hands this exact list to the adapter, so a
     * delete in the adapter removes the record here too, and sendRelease reads the same list back
     * through getData.
     */
    private List<UploadFileBean.DataBean> needSendData = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Both come from intent extras and are sent by getStoreData and sendRelease. A missing extra
     * is null, and the string concatenation there sends the text "null".
     */
    private String orderNo,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar before the layout is set.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_store_reply);
        baseView = findViewById(R.id.baseView);

        // Views must be found before getStoreData runs, because its callback writes into the
        // header views through setTopData.
        initTopShtoreView();
        initView();
        // The extra named orderDetailId is kept as orderNo and posted under that same key.
        orderNo = getIntent().getStringExtra("orderDetailId");
        type = getIntent().getStringExtra("type");
        getStoreData(orderNo,type);
    }

    /**
     * Expects the raw response with a "data" object holding ico, storeName, company, authorCompany
     * and commentNumber. A missing or non-boolean authorCompany makes the cast throw outside the
     * local try. getStoreData's catch then logs it and the header stays partly filled.
     */
    private void setTopData(JSONObject data) {
        JSONObject data1 = (JSONObject) data.opt("data");
        String ico = (String) data1.opt("ico");
        String storeName = (String) data1.opt("storeName");
        String company = (String) data1.opt("company");
        boolean authorCompany = (boolean) data1.opt("authorCompany");
        try {
            // opt returns null for a missing key, so the label then reads with "null" in it; a
            // value of 12 gives "已成交12单".
            Object commentNumber = data1.opt("commentNumber");
            store_orderno.setText("已成交"+commentNumber+"单");
        } catch (Exception e) {
            e.printStackTrace();
        }

        GlideUtils.loadImg(this,ico,store_img);
        store_name.setText(""+storeName);

        if (authorCompany){
            // The text starts with a two-character placeholder, and the range 0 to 2 passed with
            // the red drawable covers exactly that prefix.
            SpannableString ded = MyUtils.VerSpan(this, "替换 认证企业：" + company, R.drawable.join_red, 0, 2);
            ac_qiye.setText(ded);
        }else{
            ac_qiye.setText("认证企业："+company);
        }
    }

    //关于店铺的评价
    private void initTopShtoreView() {
        store_img = findViewById(R.id.store_img);
        store_name = findViewById(R.id.store_name);
        store_orderno = findViewById(R.id.store_orderno);

        ac_qiye = findViewById(R.id.ac_qiye);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);
        grade1 = findViewById(R.id.grade1);
        grade2 = findViewById(R.id.grade2);
        grade3 = findViewById(R.id.grade3);

        // The three grade buttons act as one radio group: each click sets gradeNo, gives only the
        // tapped button the red stroke and marks only it selected.
        grade1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeNo = 1;
                grade1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                grade2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade1.setSelected(true);
                grade2.setSelected(false);
                grade3.setSelected(false);
            }
        });

        grade2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeNo = 2;
                grade1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                grade3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade1.setSelected(false);
                grade2.setSelected(true);
                grade3.setSelected(false);
            }
        });

        grade3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeNo = 3;
                grade1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                grade1.setSelected(false);
                grade2.setSelected(false);
                grade3.setSelected(true);
            }
        });

        // Star n sets stars to n, lights icons 1 through n and clears the rest; tapping star3
        // gives stars = 3 with three icons on and two off.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stars = 1;
                star1.setImageResource(R.drawable.collect_on);
                star2.setImageResource(R.drawable.collect_off);
                star3.setImageResource(R.drawable.collect_off);
                star4.setImageResource(R.drawable.collect_off);
                star5.setImageResource(R.drawable.collect_off);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stars = 2;
                star1.setImageResource(R.drawable.collect_on);
                star2.setImageResource(R.drawable.collect_on);
                star3.setImageResource(R.drawable.collect_off);
                star4.setImageResource(R.drawable.collect_off);
                star5.setImageResource(R.drawable.collect_off);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stars = 3;
                star1.setImageResource(R.drawable.collect_on);
                star2.setImageResource(R.drawable.collect_on);
                star3.setImageResource(R.drawable.collect_on);
                star4.setImageResource(R.drawable.collect_off);
                star5.setImageResource(R.drawable.collect_off);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stars = 4;
                star1.setImageResource(R.drawable.collect_on);
                star2.setImageResource(R.drawable.collect_on);
                star3.setImageResource(R.drawable.collect_on);
                star4.setImageResource(R.drawable.collect_on);
                star5.setImageResource(R.drawable.collect_off);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stars = 5;
                star1.setImageResource(R.drawable.collect_on);
                star2.setImageResource(R.drawable.collect_on);
                star3.setImageResource(R.drawable.collect_on);
                star4.setImageResource(R.drawable.collect_on);
                star5.setImageResource(R.drawable.collect_on);
            }
        });
    }
    private void initView() {
        // isCanClick guards against repeated taps before closing the screen.
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("评论");
        TextView fb_no = findViewById(R.id.fb_no);
        fb_et = findViewById(R.id.fb_et);
        RecyclerView fb_list = findViewById(R.id.fb_list);
        // Image slots are laid out three per row.
        fb_list.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts with no list, so getItemCount reports a single row: the add slot.
        myAdapter = new MyAdapter(this, null);
        fb_list.setAdapter(myAdapter);

        // This check only catches an empty field; whitespace-only text passes here and is rejected
        // by the trimmed check in sendRelease.
        findViewById(R.id.fb_ok).setOnClickListener(v -> {
            if (isCanClick(v)) {
                if (fb_et.getText().toString().length() == 0) {
                    showToast("请输入内容");
                    return;
                }
                sendRelease();
            }
        });
    }

    /**
     * Grid of uploaded images followed by an add slot. Its list is the one set through setNewData,
     * which is needSendData once an upload succeeds.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        private Context mContext;
        private List<UploadFileBean.DataBean> mListData;

        public MyAdapter(Context mContext, List<UploadFileBean.DataBean> mListData) {
            this.mContext = mContext;
            this.mListData = mListData;
        }

        /**
         * Keeps the given reference rather than a copy, then redraws every row.
         */
        public void setNewData(List<UploadFileBean.DataBean> mListData){
            this.mListData = mListData;
            notifyDataSetChanged();
        }
        /**
         * Returns a new empty list while no data has been set, so sendRelease never has to handle
         * null.
         */
        public List<UploadFileBean.DataBean> getData(){
            if (mListData==null){
                return new ArrayList<>();
            }else{
                return mListData;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            //获取RecyclerView列表条目的布局，并且传递给ViewHolder
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_release_addimg, viewGroup, false), i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Any position at or past the list size is the add slot; with two images, positions 0
            // and 1 show pictures and position 2 shows the add icon.
            if (mListData == null || mListData.size()<=0 || i >= mListData.size()) {
                myViewHolder.img.setImageResource(R.drawable.add_img);
                myViewHolder.img.setVisibility(View.VISIBLE);
                myViewHolder.delete.setVisibility(View.GONE);
            } else {
                if ((mListData.get(i) != null)) {
                    GlideUtils.Load(mContext, mListData.get(i).getUrl(), myViewHolder.img);
                    myViewHolder.delete.setVisibility(View.VISIBLE);
                    // Deleting removes the entry from the shared list and redraws all rows, which
                    // moves the add slot up by one.
                    myViewHolder.delete.setOnClickListener(v -> {
                        try {
                            mListData.remove(mListData.get(i));
                            MyAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
            // The picker opens only when the tapped row is the add slot (i equals the list size)
            // and fewer than three images are listed. With two images, tapping position 2 calls
            // uploadImgs; with three, the add slot at 3 fails i < 3 and only shows a toast.
            myViewHolder.itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastDoubleClick(myViewHolder.itemView)) {
                    int sizex = mListData == null ? 0 : mListData.size();
                    if (i < 3 && i == sizex) {
                        uploadImgs();
                    } else {
                        showToast("" + i);
                    }
                }
            });
        }

        /**
         * Empty or unset list gives 1 row; nine images give 9 rows with no add slot; otherwise
         * size + 1, so four images give 5 rows.
         */
        @Override
        public int getItemCount() {
            if (mListData == null || mListData.size() == 0) {
                return 1;
            }
            if (mListData.size()==9){
                return mListData.size();
            }
            return mListData.size() + 1;
        }

        /**
         * Holds the picture, its delete icon and the row's base layout.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout item_fb_base;
            private ImageView img, delete;

            public MyViewHolder(View itemView, int i) {
                super(itemView);
                //根据布局文件获取对应的控件
                item_fb_base = itemView.findViewById(R.id.item_fb_base);
                img = itemView.findViewById(R.id.img);
                delete = itemView.findViewById(R.id.delete);
            }
        }
    }



    /**
     * Opens the system content picker for any image type only if storage read permission is
     * already held. Otherwise the permission is requested, and the user must tap the add slot
     * again after granting it.
     */
    private void uploadImgs() {
        if (SDPermission()) {
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent, REQUEST_CODE_IMAGE);
        }
    }

    /**
     * Requests camera and storage together under CAMERA_PERMISSIONS_REQUEST_CODE and shows a toast
     * first when the system reports an earlier refusal.
     */
    private boolean CameraPermission() {//返回true表示已有相机和存储权限；否则申请权限并返回false
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Returns true if storage read permission is held; otherwise requests only
     * READ_EXTERNAL_STORAGE under STORAGE_PERMISSIONS_REQUEST_CODE and returns false.
     */
    private boolean SDPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请READ_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Only the first grant result is read; for the camera request that is CAMERA, the first name
     * in its array. A grant does nothing here; only a denial produces a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请允许打开相机！！");
                }
                break;

            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
        // resultCode is not checked; a cancelled pick arrives with no data and returns at the null
        // checks.
        if (requestCode == REQUEST_CODE_IMAGE) {
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            }
            Uri originalUri = data.getData();
            // Tries to turn the content Uri into a file path, then falls back to the Uri's own
            // path; only if both are null does it give up.
            String path = EaseCompat.getPath(this, originalUri);
            if (path == null) {
                path = originalUri.getPath();
            }
            if (path == null) {
                showToast("文件出错");
                return;
            }
            // The picked image is shrunk into a new file, and that file, not the original, is
            // uploaded; a missing output file stops the upload.
            CompressPicture compressPicture = new CompressPicture();
            File file = compressPicture.cutPicture(path);
            if (!file.exists()) {
                showToast("文件出错");
                return;
            }
            uploadFile(file);
        }
        // The superclass still receives every result, including ones for other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }


    //上传接口
    public void uploadFile(File file) {
        // Posts the image as a single multipart part named "file". The loading dialog is dismissed
        // on every outcome: after the try/catch on success, and in onfailed.
        MyUtils.ShowDialog(this, "上传中，请稍等...");
        RequestParams params = new RequestParams("http://www.shop.example/sy/file/upload");
        List<KeyValue> parameters = new ArrayList<>();
        KeyValue keyValue = new KeyValue("file", file);
        parameters.add(keyValue);
        MultipartBody body = new MultipartBody(parameters, "UTF-8");
        body.setContentType("multipart/form-data");
        params.setRequestBody(body);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    UploadFileBean uploadFileBean = gson.fromJson(result, UploadFileBean.class);
                    // On the success code each returned record is appended to mImgs and
                    // needSendData. setNewData then re-renders the grid with the grown list, and
                    // any other code shows the server's message.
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
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                showToast("上传失败");
                MyUtils.dissDialog();

            }
        });
    }

    /**
     * The dialog is shown first, so the early return for blank text must dismiss it again.
     */
    private void sendRelease() {
        MyUtils.ShowDialog(this, "上传中，请稍等...");
        if("".equals(fb_et.getText().toString().trim())){
            showToast("请输入内容");
            MyUtils.dissDialog();
            return;
        }
        RequestParams params = new RequestParams("http://www.shop.example/goods/comments/add-comments");
        StringBuffer buffer = new StringBuffer();
       // Joins each record's number with commas and drops the trailing comma; numbers 11 and 12
       // build "11,12," and send "11,12". With no images the buffer stays empty and files is sent
       // as an empty string.
       List<UploadFileBean.DataBean>  imgss = myAdapter.getData();
        if (imgss != null) {
            for (int i = 0; i < imgss.size(); i++) {
                buffer.append(imgss.get(i).getNo() + ",");
            }
            if (buffer.length() > 1) {
                String img = buffer.toString().substring(0, buffer.length() - 1);
                params.addQueryStringParameter("files", img);
            }else{
                params.addQueryStringParameter("files", "");
            }
        }else{
            params.addQueryStringParameter("files", "");
        }
        params.addQueryStringParameter("comment", fb_et.getText().toString().trim());
        // Parameter names, including "starts", are sent exactly as the server reads them; the
        // ratings go as decimal text.
        params.addQueryStringParameter("starts", ""+stars);
        params.addQueryStringParameter("grade", ""+gradeNo);
        params.addQueryStringParameter("orderDetailId", ""+orderNo);
        params.addQueryStringParameter("type", ""+type);
        // On the success code, posts an EventClick with a fixed text on the default bus for other
        // screens to react to, then closes. The dialog is dismissed afterwards only if it is still
        // showing.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result uploadFileBean = gson.fromJson(result, Result.class);
                    if ("000000".equals(uploadFileBean.getCode())) {

                        showToast("发布成功");
                        EventBus.getDefault().post(new EventClick("刷新买卖"));
                        finish();
                    } else {
                        showToast("" + uploadFileBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }
        });
    }




    /**
     * Parses the response twice: once with Gson to check the code and that data is present, then
     * as a raw JSONObject for setTopData. Code "888888" calls loginOut, any other non-success code
     * shows the server message, and a network failure is only logged.
     */
    private void getStoreData(String orderDetailId,String type) {
        RequestParams params = new RequestParams("http://www.shop.example/goods/comments/show-comment-page");
        params.addQueryStringParameter("orderDetailId", ""+orderDetailId);
        params.addQueryStringParameter("type", ""+type);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result bean = gson.fromJson(result, Result.class);
                    if ("000000".equals(bean.getCode())) {
                        if (bean.getData() != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            setTopData(jsonObject);
                        }
                    } else if ("888888".equals(bean.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StoreReplyActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StoreReplyActivity");
        MobclickAgent.onPause(this);
    }

}
