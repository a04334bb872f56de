/*
 * Shows two pages of DeliveryFrg in a swipeable MyViewPager under two tab labels, reusing the
 * activity_contract layout and giving its tabs new text. initChildView sets the labels, wires the
 * tabs and calls initVierPager, which installs MyAdapter and a listener that moves the tab
 * highlight when the page changes by swipe. Tapping a tab switches the pager, or, if that page is
 * already current and visible, calls the fragment's tabClick. MyAdapter creates the two fragments
 * once and, through instantiateItem, keeps tabOneFrg and tabTwoFrg pointing at the instances the
 * pager holds, which onClick depends on.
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
import com.lanrivan.fragment.DeliveryFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class DelievryActivity extends BaseActivity implements View.OnClickListener {
    private TextView tab1_tv,tab2_tv;
    private Fragment tabOneFrg, tabTwoFrg;
    public MyViewPager viewPager;
    private View[] tabTVS;

    /**
     * Last index given to setTabSelect; other classes can read it through getPosition.
     */
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        // Views are looked up by the same ids as on the contract screen, so this layout must keep
        // tab1_tv, tab2_tv, viewpager, back and title.
        setContentView(R.layout.activity_contract);
        baseView = findViewById(R.id.baseView);
        initView();
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) finish();
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.delivery));

        initChildView();
    }

    private void initChildView() {
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setCanScroll(true);
        tab1_tv = (TextView) findViewById(R.id.tab1_tv);
        tab2_tv = (TextView) findViewById(R.id.tab2_tv);
        tabTVS = new View[]{tab1_tv, tab2_tv};

        // Labels are set in code because the layout is shared with ContractActivity, which keeps
        // the layout's own tab text.
        tab1_tv.setText("买单交割");
        tab2_tv.setText("卖单交割");
        tab1_tv.setOnClickListener(this);
        tab2_tv.setOnClickListener(this);
        // Highlights the first tab before the adapter is attached, to match page 0.
        setTabSelect(0);
        tab1_tv.setSelected(true);
        initVierPager();
    }

    private void initVierPager() {
        // getCount returns the length of this array, so an added tab view only works as a page if
        // getItem also handles its index.
        viewPager.setAdapter(new MyAdapter(this, getSupportFragmentManager(), tabTVS));
        // With two pages a limit of 2 keeps both fragments alive across swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            float x;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                x = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes change the highlight only while isCanScroll is set, which initChildView
                // turns on.
                if (viewPager.isCanScroll)
                    setTabSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Scans the manager's fragments in list order and returns the first non-null visible one, or
     * null when none is visible.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    private class MyAdapter extends FragmentPagerAdapter {
        private View[] tabs;
        /**
         * Weak so the adapter does not pin the activity; getItem returns null once it is gone.
         */
        private WeakReference<DelievryActivity> reference;

        public MyAdapter(DelievryActivity activity, FragmentManager fm, View[] tabs) {
            super(fm);
            this.tabs = tabs;
            reference = new WeakReference<>(activity);
        }

        @Override
        public Fragment getItem(int position) {
            if (reference.get() == null) return null;

            switch (position) {
                case 0: {
                    // Built once per tab and cached on the activity; the index and label go to
                    // DeliveryFrg.newInstance.
                    if (reference.get().tabOneFrg == null) {
                        reference.get().tabOneFrg = DeliveryFrg.newInstance(0, "买单");
                    }
                    return reference.get().tabOneFrg;
                }
                case 1:
                    if (reference.get().tabTwoFrg == null) {
                        reference.get().tabTwoFrg = DeliveryFrg.newInstance(1, "卖单");
                    }
                    return reference.get().tabTwoFrg;
                // Not reached while there are two tabs; it falls back to the first page.
                default:
                    return reference.get().tabOneFrg;
            }

        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the pager restores pages from the FragmentManager, getItem is skipped, so the
            // cached fields are refreshed from the returned item to avoid holding a fragment that
            // is not attached.
            Object item = super.instantiateItem(container, position);
            DelievryActivity activity = reference.get();
            if (activity != null && position == 0) activity.tabOneFrg = (Fragment) item;
            else if (activity != null && position == 1) activity.tabTwoFrg = (Fragment) item;
            return item;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }

    /**
     * Only updates the stored index and the highlight; moving the pager is left to the caller.
     */
    public void setTabSelect(int i) {
        position = i;
        setTextSelect(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1_tv: {
                // A tap on the tab of the current page goes to the fragment, guarded by isVisible;
                // otherwise the pager jumps to page 0.
                if (viewPager.getCurrentItem() == 0) {
                    if (tabOneFrg.isVisible()) {
                        ((DeliveryFrg) tabOneFrg).tabClick();
                    }
                } else {
                    viewPager.setCurrentItem(0);
                    setTabSelect(0);
                }
                break;
            }
            case R.id.tab2_tv:
                if (viewPager.getCurrentItem() == 1) {
                    if (tabTwoFrg.isVisible()) {
                        ((DeliveryFrg) tabTwoFrg).tabClick();
                    }
                } else {
                    // setCurrentItem fires onPageSelected too, so the highlight is set twice with
                    // the same index and ends in the same state.
                    viewPager.setCurrentItem(1);
                    setTabSelect(1);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setTextSelect(int position) {
        // With position 1 the loop deselects tab 0 and selects tab 1; any index other than 0 or 1
        // deselects both.
        for (int i = 0; i < tabTVS.length; i++) {
            if (i == position)
                tabTVS[i].setSelected(true);
            else
                tabTVS[i].setSelected(false);
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end events share the page name so the analytics can pair them.
        MobclickAgent.onPageStart("DelievryActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DelievryActivity");
        MobclickAgent.onPause(this);
    }
}
