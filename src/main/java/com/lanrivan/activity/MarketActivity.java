/*
 * Shows a market screen with a scrolling barrage of entries from one endpoint, and a vertical list
 * of quotes with a bottom summary of quoter icons from a second endpoint that can be filtered by
 * region. onCreate builds the views, opens one loading dialog and calls getData(0) for the barrage
 * and getData(1) for the quote list. Each callback closes the dialog if it is still showing.
 * Picking a region stores its parts in address and reruns getData(1), which adds those parts to
 * the query. The barrage animation is resumed, paused and destroyed along with the activity.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.BarrageListBean;
import com.lanrivan.bean.MarketBarrageBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.BarrageView;
import com.lanrivan.view.LineBreakLayoutImg;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MarketActivity extends BaseActivity {

    private final String TAG = "MarketActivity";

    private TextView data;
    private BarrageView barrageView;
    private MyAdapter myAdapter;
    private LinearLayout bottom_lay;
    /**
     * Reused buffer of icon values handed to tag_lay; setBottomView clears and refills it on every
     * call.
     */
    List<String> lable = new ArrayList<>();
    private TextView total;
    private TextView address_lay;
    /**
     * Null until a region is picked; then holds the picker result split on '-', read by getData(1)
     * as province, city and area in that order.
     */
    private String[] address;

    private LineBreakLayoutImg tag_lay;
    private List<String> selectedLables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(MarketActivity.this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_market);
        baseView = findViewById(R.id.baseView);
        initView();
        // One dialog covers both requests; whichever callback runs first dismisses it, and the
        // other skips dismissal because Dialoging() then reports no dialog.
        MyUtils.ShowDialog(MarketActivity.this, "努力加载中...");
        getData(0);
        getData(1);//商品
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(view->
        {
            if (isCanClick(view))
            {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.market));
        data = (TextView) findViewById(R.id.data);
        data.setText(MyUtils.getDateForYMD(MarketActivity.this));
        barrageView = (BarrageView) findViewById(R.id.barrageview);
        // Sizes the barrage to full screen width at a 5:3 ratio, e.g. a 1080 px wide screen gives
        // 1080*3/5 = 648 px high; the cast assumes the parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barrageView.getLayoutParams();
        layoutParams.width = MyUtils.getScreenWidth(this);
        layoutParams.height = MyUtils.getScreenWidth(this) * 3 / 5;
        barrageView.setLayoutParams(layoutParams);
        RecyclerView gridView = (RecyclerView) findViewById(R.id.bill_list);
        RecyclerView addList = (RecyclerView) findViewById(R.id.addlist);
        // The horizontal list is hidden and only gets the fixed strings below; it takes no part in
        // the request flow.
        addList.setVisibility(View.GONE);
        gridView.setLayoutManager(new LinearLayoutManager(MarketActivity.this));
        // Starts with null data so getItemCount returns 0 until getData(1) calls setNewData.
        myAdapter = new MyAdapter(MarketActivity.this, null);
        gridView.setAdapter(myAdapter);
        List<String> ss = new ArrayList<>();
        ss.add("湖北省武汉市武昌区");
        ss.add("湖北省荆州市监利县");
        ss.add("湖北省荆潜江市");
        ss.add("湖北省荆潜江市");
        ss.add("湖北省荆潜江市");
        ss.add("湖北省荆潜江市");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MarketActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        addList.setLayoutManager(linearLayoutManager);
        addList.setAdapter(new ListAdapter(MarketActivity.this, ss));
        addList.setHasFixedSize(true);
        addList.setNestedScrollingEnabled(false);
        //初始化底部
        initBottomView();
        address_lay = (TextView) findViewById(R.id.address_lay);
        address_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked text is split on '-', so a three-level pick yields three parts, e.g.
                // "A-B-C" gives {A, B, C}.
                MyUtils.initProvince(MarketActivity.this, 3, new MyUtils.PickerListener() {
                    @Override
                    public void pickerResult(String result) {
                        address_lay.setText(result);
                        address = result.split("-");
                        // A new region only reloads the quote list (type 1); the barrage keeps its
                        // current data.
                        MyUtils.ShowDialog(MarketActivity.this, "努力加载中...");
                        getData(1);
                    }
                });
            }
        });
    }
    /*
        初始化底部
    */
    private void initBottomView() {
        tag_lay = (LineBreakLayoutImg) findViewById(R.id.tag_lay);
        tag_lay.setCanChecked(false);
        total = (TextView) findViewById(R.id.total);
        bottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
    }
    /*
    更新底部信息
    * */
    private void setBottomView(List<BarrageListBean.DataBean.ListBean> lists) {
        // A null list resets the summary to zero quotes and no icons; an empty list also shows
        // zero, through the else branch.
        if (lists == null) {
            lable.clear();
            tag_lay.setLables(lable, false);
            total.setText("共0人报价");
        } else {
            lable.clear();
            // The total counts every entry, but icons are copied only for indexes 0 to 5, so a
            // 10-entry list yields 6 icon values before setMaxSize(5) is applied.
            total.setText("共" + lists.size() + "人报价");
            for (int i = 0; i < lists.size(); i++) {
                if (i <= 5) {
                    lable.add(lists.get(i).getIcos());
                }
            }
            tag_lay.setMaxSize(5);
            tag_lay.setLables(lable, false);
        }
    }
    /*
    初始化弹幕
     */
    private void initBarrage(List<MarketBarrageBean.DataBean> list) {
        // Sets three display lines and the data first, then starts the animation and attaches the
        // click handler.
        barrageView.setDisplayLines(3);
        barrageView.setData(list);
        barrageView.start();//开始弹幕动画
        barrageView.setOnClickListener(new BarrageView.OnClickListener() {
            @Override
            public void onItemClick(MarketBarrageBean.DataBean data) {
                // typeStatus "2" opens GoodsDetailActivity; any other value, including null, opens
                // TradeActivity. Both pass id and type as strings, so a null id arrives as "null".
                if ("2".equals(data.getTypeStatus())) {
                    Intent intent = new Intent(MarketActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("id", data.getTotalId() + "");
                    intent.putExtra("type", data.getTypeStatus() + "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MarketActivity.this, TradeActivity.class);
                    intent.putExtra("id", data.getTotalId() + "");
                    intent.putExtra("type", data.getTypeStatus() + "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * type 0 fetches the barrage endpoint with no parameters; type 1 fetches page 1 with 50 quotes
     * plus any chosen region. The response is parsed once as Result to read its code, then again
     * as the bean for that type.
     */
    private void getData(final int type) {
        StringBuffer sb = new StringBuffer();
        if (type == 1) {
            // Each present part is URL-encoded as UTF-8 after its key, e.g. parts {A, B} give
            // "&province=A&city=B". A null part or an encoding failure leaves its key with an
            // empty value.
            if (address != null && address.length > 0) {
                sb.append("&province=");
                try {
                    if (address[0] != null) {
                        sb.append(URLEncoder.encode(address[0], "utf-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (address.length > 1) {
                    sb.append("&city=");
                    try {
                        if (address[1] != null) {
                            sb.append(URLEncoder.encode(address[1], "utf-8"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (address.length > 2) {
                    sb.append("&area=");
                    try {
                        if (address[2] != null) {
                            sb.append(URLEncoder.encode(address[2], "utf-8"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String url = HTTP_URL.MARKET_BARRAGE;
        if (type == 1) {
            // The region fragment is appended after the getMarketList URL and starts with '&', so
            // it adds to that URL's existing query.
            url = HTTP_URL.getMarketList(1, 50) + sb;
        }
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result mResult = gson.fromJson(result, Result.class);
                    if ("000000".equals(mResult.getCode())) {
                        if (type == 1) {
                            BarrageListBean barrageListBean = gson.fromJson(result, BarrageListBean.class);
                            // A null data object leaves the previous list and summary on screen;
                            // an empty list clears both.
                            if (barrageListBean.getData() != null) {
                                myAdapter.setNewData(barrageListBean.getData().getList());
                                setBottomView(barrageListBean.getData().getList());
                            }
                        } else {
                            MarketBarrageBean marketBarrageBean = gson.fromJson(result, MarketBarrageBean.class);
                            // The barrage is started only when at least one entry arrives, so an
                            // empty reply leaves it idle.
                            if (marketBarrageBean.getData() != null && marketBarrageBean.getData().size() > 0) {
                                initBarrage(marketBarrageBean.getData());
                            }
                        }
                    } else if ("888888".equals(mResult.getCode())) {
                        MyApp.getInstance().loginOut();
                        showToast("登录失效，请重新登录");
                    } else {
                        showToast("" + mResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }
            @Override
            public void onfailed(String result) {
                // A failed request only logs and closes the dialog; the list keeps whatever it
                // showed before.
                Log.d(TAG, "error: " + result);
                if (MyUtils.Dialoging()) {
                    MyUtils.dissDialog();
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPause, and the barrage follows the same visible
        // lifecycle.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        barrageView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        barrageView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the barrage release its animation resources when the screen is destroyed.
        barrageView.onDestroy();
    }
    /**
     * Quote rows; keeps the list by reference and replaces it wholesale in setNewData, which
     * redraws every row.
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<BarrageListBean.DataBean.ListBean> mListData;
        private int width;
        private int height;
        public MyAdapter(Context mContext, List<BarrageListBean.DataBean.ListBean> mListData) {
            this.mContext = mContext;
            this.mListData = mListData;
        }
        public void setNewData(List<BarrageListBean.DataBean.ListBean> mListData) {
            this.mListData = mListData;
            notifyDataSetChanged();
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_market, viewGroup, false), i);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
            final MyViewHolder s = (MyViewHolder) viewHolder;
            // With no data nothing is bound; getItemCount is 0 then, so this branch is only
            // reached defensively.
            if (mListData == null || mListData.size() <= 0) {
            } else {
                BarrageListBean.DataBean.ListBean item = mListData.get(i);
                if (item == null) {
                    return;
                }
                s.type.setText(item.getClass3());
                s.spec.setText(item.getGoodsSpec());
                // A null type shows a default label in place of the server value.
                s.stype.setText("" + (item.getType() == null ? "实时行情" : item.getType()));
                // Stock and unit are joined with no separator between them.
                s.num.setText(item.getStock() + item.getUnit());
                s.price.setText("￥" + item.getPrice());
                s.itemView.setOnClickListener(view->
                {
                if(ClickUtils.isFastDoubleClick(s.itemView)){
                    return;
                }
                });
            }
        }
        @Override
        public int getItemCount() {
            if (mListData == null || mListData.size() <= 0) {
                return 0;
            } else {
                return mListData.size();
            }
        }
        private static class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView type;
            private TextView spec;
            private TextView stype;
            private TextView num;
            private TextView price;
            public MyViewHolder(View view, int i) {
                super(view);
                type = (TextView) view.findViewById(R.id.type);
                spec = (TextView) view.findViewById(R.id.spec);
                stype = (TextView) view.findViewById(R.id.stype);
                num = (TextView) view.findViewById(R.id.num);
                price = (TextView) view.findViewById(R.id.price);
            }
        }
    }
    /*
        写数据
    */
    private class ListAdapter extends RecyclerView.Adapter {
        Context context;
        List<String> addList;
        public ListAdapter(Context context, List<String> addList) {
            this.context = context;
            this.addList = addList;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lable, parent, false), viewType);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ListAdapter.MyViewHolder s = (ListAdapter.MyViewHolder) holder;
            if (addList == null || addList.size() <= 0) {
            } else {
                s.tv.setText(addList.get(position));
            }
        }
        @Override
        public int getItemCount() {
            // Row count follows the list passed in the constructor; that list is never replaced.
            return addList.size();
        }
        private class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv;
            public MyViewHolder(View itemView, int type) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tv);
            }
        }
    }
}
