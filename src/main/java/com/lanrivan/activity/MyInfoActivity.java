/*
 * Shows the user's profile (name, nickname, sex, birthday, avatar) and lets the user edit the
 * nickname, birthday and avatar, with a link to a phone-binding screen. Profile data arrives as
 * the my_info parcelable extra, or from a server fetch in getData, and initData copies it into the
 * views. Row taps go through MyOnClick, which opens an editor screen, a date picker or the avatar
 * popup. Their results come back through onActivityResult or the picker callback and are sent to
 * the server by updataUserInfo. An avatar change runs camera or gallery, then UploadImgActivity,
 * then an upload of the returned URL, so fileName is kept in the saved instance state between
 * these steps.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Event.UploadImgEvent;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.UserInfoBean;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SharedPUtils;
import com.lanrivan.view.RoundAngleImageView;
import com.lanrivan.view.timepicker.DateTimePicker;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.utils.PhotoBitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * Stays registered on EventBus from onCreate to onDestroy so onEventGet can receive UploadImgEvent
 * on the main thread; both back paths post EventClick("userInfo") before finishing.
 */
public class MyInfoActivity extends BaseActivity{
    private static final String TAG = "MyInfoActivity";

    /**
     * Request codes for startActivityForResult; BINDPHONE has the same value 1005 as
     * REQUEST_CODE_PHOTO, so any result under that code is handled by the camera case in
     * onActivityResult.
     */
    private static final int USERNAME = 1001; //修改姓名
    private static final int NICKNAME = 1002; //修改昵称
    private static final int SEX = 1003;      //修改性别
    private static final int AGE = 1004;      //修改年龄
    private static final int BINDPHONE = 1005;//绑定手机
    /**
     * Request code for UploadImgActivity, whose result carries the image URL under img_data; it
     * equals REQUEST_CODE_CHOICE (1008), so both values reach the same case.
     */
    private static final int CUTBACK = 1008; //裁剪图片后返回图片Url
    /**
     * Target file handed to the camera app through EXTRA_OUTPUT; a new one is created for each
     * capture.
     */
    private File cameraFile;
    /**
     * Saved in onSaveInstanceState and restored in both onCreate and onRestoreInstanceState,
     * because the activity may be recreated while the camera app is in front and the captured
     * image is read back from this path.
     */
    private String fileName;//拍照后的路径和名字
    /**
     * date1 starts as the picker's minimum and then holds the last picked date; date2 is reset to
     * the current time on each initDatePicker call and is the date the picker opens on.
     */
    Date date1;
    Date date2;
    /**
     * Pattern yyyy-MM-dd, so a picked date becomes text such as 1990-05-03, used both for display
     * and as the birthday value sent to the server.
     */
    SimpleDateFormat format1;

    /**
     * Matched in onRequestPermissionsResult to tell the camera request (CAMERA plus
     * READ_EXTERNAL_STORAGE) from the storage-only request.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int REQUEST_CODE_CHOICE = 1008; // 从文件得到图片请求结果码
    private static final int REQUEST_CODE_PHOTO = 1005; // 从相机得到图片请求结果码
    private static final int REQUEST_CODE_IMAGE = 1006; // 从文件得到图片的请求码

    private RoundAngleImageView info_img;//头像
    private RelativeLayout info_username;
    private RelativeLayout info_nickname;
    private RelativeLayout info_sex;
    private RelativeLayout info_age;
    private RelativeLayout info_bindphone;

    private TextView username;
    private TextView nickname;
    private TextView sex;
    private TextView age;

    private DateTimePicker dateTimePicker1;
    private PopupWindow popupWindow;
    /**
     * Stays null until onCreate reads the extra or getData gets a 000000 response; initData writes
     * nothing to the views while it is null.
     */
    private UserInfoBean.DataBean userInfo = null;
    @Override //生命周期
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(MyInfoActivity.this,getResources().getColor(R.color.theme_bg),1);

