/*
 * Shows the buyer's or seller's orders as five pages in a swipeable pager, with a row of five tab
 * labels above it. The int extra "type" picks the title and two of the tab labels, and it is
 * passed to every MyOrderFrg page. Tab taps and page swipes both go through setTabSelect, which
 * records the index and highlights only the matching tab. MyAdapter creates the fragments lazily
 * and stores them in this activity's fields, which onClick later reads. MobclickAgent is told when
 * the page starts and ends in onResume and onPause.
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
import com.lanrivan.fragment.MyOrderFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private MyViewPager viewPager;
    /**
     * Tab views in page order; index i here is page i, and MyAdapter's page count is this array's
     * length.
     */
    private View[] tabTVS;
    private TextView tab1_tv, tab2_tv, tab3_tv, tab4_tv, tab5_tv;
    /**
     * Last index passed to setTabSelect; getPosition returns it.
     */
    private int position = 0;//页卡跳转跳到第几个
    /**
     * Set by MyAdapter when it creates or instantiates a page, so a field is filled once its page
     * has been created.
     */
    private Fragment tabOneFrg, tabTwoFrg, tabThreeFrg, tabFourFrg
            , tabFiveFrg;
    private int type;//1：买家订单，其他：卖家订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_myorder);
        baseView = findViewById(R.id.baseView);
        // When the extra is missing the default of 1 applies, which means buyer orders.
        type = getIntent().getIntExtra("type", 1);
        // initView looks up views, so it must run after setContentView.
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when BaseActivity's isCanClick accepts this click.
                if (isCanClick(v)) {
                    finish();
                }
            }
        });
        TextView mTitle = findViewById(R.id.title);
        // Must run before the branch below, because it assigns tab3_tv and tab5_tv, which the
        // branch relabels.
        initChildView();
        if (type == 1) {
            mTitle.setText(getResources().getString(R.string.trade_buy));
            tab3_tv.setText("待收货");
            tab5_tv.setText("待确认");
        } else {
            mTitle.setText(getResources().getString(R.string.trade_cell));
            tab3_tv.setText("待发货");
            tab5_tv.setText("已取消");
        }
    }

    private void initChildView() {
        viewPager = findViewById(R.id.viewpager);
        // onPageSelected only syncs the tabs while isCanScroll is true.
        viewPager.setCanScroll(true);
        tab1_tv = findViewById(R.id.tab1_tv);
        tab2_tv = findViewById(R.id.tab2_tv);
        tab3_tv = findViewById(R.id.tab3_tv);
        tab4_tv = findViewById(R.id.tab4_tv);
        tab5_tv = findViewById(R.id.tab5_tv);
        tabTVS = new View[]{tab1_tv, tab2_tv, tab3_tv, tab4_tv, tab5_tv};
        tab1_tv.setOnClickListener(this);
        tab2_tv.setOnClickListener(this);
        tab3_tv.setOnClickListener(this);
        tab4_tv.setOnClickListener(this);
        tab5_tv.setOnClickListener(this);
        setTabSelect(0);
        tab1_tv.setSelected(true);
        // The adapter is set after tabTVS is built because getCount reads its length.
        initVierPager();
    }

    private void initVierPager() {
        viewPager.setAdapter(new MyAdapter(this, getSupportFragmentManager(), tabTVS));
        // With five pages, a limit of four keeps every page alive, so the cached fragment fields
        // keep pointing at attached fragments.
        viewPager.setOffscreenPageLimit(4);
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
                // Swipes update the highlight only when scrolling is enabled; tab taps call
                // setTabSelect themselves.
                if (viewPager.isCanScroll) {
                    setTabSelect(position);
                }


            }
        });
    }

    /**
     * Returns the first fragment in the FragmentManager's list that is visible. Returns null when
     * the list is empty or none is visible.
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
        // Each case does the same thing. Tapping the tab of the current page asks that page's
        // MyOrderFrg to handle tabClick. Tapping any other tab moves the pager and selects the tab
        // directly, so the highlight is right even when onPageSelected skips it.
        switch (v.getId()) {
            case R.id.tab1_tv:
                // Example: the pager is on 0 and tab1 is tapped, so only tabOneFrg.tabClick runs,
                // and only if that fragment is visible.
                if (viewPager.getCurrentItem() == 0) {
                    if (tabOneFrg.isVisible()) {
                        ((MyOrderFrg) tabOneFrg).tabClick();
                    }
                } else {
                    // This can also fire onPageSelected, which runs setTabSelect(0) a second time
                    // with the same result.
                    viewPager.setCurrentItem(0);
                    setTabSelect(0);
                }
                break;
            case R.id.tab2_tv:
                if (viewPager.getCurrentItem() == 1) {
                    if (tabTwoFrg.isVisible()) {
                        ((MyOrderFrg) tabTwoFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(1);
                    setTabSelect(1);
                }
                break;
            case R.id.tab3_tv:
                if (viewPager.getCurrentItem() == 2) {
                    if (tabThreeFrg.isVisible()) {
                        ((MyOrderFrg) tabThreeFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(2);
                    setTabSelect(2);
                }
                break;
            case R.id.tab4_tv:
                if (viewPager.getCurrentItem() == 3) {
                    if (tabFourFrg.isVisible()) {
                        ((MyOrderFrg) tabFourFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(3);
                    setTabSelect(3);
                }
                break;
            case R.id.tab5_tv:
                if (viewPager.getCurrentItem() == 4) {
                    if (tabFiveFrg.isVisible()) {
                        ((MyOrderFrg) tabFiveFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(4);
                    setTabSelect(4);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    // 设置背景
    private void setTextSelect(int position) {
        // Example: position 2 selects tabTVS[2] and deselects indices 0, 1, 3 and 4. An index
        // outside 0–4 leaves every tab deselected.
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

    /**
     * Supplies the five order pages and keeps this activity's fragment fields in step with the
     * fragments that are actually attached.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        View[] tabs;
        /**
         * The activity is held weakly. When the reference is cleared, getItem returns null and
         * instantiateItem stops updating the fields.
         */
        private WeakReference<MyOrderActivity> reference;

        public MyAdapter(MyOrderActivity activity, FragmentManager fm, View[] tabs) {
            super(fm);
            this.tabs = tabs;
            reference = new WeakReference<>(activity);
        }

        /**
         * FragmentPagerAdapter calls this only for a page that the FragmentManager does not
         * already hold. The fragment is built once per field and reused after that.
         */
        @Override
        public Fragment getItem(int position) {
            if (reference.get() == null) {
                return null;
            }
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (reference.get().tabOneFrg == null) {
                        // Arguments are the page index, a status label and the enclosing
                        // activity's type, read directly from the outer class.
                        reference.get().tabOneFrg = MyOrderFrg.newInstance(
                                0, "全部", type);
                    }
                    fragment = reference.get().tabOneFrg;
                    break;
                case 1:
                    if (reference.get().tabTwoFrg == null) {
                        reference.get().tabTwoFrg = MyOrderFrg.newInstance(
                                1, "待付款", type);
                    }
                    fragment = reference.get().tabTwoFrg;
                    break;
                case 2:
                    if (reference.get().tabThreeFrg == null) {
                        reference.get().tabThreeFrg = MyOrderFrg.newInstance(
                                2, "待收货", type);
                    }
                    fragment = reference.get().tabThreeFrg;
                    break;
                case 3:
                    if (reference.get().tabFourFrg == null) {
                        reference.get().tabFourFrg = MyOrderFrg.newInstance(
                                3, "已完成", type);
                    }
                    fragment = reference.get().tabFourFrg;
                    break;
                case 4:
                    if (reference.get().tabFiveFrg == null) {
                        reference.get().tabFiveFrg = MyOrderFrg.newInstance(
                                4, "已取消", type);
                    }
                    fragment = reference.get().tabFiveFrg;
                    break;
                // Not reached in practice, because getCount limits positions to 0–4.
                default:
                    fragment = reference.get().tabOneFrg;
                    break;
            }
            return fragment;
        }

        /**
         * After the activity is recreated, super can return a fragment restored by the
         * FragmentManager without calling getItem. The fields are reassigned here so onClick works
         * with the live instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            MyOrderActivity activity = reference.get();
            if (activity != null) {
                switch (position) {
                    case 0:
                        activity.tabOneFrg = fragment;
                        break;
                    case 1:
                        activity.tabTwoFrg = fragment;
                        break;
                    case 2:
                        activity.tabThreeFrg = fragment;
                        break;
                    case 3:
                        activity.tabFourFrg = fragment;
                        break;
                    case 4:
                        activity.tabFiveFrg = fragment;
                        break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Five for this screen.
            return tabs.length;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name must be passed to onPageEnd in onPause so the two calls pair up.
        MobclickAgent.onPageStart("MyOrderActivity");
        MobclickAgent.onResume(this);

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyOrderActivity");
        MobclickAgent.onPause(this);
    }

}
