/*
 * Shows a grain-barn screen made of three parts: a paged banner of barns, a province/city/area
 * picker built from an address tree, and a list of barns filtered by region. onCreate issues three
 * requests through getData: banner (type 0), address tree (type 1) and list (type 2). The response
 * handler sends each result to setBanner, setAddress or MyAdapter. Each picker opens a popup
 * through initPop, and a choice updates the labels and requests the list again for that region.
 * regionFilter keeps the last region so that unCollect, after a follow change, can reload the
 * banner and the same filtered list.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.BarnAddressBean;
import com.lanrivan.bean.BarnBannerBean;
import com.lanrivan.bean.BarnMoreListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.MyPopWindow;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 粮仓分布
 */

public class BarnMoreActivty extends BaseActivity {

    private final String TAG = "BarnMoreActivty";
    private RecyclerView bill_list;
    /**
     * Sent unchanged as the pageNum query value of every list request, so only the first page is
     * ever asked for.
     */
    private final String pageNum = "1";//页数
    /**
     * Appended as is, so the list query carries an empty pageSize value.
     */
    private final String pageSize = "";//每页条数
    private TextView nobran_list;
    /**
     * Compared with the pager's selected position in OnPageChangeListener to decide canJump.
     */
    private int lastPostion;
    /**
     * Written by OnPageChangeListener.onPageSelected as the selected position modulo the banner
     * count.
     */
    private int prePosition = 0;
    /**
     * Starts as the intent extra so initView can show a banner at once, then is replaced by each
     * successful type 0 response.
     */
    private BarnBannerBean bannerData;
    private TextView nobran;
    private MyViewPager barn_vp;
    private MyAdapter myAdapter;
    /**
     * Cities of the province last chosen; the city picker refuses to open while this is null or
     * empty.
     */
    List<BarnAddressBean.DataBean.AddressListBeanX> cityList = new ArrayList<>();
    /**
     * Areas of the city last chosen; reset to empty when a new province is picked, which blocks
     * the area picker until cities exist.
     */
    List<BarnAddressBean.DataBean.AddressListBeanX.AddressListBean> areaList = new ArrayList<>();
    TextView province;
    TextView city;
    TextView area;
    private RelativeLayout lay_province;
    private RelativeLayout lay_city;
    private RelativeLayout lay_area;
    /**
     * At most one popup is kept here; initPop dismisses any previous one and onPause dismisses and
     * clears it.
     */
    private MyPopWindow myPopWindow;
    /**
     * Unencoded province, city and area of the last list request, in that order, reused by
     * unCollect to refresh the same filtered list.
     */
    private String[] regionFilter = {"", "", ""};//列表当前的省市区筛选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_barn_more);
        baseView = findViewById(R.id.baseView);
        // May be null when the starter passed no banner, in which case initView shows the empty
        // banner text.
        bannerData = getIntent().getParcelableExtra("data");
        // Requests are issued before initView and initAddress run, and their handlers use the
        // views and adapter assigned in those two methods.
        getData(0, "", "", "");
        getData(1, "", "", "");
        getData(2, "", "", "");
        initView();
        initAddress();
    }

    private void initAddress() {
        province = findViewById(R.id.province);
        city = findViewById(R.id.city);
        area = findViewById(R.id.area);
        lay_province = findViewById(R.id.lay_province);
        lay_city = findViewById(R.id.lay_city);
        lay_area = findViewById(R.id.lay_area);
    }

    /**
     * Defaults the three labels to the first province, its first city and that city's first area.
     * The catch stops at the first missing level, so the labels that were already set keep their
     * new text. Each picker's choice then narrows cityList and areaList and requests the list for
     * the new region.
     */
    private void setAddress(List<BarnAddressBean.DataBean> list) {
        try {
            province.setText(list.get(0).getAddress() + "");
            city.setText(list.get(0).getAddressList().get(0).getAddress() + "");
            area.setText(list.get(0).getAddressList().get(0).getAddressList().get(0).getAddress() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Province names in server order; the picker index maps straight back into list.
        List<String> listProvince = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listProvince.add(list.get(i).getAddress());
        }
        lay_province.setOnClickListener(view -> {
            if (!isCanClick(view)) return;
            initPop(province, listProvince, new PopCallBack() {
                @Override
                public void CallBack(int position, String result) {
                    // The picked index selects the province node, whose children become the city
                    // choices.
                    cityList = list.get(position).getAddressList();
                    // Cleared before the check below, so a province with no cities leaves the area
                    // picker blocked.
                    areaList = new ArrayList<>();
                    province.setText(result);
                    // Defaults to the first city and its first area, so choosing a province with
                    // cities [X, Y] shows X and X's first area.
                    if (cityList != null && cityList.size() > 0) {
                        areaList = cityList.get(0).getAddressList();
                        city.setText(cityList.get(0).getAddress());
                        area.setText(cityList.get(0).getAddressList().get(0).getAddress());
                    }
                    // When the province has no cities, the city and area labels still hold the
                    // previous province's values and those are sent as the filter.
                    getData(2, result, "" + city.getText().toString(), "" + area.getText().toString());
                }

                @Override
                public void dimiss() {

                }
            });
        });
        lay_city.setOnClickListener(view -> {
            if (!isCanClick(view)) return;
            // Guards against opening an empty picker before any province data with cities has
            // arrived.
            if (cityList == null || cityList.size() <= 0) {
                showToast("请先选择省");
                return;
            }
            List<String> listCity = new ArrayList<>();
            for (int i = 0; i < cityList.size(); i++) {
                listCity.add(cityList.get(i).getAddress());
            }
            initPop(city, listCity, new PopCallBack() {
                @Override
                public void CallBack(int position, String result) {
                    // The area choices become the chosen city's children, and the first area is
                    // shown as the default.
                    areaList = cityList.get(position).getAddressList();
                    city.setText(result);
                    area.setText(areaList.get(0).getAddress());
                    getData(2, province.getText().toString(), result, "" + area.getText().toString());
                }

                @Override
                public void dimiss() {

                }
            });

        });
        lay_area.setOnClickListener(view -> {
            if (!isCanClick(view)) return;
            // Guards the area picker until a city with areas has been chosen.
            if (areaList == null || areaList.size() <= 0) {
                showToast("请先选择省市");
                return;
            }
            List<String> listArea = new ArrayList<>();
            for (int i = 0; i < areaList.size(); i++) {
                listArea.add(areaList.get(i).getAddress());
            }
            initPop(area, listArea, new PopCallBack() {
                @Override
                public void CallBack(int position, String result) {
                    area.setText(result);
                    getData(2, province.getText().toString(), city.getText().toString(), result);
                }

                @Override
                public void dimiss() {

                }
            });
        });
    }

    /**
     * Builds a list popup of sources under viewclick and reports the picked index and label to
     * callBack. The window is dimmed to 0.8 alpha while the popup shows, and the dismiss listener
     * restores it to 1 and calls callBack.dimiss.
     */
    private void initPop(View viewclick, List<String> sources, PopCallBack callBack) {
        //有弹窗的话就销毁关闭
        if (myPopWindow != null) {
            myPopWindow.dismiss();
            myPopWindow = null;
            // Restores full opacity before the new popup dims the window again, so the dim level
            // does not stack.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }

        // The two size arguments are a third and a half of the screen width.
        myPopWindow = new MyPopWindow(getApplicationContext(), R.layout.item_address_popbaselay, MyUtils.getScreenWidth(this) / 3, MyUtils.getScreenWidth(this) / 2) {
            RecyclerView item_fit_list;
            PopAdapter popAdapter;

            @Override
            protected void initView(View parent) {
                item_fit_list = parent.findViewById(R.id.item_fit_list);
                item_fit_list.setLayoutManager(new LinearLayoutManager(BarnMoreActivty.this.getApplicationContext()));
                popAdapter = new PopAdapter(BarnMoreActivty.this, sources);
                item_fit_list.setAdapter(popAdapter);
                Log.d(TAG, "datas:" + sources.toString());
            }

            @Override
            protected void initEvent() {
                // Hands back the position and its label from sources, then dismisses, which runs
                // the dismiss listener and restores the window alpha.
                popAdapter.setOnItemClickListener((position, holder) -> {
                    if (callBack != null) {
                        callBack.CallBack(position, sources.get(position));
                    }
                    dismiss();
                });
            }
        };

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        // A failure to show is printed; the window stays dimmed until the popup is dismissed.
        try {
            myPopWindow.setBackGround(Color.WHITE);
            myPopWindow.showAsDropDown(viewclick, 0, 0, Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (myPopWindow != null) {
            myPopWindow.onDimissListener(() -> {
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1f;
                getWindow().setAttributes(lp1);
                if (callBack != null) {
                    callBack.dimiss();
                }
            });
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (!isCanClick(view)) return;
            finish();
        });
        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.bran));

        barn_vp = findViewById(R.id.barn_vp);
        nobran = findViewById(R.id.nobran);

        // Uses the banner passed in the intent, if it has entries, before any fresh banner
        // response arrives.
        if (bannerData != null && bannerData.getData() != null && bannerData.getData().size() > 0) {
            barn_vp.setVisibility(View.VISIBLE);
            nobran.setVisibility(View.GONE);
            setBanner(bannerData.getData());
        } else {
            barn_vp.setVisibility(View.GONE);
            nobran.setVisibility(View.VISIBLE);
        }

        bill_list = findViewById(R.id.bill_list);
        nobran_list = findViewById(R.id.nobran_list);
        // The list stays hidden behind the empty text until a type 2 response with at least one
        // item arrives.
        nobran_list.setVisibility(View.VISIBLE);
        bill_list.setVisibility(View.GONE);
        bill_list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data, so getItemCount returns 0 until setNewData is called.
        myAdapter = new MyAdapter(BarnMoreActivty.this, null);
        bill_list.setAdapter(myAdapter);
        bill_list.setHasFixedSize(true);
        // Turns off nested scrolling so the list does not scroll separately from the view that
        // holds it.
        bill_list.setNestedScrollingEnabled(false);

    }

    /**
     * Shows or hides the banner by whether list has entries, then builds a fresh adapter and page
     * listener for list. onPageSelected(1) is called by hand so prePosition is set at once: with 3
     * items it becomes 1, and with 1 item 1 % 1 gives 0. The pager only moves to page 1 when there
     * are at least two pages.
     */
    private void setBanner(List<BarnBannerBean.DataBean> list) {
        if (list != null && list.size() > 0) {
            barn_vp.setVisibility(View.VISIBLE);
            nobran.setVisibility(View.GONE);
        } else {
            barn_vp.setVisibility(View.GONE);
            nobran.setVisibility(View.VISIBLE);
        }
        BarnMoreActivty.OnPageChangeListener opcl = new BarnMoreActivty.OnPageChangeListener(BarnMoreActivty.this, list);
        PicDetailAdapter adapter = new PicDetailAdapter(BarnMoreActivty.this);
        adapter.setItem(list);
        barn_vp.setAdapter(adapter);
        barn_vp.setCanScroll(true);
        // Keeps up to three pages on each side of the current one attached.
        barn_vp.setOffscreenPageLimit(3);
        barn_vp.setOnPageChangeListener(opcl);
        opcl.onPageSelected(1);
        if (list.size() > 1) {
            barn_vp.setCurrentItem(1);
        }
    }

    /*
     * 获取粮仓banner事件
     * type：0粮仓banner	1地区	2粮仓列表
     * */
    final void getData(int type, String province, String city, String area) {
        // Banner endpoint; also used for any type other than 1 or 2.
        String path = "http://www.grainbarn.example/goods/barn/barn-page-get";
        if (type == 1) {
            path = "http://www.grainbarn.example/goods/barn/barn-get-address";
        } else if (type == 2) {
            // Stored before encoding so regionFilter holds the display text and unCollect can pass
            // it back through this method without encoding it twice.
            regionFilter = new String[]{province, city, area};
            try {
                // UTF-8 URL encoding lets region names with non-ASCII characters or spaces be
                // placed in the query string.
                province = URLEncoder.encode(province, "utf-8");
                city = URLEncoder.encode(city, "utf-8");
                area = URLEncoder.encode(area, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // With the fixed fields the query reads pageNum=1&pageSize= followed by the three
            // encoded region values; empty regions give empty values.
            path = "http://www.grainbarn.example/goods/barn/barn-page?pageNum=" + pageNum + "&pageSize=" + pageSize + "&province=" + province + "&city=" + city + "&area=" + area;
        }

        HttpUtils.getHttpRequest(new RequestParams(path), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The body is parsed once as a generic Result to read the code and message,
                    // then parsed again as the bean that matches type.
                    Result objResult = gson.fromJson(result, Result.class);

                    if ("000000".equals(objResult.getCode())) {
                        if (type == 0) {
                            bannerData = gson.fromJson(result, BarnBannerBean.class);
                            // The banner is rebuilt from scratch, so follow labels on the pages
                            // reflect the server state after each reload.
                            setBanner(bannerData.getData());
                        } else if (type == 1) {
                            BarnAddressBean b = gson.fromJson(result, BarnAddressBean.class);
                            if (b.getData() != null && b.getData().size() > 0) {
                                setAddress(b.getData());
                            }
                        } else if (type == 2) {
                            BarnMoreListBean b = gson.fromJson(result, BarnMoreListBean.class);
                            // An empty or missing list clears the adapter and shows the empty
                            // text, so an old region's rows are never left on screen.
                            if (b.getData() != null && b.getData().getList() != null && b.getData().getList().size() > 0) {
                                myAdapter.setNewData(b.getData().getList());
                                bill_list.setVisibility(View.VISIBLE);
                                nobran_list.setVisibility(View.GONE);
                            } else {
                                myAdapter.setNewData(null);
                                bill_list.setVisibility(View.GONE);
                                nobran_list.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if ("888888".equals(objResult.getCode())) {
                        // A response carrying this code logs the user out through the app
                        // instance.
                        MyApp.getInstance().loginOut();
                    } else {
                        // Any other code shows the server message as a short toast.
                        Toast.makeText(getApplicationContext(), objResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // Network failures are only logged; the UI is not changed.
                Log.d(TAG, "error: " + error);

            }
        });
    }

    /*
     *取消关注
     * type 为0（1已关注）
     *
     * **/
    final void unCollect(int id, int type) {
        // Sends id and type as query parameters on a POST; callers pass 1 to follow and 0 to
        // unfollow.
        RequestParams params = new RequestParams("http://www.grainbarn.example/goods/barn/barn-update?");
        params.addQueryStringParameter("id", id + "");
        params.addQueryStringParameter("type", type + "");

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result objResult = gson.fromJson(result, Result.class);

                    if ("000000".equals(objResult.getCode())) {
                        // On success the banner and the list filtered by regionFilter are both
                        // requested again, so the two views match the new follow state.
                        getData(0, "", "", "");
                        getData(2, regionFilter[0], regionFilter[1], regionFilter[2]);
                        Log.d(TAG, "succes: " + objResult.getMsg());
                    } else if ("888888".equals(objResult.getCode())) {
                        MyApp.getInstance().loginOut();
                        // A toast tells the user the login has expired and they must log in again.
                        showToast("登录失效，请重新登录");
                    } else {
                        Toast.makeText(getApplicationContext(), objResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
            }
        });
    }


    /**
     * Banner pager adapter. setItem inflates and binds every page up front, instantiateItem
     * reattaches the cached view, and destroyItem leaves views alone, so each page view is built
     * once per setItem call.
     */
    class PicDetailAdapter extends PagerAdapter {

        /**
         * Taken from the enclosing activity when the adapter is created.
         */
        private LayoutInflater inflater = getLayoutInflater();
        private List<View> pages;
        private List<BarnBannerBean.DataBean> items;
        WeakReference<BarnMoreActivty> reference;

        public PicDetailAdapter(BarnMoreActivty aty) {
            reference = new WeakReference<>(aty);
        }

        public void setItem(List<BarnBannerBean.DataBean> items) {
            this.items = items;
            // When the activity is gone only items is stored and no pages are built.
            if (reference.get() == null) {
                return;
            }
            if (null != items && items.size() > 0) {
                pages = new ArrayList<>(items.size());
                for (int i = 0; i < items.size(); i++) {
                    // Inflated without a parent; layout params come from the container when
                    // instantiateItem adds the view.
                    View view = inflater.inflate(R.layout.item_bran_banner, null);
                    ImageView img = view.findViewById(R.id.img);
                    TextView name = view.findViewById(R.id.name);
                    TextView attention = view.findViewById(R.id.attention);
                    TextView address = view.findViewById(R.id.address);
                    TextView phone = view.findViewById(R.id.phone);

                    BarnBannerBean.DataBean bean = items.get(i);

                    if (bean != null) {
                        name.setText(bean.getNcName());
                        // Joins the non-empty parts with no separator: province A, empty city,
                        // area C and address D give ACD.
                        StringBuffer str = new StringBuffer();
                        if (bean.getProvince() != null && !"".equals(bean.getProvince())) {
                            str.append(bean.getProvince());
                        }
                        if (bean.getCity() != null && !"".equals(bean.getCity())) {
                            str.append(bean.getCity());
                        }
                        if (bean.getArea() != null && !"".equals(bean.getArea())) {
                            str.append(bean.getArea());
                        }
                        if (bean.getAddress() != null && !"".equals(bean.getAddress())) {
                            str.append(bean.getAddress());
                        }
                        address.setText(str);
                        phone.setText(bean.getPrincipalmobile());

                        // Type "1" marks a barn the user follows, as the unCollect comment states,
                        // so the button offers to unfollow.
                        if ("1".equals(bean.getType())) {
                            attention.setText("取消关注");
                        } else {
                            attention.setText("关注");
                        }

                        attention.setOnClickListener(v -> {
                            if (!BaseActivity.isCanClick(v)) {
                                return;
                            }
                            // Unfollowing needs a confirm dialog, and following happens at once.
                            // Both change the label and the bean's type before the server answers,
                            // so a later tap reads the new state.
                            if ("1".equals(bean.getType())) {
                                reference.get().showDiaPop("取消关注", "", new PopDiaCallBack() {
                                    @Override
                                    public void callBack() {
                                        try {
                                            reference.get().unCollect(bean.getId(), 0);
                                            attention.setText("关注");
                                            bean.setType("0");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else {
                                attention.setText("取消关注");
                                reference.get().unCollect(bean.getId(), 1);
                                bean.setType("1");
                            }

                        });
                    }
                    this.pages.add(view);
                    // The tag holds the whole banner list, not the page's own bean.
                    view.setTag(items);
                }
            }
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 87% of the pager width, so 13% of the next page shows at the edge.
            return 0.87f;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            if (reference.get() == null) {
                return null;
            }
            // Positions without a cached view return null.
            if (null != this.pages && position < this.pages.size()) {
                View mView = pages.get(position);
                // The listener is set again on each instantiate and opens the detail screen with
                // the banner bean at this position.
                mView.setOnClickListener(view -> {
                    if (!BaseActivity.isCanClick(view)) {
                        return;
                    }
                    Intent intent = new Intent(reference.get().getApplication().getApplicationContext(), BarnGoodsActivity2.class);
                    intent.putExtra("data", items.get(position));
                    reference.get().startActivity(intent);
                });
                // Cached views may still sit in the pager from a previous pass because destroyItem
                // never removes them; adding a view that already has a parent throws
                // IllegalStateException.
                ViewParent vp = mView.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(mView);
                }
                container.addView(mView);
                return mView;
            }
            return null;
        }

        public List<BarnBannerBean.DataBean> getItems() {
            // A null list counts as empty, so getCount returns 0 before setItem runs.
            return items == null ? new ArrayList<>() : items;
        }


        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return arg0 == arg1;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Tracks the selected banner page, updates the activity's prePosition, and keeps canJump set
     * only while a drag starts from lastPostion.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        private int curPosition;
        private boolean canJump;
        private List<BarnBannerBean.DataBean> items;
        private int lastIndex;

        WeakReference<BarnMoreActivty> reference;

        public OnPageChangeListener(BarnMoreActivty aty, List<BarnBannerBean.DataBean> items) {
            this.items = items;
            reference = new WeakReference<>(aty);
        }

        @Override
        public void onPageSelected(int position) {
            if (reference.get() == null) {
                return;
            }
            curPosition = position;
            try {
                if (items != null && items.size() > 0) {
                    // Wraps the position into the item range: position 4 with 3 items gives 1.
                    int mPosition = position % items.size();
                    prePosition = mPosition;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // When scrolling settles exactly on lastPostion with no offset, canJump is cleared.
            if (position == lastPostion
                    && positionOffset == 0 && positionOffsetPixels == 0) {
                if (canJump) {
                    canJump = false;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (reference.get() == null) {
                return;
            }
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so canJump is set only when a drag
            // begins while the current page is lastPostion.
            if (state == 1 && curPosition == reference.get().lastPostion) {
                canJump = true;
            } else {
                canJump = false;
            }
        }
    }

    /**
     * Row holder for the barn list; the view type argument is not used.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView address;
        private TextView phone;
        TextView barn_look;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            barn_look = itemView.findViewById(R.id.barn_look);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            phone = itemView.findViewById(R.id.phone);
        }
    }


    /**
     * Barn list adapter fed by type 2 responses through setNewData. Each row shows name, joined
     * address and phone, opens the detail screen, and toggles follow state through unCollect.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private List<BarnMoreListBean.DataBean.ListBean> mListData;
        WeakReference<BarnMoreActivty> reference;

        public MyAdapter(BarnMoreActivty aty, List<BarnMoreListBean.DataBean.ListBean> mListData) {
            this.mListData = mListData;
            reference = new WeakReference<>(aty);
        }

        /**
         * Replaces the whole data set and redraws every row; null empties the list.
         */
        public void setNewData(List<BarnMoreListBean.DataBean.ListBean> mListData) {
            this.mListData = mListData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_barn_more, viewGroup, false);
            return new MyViewHolder(view, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder ViewHolder, int i) {
            MyViewHolder holder = (MyViewHolder) ViewHolder;
            if (reference.get() == null) {
                return;
            }

            if (mListData != null && mListData.size() > 0) {
                // A null entry leaves the row's views as they were from any earlier binding.
                BarnMoreListBean.DataBean.ListBean bean = mListData.get(i);
                if (bean == null) {
                    return;
                }
                holder.name.setText(bean.getNcName());
                StringBuffer str = new StringBuffer();
                if (bean.getProvince() != null && !"".equals(bean.getProvince())) {
                    str.append(bean.getProvince());
                }
                if (bean.getCity() != null && !"".equals(bean.getCity())) {
                    str.append(bean.getCity());
                }
                if (bean.getArea() != null && !"".equals(bean.getArea())) {
                    str.append(bean.getArea());
                }
                if (bean.getAddress() != null && !"".equals(bean.getAddress())) {
                    str.append(bean.getAddress());
                }
                holder.address.setText(str);
                holder.phone.setText(bean.getPrincipalmobile());
                // Copies the row fields into a banner bean so BarnGoodsActivity2 gets the same
                // extra type that banner pages send.
                holder.itemView.setOnClickListener(view -> {
                    BarnBannerBean.DataBean data2 = new BarnBannerBean.DataBean();
                    data2.setId(bean.getId());
                    data2.setNcCode(bean.getNcCode());
                    data2.setNcName(bean.getNcName());
                    data2.setProvince(bean.getProvince());
                    data2.setCity(bean.getCity());
                    data2.setArea(bean.getArea());
                    data2.setAddress(bean.getAddress());
                    data2.setPrincipalmobile(bean.getPrincipalmobile());
                    data2.setType(bean.getType());

                    Intent intent = new Intent(reference.get().getApplication().getApplicationContext(), BarnGoodsActivity2.class);
                    intent.putExtra("data", data2);
                    reference.get().startActivity(intent);
                });
                if ("1".equals(bean.getType())) {
                    holder.barn_look.setText("取消关注");
                } else {
                    holder.barn_look.setText("关注");
                }
                holder.barn_look.setOnClickListener(v -> {
                    // Reads the bean's type at click time, so after a toggle the next tap takes
                    // the other branch.
                    if ("1".equals(bean.getType())) {

                        // Unfollow waits for the confirm dialog; the label and type change only
                        // when it is accepted.
                        reference.get().showDiaPop("取消关注", "", new PopDiaCallBack() {
                            @Override
                            public void callBack() {
                                try {
                                    reference.get().unCollect(bean.getId(), 0);
                                    holder.barn_look.setText("关注");
                                    bean.setType("0");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Follow is sent at once, and the label and type change before the server
                        // answers.
                        holder.barn_look.setText("取消关注");
                        reference.get().unCollect(bean.getId(), 1);
                        bean.setType("1");
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // A null or empty list gives a count of 0.
            if (mListData != null && mListData.size() > 0) {
                return mListData.size();
            }
            return 0;
        }
    }


    /**
     * Adapter for the picker popup. It shows one label per row and reports taps through
     * mOnItemClickListener with the bound index.
     */
    private static class PopAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<String> mListData;
        private int width;
        private int height;
        private BarnMoreActivty.OnItemClickListener mOnItemClickListener;

        public PopAdapter(Context context, List<String> listData) {
            this.mContext = context;
            this.mListData = listData;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_choice_address, viewGroup, false);
            return new BarnMoreActivty.PopAdapter.MyViewHolder(view, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder ViewHolder, final int i) {
            BarnMoreActivty.PopAdapter.MyViewHolder holder = (BarnMoreActivty.PopAdapter.MyViewHolder) ViewHolder;
            if (mListData != null && mListData.size() > 0) {

                holder.name.setText(mListData.get(i));

                holder.itemView.setOnClickListener(v -> {
                    // Taps that ClickUtils reports as a fast repeat on the same row are dropped.
                    if (ClickUtils.isFastDoubleClick(holder.itemView)) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        // Passes the index captured at bind time, which initPop uses to look up
                        // the label in the same sources list.
                        mOnItemClickListener.onItemClick(i, holder);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (mListData != null && mListData.size() > 0) {
                return mListData.size();
            }
            return 0;
        }

        public void setOnItemClickListener(BarnMoreActivty.OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        private static class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView name;

            public MyViewHolder(View itemView, int viewType) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
            }
        }
    }

    /**
     * Callback from PopAdapter with the tapped row index and its holder.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, BarnMoreActivty.PopAdapter.MyViewHolder holder);
    }

    /**
     * CallBack reports the picked index and label, and dimiss runs whenever the popup closes,
     * whether or not a pick was made.
     */
    public interface PopCallBack {
        void CallBack(int position, String result);

        void dimiss();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page tracking under the activity tag and session timing for this
        // activity.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(BarnMoreActivty.this);      //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and session tracking begun in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(BarnMoreActivty.this);
        // Dismissing runs the popup's listener, which restores the window alpha; clearing the
        // field makes the next initPop build a new popup.
        if (myPopWindow != null) {
            if (myPopWindow.isShowing()) {
                myPopWindow.dismiss();
            }
            myPopWindow = null;
        }
    }
}
