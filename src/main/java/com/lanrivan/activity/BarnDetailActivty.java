/*
 * Shows the sell listings for one goods entry passed in the launching intent under "data", with up
 * to four weight-range filter buttons above a list. onCreate fills the header from that entry and
 * requests the list with empty weight bounds, and each filter tap repeats the request with that
 * filter's min and max. getData parses the reply with Gson and hands the rows to the shared
 * MyAdapter, which shows a single placeholder row when the list is null or empty. onActivityResult
 * repeats the unfiltered request when RESULT_OK arrives for request code Contants.RESULT_LOGIN.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BarnBannerListBean;
import com.lanrivan.bean.BarnDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ChatUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class BarnDetailActivty extends BaseActivity {
    private static final String TAG=BarnDetailActivty.class.getSimpleName();
    /**
     * Sent as the page number with every request; nothing in this class changes it from 1.
     */
    private int pageNum=1;
    private int pageSize;
    private MyAdapter myAdapter;
    /**
     * Kept after onCreate so onActivityResult can rebuild the same unfiltered request.
     */
    private BarnBannerListBean.DataBean data;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_barn_detail);
        baseView=findViewById(R.id.baseView);
        // May be null when the extra is absent; initView tolerates null and the first request is
        // then skipped.
        data = getIntent().getParcelableExtra("data");
        initView(data);
        if(data!=null){
            // Both weight bounds go out as empty strings, unlike a filter tap, which sends that
            // filter's min and max.
            getData(data.getGoodsInfos().getDetailTypeId(),data.getGoodsInfos().getNcCode(),data.getGoodsInfos().getGoodsTypeCode(),data.getGoodsInfos().getGoodsNameCode(),"","");
        }
    }

    private void initView(final BarnBannerListBean.DataBean bean) {
        findViewById(R.id.back).setOnClickListener((v) -> {
                    if (isCanClick(v)) {
                        finish();
                    }
                }
        );
        TextView title=findViewById(R.id.title);
        title.setText(getResources().getString(R.string.bran));
        final TextView barn_name=findViewById(R.id.barn_name);
        final TextView name=findViewById(R.id.name);
        final TextView type=findViewById(R.id.type);
        TextView choice1=findViewById(R.id.choice1);
        TextView choice2 = findViewById(R.id.choice2);
        TextView choice3 = findViewById(R.id.choice3);
        TextView choice4 = findViewById(R.id.choice4);
        List<TextView> textViews=new ArrayList<>();
        textViews.add(choice1);
        textViews.add(choice2);
        textViews.add(choice3);
        textViews.add(choice4);
        // Header text and filter buttons are filled only when goods info exists and has a filter
        // list; otherwise all four buttons keep their layout text and get no click listener.
        if(bean!=null&&bean.getGoodsInfos()!=null){

            if(bean.getGoodsInfos().getFilters()!=null){
                barn_name.setText(bean.getAttentionBean().getNcName());
                name.setText(bean.getGoodsInfos().getGoodsName());
                type.setText(bean.getGoodsInfos().getNeedTypeName()+"  "+bean.getGoodsInfos().getStock()+bean.getGoodsInfos().getUnit());
                // Caps binding at the four buttons: six filters bind choice1 to choice4 and ignore
                // the last two, while two filters leave choice3 and choice4 without a listener.
                int count = bean.getGoodsInfos().getFilters().size();
                if(bean.getGoodsInfos().getFilters().size()>textViews.size()){
                    count=textViews.size();
                }
                for (int i = 0; i < count; i++) {
                    // Copied into a final local so each lambda keeps its own button position.
                    final int index = i;
                    final BarnBannerListBean.DataBean.GoodsInfosBean.FiltersBean filtersBean = bean.getGoodsInfos().getFilters().get(i);
                    textViews.get(index).setText(filtersBean.getText());
                    textViews.get(index).setOnClickListener(view -> {
                        if(ClickUtils.isFastDoubleClick(view)){
                            return;
                        }
                        if(bean!=null){
                            // The request is sent first and the highlight moves at once; the list
                            // itself changes only when the asynchronous reply arrives.
                            getData(bean.getGoodsInfos().getDetailTypeId(),bean.getGoodsInfos().getNcCode(),bean.getGoodsInfos().getGoodsTypeCode(),bean.getGoodsInfos().getGoodsNameCode(), filtersBean.getMin()+"",filtersBean.getMax()+"");
                            selectColor(textViews,index);
                        }
                    });
                }
            }
        }
        RecyclerView bill_list=findViewById(R.id.bill_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        bill_list.setLayoutManager(layoutManager);
        // Starts with a null list, so the placeholder row shows until the first reply is handled.
        myAdapter=new MyAdapter(this,null);
        bill_list.setAdapter(myAdapter);
    }

    /**
     * Clears the selected state on every button, including ones without a filter, then sets it on
     * one, so exactly one button looks selected afterwards.
     */
    private void selectColor(List<TextView> textViews,int index) {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setSelected(false);
        }
        textViews.get(index).setSelected(true);
    }

    private void getData(String detailTypeId,String ncCode,String goodsTypeCode, String goodsNameCode,String startWeight, String endWeight) {
        // Values are joined by string concatenation, so a null argument appears in the query as
        // the text null.
        String url = "http://api.barn-trade.example/goods/barn/barn-sell-detail?pageNum=" + pageNum + "&pageSize=" + pageSize + "&ncCode=" + ncCode+"&goodsNameCode="+goodsNameCode+"&goodsTypeCode="+goodsTypeCode+"&detailTypeId="+detailTypeId + "&startWeight="+startWeight+"&endWeight="+endWeight;
        HttpUtils.getHttpRequest(new RequestParams(url),
                new HttpCallback() {
                    @Override
                    public void onSucc(String result) {
                        Log.d(TAG,"result: "+result);
                        Gson gson = new Gson();
                        try {
                            // The reply is parsed once as the generic Result to read code and
                            // message, and parsed again as BarnDetailBean only in the first
                            // branch.
                            Result r = gson.fromJson(result, Result.class);
                            // A code of 000000 loads the list; 888888 logs the user out and opens
                            // the login screen; any other code shows the server's message.
                            if ("000000".equals(r.getCode())) {
                                BarnDetailBean data = gson.fromJson(result, BarnDetailBean.class);
                                // An empty or null list clears the adapter, so the "no data" row
                                // replaces rows from the previous filter.
                                if(data.getData()!=null&&data.getData().getList()!=null&&data.getData().getList().size()>0){
                                    myAdapter.setNewData(data.getData().getList());
                                } else {
                                    myAdapter.setNewData(null);
                                }
                            } else if("888888".equals(r.getCode())){
                                // Clears the login state, sets RESULT_LOGIN as this screen's
                                // result for its caller, and opens LoginActivity with from set to
                                // result.
                                MyApp.getInstance().loginOut();
                                Intent intent = new Intent(BarnDetailActivty.this, LoginActivity.class);
                                intent.putExtra("from", "result");
                                BarnDetailActivty.this.setResult(Contants.RESULT_LOGIN);
                                BarnDetailActivty.this.startActivity(intent);
                            } else {
                                // The empty-string prefix makes a null message show as the text
                                // null rather than throwing.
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
    @Override   //params requestCode:请求码  resultCode:结果码  data:上一个页面返回的数据
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the initial unfiltered request; the highlighted filter button is not reset.
        if (resultCode == RESULT_OK&&requestCode==Contants.RESULT_LOGIN) {//登陆成功
            if(this.data!=null){
                getData(this.data.getGoodsInfos().getDetailTypeId(),this.data.getGoodsInfos().getNcCode(),this.data.getGoodsInfos().getGoodsTypeCode(),this.data.getGoodsInfos().getGoodsNameCode(),"","");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the calls in onPause for analytics page tracking and session timing.
        MobclickAgent.onPageStart("BarnDetailActivty"); //统计页面
        MobclickAgent.onResume(this);//统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BarnDetailActivty");
        MobclickAgent.onPause(this);
    }
    /**
     * For view type -1 the no-data layout is inflated and all four fields stay null;
     * onBindViewHolder returns before touching them for that type.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView barn_link;
        private TextView name;
        private TextView type;
        private TextView price;

        public MyViewHolder(View mView, int viewType) {
            super(mView);
            if(viewType!=-1){
                barn_link = mView.findViewById(R.id.barn_link);
                name = mView.findViewById(R.id.name);
                type = mView.findViewById(R.id.type);
                price=mView.findViewById(R.id.price);
            }
        }
    }
    /**
     * An inner class, so its listeners can call showToast, getCurrentUsernName and
     * BarnDetailActivty.this; activities are started through the weak reference.
     */
    class MyAdapter extends RecyclerView.Adapter{
        private  List<BarnDetailBean.DataBean.ListBean> mListData;
        WeakReference<BarnDetailActivty> reference;
        private int width;
        private int height;
        public  MyAdapter(BarnDetailActivty activty, List<BarnDetailBean.DataBean.ListBean> listData){
            this.mListData=listData;
            reference=new WeakReference<>(activty);
        }
        /**
         * Swaps the list reference and redraws every row; passing null switches the list to the
         * single placeholder row.
         */
        private void setNewData(List<BarnDetailBean.DataBean.ListBean> listData) {
            this.mListData = listData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            if(viewType==-1){
                return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_nodata, viewGroup, false), viewType);
            }else {
                return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_barn_detail, viewGroup, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            MyViewHolder holder=(MyViewHolder)viewHolder;
            // Placeholder rows and a cleared weak reference skip binding entirely.
            if(getItemViewType(i)==-1||reference.get()==null){
                return;
            }
            if(mListData==null||mListData.size()<=0){
                return;
            }
            final BarnDetailBean.DataBean.ListBean bean = mListData.get(i);
            holder.name.setText(bean.getStoreName());
            // For goods type "A", stock 20, unit "t" and need type "B" this shows "A  20t B"; a
            // null goods type or need type becomes an empty string.
            holder.type.setText((bean.getGoodsType()==null?"":bean.getGoodsType())+"  "+bean.getStock()+bean.getUnit()+" "+(bean.getNeedTypeName()!=null?bean.getNeedTypeName():""));
            holder.price.setText("￥"+bean.getPrice());


            // Listeners are set on every bind, replacing those left on a recycled holder, so each
            // captures the bean of the row now shown.
            holder.itemView.setOnClickListener(view -> {
                if(ClickUtils.isFastDoubleClick(view)){
                    return;
                }
                Intent intent = new Intent(reference.get().getApplicationContext(),TradeActivity.class);
                // Id and type are sent as strings built by concatenation.
                intent.putExtra("id",bean.getId()+"");
                intent.putExtra("type",bean.getType()+"");
                reference.get().startActivity(intent);
            });

            holder.barn_link.setOnClickListener(view -> {
                if(ClickUtils.isFastDoubleClick(view)){
                    return;
                }
                // Looks up the chat identity of the store's user; the callback decides whether a
                // chat opens.
                ChatUtils.getUserName(bean.getStoreUserId()+"", "", new ChatUtils.ChatCallBack() {
                    @Override
                    public void callBack(String userId, String ncName, String imgPath) {
                        // A null or empty user id, or one equal to the current user name, shows a
                        // toast instead of opening a chat.
                        if(userId==null||"".equals(userId)||userId.equals(getCurrentUsernName())){
                            showToast("不能跟自己聊天");
                        }else{
                            Intent intent = new Intent(reference.get().getApplicationContext(), ChatActivity.class);
                            intent.putExtra("name", ""+ncName);
                            intent.putExtra("ico", ""+imgPath);
                            intent.putExtra("userId", ""+userId);
                            // single chat
                            intent.putExtra("chatType", 1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            reference.get().startActivity(intent);
                        }
                    }
                    @Override
                    public void loginOut() {
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(reference.get().getApplicationContext(), LoginActivity.class);
                        intent.putExtra("from", "result");
                        BarnDetailActivty.this.setResult(Contants.RESULT_LOGIN);
                        reference.get().startActivity(intent);
                    }
                });

            });
        }

        @Override
        public int getItemCount() {
            // A null or empty list still reports one item, the placeholder row.
            return mListData!=null&&mListData.size()>0?mListData.size():1;
        }

        @Override
        public int getItemViewType(int position) {
            // Each data row's view type is its own position, so -1 is the only value that selects
            // the no-data layout and any other type inflates item_barn_detail.
            if(mListData!=null&&mListData.size()>0){
                return position;
            }else {
                return -1;
            }
        }
    }
}
