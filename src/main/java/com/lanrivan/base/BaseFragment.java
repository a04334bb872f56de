/*
 * Shared base for the app's fragments: it shows messages through one reused custom toast, tracks
 * ViewPager visibility, and forwards activity results to nested child fragments. Upadte posts the
 * installed version code and channel to an update endpoint, and a successful reply opens
 * showUpdateDialog; its confirm button downloads the APK through DownloadManager (startDownload).
 * A broadcast receiver then checks the file's package and signature before starting the installer.
 * It also offers a generic confirm dialog, two dimming popup windows, and a phone-call helper that
 * retries after the CALL_PHONE permission is granted.
 */
package com.lanrivan.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.lanrivan.bean.Version;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SharedPUtils;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Subclasses override onFragmentVisibleChange and call the helpers; the toast, receiver, download
 * id and popup fields live per fragment instance.
 */
public class BaseFragment extends Fragment {
    private final String TAG = "BaseFragment";
    /**
     * setUserVisibleHint takes a null value to mean the view does not exist yet and ignores
     * visibility changes until it is set.
     */
    protected View rootView;
    /**
     * isFragmentVisible remembers the last visibility reported to onFragmentVisibleChange, so a
     * hide is reported only after a show. hasCreateView becomes true once setUserVisibleHint runs
     * with a view present, which stops onViewCreated from reporting a second show.
     */
    private boolean isFragmentVisible;
    private boolean hasCreateView;
    /**
     * One toast is created lazily and reused by every showToast variant, so a new message replaces
     * the text of the current one rather than queueing another.
     */
    private Toast toast = null;

