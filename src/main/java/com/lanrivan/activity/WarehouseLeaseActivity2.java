/*
 * Shows WarehouseLeaseFrg, created with index 0 and title "租户", as the only page of a MyViewPager.
 * Swiping is turned off and the ll_bottom container is hidden. MyAdapter creates the fragment on
 * its first request, caches it in tabOneFrg and reports a fixed count of 1. Unlike
 * WarehouseLeaseActivity, there are no tab clicks or page listener, so position never changes from
 * 0. getVisibleFragment and the MobclickAgent page tracking work as in that class.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.fragment.WarehouseLeaseFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 屏蔽租户/库主的tab
 */

public class WarehouseLeaseActivity2 extends BaseActivity{

    public MyViewPager viewPager;
    /**
     * Created once by MyAdapter.getItem and reused on later calls.
     */
    private Fragment tabOneFrg;
    private int position = 0;
    private LinearLayout ll_bottom;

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
            // finish runs only when ClickUtils.isFastDoubleClick returns false, so a tap that it
            // reports as too fast is ignored.
            if (!ClickUtils.isFastDoubleClick(view1)) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText("租仓");

        initChildView();
    }


    private void initChildView() {
        ll_bottom = findViewById(R.id.ll_bottom);
        // GONE hides ll_bottom and also frees its layout space.
        ll_bottom.setVisibility(View.GONE);
        viewPager = findViewById(R.id.viewpager);
        // setCanScroll(false) turns swiping off; with a count of 1 there is no other page to reach
        // anyway.
        viewPager.setCanScroll(false);
        initVierPager();
    }

    private void initVierPager() {
        viewPager.setAdapter(new MyAdapter(this, getSupportFragmentManager()));
        // One offscreen page is the smallest limit ViewPager accepts.
        viewPager.setOffscreenPageLimit(1);

    }

    /**
     * 返回viewpager中展示的fragment
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    public int getPosition() {
        return position;
    }


    private class MyAdapter extends FragmentPagerAdapter {
        private WeakReference<WarehouseLeaseActivity2> reference;

        public MyAdapter(WarehouseLeaseActivity2 activity, FragmentManager fm) {
            super(fm);
            reference = new WeakReference<>(activity);
        }

        @Override
        public Fragment getItem(int position) {

            // Every position returns the single cached fragment; with getCount at 1 the pager only
            // asks for position 0.
            if (reference.get() != null) {
                switch (position) {
                    case 0:
                        if (reference.get().tabOneFrg == null)
                            reference.get().tabOneFrg = WarehouseLeaseFrg.newInstance(0, "租户");

                        return reference.get().tabOneFrg;
                }
                return reference.get().tabOneFrg;
            }
            // getItem returns null only after the weak reference to the activity has been cleared.
            return null;
        }

        @Override
        public int getCount() {
            // A fixed count of 1 keeps this pager to the single fragment.
            return 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WarehouseLeaseActivity2"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WarehouseLeaseActivity2");
        MobclickAgent.onPause(this);
    }
}
