/*
 * Builds a top screen with a city label, a search entry and a tabbed ViewPager of DealListFrg
 * pages. When the view is created, initView wires up the clicks and requests the tab list over
 * HTTP. If the reply has code "000000" and a non-empty data list, init builds one titled page per
 * entry and binds the pager to the SlidingTabLayout. curCity comes from the constructor or the
 * arguments and is written into the address label 500 ms after the view is created. tabClick
 * forwards to the current page, or posts an EventBus event if no pages exist yet.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.SearchOneActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.GoodsTopBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * //顶部切换页面
 */
@SuppressLint("ValidFragment")
public class TabDealListFrg extends BaseFragment {

    private static final String TAG = TabDealListFrg.class.getSimpleName();
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager view_pager;
    private List<String> titles = new ArrayList<>();
    private MyFragmentPagerAdapter adapter;
    private View view;
    private String curCity;
    private TextView address;

    /**
     * The framework recreates fragments through this constructor, and in that case curCity comes
     * only from the arguments read in onCreate.
     */
    public TabDealListFrg() {}

    public static TabDealListFrg newInstance(String curCity) {
        // curCity is passed to the constructor and also stored in the arguments, so onCreate
        // assigns the same value again.
        TabDealListFrg f = new TabDealListFrg(curCity);
        Bundle args = new Bundle();
        args.putString("fragment", "DealListFrg");
        args.putString("curCity", curCity);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 接收数据
            curCity = bundle.getString("curCity");
        }
    }

    public TabDealListFrg(String curCity) {
        setMyArguments(curCity);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public Fragment setMyArguments(String curCity) {
        this.curCity = curCity;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_deal, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs 500 ms after the view is created. If address is null at that point, the label is
        // left untouched.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (address != null){
                    address.setText(curCity);
                }
            }
        }, 500L);
    }

    public void setAddress(String address) {
        // address is assigned only in initView, so this must not be called before onCreateView.
        this.address.setText(address);
    }


    private void initView() {
        address = view.findViewById(R.id.address);
        // Tapping the label asks MainActivity for the current location, then shows it in the label
        // and as a toast. If the lookup throws, the exception is only printed and the label keeps
        // its old text.
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String location = MainActivity.getInstance().getLocation();
                    address.setText(location);
                    showToast("当前定位:"+location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initTopView();

        view.findViewById(R.id.search_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClick(view)){
                    getActivity().startActivity(new Intent(getActivity().getApplicationContext(), SearchOneActivity.class));
                }
            }
        });
        // The tab list is requested again each time the view is created.
        getTopList();
    }

    private void initTopView() {
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);

    }

    public void init(List<GoodsTopBean.DataBean> list) {
        // Titles are cleared first, so calling init again replaces the old titles.
        titles.clear();
        for (int i = 0; i < list.size(); i++) {
            GoodsTopBean.DataBean dataBean = list.get(i);
            titles.add(dataBean.getValue());
        }

        ArrayList<ScrollAbleFragment> fragments = new ArrayList<>();

        for (int i = 0; i < titles.size(); i++) {
            ScrollAbleFragment fragment = null;
            // Each page gets the whole list plus its own index and key; the page count comes from
            // titles, which matches list.size().
            fragment = DealListFrg.newInstance(list, i, list.get(i).getKey());
            fragments.add(fragment);

        }


        // The adapter keeps a reference to the titles field itself, so a later init clears and
        // refills the same list object the adapter reads titles from.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        view_pager.setAdapter(adapter);

        view_pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        // Keeps one page on each side of the current page alive.
        view_pager.setOffscreenPageLimit(1);
        view_pager.setCurrentItem(0);


        // Runs after setAdapter, because the tab layout builds its tabs from the pager's adapter
        // and page titles.
        mSlidingTabLayout.setViewPager(view_pager);

        // Every callback of this listener is empty, so page changes trigger nothing here.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Serves the pages built in init by index. getCount and getPageTitle assume both lists have
     * the same length, which init guarantees.
     */
    private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<ScrollAbleFragment> fragmentList;
        private List<String> titleTvs;


        public MyFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragmentList, List<String> titleTvs) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleTvs = titleTvs;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleTvs.get(position);
        }
    }

    private void getTopList() {
        // Fetches the tab configuration once, and the reply is parsed as a GoodsTopBean.
        RequestParams params = new RequestParams("http://www.shop.example/sy/config/tabs-get");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    GoodsTopBean goodsTopBean = gson.fromJson(result, GoodsTopBean.class);
                    // Only code "000000" counts as success. Null or empty data then leaves the
                    // pager without pages and shows no message. Any other code shows the server's
                    // msg as a toast. A parse error, or a null bean from empty input, throws
                    // inside the try and is only printed.
                    if ("000000".equals(goodsTopBean.getCode())) {
                        if (goodsTopBean.getData() != null && goodsTopBean.getData().size() > 0) {
                            init(goodsTopBean.getData());
                        }
                    } else {
                        showToast("" + goodsTopBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged, so the screen shows no tabs.
                Log.d(TAG, "error: " + error);
            }
        });
    }

    public void tabClick() {
        if (adapter != null){
            // With a FragmentPagerAdapter, instantiateItem returns the fragment already attached
            // for the current position. The cast holds because init creates only DealListFrg
            // pages.
            DealListFrg dealListFrg = (DealListFrg) adapter.instantiateItem(view_pager, view_pager.getCurrentItem());
            dealListFrg.tabClick();
        }else {
            // While the tab list has not arrived, adapter is null, so the click goes out as an
            // EventBus event instead.
            EventBus.getDefault().post(new EventClick("交易点击"));
        }
    }

    public void UpdataTHem() {
        // Sets the status bar to the theme_bg color. This needs an attached activity.
        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.theme_bg));
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("TabDealListFrg");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabDealListFrg");
    }
}
