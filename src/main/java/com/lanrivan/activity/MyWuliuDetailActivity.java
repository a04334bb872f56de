/*
 * Shows the detail of one logistics order: the order id comes from the launching intent, one GET
 * request fetches it, and the reply fills a delivery-address text and a timeline list. getData
 * sends the request, and its callback parses the reply. On success it hands the data to
 * setViewData and the inner adapter. One reply code logs the user out and opens the login screen,
 * and any other non-success code shows its message as a toast. Returning from an activity with
 * request code 1090 or RESULT_LOGIN repeats the fetch, and onResume and onPause report page start
 * and end to the analytics agent under TAG.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.MyWuliuDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.PayUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.http.RequestParams;

/*
 *  我的物流单详情
 */
public class MyWuliuDetailActivity extends BaseActivity {

    /**
     * Used as the log tag and as the page name sent to the analytics agent.
     */
    private final static String TAG = "MyWuliuDetailActivity";

    private RecyclerView car_list;
    private MyAdapter myAdapter;
    private TextView getaddress;
    private PayUtils payUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(MyWuliuDetailActivity.this, this.getResources().getColor(R.color.theme_bg), 1);
        // The layout must be set before initView and getData, because both look up views by id and
        // the network callback writes into them.
        setContentView(R.layout.activity_my_wuliu_detail);
        baseView=findViewById(R.id.baseView);

