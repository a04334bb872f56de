/*
 * Serves as a shared base for the app's screens. On creation it tints the status bar, hides system
 * bars when a navigation bar is detected, registers with the application object, sets fade window
 * transitions and finishes duplicate launcher entries. Starts and finishes are wrapped with slide
 * animations, and toasts reuse one styled Toast held in a field. Version checking runs from Upadte
 * through showUpdateDialog and downloadUpdateApk; the download's progress dialog is fed by the
 * shared downloadCallBack and ends in installApk. Two centered popups dim the window while shown,
 * and onActivityResult passes results on only to fragments encoded in the upper request-code bits.
 */
package com.lanrivan.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.transition.Fade;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanrivan.R;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.UserInfoBean;
import com.lanrivan.bean.Version;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.runtimepermissions.PermissionsManager;
import com.lanrivan.runtimepermissions.PermissionsResultAction;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.PermissionUtils;
import com.lanrivan.utils.SharedPUtils;
import com.hyphenate.easeui.EaseUI;
import com.maning.updatelibrary.InstallUtils;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.xutils.http.RequestParams;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Subclasses steer behavior through public fields: isFullScreen and baseView are read in onCreate
 * and adapterNavigationBar, so they only take effect if set before those run.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

	private static final String TAG = "BaseActivity";
	/**
	 * Holds the object handed out by getInstance; it is created once with new on the first call
	 * and is separate from the activities the system launches.
	 */
	private static BaseActivity Instance = null;
	long appearTime;
	public FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * When false, onCreate tints the status bar white and paints baseView white if it is already
	 * set.
	 */
	public boolean isFullScreen = true;
	public SystemBarTintManager barTintManager;
	/**
	 * Root content view whose margins adapterNavigationBar shifts away from the navigation bar;
	 * its layout params are cast to FrameLayout.LayoutParams, so it must sit inside a FrameLayout.
	 */
	public View baseView;
	/**
	 * Cleared after the first onResume, so that resume performs the navigation-bar adaptation once
	 * per instance.
	 */
	protected boolean isFirstResume = true;// 是否是第一次获取焦点
	/** 保存最新的屏幕配置*/
	private Configuration mynewConfig;
	/**
	 * Time of the last prompting press in AppExit; starting at 0 makes the first call always show
	 * the prompt, since the elapsed time is then far above 2000 ms.
	 */
	private long exitTime = 0;
	/**
	 * One toast at a time: each show call cancels the previous toast before building a new one,
	 * and onDestroy cancels whatever is left.
	 */
	private Toast toast = null;
	public static BaseActivity getInstance(){
		if(Instance==null)
			Instance=new BaseActivity();
		return Instance;
	}

	/**
	 * Assigned at the very end of onCreate, so hideSoftKeyboard depends on onCreate having reached
	 * that line rather than returning early for a duplicate launch.
	 */
	protected InputMethodManager inputMethodManager;


	/**
	 * Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, or when
	 * no view has focus, because the window token is taken from the focused view.
	 */
	protected void hideSoftKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Has the (View) signature that layout onClick attributes need; finish adds the slide-out
	 * animation where it applies.
	 */
	public void back(View v) {
		finish();
	}


	/**
	 * Captured in onCreate before init runs, because init sets the system UI flags on it.
	 */
	private View decorView;
	protected Transition transition;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 设置状态栏颜色
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.theme_bg),1);
		// Must be set before init() on the next line, which reads decorView.
		decorView = getWindow().getDecorView();
		init();
		// Reports the app start to the push library each time a screen is created.
		PushAgent.getInstance(this).onAppStart();
		// Adds this screen to the application's activity list; onDestroy removes it again.
		MyApp.getInstance().addActivity(this);
		// Fade window transitions need API 21; below that, finish relies on
		// overridePendingTransition for its exit animation.
		if (Build.VERSION.SDK_INT >= 21) {
			transition = new Fade();
			transition.setDuration(400);
			getWindow().setExitTransition(transition);
			getWindow().setEnterTransition(transition);
		}
		barTintManager = new SystemBarTintManager(this);
		barTintManager.setStatusBarTintEnabled(true);
		boolean flag = barTintManager.isStatusBarTintEnabled();
		// Only a subclass that cleared isFullScreen before this point gets the white tint;
		// baseView is painted only if it was assigned before this point.
		if (!isFullScreen){
			barTintManager.setTintColor(getResources().getColor(R.color.white));
			if (baseView!=null)
				baseView.setBackgroundColor(getResources().getColor(R.color.white));
		}

		Intent intent1 = getIntent();
		// An extra "from_more" equal to "yes" makes finish play the slide-right animation even on
		// API 21 and above.
		if (intent1.getStringExtra("from_more") != null&& "yes".equals(intent1.getStringExtra("from_more"))) {
			from_more = true;
		}
