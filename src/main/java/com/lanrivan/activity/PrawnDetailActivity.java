/*
 * Shows the detail page of one shop. onCreate builds the views, then fetches the shop by the "id"
 * intent extra; a reply with the success code fills the header image, text fields and two lists. A
 * scroll listener switches the title bar between a white bar with dark icons and a hidden
 * transparent one around the top of scroll_lay, with isGone holding the current state. One nested
 * adapter class serves both lists, picking food or shop rows by the type fixed when it is built,
 * and the share button gets its listener only once data has arrived.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.PrawnDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.ShareBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.http.RequestParams;

public class PrawnDetailActivity extends BaseActivity {

    private static final String TAG = PrawnDetailActivity.class.getSimpleName();

    private RecyclerView prawn_feature, prawn_store;
    private FoodsAdapter foodsAdapter, storAdapter;
    private NestedScrollView scrollview;
    private LinearLayout title_base, scroll_lay;
    private ImageView back, share, parn_img, img;
    private TextView name, star, open_time, phone, address, complay, remark, other_store;
    private RelativeLayout top_bg;
    /**
     * True while the title bar is hidden, so each crossing of the scroll threshold switches the
     * bar once and later scroll events on the same side do nothing.
     */
    boolean isGone = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_prawn_detail);
        baseView = findViewById(R.id.baseView);
        // initView must run before getData, because the network callback writes into the views and
        // adapters that initView creates.
        initView();
        // If the extra is absent, getStringExtra gives null and the URL built in getData ends with
        // the text "null".
        getData(getIntent().getStringExtra("id"));
    }

    /**
     * Builds a share payload from the given title and content plus a fixed link and the launcher
     * icon, and opens the share UI, passing null as the last argument.
     */
    public void initShare(String title, String content) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(title);
        shareBean.setContent(content);//内容
        shareBean.setUrl("https://app.example/index.php/index/mapp.html");
        shareBean.setImgDrawable(R.mipmap.ic_launcher);
        ShareUtil.openShare(PrawnDetailActivity.this, shareBean, null);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        // The activity finishes only when isCanClick accepts the view.
        back.setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        share = (ImageView) findViewById(R.id.share);

        title_base = (LinearLayout) findViewById(R.id.title_base);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        scroll_lay = (LinearLayout) findViewById(R.id.scroll_lay);
        // Called after scrollview, scroll_lay and title_base are found, because the scroll
        // listener it installs reads all three.
        initTopView();
        initBaseView();

        other_store = (TextView) findViewById(R.id.other_store);

        prawn_feature = (RecyclerView) findViewById(R.id.prawn_feature);
        prawn_store = (RecyclerView) findViewById(R.id.prawn_store);
        top_bg = (RelativeLayout) findViewById(R.id.top_bg);
        parn_img = (ImageView) findViewById(R.id.parn_img);

        prawn_feature.setLayoutManager(new LinearLayoutManager(this));
        // Type 1 makes this adapter build food rows. It starts with no data, so getItemCount is 0
        // until setNewFoodsData runs.
        foodsAdapter = new FoodsAdapter(this, null, 1);
        prawn_feature.setAdapter(foodsAdapter);
        prawn_feature.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView does all scrolling while this list
        // lays out at full height inside it.
        prawn_feature.setNestedScrollingEnabled(false);

        prawn_store.setLayoutManager(new LinearLayoutManager(this));
        // Type 2 makes this adapter build shop rows from the list given to setNewStorsData.
        storAdapter = new FoodsAdapter(this, null, 2);
        prawn_store.setAdapter(storAdapter);
        prawn_store.setHasFixedSize(true);
        prawn_store.setNestedScrollingEnabled(false);
    }

    private void initBaseView() {
        img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        star = (TextView) findViewById(R.id.star);
        open_time = (TextView) findViewById(R.id.open_time);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        complay = (TextView) findViewById(R.id.complay);
        remark = (TextView) findViewById(R.id.remark);
    }

    /**
     * Fills every part of the page from one parsed DataBean; called only from the success branch
     * of getData.
     */
    private void setAdapterData(PrawnDetailBean.DataBean bean) {
        // Loads through the application context, so the request is not tied to this activity's
        // lifecycle; the same drawable serves as placeholder and error image.
        GlideApp
                .with(this.getApplicationContext())
                .load(bean.getFilePath())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loadimg)
                .error(R.drawable.loadimg)
                .into(parn_img);
        GlideUtils.loadRound(this, bean.getImg(), img);
        name.setText(bean.getShopName());
        star.setText("★ " + bean.getGrade());
        open_time.setText("营业时间:" + bean.getBusinessTime());
        phone.setText("电话:" + bean.getPhone());
        address.setText("地址:" + bean.getAddress());
        remark.setText("" + bean.getIntroduction());
        // A null or empty list leaves the adapter as it was, which is empty on the first load.
        if (bean.getFeatureFoodBeans() != null && bean.getFeatureFoodBeans().size() > 0) {
            foodsAdapter.setNewFoodsData(bean.getFeatureFoodBeans());
            prawn_feature.requestLayout();
        }
        // The other_store heading is shown only when there are other shops to list, and hidden
        // otherwise.
        if (bean.getGradeShopBeans() != null && bean.getGradeShopBeans().size() > 0) {
            storAdapter.setNewStorsData(bean.getGradeShopBeans());
            prawn_store.requestLayout();
            other_store.setVisibility(View.VISIBLE);
        } else {
            other_store.setVisibility(View.GONE);
        }

        // Set here rather than in initView so that sharing uses the loaded shop name and
        // introduction.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    initShare("" + bean.getShopName(), "" + bean.getIntroduction());
                }
            }
        });
    }

    private void initTopView() {
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is scroll_lay's top within its parent, in pixels. If it sits at
                // y=600, scrollY 601 shows the bar and scrollY 600 hides it.
                int y = (int) scroll_lay.getY();//响应点
                if (scrollY > y) {//显示
                    if (isGone) {
                        title_base.setVisibility(View.VISIBLE);
                        TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, 0);
                        mHiddenAction.setDuration(200);
                        mHiddenAction.setFillAfter(true);
                        title_base.setAnimation(mHiddenAction);
                        // A white background with the black icons below replaces the transparent
                        // bar with white icons.
                        title_base.setBackgroundColor(getResources().getColor(R.color.white));
                        isGone = false;
                        back.setImageResource(R.drawable.back_black);
                        share.setImageResource(R.drawable.share_black);
                    }
                } else if (scrollY <= y) {//隐藏
                    if (!isGone) {
                        title_base.setVisibility(View.GONE);
                        TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, 0);
                        mHiddenAction.setDuration(200);
                        mHiddenAction.setFillAfter(true);
                        title_base.setAnimation(mHiddenAction);
                        // Restores the transparent background and the white icons for the hidden
                        // state.
                        title_base.setBackgroundColor(getResources().getColor(R.color.transparent));
                        isGone = true;
                        back.setImageResource(R.drawable.back_white);
                        share.setImageResource(R.drawable.share_white);
                    }
                }
            }
        });
    }

    private void getData(String id) {
        // The id is appended directly to the base detail URL.
        String url = HTTP_URL.PARWNSTOR_DETAIL + id;
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The reply is parsed twice: first into Result only to read its code and
                    // message, then into PrawnDetailBean when the code is "000000".
                    Result resu = gson.fromJson(result, Result.class);
                    if ("000000".equals(resu.getCode())) {
                        PrawnDetailBean anchorBeanInfo = gson.fromJson(result, PrawnDetailBean.class);

                        // A success reply without a data object leaves the page as it is.
                        if (anchorBeanInfo.getData() != null) {
                            setAdapterData(anchorBeanInfo.getData());
                        }


                    } else if ("888888".equals(resu.getCode())) {
                        // For code "888888" the user is logged out, RESULT_LOGIN is set for the
                        // caller and LoginActivity opens with from=result; this activity itself is
                        // not finished.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(PrawnDetailActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        // Any other code only shows the server message as a toast.
                        showToast("" + resu.getMsg());
                    }
                } catch (Exception e) {
                    // Parse errors and exceptions thrown while filling views are only printed,
                    // leaving the page unfilled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                // Request failures are only logged; nothing is shown to the user.
                Log.d(TAG, "error: " + result);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause under the same TAG name.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    /**
     * Static, and it reaches the activity only through a WeakReference, so the adapter does not
     * keep the activity alive; binding stops once the activity is gone.
     */
    private static class FoodsAdapter extends RecyclerView.Adapter {
        private List<String> mListData;
        /**
         * Fixed at construction. It drives both the view type of every row and which list
         * getItemCount counts.
         */
        private int type;//1 foods 2 stor
        private List<PrawnDetailBean.DataBean.GradeShopBeansBean> storsData;
        private List<PrawnDetailBean.DataBean.FeatureFoodBeansBean> foodsBean;
        private WeakReference<PrawnDetailActivity> reference;

        public FoodsAdapter(PrawnDetailActivity activity, List<String> list, int type) {
            this.mListData = list;
            this.type = type;
            reference = new WeakReference<>(activity);
        }

        public void setNewFoodsData(List<PrawnDetailBean.DataBean.FeatureFoodBeansBean> newDatas) {
            this.foodsBean = newDatas;
            notifyDataSetChanged();
        }

        public void setNewStorsData(List<PrawnDetailBean.DataBean.GradeShopBeansBean> newDatas) {
            this.storsData = newDatas;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // viewType comes from getItemViewType, which mirrors type. 1 inflates the food layout,
            // and any other value inflates the store layout.
            if (viewType == 1) {
                return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_prawn_detail_feature, viewGroup, false), viewType);
            } else {
                return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_prawn_detail_store, viewGroup, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            // Needed only for the application context that the image load uses; without the
            // activity, the row is left unbound.
            PrawnDetailActivity activity = reference.get();
            if (activity == null) return;
            if (getItemViewType(position) == 1) {
                // Guards the food list, although getItemCount already reports 0 rows while it is
                // null.
                if (foodsBean != null && foodsBean.size() > 0) {
                    PrawnDetailBean.DataBean.FeatureFoodBeansBean bean = foodsBean.get(position);
                    if (bean == null) return;
                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row click only passes the item view to
                            // ClickUtils.isFastDoubleClick; it opens nothing.
                            ClickUtils.isFastDoubleClick(mHolder.itemView);
                        }
                    });
                    GlideUtils.loadImg(activity.getApplicationContext(), bean.getPicPath(), mHolder.food_img);
                    mHolder.food_price.setText("￥" + bean.getSpecPrice());
                    // When special and original price match, the old price is cleared and hidden.
                    // Otherwise it is shown with the currency sign.
                    if (bean.getSpecPrice() == bean.getOrigPrice()) {
                        mHolder.food_price_old.setText("");
                        mHolder.food_price_old.setVisibility(View.GONE);
                    } else {
                        mHolder.food_price_old.setVisibility(View.VISIBLE);
                        mHolder.food_price_old.setText("￥" + bean.getOrigPrice());
                    }
                    // A discount badge appears unless the value is null or "0"; for example,
                    // discount "8" gives 活动8折.
                    if (bean.getDiscount() != null && !"0".equals(bean.getDiscount())) {
                        mHolder.food_zhekou.setText("活动" + bean.getDiscount() + "折");
                        mHolder.food_zhekou.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.food_zhekou.setVisibility(View.GONE);
                    }
                    mHolder.food_name.setText("" + bean.getFoodName());
                }
            } else {
                // Reads storsData without a null check. getItemCount returns a non-zero count for
                // type 2 only after setNewStorsData, so rows exist only once the list is set.
                PrawnDetailBean.DataBean.GradeShopBeansBean gradeShopBeansBean = storsData.get(position);
                if (gradeShopBeansBean == null) return;
                mHolder.itemView.setOnClickListener(v -> ClickUtils.isFastDoubleClick(mHolder.itemView));
                //加载数据

                mHolder.store_name.setText(gradeShopBeansBean.getShopName() + " " + gradeShopBeansBean.getNameSpec());
                mHolder.store_phone.setText("" + gradeShopBeansBean.getPhone());
                mHolder.store_add.setText("" + gradeShopBeansBean.getAddress());
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type maps straight to the view type, and any other type gives 0, which
            // onCreateViewHolder treats as a store row.
            if (type == 1) {
                return 1;
            } else if (type == 2) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            // Counts only the list that matches type, so a food adapter ignores store data and the
            // reverse.
            if (type == 1 && foodsBean != null) {
                return foodsBean.size();
            } else if (type == 2 && storsData != null) {
                return storsData.size();
            } else {
                return 0;
            }
        }

        /**
         * Only the fields for its viewType are looked up, and the others stay null, so each holder
         * must be bound with the same view type it was created with.
         */
        private static class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView food_img;
            private TextView food_name, food_zhekou, food_price, food_price_old,
                    store_name, store_phone, store_add;

            public MyViewHolder(View itemView, int viewType) {
                super(itemView);
                if (viewType == 1) {
                    food_img = itemView.findViewById(R.id.food_img);
                    food_name = itemView.findViewById(R.id.food_name);
                    food_zhekou = itemView.findViewById(R.id.food_zhekou);
                    food_price = itemView.findViewById(R.id.food_price);
                    food_price_old = itemView.findViewById(R.id.food_price_old);
                } else {
                    store_name = itemView.findViewById(R.id.store_name);
                    store_phone = itemView.findViewById(R.id.store_phone);
                    store_add = itemView.findViewById(R.id.store_add);
                }
            }
        }
    }
}