        initView();
        payUtils=new PayUtils(this);
        // Called last so the list and address views already exist when the response arrives.
        getData();
    }


    private void initView(){
        // The screen closes only when the isCanClick check in BaseActivity allows the tap.
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view))
                MyWuliuDetailActivity.this.finish();
        });

        ((TextView)findViewById(R.id.title)).setText("物流详情");


        getaddress=findViewById(R.id.getaddress);


        car_list=findViewById(R.id.bill_list);
        car_list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with a null list, so the adapter shows one placeholder row until data arrives.
        myAdapter=new MyAdapter(MyWuliuDetailActivity.this,null);
        car_list.setAdapter(myAdapter);
        car_list.setHasFixedSize(true);
        // With nested scrolling off, the list does not run its own nested scroll against a
        // scrolling parent.
        car_list.setNestedScrollingEnabled(false);

    }


    private void setViewData(MyWuliuDetailBean.DataBeanXX data){


        // A null part becomes an empty string, so missing fields leave gaps instead of the text
        // "null". The result is a labelled first line of province, city, area and street with no
        // separators, then a second line of name, two spaces and phone.
        StringBuffer getaddressSB = new StringBuffer()
                .append("[收货地址] ")
                .append(data.getToProvince()==null?"":data.getToProvince())
                .append(data.getToCity()==null?"":data.getToCity())
                .append(data.getToArea()==null?"":data.getToArea())
                .append(data.getToAddress()==null?"":data.getToAddress())
                .append("\n")
                .append(data.getToUserName()==null?"":data.getToUserName())
                .append("  ")
                .append((data.getToPhone()==null?"":data.getToPhone()));



        getaddress.setText(getaddressSB);
        // Lets any link spans in the text respond to taps, and lets the view scroll its own text.
        getaddress.setMovementMethod(LinkMovementMethod.getInstance());


    }


    private void getData(){
        String id=getIntent().getStringExtra("id");
        // A missing extra becomes an empty string, so the request ends in "?id=" instead of
        // "?id=null".
        id=id==null?"":id;
        String urlStr=HTTP_URL.MY_WULIU_DETAIL+"?id="+id;
        RequestParams params=new RequestParams(urlStr);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson=new Gson();
                try{
                    // The reply is parsed twice: first into the generic Result to read its code,
                    // then into the full bean only on success.
                    Result resjson=gson.fromJson(result,Result.class);
                    if("000000".equals(resjson.getCode())){
                        MyWuliuDetailBean wuliuDetailBean=gson.fromJson(result,MyWuliuDetailBean.class);
                        if(wuliuDetailBean.getData()!=null){

                            setViewData(wuliuDetailBean.getData());
                            // The timeline list sits three levels down. If it is null or empty,
                            // the adapter falls back to its single "no data" row.
                            List<MyWuliuDetailBean.DataBeanXX.DataBeanX.DataBean> listBeans = wuliuDetailBean.getData().getData().getData();
                            myAdapter.setNewData(listBeans);

                            car_list.requestLayout();
                        }

                    }else if("888888".equals(resjson.getCode())){
                        MyApp.getInstance().loginOut();
                        Intent mIntent=new Intent(MyWuliuDetailActivity.this, LoginActivity.class);
                        mIntent.putExtra("from","result");
                        // Sets this activity's result before opening login, so whichever screen
                        // opened this one gets RESULT_LOGIN.
                        MyWuliuDetailActivity.this.setResult(Contants.RESULT_LOGIN);
                        MyWuliuDetailActivity.this.startActivity(mIntent);
                    }else {
                        Toast.makeText(getApplicationContext(), resjson.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Any parse or binding exception is printed and swallowed, so the screen keeps
                    // whatever it showed before.
                    e.printStackTrace();
                }
                // Runs on every success path, including after an error code or a caught exception.
                car_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+error);
                car_list.requestLayout();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1090 || requestCode == Contants.RESULT_LOGIN) {
            getData();
        }
    }

    /**
     * Renders the tracking entries as a timeline. It holds the activity only weakly, so binding
     * stops once the activity has been collected.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        private List<MyWuliuDetailBean.DataBeanXX.DataBeanX.DataBean> mListData;
        private WeakReference<MyWuliuDetailActivity> reference;

        public MyAdapter(MyWuliuDetailActivity context, List<MyWuliuDetailBean.DataBeanXX.DataBeanX.DataBean> listData) {
            this.mListData = listData;
            reference = new WeakReference<>(context);
        }

        public void setNewData(List<MyWuliuDetailBean.DataBeanXX.DataBeanX.DataBean> listData){
            this.mListData=listData;
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A view type of -1 means the list is null or empty, and a placeholder layout is used
            // instead of a timeline row.
            if(viewType==-1){
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            }else {
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_wuliu_detail, parent, false), viewType);
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            MyWuliuDetailActivity mContext = reference.get();
            if (mContext == null) {
                return;
            }

            // Rows with real data never have type -1, because getItemViewType returns the position
            // itself whenever the list is non-empty.
            if(getItemViewType(position)!=-1){
                if(mListData!=null && mListData.size()>0){
                    MyWuliuDetailBean.DataBeanXX.DataBeanX.DataBean dataBean=mListData.get(position);
                    if(dataBean!=null){



                        // Cuts off the first five and the last four characters. For a 19-character
                        // string this keeps characters 5 through 14.
                        myHolder.time.setText(dataBean.getFtime().substring(5,dataBean.getFtime().length()-4));

                        myHolder.status.setVisibility(View.VISIBLE);

                        // The keyword checks run in order, so an entry mentioning both delivery
                        // (派送) and signing (签收) is labelled as out for delivery.
                        if(dataBean.getContext().contains("派件") || dataBean.getContext().contains("派送")){
                            myHolder.status.setText("派送中");
                            myHolder.status_img.setImageResource(R.drawable.paisong_ing);
                        }else if(dataBean.getContext().contains("签收") || dataBean.getContext().contains("妥投")){
                            myHolder.status.setText("已签收");
                            myHolder.status_img.setImageResource(R.drawable.yiqianshou);
                        }else if(dataBean.getContext().contains("已揽收")){
                            myHolder.status.setText("已揽件");
                            myHolder.status_img.setImageResource(R.drawable.yunshu_ing);
                        }else {
                            myHolder.status.setText("运输中");
                            myHolder.status_img.setImageResource(R.drawable.yunshu_ing);

                            // Only the topmost plain transit entry keeps its label and icon. Later
                            // ones show a gray dot with the label hidden.
                            if(hasEarlierTransit(position)){
                                myHolder.status.setVisibility(View.GONE);
                                myHolder.status_img.setImageResource(R.drawable.gray_point);
                            }
                        }

                        // The first row, the newest entry shown, gets the tv_4a color, and every
                        // other row gets tvc75.
                        if(position==0){
                            myHolder.status.setTextColor(mContext.getResources().getColor(R.color.tv_4a));
                            myHolder.status_info.setTextColor(mContext.getResources().getColor(R.color.tv_4a));
                        }else {
                            myHolder.status.setTextColor(mContext.getResources().getColor(R.color.tvc75));
                            myHolder.status_info.setTextColor(mContext.getResources().getColor(R.color.tvc75));
                        }


                        myHolder.status_info.setText(dataBean.getContext());
                        myHolder.status_info.setMovementMethod(LinkMovementMethod.getInstance());


                        myHolder.itemView.setOnClickListener(v -> {
                            boolean fastClick = ClickUtils.isFastDoubleClick(v);
                            if (fastClick) {
                                return;
                            }

                        });

                    }
                }

            }else {
                // The placeholder is the only row when there is no data, so getItemCount returns 1
                // for it.
                myHolder.nomsg_tv.setText("暂无物流信息");
                myHolder.nomsg_tv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Scans rows 0 through position-1 and returns true at the first entry whose context has
         * none of the five status keywords, skipping null entries. Example: for rows [派送…, plain
         * A, plain B], row 1 scans row 0, finds a keyword and returns false, so it shows its
         * label. Row 2 reaches row 1, which has no keyword, and returns true.
         */
        private boolean hasEarlierTransit(int position) {
            for (int i = 0; i < position; i++) {
                MyWuliuDetailBean.DataBeanXX.DataBeanX.DataBean b = mListData.get(i);
                if (b == null || b.getContext() == null) {
                    continue;
                }
                String c = b.getContext();
                if (!(c.contains("派件") || c.contains("派送") || c.contains("签收") || c.contains("妥投") || c.contains("已揽收"))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getItemCount() {
            // Never returns zero: an empty or null list still yields one placeholder row.
            return (mListData != null && mListData.size() > 0) ? mListData.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every data row its own view type, so holders are reused
            // only for the same position.
            return (mListData != null && mListData.size() > 0) ? position : -1;
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView status_img;
            private TextView status_info,status,nomsg_tv,time;

            /**
             * Only the views that belong to the inflated layout are looked up. The fields for the
             * other layout stay null.
             */
            public MyViewHolder(View itemView, int viewType) {
                super(itemView);
                if(viewType!=-1){
                    status_info=itemView.findViewById(R.id.status_info);
                    time=itemView.findViewById(R.id.time);
                    status_img=itemView.findViewById(R.id.status_img);
                    status=itemView.findViewById(R.id.status);

                }else {
                    nomsg_tv=itemView.findViewById(R.id.nomsg_tv);
                }
            }

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each page start here is paired with the page end in onPause, under the same TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
