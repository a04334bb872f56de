/*
 * Shows a list of goods records in a RecyclerView, using one of two row layouts depending on
 * whether a record's need type is "buy". The view type from getItemViewType picks the layout in
 * onCreateViewHolder; MyViewHolder then looks up only that layout's views, and onBindViewHolder
 * passes the row to bindBuys or bindCells to fill them. The adapter keeps the record list and the
 * Context that every bind uses for inflating badge views, sizing images and starting activities.
 * Tapping a bound row opens GoodsDetailActivity when the record's type is "2" and TradeActivity
 * otherwise.
 */
package com.lanrivan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list, swapped by reference in setNewData. Every position-based lookup, including the
     * holder's click handler, reads it at the time of the call.
     */
    private List<GoodsBean.DataBean.ListBean> data;
    private OnItemClickListener listener;

    public SearchAdapter(List<GoodsBean.DataBean.ListBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Replaces the list without copying it and redraws every row, so later changes made to the
     * passed list show up here after the next refresh.
     */
    public void setNewData(List<GoodsBean.DataBean.ListBean> data) {
        this.data = data;
        // 刷新数据
        notifyDataSetChanged();
    }

    public List<GoodsBean.DataBean.ListBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give a count of 0, so no row is created or bound for
        // either.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    /**
     * Returns 1 for records whose need type is exactly "buy" and 2 for everything else, including
     * a null need type, because the comparison is made on the literal. A null list gives -10,
     * which onCreateViewHolder handles in its fallback branch.
     */
    @Override
    public int getItemViewType(int position) {
        if (data != null) {
            if ("buy".equals(data.get(position).getNeedType())) {
                return 1;
            } else {
                return 2;
            }
        }
        return -10;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Type 1 inflates the buy layout and type 2 the cell layout. Any other value also gets the
     * cell layout, but it is inflated from the stored context rather than the parent's.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType == 1) {
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buylist, parent, false), viewType);
        } else if (viewType == 2) {
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_celllist, parent, false), viewType);
        } else {
            holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_celllist, parent, false), viewType);
        }
        return holder;
    }

    /**
     * Type 1 rows go straight to bindBuys. Type 2 rows first have their image and container
     * resized, then go to bindCells. Rows of any other type are created but never filled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        if (getItemViewType(position) == 1) {
            if (data != null && data.size() > 0) {
                bindBuys(holder1, data.get(position));
            }
        }
        if (getItemViewType(position) == 2) {
            // Makes the image a square one third of the screen wide, minus a 10dp margin. On a
            // 1080px-wide screen where 10dp is 30px, that gives 1080 / 3 - 30 = 330px on each
            // side.
            RelativeLayout.LayoutParams pa0 = (RelativeLayout.LayoutParams) holder1.cell_img.getLayoutParams();
            pa0.width = MyUtils.getScreenWidth(context) / 3 - MyUtils.dp2px(context, 10);
            pa0.height = MyUtils.getScreenWidth(context) / 3 - MyUtils.dp2px(context, 10);
            holder1.cell_img.setLayoutParams(pa0);
            // The row container is full width and one third of the screen tall, 360px in the same
            // example. This is 10dp taller than the image.
            LinearLayout.LayoutParams pa1 = (LinearLayout.LayoutParams) holder1.base_lay.getLayoutParams();
            pa1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            pa1.height = MyUtils.getScreenWidth(context) / 3;
            holder1.base_lay.setLayoutParams(pa1);

            if (data != null && data.size() > 0) {
                bindCells(holder1, data.get(position), position);

            }
        }


    }

    /**
     * The id equals the position, so it changes whenever rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one row. Only the group for the row's view type is looked up, so the
     * other group's fields stay null; buy_no is the only view looked up in both groups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View convertView;

        public MyViewHolder(final View convertView, int viewType) {
            super(convertView);
            this.convertView = convertView;

            // Reports the row's adapter position, total id and type to the registered listener.
            // bindBuys and bindCells each set their own click listener on this same root view, and
            // that replaces this one once a row of type 1 or 2 is bound.
            this.convertView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null) {
                    this.convertView.clearAnimation();
                    listener.onItemClick(v, position, data.get(position).getTotalId(), data.get(position).getType());
                }
            });
            if (viewType == 1) {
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
            if (viewType == 2) {
                base_lay = (RelativeLayout) convertView.findViewById(R.id.base_lay);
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
                salesVolume = (TextView) convertView.findViewById(R.id.salesVolume);
            }
        }

        private TextView buy_no, buy_look, buy_name;
        private TextView buy_type, buy_cul_type1, buy_cul_type2, buy_cul_type3, buy_price, buy_price_type, buy_cul_cash;
        private TextView buy_cul_num, buy_cul_num_on, buy_cash_data, buy_cash_username, buy_ac1;

        RoundImageViewPlay cell_img;
        private LinearLayout cell_lay, cell_plan_lay;
        private RelativeLayout base_lay;

        private TextView cell_name, cell_cul_type1, cell_cul_cash, cell_price, cell_price_type, cell_cash_user, cell_cash_num, cell_cash_data, cell_cash_data2, cell_ac1, salesVolume;
        private TextView from_add;
        private TextView tags;
        View line;

    }

    /**
     * Fills a buy row from one record. Each optional block shows its view when there is data and
     * hides it otherwise. The view is hidden rather than left as it was, because the holder may be
     * recycled from another row.
     */
    private void bindBuys(MyViewHolder holder, GoodsBean.DataBean.ListBean listBean) {
        holder.buy_name.setText(listBean.getTitle());
        holder.buy_no.setText("编号:" + listBean.getTotalNo());
        try {
            // Spec values are joined with a space after each one. For example, values "A" and "B"
            // give "A B ". When there are no specs the view is hidden but still set to the empty
            // buffer.
            StringBuffer tv = new StringBuffer();


            if (listBean.getGoodsSpecBeanList() != null && listBean.getGoodsSpecBeanList().size() > 0) {
                for (int k = 0; k < listBean.getGoodsSpecBeanList().size(); k++) {
                    tv.append(listBean.getGoodsSpecBeanList().get(k).getValue() + " ");
                }
                holder.buy_cul_type1.setVisibility(View.VISIBLE);
            } else {
                holder.buy_cul_type1.setVisibility(View.GONE);
            }
            holder.buy_cul_type1.setText(tv);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The deposit is shown only when it is non-null, non-empty and not the string "0". The
        // same test is used for cell rows.
        if (listBean.getDeposit() != null && !"".equals(listBean.getDeposit()) && !"0".equals(listBean.getDeposit())) {
            holder.buy_cul_type3.setVisibility(View.VISIBLE);
            holder.buy_cul_type3.setText(listBean.getDeposit());
        } else {
            holder.buy_cul_type3.setVisibility(View.GONE);
        }
        holder.buy_no.setText("编号:" + listBean.getTotalNo());
        // Price gets a currency prefix. The counts are followed by the unit: a stock of 100 with
        // unit "kg" gives "总需100kg".
        holder.buy_price.setText("￥" + listBean.getPrice());
        holder.buy_price_type.setText(listBean.getBargain());
        holder.buy_cul_cash.setText("交易人数" + listBean.getOrderNumber() + "人");
        holder.buy_cul_num.setText("总需" + listBean.getStock() + listBean.getUnit());
        holder.buy_cul_num_on.setText("已成交" + listBean.getTrandVolume() +listBean.getUnit());

        // A missing or empty start time is shown as "随时".
        if (listBean.getStartTime() != null && !"".equals(listBean.getStartTime())) {
            holder.buy_cash_data.setText(listBean.getStartTime());
        } else {
            holder.buy_cash_data.setText("随时");
        }

        // The store name is visible only when isHide is exactly "0". Any other value, null
        // included, hides it, though the text is set either way.
        if ("0".equals(listBean.getIsHide())) {
            holder.buy_cash_username.setVisibility(View.VISIBLE);
        } else {
            holder.buy_cash_username.setVisibility(View.GONE);
        }
        holder.buy_cash_username.setText(listBean.getStoreName());

        // Each authentication entry is drawn as a small badge. A badge view is inflated, labelled
        // and coloured with the entry's colour, then turned into a drawable and added as an
        // ImageSpan. The badges are appended in list order into one spannable. If any step throws,
        // the error is printed and the view keeps its previous text and visibility.
        if (listBean.getAuthens() != null && listBean.getAuthens().size() > 0) {
            try {

                SpannableStringBuilder spannable = new SpannableStringBuilder();
                for (int k = 0; k < listBean.getAuthens().size(); k++) {
                    View view2 = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView tv = (TextView) view2.findViewById(R.id.sp_tv);
                    tv.setText(listBean.getAuthens().get(k).getName());
                    tv.setTextSize(12);
                    tv.setBackground(MyUtils.getShape(3, listBean.getAuthens().get(k).getColor(), listBean.getAuthens().get(k).getColor()));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    Drawable myDrawableTop = MyUtils.convertViewToDrawable(context, view2);
                    // Sets the drawable's bounds from its own width and minimum height; an
                    // ImageSpan needs these bounds to lay out the badge.
                    myDrawableTop.setBounds(0, 0, myDrawableTop.getIntrinsicWidth(), myDrawableTop.getMinimumHeight());
                    SpannableString spannableitem = MyUtils.appSpan("", new ImageSpan(myDrawableTop));
                    spannable.append(spannableitem);
                }
                holder.buy_ac1.setText(spannable);
                holder.buy_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.buy_ac1.setVisibility(View.GONE);
        }
        // Installed on every bind so the handler captures this row's record. Taps that ClickUtils
        // reports as fast repeats are dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                // Type "2" opens the goods detail screen and any other type, null included, opens
                // the trade screen. Both get the id and type as strings, so a null value arrives
                // as the text "null".
                if ("2".equals(listBean.getType())) {
                    Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                    intent.putExtra("id", "" + listBean.getTotalId());
                    intent.putExtra("type", "" + listBean.getType());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                    intent.putExtra("id", "" + listBean.getTotalId());
                    intent.putExtra("type", "" + listBean.getType());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills a cell row from one record. Click handling, the badge spans and the deposit rule work
     * the same way as in bindBuys. This method also adds a media thumbnail, tag chips, an address
     * line and a sales count.
     */
    private void bindCells(MyViewHolder holder, GoodsBean.DataBean.ListBean dataBean, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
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
        });
        // The thumbnail path is used when present, otherwise the full file path. Only the first
        // attachment is shown. The image view is first reset to the plain tile and type 1 (this
        // also cancels a load still running for the previous row), so no old picture stays.
        holder.cell_img.setType(1);
        GlideUtils.loadRound2(context, null, holder.cell_img);
        // If both paths of the first attachment are null, the lowercase call throws. The catch
        // prints it, and the reset tile set above stays in place.
        if (dataBean.getAttachmentBeans() != null && dataBean.getAttachmentBeans().size() > 0) {
            try {
                String filePath = "";
                filePath = dataBean.getAttachmentBeans().get(0).getMinfilePath();
                if (filePath == null || "".equals(filePath)) {
                    filePath = dataBean.getAttachmentBeans().get(0).getFilePath();
                }
                // Paths ending in ".mp4" or ".ts", in any letter case, set the image view to type
                // 2; every other path sets type 1.
                if (filePath.toLowerCase().endsWith(".mp4") || filePath.toLowerCase().endsWith(".ts")) {
                    holder.cell_img.setType(2);
                } else {
                    holder.cell_img.setType(1);
                }
                GlideUtils.loadRound2(context, filePath, holder.cell_img);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("2".equals(dataBean.getType()))
        {


        }

        holder.cell_name.setText(dataBean.getTitle());

        // In this layout the spec line is always hidden. The item number is set but then hidden
        // too.
        holder.cell_cul_type1.setVisibility(View.GONE);
        if (dataBean.getDeposit() != null && !"".equals(dataBean.getDeposit()) && !"0".equals(dataBean.getDeposit())) {
            holder.cell_cul_cash.setVisibility(View.VISIBLE);
            holder.cell_cul_cash.setText(dataBean.getDeposit());
        } else {
            holder.cell_cul_cash.setVisibility(View.GONE);
        }

        holder.buy_no.setText("编号:" + dataBean.getTotalNo());
        holder.buy_no.setVisibility(View.GONE);

        holder.cell_price.setText("￥" + dataBean.getPrice());
        // Appending "" turns a null bargain value into the text "null" rather than leaving the
        // view blank.
        holder.cell_price_type.setText(dataBean.getBargain() + "");
        holder.cell_cash_user.setText(dataBean.getOrderNumber() + "人");
        // The traded volume is followed directly by the unit, for example 20 and "kg" give "20kg".
        holder.cell_cash_num.setText(dataBean.getTrandVolume()+dataBean.getUnit());

        if (dataBean.getStartTime() != null && !"".equals(dataBean.getStartTime())) {
            holder.cell_cash_data.setText(dataBean.getStartTime());
        } else {
            holder.cell_cash_data.setText("随时");
        }

        if (dataBean.getAuthens() != null && dataBean.getAuthens().size() > 0) {
            try {
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                for (int k = 0; k < dataBean.getAuthens().size(); k++) {
                    View view2 = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView tv = (TextView) view2.findViewById(R.id.sp_tv);
                    tv.setText(dataBean.getAuthens().get(k).getName());
                    tv.setTextSize(12);
                    tv.setBackground(MyUtils.getShape(3, dataBean.getAuthens().get(k).getColor(), dataBean.getAuthens().get(k).getColor()));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    Drawable myDrawableTop = MyUtils.convertViewToDrawable(context, view2);
                    myDrawableTop.setBounds(0, 0, myDrawableTop.getIntrinsicWidth(), myDrawableTop.getMinimumHeight());
                    SpannableString spannableitem = MyUtils.appSpan("", new ImageSpan(myDrawableTop));
                    spannable.append(spannableitem);
                }
                holder.cell_ac1.setText(spannable);
                holder.cell_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.cell_ac1.setVisibility(View.GONE);
        }

        // Tags are drawn the same way as the badges, but each chip uses a fixed orange background
        // and 10sp text instead of a per-entry colour. If the tag list is empty, the view is
        // hidden.
        if (dataBean.getTag() != null && dataBean.getTag().size() > 0) {
            try {
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                for (int k = 0; k < dataBean.getTag().size(); k++) {
                    View view2 = LayoutInflater.from(context).inflate(R.layout.view_sp_tags, null);
                    TextView tv = (TextView) view2.findViewById(R.id.sp_tv);
                    tv.setText(dataBean.getTag().get(k));
                    tv.setTextSize(10);
                    tv.setBackground(MyUtils.getShape(16, "#F9944B", "#F9944B"));
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    Drawable img_off = MyUtils.convertViewToDrawable(context, view2);
                    img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getMinimumHeight());
                    SpannableString item = MyUtils.appSpan("", new ImageSpan(img_off));
                    spannable.append(item);
                }
                holder.tags.setText(spannable);
                holder.tags.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.tags.setVisibility(View.GONE);
        }


        // Address parts are joined with no separator, and a null part counts as empty. For
        // example, province "A", city "B", a null area and address "C" give "AB C" without the
        // space, that is "ABC".
        StringBuffer add = new StringBuffer()
                .append(dataBean.getProvince() == null ? "" : dataBean.getProvince())
                .append(dataBean.getCity() == null ? "" : dataBean.getCity())
                .append(dataBean.getArea() == null ? "" : dataBean.getArea())
                .append(dataBean.getAddress() == null ? "" : dataBean.getAddress());
        holder.from_add.setText(add);

        // The sales count is shown only when it is non-empty and not "0"; for example, 5 gives
        // "成交5单".
        if (!TextUtils.isEmpty(dataBean.getSalesVolume()) && !"0".equals(dataBean.getSalesVolume())) {
            holder.salesVolume.setVisibility(View.VISIBLE);
            holder.salesVolume.setText("成交" + dataBean.getSalesVolume() + "单");
        } else {
            holder.salesVolume.setVisibility(View.GONE);
        }

    }

    /**
     * Receives the tapped row's view and position, plus the record's total id and type as read
     * from the list at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String id, String type);
    }
}
