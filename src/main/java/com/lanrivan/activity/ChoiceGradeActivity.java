/*
 * Shows a vertical list of up to 50 barns from the server, returns the one the user taps to the
 * caller, and lets each row toggle a follow state. onCreate reads the "type" extra. In "spot" mode
 * it asks for location permission, and each location fix stores province, city and district, then
 * refetches the list filtered by them. getTypeData feeds MyAdapter through setNewData. The adapter
 * calls back into the activity's unCollect through a weak reference, and unCollectCallBack reports
 * the accepted state so the row can update its label and bean.
 */
package com.lanrivan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BarnMoreListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ChoiceGradeActivity extends BaseActivity {
    private final String TAG = ChoiceGradeActivity.class.getSimpleName();

    /**
     * Permission names shown by showRationale after a denial; both entries are appended each time
     * the denial callback runs.
     */
    private List<String> PERMISSIONS = new ArrayList<>();
    private RecyclerView changetype_right;
    private MyAdapter myAdapter;
    /**
     * The "type" intent extra; "spot" turns on the location lookup and hides each row's follow
     * button.
     */
    private String type;
    private int selectId;

    /**
     * Region filters appended to the list URL. They start empty, so the first request goes out
     * unfiltered, and MLocationListener later overwrites them with the fix's province, city and
     * district.
     */
    public String mprovince = "";
    public String mcity = "";
    public String mdistrict = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_choice_bran);
        // baseView is used later to post the delayed dismissal of the loading dialog.
        baseView = findViewById(R.id.baseView);
        type = getIntent().getStringExtra("type");
        initView();
        // Location is only requested in "spot" mode, and only while no province has been filled in
        // yet.
        if ("spot".equals(type)) {
            if (mprovince == null || "".equals(mprovince)) {
                AndPermission.with(this)
                        .runtime()
                        .permission(Permission.Group.LOCATION)
                        .onGranted(permissions -> {
                            // Location permission is allowed.
                            initLocation();
                        })
                        .onDenied(permissions -> {
                            // Location permission is not allowed.
                            PERMISSIONS.add("android.permission.ACCESS_COARSE_LOCATION");
                            PERMISSIONS.add("android.permission.ACCESS_FINE_LOCATION");
                            // After a denial, the dialog's confirm button still calls
                            // initLocation, while its cancel button only shows a toast.
                            showRationale(ChoiceGradeActivity.this, PERMISSIONS, new RequestExecutor() {
                                @Override
                                public void execute() {
                                    initLocation();
                                }

                                @Override
                                public void cancel() {
                                    showToast("请授权定位权限");
                                }
                            });
                        })
                        .start();
            }
        }
        // The list request starts right away with the current, initially empty, region filters; in
        // "spot" mode a later location fix sends a second request. getTypeData's callbacks close
        // the loading dialog.
        MyUtils.ShowDialog(this, "加载中...");
        getTypeData();
    }

    /**
     * Shows a non-cancelable dialog listing the readable names of the given permissions. Because
     * it can only close through its buttons, one of executor.execute or executor.cancel runs each
     * time it is shown.
     */
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "请授权该下的权限\n" + permissionNames;

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }

    /**
     * Wires the back button to finish, guarded by isCanClick, sets the title and builds the list.
     */
    private void initView() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("选择农仓");
        initChangeView();
    }

    /**
     * 初始化
     */
    private void initChangeView() {
        changetype_right = (RecyclerView) findViewById(R.id.changetype_right);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        changetype_right.setLayoutManager(layoutManager);
        // The adapter starts with a null list, so it shows no rows until getTypeData calls
        // setNewData.
        myAdapter = new MyAdapter(this, null, type);
        changetype_right.setAdapter(myAdapter);
    }

    /**
     * Called by unCollect only after the server accepts a change; the argument is the state that
     * was sent, 1 to follow and 0 to unfollow.
     */
    interface unCollectCallBack {
        void callBack(int type);
    }


    /**
     * Binds barn beans to rows. It holds the activity weakly and uses it for row clicks and follow
     * toggles.
     */
    class MyAdapter extends RecyclerView.Adapter {
        List<BarnMoreListBean.DataBean.ListBean> mListData;
        private String mType;
        private int height;
        private int width;
        private WeakReference<ChoiceGradeActivity> reference;

        public MyAdapter(ChoiceGradeActivity tepcActivity, List<BarnMoreListBean.DataBean.ListBean> list, String type) {
            this.mListData = list;
            this.mType = type;
            reference = new WeakReference<>(tepcActivity);
        }

        /**
         * Replaces the list reference and redraws every row; the list passed in is used as given,
         * not copied.
         */
        public void setNewData(List<BarnMoreListBean.DataBean.ListBean> oldata) {
            this.mListData = oldata;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barn_more, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Binding does nothing once the activity has been collected or while the list is
            // empty; such rows keep whatever the holder showed before.
            if (reference.get() != null) {
                if (mListData != null && mListData.size() > 0) {
                    BarnMoreListBean.DataBean.ListBean listBean = mListData.get(position);
                    if (listBean == null) {
                        return;
                    }
                    viewHolder.name.setText(listBean.getNcName());
                    // Joins the non-empty parts in the order province, city, area, street address,
                    // with no separator. For example, province "P", a null city, area "A" and
                    // address "No. 1" give "PANo. 1".
                    StringBuffer address = new StringBuffer();
                    if (listBean.getProvince() != null && !"".equals(listBean.getProvince())) {
                        address.append(listBean.getProvince());
                    }
                    if (listBean.getCity() != null && !"".equals(listBean.getCity())) {
                        address.append(listBean.getCity());
                    }
                    if (listBean.getArea() != null && !"".equals(listBean.getArea())) {
                        address.append(listBean.getArea());
                    }
                    if (listBean.getAddress() != null && !"".equals(listBean.getAddress())) {
                        address.append(listBean.getAddress());
                    }
                    viewHolder.address.setText(address);
                    viewHolder.phone.setText(listBean.getPrincipalmobile());
                    // Tapping a row hands the bean back as the "data" extra with RESULT_OK and
                    // closes the screen; ClickUtils filters fast repeated taps.
                    viewHolder.itemView.setOnClickListener(v -> {
                        if (!ClickUtils.isFastDoubleClick(v)) {
                            Intent intent = new Intent();
                            intent.putExtra("data", listBean);
                            reference.get().setResult(RESULT_OK, intent);
                            reference.get().finish();
                        }
                    });
                    // The follow button is hidden in "spot" mode, but its label is still set
                    // below.
                    if ("spot".equals(mType)) {
                        viewHolder.barn_look.setVisibility(View.GONE);
                    } else {
                        viewHolder.barn_look.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(mListData.get(position).getType())) {
                        viewHolder.barn_look.setText("取消关注");
                    } else {
                        viewHolder.barn_look.setText("关注");
                    }
                    viewHolder.barn_look.setOnClickListener(v -> {
                        if (!ClickUtils.isFastDoubleClick(v)) {
                            // Sends the opposite of the current state: a bean with type "1" sends
                            // 0, and any other value sends 1. The label and bean change only in
                            // the callback, after the server reports success.
                            int type = "1".equals(mListData.get(position).getType()) ? 0 : 1;
                            reference.get().unCollect(mListData.get(position).getId(), type, new unCollectCallBack() {
                                @Override
                                public void callBack(int type) {
                                    // Mirrors the sent state into the row. A 0 shows the follow
                                    // label and stores "0"; a 1 shows the unfollow label and
                                    // stores "1". The next tap therefore sends the opposite.
                                    if (type == 0) {
                                        //是未关注
                                        viewHolder.barn_look.setText("关注");
                                        mListData.get(position).setType("0");
                                    } else {
                                        //是已关注
                                        viewHolder.barn_look.setText("取消关注");
                                        mListData.get(position).setType("1");
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows.
            return mListData != null && mListData.size() > 0 ? mListData.size() : 0;
        }

    }

    /**
     * Caches the four text views of item_barn_more; the type argument is accepted but not stored.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView barn_look;
        private TextView name;
        private TextView address;
        private TextView phone;

        public MyViewHolder(View itemView, int type) {
            super(itemView);
            barn_look = itemView.findViewById(R.id.barn_look);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            phone = itemView.findViewById(R.id.phone);
        }
    }


    /**
     * 关注/取消关注
     *
     * @param id   农仓id
     * @param type 1关注，0取消关注
     */
    private void unCollect(int id, int type, unCollectCallBack callBack) {
        // id and type go out as query parameters on a POST through HttpUtils.
        RequestParams params = new RequestParams("http://www.api-host.example/goods/barn/barn-update?");
        params.addQueryStringParameter("id", id + "");
        params.addQueryStringParameter("type", type + "");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result resultBean = gson.fromJson(result, Result.class);
                    // Only code "000000" runs the callback. Code "888888" logs the user out, sets
                    // the activity result to Contants.RESULT_LOGIN and opens LoginActivity with
                    // "from" set to "result". Any other code shows the server's message. A parse
                    // failure is only printed, so the row keeps its old state.
                    if ("000000".equals(resultBean.getCode())) {
                        callBack.callBack(type);
                        Log.d(TAG, "succes: " + resultBean.getMsg());
                    } else if ("888888".equals(resultBean.getCode())) {
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(ChoiceGradeActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast("" + resultBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
            }
        });
    }

    /**
     * 获取数据列表
     */
    private void getTypeData() {
        // Requests page 1 with up to 50 barns, with the region filters concatenated as they are.
        // Before any location fix they are empty strings.
        String url = "http://www.api-host.example/goods/barn/barn-page?pageNum=1&pageSize=50&province=" + mprovince + "&city=" + mcity + "&area=" + mdistrict;

        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result resultBean = gson.fromJson(result, Result.class);
                    if ("000000".equals(resultBean.getCode())) {
                        BarnMoreListBean barnMorBean = gson.fromJson(result, BarnMoreListBean.class);
                        // The adapter is only updated when the response carries a non-empty list,
                        // so an empty result leaves the previous rows on screen.
                        if (barnMorBean.getData() != null && barnMorBean.getData().getList() != null && barnMorBean.getData().getList().size() > 0) {
                            myAdapter.setNewData(barnMorBean.getData().getList());
                        }
                    } else if ("888888".equals(resultBean.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + resultBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the loading dialog 500 ms later, whether or not the response parsed.
                // Posting through baseView runs the dismissal on the main thread.
                if (MyUtils.Dialoging()) {
                    baseView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyUtils.dissDialog();
                        }
                    }, 500);

                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
                // Failures also close the loading dialog after 500 ms, and the list keeps its
                // current rows.
                if (MyUtils.Dialoging()) {
                    baseView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyUtils.dissDialog();
                        }
                    }, 500);

                }
            }
        });
    }

    /**
     * Created by initLocation and released in onDestroy; it stays null if location was never
     * requested.
     */
    public LocationClient mLocationClient = null;
    /**
     * A single listener instance, so onDestroy unregisters the same object that initLocation
     * registered.
     */
    private final MLocationListener mLocationListener = new MLocationListener();

    /**
     * Builds a location client on the application context, registers the listener, asks for a
     * high-accuracy fix with address details and starts the client. requestLocation asks for a fix
     * right away, on top of the periodic ones. The scan span of 60 * 60 * 1000 ms is one hour
     * between periodic requests.
     */
    public void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(mLocationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式：高精度

        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型：百度经纬度坐标

        option.setScanSpan(60 * 60 * 1000);
        //设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);
        //设置需要地址信息

        option.setOpenGps(true);
        //设置使用gps

        option.setLocationNotify(true);
        //设置当GPS有效时输出GPS结果

        option.setIsNeedLocationDescribe(true);
        //设置需要位置描述

        option.setIsNeedLocationPoiList(true);
        //设置需要周边POI列表

        option.setIgnoreKillProcess(false);
        //设置在stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);
        //设置收集Crash信息

        option.setEnableSimulateGps(false);
        //设置过滤GPS仿真结果

        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用

        mLocationClient.start();

        mLocationClient.requestLocation();

        /*******添加地址信息返回参数*******/

        option.setIsNeedAddress(true);
    }

    /**
     * 实现实时位置回调监听
     */
    public class MLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String addr = location.getAddrStr();
            String country = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();
            mprovince = province;
            mcity = city;
            mdistrict = district;
            getTypeData();
            Log.d(TAG, "位置:" + addr + " " + country + " " + province + " " + city + " " + district + " " + street);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches the list when a result with requestCode Contants.RESULT_LOGIN comes back as
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            getTypeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and duration tracking started in onResume, under the same TAG name.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and stops the client before super.onDestroy, so fixes stop
        // reaching this screen once it is destroyed.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
