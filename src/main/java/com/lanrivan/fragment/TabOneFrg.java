/*
 * Shows a one-tab header above a pager whose only page is a FirstPagerFrg, and keeps the tab
 * highlight, the page and the orientation-dependent app bar in step. newInstance caches a single
 * instance in a static field. onCreateView sizes the parallel tab arrays, then onViewCreated fills
 * them and wires the adapter and listeners through initView. The child page is created by
 * whichever of getTabOneFrg or the adapter's getItem runs first, and both then share the firstFrg
 * field. Address updates and repeated tab taps are passed on to that child.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * Suppresses the lint check on the non-default constructor; when the system recreates a fragment
 * it uses the empty constructor, so only what is in the arguments comes back.
 */
@SuppressLint("ValidFragment")
public class TabOneFrg extends BaseFragment {

	public TabOneFrg(String arg) {
		setMyArguments();
	}
	public TabOneFrg() {
	}

	private static volatile TabOneFrg tabOneFrg;
	/**
	 * The first call creates the fragment and attaches arguments with "fragment" set to
	 * "TabOneFrg"; every later call returns that same cached object.
	 */
	public static TabOneFrg newInstance() {
		if(tabOneFrg == null){
            tabOneFrg = new TabOneFrg();
            Bundle bundle = new Bundle();
			bundle.putString("fragment", "TabOneFrg");
			tabOneFrg.setArguments(bundle);
		}
		return tabOneFrg;
	}

	private RelativeLayout top_tabs;
	public MyViewPager viewPager;
	/**
	 * These three arrays run in parallel, one slot per tab: index i holds tab i's clickable
	 * container, its underline view and its title text.
	 */
	private View[] views;
	private View[] views_t;
	private TextView[] views_title;
	private View appbar;
	private View view;
	private FirstPagerFrg firstFrg;
	/**
	 * Creates the child with an empty argument if the pager has not built it yet; the adapter
	 * creates it with "tabOnefrg" instead, and whichever runs first is the one kept.
	 */
	public Fragment getTabOneFrg(){
		if(firstFrg == null){
            firstFrg = FirstPagerFrg.newInstance("");
		}
		return firstFrg;
	}

	//选择的地址
	private String addStr;
	/**
	 * getTabOneFrg creates the child when it is absent, so the address is always forwarded, even
	 * before the pager has built its page.
	 */
	public void setAddress(String add){
		addStr = add;
		if(getTabOneFrg() != null){
            ((FirstPagerFrg)getTabOneFrg()).setAddress(add);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_one, container, false);
		// The arrays hold one tab each, and getCount reads views.length, so adding a tab means
		// growing these arrays and the lookups in initView together.
		views = new View[1];
		views_t = new View[1];
		views_title = new TextView[1];
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView reads the view field set in onCreateView, so it can only run after that call.
		initView();
	}
	private void initView() {
		appbar = view.findViewById(R.id.appbar);
		top_tabs = (RelativeLayout) view.findViewById(R.id.top_tabs);
		viewPager = (MyViewPager) view.findViewById(R.id.viewpager);
		views[0] = view.findViewById(R.id.tab0_re);
		views_t[0] = view.findViewById(R.id.tab0_v);
		views_title[0] = (TextView) view.findViewById(R.id.tab0_t);
		// Passing the child fragment manager makes the pager's page a child of this fragment.
		viewPager.setAdapter(new MyAdapter(this,getChildFragmentManager()));
		views[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(0);
				viewPager.setCurrentItem(0);
			}
		});
		select(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			float x;
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				x = positionOffset;
			}

			@Override
			public void onPageSelected(int position) {
				// Swipes update the highlight only while MyViewPager's isCanScroll flag is true;
				// otherwise the highlight changes only through a tab click.
				if(viewPager.isCanScroll){
                    select(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Marks only the tab at index as selected, then recolours the titles and underlines to match.
	 */
	private void select(int index){
		for(int i=0;i<views.length;i++){
			if(index == i){
                views[i].setSelected(true);
			}else{
                views[i].setSelected(false);
			}
		}
        SelectedTabColor(index);
	}

	private void SelectedTabColor(int index) {
		// The loop is bounded by views_t but also indexes views_title, so both arrays must have
		// the same length.
		for(int i=0;i<views_t.length;i++){
			if(index == i){
                views_title[i].setTextColor(getResources().getColor(R.color.blue));
                views_t[i].setBackgroundResource(R.color.blue);
			}else{
				views_title[i].setTextColor(getResources().getColor(R.color.tvc222));
				views_t[i].setBackgroundResource(R.color.transparent);
			}
		}
	}

	//第一个itme点击刷新
	public void tabClick() {
		// A repeated tap refreshes the first page only while it is current and visible, so a
		// hidden page is not refreshed.
		if(viewPager.getCurrentItem() == 0){
			if(firstFrg.isVisible()){
                firstFrg.tabClick();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	public Fragment setMyArguments() {
		return this;
	}
	/**
	 * Holds the outer fragment through a WeakReference; once that fragment is collected, getItem
	 * returns null and getCount returns 0.
	 */
	private class MyAdapter extends FragmentPagerAdapter {
		WeakReference<TabOneFrg> rf;
		public MyAdapter(TabOneFrg fm, FragmentManager fragmentManager) {
			super(fragmentManager);
			rf = new WeakReference<>(fm);
		}
		@Override
		public Fragment getItem(int position) {
			TabOneFrg f = rf.get();
			if(f != null){
				// Position 0 creates the shared child if needed; any other position returns the
				// same object, and with getCount at 1 only position 0 is asked for.
				if(position==0){
					if(f.firstFrg == null){
                        f.firstFrg = FirstPagerFrg.newInstance("tabOnefrg");
					}
                    return f.firstFrg;
				}else{
                    return f.firstFrg;
				}
			}else{
				return null;
			}
		}

		@Override
		public int getCount() {
			TabOneFrg f = rf.get();
			if(f != null){
                return f.views.length;
			}else{
				return 0;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
            if(position == 0){
                return "首页";
            }else if(position == 1){
                return "交易";
            }else{
                return "发现";
            }
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when the host's getPosition is 0; getActivity is cast to MainActivity, so
        // another host activity throws ClassCastException here.
        if(((MainActivity)getActivity()).getPosition() != 0){
            return;
        }
        // Any non-portrait orientation hides the app bar and sets a touch listener that returns
        // true, which consumes every touch so the pager cannot be swiped; portrait shows the bar
        // again and returns false so the pager handles touches itself.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            appbar.setVisibility(View.GONE);
        } else {
            appbar.setVisibility(View.VISIBLE);
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics count the time between resume and pause
        // under the page name "TabOneFrg".
        MobclickAgent.onPageStart("TabOneFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabOneFrg");
    }
}
