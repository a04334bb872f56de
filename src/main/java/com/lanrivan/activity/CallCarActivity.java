/*
 * Hosts a two-page swipeable screen with one page for cargo owners (货主) and one for drivers (司机),
 * each a fragment, under a title bar with a back button. Tab views and pager pages share indexes 0
 * and 1, so tab clicks move the pager and page swipes move the tab highlight through setTabSelect.
 * MyAdapter creates each fragment lazily and writes it back into the activity fields tabOneFrg and
 * tabTwoFrg, which onClick later reads. An intent extra "type" of 1 opens the driver page first,
 * and the analytics page timer runs between onResume and onPause.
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
import com.lanrivan.fragment.CallCarDriverFrg;
import com.lanrivan.fragment.CallCarFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 叫车
 */
public class CallCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab views in pager order: index 0 is the owner tab and index 1 is the driver tab.
     * setTextSelect indexes this array with page numbers, and its length also sets the adapter's
     * page count.
     */
    private View[] tabTVS;
    private TextView tab1_tv,tab2_tv;
    public MyViewPager viewPager;


    /**
     * Last selected page index, written only by setTabSelect and exposed through getPosition.
     */
    private int position = 0;

    /**
     * Page fragments cached by MyAdapter; they stay null until the pager first builds page 0 or
     * page 1.
     */
    private Fragment tabOneFrg, tabTwoFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_collect);
        // baseView is a field inherited from BaseActivity and must be bound before initView runs.
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isCanClick(v) reports false, so such a click does not close
                // the screen.
                if(!isCanClick(v)){
                    return;
                }
                finish();
            }
        });
        TextView title = findViewById(R.id.title);

        title.setText(this.getResources().getString(R.string.logistics));
        initChildView();
    }

    private void initChildView() {
        viewPager = findViewById(R.id.viewpager);
        viewPager.setCanScroll(true);
        tab1_tv = findViewById(R.id.tab1_tv);
        tab2_tv = findViewById(R.id.tab2_tv);
        tabTVS = new View[]{tab1_tv, tab2_tv};

        tab1_tv.setText("货主");
        tab2_tv.setText("司机");

        tab1_tv.setOnClickListener(this);
        tab2_tv.setOnClickListener(this);



        // The owner tab is highlighted by default, so any "type" value other than 1, including a
        // missing extra that reads as 0, leaves the first page shown.
        setTabSelect(0);
        tab1_tv.setSelected(true);
        // The adapter has to be attached before setCurrentItem(1) below, or the page switch would
        // have no pages to move to.
        initVierPager();
        if (getIntent().getIntExtra("type", 0) == 0) {
        } else if (getIntent().getIntExtra("type", 0) == 1) {
            // With "type" == 1 the pager jumps to the driver page, and the tab highlight is moved
            // along with it.
            viewPager.setCurrentItem(1);
            setTabSelect(1);
        }


    }

    private void initVierPager() {

        viewPager.setAdapter(new MyAdapter(this,getSupportFragmentManager(), tabTVS));
        // A limit of 2 covers both pages, so neither fragment is torn down when the other page is
        // shown, and the cached fragment fields stay attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            float x;
            @Override
            public void onPageSelected(int arg0) {
                // Swipes update the tab highlight only while the pager's isCanScroll flag is set,
                // which initChildView turns on.
                if(viewPager.isCanScroll){
                    setTabSelect(arg0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                x = arg1;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Walks the support FragmentManager's fragments in list order and returns the first non-null
     * visible one. It returns null when no fragment is visible.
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

    /**
     * Single entry point for a tab change: it records the index for getPosition and then updates
     * the highlight.
     */
    public void setTabSelect(int index) {
        this.position = index;
        setTextSelect(index);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tab1_tv: {
                // Tapping the tab of the page already shown does not switch pages; it forwards to
                // the fragment's tabClick, and only while that fragment is visible.
                if(viewPager.getCurrentItem()==0){
                    if(tabOneFrg.isVisible()){
                        ((CallCarFrg)tabOneFrg).tabClick();
                    }
                    return;
                }
                viewPager.setCurrentItem(0);
                // Also called by onPageSelected after the swipe, and setting the same index twice
                // leaves the same state.
                setTabSelect(0);
                break;
            }

            case R.id.tab2_tv: {
                if(viewPager.getCurrentItem()==1){
                    if(tabTwoFrg.isVisible()){
                        ((CallCarDriverFrg)tabTwoFrg).tabClick();
                    }
                    return;
                }
                viewPager.setCurrentItem(1);
                setTabSelect(1);
                break;
            }


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }



    /**
     * Exactly one tab ends up selected when id is a valid index. For id = 1, tab 0 is deselected
     * and tab 1 is selected; an out-of-range id deselects every tab.
     */
    private void setTextSelect(int id) {
        for (int i = 0; i < tabTVS.length; i++) {
            if (i != id) {
                tabTVS[i].setSelected(false);
            } else {
                tabTVS[i].setSelected(true);
            }
        }

    }

    public int getPosition() {
        return position;
    }

    /**
     * Pager adapter that fills the activity's fragment fields, holding the activity only through a
     * WeakReference.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private View[] tabs;
        private WeakReference<CallCarActivity> reference;


        public MyAdapter(CallCarActivity mainActivity, FragmentManager fragmentManager, View[] tabs) {

            super(fragmentManager);
            this.tabs = tabs;
            reference=new WeakReference<>(mainActivity);
        }

        @Override
        public Fragment getItem(int position) {
            // Once the activity has been collected, no fragment can be created, so getItem returns
            // null.
            if(reference.get()==null){
                return null;
            }
            switch (position) {
                case 0:
                    if (reference.get().tabOneFrg == null) {

                        // Each fragment is created once, and later calls return the cached
                        // instance; positions other than 0 and 1 fall back to the owner fragment.
                        reference.get().tabOneFrg = CallCarFrg.newInstance(0, "货主");
                    }
                    return reference.get().tabOneFrg;

                case 1:
                    if (reference.get().tabTwoFrg == null) {
                        reference.get().tabTwoFrg = CallCarDriverFrg.newInstance(1, "司机");
                    }
                    return reference.get().tabTwoFrg;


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
            Object item = super.instantiateItem(container, position);
            CallCarActivity activity = reference.get();
            if (activity != null && item instanceof Fragment) {
                if (position == 0) {
                    activity.tabOneFrg = (Fragment) item;
                } else if (position == 1) {
                    activity.tabTwoFrg = (Fragment) item;
                }
            }
            return item;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls are paired in onResume and onPause, so the page is timed only
        // while it is in the foreground.
        MobclickAgent.onPageStart("CallCarActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CallCarActivity");
        MobclickAgent.onPause(this);
    }
}
