/*
 * Adapts a list of goods entries into a RecyclerView, choosing a layout per row: entries whose
 * need type is "buy" use the buy-request layout, all others the sell layout, and a null or empty
 * list yields a single no-data placeholder row. onCreateViewHolder inflates the layout for the
 * view type, and MyViewHolder looks up only the views that exist in that layout. onBindViewHolder
 * then sizes the sell row from the screen width and hands the entry to bindBuys or bindCells,
 * which fill the views. Both binders also install a row click that opens GoodsDetailActivity when
 * the entry's type is "2" and TradeActivity otherwise. The list reference is shared state: each
 * binding method reads it by position.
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

import java.util.List;

public class CellsChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation in the placeholder case, for screen measurements, and to start activities
     * from row clicks.
     */
    private Context context;
    /**
     * Held by reference, not copied. A null or empty list is valid and switches the adapter to the
     * placeholder row.
     */
    private List<GoodsBean.DataBean.ListBean> data;

    public CellsChildAdapter(List<GoodsBean.DataBean.ListBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Swaps the list reference and forces a full rebind. Passing null or an empty list shows the
     * placeholder row.
     */
    public void setNewData(List<GoodsBean.DataBean.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter reads, so changing it without calling setNewData leaves
     * the shown rows out of step.
     */
    public List<GoodsBean.DataBean.ListBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {

        // With no entries the count is 1, not 0, so the RecyclerView still creates and binds the
        // placeholder row at position 0.
        if (data != null && data.size() > 0) {
            return data.size();
        }

        // one placeholder row for the empty view
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only "buy" gives type 1. Any other need type, including null, gives type 2. The data
        // guard keeps the placeholder position from indexing an empty list.
        if (data != null && data.size() > 0) {
            if ("buy".equals(data.get(position).getNeedType())) {
                return 1;
            } else {
                return 2;
            }
        }
        // -10 marks the single placeholder row and is tested for in both the holder constructor
        // and onBindViewHolder.
        return -10;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index, so it moves with the row when the list changes.
        return position;
    }

    /**
     * Optional. Stays null until setOnItemClickListener is called, and the click code checks for
     * null before using it.
     */
    private CellsChildAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(CellsChildAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CellsChildAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type decides both the layout and which child views MyViewHolder looks up. Any
        // type other than 1 or 2 falls through to the no-data layout.
        if (viewType == 1) {
            View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buylist, parent, false);
            CellsChildAdapter.MyViewHolder myViewHolder = new CellsChildAdapter.MyViewHolder(holder, viewType);
            return myViewHolder;
        }
        if (viewType == 2) {
            View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_celllist, parent, false);
            CellsChildAdapter.MyViewHolder myViewHolder = new CellsChildAdapter.MyViewHolder(holder, viewType);
            return myViewHolder;
        }
        View holder = LayoutInflater.from(context).inflate(R.layout.layout_nodata, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(holder, viewType);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast always succeeds because onCreateViewHolder returns a MyViewHolder for every
        // view type.
        final CellsChildAdapter.MyViewHolder myHolder = (CellsChildAdapter.MyViewHolder) holder;
        // Only placeholder holders have nomsg_tv looked up, so this check must come before any use
        // of that field.
        if (getItemViewType(position) == -10) {
            myHolder.nomsg_tv.setVisibility(View.VISIBLE);
        }
        if (getItemViewType(position) != -10) {
            myHolder.convertView.setOnClickListener(view -> {
                if (listener != null) {
                    ((MyViewHolder) holder).convertView.clearAnimation();
                    listener.onItemClick(view, position, data.get(position).getTotalId(), data.get(position).getType());
                }
            });
        }

        // A type 1 result already implies a non-empty list, since getItemViewType only returns 1
        // or 2 after the same check.
        if (getItemViewType(position) == 1) {
//            buys
            if (data != null && data.size() > 0) {
                bindBuys(myHolder, data.get(position));

            }
        }

        if (getItemViewType(position) == 2) {
//            cells
            ViewGroup.LayoutParams params = myHolder.cell_img.getLayoutParams();
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) params;
            // The image takes a third of the screen width, less a 10 dp margin, and is a full
            // third tall. For a 1080 px screen where dp2px(context, 10) gives 30, the image is 330
            // px wide and 360 px tall.
            params1.width = MyUtils.getScreenWidth(context) / 3 - MyUtils.dp2px(context, 10);
            params1.height = MyUtils.getScreenWidth(context) / 3;

            myHolder.cell_img.setLayoutParams(params1);

            LinearLayout.LayoutParams cell_lay = (LinearLayout.LayoutParams) myHolder.base_lay.getLayoutParams();
            cell_lay.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The row is 10 dp taller than the image, so in the same example base_lay is 360 + 30
            // = 390 px tall. This is recomputed on every bind rather than once per holder.
            cell_lay.height = MyUtils.getScreenWidth(context) / 3 + MyUtils.dp2px(context, 10);
            myHolder.base_lay.setLayoutParams(cell_lay);
            if (data != null && data.size() > 0) {
                bindCells(myHolder, data.get(position), position);

            }
        }
    }


    /**
     * Receives the row view, its position, and the entry's total id and type as strings.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String id, String type);
    }


    /**
     * Only the views that belong to the inflated layout's type are looked up. The rest stay null,
     * so binding code must touch only the fields that match the row's view type.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View convertView;

        //no message
        private TextView nomsg_tv;
        //求购
        private TextView buy_no, buy_look, buy_name, buy_type, buy_cul_type1,
                buy_cul_type2, buy_cul_type3, buy_price, buy_price_type
                , buy_cul_cash, buy_cul_num, buy_cul_num_on, buy_cash_data, buy_cash_username
                , buy_ac1;
        //出售
        private TextView cell_name, cell_cul_type1
                , cell_cul_cash, cell_price, cell_price_type, cell_cash_user, cell_cash_num
                , cell_cash_data, cell_cash_data2, cell_ac1 ,from_add,tags;

        RoundImageViewPlay cell_img;
        private RelativeLayout base_lay;
        private LinearLayout cell_plan_lay, cell_lay;
        View line;
        private TextView salesVolume;

        public MyViewHolder(final View convertView, int type) {
            super(convertView);
            this.convertView = convertView;
            // The type passed here is the same view type that chose the layout in
            // onCreateViewHolder, so every lookup targets a view in that layout.
            if (type == -10) {
                nomsg_tv = (TextView) convertView.findViewById(R.id.nomsg_tv);
            }

            //求购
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
                buy_ac1 = (TextView) convertView.findViewById(R.id.buy_ac1);
            }

            //出售
            if (type == 2) {
                base_lay = (RelativeLayout) convertView.findViewById(R.id.base_lay);
                // The sell layout also has a buy_no view. It is found here so that bindCells can
                // hide it.
                buy_no = (TextView) convertView.findViewById(R.id.buy_no);
                cell_img = (RoundImageViewPlay) convertView.findViewById(R.id.cell_img);
                cell_lay = (LinearLayout) convertView.findViewById(R.id.cell_lay);
                cell_plan_lay = (LinearLayout) convertView.findViewById(R.id.cell_plan_lay);
                cell_name = (TextView) convertView.findViewById(R.id.cell_name);
                cell_cul_type1 = (TextView) convertView.findViewById(R.id.cell_cul_type1);
                cell_cul_cash = (TextView) convertView.findViewById(R.id.cell_cul_cash);
                cell_price = (TextView) convertView.findViewById(R.id.cell_price);
                cell_price_type = (TextView) convertView.findViewById(R.id.cell_price_type);
                cell_cash_user = (TextView) convertView.findViewById(R.id.cell_cash_user);
                cell_cash_num = (TextView) convertView.findViewById(R.id.cell_cash_num);
                cell_cash_data = (TextView) convertView.findViewById(R.id.cell_cash_data);
                cell_cash_data2 = (TextView) convertView.findViewById(R.id.cell_cash_data2);
                cell_ac1 = (TextView) convertView.findViewById(R.id.cell_ac1);
                from_add = (TextView) convertView.findViewById(R.id.from_add);

                tags = (TextView) convertView.findViewById(R.id.tags);
                line = (View) convertView.findViewById(R.id.line);
                // salesVolume is looked up only for sell rows, and it is used only in bindCells.
                salesVolume = (TextView) convertView.findViewById(R.id.salesVolume);
            }
        }
    }

    /**
     * Fills a buy-request row from one entry and sets the row click. Every visibility is set on
     * both branches, so a reused holder does not keep the previous row's state. The exceptions are
     * the two spans built inside try blocks.
     */
    private void bindBuys(CellsChildAdapter.MyViewHolder myHolder, GoodsBean.DataBean.ListBean dataBean) {
        //name
        myHolder.buy_name.setText(dataBean.getTitle());
        //编号
        if (dataBean.getTotalNo() != null && !"".equals(dataBean.getTotalNo())) {
            // The number is shown only when it is non-null and non-empty. Its text is still set
            // below, and reads "编号:null" while hidden for a null number.
            myHolder.buy_no.setVisibility(View.VISIBLE);
        } else {
            myHolder.buy_no.setVisibility(View.GONE);
        }
        myHolder.buy_no.setText("编号:" + dataBean.getTotalNo());
//        规格
        try {
            // Spec values are joined with a space after each one, so two specs "A" and "B" give "A
            // B ".
            StringBuffer stringBuffer = new StringBuffer();
            if (dataBean.getGoodsSpecBeanList() != null && dataBean.getGoodsSpecBeanList().size() > 0) {
                for (int i = 0; i < dataBean.getGoodsSpecBeanList().size(); i++) {
                    stringBuffer.append(dataBean.getGoodsSpecBeanList().get(i).getValue() + " ");
                }
                myHolder.buy_cul_type1.setText(stringBuffer);
                myHolder.buy_cul_type1.setVisibility(View.VISIBLE);
            } else {
                myHolder.buy_cul_type1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // If anything fails while the specs are read, neither setText nor setVisibility runs,
            // and the view keeps what the previous binding left.
            e.printStackTrace();
        }
        //定金
        if (dataBean.getDeposit() != null && !"".equals(dataBean.getDeposit()) && !"0".equals(dataBean.getDeposit())) {

            myHolder.buy_cul_type3.setVisibility(View.VISIBLE);
            myHolder.buy_cul_type3.setText(dataBean.getDeposit());

        } else {
            myHolder.buy_cul_type3.setVisibility(View.GONE);
        }
        // Null fields are concatenated as "null". For example, price "12" and unit "kg" give
        // "￥12/kg".
        myHolder.buy_price.setText("￥" + dataBean.getPrice() + "/" + dataBean.getUnit());
        myHolder.buy_price_type.setText(dataBean.getBargain());
        myHolder.buy_cul_cash.setText("交易人数" + dataBean.getOrderNumber() + "人");
        myHolder.buy_cul_num.setText("总需" + dataBean.getStock() + dataBean.getUnit());
        myHolder.buy_cul_num_on.setText("已成交" + dataBean.getTrandVolume() + dataBean.getUnit());
        // A missing start time is shown as "随时".
        if (dataBean.getStartTime() != null && !"".equals(dataBean.getStartTime())) {
            myHolder.buy_cash_data.setText(dataBean.getStartTime());
        } else {
            myHolder.buy_cash_data.setText("随时");
        }
        // The supplier name is visible only when isHide is exactly "0". Null or any other value
        // hides it.
        if ("0".equals(dataBean.getIsHide())) {
            myHolder.buy_cash_username.setVisibility(View.VISIBLE);
        } else {
            myHolder.buy_cash_username.setVisibility(View.GONE);
        }
        myHolder.buy_cash_username.setText("供应商:" + dataBean.getStoreName());
        //        认证list
        if (dataBean.getAuthens() != null && dataBean.getAuthens().size() > 0) {
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Each certification becomes a badge: a small layout is inflated and its text,
                // size, colored background and white text are set. It is turned into a drawable
                // and appended as an ImageSpan, so every badge is drawn inline in one TextView.
                for (int i = 0; i < dataBean.getAuthens().size(); i++) {
                    View inflate1 = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView textView = inflate1.findViewById(R.id.sp_tv);
                    textView.setText(dataBean.getAuthens().get(i).getName());
                    textView.setTextSize(12);
                    textView.setBackground(MyUtils.getShape(3, dataBean.getAuthens().get(i).getColor(), dataBean.getAuthens().get(i).getColor()));
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    Drawable tmpDrawable = MyUtils.convertViewToDrawable(context, inflate1);
                    // The bounds use intrinsic width with minimum height, sizing the span to the
                    // rendered badge.
                    tmpDrawable.setBounds(0, 0, tmpDrawable.getIntrinsicWidth(), tmpDrawable.getMinimumHeight());

                    ImageSpan imageSpan = new ImageSpan(tmpDrawable);
                    builder.append(MyUtils.appSpan("", imageSpan));
                }
                myHolder.buy_ac1.setText(builder);
                myHolder.buy_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // A failure partway through, such as from MyUtils.getShape on a certification
                // color, leaves buy_ac1 with the previous binding's text and visibility.
                e.printStackTrace();
            }
        } else {
            myHolder.buy_ac1.setVisibility(View.GONE);
        }


        // This replaces any click listener set earlier on the same item view.
        // ClickUtils.isFastDoubleClick filters repeated taps before an activity is started.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick(v)) {

                    // Only type "2" opens the goods detail screen. Every other type, including
                    // null, opens TradeActivity. Id and type are sent as strings, so a null
                    // becomes "null".
                    if ("2".equals(dataBean.getType())) {

                        Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                        intent.putExtra("id", "" + dataBean.getTotalId());
                        intent.putExtra("type", "" + dataBean.getType());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                        intent.putExtra("id", "" + dataBean.getTotalId());
                        intent.putExtra("type", "" + dataBean.getType());
                        context.startActivity(intent);

                    }
                }
            }
        });

    }

    /**
     * Fills a sell row from one entry and sets the same type-based row click as bindBuys. The
     * position parameter is not read in the body.
     */
    private void bindCells(CellsChildAdapter.MyViewHolder myHolder, GoodsBean.DataBean.ListBean cellBean, int position) {

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick(v)) {
                    if ("2".equals(cellBean.getType())) {
                        Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                        intent.putExtra("id", "" + cellBean.getTotalId());
                        intent.putExtra("type", "" + cellBean.getType());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                        intent.putExtra("id", "" + cellBean.getTotalId());
                        intent.putExtra("type", "" + cellBean.getType());
                        context.startActivity(intent);
                    }
                }
            }
        });
        // The image is first reset to the plain tile and type 1 (this also cancels a load still
        // running for the holder's previous row), so a reused holder never keeps the previous
        // row's picture, also when the attachment has no path.
        myHolder.cell_img.setType(1);
        GlideUtils.loadRound2(context, null, myHolder.cell_img);
        if (cellBean.getAttachmentBeans() != null && cellBean.getAttachmentBeans().size() > 0) {
            try {
                String minfilePath = cellBean.getAttachmentBeans().get(0).getMinfilePath();
                // Falls back to the full-size file when the small path is missing. If both are
                // null, toLowerCase throws, the catch below swallows it, and the reset tile stays.
                if(minfilePath == null || "".equals(minfilePath)){
                    minfilePath = cellBean.getAttachmentBeans().get(0).getFilePath();
                }
                if (minfilePath.toLowerCase().endsWith(".mp4")||minfilePath.toLowerCase().endsWith(".ts")) {
                    myHolder.cell_img.setType(2);
                } else {
                    myHolder.cell_img.setType(1);
                }
                GlideUtils.loadRound2(context, minfilePath, myHolder.cell_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        myHolder.cell_name.setText(cellBean.getTitle());
        // Sell rows never show the number. The text is still set, but stays hidden.
        myHolder.buy_no.setVisibility(View.GONE);
        myHolder.buy_no.setText("编号:" + cellBean.getTotalNo());
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the spec view.
        if (!TextUtils.isEmpty(cellBean.getSpec())) {
            myHolder.cell_cul_type1.setText(cellBean.getSpec());
            myHolder.cell_cul_type1.setVisibility(View.VISIBLE);
        } else {
            myHolder.cell_cul_type1.setVisibility(View.GONE);
        }
        // The same deposit rule as buy rows: null, empty and "0" hide the view.
        if (cellBean.getDeposit() != null && !"".equals(cellBean.getDeposit()) && !"0".equals(cellBean.getDeposit())) {

            myHolder.cell_cul_cash.setVisibility(View.VISIBLE);
            myHolder.cell_cul_cash.setText(cellBean.getDeposit());

        } else {
            myHolder.cell_cul_cash.setVisibility(View.GONE);
        }
        myHolder.cell_price.setText("￥" + cellBean.getPrice());
        // The "" + prefix turns a null bargain into the text "null" rather than leaving the view
        // blank.
        myHolder.cell_price_type.setText("" + cellBean.getBargain());


        // Order count and traded volume are concatenated without null checks. For example, 5
        // orders and volume "3" with unit "t" give "5人" and "3t".
        myHolder.cell_cash_user.setText(cellBean.getOrderNumber() + "人");
        myHolder.cell_cash_num.setText(cellBean.getTrandVolume() + cellBean.getUnit());

        if (cellBean.getStartTime() != null && !"".equals(cellBean.getStartTime())) {
            myHolder.cell_cash_data.setText(cellBean.getStartTime());
        } else {
            myHolder.cell_cash_data.setText("随时");
        }
        // The label is reset on every bind before the type check, because a holder reused from a
        // type "1" row would otherwise keep "发车时间".
        myHolder.cell_cash_data2.setText("开始供货");

        if ("1".equals(cellBean.getType())) {
            myHolder.cell_cash_data2.setText("发车时间");
        }

//        认证list
        if (cellBean.getAuthens() != null && cellBean.getAuthens().size() > 0) {
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (int i = 0; i < cellBean.getAuthens().size(); i++) {
                    View inflate1 = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView textView = inflate1.findViewById(R.id.sp_tv);
                    textView.setText(cellBean.getAuthens().get(i).getName());
                    textView.setTextSize(12);
                    textView.setBackground(MyUtils.getShape(3, cellBean.getAuthens().get(i).getColor(), cellBean.getAuthens().get(i).getColor()));
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    Drawable tmpDrawable = MyUtils.convertViewToDrawable(context, inflate1);
                    tmpDrawable.setBounds(0, 0, tmpDrawable.getIntrinsicWidth(), tmpDrawable.getMinimumHeight());

                    ImageSpan imageSpan = new ImageSpan(tmpDrawable);
                    builder.append(MyUtils.appSpan("", imageSpan));
                }
                myHolder.cell_ac1.setText(builder);
                myHolder.cell_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myHolder.cell_ac1.setVisibility(View.GONE);
        }

        //绑定tags==tag
        if(cellBean.getTag() != null && cellBean.getTag().size() > 0){
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (int i = 0; i < cellBean.getTag().size(); i++) {
                    View inflate1 = LayoutInflater.from(context).inflate(R.layout.view_sp_tags, null);
                    TextView textView = inflate1.findViewById(R.id.sp_tv);
                    textView.setText(cellBean.getTag().get(i));
                    textView.setTextSize(10);
                    textView.setBackground(MyUtils.getShape(16, "#F9944B", "#F9944B"));
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    Drawable tmpDrawable = MyUtils.convertViewToDrawable(context, inflate1);
                    tmpDrawable.setBounds(0, 0, tmpDrawable.getIntrinsicWidth(), tmpDrawable.getMinimumHeight());

                    ImageSpan imageSpan = new ImageSpan(tmpDrawable);
                    builder.append(MyUtils.appSpan("", imageSpan));
                }
                myHolder.tags.setText(builder);
                myHolder.tags.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // A failure leaves the tags view with the previous binding's content and
                // visibility.
                e.printStackTrace();
            }
        } else {
            myHolder.tags.setVisibility(View.GONE);
        }

//        来自 地址
        StringBuffer address = new StringBuffer();
        address.append(cellBean.getProvince() == null ? "" : cellBean.getProvince());
        address.append(cellBean.getCity() == null ? "" : cellBean.getCity());
        address.append(cellBean.getArea() == null ? "" : cellBean.getArea());
        address.append(cellBean.getAddress() == null ? "" : cellBean.getAddress());
        myHolder.from_add.setText(address);

        // The sales count is shown only when it is non-empty and not "0". For example, "12" gives
        // "成交12单".
        if(!TextUtils.isEmpty(cellBean.getSalesVolume()) && !"0".equals(cellBean.getSalesVolume())){
            myHolder.salesVolume.setVisibility(View.VISIBLE);
            myHolder.salesVolume.setText("成交"+cellBean.getSalesVolume()+"单");
        }else{
            myHolder.salesVolume.setVisibility(View.GONE);
        }
    }
}
