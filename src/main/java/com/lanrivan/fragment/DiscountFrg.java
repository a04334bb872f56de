/*
 * Shows one tab of coupons in a vertical RecyclerView, loads that tab's list from the server, and
 * lets the user claim a coupon or confirm using it. The tab type and title reach the fragment
 * either through the bundle that newInstance builds and onCreate reads, or directly through the
 * two-argument constructor. onCreateView builds the list and adapter, then onViewCreated starts
 * the first load. Each server reply is parsed once as a generic Result to check its code; a
 * successful list reply is stored in resultData, which the click handler indexes by adapter
 * position. The list reloads after a successful claim, after a successful login result, and
 * whenever tabClick is called.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.DiscountBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Event.EventUploadData;
import com.lanrivan.bean.Result;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 优惠券
 */
@SuppressLint("ValidFragment")
public class DiscountFrg extends BaseFragment {
    /**
     * Used both as the log tag and as the analytics page name in onResume and onPause.
     */
    private static final String TAG = DiscountFrg.class.getSimpleName();
    private ImageView nomsg;
    private RecyclerView intercat_list;
    private int type;//0:可领取 1:未使用 2:已使用 其他:已过期
    private String title;
    private MyAdapter myAdapter;
    private View view;
    /**
     * Last successfully parsed list reply. It is null until the first load succeeds, and item
     * clicks do nothing while it is null.
     */
    private DiscountBean resultData;

    /**
     * No-argument constructor; the tab settings for this path come from the bundle that onCreate
     * reads.
     */
    public DiscountFrg() { }

