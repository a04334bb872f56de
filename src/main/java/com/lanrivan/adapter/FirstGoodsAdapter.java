/*
 * Feeds a RecyclerView with goods entries and picks one of three row layouts for each. An entry
 * whose need type is "buy" gets a purchase-request row (type 1). Any other entry gets an image
 * cell (type 2). A null or empty list gets a single placeholder row (type -10). getItemViewType
 * drives both onCreateViewHolder, which inflates the layout, and the MyViewHolder constructor,
 * which looks up only that layout's views. onBindViewHolder sizes the cells from the screen width
 * and passes each entry to bindBuys or bindCells, which fill the texts, build badge spans and
 * attach a click handler that opens a detail or trade screen.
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
import com.lanrivan.bean.FirstGoodsBean;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.RoundImageViewPlay;

import java.util.ArrayList;
import java.util.List;

public class FirstGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FirstGoodsBean.DataBean> data;
    private OnItemClickListener listener;

    private int type = 1;

    public FirstGoodsAdapter(List<FirstGoodsBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public FirstGoodsAdapter(List<FirstGoodsBean.DataBean> data, Context context,int type) {
        this.data = data;
        this.context = context;
        this.type = type;
    }

    /**
     * A null list is swapped for an empty one, so getItemCount then reports the single placeholder
     * row. notifyDataSetChanged rebinds every visible row.
     */
    public void setNewData( List<FirstGoodsBean.DataBean> newdata){
        data = newdata == null ? new ArrayList<>() : newdata;
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, so changes to it reach the adapter. When the field is null, a new
     * empty list is returned instead and is not stored, so additions to it are lost.
     */
    public List<FirstGoodsBean.DataBean> getData(){
        return data == null ? new ArrayList<>() : data;
    }


    /**
     * A null or empty list still reports one row so the placeholder can be shown. For example, 0
     * entries give 1 row and 3 entries give 3 rows.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size()>0){
            return data.size();
        }else{
            return 1;
        }
    }

    /**
     * The literal is compared against the need type, so a null need type falls to 2. The three
     * return values must match the branches in onCreateViewHolder and MyViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (data != null && data.size()>0){
            if ("buy".equals(data.get(position).getNeedType())){
                return 1;
            }else{
                return 2;
            }
        }else{
            return -10;
        }
    }

    public void setOnItemClickListener(
            FirstGoodsAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Any view type other than 1 or 2 inflates the no-data layout, which is only ever produced by
     * the -10 case.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1){//求购
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_buylist, parent, false);
            MyViewHolder holder = new MyViewHolder(view, viewType);
            return holder;
        }else if(viewType == 2){//rv展示
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_celllist, parent, false);
            MyViewHolder holder = new MyViewHolder(view, viewType);
            return holder;
        }else{//nodata
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_nodata, parent, false);
            MyViewHolder holder = new MyViewHolder(view, viewType);
            return holder;
        }
    }

    /**
     * The click handler keeps the position given at bind time and reads the entry from the list
     * only when clicked.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The placeholder text is only ever made visible. Holders are reused per view type, so a
        // -10 holder is never bound to a real entry.
        if (getItemViewType(position) == -10){
            myHolder.nomsg_tv.setVisibility(View.VISIBLE);
        }
        if (getItemViewType(position) != -10){
            // Only rows backed by an entry get this handler. The placeholder row stays
            // unclickable.
            myHolder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        if (data != null && data.get(position) != null){
                            // Any running animation on the row is cleared before the callback gets
                            // the entry's totalId and type.
                            myHolder.convertView.clearAnimation();
                            listener.onItemClick(view, position ,data.get(position).getTotalId(),data.get(position).getType());
                        }
                    }
                }
            });
        }
        if (getItemViewType(position) == 1){//求购
            if (data != null && data.size() > 0) {
                bindBuys(myHolder,data.get(position));
            }
        }
        if (getItemViewType(position) == 2){//rv展示
            //设置层布局的大小
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myHolder.cell_img.getLayoutParams();
            // The image is a third of the screen width minus 10 dp wide and a third of the width
            // tall. For example, on a 1080 px wide screen where MyUtils.dp2px gives 30 for 10, the
            // image is 330 x 360 and the row below is 390 tall.
            lp.width = MyUtils.getScreenWidth(context)/3-MyUtils.dp2px(context,10);
            lp.height = MyUtils.getScreenWidth(context)/3;
            myHolder.cell_img.setLayoutParams(lp);
            LinearLayout.LayoutParams baseLayp = (LinearLayout.LayoutParams) myHolder.base_lay.getLayoutParams();
            baseLayp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            baseLayp.height = MyUtils.getScreenWidth(context)/3+MyUtils.dp2px(context,10);
            myHolder.base_lay.setLayoutParams(baseLayp);
            if (data != null && data.size() > 0) {
                bindCells(myHolder,data.get(position),position);
            }
        }
    }
    /**
     * Fills a purchase-request row from one entry. It runs on every bind, so each view whose
     * visibility depends on the entry is set in both branches, and a recycled holder never keeps
     * the previous entry's state.
     */
    private void bindBuys(MyViewHolder myHolder,FirstGoodsBean.DataBean dataBean){
        myHolder.buy_name.setText(dataBean.getTitle());
        myHolder.buy_no.setText("编号:" + dataBean.getTotalNo());
        try {
            // Spec values are joined with a space after each one. For example, values A and B give
            // "A B ". If the list throws while being read, the error is printed and the rest of
            // the row is still bound.
            StringBuffer cu = new StringBuffer();
            if (dataBean.getGoodsSpecBeanList() != null && dataBean.getGoodsSpecBeanList().size() > 0) {
                for (int i = 0; i < dataBean.getGoodsSpecBeanList().size(); i++) {
                    cu.append(dataBean.getGoodsSpecBeanList().get(i).getValue() + " ");
                }
                myHolder.buy_cul_type1.setText(cu);
                myHolder.buy_cul_type1.setVisibility(View.VISIBLE);
            } else {
                myHolder.buy_cul_type1.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The deposit is shown only when it is non-null, non-empty and not "0".
        if(dataBean.getDeposit() != null && !"".equals(dataBean.getDeposit()) && !"0".equals(dataBean.getDeposit())){
            myHolder.buy_cul_type3.setVisibility(View.VISIBLE);
            myHolder.buy_cul_type3.setText(dataBean.getDeposit());
        }else{
            myHolder.buy_cul_type3.setVisibility(View.GONE);
        }
        // For example, price 12 and unit kg give "￥12/kg". A null price or unit is printed as the
        // text null by string concatenation.
        myHolder.buy_price.setText("￥" + dataBean.getPrice() + "/" + dataBean.getUnit());
        myHolder.buy_price_type.setText(dataBean.getBargain());
        myHolder.buy_cul_cash.setText("交易人数"+dataBean.getOrderNumber()+"人");
        myHolder.buy_cul_num.setText("总需"+dataBean.getStock()+dataBean.getUnit());
        myHolder.buy_cul_num_on.setText("已成交"+dataBean.getTrandVolume()+dataBean.getUnit());
        // A null or empty start time falls back to the fixed text 随时.
        if (dataBean.getStartTime() != null && !"".equals(dataBean.getStartTime())) {
            myHolder.buy_cash_data.setText(dataBean.getStartTime());
        } else {
            myHolder.buy_cash_data.setText("随时");
        }
        // The supplier is shown only when isHide is exactly "0"; null or any other value hides it.
        // The text is set either way.
        if ("0".equals(dataBean.getIsHide())) {
            myHolder.buy_cash_username.setVisibility(View.VISIBLE);
        } else {
            myHolder.buy_cash_username.setVisibility(View.GONE);
        }
        myHolder.buy_cash_username.setText("供应商:" + dataBean.getStoreName());
        // Each authentication badge is inflated as a small label, given white text and a
        // background from MyUtils.getShape built from the badge's own color. It is then drawn into
        // a Drawable and appended as an ImageSpan, so all badges sit inline in one TextView. If
        // anything throws, the error is printed and buy_ac1 keeps whatever it showed before.
        if (dataBean.getAuthens() != null && dataBean.getAuthens().size() > 0) {
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (int i = 0; i < dataBean.getAuthens().size(); i++) {

                    // The label is inflated without a parent because it is only rendered into a
                    // drawable and never attached to the layout.
                    View v = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView tv = v.findViewById(R.id.sp_tv);
                    tv.setText(dataBean.getAuthens().get(i).getName());
                    tv.setTextSize(12);
                    tv.setBackground(MyUtils.getShape(3,dataBean.getAuthens().get(i).getColor(),dataBean.getAuthens().get(i).getColor()));
                    tv.setTextColor(Color.parseColor("#FFFFFF"));

                    Drawable d = MyUtils.convertViewToDrawable(context, v);//把该View转换为Drawable
                    // The bounds must be set explicitly, or the ImageSpan would draw a zero-sized
                    // image.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getMinimumHeight());
                    ImageSpan span = new ImageSpan(d);
                    builder.append(MyUtils.appSpan("", span));

                }
                myHolder.buy_ac1.setText(builder);
                myHolder.buy_ac1.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            myHolder.buy_ac1.setVisibility(View.GONE);
        }
        // Rapid repeat clicks are filtered by ClickUtils.isFastDoubleClick. Type "2" opens
        // GoodsDetailActivity, and every other type, null included, opens TradeActivity. Both
        // receive id and type as strings, where "" + null becomes "null". FLAG_ACTIVITY_NEW_TASK
        // lets the start succeed when context is not an Activity.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastDoubleClick(view)) {
                    if ("2".equals(dataBean.getType())) {
                        Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                        intent.putExtra("id", "" + dataBean.getTotalId());
                        intent.putExtra("type", "" + dataBean.getType());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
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
     * Fills an image cell from one entry and attaches the same detail-or-trade click handling as
     * bindBuys. Like bindBuys, it sets every varying view on each bind so recycled holders show
     * only the current entry.
     */
    private void bindCells(MyViewHolder myHolder,FirstGoodsBean.DataBean cellBean,int position){
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastDoubleClick(view)) {
                    if ("2".equals(cellBean.getType())) {
                        Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                        intent.putExtra("id", "" + cellBean.getTotalId());
                        intent.putExtra("type", "" + cellBean.getType());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                        intent.putExtra("id", "" + cellBean.getTotalId());
                        intent.putExtra("type", "" + cellBean.getType());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // The image is first reset to the plain tile and the video flag cleared (this also cancels
        // a load still running for the holder's previous item), so a recycled holder does not keep
        // the previous item's picture.
        myHolder.cell_img.setType(1);
        GlideUtils.loadRound2(context, null, myHolder.cell_img);
        if (cellBean.getAttachmentBeans() != null && cellBean.getAttachmentBeans().size() > 0) {
            try{
                // The small thumbnail path is preferred, and the full file path is used when the
                // thumbnail is null or empty. If both are null, toLowerCase throws below, the
                // error is printed, and the image stays at the reset tile.
                String path = cellBean.getAttachmentBeans().get(0).getMinfilePath();
                if(path == null || "".equals(path)){
                    path = cellBean.getAttachmentBeans().get(0).getFilePath();
                }
                // Paths ending in .mp4 or .ts, in any case, mark the image as video (type 2);
                // everything else is a plain picture (type 1).
                if (path.toLowerCase().endsWith(".mp4")||path.toLowerCase().endsWith(".ts")) {
                    myHolder.cell_img.setType(2);
                } else {
                    myHolder.cell_img.setType(1);
                }
                GlideUtils.loadRound2(context,path, myHolder.cell_img);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        myHolder.cell_name.setText(cellBean.getTitle());
        // The cell layout also contains buy_no and cell_cul_type1, which are hidden on every cell.
        myHolder.buy_no.setVisibility(View.GONE);
        myHolder.cell_cul_type1.setVisibility(View.GONE);
        if(cellBean.getDeposit() != null && !"".equals(cellBean.getDeposit()) && !"0".equals(cellBean.getDeposit())){
            myHolder.cell_cul_cash.setVisibility(View.VISIBLE);
            myHolder.cell_cul_cash.setText(cellBean.getDeposit());
        }else{
            myHolder.cell_cul_cash.setVisibility(View.GONE);
        }
        // Unlike the purchase row, the cell price carries no unit.
        myHolder.cell_price.setText("￥" + cellBean.getPrice());
        // Appending "" turns the bargain value into a string, so null is shown as the text null.
        myHolder.cell_price_type.setText(cellBean.getBargain() +"");
        myHolder.cell_cash_user.setText(cellBean.getOrderNumber()+"人");
        myHolder.cell_cash_num.setText(cellBean.getTrandVolume()+cellBean.getUnit());
        if (cellBean.getStartTime() != null && !"".equals(cellBean.getStartTime())) {
            myHolder.cell_cash_data.setText(cellBean.getStartTime());
        } else {
            myHolder.cell_cash_data.setText("随时");
        }
        // The default label is set first and then replaced for type "1". Without the reset, a
        // recycled holder would keep the other entry's label.
        myHolder.cell_cash_data2.setText("开始供货");
        if("1".equals(cellBean.getType())){
            myHolder.cell_cash_data2.setText("发车时间");
        }
        if (cellBean.getAuthens() != null && cellBean.getAuthens().size() > 0) {
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (int i = 0; i < cellBean.getAuthens().size(); i++) {

                    View v = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView tv = v.findViewById(R.id.sp_tv);
                    tv.setText(cellBean.getAuthens().get(i).getName());
                    tv.setTextSize(12);
                    tv.setBackground(MyUtils.getShape(3,cellBean.getAuthens().get(i).getColor(),cellBean.getAuthens().get(i).getColor()));
                    tv.setTextColor(Color.parseColor("#FFFFFF"));

                    Drawable d = MyUtils.convertViewToDrawable(context, v);//把该View转换为Drawable
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getMinimumHeight());
                    ImageSpan span = new ImageSpan(d);
                    builder.append(MyUtils.appSpan("", span));

                }
                myHolder.cell_ac1.setText(builder);
                myHolder.cell_ac1.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            myHolder.cell_ac1.setVisibility(View.GONE);
        }
        // Tags become inline badges in the same way as the authentication badges, but with smaller
        // 10 sp text and one fixed orange color for every tag.
        if (cellBean.getTag() != null && cellBean.getTag().size() > 0) {
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (int i = 0; i < cellBean.getTag().size(); i++) {

                    View v = LayoutInflater.from(context).inflate(R.layout.view_sp_tags, null);
                    TextView tv = v.findViewById(R.id.sp_tv);
                    tv.setText(cellBean.getTag().get(i));
                    tv.setTextSize(10);
                    tv.setBackground(MyUtils.getShape(18,"#F9944B","#F9944B"));
                    tv.setTextColor(Color.parseColor("#FFFFFF"));

                    Drawable d = MyUtils.convertViewToDrawable(context, v);//把该View转换为Drawable
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getMinimumHeight());
                    ImageSpan span = new ImageSpan(d);
                    builder.append(MyUtils.appSpan("", span));

                }
                myHolder.tags.setText(builder);
                myHolder.tags.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            myHolder.tags.setVisibility(View.GONE);
        }
        // Province, city, area and address are concatenated with no separators, and null parts are
        // skipped. For example, if all four are null, the label is empty.
        StringBuffer add = new StringBuffer();
        add.append((cellBean.getProvince() == null ? "" : cellBean.getProvince())
                 + (cellBean.getCity() == null ? "" : cellBean.getCity())
                 + (cellBean.getArea() == null ? "" : cellBean.getArea())
                 + (cellBean.getAddress() == null ? "" : cellBean.getAddress()));
        myHolder.from_add.setText(add);
        // Sales volume is hidden when it is null, empty or "0". Otherwise a value of 5 shows as
        // 成交5单.
        if(TextUtils.isEmpty(cellBean.getSalesVolume()) || "0".equals(cellBean.getSalesVolume())){
            myHolder.salesVolume.setVisibility(View.GONE);
        }else{
            myHolder.salesVolume.setVisibility(View.VISIBLE);
            myHolder.salesVolume.setText("成交"+cellBean.getSalesVolume()+"单");
        }
    }

    /**
     * Looks up only the views of its own layout type, so fields of the other types stay null.
     * Binding code must touch only the fields that match the row's type. buy_no is looked up for
     * cells too so that bindCells can hide it.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        View convertView;
        private TextView nomsg_tv;

        private TextView buy_no;
        private TextView buy_look;
        private TextView buy_name;
        private TextView buy_type;
        private TextView buy_cul_type1;
        private TextView buy_cul_type2;
        private TextView buy_cul_type3;
        private TextView buy_price;
        private TextView buy_price_type;
        private TextView buy_cul_cash;
        private TextView buy_cul_num;
        private TextView buy_cul_num_on;
        private TextView buy_cash_data;
        private TextView buy_cash_username;
        private TextView buy_ac1;

        //cell
        private RelativeLayout base_lay;
        RoundImageViewPlay cell_img;
        private LinearLayout cell_lay;//头部布局
        private LinearLayout cell_plan_lay;//生长计划布局
        private TextView cell_name;
        private TextView cell_cul_type1;
        private TextView cell_cul_cash;
        private TextView cell_price;
        private TextView cell_price_type;
        private TextView cell_cash_user;
        private TextView cell_cash_num;
        private TextView cell_cash_data;
        private TextView cell_cash_data2;
        private TextView cell_ac1;
        private TextView from_add;//供货地址
        private TextView tags;//标签
        View line;//占位底线
        private TextView salesVolume;//成交量


        public MyViewHolder(View view,int viewType) {
            super(view);
            convertView = view;
            if(viewType == -10){
                nomsg_tv = view.findViewById(R.id.nomsg_tv);
            }
            if(viewType == 1){
                buy_no = view.findViewById(R.id.buy_no);
                buy_look = view.findViewById(R.id.buy_look);
                buy_name = view.findViewById(R.id.buy_name);
                buy_type = view.findViewById(R.id.buy_type);
                buy_cul_type1 = view.findViewById(R.id.buy_cul_type1);
                buy_cul_type2 = view.findViewById(R.id.buy_cul_type2);
                buy_cul_type3 = view.findViewById(R.id.buy_cul_type3);
                buy_price = view.findViewById(R.id.buy_price);
                buy_price_type = view.findViewById(R.id.buy_price_type);
                buy_cul_cash = view.findViewById(R.id.buy_cul_cash);
                buy_cul_num = view.findViewById(R.id.buy_cul_num);
                buy_cul_num_on = view.findViewById(R.id.buy_cul_num_on);
                buy_cash_data = view.findViewById(R.id.buy_cash_data);
                buy_cash_username = view.findViewById(R.id.buy_cash_username);
                buy_ac1 = view.findViewById(R.id.buy_ac1);
            }
            if (viewType == 2){
                base_lay = view.findViewById(R.id.base_lay);
                buy_no = view.findViewById(R.id.buy_no);
                cell_img = view.findViewById(R.id.cell_img);
                cell_lay = view.findViewById(R.id.cell_lay);
                cell_plan_lay = view.findViewById(R.id.cell_plan_lay);
                cell_name = view.findViewById(R.id.cell_name);
                cell_cul_type1 = view.findViewById(R.id.cell_cul_type1);
                cell_cul_cash = view.findViewById(R.id.cell_cul_cash);
                cell_price = view.findViewById(R.id.cell_price);
                cell_price_type = view.findViewById(R.id.cell_price_type);
                cell_cash_user = view.findViewById(R.id.cell_cash_user);
                cell_cash_num = view.findViewById(R.id.cell_cash_num);
                cell_cash_data = view.findViewById(R.id.cell_cash_data);
                cell_cash_data2 = view.findViewById(R.id.cell_cash_data2);
                cell_ac1 = view.findViewById(R.id.cell_ac1);
                from_add = view.findViewById(R.id.from_add);
                tags = view.findViewById(R.id.tags);
                line = view.findViewById(R.id.line);
                salesVolume = view.findViewById(R.id.salesVolume);
            }

        }

    }


    /**
     * Ids equal positions, so a row's id follows its position rather than its entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the clicked view, its position, and the entry's totalId and type.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String id,String type);
    }

}
