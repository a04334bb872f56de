/*
 * Shows a store's agricultural supply listings in two pages, listed and unlisted, each a RawFrg
 * built with the store id from the "id" extra. Tab taps and swipes are kept in step through
 * setTabSelect, and MyAdapter stores the fragments in this activity's fields. The activity is
 * registered on EventBus between onCreate and onDestroy, and EventUploadData messages make one or
 * both pages refresh through tabClick. Back, by key or button, opens StoreActivity first when the
 * "from" extra is "relase".
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Event.EventUploadData;
import com.lanrivan.fragment.RawFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 农资操作界面
 */
public class MyRawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public, unlike MyOrderActivity's pager field; onPageSelected reads its isCanScroll flag.
     */
    public MyViewPager viewPager;
    private View[] tabTVS;
    private TextView tab1_tv, tab2_tv;
    private int position = 0;//页卡跳转跳到第几个
    private Fragment tabOneFrg, tabTwoFrg;
    /**
     * Passed to both RawFrg pages and forwarded as the "id" extra to StoreActivity on back.
     */
    private String storId;//用于点击返回按钮跳转返回StoreActivity
    /**
     * Compared with "relase" to decide whether back navigates to StoreActivity.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_contract);
        baseView = findViewById(R.id.baseView);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        storId = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        initView();
    }

    /**
     * 按返回键时，若从发布页进入则跳转回店铺页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reads the intent again rather than the from field; both hold the same extra.
            if ("relase".equals(getIntent().getStringExtra("from"))) {
                Intent intent = new Intent(MyRawActivity.this, StoreActivity.class);
                // Concatenating with "" turns a null storId into the text "null".
                intent.putExtra("id", storId + "");
                intent.putExtra("from", "my");
                startActivity(intent);
            }
            // Returning true consumes the back key, so the default handling does not also finish
            // the activity.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            // Taps that ClickUtils reports as fast double clicks are ignored. Otherwise the button
            // follows the same path as the back key.
            if (!ClickUtils.isFastDoubleClick(view)) {
                if ("relase".equals(from)) {
                    Intent intent = new Intent(MyRawActivity.this, StoreActivity.class);
                    intent.putExtra("id", storId + "");
                    intent.putExtra("from", "my");
                    startActivity(intent);
                }
                finish();
            }
        });
        TextView mTitle = findViewById(R.id.title);
        mTitle.setText("农资");
        initChildView();
    }

    private void initChildView() {
        viewPager = findViewById(R.id.viewpager);
        // onPageSelected syncs the tabs only while this stays true.
        viewPager.setCanScroll(true);
        tab1_tv = findViewById(R.id.tab1_tv);
        tab2_tv = findViewById(R.id.tab2_tv);
        tabTVS = new View[]{tab1_tv, tab2_tv};
        tab1_tv.setText("已上架");
        tab2_tv.setText("已下架");
        tab1_tv.setOnClickListener(this);
        tab2_tv.setOnClickListener(this);
        // Selects tab one and records position 0 before the adapter exists.
        setTabSelect(0);
        tab1_tv.setSelected(true);
        initVierPager();
    }

    private void initVierPager() {
        viewPager.setAdapter(new MyAdapter(this, getSupportFragmentManager(), tabTVS));
        // Both pages stay alive, so tabOneFrg and tabTwoFrg stay attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            float positionOffset;

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                this.positionOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager.isCanScroll) {
                    setTabSelect(position);
                }


            }
        });
    }

    /**
     * Returns the first visible fragment known to the FragmentManager, or null when none is
     * visible.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    public void setTabSelect(int index) {
        position = index;
        setTextSelect(index);
    }


    @Override
    public void onClick(View v) {
        // Tapping the current tab makes that RawFrg handle tabClick. Tapping the other tab
        // switches pages and selects the tab directly.
        switch (v.getId()) {
            case R.id.tab1_tv:
                if (viewPager.getCurrentItem() == 0) {
                    if (tabOneFrg.isVisible()) {
                        ((RawFrg) tabOneFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(0);
                    setTabSelect(0);
                }
                break;
            case R.id.tab2_tv:
                if (viewPager.getCurrentItem() == 1) {
                    if (tabTwoFrg.isVisible()) {
                        ((RawFrg) tabTwoFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(1);
                    setTabSelect(1);
                }
                break;
        }
    }


    /**
     * 收到上传/上下架消息后在主线程刷新对应的页卡
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGet(EventUploadData event) {
        // "RawFrg0" refreshes the second page and "RawFrg1" refreshes the first. "CellFrgUpload"
        // refreshes both. Any exception, such as from a fragment field that is still null, is
        // printed and swallowed inside this handler.
        if (event.getmMsg() != null) {
            try {
                if ("RawFrg0".equals(event.getmMsg())) {
                    ((RawFrg) tabTwoFrg).tabClick();
                } else if ("RawFrg1".equals(event.getmMsg())) {
                    ((RawFrg) tabOneFrg).tabClick();
                }
                // A separate check, not part of the chain above, so it is tested after any
                // "RawFrg" match.
                if (event.getmMsg().equals("CellFrgUpload")) {
                    ((RawFrg) tabOneFrg).tabClick();
                    ((RawFrg) tabTwoFrg).tabClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    // 设置背景
    private void setTextSelect(int position) {
        // Example: position 1 selects tab2_tv and deselects tab1_tv.
        for (int i = 0; i < tabTVS.length; i++) {
            if (i == position) {
                tabTVS[i].setSelected(true);
            } else {
                tabTVS[i].setSelected(false);
            }
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired by name with onPageEnd in onPause.
        MobclickAgent.onPageStart("MyRawActivity");
        MobclickAgent.onResume(this);

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyRawActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering here stops EventBus from delivering events to a destroyed activity.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Supplies the two RawFrg pages and records the live fragment for each one in the activity's
     * fields.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private WeakReference<MyRawActivity> reference;
        private View[] tabs;

        public MyAdapter(MyRawActivity activity, FragmentManager fm, View[] tabs) {
            super(fm);
            this.tabs = tabs;
            reference = new WeakReference<>(activity);

        }

        /**
         * Called only for a page the FragmentManager does not hold. Returns null once the activity
         * reference has been cleared.
         */
        @Override
        public Fragment getItem(int position) {
            if (reference.get() == null) {
                return null;
            }
            Fragment fragment;
            switch (position) {
                case 0:
                    if (reference.get().tabOneFrg == null) {
                        // The store id is read through the weak reference when the page is first
                        // created. A null id is passed on unchanged.
                        reference.get().tabOneFrg = RawFrg.newInstance(
                                0, "已上架", reference.get().storId);
                    }
                    fragment = reference.get().tabOneFrg;
                    break;
                case 1:
                    if (reference.get().tabTwoFrg == null) {
                        reference.get().tabTwoFrg = RawFrg.newInstance(
                                1, "已下架", reference.get().storId);
                    }
                    fragment = reference.get().tabTwoFrg;
                    break;
                // Not reached, because getCount is two.
                default:
                    fragment = reference.get().tabOneFrg;
                    break;
            }
            return fragment;
        }

        /**
         * Reassigns the fields to the fragment that super returns, which may be one restored after
         * recreation without a getItem call.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (reference.get() != null) {
                if (position == 0) {
                    reference.get().tabOneFrg = fragment;
                } else if (position == 1) {
                    reference.get().tabTwoFrg = fragment;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two, the length of tabTVS.
            return tabs.length;
        }
    }
}
