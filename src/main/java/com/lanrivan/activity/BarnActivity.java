/*
 * Shows a horizontally paged banner of barn entries with a three-column grid of goods for the
 * selected entry. On create it requests the entry list with an empty code. On success it builds
 * the banner and immediately requests goods for the first entry's ncCode. Tapping a banner page
 * requests goods for that page's ncCode, and the response replaces the grid's contents. resultData
 * keeps the last parsed entry list and is handed to the "more" screen, while page-view analytics
 * are paired in onResume and onPause.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BarnBannerBean;
import com.lanrivan.bean.BarnBannerListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.MyViewPager;
import com.lanrivan.view.RoundAngleLinearlayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 谷仓
 */
public class BarnActivity extends BaseActivity {
    /**
     * Serves as the log tag and as the page name passed to the analytics start and end calls.
     */
    private final String TAG = "BarnActivity";
    /***
     * viewPager
     */
    private MyViewPager barn_vp;
    private TextView nobran;//没有轮播时展示
    private RecyclerView bill_list;
    private TextView nobran_list;
    /**
     * Stays null until the first entry-list response parses, so an early tap on "more" passes a
     * null extra.
     */
    private BarnBannerBean resultData;
    private MyAdapter myAdapter;
    private int lastPostion;
    /**
     * Index into the banner items of the selected page, kept in range by the modulo in the page
     * listener.
     */
    private int prePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set before setContentView, and findViewById works only once
        // that layout is inflated.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_barn);
        baseView = findViewById(R.id.baseView);
        initView();

