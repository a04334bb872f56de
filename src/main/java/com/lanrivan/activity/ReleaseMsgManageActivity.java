/*
 * Shows a screen whose tabs are built from a list fetched from the server when the activity is
 * created. onCreate finds the views and then calls getData. On a success code, getData parses the
 * list and hands it to initMainTab, which attaches a MyPagerAdapter to the view pager and styles
 * the tab strip. The adapter creates one ReleaseMsgManageFrg per list entry and titles each tab
 * with that entry's value. Analytics page tracking starts in onResume and ends in onPause.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.MsgManageTopBean;
import com.lanrivan.bean.Result;
import com.lanrivan.fragment.ReleaseMsgManageFrg;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.DimenTool;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.SharedPUtils;
import com.lanrivan.view.MyViewPager;
import com.lanrivan.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ReleaseMsgManageActivity extends BaseActivity {

    private static final String TAG = ReleaseMsgManageActivity.class.getSimpleName();
    private MyViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    /**
     * Index of the tab selected once the tabs are built; nothing shown here changes it, so the
     * first tab is selected.
     */
    private int currWeek = 0;
    private TextView nomsg;
    private LinearLayout dataview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_master);
        baseView = findViewById(R.id.baseView);
        initView();
        // Runs after the views are found, because the response handler builds tabs on viewPager
        // and tabs.
        getData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.release));
        initChildView();
    }

    private void initChildView() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.setCanScroll(true);
        tabs = findViewById(R.id.tabs);
        nomsg = findViewById(R.id.nomsg);

        dataview = findViewById(R.id.dataview);

    }

    //初始化主Tab
    private void initMainTab(List<MsgManageTopBean.DataBean> msgTopList) {
        // The context is kept so getItemPosition can read the stored "position" value later.
        adapter = new MyPagerAdapter(getSupportFragmentManager(),tabs,this,msgTopList);
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so with five or fewer
        // entries no page is dropped while swiping.
        viewPager.setOffscreenPageLimit(4);
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(currWeek);
        tabs.setIndicatorHeight(DimenTool.dip2px(this,2));// 底部线条高度
        tabs.setOnPageChangeListener(new MyOnPageChangeListener());// 设置viewpager的滑动监听事件
        tabs.setUnderlineColorResource(R.color.transparent);// 设置底部线条颜色
        tabs.setDividerColorResource(R.color.transparent);// 分割线颜色
        tabs.setTextSize(DimenTool.dip2px(this,16));// Tab字体大小
        tabs.setTextColor(Color.parseColor("#222222"));// Tab字体默认颜色
        tabs.setIndicatorColor(Color.parseColor("#fff10800"));// 指示器颜色
        tabs.setSelectedTextColor(Color.parseColor("#fff10800"));// 选中Tab字体颜色
        tabs.setSelectedTextSize(DimenTool.dip2px(this,18));// 选中Tab字体大小

        // Example: five entries turn expand off and three entries turn it on; the switch point is
        // more than three.
        if(msgTopList.size()>3){
            tabs.setShouldExpand(false);
        }else{
            tabs.setShouldExpand(true);
        }
        tabs.setIndicatorPadding(60);// 底部线条左右内边距

    }


    public static class MyPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        public List<Fragment> fragments;
        private ArrayList list ;

        private List<MsgManageTopBean.DataBean> msgTopList;
        private PagerSlidingTabStrip mTabs;


        /**
         * The list arrives as List<?> and is cast unchecked to DataBean; the only caller shown
         * passes a DataBean list.
         */
        public MyPagerAdapter(FragmentManager fm, PagerSlidingTabStrip mTabs, Context context, List<?> msgTopList) {
            super(fm);
            this.fragments = new ArrayList<Fragment>(msgTopList.size());
            this.mTabs = mTabs;
            this.msgTopList = (List<MsgManageTopBean.DataBean>)msgTopList;
            this.context =context;

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call, passing the whole list plus its index; the pager
            // calls this whenever a page has to be created or re-created.
            return new ReleaseMsgManageFrg(msgTopList,position);
        }

        @Override
        public int getCount() {
            return msgTopList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return msgTopList.get(position).getValue();
        }

        /**
         * A fragment whose myPosition equals the int stored under "position" (default 0) is kept.
         * Any other fragment returns POSITION_NONE, so a data change makes the pager rebuild it
         * through getItem. Example: stored 2, the fragment at 0 is rebuilt and the one at 2 stays.
         */
        @Override
        public int getItemPosition(Object object) {
            ReleaseMsgManageFrg fr = (ReleaseMsgManageFrg) object;
            if(fr.myPosition == SharedPUtils.getInt(context,"position",0)){
                return POSITION_UNCHANGED;
            }else{
                return POSITION_NONE;
            }

        }


    }


    private static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void getData() {
        String url = HTTP_URL.MSG_MANAGE;
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);

                Gson gson = new Gson();
                // Any exception from parsing or from building the tabs is only printed, which
                // leaves the screen without tabs.
                try {
                    // The response is parsed twice: first into the generic Result to read the code
                    // and message, then into MsgManageTopBean only when the code matches.
                    Result r = gson.fromJson(result,com.lanrivan.bean.Result.class);
                    if("000000".equals(r.getCode())){
                        MsgManageTopBean b = gson.fromJson(result, MsgManageTopBean.class);
                        // A null or empty data list builds no tabs and shows no message.
                        if(b.getData()!=null&&b.getData().size()>0){
                            List<MsgManageTopBean.DataBean> msgTopList = b.getData();
                            initMainTab(msgTopList);

                        }
                    }else if("888888".equals(r.getCode())){
                        // This code logs the user out and opens LoginActivity with extra "from"
                        // set to "result". It also sets Contants.RESULT_LOGIN as this activity's
                        // result for whichever screen started it.
                        MyApp.getInstance().loginOut();
                        Intent i = new Intent(ReleaseMsgManageActivity.this, LoginActivity.class);
                        i.putExtra("from","result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(i);
                    }else{
                        // Any other code shows the server's message as a short toast.
                        Toast.makeText(ReleaseMsgManageActivity.this, r.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onfailed(String errormsg) {
                // A failed request is only logged; it is not retried.
                Log.d(TAG, "error: " + errormsg);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is fetched again only when the result is RESULT_OK and the request code is
        // Contants.RESULT_LOGIN.
        if(resultCode == RESULT_OK){
            if(requestCode ==Contants.RESULT_LOGIN){
                getData();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so the analytics
        // calls pair up.
        MobclickAgent.onPageStart("ReleaseMsgManageActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReleaseMsgManageActivity");
        MobclickAgent.onPause(this);
    }
}
