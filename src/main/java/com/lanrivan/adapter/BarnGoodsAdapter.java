/*
 * Feeds a RecyclerView with goods rows from a List of GoodsBean.DataBean.ListBean, drawing each
 * row in one of two layouts, or a single placeholder row when the list is null or empty.
 * getItemViewType picks the row kind from the item's need type. onCreateViewHolder inflates the
 * matching layout, MyViewHolder looks up only that layout's views, and onBindViewHolder sends buy
 * rows to bindBuys and the rest to bindCells. The adapter holds the list and the Context and reads
 * them at bind and click time, so the list should be swapped through setNewData so that the rows
 * refresh. Both bind methods set a row click that opens a detail or trade screen chosen by the
 * item's type.
 */
package com.lanrivan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.bean.GoodsBean;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.RoundImageViewPlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Row kinds are the ints 1 (need type "buy"), 2 (any other need type, null included) and -10 (no
 * data); the same ints are passed on to MyViewHolder to choose which views to look up.
 */
public class BarnGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 数据集
    private List<GoodsBean.DataBean.ListBean> data;

    /**
     * Used to inflate the placeholder and badge views, to measure the screen and to start
     * activities on row clicks.
     */
    private Context context;

    /**
     * Keeps the given list reference as it is; a null list is allowed and shows the placeholder
     * row.
     */
    public BarnGoodsAdapter(List<GoodsBean.DataBean.ListBean> data,  Context context) {
        this.data = data;
        this.context = context;
    }

    // 自定义的Item的点击事件接口
    public interface OnItemClickListener {
        /**
         * Receives the clicked view, its adapter position, and the item's total id and type as
         * they are on the bean.
         */
        void onItemClick(View v, int position, String id, String type);
    }

    // 声明接口变量
    private OnItemClickListener listener;

    /**
     * Replaces the list reference without copying and redraws every row; null or empty input
     * yields the single placeholder row.
     */
    public void setNewData(List<GoodsBean.DataBean.ListBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * On a null list this returns a fresh empty list that the adapter does not keep, so adding to
     * it changes nothing shown.
     */
    public List<GoodsBean.DataBean.ListBean> getData() {
        return data == null ? new ArrayList<GoodsBean.DataBean.ListBean>() : data;
    }

    /**
     * With no data the count is 1, not 0, so that the placeholder row of type -10 is still drawn.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0){
            return data.size();
        } else {
            return 1;
        }
    }

    /**
     * The non-empty check matches getItemCount, so position 0 of an empty list maps to -10 instead
     * of reading the list. Only an exact, case-sensitive "buy" gives 1; "Buy" or null gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (data != null && data.size() > 0) {
            if ("buy".equals(data.get(position).getNeedType())) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return -10;
        }
    }

    /**
     * Item的点击事件 自定义一个OnItemClickListener
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Stores the callback that the click handler set in MyViewHolder's constructor calls; null
        // is allowed and makes that handler do nothing.
        this.listener = listener;
    }

    /**
     * Data layouts are inflated from the parent's context and the placeholder from the adapter's
     * Context; attachToRoot is false because RecyclerView adds the view itself.
     */
    @Override
    public BarnGoodsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1){
            return new BarnGoodsAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buylist, parent, false), viewType);
        }else if (viewType == 2){
            return new BarnGoodsAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_celllist, parent, false), viewType);
        }
        else {
            return new BarnGoodsAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_nodata, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns MyViewHolder.
        BarnGoodsAdapter.MyViewHolder vh = (BarnGoodsAdapter.MyViewHolder) viewHolder;
        // nomsg_tv is only looked up for type -10 holders, so this branch is the only place where
        // it is non-null.
        if (getItemViewType(position) == -10){
            vh.nomsg_tv.setVisibility(View.VISIBLE);
        }
        // The size check repeats the one in getItemViewType, which returns 1 only for a non-empty
        // list.
        if (getItemViewType(position) == 1){
            if (data != null && data.size() > 0) {
            bindBuys(vh, data.get(position));
            }
        }

        if (getItemViewType(position) == 2){
            // The thumbnail is square, a third of the screen width less MyUtils.dp2px(context,
            // 10.0f); a screen width of 1080 with dp2px returning 30 gives 360 - 30 = 330 for both
            // sides.
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) vh.cell_img.getLayoutParams();
            imgParams.width = MyUtils.getScreenWidth(context) / 3 - MyUtils.dp2px(context, 10.0f);
            imgParams.height = MyUtils.getScreenWidth(context) / 3 - MyUtils.dp2px(context, 10.0f);
            vh.cell_img.setLayoutParams(imgParams);
            // base_lay fills the width and is one third of the screen width high, 360 in the
            // example above.
            LinearLayout.LayoutParams baseParams = (LinearLayout.LayoutParams) vh.base_lay.getLayoutParams();
            baseParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            baseParams.height = MyUtils.getScreenWidth(context) / 3;
            vh.base_lay.setLayoutParams(baseParams);
            // Sizing runs before binding on every bind, since a recycled holder keeps whatever
            // params it was given before.
            if (data != null && data.size() > 0) {
                    bindCells(vh, data.get(position), position);
            }
        }
    }

    /**
     * Fills a "buy" row from one bean and sets its click to open a screen chosen by the bean's
     * type; optional lines are set or hidden in both branches so that a recycled holder does not
     * keep them from its previous item.
     */
    private void bindBuys(BarnGoodsAdapter.MyViewHolder vh, final GoodsBean.DataBean.ListBean dataBean) {
        vh.buy_name.setText(dataBean.getTitle());         // 标题
        vh.buy_no.setText("编号:" + dataBean.getTotalNo() );
        // Spec values are joined with one space after each, so "red" and "large" become "red large
        // "; the line is hidden when the spec list is null or empty, and an exception is printed
        // and not passed on.
        try {
            StringBuffer buffer = new StringBuffer();
            if (dataBean.getGoodsSpecBeanList() != null && dataBean.getGoodsSpecBeanList().size() > 0){
                for (int i = 0; i < dataBean.getGoodsSpecBeanList().size(); i++) {
                    buffer.append(dataBean.getGoodsSpecBeanList().get(i).getValue() + " ");
                }
                vh.buy_cul_type1.setVisibility(View.VISIBLE);
            } else {
                vh.buy_cul_type1.setVisibility(View.GONE);
            }
            vh.buy_cul_type1.setText(buffer);
        }catch (Exception e){
            e.printStackTrace();
        }


        // 押金
        if (dataBean.getDeposit() != null && !"".equals(dataBean.getDeposit()) && !"0".equals(dataBean.getDeposit())){
            // Reached only when the deposit is neither null, empty nor "0"; any other string,
            // "0.00" included, is shown as given.
            vh.buy_cul_type3.setVisibility(View.VISIBLE);
            vh.buy_cul_type3.setText(""+dataBean.getDeposit());
        } else {
            vh.buy_cul_type3.setVisibility(View.GONE);
        }
        vh.buy_price.setText("￥"+dataBean.getPrice());
        vh.buy_price_type.setText(dataBean.getBargain());
        vh.buy_cul_cash.setText("交易人数"+dataBean.getOrderNumber() +"人");
        // Stock and traded volume are followed directly by the unit, so stock "50" with unit "kg"
        // shows "总需50kg".
        vh.buy_cul_num.setText("总需"+dataBean.getStock() +dataBean.getUnit());
        vh.buy_cul_num_on.setText("已成交"+dataBean.getTrandVolume() +dataBean.getUnit());
        // A null or empty start time shows "随时" in place of a date.
        if (dataBean.getStartTime() != null && !"".equals(dataBean.getStartTime())) {
            vh.buy_cash_data.setText(dataBean.getStartTime());
        } else {
            vh.buy_cash_data.setText("随时");
        }
        // Only an isHide of exactly "0" shows the supplier line; null or any other value hides it,
        // though its text is still set below.
        if ("0".equals(dataBean.getIsHide())) {
            vh.buy_cash_username.setVisibility(View.VISIBLE);
        } else {
            vh.buy_cash_username.setVisibility(View.GONE);
        }
        vh.buy_cash_username.setText("供应商:" + dataBean.getStoreName());

        // Each certification becomes a badge: a small layout is inflated and given the name, a
        // rounded background in the certification's color and white 12-size text, then turned into
        // a Drawable and appended as an ImageSpan, so all badges sit inline in one TextView.
        if (dataBean.getAuthens() != null && dataBean.getAuthens().size() > 0) {
            try {
                SpannableStringBuilder spanString = new SpannableStringBuilder();
                for (int i = 0; i < dataBean.getAuthens().size(); i++) {
                    View first_view = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView sp_tv = first_view.findViewById(R.id.sp_tv);
                    sp_tv.setText(dataBean.getAuthens().get(i).getName());
                    sp_tv.setTextSize(12.0f);
                    sp_tv.setBackground(MyUtils.getShape(3, dataBean.getAuthens().get(i).getColor(), dataBean.getAuthens().get(i).getColor()));
                    sp_tv.setTextColor(Color.parseColor("#ffffff"));
                    Drawable dra = MyUtils.convertViewToDrawable(context, first_view);
                    // Bounds are set before the drawable goes into an ImageSpan, since the span
                    // sizes and draws it by these bounds: intrinsic width by minimum height.
                    dra.setBounds(0,0, dra.getIntrinsicWidth(), dra.getMinimumHeight());

                    spanString = spanString.append(MyUtils.appSpan("", new ImageSpan(dra)));
                }
                vh.buy_ac1.setText(spanString);
                vh.buy_ac1.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            vh.buy_ac1.setVisibility(View.GONE);
        }

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is dropped when ClickUtils.isFastDoubleClick reports true for the view.
                if (!ClickUtils.isFastDoubleClick(v)) {
                    // Type "2" opens GoodsDetailActivity and every other type, null included,
                    // opens TradeActivity; both get "id" and "type" as strings built by
                    // concatenation, so a null value arrives as "null".
                    if ("2".equals(dataBean.getType())) { //期货
                        Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                        intent.putExtra("id", "" + dataBean.getTotalId());
                        intent.putExtra("type", "" + dataBean.getType());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the Context is not
                        // an Activity; the intent is built from the application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {    // 现货
                        Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                        intent.putExtra("id", "" + dataBean.getTotalId());
                        intent.putExtra("type", "" + dataBean.getType());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Fills a type 2 row from one bean: click navigation, thumbnail, labels, badges, tags, address
     * and sales count, resetting optional views so that a recycled holder carries little over from
     * its previous item.
     */
    private void bindCells(BarnGoodsAdapter.MyViewHolder vh, final GoodsBean.DataBean.ListBean cellBean, int position) {


        // Same navigation rule as in bindBuys: type "2" goes to GoodsDetailActivity and anything
        // else to TradeActivity, with the same fast-click check and string extras.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick(v)) {
                    if ("2".equals(cellBean.getType())) { //期货
                        Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                        intent.putExtra("id", "" + cellBean.getTotalId());
                        intent.putExtra("type", "" + cellBean.getType());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {    // 现货
                        Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                        intent.putExtra("id", "" + cellBean.getTotalId());
                        intent.putExtra("type", "" + cellBean.getType());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // 获取第一张做缩略图
        vh.cell_img.setType(1);
        // Also cancels a load still running for the row this holder showed before.
        GlideUtils.loadRound2(context, null, vh.cell_img);
        // With no attachments, the thumbnail reset above stays in place.
        if (cellBean.getAttachmentBeans() != null && cellBean.getAttachmentBeans().size() > 0){
            try {
                // The smaller file path is preferred; the full path is used only when that one is
                // null or empty.
                String iamgeUrl = cellBean.getAttachmentBeans().get(0).getMinfilePath();
                if (iamgeUrl == null || "".equals(iamgeUrl)){
                    iamgeUrl = cellBean.getAttachmentBeans().get(0).getFilePath();
                }
                // A ".mp4" or ".ts" ending, in any case, marks the thumbnail as type 2, and
                // anything else as type 1. A null full path throws here and is caught, leaving the
                // reset tile.
                if (iamgeUrl.toLowerCase().endsWith(".mp4") || iamgeUrl.toLowerCase().endsWith(".ts")){
                    vh.cell_img.setType(2);
                } else {
                    vh.cell_img.setType(1);
                }
                GlideUtils.loadRound2(context, iamgeUrl, vh.cell_img);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        "2".equals(cellBean.getType());

        vh.cell_name.setText(cellBean.getTitle());         // 标题
        vh.buy_no.setText("编号:" + cellBean.getTotalNo());
        // The cell layout has a buy_no view too; its text is set, but it is hidden in these rows,
        // as is cell_cul_type1.
        vh.buy_no.setVisibility(View.GONE);
        vh.cell_cul_type1.setVisibility(View.GONE);

        // 押金
        if (cellBean.getDeposit() != null && !"".equals(cellBean.getDeposit()) && !"0".equals(cellBean.getDeposit())) {
            // Same deposit rule as for buy rows: hidden for null, empty or "0", and otherwise
            // shown as given.
            vh.cell_cul_cash.setVisibility(View.VISIBLE);
            vh.cell_cul_cash.setText(cellBean.getDeposit());
        } else {
            vh.cell_cul_cash.setVisibility(View.GONE);
        }

        vh.cell_price.setText("￥"+cellBean.getPrice()); // 单价
        // A null bargain text is shown as empty.
        vh.cell_price_type.setText((cellBean.getBargain() == null ? "" : cellBean.getBargain()));
        // Counts are concatenated, so an order number of 12 shows "12人", and a traded volume of 5
        // with unit "kg" shows "5kg".
        vh.cell_cash_user.setText(cellBean.getOrderNumber() +"人"); // 交易人数
        vh.cell_cash_num.setText(cellBean.getTrandVolume() +cellBean.getUnit()); // 成交
        if (cellBean.getStartTime() != null && !"".equals(cellBean.getStartTime())) {
            vh.cell_cash_data.setText(cellBean.getStartTime());
        } else {
            vh.cell_cash_data.setText("随时");
        }
        // The label is reset to "开始供货" on every bind and changed to "发车时间" only for type "1", so a
        // recycled holder never keeps the other label.
        vh.cell_cash_data2.setText("开始供货");
        if ("1".equals(cellBean.getType())){
            vh.cell_cash_data2.setText("发车时间");
        }

        // Same certification badges as in bindBuys, drawn into cell_ac1.
        if (cellBean.getAuthens() != null && cellBean.getAuthens().size() > 0) {
            try {
                SpannableStringBuilder spanString = new SpannableStringBuilder();
                for (int i = 0; i < cellBean.getAuthens().size(); i++) {
                    View first_view = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView sp_tv = first_view.findViewById(R.id.sp_tv);
                    sp_tv.setText(cellBean.getAuthens().get(i).getName());
                    sp_tv.setTextSize(12.0f);
                    sp_tv.setBackground(MyUtils.getShape(3, cellBean.getAuthens().get(i).getColor(), cellBean.getAuthens().get(i).getColor()));
                    sp_tv.setTextColor(Color.parseColor("#ffffff"));
                    Drawable dra = MyUtils.convertViewToDrawable(context, first_view);
                    dra.setBounds(0,0, dra.getIntrinsicWidth(), dra.getMinimumHeight());

                    spanString = spanString.append(MyUtils.appSpan("", new ImageSpan(dra)));
                }
                vh.cell_ac1.setText(spanString);
                vh.cell_ac1.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            vh.cell_ac1.setVisibility(View.GONE);
        }


        // Tags are drawn the same way as the badges but from plain strings, with a fixed "#F9944B"
        // background and smaller 10-size text.
        if (cellBean.getTag() != null && cellBean.getTag().size() > 0) {
            try {
                SpannableStringBuilder spanString = new SpannableStringBuilder();
                for (int i = 0; i < cellBean.getTag().size(); i++) {
                    View first_view = LayoutInflater.from(context).inflate(R.layout.view_sp_tags, null);
                    TextView sp_tv = first_view.findViewById(R.id.sp_tv);
                    sp_tv.setText(cellBean.getTag().get(i));
                    sp_tv.setTextSize(10.0f);
                    sp_tv.setBackground(MyUtils.getShape(3, "#F9944B", "#F9944B"));
                    sp_tv.setTextColor(Color.parseColor("#FFFFFF"));
                    Drawable dra = MyUtils.convertViewToDrawable(context, first_view);
                    dra.setBounds(0,0, dra.getIntrinsicWidth(), dra.getMinimumHeight());
                    spanString = spanString.append(MyUtils.appSpan("", new ImageSpan(dra)));
                }
                vh.tags.setText(spanString);
                vh.tags.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            vh.tags.setVisibility(View.GONE);
        }

        // The four address parts are joined with no separator and nulls count as empty, so
        // province "A", city "B", a null area and address "C" give "ABC".
        StringBuffer addressBuffer = new StringBuffer()
                .append((cellBean.getProvince() == null ? "" : cellBean.getProvince()))
                .append((cellBean.getCity() == null ? "" : cellBean.getCity()))
                .append((cellBean.getArea() == null ? "" : cellBean.getArea()))
                .append((cellBean.getAddress() == null ? "" : cellBean.getAddress()));

        vh.from_add.setText(addressBuffer);

        // TextUtils.isEmpty covers both null and ""; "3" shows "成交3单", while "0" hides the view.
        if (TextUtils.isEmpty(cellBean.getSalesVolume()) || "0".equals(cellBean.getSalesVolume())){
            vh.salesVolume.setVisibility(View.GONE);
        } else {
            vh.salesVolume.setVisibility(View.VISIBLE);
            vh.salesVolume.setText("成交"+cellBean.getSalesVolume() +"单"  );
        }

    }

    /**
     * The id is the position itself, so an item's id changes when rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one row; which fields are looked up depends on the type passed in, so
     * fields of the other layout stay null for the holder's life.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        // 求购
        private TextView buy_no;
        private TextView buy_look;
        private TextView nomsg_tv;
        private TextView buy_name;
        private TextView buy_type;
        private TextView buy_cul_type1;
        private TextView buy_cul_type2;
        private TextView buy_cul_type3;     //押金
        private TextView buy_price;         // 单价
        private TextView buy_price_type;
        private TextView buy_cul_cash;
        private TextView buy_cul_num;
        private TextView buy_cul_num_on;
        private TextView buy_cash_data;
        private TextView buy_cash_username;
        private TextView buy_ac1;

        private RelativeLayout base_lay;
        /**
         * The row's root view, the same object that super(v) stores as itemView.
         */
        View convertView;
        // 图片或视频缩略图
        RoundImageViewPlay cell_img;
        private LinearLayout cell_lay;
        private LinearLayout cell_plan_lay;
        View line;

        private TextView cell_name;
        private TextView cell_cul_type1;
        private TextView cell_cul_cash;        //押金
        private TextView cell_price;
        private TextView cell_price_type;
        private TextView cell_cash_user;       // 交易人数
        private TextView cell_cash_num;        // 成交
        private TextView cell_cash_data;
        private TextView cell_cash_data2;
        private TextView cell_ac1;
        private TextView from_add;
        private TextView tags;
        private TextView salesVolume;


        /**
         * type is the view type the layout was inflated for (-10, 1 or 2); any other value looks
         * up no views.
         */
        public MyViewHolder(View v, int type) {
            super(v);
            this.convertView = v;
            if (type == -10){
                nomsg_tv = (TextView)convertView.findViewById(R.id.nomsg_tv);
            }
            /**
             * 响应点击
             */
            if (type != -10) {
                // The placeholder row gets no click handler. The handler reads the position at
                // click time, not at creation, and indexes data with it, so it relies on the list
                // still holding that position.
                convertView.setOnClickListener(view -> {
                    final int adapterPosition = getAdapterPosition();
                    if (listener != null) {
                        convertView.clearAnimation();
                        // 这里通过回调的onItemClick()方法实现点击交给使用者处理
                        listener.onItemClick(view, adapterPosition,
                                ((data.get(adapterPosition).getTotalId())),((data.get(adapterPosition).getType())));
                    }
                });
            }

            if (type == 1) {

                buy_no = (TextView) convertView.findViewById(R.id.buy_no);
                buy_look = (TextView) convertView.findViewById(R.id.buy_look);
                buy_name = (TextView) convertView.findViewById(R.id.buy_name);
                buy_type = (TextView) convertView.findViewById(R.id.buy_type);
                buy_cul_type1 = (TextView) convertView.findViewById(R.id.buy_cul_type1);
                buy_cul_type2 = (TextView) convertView.findViewById(R.id.buy_cul_type2);
                buy_cul_type3 = (TextView) convertView.findViewById(R.id.buy_cul_type3);
                buy_price = (TextView) convertView.findViewById(R.id.buy_price);
                buy_price_type = (TextView) convertView.findViewById(R.id.buy_price_type);
                buy_cul_cash = (TextView) convertView.findViewById(R.id.buy_cul_cash);
                buy_cul_num = (TextView) convertView.findViewById(R.id.buy_cul_num);
                buy_cul_num_on = (TextView) convertView.findViewById(R.id.buy_cul_num_on);
                buy_cash_data = (TextView) convertView.findViewById(R.id.buy_cash_data);
                buy_cash_username = (TextView) convertView.findViewById(R.id.buy_cash_username);

                buy_ac1 = (TextView)convertView.findViewById(R.id.buy_ac1);
            }

            if (type == 2) {

                base_lay = (RelativeLayout)convertView.findViewById(R.id.base_lay);


                // buy_no is looked up in the cell layout as well, since bindCells sets and hides
                // it.
                buy_no = (TextView)convertView.findViewById(R.id.buy_no);

                cell_img = (RoundImageViewPlay)convertView.findViewById(R.id.cell_img);
                cell_lay = (LinearLayout)convertView.findViewById(R.id.cell_lay);
                cell_plan_lay = (LinearLayout) convertView.findViewById(R.id.cell_plan_lay);

                cell_name = (TextView)convertView.findViewById(R.id.cell_name);
                cell_cul_type1 = (TextView)convertView.findViewById(R.id.cell_cul_type1);
                cell_cul_cash = (TextView)convertView.findViewById(R.id.cell_cul_cash);        //押金
                cell_price = (TextView)convertView.findViewById(R.id.cell_price);
                cell_price_type = (TextView)convertView.findViewById(R.id.cell_price_type);
                cell_cash_user = (TextView)convertView.findViewById(R.id.cell_cash_user);       // 交易人数
                cell_cash_num = (TextView)convertView.findViewById(R.id.cell_cash_num);        // 成交
                cell_cash_data = (TextView)convertView.findViewById(R.id.cell_cash_data);
                cell_cash_data2 = (TextView)convertView.findViewById(R.id.cell_cash_data2);

                cell_ac1 = (TextView)convertView.findViewById(R.id.cell_ac1);
                from_add = (TextView)convertView.findViewById(R.id.from_add);
                tags = (TextView)convertView.findViewById(R.id.tags);
                line = (View)convertView.findViewById(R.id.line);
                salesVolume = (TextView) convertView.findViewById(R.id.salesVolume);
            }



        }
    }

}
