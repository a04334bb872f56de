package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small replacement for FlycoTabLayout's SlidingTabLayout (the served one needs AndroidX): one tab
 * per page title of a support ViewPager; the current page's tab is highlighted and a tap selects
 * its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Tab text colors are fixed here; the library reads them, with indicator and divider styling,
	 * from tl_ attributes of the AttributeSet, which this stub only passes on to the scroll view
	 * and never reads.
	 */
	private static final int SELECTED_COLOR = 0xFFFF6600;
	private static final int UNSELECTED_COLOR = 0xFF666666;

	private final LinearLayout tabsContainer;
	private ViewPager viewPager;
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			updateSelection(position);
		}
	};

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager vp) {
		if (vp == null || vp.getAdapter() == null) {
			throw new IllegalStateException("ViewPager or its adapter can not be NULL !");
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageListener);
		}
		viewPager = vp;
		viewPager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the adapter's page titles. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager.getCurrentItem() != position) {
						viewPager.setCurrentItem(position);
					}
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		updateSelection(viewPager.getCurrentItem());
	}

	/**
	 * Selection only recolors the tab text and scrolls the tab toward the center; unlike the
	 * library, no indicator line is drawn.
	 */
	private void updateSelection(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
		}
		View current = tabsContainer.getChildAt(position);
		if (current != null) {
			smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
		}
	}
}
