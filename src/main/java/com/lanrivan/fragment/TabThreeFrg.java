/*
 * Shows a message tab bar above a pager that holds one ConversationListFragment, keeping the tab
 * highlight in step with the current page. onCreateView inflates the layout once and keeps it.
 * onActivityCreated then finds the pager and tab views and calls init, which builds the page list
 * and adapter. The adapter writes back the fragment the manager really shows, so tabClick can
 * forward a refresh to the live conversation list. Two helpers convert dp to pixels and compute
 * the screen width left after a dp margin.
 */
package com.lanrivan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrivan.R;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TabThreeFrg extends BaseFragment implements View.OnClickListener {

    private View view;
    private MyViewPager view_pager;
    private View tab1_tv;
    private View tab2_tv;

    /**
     * Tab views in page order; setTextSelect marks the entry whose index equals the page index.
     */
    private View[] tabTVS;

    // 0:聊天,1:群组
    private int position = 0;

    /**
     * Null until init runs, which is why tabClick checks it first.
     */
    private MyFragmentPagerAdapter adapter;

    public TabThreeFrg() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static TabThreeFrg newInstance() {
        TabThreeFrg f = new TabThreeFrg();
        Bundle b = new Bundle();
        b.putString("fragment", "TabThreeFrg");
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field and returned again on later calls, so this instance
        // reuses one view tree.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_tabthree, container, false);
        }
        return view;
    }

    /**
     * getItem(0) returns the list entry that instantiateItem has replaced with the fragment the
     * manager actually shows, so the refresh reaches the live page.
     */
    public void tabClick() {
        if (adapter != null) {
            ((ConversationListFragment) adapter.getItem(0)).tabClick();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the same view that onCreateView stored in the view field.
        view_pager = (MyViewPager) getView().findViewById(R.id.viewpager);
        view_pager.setCanScroll(false);
        tab1_tv = view.findViewById(R.id.tab_msg_chat);
        tab2_tv = view.findViewById(R.id.tab_msg_interact);

        tabTVS = new View[]{tab1_tv, tab2_tv};

        tab1_tv.setOnClickListener(this);

        setTabSelect(0);
        tab1_tv.setSelected(true);

        // init runs after tabTVS is filled because its page listener calls setTabSelect, which
        // reads that array.
        init();
    }

    public void init() {
        List<Fragment> ms = new ArrayList<>();

        ConversationListFragment fg0 = ConversationListFragment.newInstance();

        ms.add(fg0);
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), ms);
        view_pager.setAdapter(adapter);

        view_pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The offscreen limit equals the page count, so every page stays alive as the user moves
        // between pages.
        view_pager.setOffscreenPageLimit(ms.size());
        view_pager.setCurrentItem(0);
        // setOnPageChangeListener replaces any earlier listener instead of adding one, and each
        // selection updates both position and the tab highlight.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setTabSelect(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public int getPosition() {
        return position;
    }

    public void setTabSelect(int position) {
        this.position = position;
        setTextSelect(position);
    }


    /**
     * Pages come from a caller-supplied list. instantiateItem stores back the fragment returned by
     * super, which after recreation can be the one the FragmentManager restored rather than the
     * new one from init.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, f);
            return f;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_msg_chat://聊天
                break;
            case R.id.tab_msg_interact://群组
                break;
            default:
                break;
        }

    }

    /**
     * An id with no matching tab, such as 2 with two tabs, leaves every tab unselected.
     */
    private void setTextSelect(int id) {
        for (int i = 0; i < tabTVS.length; i++) {
            if (i == id) {
                tabTVS[i].setSelected(true);
            } else {
                tabTVS[i].setSelected(false);
            }

        }
    }


    /**
     * @return 屏幕像素最大宽度
     */
    public int getScreenMaxWidth(int i) {
        // Returns the screen width minus i dp in pixels; for example, at 1080 px wide and density
        // 3 with i = 10, dip2px gives (int) 30.5 = 30, so the result is 1050.
        DisplayMetrics dm = new DisplayMetrics();// 初始化，不加会报空指针
        try {
            dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
            return dm.widthPixels - dip2px(getActivity(), i);
        } catch (Exception e) {
            e.printStackTrace();
            // If the lookup throws, 640 px is used; with no activity, dip2px returns i unchanged,
            // so the result is 640 − i.
            dm.widthPixels = 640;
        }
        return dm.widthPixels - dip2px(getActivity(), i);
    }

    /**
     * 依据手机分辨率从dp转成px
     */
    public int dip2px(Context context, int dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, for example
        // 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75, which becomes 41; a null context
        // returns the dp value unchanged.
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5);
        }
        return dpValue;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the status bar to the theme_bg colour; getActivity must be non-null, so call it only
     * while the fragment is attached.
     */
    public void UpdataTHem() {
        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.theme_bg));
    }

    public Fragment setMyArguments() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for analytics under the name "TabThreeFrg".
        MobclickAgent.onPageStart("TabThreeFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabThreeFrg");
    }
}
