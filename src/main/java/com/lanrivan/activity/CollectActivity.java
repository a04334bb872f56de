/*
 * Shows two collection lists, each a CollectFrg built from an index and a label, in a pager with
 * swiping turned off, so pages change through the two tab views. onClick either switches the pager
 * and the tab highlight, or, when the tapped tab is already current, forwards to that fragment's
 * tabClick. MyAdapter stores each fragment it creates or restores into tabOneFrg and tabTwoFrg,
 * which onClick relies on. The position field records the last selected tab for getPosition.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.fragment.CollectFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class CollectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the highlighted tab; only setTabSelect changes it.
     */
    private int position =0;
    private View tab1_tv;
    private View tab2_tv;
    /**
     * Filled by MyAdapter when a page is first created or restored; null until the pager has built
     * that page.
     */
    private Fragment tabOneFrg,tabTwoFrg;
    public MyViewPager viewPager;
    /**
     * Tab views in page order; its length is the adapter's page count.
     */
    private View[] tabTVS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_collect);
        baseView=findViewById(R.id.baseView);
        initView();
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    finish();
                }
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.collect));
        initChildView();
    }
    private void initChildView() {
        viewPager=findViewById(R.id.viewpager);
        // With swiping off, onClick drives the tab highlight rather than page changes.
        viewPager.setCanScroll(false);
        tab1_tv = findViewById(R.id.tab1_tv);
        tab2_tv = findViewById(R.id.tab2_tv);
        tabTVS=new View[]{tab1_tv,tab2_tv};
        tab1_tv.setOnClickListener(this);
        tab2_tv.setOnClickListener(this);

        // Highlights the first tab before the pager is filled.
        setTabSelect(0);
        tab1_tv.setSelected(true);

        initVierPager();
    }

    private void initVierPager() {
        viewPager.setAdapter(new MyAdapter(this,getSupportFragmentManager(),tabTVS));
        // With two pages, a limit of 2 keeps both fragments alive once created, so the cached
        // fields stay attached while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            /**
             * 当页面显示，触发回调,参数为当前页面的position
             */
            @Override
            public void onPageSelected(int position) {
                // The highlight follows a page change only when the pager's isCanScroll flag is
                // set.
                if (viewPager.isCanScroll)
                    setTabSelect(position);

            }

            float lastOffset;
            /**
             * 页面滑动时触发，记录滑动偏移比例（0-1）
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                lastOffset=positionOffset;
            }

            /**
             * 滑动状态变化时触发
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns the first fragment in the manager's list that is non-null and visible, or null if
     * there is none.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible()){
                return fragment;
            }
        }
        return null;
    }
    public void setTabSelect(int position){
        this.position=position;
        setTextSelect(position);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tab1_tv://出售
                if (viewPager.getCurrentItem() == 0) {
                    // A click on the tab already showing calls the fragment's tabClick. This
                    // depends on the adapter having filled tabOneFrg, and on the pager having already
                    // created it.
                    if (tabOneFrg.isVisible()) {
                        ((CollectFrg) tabOneFrg).tabClick();
                    }
                    return;
                } else {
                    viewPager.setCurrentItem(0);
                    setTabSelect(0);
                    return;
                }
            case R.id.tab2_tv://求购
                if (viewPager.getCurrentItem() == 1) {
                    if (tabTwoFrg.isVisible()){
                        ((CollectFrg)tabTwoFrg).tabClick();
                    }
                    return;
                } else {
                    viewPager.setCurrentItem(1);
                    setTabSelect(1);
                    return;
                }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Marks only the view at position as selected and clears the rest; a position outside 0..1
     * clears both.
     */
    private void setTextSelect(int position) {
        for (int i = 0; i < tabTVS.length; i++) {
            if (i == position) {
                tabTVS[i].setSelected(true);
            } else {
                tabTVS[i].setSelected(false);
            }
        }
    }
    /**
     * Holds the activity weakly and reads and writes its fragment fields directly.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        View[] tabs;
        private WeakReference<CollectActivity> reference;

        public MyAdapter(CollectActivity ctivity, FragmentManager fm, View[] tabs) {
            super(fm);
            this.tabs = tabs;
            reference =new WeakReference<>(ctivity);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns null when the activity is gone.
            if(reference.get()==null)
                return null;

            switch (position){
                case 0:
                    // Each page's fragment is created once; later calls return the cached one.
                    if (reference.get().tabOneFrg == null) {
                        reference.get().tabOneFrg = CollectFrg.newInstance(0,"出售");
                    }
                    return reference.get().tabOneFrg;
                case 1:
                    if (reference.get().tabTwoFrg == null) {
                        reference.get().tabTwoFrg = CollectFrg.newInstance(1, "求购");
                    }
                    return reference.get().tabTwoFrg;
                default:
                    return reference.get().tabOneFrg;
            }
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments skip getItem, so the cached fields are filled here as well.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Overwrites the cached field with the fragment the manager returns, whether new or
            // restored, so onClick uses the instance the pager actually shows.
            CollectActivity activity = reference.get();
            if (activity != null) {
                if (position == 0) {
                    activity.tabOneFrg = fragment;
                } else if (position == 1) {
                    activity.tabTwoFrg = fragment;
                }
            }
            return fragment;
        }
        @Override
        public int getCount() {
            // The page count equals the number of tab views, two here.
            return tabs.length;
        }
    }
    /**
     * Exposes the index last set by setTabSelect.
     */
    public int getPosition(){
        return position;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(CollectActivity.class.getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the tracking calls in onResume, using the same class name.
        MobclickAgent.onPageEnd(CollectActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
