/*
 * Shows the signed-in user's logistics orders in a pull-to-refresh list that loads one page ahead,
 * and lets the user pay for an unpaid order by WeChat, Alipay or bank card. getData fetches a page
 * and stores the parsed reply in resultData; a refresh replaces the adapter's rows, and a load
 * keeps the page in newList until the next scroll to the bottom appends it. The isLoading and
 * isBottom flags, shared by the scroll listener and the request callbacks, stop a second load from
 * starting while one is running. An Alipay payment runs on a worker thread and hands its result to
 * MyHandler on the main thread, which shows a toast and reports the status back to the server
 * before the list is reloaded.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.ZfbPay.PayResult;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.MyWuliuBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.PayUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyWuliuActivity extends BaseActivity {
    private static final String TAG = "MyWuliuActivity";
    /**
     * The what value that tags Alipay result messages sent from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created in onCreate after initView, so it is already set by the time a pay callback can use
     * it.
     */
    PayUtils payUtils;
    /**
     * Static handler with a weak reference, so a pay result still waiting in the queue does not
     * keep a finished activity alive; onDestroy also clears its queue.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    private RecyclerView car_list;
    private MyAdapter myAdapter;
    /**
     * The page fetched ahead by a "load" request and held until the user scrolls to the bottom; it
     * is null when no such page is waiting.
     */
    private List<MyWuliuBean.DataBean.ListBean> newList;
    /**
     * Holds the rows of the latest reply, and after filterList runs it is the adapter's own list
     * with the held page appended.
     */
    private List<MyWuliuBean.DataBean.ListBean> resultList;
    private PopupWindow payChioceWindow;
    /**
     * The last successful reply; onLoad and getData read its hasNextPage and nextPage to decide
     * whether there is another page and which one.
     */
    private MyWuliuBean resultData;
    /**
     * The payment method picked in the popup: 1 for WeChat, 2 for Alipay, 3 for bank card.
     * showPayPop sets it to 2 each time it opens.
     */
    private int payType = 0;
    //RecyclerView的FootView
    private FootView footView;
    //判断RecyclerView是否到底部
    private boolean isBottom;
    public SwipeRefreshLayout swipeRefreshLayout;
    //RecyclerView的布局管理
    private LinearLayoutManager manager;
    //刷新状态
    private boolean mIsRefreshing;
    private MyOnRefreshListener refreshListenernew;
    /**
     * Written by the scroll listener on each scroll, from the layout manager's last visible row.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * True from the moment a request starts until AnimaEnd runs, so the scroll listener does not
     * start a second load meanwhile.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar before the layout is inflated.
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_mywuliu);
        // baseView is inherited from BaseActivity, and the delayed first refresh below is posted
        // on it.
        baseView = findViewById(R.id.baseView);
        // Asks for the permissions at once; the list loads whether or not the user grants them.
        requestPermission();
        initView();

        payUtils = new PayUtils(this);

        // Starts the first load half a second after creation rather than straight away.
        baseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500l);
    }

    // 动态申请读取手机状态或者存储的权限
    private void requestPermission() {
        // If either permission is missing, both are asked for again in one request, and the reply
        // comes back through onRequestPermissionsResult with PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                // An empty grantResults array means the request was cancelled, so it is reported
                // as rejected.
                if (grantResults.length == 0) {
                    showToast(getString(R.string.permission_rejected));
                    return;
                }
                // One denied permission is enough to report a rejection; the granted toast shows
                // only when every entry is granted.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        showToast(getString(R.string.permission_rejected));
                        return;
                    }
                }
                showToast(getString(R.string.permission_granted));
                break;
        }
    }

    private void initView(){
        findViewById(R.id.back).setOnClickListener((v)->{
            if(isCanClick(v))
            finish();
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的物流");

        // The linear manager set here is replaced by a SpeedLayoutManager in initRefreshView.
        car_list = (RecyclerView) findViewById(R.id.wl_list);
        car_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list, so until the first reply arrives it shows a single
        // no-data row.
        myAdapter = new MyAdapter(this, null);
        car_list.setAdapter(myAdapter);
        car_list.setHasFixedSize(true);
        car_list.setNestedScrollingEnabled(false);
        initRefreshView();

        // Pressing the pay button on an unpaid row opens the method popup, and the method chosen
        // there decides which payment path runs below.
        myAdapter.setOnPayListener(new MyWuliuActivity.OnPayLister() {
            @Override
            public void onPayCallBack(String id,String price) {
                showPayPop(id,price, new PayCallBack() {
                    @Override
                    public void callBack(int payType) {
                        if(payType == 1){
                            try {
                                // The WeChat API object is created and registered each time the
                                // user pays by WeChat.
                                final IWXAPI mWXapi = WXAPIFactory.createWXAPI(MyWuliuActivity.this, "YOUR_WX_APP_ID");
                                mWXapi.registerApp("YOUR_WX_APP_ID");
                                //检测是否安装了微信
                                //获取当前安装支持的api级别
                                int wxSdkVersion = mWXapi.getWXAppSupportAPI();
                                // Payment starts only when the installed WeChat reports a
                                // supported API level at or above this constant; otherwise a "not
                                // supported" toast is shown.
                                if (wxSdkVersion >= 620823808) {
                                    // On success (paytype 1) the list is reloaded so the order
                                    // shows its new status; any other value shows a failure toast.
                                    payUtils.ShowWeixinPayWin(mWXapi,id,price, HTTP_URL.PAY_WULIU_CODE, new PayUtils.PayCallBack() {
                                        @Override
                                        public void callBack(int paytype) {
                                            if(paytype == 1){
                                                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                                initRefresh();
                                            }else{
                                                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(getApplicationContext(), "not supported", Toast.LENGTH_LONG).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(payType == 2){
                            // The Alipay result does not come through this callback; it comes back
                            // through mHandler and zfbPayCallBack, which reloads the list.
                            zfbPayRequst(id,price,new PayUtils.PayCallBack() {
                                @Override
                                public void callBack(int type) {

                                }
                            });

                        }else if(payType == 3){
                            // Bank card payment goes through PayUtils; a reply of 1 counts as
                            // success and reloads the list.
                            payUtils.ShowPayWin(id,price,HTTP_URL.PAY_WULIU_CODE, new PayUtils.PayCallBack() {
                                @Override
                                public void callBack(int type) {
                                    if(type == 1){
                                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                        initRefresh();
                                    }else{
                                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

    }


    /**
     * Asks the server to create an Alipay order for the given order id and amount; on success it
     * takes the signed order string from the reply and passes it to payV2.
     */
    private void zfbPayRequst(String id,String price, PayUtils.PayCallBack callBack) {
        RequestParams params = new RequestParams(HTTP_URL.PAY_ZFB);
        long t = System.currentTimeMillis();
        // The secret is the MD5 of the price followed by the millisecond timestamp; for example a
        // price of "12.5" and a t of 1000 hash the string "12.51000". The same t is sent as
        // timestemp.
        String str = price + t;
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("payAmount", "" + price);
        params.addQueryStringParameter("timestemp", "" + t);
        params.addQueryStringParameter("secret", "" + MyUtils.Md5(str));
        params.addQueryStringParameter("payType", "alipay");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result bean = gson.fromJson(result, Result.class);
                    // Only code "000000" with non-null data goes on to payment; any other code
                    // shows the server's message.
                    if ("000000".equals(bean.getCode())) {
                        if (bean.getData() != null) {
                            // The reply is parsed a second time as plain JSON to read fields from
                            // data, and optString yields an empty string for any field that is
                            // missing.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject json = jsonObject.getJSONObject("data");
                            String flowNo = json.optString("flowNo");
                            String payCode = json.optString("payCode");
                            String payType = json.optString("payType");
                            String orderString = json.optString("orderString");
                            payV2(orderString,flowNo,payCode,payType);
                        }
                    } else {
                        showToast("" + bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                // A network failure is only logged, and the user sees no message.
                Log.d(TAG, "error: " + result);
            }


        });
    }

    /**
     * Reports the Alipay result status for this flow number to the server. Once the server replies
     * the list is reloaded, whatever the reply says.
     */
    private void zfbPayCallBack(String status, String flowNo, String payCode,String payType) {
        RequestParams params = new RequestParams(HTTP_URL.PAY_ZFB_CB);
        params.addQueryStringParameter("flowNo", flowNo);
        params.addQueryStringParameter("payCode", payCode);
        params.addQueryStringParameter("payType", payType);
        params.addQueryStringParameter("thirdPayStatus", status);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                initRefresh();
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * Calls the blocking Alipay PayTask.payV2 on a new thread and posts its result to mHandler,
     * which handles it on the main thread.
     */
    public void payV2(Object order,String flowNo,String payCode,String payType) {
        final String orderInfo = String.valueOf(order);   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyWuliuActivity.this);
                // The second argument true lets the SDK show its own loading view while it works.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = mHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                Bundle bundle = new Bundle();
                // The raw result map goes in msg.obj for PayResult; flowNo, payCode and payType
                // ride in the bundle so the handler can report the result back to the server.
                bundle.putString("result", String.valueOf(result));
                bundle.putString("flowNo", flowNo);
                bundle.putString("payCode", payCode);
                bundle.putString("payType", payType);
                msg.obj = result;
                msg.setData(bundle);
                msg.sendToTarget();
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Shows a message dialog with a confirm button and no dismiss action.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * A builder failure, for example with a context that can no longer show dialogs, is caught and
     * printed.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        try {
            new AlertDialog.Builder(ctx)
                    .setMessage(info)
                    .setPositiveButton(R.string.confirm, null)
                    .setOnDismissListener(onDismiss)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full-screen payment method popup and dims the activity. Clicking any method row or
     * its checkbox closes the popup and calls callBack with that method at once; the OK button
     * calls it with the method currently chosen, and cancel only closes the popup.
     */
    private void showPayPop(String id, String price, MyWuliuActivity.PayCallBack callBack) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_chioce_pay, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        View pop_base = view.findViewById(R.id.pop_base);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)pop_base.getLayoutParams();
        // The visible card is four fifths of the screen width, for example 864 px on a 1080 px
        // wide screen.
        param.width = MyUtils.getScreenWidth(getApplicationContext())*4/5;
        param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        pop_base.setLayoutParams(param);
        //金额
        TextView tv_money = (TextView) view.findViewById(R.id.total_money);
        tv_money.setText("￥"+price);

        // 微信按钮的 checkbox
        final CheckBox wx_check = (CheckBox) view.findViewById(R.id.wx_check);
        // 支付宝按钮的 checkbox
        final CheckBox zfb_check = (CheckBox) view.findViewById(R.id.zfb_check);
        // 银行卡按钮的 checkbox
        final CheckBox bk_check = (CheckBox) view.findViewById(R.id.bk_check);
        //微信按钮
        final RelativeLayout wx_lay = (RelativeLayout) view.findViewById(R.id.wx_lay);
        //支付宝按钮
        final RelativeLayout zfb_lay = (RelativeLayout) view.findViewById(R.id.zfb_lay);
        //银行卡按钮
        final RelativeLayout bk_lay = (RelativeLayout) view.findViewById(R.id.bk_lay);

        // Alipay is chosen by default each time the popup opens, so pressing OK straight away pays
        // with Alipay.
        wx_check.setChecked(false);
        zfb_check.setChecked(true);
        bk_check.setChecked(false);
        payType = 2;

        // The WeChat row and its checkbox run the same steps, so a tap on either one picks WeChat.
        wx_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(true);
                zfb_check.setChecked(false);
                bk_check.setChecked(false);
                payType = 1;
                // The window alpha is set back to 1 before the popup closes, since dismissing it
                // does not undo the dimming.
                windowAlpha(1f);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        wx_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(true);
                zfb_check.setChecked(false);
                bk_check.setChecked(false);
                payType = 1;
                windowAlpha(1f);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        // The Alipay row and checkbox mirror the WeChat pair but pick type 2.
        zfb_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(false);
                zfb_check.setChecked(true);
                bk_check.setChecked(false);
                payType = 2;
                windowAlpha(1f);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        zfb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(false);
                zfb_check.setChecked(true);
                bk_check.setChecked(false);
                payType = 2;
                windowAlpha(1f);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        // The bank card row and checkbox pick type 3.
        bk_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(false);
                zfb_check.setChecked(false);
                bk_check.setChecked(true);
                payType = 3;
                windowAlpha(1f);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        bk_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(false);
                zfb_check.setChecked(false);
                bk_check.setChecked(true);
                payType = 3;
                windowAlpha(1f);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        // Cancel closes the popup and undims the window but never calls callBack.
        view.findViewById(R.id.pop_cancle).setOnClickListener((View.OnClickListener) (v -> {
            payChioceWindow.dismiss();
            windowAlpha(1f);
        }));
        TextView ok_btn = (TextView) view.findViewById(R.id.btn_ok);
        ok_btn.setOnClickListener((View.OnClickListener) (v -> {
            windowAlpha(1f);
            payChioceWindow.dismiss();
            callBack.callBack(payType);
        }));

        // A new popup is created on every call, and the field always points at the latest one so
        // the listeners above and onDestroy can dismiss it.
        payChioceWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        windowAlpha(0.8f);
        // The popup takes input focus and resizes for the soft keyboard; touches outside it do not
        // close it.
        payChioceWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        payChioceWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        payChioceWindow.setFocusable(true);
        payChioceWindow.setOutsideTouchable(false);
        payChioceWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


    }

    //处理window背景色
    private void windowAlpha(float alpha) {
        // Changes the alpha of the whole activity window: 0.8 dims it behind the popup and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        // Swaps in a SpeedLayoutManager, which the field type shows is a LinearLayoutManager, so
        // the cast in the scroll listener still works.
        car_list.setHasFixedSize(true);
        manager = new SpeedLayoutManager(this);
        car_list.setLayoutManager(manager);
        car_list.setOverScrollMode(View.OVER_SCROLL_NEVER); //禁止回弹
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        //实例化FootView,设置刷新事件
        footView = new FootView(this, swipeRefreshLayout);
        //设置顶部刷新事件
        refreshListenernew = new MyOnRefreshListener(MyWuliuActivity.this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light, R.color.holo_blue_bright, R.color.holo_orange_light);
        car_list.addOnScrollListener(new MyOnScrollListener(MyWuliuActivity.this));
        // The touch listener returns false, so touch events still reach the list's own handling.
        car_list.setOnTouchListener((view, event) -> {
            return false;
        });

    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew(){
        return refreshListenernew;
    }

    /**
     * Appends the held page to the end of the adapter's current list in place. getData returns a
     * new empty list when the adapter has none, and any exception is caught and printed.
     */
    private void filterList(){
        try{
            if(newList.size()>0){
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(),newList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //刷新监听实现类
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * Held weakly so the refresh layout does not keep a finished activity alive.
         */
        private WeakReference<MyWuliuActivity> reference;

        public MyOnRefreshListener(MyWuliuActivity wlactivity) {
            reference = new WeakReference<>(wlactivity);
        }

        @Override
        public void onRefresh() {
            // A pull-down does nothing once the activity has been collected; otherwise it reloads
            // from page 1.
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }

    //滑屏监听，如果滑屏达到最底部则加载更多数据
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<MyWuliuActivity> reference;

        public MyOnScrollListener(MyWuliuActivity wlactivity) {
            reference = new WeakReference<>(wlactivity);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference.get() != null) {
                //最后一个位置的view可见即到了列表末尾
                LinearLayoutManager ln = (LinearLayoutManager) recyclerView.getLayoutManager();
                // visibleCount is last minus first, so the test below holds exactly when the last
                // visible row is the final item and not every row is on screen; for example first
                // 3, last 9 and 10 items give 3 + 6 == 9.
                int first = ln.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = ln.findLastVisibleItemPosition();
                int visibleCount = reference.get().lastVisibleItemPosition - first;
                int totleItem = ln.getItemCount();
                if (first + visibleCount == (totleItem - 1) && visibleCount < totleItem) {
                    reference.get().isBottom = true;//是否到了底部
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() != null) {
                //newState是当前状态，0代表静止，1代表移动
                Log.i(TAG, newState + "state");
                // Work starts only once scrolling has stopped (state 0) at the bottom and no
                // request is running.
                if (reference.get().isBottom && newState == 0 && !reference.get().isLoading) {
                    reference.get().footView.setloadAnima(true);//加载数据，显示底部的加载动画
                    // The flag is cleared here so the next bottom scroll has to set it again.
                    reference.get().isBottom = false;

                    // If a page was fetched ahead, it is appended and shown now, and newList is
                    // then cleared so it is not appended twice.
                    if (reference.get().newList != null && reference.get().newList.size() > 0) {
                        reference.get().filterList();
                        if (reference.get().myAdapter != null) {
                            reference.get().myAdapter.setNewData(reference.get().resultList);
                            reference.get().myAdapter.notifyDataSetChanged();
                            // A second redraw runs 200 ms later, after the first notify.
                            reference.get().car_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().myAdapter.notifyDataSetChanged();
                                }
                            }, 200L);
                        }

                        reference.get().newList = null;
                    }
                    // Asks for the page after the one just shown, or stops the footer animation
                    // when there are no more pages.
                    reference.get().onLoad();
                }
            }


        }


    }

    /**
     * Reloads from page 1 and shows the pull-down spinner, which AnimaEnd hides again once the
     * reply or the failure arrives.
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("refresh");
    }

    /**
     * Needs a prior reply that says a next page exists; only then does it start a "load" request,
     * and otherwise it just stops the footer animation.
     */
    public void onLoad() {
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        } else if (footView != null) {
            footView.setloadAnima(false);
        }
    }

    /**
     * Runs after every reply, success or failure. It clears both busy flags, stops the footer
     * animation, closes the shared dialog, and hides the spinner 500 ms later.
     */
    private void AnimaEnd() {
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 500l);

            footView.setloadAnima(false);
            MyUtils.dissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the order with this id on the server and reloads the list if the reply code is
     * "000000", otherwise shows the server's message.
     */
    private void deleteCollect(String id) {
        RequestParams params = new RequestParams(HTTP_URL.DELETE_WULIU);
        params.addQueryStringParameter("id", "" + id);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result bean = gson.fromJson(result, Result.class);
                    if ("000000".equals(bean.getCode())) {
                        initRefresh();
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

    /**
     * Reports a tap on a row's delete view with the row's position and order id.
     */
    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position, String id);
    }

    /**
     * Called by the adapter with an unpaid order's id and amount when its pay button is tapped.
     */
    public interface OnPayLister {
        void onPayCallBack(String id,String price);
    }

    /**
     * Receives the payment method picked in the popup: 1, 2 or 3, the same values stored in
     * payType.
     */
    public interface PayCallBack {
        void callBack(int type);
    }

    /**
     * Fetches one page of orders: page 1 for "refresh", and for "load" the nextPage from the last
     * reply, for example MY_WULIU + "?pageNum=3". "load" expects resultData to be non-null, and
     * onLoad checks that before calling.
     */
    private void getData(String mode) {
        int pageNum = 1;
        if ("load".equals(mode)) {
            if (resultData.getData().isHasNextPage()) {
                pageNum = resultData.getData().getNextPage();
            }
        }
        String url_str = HTTP_URL.MY_WULIU + "?pageNum=" + pageNum;
        RequestParams params = new RequestParams(url_str);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result bean = gson.fromJson(result, Result.class);
                    if ("000000".equals(bean.getCode())) {
                        // resultData is replaced by every successful reply, so onLoad always looks
                        // at the page that arrived last.
                        resultData = gson.fromJson(result, MyWuliuBean.class);
                        if (resultData.getData() != null) {
                            resultList = resultData.getData().getList();
                            if ("refresh".equals(mode)) {
                                // A refresh replaces the adapter's list and drops any page held
                                // from before.
                                myAdapter.setNewData(resultList);
                                newList = null;
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                car_list.post(() -> onLoad());

                            } else {
                                // A "load" reply is only held here; the scroll listener appends it
                                // on the next bottom scroll.
                                newList = resultData.getData().getList();
                            }
                            car_list.requestLayout();
                        } else {
                            if ("refresh".equals(mode)) {

                            }
                        }
                    } else if("888888".equals(bean.getCode())){
                        // For code "888888" the user is logged out, the caller gets RESULT_LOGIN,
                        // and the login screen opens.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(MyWuliuActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flags and animations are reset even when parsing throws, because the catch
                // block falls through to here.
                AnimaEnd();
                car_list.requestLayout();
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                AnimaEnd();
                car_list.requestLayout();
            }
        });
    }





    /**
     * Binds order rows from mListData, and shows one no-data row when the list is null or empty.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private List<MyWuliuBean.DataBean.ListBean> mListData;
        private OnDeleteClickLister mDeleteClickListener;
        private OnPayLister onPayLister;
        /**
         * Held weakly so bound views do not keep a finished activity alive.
         */
        private WeakReference<MyWuliuActivity> reference;

        public MyAdapter(MyWuliuActivity activity, List<MyWuliuBean.DataBean.ListBean> mListData) {
            this.mListData = mListData;
            reference = new WeakReference<>(activity);
        }


        public void setOnDeleteClickListener(OnDeleteClickLister listener) {
            mDeleteClickListener = listener;
        }

        public void setOnPayListener(OnPayLister listener) {
            onPayLister = listener;
        }


        /**
         * The position must be a valid index; the call does nothing when the list is null or
         * empty.
         */
        public void removeItem(int position) {
            if(mListData!=null && mListData.size()>0){
                mListData.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
            }

        }

        /**
         * Returns the live list so that callers such as filterList can append to it in place; when
         * there is no list it returns a new empty one that the adapter does not keep.
         */
        public List<MyWuliuBean.DataBean.ListBean> getData() {
            return mListData == null ? new ArrayList<>() : mListData;
        }

        public void setNewData(List<MyWuliuBean.DataBean.ListBean> data) {

            // the new list may be the current one extended in place
            if (mListData != null && mListData != data) {
                // Clearing the old list also empties it for any other holder of the same list
                // object.
                mListData.clear();
            }
            this.mListData = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type -1 is the no-data placeholder; every other type uses the order row layout.
            if(viewType == -1){
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false),viewType);
            }
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_address, parent, false),viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            final MyWuliuActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Placeholder rows have no fields to fill.
            if(getItemViewType(position) == -1){
                return;
            }
            if(mListData == null || mListData.size() == 0){
                return;
            }else{
                final MyWuliuBean.DataBean.ListBean item = mListData.get(position);
                if (item == null) {
                    return;
                }
                myHolder.logisticsNo.setText(item.getLogisticsNo());
                myHolder.price.setText("￥"+item.getLogisticsAmount());
                myHolder.fradd.setText(item.getFrProvince() + item.getFrCity());
                myHolder.toadd.setText(item.getToProvince() + item.getToCity());
                myHolder.frname.setText(item.getFrUserName());
                myHolder.toname.setText(item.getToUserName());
                // Every row starts as "运送中" in dark text because holders are reused, and the
                // status checks below then override the text and colour.
                myHolder.ft_status.setText("运送中");
                myHolder.status.setTextColor(activity.getResources().getColor(R.color.tvc222));
                if ("1".equals(item.getStatus())) {//待支付
                    myHolder.ft_status.setText("待支付");
                    myHolder.status.setText("支付");
                    myHolder.status.setTextColor(activity.getResources().getColor(R.color.red));
                }else if("2".equals(item.getStatus())){//待发货
                    myHolder.status.setText("待发货");
                }else if("3".equals(item.getStatus())){//待收货
                    myHolder.status.setText("待收货");
                }else if("4".equals(item.getStatus())){//已完成
                    myHolder.ft_status.setText("已完成");
                    myHolder.status.setText("已完成");
                }
                // Only status "1" rows react to the status button, and the fast double-click check
                // drops repeated taps.
                myHolder.status.setOnClickListener((v)->{
                    if(!ClickUtils.isFastDoubleClick(v))
                        if ("1".equals(item.getStatus())) {//待支付
                            if (onPayLister != null) {
                                onPayLister.onPayCallBack(item.getId(),item.getLogisticsAmount());
                            }
                        }
                });

                myHolder.itemView.setOnClickListener((v)->{
                    if(!ClickUtils.isFastDoubleClick(v)){
                        // Opens the detail screen for this order, passing its id as "id".
                        Intent intent =new Intent(activity.getApplicationContext(),MyWuliuDetailActivity.class);
                        intent.putExtra("id",item.getId());
                        activity.startActivity(intent);
                    }
                });
                // The delete listener is attached only if the holder has no click listener yet.
                if (!myHolder.deleteView.hasOnClickListeners()) {
                    myHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mDeleteClickListener != null) {
                                mDeleteClickListener.onDeleteClick(view, position, item.getId());
                            }
                        }
                    });
                }

            }


        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as one row for the placeholder; for example null gives
            // 1, an empty list gives 1 and 5 orders give 5.
            return mListData == null ? 1 : mListData.size() > 0 ? mListData.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns -1 for the placeholder and otherwise the row's position, so each position
            // has its own view type.
            return mListData == null ? -1 : mListData.size() > 0 ? position : -1;
        }
    }


    /**
     * Holds one row's views; placeholder holders (view type -1) leave every field null.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView logistics;
        private View deleteView;
        private TextView logisticsNo;//物流号
        private TextView price;
        private TextView fradd;//发货地址
        private TextView toadd;//收货地址
        private TextView frname;
        private TextView toname;
        private TextView ft_status;//状态
        private TextView status;//状态

        public MyViewHolder(View itemView,int viewType) {
            super(itemView);
            if(viewType != -1 ){
                deleteView = itemView.findViewById(R.id.tv_delete);
                logisticsNo = (TextView) itemView.findViewById(R.id.logisticsNo);
                price = (TextView) itemView.findViewById(R.id.price);
                fradd = (TextView) itemView.findViewById(R.id.fradd);
                toadd = (TextView) itemView.findViewById(R.id.toadd);
                frname = (TextView) itemView.findViewById(R.id.frname);
                ft_status = (TextView) itemView.findViewById(R.id.ft_status);
                toname = (TextView) itemView.findViewById(R.id.toname);
                status = (TextView) itemView.findViewById(R.id.status);
            }

        }
    }

    /**
     * The list is reloaded when request code 1090 or Contants.RESULT_LOGIN returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1090 || requestCode == Contants.RESULT_LOGIN){
            initRefresh();
        }

    }
    /**
     * Any key press, including back while the popup is open, restores the window alpha before the
     * usual key handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        windowAlpha(1f);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes the popup if it is showing and removes queued pay results, so a late Alipay
        // result does not reach this activity.
        super.onDestroy();
        if (payChioceWindow != null) {
            if (payChioceWindow.isShowing()) {
                payChioceWindow.dismiss();
            }
            payChioceWindow = null;
        }
        if(mHandler!=null)
            mHandler.removeCallbacksAndMessages(null);
    }

    private static class MyHandler extends Handler {

        private final WeakReference<MyWuliuActivity> wrc;

        public MyHandler(MyWuliuActivity activity) {
            wrc = new WeakReference<MyWuliuActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Exits if the activity has been collected before the pay result arrived.
            if (wrc.get() == null) return;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Bundle bundle = msg.getData();
                    bundle.getString("result");
                    String flowNo = bundle.getString("flowNo");
                    String payCode = bundle.getString("payCode");
                    String payType = bundle.getString("payType");

                    // msg.obj carries the raw result map that payV2 put there, which is why the
                    // unchecked cast is safe to make.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(wrc.get().getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        Toast.makeText(wrc.get().getApplicationContext(), "重复请求", Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(wrc.get().getApplicationContext(), "用户已取消", Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(wrc.get().getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.equals(resultStatus, "8000")||TextUtils.equals(resultStatus, "6004")) {
                        //此次订单操作正在处理中，需要稍候查询结果
                        Toast.makeText(wrc.get().getApplicationContext(), "正在处理中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(wrc.get().getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    if (MyApp.isDebugMode) {
                        Log.d(TAG, "resultInfo=" + resultInfo);

                    }

                    // The result status is sent to the server for every outcome, cancel and
                    // failure included; the server's reply then reloads the list.
                    try {
                        wrc.get().zfbPayCallBack(resultStatus, flowNo, payCode, payType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and session resume for Umeng analytics, paired with the end calls in onPause.
        MobclickAgent.onPageStart("MyWuliuActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and session tracking started in onResume.
        MobclickAgent.onPageEnd("MyWuliuActivity");
        MobclickAgent.onPause(this);
    }

}
