/*
 * Shows a store screen with a paged banner of hot entries above a vertical list of goods entries,
 * both filled by two HTTP requests. The requests run in onCreate and again after a successful
 * login result. getData parses each response twice with Gson: first into a generic Result to read
 * the status code, then into the bean for that request type. The data then goes to setBannerData,
 * which builds the pager through setBanner and PicDetailAdapter, or to MyAdapter.setNewData.
 * Tapping a banner page or a list row opens PrawnDetailActivity with the entry's id as a string
 * extra, and onResume/onPause report page start and end to analytics.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.PrawnGoodsBean;
import com.lanrivan.bean.PrawnHotBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.ZoomOutPageTransformer;
import com.lanrivan.view.MyViewPager;
import com.lanrivan.view.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Holds the banner block, its pager and the goods list. The list adapter is created once in
 * initView and only its data is swapped later.
 */
public class PrawnStorActivity extends BaseActivity {
    private static final String TAG = "PrawnStorActivity";
    private MyAdapter myAdapter;
    private LinearLayout prawn_banner_lay;
    private MyViewPager prawn_vp;
    private RecyclerView prawn_list;
    /**
     * Zero-based index of the selected banner item, kept in range by taking the pager position
     * modulo the item count. With 3 items, pager position 1 gives 1.
     */
    private int prePosition = 0;
    /**
     * Compared against pager positions by OnPageChangeListener to decide canJump. Nothing in this
     * class assigns it, so it holds its default of 0.
     */
    private int lastPostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colour is applied before the layout is inflated.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_prawnstore);
        // baseView is inherited from BaseActivity, not declared here, and is filled from this
        // layout.
        baseView = findViewById(R.id.baseView);
        initView();
        // The two requests are independent, so their callbacks may arrive in either order. Each
        // one updates only its own section.
        getData(1);
        getData(2);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.prawnStor));
        this.prawn_banner_lay = (LinearLayout) findViewById(R.id.prawn_banner_lay);
        this.prawn_vp = (MyViewPager) findViewById(R.id.prawn_vp);
        this.prawn_list = (RecyclerView) findViewById(R.id.prawn_list);
        this.prawn_list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with a null list, so getItemCount reports 0 rows until the goods response calls
        // setNewData.
        this.myAdapter = new MyAdapter(this, null);
        this.prawn_list.setAdapter(this.myAdapter);
        this.prawn_list.setHasFixedSize(true);
        // With nested scrolling off, the list does not take part in nested scroll dispatch with
        // its parents.
        this.prawn_list.setNestedScrollingEnabled(false);
    }

    /**
     * An empty or null list hides the whole banner block instead of showing an
     * empty pager. Otherwise the block is shown.
     */
    private void setBannerData(List<PrawnHotBean.DataBean> dataBeans) {
        if (dataBeans == null || dataBeans.size() <= 0) {
            // GONE rather than INVISIBLE, so the hidden banner takes no space above the list.
            this.prawn_banner_lay.setVisibility(View.GONE);
            return;
        }
        this.prawn_banner_lay.setVisibility(View.VISIBLE);
        // setBanner is reached only with a non-empty list, which it relies on when it reads the
        // size and selects page 1.
        setBanner(this, dataBeans);
    }

    /**
     * type 1 requests the hot URL and any other value requests the goods URL. Only 1 and 2 are
     * handled when the response is parsed.
     */
    private void getData(final int type) {
        HttpUtils.getHttpRequest(new RequestParams(type == 1 ? HTTP_URL.PARWNSTOR_HOT : HTTP_URL.PARWNSTOR_GOODS), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(PrawnStorActivity.TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // If parsing fails, or a null result or field is dereferenced, control lands
                    // in the catch below, which only prints the stack trace and leaves both
                    // sections unchanged.
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        if (type == 1) {
                            PrawnHotBean prawnHotBean = gson.fromJson(result, PrawnHotBean.class);
                            // A null data field leaves the banner as it was, while an empty list
                            // reaches setBannerData and hides it.
                            if (prawnHotBean.getData() != null) {
                                PrawnStorActivity.this.setBannerData(prawnHotBean.getData());
                            }
                        } else if (type == 2) {
                            PrawnGoodsBean prawnGoodsBean = gson.fromJson(result, PrawnGoodsBean.class);
                            if (prawnGoodsBean.getData() != null) {
                                // A null inner list is passed through, and the adapter then
                                // reports zero rows.
                                PrawnStorActivity.this.myAdapter.setNewData(prawnGoodsBean.getData().getList());
                            }
                        }
                    } else if ("888888".equals(result1.getCode())) {
                        // This status code triggers an application-wide logout instead of showing
                        // data.
                        MyApp.getInstance().loginOut();
                    } else {
                        // Any other code shows the server message. The empty-string concatenation
                        // turns a null message into the text "null" instead of throwing.
                        PrawnStorActivity.this.showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // Network failures are only logged, and both sections keep their current state.
                Log.d(PrawnStorActivity.TAG, "error: " + error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK return for this request code reloads both sections.
        if (resultCode == RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            getData(1);
            getData(2);
        }
        // The superclass handler runs after the reload has been started, for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sizes the pager from the screen width, wires up the adapter and listener, and then selects
     * the second page when there is one.
     */
    private void setBanner(PrawnStorActivity mActivity, List<PrawnHotBean.DataBean> imageAddrs) {
        // The cast assumes the pager's parent is a LinearLayout. Any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) this.prawn_vp.getLayoutParams();
        // Integer maths from the screen width: on a 1080 px wide screen, the width is 1080*3/5 =
        // 648 px and the height is 1080*4/5 = 864 px.
        mParams.width = MyUtils.getScreenWidth(mActivity.getApplicationContext()) * 3 / 5;
        mParams.height = MyUtils.getScreenWidth(mActivity.getApplicationContext()) * 4 / 5;
        this.prawn_vp.setLayoutParams(mParams);
        OnPageChangeListener pageChangeListener = new OnPageChangeListener(imageAddrs);
        PicDetailAdapter adapter = new PicDetailAdapter(mActivity);
        adapter.setItem(imageAddrs);
        this.prawn_vp.setAdapter(adapter);
        this.prawn_vp.setCanScroll(true);
        // Keeps up to three pages on each side of the current one attached.
        this.prawn_vp.setOffscreenPageLimit(3);
        this.prawn_vp.setOnPageChangeListener(pageChangeListener);
        // Called by hand so that prePosition is set before any swipe. With one item, 1 % 1 gives
        // 0. With three items, it gives 1.
        pageChangeListener.onPageSelected(1);
        // Index 1 exists only when there are at least two pages, so a single page stays at index
        // 0.
        if (imageAddrs.size() > 1) {
            this.prawn_vp.setCurrentItem(1);
        }
        // true reverses the child drawing order while ZoomOutPageTransformer scales the
        // neighbouring pages.
        this.prawn_vp.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to analytics must match the one in onPause so the start and end
        // events pair up.
        MobclickAgent.onPageStart("PrawnStorActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PrawnStorActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Tracks the selected banner page and a canJump flag derived from drag state. The flag is set
     * and cleared here and is not read elsewhere in this class.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        private boolean canJump;
        private int curPosition;
        private List<PrawnHotBean.DataBean> picList;

        public OnPageChangeListener(List<PrawnHotBean.DataBean> picList) {
            this.picList = picList;
        }

        @Override
        public void onPageSelected(int position) {
            // Kept so onPageScrollStateChanged can compare the page where a drag begins against
            // lastPostion.
            this.curPosition = position;
            List<PrawnHotBean.DataBean> list = this.picList;
            if (list != null && list.size() > 0) {
                // The size check guards the modulo against a division by zero on an empty or null
                // list.
                PrawnStorActivity.this.prePosition = position % this.picList.size();
            }
        }

        @Override
        public void onPageScrolled(int position, float posOffset, int posOffsetPixels) {
            // Clears canJump once scrolling has come to rest exactly on lastPostion, with both the
            // fractional and the pixel offset at zero.
            if (position == PrawnStorActivity.this.lastPostion && posOffset == 0.0f && posOffsetPixels == 0 && this.canJump) {
                this.canJump = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // canJump is set only when a drag starts while the
            // current page is lastPostion. Any other state change clears it.
            if (state == ViewPager.SCROLL_STATE_DRAGGING && this.curPosition == PrawnStorActivity.this.lastPostion) {
                this.canJump = true;
            } else {
                this.canJump = false;
            }
        }
    }

    /**
     * Caches the row's child views, looked up once per inflated row.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView address;
        private TextView open_time;
        private TextView prawn_ac;
        private TextView prawn_ac2;
        private RoundAngleImageView prawn_img;
        private TextView prawn_tag_name;
        private TextView prawn_tags;
        private TextView prawn_title;
        private MyViewPager prawn_vp;

        public MyViewHolder(View itemView, int itemType) {
            super(itemView);
            this.prawn_tag_name = (TextView) itemView.findViewById(R.id.prawn_tag_name);
            this.prawn_title = (TextView) itemView.findViewById(R.id.prawn_title);
            this.prawn_img = (RoundAngleImageView) itemView.findViewById(R.id.prawn_img);
            this.prawn_img.setRound(0, 8, 0, 8);
            this.prawn_tags = (TextView) itemView.findViewById(R.id.prawn_tags);
            this.open_time = (TextView) itemView.findViewById(R.id.open_time);
            this.address = (TextView) itemView.findViewById(R.id.address);
            this.prawn_ac = (TextView) itemView.findViewById(R.id.prawn_ac);
            this.prawn_ac2 = (TextView) itemView.findViewById(R.id.prawn_ac2);
        }
    }

    /**
     * Binds goods entries to rows. The context given is the activity, and it is used for
     * inflation, image loading and starting the detail screen.
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<PrawnGoodsBean.DataBean.ListBean> mListData;

        public MyAdapter(Context mContext, List<PrawnGoodsBean.DataBean.ListBean> mListData) {
            this.mContext = mContext;
            this.mListData = mListData;
        }

        public void setNewData(List<PrawnGoodsBean.DataBean.ListBean> mListData) {
            // Stores the given list reference as is and redraws every row. A null list yields zero
            // rows.
            this.mListData = mListData;
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prawn_list, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            List<PrawnGoodsBean.DataBean.ListBean> list = this.mListData;
            if (list != null && list.size() > 0) {
                // The click handler reads the list entry at the position captured when this row
                // was bound, and looks it up at click time.
                myViewHolder.itemView.setOnClickListener(v -> {
                    if (BaseActivity.isCanClick(v)) {
                        // The intent is built from the application context, while startActivity is
                        // called on the adapter's context.
                        Intent intent = new Intent(this.mContext.getApplicationContext(), PrawnDetailActivity.class);
                        intent.putExtra("id", "" + this.mListData.get(position).getId());
                        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is
                        // built from the application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.mContext.startActivity(intent);
                    }
                });
                // Only the first row shows the tag-name header, so it appears once above the list.
                if (position == 0) {
                    myViewHolder.prawn_tag_name.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.prawn_tag_name.setVisibility(View.GONE);
                }
                // Prefixes the shop name with a fixed label drawn as a span drawable. The
                // empty-string concatenation prints "null" for a missing name.
                myViewHolder.prawn_title.setText(MyUtils.appSpan("" + this.mListData.get(position).getShopName(), MyUtils.getSpanDrawable(this.mContext.getApplicationContext(), "品牌", R.drawable.shape_rect_sold_red, R.color.white)));
                GlideUtils.Load(this.mContext, this.mListData.get(position).getFilePath(), myViewHolder.prawn_img, 0);
                myViewHolder.open_time.setText(this.mListData.get(position).getBusinessTime());
                // The business time is set but always hidden in list rows.
                myViewHolder.open_time.setVisibility(View.GONE);
                myViewHolder.address.setText(this.mListData.get(position).getAddress());
                List<PrawnGoodsBean.DataBean.ListBean.ShopTagsBean> shopTagsBeans = this.mListData.get(position).getShopTags();
                // Each tag becomes an image span: a small TextView is inflated, styled red,
                // converted to a Drawable and appended. One span is made per tag.
                if (shopTagsBeans == null || shopTagsBeans.size() <= 0) {
                    myViewHolder.prawn_tags.setVisibility(View.GONE);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    for (int i = 0; i < shopTagsBeans.size(); i++) {
                        View spannView = LayoutInflater.from(this.mContext).inflate(R.layout.view_spinnable, (ViewGroup) null);
                        TextView spannTv = (TextView) spannView.findViewById(R.id.sp_tv);
                        spannTv.setText(shopTagsBeans.get(i).getTag());
                        spannTv.setTextSize(10.0f);
                        spannTv.setBackground(MyUtils.getShape(3, "#fff10800", ""));
                        spannTv.setTextColor(Color.parseColor("#fff10800"));
                        Drawable drawable = MyUtils.convertViewToDrawable(this.mContext, spannView);
                        // ImageSpan draws using the drawable's bounds, so they are set from its
                        // intrinsic width and minimum height, or the tag would render with zero
                        // size.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                        ImageSpan imgSpan = new ImageSpan(drawable);
                        builder.append(MyUtils.appSpan("", imgSpan));
                    }
                    myViewHolder.prawn_tags.setText(builder);
                }
                // The two badges are toggled independently, so a row can show both, one or
                // neither.
                if (this.mListData.get(position).isAuthorCompany()) {
                    myViewHolder.prawn_ac.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.prawn_ac.setVisibility(View.GONE);
                }
                if (this.mListData.get(position).isAuthorPerson()) {
                    myViewHolder.prawn_ac2.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.prawn_ac2.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            List<PrawnGoodsBean.DataBean.ListBean> list = this.mListData;
            // Null and empty lists both report 0 rows, so onBindViewHolder is not called for them.
            if (list == null || list.size() <= 0) {
                return 0;
            }
            return this.mListData.size();
        }

        // Each position gets its own view type
        @Override
        public int getItemViewType(int position) {
            // Since every view type is unique, a holder is only rebound to the same position.
            // Visibility set for one row therefore never carries over to another, at the cost of
            // no reuse across rows.
            return position;
        }
    }

    /**
     * Builds every banner page up front in setItem and hands out those same views in
     * instantiateItem. It holds the activity only through a WeakReference, so setItem does nothing
     * once the activity is gone.
     */
    private class PicDetailAdapter extends PagerAdapter {
        private List<PrawnHotBean.DataBean> items;
        /**
         * Taken from the outer activity when the adapter is constructed, before setItem inflates
         * any page.
         */
        private LayoutInflater inflater = PrawnStorActivity.this.getLayoutInflater();
        private WeakReference<PrawnStorActivity> reference;
        private List<View> views;

        public PicDetailAdapter(PrawnStorActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        public void setItem(List<PrawnHotBean.DataBean> items) {
            if (this.reference.get() != null) {
                this.items = items;
                List<PrawnHotBean.DataBean> list = this.items;
                if (list != null && list.size() > 0) {
                    // Pages are stored in item order, so views.get(i) always shows items.get(i).
                    this.views = new ArrayList<>(items.size());
                    for (int i = 0; i < items.size(); i++) {
                        View view = this.inflater.inflate(R.layout.item_prawn_banner, (ViewGroup) null);
                        ImageView prawnimg = (ImageView) view.findViewById(R.id.prawnimg);
                        TextView prawn_name = (TextView) view.findViewById(R.id.prawn_name);
                        TextView prawn_tags = (TextView) view.findViewById(R.id.prawn_tags);
                        TextView open_time = (TextView) view.findViewById(R.id.open_time);
                        TextView address = (TextView) view.findViewById(R.id.address);
                        TextView prawn_ac = (TextView) view.findViewById(R.id.prawn_ac);
                        TextView prawn_ac2 = (TextView) view.findViewById(R.id.prawn_ac2);
                        GlideUtils.Load(this.reference.get().getApplicationContext(), items.get(i).getFilePath(), prawnimg);
                        prawn_name.setText(items.get(i).getShopName());
                        address.setText(items.get(i).getAddress());
                        // The business time is filled with its label prefix but kept hidden, as in
                        // the list rows.
                        open_time.setText("营业时间:" + items.get(i).getBusinessTime());
                        open_time.setVisibility(View.GONE);
                        List<PrawnHotBean.DataBean.ShopTagsBean> shopTagsBeans = items.get(i).getShopTags();
                        if (shopTagsBeans == null || shopTagsBeans.size() <= 0) {
                            prawn_tags.setVisibility(View.GONE);
                        } else {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            for (int j = 0; j < shopTagsBeans.size(); j++) {
                                // Tag spans here are inflated from the application context, unlike
                                // the list rows, which use the adapter's context.
                                View spannView = LayoutInflater.from(this.reference.get().getApplicationContext()).inflate(R.layout.view_spinnable, (ViewGroup) null);
                                TextView spannTv = (TextView) spannView.findViewById(R.id.sp_tv);
                                spannTv.setText(shopTagsBeans.get(j).getTag());
                                spannTv.setTextSize(10.0f);
                                spannTv.setBackground(MyUtils.getShape(3, "#fff10800", ""));
                                spannTv.setTextColor(Color.parseColor("#fff10800"));
                                Drawable drawable = MyUtils.convertViewToDrawable(this.reference.get().getApplicationContext(), spannView);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                                ImageSpan imgSpan = new ImageSpan(drawable);
                                builder.append(MyUtils.appSpan("", imgSpan));
                            }
                            prawn_tags.setText(builder);
                        }
                        if (items.get(i).isAuthorCompany()) {
                            prawn_ac.setVisibility(View.VISIBLE);
                        } else {
                            prawn_ac.setVisibility(View.GONE);
                        }
                        if (items.get(i).isAuthorPerson()) {
                            prawn_ac2.setVisibility(View.VISIBLE);
                        } else {
                            prawn_ac2.setVisibility(View.GONE);
                        }
                        this.views.add(view);
                        // The tag on each page is the whole item list, not the single entry for
                        // that page.
                        view.setTag(items);
                    }
                }
            }
        }

        /**
         * Creates an empty list on first use, so getCount returns 0 before setItem has supplied
         * data.
         */
        public List<PrawnHotBean.DataBean> getItems() {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            return this.items;
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so plain identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (this.reference.get() != null) {
                List<View> list = this.views;
                // A position beyond the prebuilt pages, or an activity that has been collected,
                // makes this return null instead of a view.
                if (list != null && position < list.size()) {
                    View view = this.views.get(position);
                    // The listener is replaced on every instantiation and uses the position
                    // captured at that time to choose the entry.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PicDetailAdapter.this.reference.get().getApplicationContext(), PrawnDetailActivity.class);
                            intent.putExtra("id", "" + PicDetailAdapter.this.items.get(position).getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The activity is read again from the weak reference at click time.
                            PicDetailAdapter.this.reference.get().startActivity(intent);
                        }
                    });
                    // Because destroyItem leaves pages attached, the view is detached from its
                    // current parent first. Otherwise addView would throw for a child that already
                    // has a parent.
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    container.addView(view);
                    return view;
                }
            }
            return null;
        }
    }
}
