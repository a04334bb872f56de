/*
 * Shows a picture, passed in by file path or content URI, in a crop view locked to a square. When
 * the upload control is tapped, it crops the picture, writes a half-size PNG to a file named by
 * timestamp, and sends that file as a multipart POST. If the server returns code "000000" and a
 * non-empty data list, the first entry's number goes back to the caller with result code 1008 and
 * the activity finishes. Right after starting the upload, a separate copy of the crop is saved
 * through MyUtils and its path is posted as an UploadImgEvent on the default EventBus, without
 * waiting for the server.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Event.UploadImgEvent;
import com.lanrivan.bean.UploadFileBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.BitmapUtil;
import com.lanrivan.utils.DimenTool;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.cropper.CropImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

public class UploadImgActivity extends BaseActivity {
    private static final String TAG = "UploadImgActivity";
    public View backView;
    private View uploadView;
    /**
     * Read from the "fileUri" extra in onCreate; it may be null.
     */
    private Uri fileuri;
    /**
     * Read from the "filePath" extra in onCreate; it may be null.
     */
    private String filePath;

    private CropImageView cropImageView;
    /**
     * Target file of the latest crop; a new one is chosen on each upload tap.
     */
    File file;
    private Bitmap bitmap=null;
    /**
     * Filled with the numbers from a successful reply; only its first element is passed back to
     * the caller.
     */
    private List<String> mImgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_upload_img);
        initView();
        filePath = getIntent().getStringExtra("filePath");
        fileuri = getIntent().getParcelableExtra("fileUri");
        // When both extras are present, the URI branch runs second, so its bitmap replaces the one
        // decoded from the path.
        if(filePath!=null){
            bitmap= MyUtils.getBitmap(filePath);
            cropImageView.setImageBitmap(bitmap);
        }
        if(fileuri!=null){
            try {
                // Decodes the URI with the screen's pixel width and height as bounds. A missing
                // file only logs the trace and leaves the view without that image.
                bitmap= BitmapUtil.getBestBitmap(getBaseContext(),fileuri, DimenTool.getWidthPx(getBaseContext()), DimenTool.getHeightPx(getBaseContext()));
                cropImageView.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A 10:10 ratio with the fixed flag keeps the crop frame square.
        cropImageView.setAspectRatio(10, 10);
        cropImageView.setGuidelines(0);
        cropImageView.setFixedAspectRatio(true);
        // baseView is inherited from BaseActivity and is pointed at the root background layout
        // here.
        baseView=findViewById(R.id.rel_bg);
    }

    private void initView() {
        initClickView();
    }

    private void initClickView() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    onBackPressed();

            }
        });
        uploadView = findViewById(R.id.upload);
        // initView runs before onCreate sets any image, so this lookup must stay ahead of the
        // setImageBitmap calls.
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bm = null;
                try {
                    // A NullPointerException from the crop view is caught and leaves bm null, so
                    // nothing is saved, sent or posted.
                    bm = cropImageView.getCroppedImage();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (bm != null) {
                    //压缩后再上传
                    file = UploadImgActivity.this.getPhotoPath();
                    saveBitmap(bm, file);
                    uploadFile(file);

                    // This second copy is saved and its path posted at once, not after the upload
                    // result arrives.
                    String bitUrl = MyUtils.saveBitmap(bm);

                    EventBus.getDefault().post(new UploadImgEvent(bitUrl));
                }
            }
        });
    }
    /**
     * Shows a progress dialog, then sends the file as the single multipart part named "file"; the
     * reply is handled in the callback.
     */
    public void uploadFile(File file) {
        MyUtils.ShowDialog(this, "上传中，请稍等...");
        RequestParams params = new RequestParams("http://www.app-server.example/sy/file/upload");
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
                    UploadFileBean bean = gson.fromJson(result, UploadFileBean.class);
                    // Only code "000000" counts as success; any other code shows the server's msg
                    // as a toast.
                    if ("000000".equals(bean.getCode())) {
                        // An empty or missing data list leaves the screen open with no result set.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            for (int i = 0; i < bean.getData().size(); i++) {
                                mImgs.add("" + bean.getData().get(i).getNo());
                            }
                            Intent intent = new Intent();
                            if (mImgs != null && mImgs.size() > 0) {
                                intent.putExtra("img_data", mImgs.get(0).trim());
                            }
                            // The caller receives result code 1008, with "img_data" holding the
                            // first number, trimmed.
                            setResult(1008, intent);
                            finish();
                        }
                    } else {
                        showToast("" + bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }

                // Reached on every success-callback path, including error codes and parse
                // failures, so the dialog is dismissed each time.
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

    protected File getPhotoPath() {
        File path = getPhotoDirectory();
        // If the directory cannot be created, the failure shows up later as an IOException that
        // saveBitmap catches and logs.
        path.mkdirs();
        return new File(path,getPhotoFilename());
    }
    protected File getPhotoDirectory() {
        File outputDir;
        // Uses an "htnx" folder on external storage when it is mounted, otherwise a folder of the
        // same name under the app cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            outputDir = new File(Environment.getExternalStorageDirectory() + "/" + "htnx");
        } else {
            outputDir = new File(getBaseContext().getCacheDir() + "/" + "htnx");
        }
        return outputDir;
    }

    protected String getPhotoFilename() {
        // Names have one-second resolution, so two crops saved within the same second share a name
        // and the later write replaces the earlier file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return dateFormat.format(new Date()) +".png";
    }

    /**
     * Scales to half in each dimension before writing, so a 1000x1000 crop becomes 500x500. PNG is
     * lossless and the quality value 30 is ignored, so the halving is what shrinks the file.
     */
    public void saveBitmap(Bitmap bitmap, File file){
        try {
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);
            Bitmap bx = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bx.compress(Bitmap.CompressFormat.PNG, 30 , bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the bitmap as PNG at its full size, without the halving step used in saveBitmap.
     */
    public void saveBitmap2(Bitmap bitmap, File file){
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG,30 , bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the bitmap at its full size as JPEG at quality 100.
     */
    public void saveBitmap3(Bitmap bitmap, File file){
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page timing is reported under TAG; each onResume report is paired with the onPause
        // report below.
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
