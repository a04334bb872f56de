/*
 * Shows one barn's name, joined address and phone from the "data" extra and lists its goods,
 * fetched by the barn's ncCode. The sell and buy buttons both send that same request and differ
 * only in which button appears selected. getData parses the reply with Gson and feeds MyAdapter,
 * which shows a single placeholder row when there is nothing to list. Each row's look button opens
 * BarnDetailActivty with that row's entry under "data". onActivityResult reloads the list when
 * RESULT_OK arrives for request code Contants.RESULT_LOGIN.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.http.RequestParams;

public class BarnGoodsActivity extends BaseActivity {
    private static final String TAG= BarnGoodsActivity.class.getSimpleName() ;
    private BarnBannerBean resultData;
    private BarnBannerBean.DataBean fromData;
    private MyAdapter myAdapter;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_barn_goods);
        baseView=findViewById(R.id.baseView);
        // An exception while reading the extra is printed and leaves fromData null, which skips
        // both the header and the first request.
        try {
            fromData = getIntent().getParcelableExtra("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        if(fromData !=null){
            //出售商品信息
            getData(fromData.getNcCode());
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
                    if (ClickUtils.isFastDoubleClick(v)) {
                        return;
                    }
                    finish();
                }
        );
        TextView title=findViewById(R.id.title);
        title.setText(getResources().getString(R.string.bran_detail));
        final TextView name = findViewById(R.id.name);
        final TextView attention=findViewById(R.id.attention);
        final TextView address=findViewById(R.id.address);
        final TextView phone = findViewById(R.id.phone);
        final TextView sell_btn = findViewById(R.id.sell_btn);
        final TextView buy_btn = findViewById(R.id.buy_btn);
        // Sell starts selected to match the request sent from onCreate.
        sell_btn.setSelected(true);
        sell_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fromData !=null){
                    //出售商品信息
                    getData(fromData.getNcCode());
                }
                sell_btn.setSelected(true);
                buy_btn.setSelected(false);
            }
        });
        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same ncCode request as the sell button; only the selected states differ.
                if(fromData !=null){
                    //出售商品信息
                    getData(fromData.getNcCode());
                }
                sell_btn.setSelected(false);
                buy_btn.setSelected(true);
            }
        });

        if(fromData !=null){
            //基本信息
            name.setText(fromData.getNcName());
            // The attention view is hidden whenever barn data is present.
            attention.setVisibility(View.GONE);
            // Parts are appended with no separator in the order province, city, area, address,
            // skipping null or empty ones: province "P", a null city, area "A" and address "No.1"
            // give "PANo.1".
            StringBuffer buffer = new StringBuffer();
            if(fromData.getProvince()!=null&&!"".equals(fromData.getProvince())){
                buffer.append(fromData.getProvince());
            }
            if(fromData.getCity()!=null&&!"".equals(fromData.getCity())){
                buffer.append(fromData.getCity());
            }
            if(fromData.getArea()!=null&&!"".equals(fromData.getArea())){
                buffer.append(fromData.getArea());
            }
            if(fromData.getAddress()!=null&&!"".equals(fromData.getAddress())){
                buffer.append(fromData.getAddress());
            }
            address.setText(buffer);
            phone.setText(fromData.getPrincipalmobile());

        }


        RecyclerView bill_list=findViewById(R.id.bill_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bill_list.setLayoutManager(layoutManager);
        // Starts with a null list, so the placeholder row shows until the first reply is handled.
        myAdapter=new MyAdapter(this,null);
        bill_list.setAdapter(myAdapter);
    }

    private void getData(String ncCode) {
        // ncCode is joined by concatenation, so a null value appears in the query as the text
        // null.
        String url="http://api.barn-trade.example/goods/barn/barn-sell-goods?ncCode="+ncCode;
        HttpUtils.getHttpRequest(new RequestParams(url),new HttpCallback() {
                @Override
                public void onSucc(String result) {
                    Log.d(TAG,"result: "+result);
                    Gson gson = new Gson();
                    try {
                        // Parsed first as the generic Result for code and message, then again as
                        // BarnBannerListBean only in the first branch.
                        Result r = gson.fromJson(result, Result.class);
                        // A code of 000000 loads the list; 888888 logs the user out and opens the
                        // login screen; any other code shows the server's message.
                        if ("000000".equals(r.getCode())) {
                            BarnBannerListBean data = gson.fromJson(result, BarnBannerListBean.class);
                            // An empty result clears the adapter, so the placeholder row replaces
                            // the previous rows.
                            if(data.getData()!=null&&data.getData().size()>0){
                                myAdapter.setNewData(data.getData());
                            } else {
                                myAdapter.setNewData(null);
                            }
                        } else if("888888".equals(r.getCode())){
                            // Clears the login state, sets RESULT_LOGIN as this screen's result
                            // for its caller, and opens LoginActivity with from set to result.
                            MyApp.getInstance().loginOut();
                            Intent intent = new Intent(BarnGoodsActivity.this, LoginActivity.class);
                            intent.putExtra("from", "result");
                            BarnGoodsActivity.this.setResult(Contants.RESULT_LOGIN);
                            BarnGoodsActivity.this.startActivity(intent);
                        } else {
                            showToast(""+r.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onfailed(String result) {
                    // A failed request is only logged; the list keeps its last content.
                    Log.d(TAG,"error: "+result);
                }
            });
    }
    @Override   //params requestCode:请求码  resultCode:结果码  intent:上一个页面返回的数据
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK&&requestCode==Contants.RESULT_LOGIN) {//登陆成功
            if(fromData!=null){
                getData(fromData.getNcCode());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the calls in onPause for analytics page tracking and session timing.
        MobclickAgent.onPageStart("BarnGoodsActivity"); //统计页面
        MobclickAgent.onResume(this);//统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BarnGoodsActivity");
        MobclickAgent.onPause(this);
    }
    private static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView type;
        private TextView num;
        private TextView barn_look;
        private LinearLayout item_barn_nase;

        /**
         * For view type -1 the no-data layout is inflated and all fields stay null;
         * onBindViewHolder returns before using them for that type.
         */
        public MyViewHolder(View mView, int viewType) {
            super(mView);
            if(viewType!=-1){
                item_barn_nase=mView.findViewById(R.id.item_barn_nase);
                barn_look = mView.findViewById(R.id.barn_look);
                name = mView.findViewById(R.id.name);
                type = mView.findViewById(R.id.type);
                num = mView.findViewById(R.id.num);

            }
        }
    }
    private  class MyAdapter extends RecyclerView.Adapter{
        private  List<BarnBannerListBean.DataBean> mListData;
        private WeakReference<BarnGoodsActivity> reference;
        private int width;
        private int height;
        public  MyAdapter(BarnGoodsActivity context, List<BarnBannerListBean.DataBean> listData){
            this.mListData=listData;
            reference=new WeakReference<>(context);
        }
        /**
         * Swaps the list reference and redraws every row; passing null switches the list to the
         * single placeholder row.
         */
        public void setNewData(List<BarnBannerListBean.DataBean> mListData) {
            this.mListData=mListData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            if(viewType==-1){
                return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_nodata, viewGroup, false), viewType);
            }else {
                return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_barn, viewGroup, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            MyViewHolder holder=(MyViewHolder)viewHolder;
            // A cleared weak reference, the placeholder type, an empty list and a null element
            // each end binding before any view is touched.
            if(reference.get()==null){
                return;
            }
            if(getItemViewType(i)==-1){
                return;
            }
            if(mListData==null||mListData.size()<=0){
                return;
            }
            final BarnBannerListBean.DataBean bean = mListData.get(i);
            if(bean==null){
                return;
            }
            // Tapping the row itself only runs the double-click check; navigation happens through
            // barn_look alone.
            holder.itemView.setOnClickListener(v -> {
                if(ClickUtils.isFastDoubleClick(v)){
                    return;
                }
            });
            holder.barn_look.setOnClickListener(view -> {
                if(ClickUtils.isFastDoubleClick(view)){
                    return;
                }
                //商品详情
                Intent intent = new Intent(reference.get().getApplicationContext(), BarnDetailActivty.class);
                // The entry travels as a Parcelable and is read back in BarnDetailActivty with
                // getParcelableExtra("data").
                intent.putExtra("data",bean);
                reference.get().startActivity(intent);
            });
            //商品名称
            holder.name.setText(""+bean.getGoodsInfos().getGoodsName());
            //商品类型
            holder.type.setText(""+bean.getGoodsInfos().getGoodsType());
            //商品数量
            holder.num.setText(bean.getGoodsInfos().getStock()+bean.getGoodsInfos().getUnit());
        }

        @Override
        public int getItemCount() {
            // A null or empty list still reports one item, the placeholder row.
            return mListData!=null&&mListData.size()>0?mListData.size():1;
        }

        @Override
        public int getItemViewType(int position) {
            // Each data row's view type is its own position, so -1 is the only value that selects
            // the no-data layout and any other type inflates item_barn.
            if(mListData!=null&&mListData.size()>0){
                return position;
            }else {
                return -1;
            }
        }
    }
}