    /**
     * Request code shared by call and onRequestPermissionsResult to recognise the CALL_PHONE
     * request.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    /**
     * Number from the last call request, kept so that a later permission grant can place the call.
     */
    private String pendingTel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The visibility flags are reset on every creation so a recreated instance starts as
        // unseen with no view.
        initVariable();
    }

    protected LoginBean.DataBean getLogin() {

        // Reads the stored login data from shared preferences through the activity, so the
        // fragment must be attached.
        LoginBean.DataBean bean = SharedPUtils.getLoginBean(getActivity());

        return bean;
    }

    public String getCurrentUsernName() {
        // Returns an empty string when no username has been saved.
        return SharedPUtils.getString(getActivity(), "username", "");
    }

    public boolean isCanClick(View v) {
        // True unless ClickUtils reports this view as clicked twice in quick succession; callers
        // use it to drop repeated taps.
        return !ClickUtils.isFastDoubleClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here removes a toast still on screen once the fragment is gone; the field is
        // cleared so a later call would build a new one.
        try {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 吐丝
     *
     * @param msgId
     */
    protected void showToast(int msgId) {
        // Resolves the string resource and delegates to the String overload, so both share the one
        // toast.
        showToast(getString(msgId));
    }

    /**
     * 吐丝，长时间显示
     *
     * @param msgId
     */
    protected void showLongToast(int msgId) {
        showLongToast(getString(msgId));
    }

    /**
     * 吐丝
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Built only on first use; if initToast fails, toast stays null, and the catch below
        // absorbs the resulting exception.
        if (toast == null) {
            initToast();
        }
        try {
            // The cast holds because initToast sets a plain TextView as the toast's view.
            TextView tv = (TextView) toast.getView();
            tv.setText(msg);
            // The duration is set on every call because the short and long variants share one
            // toast object.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 吐丝，长时间显示
     *
     * @param msg
     */
    protected void showLongToast(String msg) {
        if (toast == null) {
            initToast();
        }
        try {
            TextView tv = (TextView) toast.getView();
            tv.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("ShowToast")
    private void initToast() {
        try {
            // The toast is built from the application context, not the activity, and its default
            // view is then swapped for a styled TextView.
            toast = Toast.makeText(getActivity().getApplicationContext(), "", Toast.LENGTH_SHORT);
            TextView tv = new TextView(getActivity().getApplicationContext());
            tv.setBackgroundColor(Color.parseColor("#999999"));
            tv.setPadding(15, 10, 15, 10);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            toast.setView(tv);
            // Bottom-centred, lifted 50 pixels from the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fragment获取到结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {

        // Passes the result to every child fragment before the default handling, so a nested
        // fragment that started an activity still receives its result.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            try {
                List<Fragment> frags = fragmentManager.getFragments();

                if (frags.size()>0) {
                    // The list is fetched again on each pass and at each index rather than reusing
                    // frags.
                    for (int i = 0; i < fragmentManager.getFragments().size(); i++) {

                        Fragment fragment = fragmentManager.getFragments().get(i);
                        if (fragment == null) {
                            // Null slots are only logged, with the request code in hex; for
                            // example 10111 appears as 0x277f.
                            Log.w(TAG, "Activity result no fragment exists for index: 0x"
                                    + Integer.toHexString(requestCode));
                        } else {
                            /**
                             * 递归调用，对所有子Fragement生效
                             */
                            handleResult(fragment, requestCode, resultCode, data);
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // The fragment's own default handling runs after all children have been notified.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 递归调用，对所有子Fragement生效
     *
     * @param _fragment
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handleResult(Fragment _fragment, int requestCode,
                              int resultCode, Intent data) {
        // Delivers the result to this fragment, then walks its child fragments depth first, so
        // every level under the starting fragment is reached.
        _fragment.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "MyBaseFragmentActivity");
        List<Fragment> childFragments = _fragment.getChildFragmentManager().getFragments();
        // A null child list ends the walk at this fragment.
        if (childFragments == null) {
            Log.e(TAG, "MyBaseFragmentActivity1111");
        } else {
            for (Fragment _child_fragment : childFragments) {
                if (_child_fragment != null) {
                    handleResult(_child_fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 初始化加载标志
     */
    private void initVariable() {
        isFragmentVisible = false;
        hasCreateView = false;
    }


    /**
     * 这里仅在ViewPage+Fragement中有用
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d(TAG, "setUserVisibleHint() -> isVisibleToUser: " + isVisibleToUser);

        // With no view yet, the hint is only stored by super; onViewCreated reports the show later
        // by reading getUserVisibleHint.
        if (rootView == null) {
            return;
        }

        // From here on onViewCreated will not report visibility, since this method now handles it.
        hasCreateView = true;

        // Each visible hint reports a show, even if the fragment was already marked visible.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }

        // A hide is reported only if a show was reported before, so a page that was never visible
        // gets no false callback.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    /**
     * 这里仅在ViewPage+Fragement中有用
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handles the case where the hint arrived before the view existed. Example: the hint is
        // set to true while rootView is null, so setUserVisibleHint returns early; here
        // hasCreateView is still false and the hint is true, so the show is reported once.
        if (!hasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
    }

    /**
     * 这里仅在ViewPage+Fragement中有用
     *
     * @param isVisible
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Hook for subclasses, called with true when the page becomes visible and false when it
        // stops being visible; this default only logs.
        Log.w(TAG, "onFragmentVisibleChange -> isVisible: " + isVisible);
    }

    /**
     * 这里仅在ViewPage+Fragement中有用
     *
     * @return
     */
    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * Download-complete receiver from the latest startDownload call; it unregisters itself after
     * handling its own download.
     */
    private BroadcastReceiver receiver;


    /**
     * Id returned by DownloadManager.enqueue, which the receiver compares with the id carried by
     * each completion broadcast.
     */
    private Long enqueue;


    /**
     * main selects the mode: "main" skips a version the user chose to ignore, "more" shows a toast
     * when no update exists, and any other value shows the dialog without either.
     */
    public void Upadte(String main) {

        // If the package lookup fails, version code 0 is sent, so the server sees the oldest
        // possible version.
        PackageManager pmManager = getActivity().getPackageManager();
        int versionCode = 0;
        try {
            versionCode = pmManager.getPackageInfo(ContextUtil.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The version code goes both in the query string and in the body.
        RequestParams params = new RequestParams("https://www.update.example/sy/app/version?vercode=" + versionCode);

        // The clientInfo header is read from preferences, with null as the default when none has
        // been saved.
        params.addHeader("clientInfo", SharedPUtils.getString(getActivity().getApplicationContext(), "clientInfo", null));
        params.addBodyParameter("vercode", versionCode + "");
        // Uses the UMENG_CHANNEL meta-data when the manifest provides it, otherwise the fixed
        // channel "htnx".
        if (MyUtils.getAppMetaData(getActivity().getApplicationContext(), "UMENG_CHANNEL") == null) {
            params.addBodyParameter("channel", "htnx");
        } else {
            params.addBodyParameter("channel", MyUtils.getAppMetaData(getActivity().getApplicationContext(), "UMENG_CHANNEL"));
        }
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String s) {
                Log.d(TAG, "result: " + s);
                // Cleared on any successful response, whatever the payload holds.
                isChecking = false;
                Gson gson = new Gson();
                try {
                    Result<Version> results = gson.fromJson(s, new TypeToken<Result<Version>>() {
                    }.getType());
                    // Only code "000000" with non-null data counts as an available update; every
                    // other reply is treated as no update.
                    if ("000000".equals(results.code)) {
                        if (results.data != null) {
                            //显示更新内容
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    //自动检测限制重复版本不再检测
                                    if ("main".equals(main)) {
                                        // In "main" mode the dialog is skipped when the offered
                                        // vercode equals the one stored under update_ignore; the
                                        // default "" never matches a real version.
                                        String version = SharedPUtils.getString(getActivity().getApplicationContext(), "update_ignore", "");
                                        if (!version.equals(results.getData().vercode)) {
                                            showUpdateDialog(results);
                                        }
                                    } else
                                        showUpdateDialog(results);
                                }
                            }, 1000);
                        } else {
                            // Only the manual "more" check tells the user there is nothing new;
                            // automatic checks stay silent.
                            if ("more".equals(main))
                                showToast("已经是最新版本啦");
                            isChecking = false;
                        }
                    } else {
                        if ("more".equals(main))
                            showToast("已经是最新版本啦");
                    }
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                    // A malformed body gives a toast. A reply that parses to null would throw
                    // NullPointerException, which this catch does not handle.
                    showToast("新版本解析错误");
                }
            }

            @Override
            public void onfailed(String s) {
                // Failures are only logged; isChecking is not touched here.
                Log.d(TAG, "error: " + s);
            }
        });

    }

    /**
     * Upadte clears this flag on a successful response.
     */
    public boolean isChecking = false;

    /**
     * Whether cancelling a normal update records its version as ignored. The field outlives each
     * dialog, so a toggle carries over to the next dialog from this fragment.
     */
    boolean isIgnore=true;
    //update_type为0时可取消或忽略，否则强制更新
    public void showUpdateDialog(final Result<Version> result) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The dialog is shown before its content is set, because setContentView on the window is
        // used instead of the builder.
        final AlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        final Window window = dlg.getWindow();

        window.setContentView(R.layout.dialog_update);
        WindowManager.LayoutParams params = window.getAttributes();
        int mWidth = MyUtils.getScreenWidth(getActivity().getApplicationContext());
        // Width is four fifths of the screen width and height equals it; on a 1080-pixel-wide
        // screen that gives 864 by 1080.
        params.width = mWidth * 4 / 5;
        params.height = mWidth;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.transparent);

        String descript = result.data.description;
        // Escaped line-break markup in the server text is replaced with a space before display.
        descript = descript.replace("&lt;br /&gt;", " ");

        TextView title = (TextView) window.findViewById(R.id.update_title);
        title.setText("发现新版本  " + result.data.version + "(" + result.data.size + ")");
        TextView content = (TextView) window.findViewById(R.id.update_content);
        content.setText(descript);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        //忽略版本
        LinearLayout update_ignore_ll = (LinearLayout) window.findViewById(R.id.update_ignore_ll);
        final ImageView update_ignore = (ImageView) window.findViewById(R.id.update_ignore);
        final ImageView update_ignore2 = (ImageView) window.findViewById(R.id.update_ignore2);

        TextView cancle = (TextView) window.findViewById(R.id.update_cancle);

        TextView ok = (TextView) window.findViewById(R.id.update_ok);
        //普通更新
        if (result.data.update_type == 0) {
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel stores this vercode under update_ignore when ignoring is on, which
                    // makes later "main" checks skip it.
                    if (isIgnore)
                        SharedPUtils.saveString(getActivity().getApplicationContext(), "update_ignore", result.data.vercode);
                    dlg.dismiss();
                }
            });

            update_ignore_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips isIgnore and swaps which of the two ignore icons is visible,
                    // so the icon shows the current choice.
                    if (isIgnore) {
                        update_ignore.setVisibility(View.GONE);
                       update_ignore2.setVisibility(View.VISIBLE);

                        isIgnore=false;
                    } else {
                        update_ignore2.setVisibility(View.GONE);
                        update_ignore.setVisibility(View.VISIBLE);
                        isIgnore=true;
                    }
                }
            });
        } else {
            //强制更新，无取消按钮
            cancle.setVisibility(View.INVISIBLE);
            update_ignore_ll.setVisibility(View.GONE);
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first back press is consumed so the forced dialog stays open; repeated
                    // key events and other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        //不退出
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            builder.setCancelable(false);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlg.dismiss();
                // A null or empty file_url gives an error toast instead of a download.
                if (result.data.file_url != null && !"".equals(result.data.file_url)) {
                    Uri uri = Uri.parse(result.data.file_url);
                    // Below API 11 the link is handed to a viewer activity; newer systems download
                    // it through DownloadManager.
                    if (Build.VERSION.SDK_INT < 11) {
                        Intent in = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(in);
                    } else {
                        startDownload(uri);

                    }
                } else {
                    showToast("下载地址有误");
                }
            }
        });
    }

    /**
     * Register the receiver before enqueueing so the completion broadcast for this download cannot
     * be missed.
     */
    private void startDownload(Uri uri) {
        //注册广播监听系统的下载完成事件。
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A broadcast without an id gives 0, which cannot match a real enqueue id.
                    long longExtra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    Log.i("htnx", "longExtra<<<<<====" + longExtra);
                    // The Long field is unboxed for the comparison, so only the completion of this
                    // fragment's own download is handled.
                    if (enqueue == longExtra) {
                        Log.i("htnx", "判断前后的两个id，确定是不是你这个应用更新");
                        File apk = new File(Environment.getExternalStorageDirectory() + "/htnxapk/xiawa.apk");
                        // The installer is started only if the downloaded file has this app's
                        // package name and the same signatures; otherwise it is only logged.
                        if (isSignedLikeThisApp(context, apk)) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            startActivity(install);
                        } else {
                            Log.w("htnx", "downloaded apk does not match this app's package or signature");
                        }
                        // Unregistering happens only after the matching id arrives, and it needs
                        // the fragment to still have its activity.
                        if (receiver != null) {
                            getActivity().unregisterReceiver(receiver);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/htnxapk/xiawa.apk");
        // Any previous file at the fixed path is deleted first; the receiver reads this exact path
        // when the download completes.
        if (file.exists()) {
            file.delete();
        }
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //在系统下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        request.setTitle("虾娃");
        request.setMimeType("application/vnd.android.package-archive");
        //sdcard的htnxapk目录下的xiawa.apk文件
        request.setDestinationInExternalPublicDir("htnxapk", "xiawa.apk");
        // The id is stored for the receiver's comparison.
        enqueue = downloadManager.enqueue(request);
        Log.i("htnx", "enqueue<<<<===" + enqueue);
    }

    /**
     * Returns false when the archive cannot be parsed or carries no signatures.
     */
    private boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Requires the same package name and signature arrays equal element by element, in the
            // same order and count, as the installed app.
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface DialogCallBack {
        void callBack();
    }

    /**
     * Uses the update dialog layout with the ignore row hidden: cancel only closes it, and confirm
     * closes it and then runs the callback.
     */
    public void showDialog(String titleStr, String contentStr, final DialogCallBack dialogCallBack) {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();

        window.setContentView(R.layout.dialog_update);
        WindowManager.LayoutParams params = window.getAttributes();
        int mWidth = MyUtils.getScreenWidth(getActivity().getApplicationContext());
        // Same sizing as showUpdateDialog: four fifths of the screen width wide, and as tall as
        // the screen is wide.
        params.width = mWidth * 4 / 5;
        params.height = mWidth;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.transparent);


        TextView title = (TextView) window.findViewById(R.id.update_title);
        title.setText(titleStr);
        TextView content = (TextView) window.findViewById(R.id.update_content);
        content.setText(contentStr);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        //忽略版本
        LinearLayout update_ignore = (LinearLayout) window.findViewById(R.id.update_ignore_ll);

        update_ignore.setVisibility(View.GONE);
        TextView cancle = (TextView) window.findViewById(R.id.update_cancle);

        TextView ok = (TextView) window.findViewById(R.id.update_ok);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlg.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the callback, so the callback may open another
                // dialog.
                dlg.dismiss();
                dialogCallBack.callBack();


            }
        });
    }


    public interface PopCallBack {
        void callBack();
    }

    private PopupWindow popupWindow;

    /**
     * Full-screen focusable popup that dims the activity to alpha 0.8 and restores alpha 1 when it
     * closes. Confirm runs the optional callback before dismissing; a previous popupWindow is
     * replaced without being dismissed.
     */
    public void showAddPop(String title, String content, final PopCallBack popCallBack) {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_dialog, null);
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);

        View contentView = popView.findViewById(R.id.pop_base);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // The card is four fifths of the screen width and wraps its content in height.
        layoutParams.width = MyUtils.getScreenWidth(getActivity()) * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
        TextView tvTitle = (TextView) popView.findViewById(R.id.title);
        TextView tvContent = (TextView) popView.findViewById(R.id.content);
        tvTitle.setText(title);
        tvContent.setText(content);
        // The content line is hidden when the text is null or empty, leaving only the title.
        if (content == null || "".equals(content)) {
            tvContent.setVisibility(View.GONE);
        }
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The buttons restore full alpha themselves, and the dismiss listener set below restores
        // it on any other dismissal.
        popView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            popupWindow.dismiss();
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);
        });
        popView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (popCallBack != null) {
                popCallBack.callBack();

            }
            popupWindow.dismiss();
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);
        });

        // MATCH_PARENT in both directions makes the popup cover the whole window, with the card
        // centred inside it.
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dimming is applied to the activity window, not to the popup, so it must be reset to 1
        // whenever the popup goes away.
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    public interface PopDiaCallBack {
        void callBack();
    }

    private PopupWindow diapopWin;

    /**
     * Same popup as showAddPop, except that any earlier diapopWin is dismissed first, so only one
     * of these is ever open.
     */
    public void showDiaPop(String title, String content, final PopDiaCallBack popDiaCallBack) {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_dialog, null);
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);

        View contentView = popView.findViewById(R.id.pop_base);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.width = MyUtils.getScreenWidth(getActivity()) * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
        TextView tvTitle = (TextView) popView.findViewById(R.id.title);
        TextView tvContent = (TextView) popView.findViewById(R.id.content);
        tvTitle.setText(title);
        tvContent.setText(content);
        if (content == null || "".equals(content)) {
            tvContent.setVisibility(View.GONE);
        }
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        popView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            diapopWin.dismiss();
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);
        });
        popView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (popDiaCallBack != null) {
                popDiaCallBack.callBack();

            }
            diapopWin.dismiss();
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);
        });
        // The old popup is dismissed before the new dimming is applied. Its dismiss listener
        // resets alpha to 1, which the 0.8 below then overrides; reversing the order would leave
        // the screen undimmed.
        if (diapopWin != null) {
            diapopWin.dismiss();
            diapopWin = null;
        }
        diapopWin = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);

        diapopWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        diapopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        diapopWin.setFocusable(true);
        diapopWin.showAtLocation(popView, Gravity.CENTER, 0, 0);
        diapopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }


    /**
     * Returns true when the permission is already granted. Otherwise it asks for the permission
     * and returns false, so the caller must not act yet.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean flag = true;
        // The request goes through the activity with the caller's code.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            //APP没有获得相应的权限，申请权限
            //上面的判断条件是没有权限时执行的逻辑
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            flag = false;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the call permission is handled here. A grant retries the stored number, and a
        // refusal shows a toast.
        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (permissions.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingTel != null) {
                    call(pendingTel);
                }
            } else {
                showToast("请允许拨号权限后再试");
            }
        }
    }

    public void call(String tel) {
        // The number is stored before the check so that a grant arriving later can dial it.
        pendingTel = tel;
        if (this.checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            // The string is parsed without change, so it must already carry its own scheme for
            // ACTION_CALL to accept it.
            Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
            this.startActivity(telIntent);
        }
    }
}
