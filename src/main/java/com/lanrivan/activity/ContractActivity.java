/*
 * Shows two pages of ContractFrg in a swipeable MyViewPager under a pair of tab views, and keeps
 * the highlighted tab, the current page and the position field in step. initChildView wires the
 * tabs and calls initVierPager, which installs MyAdapter and a page listener. Swiping updates the
 * tab through onPageSelected. Tapping a tab either moves the pager or, if its page is already
 * showing, forwards the tap to that fragment's tabClick. MyAdapter creates or reuses the two
 * fragments and writes them back into tabOneFrg and tabTwoFrg, which onClick then reads.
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
import com.lanrivan.fragment.ContractFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class ContractActivity extends BaseActivity implements View.OnClickListener {
    private View tab1_tv,tab2_tv;
    private Fragment tabOneFrg, tabTwoFrg;
    public MyViewPager viewPager;
    private View[] tabTVS;

    /**
     * Index of the last tab passed to setTabSelect, 0 or 1, read back through getPosition.
     */
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_contract);
        baseView=findViewById(R.id.baseView);
        initView();
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) finish();
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.contract));

        initChildView();
    }

    private void initChildView() {
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setCanScroll(true);
        tab1_tv = findViewById(R.id.tab1_tv);
        tab2_tv = findViewById(R.id.tab2_tv);
        tabTVS = new View[]{tab1_tv, tab2_tv};


        tab1_tv.setOnClickListener(this);
        tab2_tv.setOnClickListener(this);
        // Highlights the first tab before the adapter exists, so the tab state already matches
        // page 0, which the pager shows first.
        setTabSelect(0);
        tab1_tv.setSelected(true);
        initVierPager();
    }

    private void initVierPager() {
        // The tab views array goes to the adapter only so getCount can return its length, which
        // ties the page count to the number of tabs (two here).
        viewPager.setAdapter(new MyAdapter(this, getSupportFragmentManager(), tabTVS));
        // A limit of 2 is at least the page count minus one, so neither page is destroyed when the
        // user swipes away and both fragments keep their state.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            float x;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                x = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // The tab highlight follows swipes only while the pager's isCanScroll flag is set;
                // initChildView turns it on through setCanScroll(true).
                if (viewPager.isCanScroll)
                    setTabSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Walks the manager's fragments in list order, skips null entries and returns the first one
     * whose isVisible is true, or null if none qualifies.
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
        View[] tabs;
        /**
         * Holds the activity weakly so the adapter, which the pager keeps, does not keep the
         * activity alive; each access checks get() again.
         */
        private WeakReference<ContractActivity> reference;

        public MyAdapter(ContractActivity activity, FragmentManager fm, View[] tabs) {
            super(fm);
            this.tabs = tabs;
            reference = new WeakReference<ContractActivity>(activity);
        }

        @Override
        public Fragment getItem(int position) {
            // Once the activity has been collected there is nothing to store the page on, so null
            // is returned.
            if (reference.get() == null) return null;

            switch (position) {
                case 0: {
                    // Creates the page only once and stores it on the activity so onClick can
                    // reach it; the index and label are passed to ContractFrg.newInstance.
                    if (reference.get().tabOneFrg == null) {
                        reference.get().tabOneFrg = ContractFrg.newInstance(0, "买单");
                    }
                    return reference.get().tabOneFrg;
                }
                case 1:
                    if (reference.get().tabTwoFrg == null) {
                        reference.get().tabTwoFrg = ContractFrg.newInstance(1, "卖单");
                    }
                    return reference.get().tabTwoFrg;
                // With two tab views getCount is 2, so only positions 0 and 1 are requested and
                // this branch only falls back to the first page.
                default:
                    return reference.get().tabOneFrg;
            }

        }


        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already registered in the FragmentManager,
            // for example after the activity is recreated, without calling getItem; storing the
            // returned instance keeps the cached fields pointing at the fragment actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            ContractActivity activity = reference.get();
            if (activity != null) {
                if (position == 0) activity.tabOneFrg = fragment;
                else if (position == 1) activity.tabTwoFrg = fragment;
            }
            return fragment;
        }
    }

    /**
     * Stores the index and refreshes the tab highlight only; it does not move the pager, so
     * callers that change the page call setCurrentItem themselves.
     */
    public void setTabSelect(int i) {
        position = i;
        setTextSelect(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1_tv: {
                // Tapping the tab that is already selected passes the tap to its fragment instead
                // of switching pages. This relies on instantiateItem having already filled the
                // cached field.
                if (viewPager.getCurrentItem() == 0) {
                    if (tabOneFrg.isVisible()) {
                        ((ContractFrg) tabOneFrg).tabClick();
                    }
                } else {
                    // setCurrentItem also fires onPageSelected, so setTabSelect runs twice with
                    // the same index, which leaves the same state.
                    viewPager.setCurrentItem(0);
                    setTabSelect(0);
                }
                break;
            }
            case R.id.tab2_tv:
                // Same rule as the first tab: a tap on the page already showing goes to tabClick
                // if it is visible, otherwise the pager moves to page 1.
                if (viewPager.getCurrentItem() == 1) {
                    if (tabTwoFrg.isVisible()) {
                        ((ContractFrg) tabTwoFrg).tabClick();
                    }
                } else {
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
        // With position 1 the loop deselects tab 0 and selects tab 1; an index other than 0 or 1
        // leaves both tabs unselected.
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
        // Start and end events use the same page name here and in onPause so the analytics can
        // pair them.
        MobclickAgent.onPageStart("ContractActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ContractActivity");
        MobclickAgent.onPause(this);
    }
}
