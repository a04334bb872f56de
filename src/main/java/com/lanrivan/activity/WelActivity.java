/*
 * Runs the splash screen: it reads the "welcome" flag, asks for the INTERNET permission, starts a
 * request for a start banner and stores a device info string. After 1500 ms it routes onward. If
 * the flag is false, it fetches guide images and opens GuideActivity; if true, it opens
 * MainActivity. The shared isFinish flag settles the race between that timer, a tap on the banner
 * (which opens the banner link in WebActivity) and late Glide callbacks. The first of these to act
 * wins, and the others do nothing. Back is blocked, and pending requests are cancelled in
 * onDestroy.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.BannerBean;
import com.lanrivan.bean.Result;
import com.lanrivan.runtimepermissions.PermissionsManager;
import com.lanrivan.runtimepermissions.PermissionsResultAction;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SharedPUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;

public class WelActivity extends BaseActivity {

	private final String TAG = "WelActivity";

	private String[] INTERNET = {Manifest.permission.INTERNET };

    /**
     * Value of the "welcome" preference, false when unset; false sends the timer path to the guide
     * flow.
     */
    private boolean isOne ;
	/**
	 * Handles for the two HTTP requests, kept so onDestroy can cancel them.
	 */
	private Cancelable guideRequst ;
	private Cancelable welRequst ;
	private ImageView start_logo ;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wel);
        baseView = findViewById(R.id.baseView);

        isOne = SharedPUtils.getBoolean(this,"welcome", false);

		// Both result callbacks are empty, so startup continues the same way whether the
		// permission is granted or denied.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(WelActivity.this,
				INTERNET, new PermissionsResultAction() {
					@Override
					public void onGranted() {

					}

					@Override
					public void onDenied(String permission) {

					}
				});
		start_logo = findViewById(R.id.start_logo);
		getWelData();
		try {
			// The catch covers exceptions that getClientInfo does not handle itself; only
			// NameNotFoundException is caught inside it.
			getClientInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		getView();
	}

	/**
	 * Every outcome ends in GuideActivity. With code "000000" the data array is passed as the JSON
	 * string extra "imgs". Another code shows the server message and opens the guide without
	 * images. A network failure goes through goGuide, also without images.
	 */
	private void getGuideData() {
		String url = "http://www.app.example/sy/app/app-install-images" ;
		RequestParams params = new RequestParams(url);
		guideRequst = HttpUtils.getHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: "+result);
				final Intent intent = new Intent(WelActivity.this,GuideActivity.class);
				Gson gson = new Gson();
				try {
					Result nlBean = gson.fromJson(result, Result.class);
                    if ("000000".equals(nlBean.getCode())){
                    try {
                        JSONObject json = new JSONObject(result);
                        // getJSONArray throws if "data" is missing or is not an array; the inner
                        // catch drops the extra but still starts the guide.
                        JSONArray array = json.getJSONArray("data");
                        if(array != null){
                            intent.putExtra("imgs",array.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                        Toast.makeText(getApplicationContext(),nlBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(intent);
				finish();
			}

			@Override
			public void onfailed(String error) {
				Log.d(TAG, "error: "+error);
				goGuide();
			}
		});
	}

	/**
	 * Asks the server for start banners. Only code "000000" with a non-null data list reaches
	 * initData; any other result leaves the default logo in place.
	 */
	private void getWelData() {
		String url = "http://www.app.example/sy/photo/photo-movephoto-get?type=start_banner" ;
		RequestParams params = new RequestParams(url);
		welRequst = HttpUtils.getHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: "+result);
				Gson gson = new Gson();
				try {
					BannerBean nlBean = gson.fromJson(result, BannerBean.class);
                    if ("000000".equals(nlBean.getCode())){
                    if (nlBean.getData() != null){
                        initData(nlBean.getData());
                    }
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

	/**
	 * Set by a banner tap or by the delayed router. Once true, the router skips navigation and the
	 * Glide callbacks stop changing the logo.
	 */
	private boolean isFinish = false ;

	private void initData(List<BannerBean.DataBean> banners) {
		if (banners != null && banners.size() > 0) {
			// Only one image is loaded: the last banner with active "1" (the link a tap opens),
			// else the first banner.
			int shown = 0;
			// Example: active flags "0","1","0","1" give shown = 3. With no "1", shown stays 0.
			for (int i = 0; i < banners.size(); i++) {
				if ("1".equals(banners.get(i).getActive())) {
					shown = i;
				}
			}
			for (int i = 0; i < banners.size(); i++) {
                if ("1".equals(banners.get(i).getActive())){
                    final String url = banners.get(i).getUrl();
                    // Each active banner replaces the listener, so the last active banner's url is
                    // the one opened, matching the image chosen by shown.
                    start_logo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
							isFinish = true ;
							Intent intent = new Intent(WelActivity.this, WebActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The "wel" type makes WebActivity start MainActivity when the user
							// leaves the banner page. The empty title makes it show the page's own
							// title.
							intent.putExtra("type", "wel");
							intent.putExtra("title", "");
							intent.putExtra("url", "" + url);
							startActivity(intent);
							finish() ;
						}
					});
				}
				if (i != shown) {
					continue;
				}
				// Glide first loads into a plain target so the isFinish checks can drop the
				// result. A null path is passed as an empty string, which goes to onLoadFailed.
				Glide.with(this).load(banners.get(i).getPath() == null ? "" : banners.get(i).getPath()).into(new SimpleTarget<Drawable>() {

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						if (isFinish) {
							return;
						}
						start_logo.setImageResource(R.drawable.start);
					}

					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
						if (isFinish) {
							return;
						}
						// The banner is stretched to fill the view, ignoring its aspect ratio.
						if (start_logo.getScaleType() != ImageView.ScaleType.FIT_XY){
							start_logo.setScaleType(ImageView.ScaleType.FIT_XY);
						}
						// Loads the already decoded drawable into the real view, so Glide owns the
						// view's image request.
						Glide.with(WelActivity.this).load(resource).into(start_logo);
					}
				});

			}

		}
	}


	@SuppressLint("MissingPermission")
	private String getClientInfo(){
		StringBuffer buffer = new StringBuffer();
		try {
			String model = android.os.Build.MODEL; // 手机型号
			String brand = android.os.Build.BRAND;
			String serialNo = Build.SERIAL;
			String systemInfo = android.os.Build.VERSION.RELEASE;//系统版本号
			PackageInfo pInfo        = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			int    version_code = pInfo.versionCode;
			String version_name = pInfo.versionName;
			String channel = AnalyticsConfig.getChannel(getApplicationContext());
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int position_w = dm.widthPixels;
			int position_h = dm.heightPixels;
			String imeiCode = "";
			String phoneNumber = "";
			// Wrapped on its own, so a failure in the telephony calls leaves deviceid and phone as
			// empty strings instead of stopping the whole string.
			try {
                TelephonyManager telephonyManager =
                        (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                imeiCode = telephonyManager.getDeviceId();
                phoneNumber = telephonyManager.getLine1Number();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (systemInfo!=null){
                buffer.append("systeminfo="+systemInfo);
            }
            if (version_name!=null){
                buffer.append("/version="+version_name);
            }
            if (version_code!=0){
                buffer.append("/vercode="+version_code);
            }
            if (channel!=null){
                buffer.append("/channel="+channel);
            }
            if (brand!=null){
                buffer.append("/brand="+brand);
            }
            if (model!=null){
                buffer.append("/model="+model);
            }
            if (position_h!=0 && position_w!=0){
                buffer.append("/screen="+position_w+"*"+position_h);
            }
            if (imeiCode!=null){
                buffer.append("/deviceid="+imeiCode);
            }
            buffer.append("/phone="+phoneNumber);
            String isNetAvailabl = MyUtils.isNetworkAvailable(getApplicationContext());
            if (isNetAvailabl!=null){
                buffer.append("/wifi="+isNetAvailabl);
            }
            // The serial is skipped when the platform reports "unknown" or an empty value.
            if (serialNo!=null && !"unknown".equals(serialNo) && !"".equals(serialNo)){
                buffer.append("/serial="+serialNo);
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SharedPUtils.saveString(this,"clientInfo",buffer.toString());
		return buffer.toString();
	}

	private void getView(){
		// Routes after 1500 ms unless a banner tap already navigated. It then sets isFinish, so
		// Glide callbacks arriving later leave the logo alone.
		baseView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinish) {
					if (!isOne) {
						getGuideData();
					} else {
						goMain();
					}
				}
				isFinish = true ;
			}
		}, 1500);
	}


	private void goMain(){
		Intent intent = new Intent(getApplicationContext(),MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void goGuide(){
		Intent intent = new Intent(getApplicationContext(),GuideActivity.class);
		startActivity(intent);
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 屏蔽返回键
		case KeyEvent.KEYCODE_BACK:
			// Swallows back so the splash cannot be left before routing.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        try {
            // Cancels any request still in flight when the screen is destroyed, including one that
            // was never started or has already finished.
            if (guideRequst != null){
				guideRequst.cancel();
				guideRequst = null ;
            }
			if (welRequst != null){
				welRequst.cancel();
				welRequst = null ;
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WelActivity"); //统计页面，"SplashScreen"为页面名称，可自定义
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WelActivity");
        MobclickAgent.onPause(this);
    }
}
