/*
 * Hosts two fragment pages in a swipeable MyViewPager with a matching row of two tab labels. Page
 * 0 is WarehouseLeaseFrg titled "租户" and page 1 is WarehouseLeaseFrg2 titled "库主". setTabSelect
 * keeps position and the tabs' selected state in step with the page; both tab clicks and the
 * pager's onPageSelected call it. Tapping the tab that is already current calls that fragment's
 * tabClick instead of switching pages. MyAdapter creates each fragment once and stores it in
 * tabOneFrg or tabTwoFrg, which onClick later casts to the concrete class. An intent extra "type"
 * of 1 opens on page 1.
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
import com.lanrivan.fragment.WarehouseLeaseFrg;
import com.lanrivan.fragment.WarehouseLeaseFrg2;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 仓库租赁界面（租户/库主两个tab）
 */

public class WarehouseLeaseActivity extends BaseActivity implements View.OnClickListener {

    public MyViewPager viewPager;
    /**
     * Index i in tabTVS is the tab for pager page i, and MyAdapter takes its page count from the
     * length of this array.
     */
    private View[] tabTVS;
    /**
     * Set by MyAdapter in getItem or instantiateItem; onClick relies on these fields being filled
     * once the pages exist.
     */
    private Fragment tabOneFrg;
    private Fragment tabTwoFrg;
    private TextView tab1_tv, tab2_tv;
    /**
     * Index of the last selected tab, written only by setTabSelect and read through getPosition.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_collect);
        baseView=findViewById(R.id.baseView);
        initView();

    }

    private void initView() {

        findViewById(R.id.back).setOnClickListener((View view1) -> {
            // finish runs only when BaseActivity's isCanClick accepts this click.
            if (isCanClick(view1)) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.warehouse));

        initChildView();
    }


    private void initChildView() {
        viewPager = findViewById(R.id.viewpager);
        // Swiping is enabled here, and onPageSelected syncs the tab row only while isCanScroll
        // stays true.
        viewPager.setCanScroll(true);
        tab1_tv = findViewById(R.id.tab1_tv);
        tab2_tv = findViewById(R.id.tab2_tv);

        tabTVS = new View[]{tab1_tv, tab2_tv};
        tab1_tv.setText("租户");
        tab2_tv.setText("库主");

        tab1_tv.setOnClickListener(this);
        tab2_tv.setOnClickListener(this);

        setTabSelect(0);
        tab1_tv.setSelected(true);
        // The adapter is attached before the optional setCurrentItem(1) below, because ViewPager
        // ignores setCurrentItem while it has no adapter.
        initVierPager();
        // Only a "type" extra of 1 opens page 1; a missing extra defaults to 0, so the screen
        // stays on page 0.
        if(getIntent().getIntExtra("type",0)==1)
        {//库主
            viewPager.setCurrentItem(1);
            setTabSelect(1);
        }
    }

    private void initVierPager() {
        viewPager.setAdapter(new MyAdapter(this, getSupportFragmentManager(), tabTVS));
        // A limit of 2 is more than the one neighbour two pages need, so both fragments stay alive
        // once created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            float x;

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                x = arg1;

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // setCurrentItem in onClick also fires this listener, so setTabSelect can run
                // twice for one tap. It sets the same state both times.
                if (viewPager.isCanScroll) {
                    setTabSelect(arg0);
                }
            }
        });
    }

    /**
     * 返回viewpager中展示的fragment
     */
    public Fragment getVisibleFragment() {
        // Returns the first fragment in the manager's list whose isVisible is true, or null when
        // no fragment matches.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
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
        switch (v.getId()) {
            case R.id.tab1_tv:
                if (0 == viewPager.getCurrentItem()) {//点击同项进行刷新操作
                    // The cast holds because MyAdapter always puts a WarehouseLeaseFrg on page 0.
                    // tabClick is skipped while that fragment is not visible.
                    if (tabOneFrg.isVisible())
                        ((WarehouseLeaseFrg) tabOneFrg).tabClick();
                } else {
                    viewPager.setCurrentItem(0);
                    setTabSelect(0);
                }
                break;
            case R.id.tab2_tv:
                // Page 1 follows the same pattern: a repeat tap calls WarehouseLeaseFrg2.tabClick,
                // and otherwise the pager switches and the tab row follows.
                if (1 == viewPager.getCurrentItem()) {
                    if (tabTwoFrg.isVisible())
                        ((WarehouseLeaseFrg2) tabTwoFrg).tabClick();
                } else {
                    viewPager.setCurrentItem(1);
                    setTabSelect(1);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super; FragmentActivity's implementation passes results on to fragments
        // that started a request.
        super.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * Selects only the tab at index and clears the rest; an index outside 0..1 leaves both tabs
     * unselected.
     */
    private void setTextSelect(int index) {
        for (int i = 0; i < tabTVS.length; i++) {
            if (i == index) {
                tabTVS[i].setSelected(true);
            } else {
                tabTVS[i].setSelected(false);
            }
        }

    }

    public int getPosition() {
        return position;
    }


    private class MyAdapter extends FragmentPagerAdapter {
        View[] tabs;
        /**
         * The adapter reads and writes the activity's fragment fields through this reference, and
         * getItem returns null once the reference has been cleared.
         */
        private WeakReference<WarehouseLeaseActivity> reference;

        public MyAdapter(WarehouseLeaseActivity activity, FragmentManager fm,  View[] tabs) {
            super(fm);
            this.tabs = tabs;
            reference = new WeakReference<>(activity);
        }

        @Override
        public Fragment getItem(int position) {

            if (reference.get() != null) {
                // Positions 0 and 1 create their fragment on the first request and reuse it
                // afterwards; any other position falls back to tabOneFrg.
                switch (position) {
                    case 0:
                        if (reference.get().tabOneFrg == null)
                            reference.get().tabOneFrg = WarehouseLeaseFrg.newInstance(0, "租户");

                        return reference.get().tabOneFrg;
                    case 1:
                        if (reference.get().tabTwoFrg == null)
                            reference.get().tabTwoFrg = WarehouseLeaseFrg2.newInstance(1,"库主");
                        return reference.get().tabTwoFrg;
                }
                return reference.get().tabOneFrg;
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments bypass getItem, so the activity's cached fields are set here too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Without this, both fields would stay null after the activity is recreated, and a tap
            // on the current tab would dereference them in onClick.
            if (reference.get() != null) {
                if (position == 0)
                    reference.get().tabOneFrg = fragment;
                else if (position == 1)
                    reference.get().tabTwoFrg = fragment;
            }
            return fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use this class's name and stay paired across onResume and onPause.
        MobclickAgent.onPageStart("WarehouseLeaseActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WarehouseLeaseActivity");
        MobclickAgent.onPause(this);
    }
}
