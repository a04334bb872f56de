/*
 * Shows four coupon lists (全部, 未使用, 已使用, 已过期) as DiscountFrg pages in a MyViewPager, with a tab
 * row kept in step with the pager. Tapping another tab moves the pager and updates the highlight,
 * and swiping does the same through onPageSelected. Tapping the tab already shown asks that
 * fragment to refresh through tabClick. The activity holds the four fragment references, which the
 * adapter fills in. It stays registered with EventBus from onCreate to onDestroy so that an
 * EventUploadData message can refresh every created list.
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
import android.widget.ImageView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Event.EventUploadData;
import com.lanrivan.fragment.DiscountFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The tab containers, labels and indicator views are held in three parallel arrays. Index i in
     * each array is tab i and page i, and setTextSelect depends on that matching order.
     */
    private View tabOneButton, tabTwoButton, tabThreeButton, tabFourButton;
    private View[] tabViews;
    private View tab1_tv, tab2_tv, tab3_tv, tab4_tv;
    private View[] tabTVS;
    private View tab1_img, tab2_img, tab3_img, tab4_img;
    private View[] tabIMGS;
    /**
     * Public so other code can reach the pager; onPageSelected reads its isCanScroll flag.
     */
    public MyViewPager viewPager;

    /**
     * Cached page fragments, written by both getItem and instantiateItem. Each stays null until
     * the pager creates that page.
     */
    private Fragment tabOneFrg, tabTwoFrg, tabThreeFrg, tabFourFrg;
    /**
     * Index of the selected tab, updated by setTabSelect and read through getPosition.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_discount);
        baseView = findViewById(R.id.baseView);
        // App注册到EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }


    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(BaseActivity.isCanClick(v)){
                    finish();
                }
            }
        });
        initChildView();
    }


    private void initChildView() {
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        // Enables swiping; onPageSelected only updates the tabs while this flag is true.
        viewPager.setCanScroll(true);
        tabOneButton = findViewById(R.id.tab1);
        tabTwoButton = findViewById(R.id.tab2);
        tabThreeButton = findViewById(R.id.tab3);
        tabFourButton = findViewById(R.id.tab4);

        tabViews = new View[]{tabOneButton, tabTwoButton, tabThreeButton, tabFourButton};


        tab1_tv = findViewById(R.id.tab1_tv);
        tab2_tv = findViewById(R.id.tab2_tv);
        tab3_tv = findViewById(R.id.tab3_tv);
        tab4_tv = findViewById(R.id.tab4_tv);

        tabTVS = new View[]{tab1_tv, tab2_tv, tab3_tv, tab4_tv};

        tab1_img = findViewById(R.id.tab1_img);
        tab2_img = findViewById(R.id.tab2_img);
        tab3_img = findViewById(R.id.tab3_img);
        tab4_img = findViewById(R.id.tab4_img);

        tabIMGS = new View[]{tab1_img, tab2_img, tab3_img, tab4_img};


        tabOneButton.setOnClickListener(this);
        tabTwoButton.setOnClickListener(this);
        tabThreeButton.setOnClickListener(this);
        tabFourButton.setOnClickListener(this);

        // Highlights the first tab before the adapter is attached, so the row matches page 0 from
        // the start.
        setTabSelect(0);
        tabOneButton.setSelected(true);
        initVierPager();
    }

    /**
     * Supplies one DiscountFrg per tab. The page count is the length of the tab array, which is 4.
     * It reaches the activity through a WeakReference and returns null from getItem once that
     * reference is cleared.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        View[] tabs;

        private WeakReference<DiscountActivity> reference;

        public MyAdapter(DiscountActivity activity, FragmentManager fm, View[] tabViews) {
            super(fm);
            tabs = tabViews;
            reference = new WeakReference<DiscountActivity>(activity);
        }

        @Override
        public Fragment getItem(int position) {

            if (reference.get() == null) return null;
            switch (position) {
                // Each case creates its fragment once, with its index and label, and stores it on
                // the activity so later calls reuse the same instance.
                case 0:
                    if (reference.get().tabOneFrg == null) {
                        reference.get().tabOneFrg = DiscountFrg.newInstance(0, "全部");
                    }
                    return reference.get().tabOneFrg;
                case 1:
                    if (reference.get().tabTwoFrg == null) {
                        reference.get().tabTwoFrg = DiscountFrg.newInstance(1, "未使用");
                    }
                    return reference.get().tabTwoFrg;
                case 2:
                    if (reference.get().tabThreeFrg == null) {
                        reference.get().tabThreeFrg = DiscountFrg.newInstance(2, "已使用");
                    }
                    return reference.get().tabThreeFrg;

                case 3:
                    if (reference.get().tabFourFrg == null) {
                        reference.get().tabFourFrg = DiscountFrg.newInstance(3, "已过期");
                    }
                    return reference.get().tabFourFrg;
                // getCount returns 4, so the pager only requests positions 0 to 3 and never
                // reaches this branch.
                default:
                    return reference.get().tabOneFrg;
            }
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            DiscountActivity activity = reference.get();
            if (activity != null) {
                if (position == 0) activity.tabOneFrg = fragment;
                else if (position == 1) activity.tabTwoFrg = fragment;
                else if (position == 2) activity.tabThreeFrg = fragment;
                else if (position == 3) activity.tabFourFrg = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

    }

    private void initVierPager() {
        viewPager.setAdapter(new MyAdapter(
                DiscountActivity.this, getSupportFragmentManager(), tabViews));
        // A limit of 4 exceeds the three neighbours four pages can have, so every page is created
        // and kept while the activity lives. This is what lets onEventGet and the tab taps reach
        // all four fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            float x = 0;

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight following swipes only while scrolling is enabled.
                if (viewPager.isCanScroll) {
                    setTabSelect(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                x = positionOffset;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGet(EventUploadData data) {
        // Only the "优惠券" message refreshes the lists; it calls each of the four fragments the
        // pager has already created.
        if(data.getmMsg() !=null && "优惠券".equals(data.getmMsg())){
            if (tabOneFrg != null) ((DiscountFrg)tabOneFrg).tabClick();
            if (tabTwoFrg != null) ((DiscountFrg)tabTwoFrg).tabClick();
            if (tabThreeFrg != null) ((DiscountFrg)tabThreeFrg).tabClick();
            if (tabFourFrg != null) ((DiscountFrg)tabFourFrg).tabClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // App注销到EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the first fragment in the support FragmentManager that is currently visible, or null
     * when none is.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }


    /**
     * Records the position first and then repaints the tab row for it.
     */
    public void setTabSelect(int position) {
        this.position = position;
        setTextSelect(position);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab for the page already shown refreshes that fragment if it is visible. Any
        // other tab switches pages. Changing the page also fires onPageSelected, so setTabSelect
        // runs twice with the same index.
        switch (v.getId()) {

            case R.id.tab1:
                if (viewPager.getCurrentItem() == 0) {
                    if (tabOneFrg.isVisible()) {
                        ((DiscountFrg) tabOneFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(0);
                    setTabSelect(0);
                }
                break;
            case R.id.tab2:
                if (viewPager.getCurrentItem() == 1) {
                    if (tabTwoFrg.isVisible()) {
                        ((DiscountFrg) tabTwoFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(1);
                    setTabSelect(1);
                }
                break;
            case R.id.tab3:
                if (viewPager.getCurrentItem() == 2) {
                    if (tabThreeFrg.isVisible()) {
                        ((DiscountFrg) tabThreeFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(2);
                    setTabSelect(2);
                }
                break;
            case R.id.tab4:
                if (viewPager.getCurrentItem() == 3) {
                    if (tabFourFrg.isVisible()) {
                        ((DiscountFrg) tabFourFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(3);
                    setTabSelect(3);
                }
                break;

        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Marks one tab selected and clears the rest. For currentPosition 2, tabs 0, 1 and 3 get white
     * indicators and tab 2 gets the selected state and a red indicator.
     */
    private void setTextSelect(int currentPosition) {

        for (int i = 0; i < tabViews.length; i++) {
            if (i == currentPosition) {
                tabViews[i].setSelected(true);
                tabTVS[i].setSelected(true);
                tabIMGS[i].setBackgroundColor(getResources().getColor(R.color.red));
            } else {
                tabViews[i].setSelected(false);
                tabTVS[i].setSelected(false);
                tabIMGS[i].setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Exposes the last selected tab index, for example so a fragment can tell whether it is the
     * active page.
     */
    public int getPosition(){
        return position;
    }


    @Override
    public void onResume() {
        super.onResume();
        String tagName = "DiscountActivity";
        // Reports the page to Umeng under a fixed name; it is paired with onPause.
        MobclickAgent.onPageStart(tagName);
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        String tagName = "DiscountActivity";
        MobclickAgent.onPageEnd(tagName);
        MobclickAgent.onPause(this);

    }
}