    @SuppressLint("ValidFragment")
    public static DiscountFrg newInstance(int type,String title) {
        // The type and title are stored as arguments, and onCreate copies them back into the
        // fields.
        DiscountFrg newObj = new DiscountFrg();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "DiscountFrg");
        bundle.putInt("type", type);
        bundle.putString("title",title);
        newObj.setArguments(bundle);
        return newObj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // When there is no bundle, as on the two-argument constructor path, the fields keep
        // whatever setMyArguments assigned.
        if(null != bundle) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
            Log.i(TAG, "onCreate-position: " + type);
        }
    }
    public DiscountFrg(int type,String title){
        // Assigns the fields directly and never calls setArguments, so onCreate finds no bundle
        // for this instance.
        setMyArguments(type,title);
    }
    public Fragment setMyArguments(int type,String title){
        this.type = type;
        this.title = title;
        return this;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView finds its child views through it.
        view = inflater.inflate(R.layout.frg_itercat, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here because initView has already created myAdapter, and getData's
        // callback writes into it.
        getData(type);
    }

    private void initView(){
        nomsg = (ImageView) view.findViewById(R.id.nomsg);
        intercat_list = (RecyclerView) view.findViewById(R.id.intercat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(layoutManager);
        //初始化适配器
        myAdapter = new MyAdapter(this, null,title,type);
        intercat_list.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes resultData's list, which is the same list passed to the adapter
                // through setNewData, so rows and entries line up.
                if(resultData != null && resultData.getData() != null){
                    DiscountBean.DataBean dataBean = resultData.getData().get(position);
                    if(dataBean != null){
                        // Only valid coupons react. A receive flag of "1" sends a claim request;
                        // otherwise a status of "0" opens a confirmation popup, and any other
                        // status does nothing.
                        if(dataBean.isVaild()){
                            if("1".equals(dataBean.getReceive())){
                                RecivedData(dataBean.getActiveCode());
                            } else if("0".equals(dataBean.getStatus())){
                                showAddPop("确认使用","下单时使用优惠券可以减免优惠券面值等价金额", new PopCallBack() {
                                    @Override
                                    public void callBack() {
                                        //返回交易界面
                                        EventBus.getDefault().post(new EventClick("交易"));
                                        // After the event is posted, the hosting activity is
                                        // finished 200 ms later through the list view's message
                                        // queue.
                                        intercat_list.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getActivity().finish();
                                            }
                                        },200);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }



    /**
     * 领取优惠劵
     */
    private void RecivedData(final String activeCode) {
        String path = HTTP_URL.DISCOUNT_GET;
        // The claim is a POST that carries activeCode as a query-string parameter.
        RequestParams params = new RequestParams(path);
        params.addQueryStringParameter("activeCode",activeCode);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson = new Gson();
                try{
                    // The reply is parsed only for its code and message. "000000" means success,
                    // "888888" logs the user out, and any other code shows the server message. An
                    // exception during parsing or handling is caught and only printed.
                    Result obj = gson.fromJson(result, Result.class);
                    if("000000".equals(obj.getCode())){
                        EventBus.getDefault().post(new EventUploadData("优惠券"));
                        showToast("领取成功");
                        // Reloads the current tab so the claimed coupon shows its new state.
                        getData(type);//重新刷新
                    } else if("888888".equals(obj.getCode())){
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(""+obj.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onfailed(String error) {
                // A failed request is only logged; nothing on screen changes.
                Log.d(TAG, "error: "+error);
            }
        });
    }

    /**
     * 获取列表
     */
    private void getData(final int type) {
        String path = HTTP_URL.DISCOUNT_ALL_GET;
        // Maps the tab to an endpoint. Type 1 uses DISCOUNT_STATUS followed by "0", type 2 uses
        // DISCOUNT_STATUS followed by "1", and type 3 uses DISCOUNT_OUT. Type 0 and any other
        // value use DISCOUNT_ALL_GET.
        if(type == 1){
            path = HTTP_URL.DISCOUNT_STATUS+"0";
        } else if(type == 2){
            path = HTTP_URL.DISCOUNT_STATUS+"1";
        } else if(type == 3){
            path = HTTP_URL.DISCOUNT_OUT;
        }
        RequestParams params = new RequestParams(path);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson = new Gson();
                try{
                    Result obj = gson.fromJson(result, Result.class);
                    if("000000".equals(obj.getCode())){
                        // The same reply string is parsed a second time, into the full
                        // DiscountBean. resultData is replaced even if its list is null; in that
                        // case the adapter keeps its old rows, but clicks are ignored.
                        resultData = gson.fromJson(result, DiscountBean.class);
                        if(resultData.getData() != null){
                            myAdapter.setNewData(resultData.getData());
                        }
                    } else if("888888".equals(obj.getCode())){
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(""+obj.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the login screen started with RESULT_LOGIN returns RESULT_OK.
        if(resultCode == Activity.RESULT_OK && requestCode == Contants.RESULT_LOGIN){
            getData(type);//重新刷新
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so that analytics measures the time this page is
        // visible.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Public hook that reloads the list for the current tab.
     */
    public void tabClick() {
        getData(type);//重新刷新
    }


    /**
     * Binds coupon rows, or a single no-data row when the list is empty. It holds the fragment
     * through a weak reference and reads the fragment's current type when choosing row styling.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private List<DiscountBean.DataBean> moreList;
        private WeakReference<DiscountFrg> reference;
        private String mTitle;
        private int mType;
        private OnItemClickListener mOnItemClickListener;

        public MyAdapter(DiscountFrg activity, List<DiscountBean.DataBean> moreList, String mTitle, int mType) {
            // A null list becomes an empty one, so the later size checks never see null.
            this.moreList = moreList == null ? new ArrayList<DiscountBean.DataBean>() : moreList;
            this.mTitle = mTitle;
            this.mType = mType;
            reference = new WeakReference<>(activity);
        }

        public void setNewData(List<DiscountBean.DataBean> moreList) {
            this.moreList = moreList == null ? new ArrayList<DiscountBean.DataBean>() : moreList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type -1 means the placeholder layout; every other value means a coupon row.
            if (viewType == -1) {
                ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
                return holder;
            } else {
                ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount, parent, false),viewType);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder vHolder = (ViewHolder)holder;
            // If the fragment has been garbage-collected, the row is left unbound.
            if(reference.get() == null){
                return;
            }
            if (getItemViewType(position) != -1) {
                if (moreList != null && moreList.size() > 0) {
                    final DiscountBean.DataBean bean = moreList.get(position);
                    if (bean != null) {
                        vHolder.name.setText(""+bean.getName());
                        vHolder.remark.setText(bean.getRemark());
                        vHolder.price.setText(""+bean.getAmount());
                        vHolder.start_time.setText(bean.getCreatTime());
                        vHolder.end_time.setText(bean.getValidTime());
                        // The styling is chosen from the fragment's type, not from mType. Tab 0
                        // uses the red background; tab 1 uses red for valid coupons and gray with
                        // an expired mark otherwise; tab 2 uses gray with a used mark; any other
                        // value uses gray with an expired mark.
                        if(reference.get().type == 0){//可领取
                            vHolder.left_lay.setBackground(reference.get().getResources().getDrawable(R.drawable.saw_left_red));
                            // In the claimable tab, a receive flag of "1" hides the overlay; any
                            // other value shows the already-claimed image.
                            if("1".equals(bean.getReceive())){
                                vHolder.lose_img.setVisibility(View.GONE);
                            } else {
                                vHolder.lose_img.setBackgroundResource(R.drawable.geted);
                                vHolder.lose_img.setVisibility(View.VISIBLE);
                            }
                        } else if(reference.get().type == 1) {//未使用
                            if(bean.isVaild()){//可用
                                vHolder.left_lay.setBackground(reference.get().getResources().getDrawable(R.drawable.saw_left_red));
                                vHolder.lose_img.setVisibility(View.GONE);
                            } else {
                                vHolder.left_lay.setBackground(reference.get().getResources().getDrawable(R.drawable.saw_left_gray));
                                vHolder.lose_img.setVisibility(View.VISIBLE);
                                vHolder.lose_img.setBackgroundResource(R.drawable.lose_big);
                            }
                        } else if(reference.get().type == 2) {//已使用
                            vHolder.left_lay.setBackground(reference.get().getResources().getDrawable(R.drawable.saw_left_gray));
                            vHolder.lose_img.setVisibility(View.VISIBLE);
                            vHolder.lose_img.setBackgroundResource(R.drawable.userd);
                        } else {
                            vHolder.left_lay.setBackground(reference.get().getResources().getDrawable(R.drawable.saw_left_gray));
                            vHolder.lose_img.setVisibility(View.VISIBLE);
                            vHolder.lose_img.setBackgroundResource(R.drawable.lose_big);
                        }
                        /**
                         * 跳转回交易界面
                         */
                        vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clicks are forwarded only in tabs 0 and 1. The position is the
                                // one captured when the row was bound.
                                if((reference.get().type == 0 || reference.get().type == 1) && mOnItemClickListener != null){
                                    mOnItemClickListener.onItemClick(position);
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // With an empty list the count is 1, so the no-data placeholder row still shows.
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            } else {
                return 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every coupon row shares mType as its view type; -1 is returned only for the
            // placeholder.
            if (moreList != null && moreList.size() > 0) {
                return mType;
            } else {
                return -1;
            }
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
    }

    /**
     * Finds the coupon row's child views only for non-placeholder types. For the placeholder the
     * fields stay null, and onBindViewHolder never touches them because it checks the view type
     * first.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout left_lay,right_lay;
        private TextView name,remark,start_time,end_time,price;
        private ImageView lose_img;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType != -1){
                left_lay = (LinearLayout)itemView.findViewById(R.id.left_lay);
                right_lay = (LinearLayout)itemView.findViewById(R.id.right_lay);
                name = (TextView) itemView.findViewById(R.id.name);
                price = (TextView) itemView.findViewById(R.id.price);
                remark = (TextView) itemView.findViewById(R.id.remark);
                start_time = (TextView) itemView.findViewById(R.id.start_time);
                end_time = (TextView) itemView.findViewById(R.id.end_time);
                lose_img = (ImageView) itemView.findViewById(R.id.lose_img);
            }
        }
    }

    /**
     * Callback that receives the clicked row's index in the adapter's list.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
