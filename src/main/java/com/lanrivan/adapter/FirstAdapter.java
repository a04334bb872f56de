/*
 * Shows the home screen's goods as one RecyclerView row that holds a nested vertical list.
 * setGoodsData stores the list and redraws. getItemCount then reports one row, or none if the list
 * is empty, and getItemViewType marks it GOODS. onCreateViewHolder inflates the goods layout, and
 * the ViewHolder constructor attaches a FirstGoodsAdapter to the inner RecyclerView.
 * onBindViewHolder passes the whole stored list to that inner adapter, which is what actually
 * draws the items.
 */
package com.lanrivan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrivan.R;
import com.lanrivan.bean.BannerBean;
import com.lanrivan.bean.CellGoodsBean;
import com.lanrivan.bean.FirstActivBean;
import com.lanrivan.bean.FirstGoodsBean;
import com.lanrivan.bean.FirstNaviBean;
import com.lanrivan.bean.StoreListBean;
import com.lanrivan.view.LineBreakLayoutTags;
import com.lanrivan.view.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页RecyclerView的adapter，多布局，动态不定条目
 */
public class FirstAdapter extends RecyclerView.Adapter {

    /**
     * 定义条目类型
     */
    private static final int BANNER = 1;//轮播图
    private static final int SUDOKU = 2;//九宫格
    private static final int CELL = 3;//女装、男装、内衣、上鞋、配饰
    private static final int BUY = 4;//惠攀拍
    private static final int RAW = 5;//跑水运
    private static final int NEWS = 6;//资讯
    private static final int MORE = 7;//更多
    /**
     * getItemViewType returns this constant for every position, so it is the only type that takes
     * the goods path in onCreateViewHolder and onBindViewHolder.
     */
    private static final int GOODS = 8;//商品
    private static final int STORE = 9; //商家
    private static final int ACTIV = 10; //活动区
    private static final int UNDETER = 11;//未知
    private static final int ADVER = 12;//广告
    private static final int TAGS_LIST = 13;//底部tags列表


    private Context context;
    private int type;//当前类型
    /**
     * Decides the row count and is the list handed to the nested adapter; null or empty means
     * nothing is shown.
     */
    private List<FirstGoodsBean.DataBean> goodsBean;//商品信息
    private List<FirstGoodsBean.DataBean> goodsBean2;//商品信息
    private List<BannerBean.DataBean> bannerBean;//轮播图数据
    private List<FirstNaviBean.DataBean> naviBean;//导航栏数据
    private List<FirstNaviBean.DataBean.GoodsTagsBean> goodsTags;//商品标签
    private List<CellGoodsBean.DataBean.ListBean> allBean;//所有分类数据
    private List<StoreListBean.DataBean.ListBean> storeData;//商家数据
    private FirstNaviBean.DataBean adverData;//广告位
    private OnItemClickListener mOnItemClickListener;
    private List<FirstActivBean.DataBean> activData;
    private FirstBaseAdapter.TagsClickBack tagsClickBack;

    public FirstAdapter(Context context) {
        this.context = context;
        this.type = type;
    }

    /**
     * Keeps the caller's list reference as given and redraws every row; the type argument is
     * stored, but getItemViewType does not read it.
     */
    public void setGoodsData(List<FirstGoodsBean.DataBean> goodsBean, int type) {
        this.goodsBean = goodsBean;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Never returns null: with no list set it returns a new empty list, and adding to that list
     * does not reach the adapter.
     */
    public List<FirstGoodsBean.DataBean> getData() {
        return goodsBean == null ? new ArrayList<FirstGoodsBean.DataBean>() : goodsBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GOODS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_goodslist, null);
            return new ViewHolder(view, viewType, context);
        }
        // Any other view type gets the advert layout, and the ViewHolder constructor sets up none
        // of its fields.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_adver, null);
        return new ViewHolder(view, viewType, context);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder goodsHolder = (ViewHolder) holder;
        // Only GOODS rows are bound; an exception from the nested adapter is printed and dropped,
        // so binding carries on.
        if (getItemViewType(position) == GOODS) {
            try {
                setGoods(goodsHolder, goodsBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置商品列表
     */
    private void setGoods(ViewHolder holder, List<FirstGoodsBean.DataBean> list) {
        // Passes the whole list to the nested FirstGoodsAdapter in one call, so every rebind of
        // the single row sends it again.
        holder.goodsAdapter.setNewData(list);
    }

    @Override
    public int getItemCount() {
        // All goods sit inside one row, so 20 goods give a count of 1, and null or empty gives 0.
        return goodsBean == null || goodsBean.isEmpty() ? 0 : 1;
    }

    /**
     * get holderView
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //轮播图
        Banner banner;
        LinearLayout item_banner;

        //活动区
        LinearLayout item_activ_base;
        RelativeLayout activ_lay1, activ_lay2, activ_lay3, time_buy;

        //底部图
        LinearLayout item_operator_bg, item_graden_bg;

        //服务栏
        private LinearLayout base_imgs;
        LinearLayout feature_r_lay, feature_base1;
        private ImageView img_callcar, img_borrow, img_warehouse, img_barn, img_market,
                img_deal, img_master, img_find, img_farmater, img_prawn_store, img_store;

        //加强功能
        private LinearLayout hot_lay, hot_base;
        private LineBreakLayoutTags tag_lay;

        //广告
        private ImageView adv_img;

        //商品
        private RecyclerView goods_list;
        View convertView;
        private FirstGoodsAdapter goodsAdapter;

        /**
         * Finds and wires views according to viewType; only the GOODS case sets anything, so other
         * types leave every field null.
         */
        public ViewHolder(View view, int viewType, Context context) {
            super(view);
            switch (viewType) {
                case GOODS://商品
                    goods_list = view.findViewById(R.id.goods_list);
                    // Uses the application context for the inner layout manager rather than the
                    // context passed in.
                    LinearLayoutManager manager = new LinearLayoutManager(context.getApplicationContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    goods_list.setLayoutManager(manager);
                    // Fixed size tells RecyclerView that content changes don't resize the inner
                    // list; with nested scrolling off, the inner list moves with the outer one
                    // instead of scrolling by itself.
                    goods_list.setHasFixedSize(true);
                    goods_list.setNestedScrollingEnabled(false);
                    // Starts with no data; the list arrives later through setGoods during binding.
                    goodsAdapter = new FirstGoodsAdapter(null, context);
                    goods_list.setAdapter(goodsAdapter);
                    break;
            }
        }


    }

    /**
     * Callback with an int argument; setOnItemClickListener keeps one instance and replaces any
     * earlier one.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public void setOnItemClickListener(FirstAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Ignores both the position and the stored type field.
        return GOODS;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes whenever its position does.
        return position;
    }

}