        // An empty code selects the entry-list endpoint; the goods request is chained from that
        // request's success.
        getData("");

    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            // Both toolbar actions run only when the inherited isCanClick check passes for the
            // tapped view.
            if (isCanClick(v)) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.title);
        textView.setText(getResources().getString(R.string.bran));


        TextView more = findViewById(R.id.setting);
        more.setVisibility(View.VISIBLE);
        more.setText("更多");
        more.setOnClickListener(v -> {
            if (isCanClick(v)) {
                Intent intent = new Intent(BarnActivity.this, BarnMoreActivty.class);
                // putExtra accepts this only because the bean type is Serializable or Parcelable.
                intent.putExtra("data", resultData);
                startActivity(intent);
            }
        });

        barn_vp = findViewById(R.id.barn_vp);
        nobran = findViewById(R.id.nobran);//没有轮播时展示

        bill_list = findViewById(R.id.bill_list);

        nobran_list = findViewById(R.id.nobran_list);
        // The grid stays hidden behind the empty label until a goods response contains items.
        nobran_list.setVisibility(View.VISIBLE);
        bill_list.setVisibility(View.GONE);
        bill_list.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts with null data, so getItemCount returns 0 until setNewData swaps a list in.
        myAdapter = new MyAdapter(this, null);
        bill_list.setAdapter(myAdapter);


    }

    /**
     * Each call builds a fresh adapter and listener, so pages from an earlier list are replaced
     * rather than merged.
     */
    private void setBanner(List<BarnBannerBean.DataBean> items) {
        if (items != null && items.size() > 0) {
            barn_vp.setVisibility(View.VISIBLE);
            nobran.setVisibility(View.GONE);
        } else {
            barn_vp.setVisibility(View.GONE);
            nobran.setVisibility(View.VISIBLE);
        }
        OnPageChangeListener p = new OnPageChangeListener(items);
        PicDetailAdapter myP = new PicDetailAdapter(this);
        myP.setItem(items);
        barn_vp.setAdapter(myP);
        barn_vp.setCanScroll(true);
        // Keeps up to three pages on each side of the current one attached, so nearby pre-built
        // pages are not re-added while swiping.
        barn_vp.setOffscreenPageLimit(3);
        barn_vp.setOnPageChangeListener(p);
        // Called by hand so that prePosition is set before any swipe. With 3 items, 1 % 3 gives 1;
        // with 1 item, it gives 0.
        p.onPageSelected(1);
        if (items.size() > 1) {
            // Moving to the second page happens only when one exists, so the first page then peeks
            // in at the left.
            barn_vp.setCurrentItem(1);
        }
    }

    /**
     * One method serves both requests: an empty or null code fetches the entry list, and any other
     * code fetches that entry's goods.
     */
    private void getData(String ncCode) {
        String url = "";
        if (ncCode == null || "".equals(ncCode)) {
            url = "http://www.farmstore.example/goods/barn/barn-page-get";
        } else {
            url = "http://www.farmstore.example/goods/barn/barn-sell-goods";
        }
        RequestParams params = new RequestParams(url);
        if (ncCode != null && !"".equals(ncCode)) {
            params.addQueryStringParameter("ncCode", ncCode);
        }
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                Result res;
                try {
                    // Parses first into the generic Result to read the status code, then parses
                    // the same string again into the bean for the endpoint that was called.
                    res = gson.fromJson(result, Result.class);
                    if ("000000".equals(res.getCode())) {
                        if (ncCode == null || "".equals(ncCode)) {
                            resultData = gson.fromJson(result, BarnBannerBean.class);
                            // When the entry list is empty, neither the banner nor the goods
                            // request runs, so both views keep their earlier state.
                            if (resultData.getData() != null && resultData.getData().size() > 0) {
                                setBanner(resultData.getData());
                                //接口调用
                                getData(resultData.getData().get(0).getNcCode());
                            }
                        } else {
                            BarnBannerListBean listRes = gson.fromJson(result, BarnBannerListBean.class);
                            if (listRes.getData() != null && listRes.getData().size() > 0) {
                                myAdapter.setNewData(listRes.getData());
                                bill_list.setVisibility(View.VISIBLE);
                                nobran_list.setVisibility(View.GONE);
                            } else {
                                // Clearing the data makes getItemCount return 0 before the grid is
                                // hidden.
                                myAdapter.setNewData(null);
                                bill_list.setVisibility(View.GONE);
                                nobran_list.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if ("888888".equals(res.getCode())) {
                        // This status logs the user out and sets this activity's result to
                        // Contants.RESULT_LOGIN for the screen that started it. It then opens
                        // login with a "from" marker.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(BarnActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        // Any other status code shows the server's message, and the "" prefix
                        // turns a null message into the text null.
                        showToast("" + res.getMsg());
                    }

                } catch (Exception e) {
                    // Any parse failure or null field ends up here, where it is only printed,
                    // leaving the views unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onfailed(String msg) {
                Log.d(TAG, "error: " + msg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login result, the whole screen reloads from the entry list down.
        if (resultCode == RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            getData("");
        }
    }

    /**
     * Tracks the selected banner page; canJump is cleared or set by comparing positions with the
     * activity's lastPostion.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        private int curPosition;
        private boolean canJump;
        private List<BarnBannerBean.DataBean> items;
        private int lastIndex;

        public OnPageChangeListener(List<BarnBannerBean.DataBean> items) {
            this.items = items;
        }


        @Override
        public void onPageSelected(int position) {
            curPosition = position;
            if (items != null && items.size() > 0) {
                // Maps the page position onto the item list; for example, with 5 items, position 7
                // gives index 2.
                prePosition = position % items.size();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Clears canJump once a scroll comes to rest exactly on lastPostion with no offset.
            if (position == lastPostion
                    && positionOffset == 0.0f
                    && positionOffsetPixels == 0
                    && canJump) {
                canJump = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is ViewPager's dragging state, so canJump is true only while a drag starts
            // from lastPostion; every other state clears it.
            if (state == 1 && curPosition == lastPostion) {
                canJump = true;
            } else {
                canJump = false;
            }
        }

    }

    private class MyAdapter extends RecyclerView.Adapter {
        /**
         * The weak reference lets binding be skipped once the activity has been collected.
         */
        private WeakReference<BarnActivity> reference;
        private List<BarnBannerListBean.DataBean> mListData;
        /**
         * Shared by every holder, so these hold the size of whichever cell was last laid out.
         */
        private int width, height;

        public MyAdapter(BarnActivity context, List<BarnBannerListBean.DataBean> data) {
            this.mListData = data;
            reference = new WeakReference<>(context);
        }

        public void setNewData(List<BarnBannerListBean.DataBean> data) {
            this.mListData = data;
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barn, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            if (reference.get() != null) {
                if (mListData != null && mListData.size() > 0) {
                    BarnBannerListBean.DataBean item = mListData.get(position);
                    // This one-shot listener removes itself on the first layout and records the
                    // cell's size. Because that layout comes after this bind, width is still 0 on
                    // the earliest binds. Later binds reuse an earlier measurement, so a
                    // 120-pixel-wide cell is set to 240 pixels tall.
                    mHolder.item_barn_nase.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mHolder.item_barn_nase.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    height = mHolder.item_barn_nase.getHeight();
                                    width = mHolder.item_barn_nase.getWidth();
                                }
                            });
                    if (width != 0) {
                        MyUtils.setLayoutWH(mHolder.item_barn_nase, width, width * 2);
                    }

                    mHolder.itemView.setOnClickListener(v -> {
                        boolean fastClick = ClickUtils.isFastDoubleClick(mHolder.itemView);
                    });

                    // Opens the detail screen with this row's item, ignoring taps that ClickUtils
                    // reports as fast repeats on the row view.
                    mHolder.barn_look.setOnClickListener(v -> {
                        boolean fastClick = ClickUtils.isFastDoubleClick(mHolder.itemView);
                        if (!fastClick) {
                            // The application context only names the target class; the launch
                            // itself goes through the activity.
                            Intent intent = new Intent(reference.get().getApplicationContext(), BarnDetailActivty.class);
                            intent.putExtra("data", item);
                            reference.get().startActivity(intent);
                        }
                    });
                    // Concatenating with "" turns a non-String value into text, and a null name
                    // into "null".
                    mHolder.name.setText("" + item.getGoodsInfos().getGoodsName());
                    mHolder.type.setText("" + item.getGoodsInfos().getGoodsType());
                    mHolder.num.setText(item.getGoodsInfos().getStock() + item.getGoodsInfos().getUnit());
                }
            }
        }

        @Override
        public int getItemCount() {
            // Both a null list and an empty list give a count of 0.
            if (mListData != null && mListData.size() > 0) {
                return mListData.size();
            }
            return 0;
        }
    }

    /**
     * Caches the row's child views once per inflated row, so binding does not repeat the lookups.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleLinearlayout item_barn_nase;
        private TextView barn_look;
        private TextView name;
        private TextView type;
        private TextView num;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            item_barn_nase = itemView.findViewById(R.id.item_barn_nase);
            barn_look = itemView.findViewById(R.id.barn_look);
            name = itemView.findViewById(R.id.name);
            type = itemView.findViewById(R.id.type);
            num = itemView.findViewById(R.id.num);
        }
    }

    /**
     * Inflates one page per item up front in setItem, then instantiateItem reattaches those same
     * views instead of inflating on demand.
     */
    private class PicDetailAdapter extends PagerAdapter {
        private List<BarnBannerBean.DataBean> items;
        private List<View> pages;
        private WeakReference<BarnActivity> reference;
        private LayoutInflater inflater;

        public PicDetailAdapter(BarnActivity barnActivity) {
            reference = new WeakReference(barnActivity);
            inflater = reference.get().getLayoutInflater();
        }

        public void setItem(List<BarnBannerBean.DataBean> items) {
            this.items = items;
            // With a null or empty list, pages stays unset, but getCount returns 0 through
            // getItems, so instantiateItem is not reached.
            if (this.items == null || this.items.size() <= 0) {
                return;
            }

            pages = new ArrayList<View>(items.size());
            for (int i = 0; i < items.size(); i++) {
                // Inflating with a null parent means the root's layout parameters come from the
                // container when the page is added.
                View view = inflater.inflate(R.layout.item_bran_banner, null);
                ImageView img = view.findViewById(R.id.img);
                TextView name = view.findViewById(R.id.name);
                TextView attention = view.findViewById(R.id.attention);
                TextView address = view.findViewById(R.id.address);
                TextView phone = view.findViewById(R.id.phone);
                BarnBannerBean.DataBean item = items.get(i);
                if (item != null) {
                    name.setText(item.getNcName());
                    // Joins province, city, area and address with no separator, skipping null or
                    // empty parts; for example, "A", "", "C", "D" gives "ACD".
                    StringBuffer stringBuffer = new StringBuffer();
                    if (item.getProvince() != null && !"".equals(item.getProvince())) {
                        stringBuffer.append(item.getProvince());
                    }
                    if (item.getCity() != null && !"".equals(item.getCity())) {
                        stringBuffer.append(item.getCity());
                    }
                    if (item.getArea() != null && !"".equals(item.getArea())) {
                        stringBuffer.append(item.getArea());
                    }
                    if (item.getAddress() != null && !"".equals(item.getAddress())) {
                        stringBuffer.append(item.getAddress());
                    }
                    address.setText(stringBuffer);
                    phone.setText(item.getPrincipalmobile());

                }

                pages.add(view);
                view.setTag(items);
            }
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (reference.get() != null) {
                // A position past the pre-built pages, or a collected activity, yields null
                // instead of a page.
                if (position < pages.size()) {
                    View view = pages.get(position);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Tapping a page reloads the grid for that page's code, and any
                                // exception from a missing activity or item is printed.
                                reference.get().getData(items.get(position).getNcCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // A view can have only one parent and addView throws otherwise, so a page
                    // still attached elsewhere is detached first.
                    ViewParent vp = view.getParent();
                    if (vp != null) {
                        ViewGroup parent = (ViewGroup) vp;
                        parent.removeView(view);
                    }
                    container.addView(view);
                    return view;
                }
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        public List<BarnBannerBean.DataBean> getItems() {
            return items == null ? new ArrayList<BarnBannerBean.DataBean>() : items;
        }

        /**
         * Each page takes 87% of the pager's width, leaving the edge of the next page visible.
         */
        @Override
        public float getPageWidth(int position) {
            return 0.87f;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under TAG, which onPause ends with the matching calls.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