        // Restores the camera file path when the activity was recreated during a capture.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_info);
        baseView = findViewById(R.id.baseView);
        // The isRegistered check avoids the exception EventBus throws on a second register of the
        // same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Any failure reading or casting the extra is only printed, which leaves userInfo null and
        // the fields blank.
        try {
            if(userInfo == null){
                userInfo = (UserInfoBean.DataBean) getIntent().getParcelableExtra("my_info");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run first, since initData writes into the views it looks up.
        initView();
        initData();
    }

    //初始化数据
    private void initData() {
        // Null fields are shown as empty text, and a null avatar URL becomes "" so Glide falls
        // back to the noimg drawable.
        if(userInfo != null){
            username.setText(userInfo.getName()==null ? "" : userInfo.getName());
            nickname.setText(userInfo.getNickName() == null ? "" : userInfo.getNickName());
            sex.setText(userInfo.getSex() == null ? "" : userInfo.getSex());
            age.setText(userInfo.getBirthday() == null ? "" : userInfo.getBirthday());
            GlideUtils.loadImg(this, userInfo.getIco() == null ? "" : userInfo.getIco(), info_img,R.drawable.noimg);
        }
    }

    private void initView() {
        ((TextView)findViewById(R.id.title)).setText("个人中心");
        // Same exit as the hardware back key in onKeyDown: post EventClick("userInfo") so
        // subscribers can react, then finish.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventClick("userInfo"));
                finish();
            }
        });
        info_img = (RoundAngleImageView)findViewById(R.id.info_img);
        info_username = (RelativeLayout)findViewById(R.id.info_username);
        info_nickname = (RelativeLayout)findViewById(R.id.info_nickname);
        info_sex = (RelativeLayout)findViewById(R.id.info_sex);
        info_age = (RelativeLayout)findViewById(R.id.info_age);
        info_bindphone = (RelativeLayout)findViewById(R.id.info_bindphone);

        username = (TextView)findViewById(R.id.username);
        nickname = (TextView)findViewById(R.id.nickname);
        sex = (TextView)findViewById(R.id.sex);
        age = (TextView)findViewById(R.id.age);

        // Each row gets its own MyOnClick, which dispatches on the view id; ids with no case
        // there, such as the name and sex rows, fall to default and do nothing.
        info_img.setOnClickListener(new MyOnClick(this));
        info_username.setOnClickListener(new MyOnClick(this));
        info_nickname.setOnClickListener(new MyOnClick(this));
        info_sex.setOnClickListener(new MyOnClick(this));
        info_age.setOnClickListener(new MyOnClick(this));
        info_bindphone.setOnClickListener(new MyOnClick(this));
    }

    private void initDatePicker() {
        format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1929);
        // MONTH is zero-based, so 12 is one past December; the default lenient Calendar rolls this
        // to January of the next year, making the minimum 1930-01-01 00:00.
        calendar.set(Calendar.MONTH, 12);//注意，Calendar对象默认一月为0
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //设置小时为0：时
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        //设置分钟 0：分
        calendar.set(Calendar.MINUTE, 0);

        Date date = calendar.getTime();//最小时间
        date1 = calendar.getTime();

        // The upper bound of the picker is the current moment, so no future birthday can be
        // chosen.
        Calendar r = Calendar.getInstance();
        Date date0 = r.getTime();
        date2 = r.getTime();//横线中间日期最后保存的时间

        // The picker shows year, month and day only, with labels, and keeps the last selection.
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                .setTitle("选择年月日")
                .setCancelTextColor(0xffff0000)    //取消选择文字颜色(红)
                .setOkTextColor(MyUtils.getColor(this,R.color.red))//确定选择文字颜色
                .setTitleTextColor(0xff999999)     //标题文字颜色（灰）
                .setSelectedTextColor(MyUtils.getColor(this,R.color.colorAccent))//被选中文字颜色
                .setKeepLastSelected(true)
                .setShowYMDHMLabel(true)
                .setShowType(DateTimePicker.ShowType.DAY);

        // Called on confirm: keeps the date, shows it as yyyy-MM-dd and sends it with type "age",
        // which updataUserInfo maps to the birthday parameter.
        dateTimePicker1 = new DateTimePicker(this, date_ -> {
            date1 = date_;
            age.setText(format1.format(date_));
            updataUserInfo(format1.format(date_),"age");
        }, date, date0, builder);
    }

    private void getData(){
        // The user number comes from shared preferences and defaults to "" when absent.
        String user_no = SharedPUtils.getString(this,"user_no","");
        RequestParams params = new RequestParams("https://www.app-server.example/user/user/user-info-get");
        params.addQueryStringParameter("userNo",user_no);
        // On code 000000 the returned data replaces userInfo and initData refreshes the views; any
        // other code shows the server message. Parse errors are only printed, and onfailed only
        // logs.
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson = new Gson();
                try {
                    UserInfoBean bean =  gson.fromJson(result.toString(),UserInfoBean.class);
                    if("000000".equals(bean.getCode())){
                        userInfo = bean.getData();
                        initData();
                    }else {
                        showToast(""+bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode){
            case CUTBACK:
                // UploadImgActivity returns the uploaded image URL, which is sent as the ico
                // parameter.
                if(data != null){
                    String url = data.getStringExtra("img_data");
                    updataUserInfo(url,"img");
                }
                break;
            case REQUEST_CODE_PHOTO: //相机
                // No intent data is expected here, because the camera wrote to fileName;
                // amendRotatePhoto yields a corrected image path or null, and only a non-null path
                // is passed on for cropping and upload.
                if(PhotoBitmapUtils.amendRotatePhoto(fileName, MyInfoActivity.this) != null){
                    Intent intent = new Intent(this, UploadImgActivity.class);
                    intent.putExtra("filePath", PhotoBitmapUtils.amendRotatePhoto(fileName, MyInfoActivity.this));
                    startActivityForResult(intent, CUTBACK);
                }
                break;
            case REQUEST_CODE_IMAGE: //相册
                // The gallery returns a content Uri, forwarded unchanged as fileUri to the same
                // CUTBACK step as the camera path.
                if (data != null) {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        Intent intent = new Intent(this, UploadImgActivity.class);
                        intent.putExtra("fileUri", imageUri);
                        startActivityForResult(intent, CUTBACK);
                    }
                }
            break;
            case NICKNAME:
                // An unchanged nickname returns early, before super.onActivityResult; otherwise
                // the text is shown and sent with type "name", which updataUserInfo sends as
                // nickName.
                if (resultCode == RESULT_OK && data != null) {
                    if(nickname.getText().equals(data.getStringExtra("data"))){
                        return;
                    }
                    nickname.setText(data.getStringExtra("data"));
                    updataUserInfo(data.getStringExtra("data"),"name");
                }
                break;
            case USERNAME:
                if (resultCode == RESULT_OK && data != null) {
                    data.getStringExtra("data");
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //修改头像刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGet(UploadImgEvent event){
        // The event message is a local image path loaded into the avatar view; a null message is
        // ignored.
        if(event.getmMsg() != null){
            GlideUtils.loadLocalImg(this, event.getmMsg(), info_img,R.drawable.noimg);
        }
    }

    /**
     * The type picks exactly one query parameter: "img" sends ico, "age" sends birthday, and any
     * other type sends nickName; for example ("1990-05-03", "age") posts birthday=1990-05-03.
     */
    private void updataUserInfo(String content ,String type){
        RequestParams params = new RequestParams("http://www.app-server.example/user/user/update-user-info");
        if("img".equals(type)){
            params.addQueryStringParameter("ico",content);
        }else if("age".equals(type)){
            params.addQueryStringParameter("birthday",content);
        }else {
            params.addQueryStringParameter("nickName",content);
        }
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson = new Gson();
                try {
                    Result r = gson.fromJson(result, Result.class);
                    // 000000 is success with nothing more to do; 888888 logs the user out, sets
                    // RESULT_LOGIN and opens LoginActivity with from=result; any other code shows
                    // the server message.
                    if("000000".equals(r.getCode())){
                    }else if("888888".equals(r.getCode())){
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(MyInfoActivity.this,LoginActivity.class);
                        intent.putExtra("from","result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    }
                    else {
                        showToast(""+r.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+error);
            }
        });
    }

    private class MyOnClick implements View.OnClickListener{
        /**
         * Holds the activity weakly and returns early once it has been collected.
         */
        private WeakReference<MyInfoActivity> reference;

        public MyOnClick(MyInfoActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            if (reference.get() == null) {
                return;
            }

            // Used only by the nickname case; the image and bind-phone cases build their own
            // intents.
            Intent aIntent = new Intent();
            switch (v.getId()){
                case R.id.info_img:
                    // Each option first checks permissions; when they are missing, a request is
                    // made and nothing is launched, so the user must tap again after granting.
                    reference.get().choiceImagePop(new CameraListener() {
                        @Override
                        public void OnCamera() {
                            //检查相机权限
                            if (reference.get().CameraPermission()) {
                                // A new file named by the current milliseconds plus .jpg in the
                                // /image/ store directory, with its path copied into fileName for
                                // onActivityResult.
                                reference.get().cameraFile = new File(MyUtils.getDownFileStorePath("/image/"), System.currentTimeMillis() + ".jpg");

                                reference.get().fileName = reference.get().cameraFile.getPath();
                                // EaseCompat.getUriForFile turns the file into a Uri the camera
                                // app can write to; the result returns under REQUEST_CODE_PHOTO.
                                reference.get().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                        EaseCompat.getUriForFile(MyInfoActivity.this, reference.get().cameraFile)), REQUEST_CODE_PHOTO);
                            }
                        }
                        @Override
                        public void OnImgList() {
                            if (reference.get().SDPermission()) {
                                //调用系统图片
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                reference.get().startActivityForResult(intent, REQUEST_CODE_IMAGE);
                            }
                        }
                    });
                    break;
                case R.id.info_nickname:
                    aIntent.setClass(MyInfoActivity.this, ChangeTextActivity.class);
                    // The current nickname is passed as content with the screen title;
                    // ChangeTextActivity answers under NICKNAME with the new text in the data
                    // extra.
                    aIntent.putExtra("content",  reference.get().nickname.getText() + "");
                    aIntent.putExtra("title","修改昵称");
                    reference.get().startActivityForResult(aIntent,NICKNAME);
                    break;
                case R.id.info_age:
                    // The picker is rebuilt on every tap, so date2 is reset to now and the picker
                    // always opens on today.
                    reference.get().initDatePicker();
                    reference.get().dateTimePicker1.show(reference.get().date2);
                    break;
                case R.id.info_bindphone:
                    Intent intent = new Intent(MyInfoActivity.this,BindPhoneActivity.class);
                    // String concatenation turns a null phone into the text "null".
                    intent.putExtra("phone",reference.get().userInfo.getPhone()+"");
                    reference.get().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }


    //头像选取
    private void choiceImagePop(MyInfoActivity.CameraListener cameraListener){
        // Builds the take-photo, choose-photo and cancel popup; each button runs its listener
        // callback where there is one, dismisses the popup and restores the window alpha to 1.0.
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        pop.setFocusable(true);
        pop.setFocusableInTouchMode(true);
        //拍照
        pop.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cameraListener != null){
                    cameraListener.OnCamera();
                }
                popupWindow.dismiss();
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //从相册中获取
        pop.findViewById(R.id.choice_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cameraListener != null){
                    cameraListener.OnImgList();
                }
                popupWindow.dismiss();
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        pop.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // Full-screen popup anchored at the bottom-left, shown after the window behind it is
        // dimmed to alpha 0.8.
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(pop, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    /**
     * The callbacks for the popup's two image sources: OnCamera for the take-photo button,
     * OnImgList for the album button.
     */
    public interface CameraListener{
        void OnCamera();
        void OnImgList();
    }

    // 保存拍照文件路径
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the camera path across recreation so the REQUEST_CODE_PHOTO case can still find
        // the image.
        outState.putString("fileName", fileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileName = savedInstanceState.getString("fileName");
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts the same EventClick as the title-bar back button, then finishes and
        // consumes the event; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            EventBus.getDefault().post(new EventClick("userInfo"));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否打开了拍照权限
     */
    private boolean CameraPermission() {
        //是否授予允许打开拍照
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {

            // The rationale check is true after an earlier denial, which only adds a toast; both
            // permissions are then requested under code 3 and false is returned so the caller does
            // not start the camera now.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showToast("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//自定义的code
            return false;
        }
    }

    /**
     * 是否打开了读取SD卡权限
     */
    private boolean SDPermission() {
        // Returns true only when READ_EXTERNAL_STORAGE is already granted; otherwise requests it
        // under code 4 and returns false.
        boolean hasAllPermission = true;
        //是否授予允许打开SDCard读取数据权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasAllPermission = true;
        } else {
            hasAllPermission = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }
        return hasAllPermission;
    }

    /**
     * 允许/拒绝后回调
     * 只处理拍照和文件读取，其他权限请单独处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant does nothing here and does not resume the camera or picker; only a denial, or an
        // empty result array, shows a toast.
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showToast("请允许打操作SDCard！！");
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this finished activity no longer receives
        // events.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking for this screen, ended in onPause.
        MobclickAgent.onPageStart("MyInfoActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyInfoActivity");
        MobclickAgent.onPause(this);
    }

}