//		启动Activity，首先会判断该Activity是否已经存在Activity堆栈中，如果不存在，则需要创建新的实例，如果已经存在，则重用该实例。
//		这样就会出现一个问题，在我们点击手机的Home键时，弹出应用选择的界面，点击应用的图标，该activity总是会从MAIN的Activity开始，而不是被暂停的Activity开始。
//		当我们点击应用图标的时候，系统将会重新启动Activity
		if (!isTaskRoot()) {
			// A non-root instance started with ACTION_MAIN and CATEGORY_LAUNCHER is a relaunch
			// from the icon while the task already exists; finishing it brings back the existing
			// task. The early return also skips the inputMethodManager assignment below.
			Intent intent = getIntent();
			String action = intent.getAction();
			if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)){
				finish();
				return;
			}
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private boolean from_more;

	/**
	 * 从SP中获得登陆成功后保存下来的用户名
	 * @return 登陆成功用户名
	 */
	public String getCurrentUsernName() {
		// Returns an empty string when no username has been stored yet.
		return SharedPUtils.getString(getApplicationContext(),"username","");
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermissions() {
		// Asks for every manifest-declared permission not yet granted; neither callback takes any
		// action on the result.
		PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
			@Override public void onGranted() {
			}
			@Override public void onDenied(String permission) {
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestPermission(String [] permissions){
		// Asks only for the given permissions; as above, both result callbacks take no action.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
			@Override public void onGranted() {}
			@Override public void onDenied(String permission) {}
		});
	}

	/**
	 * 判断是否有所需要的权限
	 * @param context
	 * @param permissions
	 * @return 若缺少权限，返回false
	 */
	public boolean HasAllPermission(Context context, String[] permissions){
		return PermissionsManager.getInstance().hasAllPermissions(context,permissions);
	}

	/**
	 * Both getters read data cached in shared preferences, using this activity as the context.
	 */
	protected LoginBean.DataBean getLogin() {
		return SharedPUtils.getLoginBean(this);
	}
	protected UserInfoBean.DataBean getUser_2(){
		return SharedPUtils.getUserBean(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 真正可见
		if (isFirstResume) {
			// On API 23 and above only LoginActivity adapts the navigation bar on first resume;
			// below 23 every subclass does. Later changes arrive through onConfigurationChanged.
			if (Build.VERSION.SDK_INT >= 23) {
				if (this instanceof LoginActivity) {
				 	adapterNavigationBar();
				}
			} else {
				adapterNavigationBar();
			}
			isFirstResume = false;
		}
		// Resets the chat notifier every time a screen comes back to the foreground.
		EaseUI.getInstance().getNotifier().reset();

		// If a download is still running and this instance has bound its progress views, the
		// shared callback is attached again so progress keeps updating them.
		if (InstallUtils.isDownloading() && tv_progress != null){
			InstallUtils.setDownloadCallBack(downloadCallBack);
		}
	}
	/**
	 * Requests a fixed permission list under code 123, which onRequestPermissionsResult checks;
	 * the argument is cast to Activity, and below API 23 nothing is requested.
	 */
	private void getPermiss(Context contexts) {
		if (Build.VERSION.SDK_INT >= 23){
			String[] permissions = {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.CALL_PHONE,
					Manifest.permission.READ_LOGS,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.SET_DEBUG_APP,
					Manifest.permission.SYSTEM_ALERT_WINDOW,
					Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.WRITE_APN_SETTINGS

			};
			//申请权限
			ActivityCompat.requestPermissions((Activity) contexts, permissions, 123);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the request code is compared: code 123 logs the granted message whatever
		// grantResults holds, and any other code logs the other one. super is still called so the
		// result reaches the support library.
		if (requestCode == 123) {
			MyUtils.d(TAG, "同意授权");

		} else {
			MyUtils.d(TAG, "没有同意授权");

		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	/**
	 * 判断是否快速点击
	 *
	 * @return
	 */
	public static boolean isCanClick(View view) {
		// True unless ClickUtils reports a fast repeat click on this view.
		return !ClickUtils.isFastDoubleClick(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 修复InputMethodManager内存泄露的问题
		fixInputMethodManagerLeak(this);
		// Removal and toast cancel share one try block, so an exception from removeActivity also
		// skips cancelling the toast.
		try {
			MyApp.getInstance().removeActivity(this);
			if(toast!=null){
				toast.cancel();
				toast = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void AppExit() {
		// Two presses within 2000 ms exit. For example, presses at t=10000 and t=11500 differ by
		// 1500 ms, so the second one takes the exit branch; a press after more than 2 s only
		// prompts again and stores its time.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showToast("再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			ActivityManager activityManager = (ActivityManager) this
					.getSystemService(android.content.Context.ACTIVITY_SERVICE);  
			// restartPackage is used only below API 8; newer versions kill this package's
			// background processes before MyApp.AppExit runs.
			if (Build.VERSION.SDK_INT < 8) {  
				activityManager.restartPackage(getPackageName());
			} else {
				activityManager.killBackgroundProcesses(getPackageName());
			}  
			MyApp.getInstance().AppExit();
		}

	}

	@Override
	public void startActivity(Intent intent) {
		// Every start through this activity, including startActivityAnimation, gets the slide-left
		// animation.
		super.startActivity(intent);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@SuppressLint("NewApi")
	public void startActivityAnimation(Intent intent){
		startActivity(intent);
	}
	@SuppressLint("NewApi")
	public void startActivityForResultAnimation(Intent intent,int requestCode){
		// Both branches go through the overridden startActivityForResult below, which applies the
		// slide-left animation on every API level.
		if(Build.VERSION.SDK_INT >= 21){
			startActivityForResult(intent, requestCode);
		}else{
			startActivityForResult(intent, requestCode);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	@Override
	@SuppressLint("NewApi")
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	public void finish() {
		super.finish();
		// The slide-right exit plays below API 21, where no fade window transition was set, or
		// when the screen was opened with from_more.
		if (Build.VERSION.SDK_INT < 21||from_more)
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private void init() {
		// On API 19 and above, and only when checkDeviceHasNavigationBar reports one, content is
		// laid out behind the bars and both status and navigation bars are hidden; the sticky
		// immersive flag lets a swipe show them briefly.
		if (Build.VERSION.SDK_INT >= 19) {
			if(checkDeviceHasNavigationBar()) {
				int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN;

				decorView.setSystemUiVisibility(uiFlags);
			}
		}
	}

	/**
	 * Starts from the framework's config_showNavigationBar value (false if that resource isn't
	 * found). The system property qemu.hw.mainkeys then overrides it: "1" forces false and "0"
	 * forces true. Any other value, or a reflection failure, keeps the resource value.
	 */
	public boolean checkDeviceHasNavigationBar() {
		boolean hasNavigationBar = false;
		Resources rs = getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			// SystemProperties isn't public API, so it is reached by reflection; the static get
			// ignores the Class object passed as receiver.
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Both int overloads resolve the string resource and delegate to the String versions.
	 */
	protected void showToast(int res) {
		showToast(getString(res));
	}

	protected void showLongToast(final int res) {
		showLongToast(getString(res));
	}

	/**
	 * The previous toast is cancelled first, so quick repeated calls replace the message rather
	 * than queue it. The cast to TextView holds because initToast sets a plain TextView as the
	 * view; if initToast failed, the resulting exception is caught and printed.
	 */
	public void showToast(final String toast) {
		if (this.toast != null) {
			this.toast.cancel();
			this.toast = null;
		}
		try {
			initToast();
			
			((TextView) this.toast.getView()).setText(toast);
			this.toast.setDuration(Toast.LENGTH_SHORT);
			this.toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as showToast, with LENGTH_LONG as the duration.
	 */
	protected void showLongToast(final String toast) {
		if (this.toast != null) {
			this.toast.cancel();
			this.toast = null;
		}
		try {
			initToast();
			((TextView) this.toast.getView()).setText(toast);
			this.toast.setDuration(Toast.LENGTH_LONG);
			this.toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ShowToast")
	private void initToast() {
		try {
			toast = Toast.makeText(getBaseContext().getApplicationContext(), "",
					Toast.LENGTH_SHORT);
			TextView commonToast = new TextView(getApplicationContext());
			commonToast.setBackgroundColor(Color.parseColor("#999999"));
			commonToast.setPadding(15, 10, 15, 10);
			commonToast.setGravity(Gravity.CENTER);
			commonToast.setTextColor(Color.WHITE);
			toast.setView(commonToast);
			toast.setGravity(Gravity.BOTTOM, 0, 50);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * True after adapterNavigationBar added a navigation-bar margin, false after it reset the
	 * margins.
	 */
	public boolean isLayouChange;
	@SuppressLint("NewApi")
	public void adapterNavigationBar(){
		boolean menu = ViewConfiguration.get(this).hasPermanentMenuKey();
		boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		if(baseView!=null && hasSoftKeys(getWindowManager())){
			// For example, a 126 px bar in landscape yields margins (0, 0, 126, 0), and in
			// portrait (0, 0, 0, 126).
			int navigationBarHeight = MyApp.getNavigationBarHeight(getApplicationContext());
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseView.getLayoutParams();

			if (mynewConfig != null && mynewConfig.orientation != Configuration.ORIENTATION_PORTRAIT){
				params.setMargins(0, 0, navigationBarHeight, 0);
			}else {
				params.setMargins(0, 0, 0, navigationBarHeight);
			}
			baseView.setLayoutParams(params);
			((View)baseView.getParent()).setBackgroundColor(Color.BLACK);
			isLayouChange = true;
		}
		else{
			isLayouChange = false;
			if(baseView!=null){
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseView.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				baseView.setLayoutParams(params);
				((View)baseView.getParent()).setBackgroundColor(Color.BLACK);
			}
		}
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected boolean hasSoftKeys(WindowManager windowManager){
		Display d = windowManager.getDefaultDisplay();
		
		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		d.getRealMetrics(realDisplayMetrics);
		
		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);
		
		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;
		
		return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0; 
	}

	/**
	 * 检查更新
	 * @param main
	 */
	public void Upadte(String main) {
		// The installed versionCode stays 0 if the package lookup fails. It is sent both in the
		// query string and as a body parameter, together with the stored clientInfo header and a
		// channel.
		PackageManager manager = getPackageManager();
		int code = 0;
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams("https://www.app-server.example/sy/app/version?vercode="+code);
		String clientInfo = SharedPUtils.getString(getApplicationContext(), "clientInfo", null);
		params.addHeader("clientInfo",clientInfo);
		params.addBodyParameter("vercode",code+"");
		// The channel is the manifest's UMENG_CHANNEL metadata, or the fixed value "htnx" when
		// that metadata is missing.
		if (MyUtils.getAppMetaData(getApplicationContext(),"UMENG_CHANNEL")==null)
			params.addBodyParameter("channel","htnx");
		else
		params.addBodyParameter("channel",MyUtils.getAppMetaData(getApplicationContext(),"UMENG_CHANNEL"));
		// The main argument selects the reporting: "more" shows an up-to-date toast when nothing
		// newer is offered, while "main" skips the dialog when the offered vercode equals the one
		// saved as ignored. isChecking is reset only in onSucc.
		HttpUtils.getHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(final String result) {
				Log.d(TAG, "result: " + result);
				BaseActivity.this.isChecking = false;
				Gson gson = new Gson();
				try {
					final Result<Version> httpResult = gson.fromJson(result,new TypeToken<Result<Version>>() {
					}.getType());
					// Only code "000000" with non-null data leads to the dialog; any other code is
					// reported like "no update".
					if ("000000".equals(httpResult.code)) {
						if (httpResult.data==null){
							if ("more".equals(main)){
								showToast("已经是最新版本啦");
							}
							BaseActivity.this.isChecking = false;

						}else{
							// The dialog is posted 1000 ms later through a Handler created on the
							// thread that runs this callback.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if ("main".equals(main)){
										if (SharedPUtils.getString(getApplicationContext(),"update_ignore","").equals(httpResult.getData().vercode))
											return;
									}
									showUpdateDialog(httpResult);
								}
							}, 1000);
						}
					}
					else{
						if ("more".equals(main)){
							showToast("已经是最新版本啦");
						}
					}
				} catch (JsonSyntaxException e) {
					// A malformed response body shows a parse-error toast instead of the dialog.
					e.printStackTrace();
					showToast("新版本解析错误");
				}
			}

			@Override
			public void onfailed(String result) {
				// Failures are only logged; the user sees nothing.
				Log.d(TAG, "error: " + result);
			}
		});
	}

	/**
	 * 0 marks an optional update. Any other value makes it mandatory: the cancel and ignore
	 * controls are hidden, and the progress dialog swallows back and shows its cancel button.
	 */
	public int update_type;
	/**
	 * Builds a full-screen transparent dialog from dialog_update, with the inner card sized to 4/5
	 * of the screen width (864 px on a 1080 px screen). isFinishing is checked after create but
	 * before show, so a closing activity shows nothing.
	 */
	public void showUpdateDialog(final  Result<Version> result) {
		//初始化Dialog
		final AlertDialog.Builder ad_create = new AlertDialog.Builder(this);
		final AlertDialog dlg = ad_create.create();
		if(isFinishing()){
			return;
		}
		dlg.setCanceledOnTouchOutside(false);
		// Back is swallowed and outside touches don't dismiss, for every update type.
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}else {
					return false; //默认返回 false
				}
			}
		});
		dlg.show();
		//获取window
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_update);

		View topBase = window.findViewById(R.id.top_base);

		WindowManager.LayoutParams params = window.getAttributes();
		int screenWidth = MyUtils.getScreenWidth(getApplicationContext());
		int screenHeight = MyUtils.getScreenHeight(getApplicationContext());
		params.width = screenWidth;
		params.height = screenHeight;
		window.setAttributes(params);
		// 背景设置透明
		window.setBackgroundDrawableResource(R.drawable.transparent);
		MyUtils.setLayoutWH(topBase,screenWidth*4/5,screenWidth);

		// Escaped line-break tags in the description are turned into spaces before display.
		String remarks = result.data.description.replace("&lt;br /&gt;", " ");
		TextView title = (TextView) window.findViewById(R.id.update_title);
		title.setText("发现新版本  " + result.data.version+"("+result.data.size+")");
		TextView update_content = (TextView) window.findViewById(R.id.update_content);

		update_content.setText(remarks);
		update_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		final LinearLayout layout = (LinearLayout) window.findViewById(R.id.update_ignore_ll);
		final ImageView update_ignore = (ImageView) window.findViewById(R.id.update_ignore);
		final ImageView update_ignore2 = (ImageView) window.findViewById(R.id.update_ignore2);
		TextView update_cancle = (TextView) window.findViewById(R.id.update_cancle);
		TextView update_ok = (TextView) window.findViewById(R.id.update_ok);
		update_type = result.data.update_type;
		// Optional update: cancel saves the offered vercode as ignored only while isIgnore is
		// true, and tapping the ignore row toggles isIgnore and swaps the two check images.
		if (result.data.update_type == 0) {
			update_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isIgnore){
						SharedPUtils.saveString(getApplicationContext(),"update_ignore",result.data.vercode);
					}
					dlg.dismiss();
				}
			});
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isIgnore){
						update_ignore.setVisibility(View.GONE);
						update_ignore2.setVisibility(View.VISIBLE);
						isIgnore = false;
					}else{
						update_ignore2.setVisibility(View.GONE);
						update_ignore.setVisibility(View.VISIBLE);
						isIgnore = true;
					}

				}
			});

		}else{
			update_cancle.setVisibility(View.INVISIBLE);
			layout.setVisibility(View.GONE);
			// This replaces the earlier key listener; here only the first back event (repeat count
			// 0) is swallowed.
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						return true;
					}else {
						return false; //默认返回 false
					}
				}
			});
			ad_create.setCancelable(false);
		}

		// A null or empty file_url shows an error toast. Below API 11 the URL opens in a viewer;
		// otherwise the in-app download starts.
		update_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (result.data.file_url!=null&&!"".equals(result.data.file_url)) {
					Uri uri = Uri.parse(result.data.file_url);
					if (Build.VERSION.SDK_INT < 11) {
						Intent intent = new Intent("android.intent.action.VIEW", uri);
						startActivity(intent);
					}
					else
					{
						downloadUpdateApk(result.data.file_url);
					}
				}
				else {
					showToast("下载地址有误");
				}
			}
		});
	}
	private BroadcastReceiver receiver;
	/**
	 * Paths not ending in ".apk" are ignored. From API 24 the file goes through the FileProvider
	 * authority with read permission granted, since file URIs can't be handed to other apps there.
	 * Earlier versions make the file readable with chmod and pass a file URI.
	 */
	private void DownloadApk(String url) {
		File newfile = new File(url);
		if (!newfile.getPath().endsWith(".apk"))
			return;

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//针对7.0以上做出相应的适配
			Uri contentUri = FileProvider.getUriForFile(this, "com.lanrivan.fileprovider", newfile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			//切换安装包的可读状态
			try {
				Runtime.getRuntime().exec("chmod 777 " + newfile.getCanonicalPath());
			} catch (IOException e) {

				e.printStackTrace();
			}
			Uri uri = Uri.fromFile(newfile);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		startActivity(intent);
	}

	private TextView tv_info;
	private TextView tv_progress;
	private PopupWindow popupWindow;
	private PopupWindow diapopWin;

	private void startDownload(Uri uri) {
		// The completion receiver is registered before the request is enqueued, so the broadcast
		// can't arrive unobserved. It installs only when the broadcast's download id equals
		// enqueue, then unregisters itself.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// 这里可以取得下载的id，这样就可以知道哪个文件下载完成了。适用与多个下载任务的监听
					long longExtra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					Log.i("htnx", "longExtra<<<<<===="+longExtra);
					if (enqueue == longExtra) {
						Log.i("htnx", "判断前后的两个id，确定是不是你这个应用更新");

						DownloadApk(Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiawa.apk");
						if (receiver != null)
							unregisterReceiver(receiver);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		File destFile = new File(Environment.DIRECTORY_DOWNLOADS, "htnx" + "/xiawa.apk");
		if (destFile.exists()) {
			destFile.delete();
		}
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setVisibleInDownloadsUi(true);
		request.setTitle("虾娃");
		request.setMimeType("application/vnd.android.package-archive");
		request.setDestinationInExternalPublicDir("htnx", "xiawa.apk");
		// 将下载请求加入下载队列
		enqueue = downloadManager.enqueue(request);
		Log.i("htnx","enqueue<<<<==="+enqueue);
	}

	/**
	 * Id that DownloadManager returned for the current request; completion broadcasts are compared
	 * against it.
	 */
	private Long enqueue;
	/**
	 * Whether the optional-update dialog's ignore box is checked. It starts true and keeps its
	 * last value across dialogs shown by this activity.
	 */
	boolean isIgnore = true;
	public boolean isChecking = false;

	/**
	 * Without storage read permission it only requests it with code 100 and returns; nothing in
	 * this method resumes the download after the grant. Otherwise the progress dialog is created
	 * first, so the progress views exist before downloadCallBack writes to them.
	 */
	private void downloadUpdateApk(String url) {

		if (!PermissionUtils.isGrantSDCardReadPermission(BaseActivity.this)){
			PermissionUtils.requestSDCardReadPermission(BaseActivity.this, 100);
		}else{
			UpdateDialog();
			InstallUtils.with(this)
					.setApkUrl(url)
					.setApkPath(Contants.APK_SAVE_PATH)
					.setCallBack(downloadCallBack)
					.startDownload();
		}
	}

	/**
	 * Dismissed by installApk when non-null; UpdateDialog keeps its dialog in a local variable of
	 * the same name instead.
	 */
	private AlertDialog dialog;

	/**
	 * Shows the download progress dialog and binds tv_progress, tv_info and tv_cancel, which
	 * downloadCallBack and installApk write to. Back is swallowed only for mandatory updates.
	 * Cancel stops the download and closes the dialog.
	 */
	public void UpdateDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		if(isFinishing()){
			return;
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK&& update_type!=0) {
					return true;
				}else {
					return false; //默认返回 false
				}
			}
		});
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_uploading);
		LinearLayout upload_lay = (LinearLayout) window.findViewById(R.id.upload_lay);

		WindowManager.LayoutParams params = window.getAttributes();
		int screenWidth = MyUtils.getScreenWidth(getApplicationContext());
		int screenHeight = MyUtils.getScreenHeight(getApplicationContext());

		params.width = screenWidth;
		params.height = screenHeight;
		window.setAttributes(params);
		// 背景设置透明
		window.setBackgroundDrawableResource(R.drawable.transparent);
		// Same sizing as the update dialog: the card is 4/5 of the screen width inside a
		// full-screen transparent window.
		MyUtils.setLayoutWH(upload_lay,screenWidth*4/5,screenWidth);

		tv_progress = (TextView) window.findViewById(R.id.tv_progress);
		tv_info = (TextView) window.findViewById(R.id.tv_info);
		tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		if (update_type!=0)
			tv_cancel.setVisibility(View.VISIBLE);

		tv_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				InstallUtils.cancleDownload();
				dialog.dismiss();
			}
		});
	}

	private TextView tv_cancel;


	/**
	 * Install failures are written into tv_info, so UpdateDialog must have bound that view
	 * beforehand.
	 */
	private void installApk(String apkPath){

		if (dialog!=null)
			dialog.dismiss();

		InstallUtils.installAPK(BaseActivity.this, apkPath, new InstallUtils.InstallCallBack() {
			@Override
			public void onSuccess() {
				Toast.makeText(getBaseContext(), "正在安装程序", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(Exception e) {
				tv_info.setText("安装失败:" + e.toString());
				Log.e(TAG, e.getMessage());
			}
		});
	}

	/**
	 * Shared by downloadUpdateApk and onResume; every callback writes into the progress dialog's
	 * views.
	 */
	InstallUtils.DownloadCallBack downloadCallBack = new InstallUtils.DownloadCallBack() {
		@Override
		public void onStart() {
			Log.i(TAG, "InstallUtils---onStart");
			tv_progress.setText("0%");
			tv_info.setText("正在下载...");
		}

		@Override
		public void onComplete(String path) {
			Log.i(TAG, "InstallUtils---onComplete:" + path);
			// Stored in a field so the permission callbacks below can install it later.
			apkDownloadPath = path;
			tv_progress.setText("100%");
			tv_info.setText("下载成功");

			//下载完进行安装（需要先检测有没有安装权限）
			InstallUtils.checkInstallPermission(BaseActivity.this, new InstallUtils.InstallPermissionCallBack() {
				@Override
				public void onGranted() {
					//直接安装
					installApk(apkDownloadPath);
				}

				@Override
				public void onDenied() {
					//弹出弹框提醒用户
					AlertDialog alertDialog = new AlertDialog.Builder(BaseActivity.this).setTitle("温馨提示")
							.setMessage("必须授权才能安装APK，请设置允许安装")
							.setNegativeButton("取消", null)
							.setPositiveButton("设置", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									InstallUtils.openInstallPermissionSetting(BaseActivity.this, new InstallUtils.InstallPermissionCallBack() {
										@Override
										public void onGranted() {
											//直接安装
										   installApk(apkDownloadPath);
										}

										@Override
										public void onDenied() {
											//还是不允许咋搞？
											Toast.makeText(BaseActivity.this.getBaseContext(), "不允许安装咋搞？强制更新就退出应用程序吧！", Toast.LENGTH_SHORT).show();
										}
									});
								}
							}).create();
					alertDialog.show();
				}
			});
		}

		@Override
		public void onLoading(long total, long current) {
			Log.i(TAG, "InstallUtils----onLoading:-----total:"+total+",current:"+current);
			// Multiplying before dividing keeps integer precision: current 3,500,000 of total
			// 10,000,000 gives 350,000,000 / 10,000,000 = 35%. A total of 0 throws
			// ArithmeticException.
			int progress = (int) (current * 100 / total);
			tv_progress.setText(progress + "%");
		}

		@Override
		public void onFail(Exception e) {
			Log.i(TAG, "InstallUtils---onFail:" + e.getMessage());
			tv_info.setText("下载失败:" + e.toString());
		}

		@Override
		public void cancle() {
			Log.i(TAG, "InstallUtils---cancle");
			tv_info.setText("下载取消");
		}

	};
	private String apkDownloadPath;
	public boolean isArgee = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Called only for configuration changes the manifest declares as handled. The new config
		// is stored so adapterNavigationBar can choose between the bottom and right margin.
		super.onConfigurationChanged(newConfig);

		mynewConfig=newConfig;//用于判断屏幕方向，好设置全面屏虚拟键的位置
		adapterNavigationBar();
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration,resources.getDisplayMetrics());
		return resources;
	}

	/**
	 * Reads the InputMethodManager's private view fields by reflection in the order listed. At the
	 * first field holding a View, it clears the field only if that view belongs to destContext,
	 * then stops. Fields missing on a platform version throw and are skipped by the catch.
	 */
	protected void fixInputMethodManagerLeak(Context destContext) {
		if (destContext == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}

		String [] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
		Field f = null;
		Object obj_get = null;
		for (int i = 0;i < arr.length;i ++) {
			String param = arr[i];
			try{
				f = imm.getClass().getDeclaredField(param);
				if (f.isAccessible() == false) {
					f.setAccessible(true);
				}
				obj_get = f.get(imm);
				if (obj_get != null && obj_get instanceof View) {
					View v_get = (View) obj_get;
					if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
						f.set(imm, null); // 置空，破坏掉path to gc节点
					}
					// 找到第一个被持有的View后就结束
					return;
				}
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
	}


	/**
	 * Fragment-issued requests carry the fragment index plus one in the upper 16 bits. For
	 * example, requestCode 0x20005 gives activityIndex 2, so fragment index 1 receives code 5.
	 * Codes with zero upper bits are not dispatched here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final FragmentManager supportFragmentManager = getSupportFragmentManager();

		// requestCode的高16位不为0时，说明是fragment发起的请求
		final int activityIndex = requestCode >> 16;
		if (activityIndex != 0) {
			int fragmentIndex = activityIndex - 1;
			List<Fragment> fragments = supportFragmentManager.getFragments();
			if (fragments != null && fragmentIndex >= 0 && fragmentIndex < supportFragmentManager.getFragments().size()) {
				Fragment fragment = supportFragmentManager.getFragments().get(fragmentIndex);

				if (fragment == null) {
					Log.w(TAG, "Activity result no fragment exists for index: 0x"
							+ Integer.toHexString(requestCode));
				} else {
					handleResult(fragment, requestCode, resultCode, data);
				}
			} else {
				Log.w(TAG, "Activity result fragment index out of range: 0x"
						+ Integer.toHexString(requestCode));
			}
			return;
		}
	}

	/**
	 * Delivers the low 16 bits to the fragment, then recurses into each non-null child fragment
	 * with the original code, so every level masks it the same way.
	 */
	private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		fragment.onActivityResult(0xFFFF & requestCode, resultCode, data);
		List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment childFragment : fragments) {
				if (childFragment != null) {
					handleResult(childFragment, requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * Dims the window to alpha 0.8 while shown. Both buttons restore alpha 1, and OK runs the
	 * callback first. The title is hidden when null or empty, the content only when null, and the
	 * card is 4/5 of the screen width with 30 dp vertical margins.
	 */
	public void showArgementPop(String title, String content, final PopCallBack back){
		//1.得到contentView
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_agrement, null);
		contentView.setFocusable(true); // 这个很重要
		contentView.setFocusableInTouchMode(true);

		View base = contentView.findViewById(R.id.pop_base);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) base.getLayoutParams();
		params.width = MyUtils.getScreenWidth(BaseActivity.this) * 4/5;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.topMargin = MyUtils.dp2px(BaseActivity.this,30);
		params.bottomMargin = MyUtils.dp2px(BaseActivity.this,30);
		base.setLayoutParams(params);

		TextView title_tv = (TextView) contentView.findViewById(R.id.title);
		TextView content_tv = (TextView) contentView.findViewById(R.id.content);
		title_tv.setText(title);
		content_tv.setText(content);
		if (title==null||"".equals(title)){
			title_tv.setVisibility(View.GONE);
		}
		if (content==null){
			content_tv.setVisibility(View.GONE);
		}
		content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentView.findViewById(R.id.btn_cancel).setOnClickListener((v)->{
			popupWindow.dismiss();
			//改变屏幕透明度
			WindowManager.LayoutParams window = getWindow().getAttributes();
			window.alpha = 1f;
			getWindow().setAttributes(window);
		});

		contentView.findViewById(R.id.btn_ok).setOnClickListener((v)->{
			if (back!=null){
				back.callBack();
			}
			popupWindow.dismiss();
			//改变屏幕透明度
			WindowManager.LayoutParams window = getWindow().getAttributes();
			window.alpha = 1f;
			getWindow().setAttributes(window);
		});

		//设置宽高
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//改变屏幕透明度
		WindowManager.LayoutParams window = getWindow().getAttributes();
		window.alpha = 0.8f;
		getWindow().setAttributes(window);
		//设置输入模式
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//允许弹窗超出屏幕边界
		popupWindow.setClippingEnabled(false);
		//设置为可聚焦
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Run by showArgementPop's OK button before the popup is dismissed.
	 */
	public interface PopCallBack {
		void callBack();
	}

	/**
	 * Wrapping the base context lets Calligraphy apply custom fonts to inflated views.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Unlike showArgementPop, an existing diapopWin is dismissed before a new one replaces it. A
	 * dismiss listener restores alpha after any dismissal, including back or focus loss. Content
	 * is hidden when null or empty; the title is always shown.
	 */
	public void showDiaPop(String title, String content, final PopDiaCallBack back){
		//1.得到contentView
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_dialog, null);
		contentView.setFocusable(true); // 这个很重要
		contentView.setFocusableInTouchMode(true);

		View base = contentView.findViewById(R.id.pop_base);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) base.getLayoutParams();
		params.width = MyUtils.getScreenWidth(BaseActivity.this) * 4/5;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		base.setLayoutParams(params);

		TextView title_tv = (TextView) contentView.findViewById(R.id.title);
		TextView content_tv = (TextView) contentView.findViewById(R.id.content);
		title_tv.setText(title);
		content_tv.setText(content);
		if(content==null||"".equals(content)){
			content_tv.setVisibility(View.GONE);
		}
		content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentView.findViewById(R.id.btn_cancel).setOnClickListener((v)->{
			diapopWin.dismiss();
			//改变屏幕透明度
			WindowManager.LayoutParams window = getWindow().getAttributes();
			window.alpha = 1f;
			getWindow().setAttributes(window);
		});

		contentView.findViewById(R.id.btn_ok).setOnClickListener((v)->{
			if(back!=null){
				back.callBack();
			}
			diapopWin.dismiss();
			//改变屏幕透明度
			WindowManager.LayoutParams window = getWindow().getAttributes();
			window.alpha = 1f;
			getWindow().setAttributes(window);
		});


		if (diapopWin != null) {
			//如果diapopWin不为null，且存在的话，先关闭diapopWin
			diapopWin.dismiss();
			diapopWin = null;
		}

		//设置宽高
		diapopWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//改变屏幕透明度
		WindowManager.LayoutParams window = getWindow().getAttributes();
		window.alpha = 0.8f;
		getWindow().setAttributes(window);
		//设置输入模式
		diapopWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		diapopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//设置为可聚焦
		diapopWin.setFocusable(true);
		diapopWin.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		//当popupWindow关闭的时候触发的事件
		diapopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//在弹出PopupWindow之后将背景屏幕置暗，之后将背景屏幕恢复原样
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * Always returns false, so a caller treats the touch as unhandled.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Run by showDiaPop's OK button before the popup is dismissed.
	 */
	public interface PopDiaCallBack {
		void callBack();
	}
}
