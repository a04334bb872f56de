/*
 * Shows a tabbed screen whose tabs come from one server request. onCreate builds the views and
 * calls getData. A successful reply with at least one entry reaches initMainTab, which builds a
 * MyPagerAdapter over the data and binds it to the ViewPager and tab strip. The code 888888 logs
 * the user out, sets the result to Contants.RESULT_LOGIN and opens LoginActivity; other codes show
 * the server message.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.adapter.MyPagerAdapter;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.MasterTopBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.DimenTool;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.MyViewPager;
import com.lanrivan.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

public class MasterActivity extends BaseActivity {
    private final String TAG="MasterActivity";
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    private MyViewPager viewPager;
    private TextView nomsg;
    private LinearLayout dataView;
    /**
     * Tab index selected when the pager is first bound; nothing shown changes it from 0.
     */
    private int currWeek=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(MasterActivity.this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_master);
        baseView=findViewById(R.id.baseView);
        initView();
        getData();
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(view->{
            if (isCanClick(view)) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.ac_master));
        initChildView();
    }
    private void initChildView() {
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        nomsg = (TextView) findViewById(R.id.nomsg);
        dataView = (LinearLayout) findViewById(R.id.dataview);
    }
    private void initMainTab(List<MasterTopBean.DataBean> data){
        // Tabs are built only after data arrives, so until then the pager has no adapter.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), tabs,this,data,"随身师傅");
        viewPager.setAdapter(adapter);
        // Keeps up to 3 pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(3);
        // The strip is bound after the adapter is set because it reads its tabs from the pager's
        // adapter.
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(currWeek);
        viewPager.setCanScroll(true);
        // Sizes are given in dp and converted to pixels for the current screen density.
        tabs.setIndicatorHeight(DimenTool.dip2px(MasterActivity.this, 2));
        tabs.setOnPageChangeListener(new MyOnPageChangeListener());
        tabs.setUnderlineColorResource(R.color.transparent);
        tabs.setDividerColorResource(R.color.transparent);
        tabs.setTextSize(DimenTool.dip2px(MasterActivity.this, 16));
        tabs.setTextColor(Color.parseColor("#222222"));
        tabs.setIndicatorColor(Color.parseColor("#fff10800"));
        tabs.setSelectedTextColor(Color.parseColor("#fff10800"));
        tabs.setSelectedTextSize(DimenTool.dip2px(MasterActivity.this, 18));
        tabs.setShouldExpand(true);
        // The indicator padding is passed as a raw value with no dp conversion.
        tabs.setIndicatorPadding(60);
    }
    /**
     * Receives page changes from the tab strip; every callback is empty, so paging triggers no
     * extra work.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
    private void getData(){
        RequestParams params=new RequestParams("http://www.app.example/user/mechanic/type-get-one");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson=new Gson();
                try {
                    // The reply is parsed once as Result for its code, then again as MasterTopBean
                    // for the tab data.
                    Result result1=gson.fromJson(result,Result.class);
                    if("000000".equals(result1.getCode())){
                        MasterTopBean masterTopBean=gson.fromJson(result,MasterTopBean.class);
                        // With no entries the tabs are never built and the pager stays empty.
                        if(masterTopBean.getData()!=null&&masterTopBean.getData().size()>0){
                            initMainTab(masterTopBean.getData());
                        }
                    }else if("888888".equals(result1.getCode())){
                        MyApp.getInstance().loginOut();
                        Intent intent=new Intent(MasterActivity.this, LoginActivity.class);
                        intent.putExtra("from","result");
                        // The result is set before LoginActivity opens so the caller gets
                        // RESULT_LOGIN once this activity finishes; it is not finished here.
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    }else{
                        showToast(""+result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onfailed(String result) {
                // Failure is only logged; unlike the market screen, no loading dialog is open
                // here.
                Log.d(TAG, "error: "+result);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, under this activity's tag.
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
