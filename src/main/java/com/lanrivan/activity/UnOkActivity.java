/*
 * Screen titled 待确认订单列表 that shows a pull-to-refresh list and requests store data for the id given
 * in the "id" extra. The refresh and load-more handlers only log and then mark themselves complete
 * at once. The adapter reports a fixed four rows inflated from item_unok. The request callback
 * logs out on code 888888 and toasts the server message for codes other than 000000.
 */
package com.lanrivan.activity;

import android.content.Context;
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
import com.lanrivan.bean.Result;
import com.lanrivan.bean.ShopNewBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.viewpagerfragment.YRecycleview;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class UnOkActivity extends BaseActivity {

    private static final String TAG = UnOkActivity.class.getSimpleName();
    private MyAdapter myAdapter;
    private YRecycleview recyclerview;
    /**
     * Store id from the "id" extra; the initial "" is replaced by null when the extra is absent.
     */
    private String storId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(UnOkActivity.this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_unok);
        baseView = findViewById(R.id.baseView);
        storId = getIntent().getStringExtra("id");
        initView();
        getData(storId);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("待确认订单列表");
        recyclerview = (YRecycleview) findViewById(R.id.bill_list);
        recyclerview = (YRecycleview) findViewById(R.id.yrecycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(this);
        recyclerview.setAdapter(myAdapter);
        // Both handlers signal completion immediately, so the list's loading indicators stop; no
        // data is reloaded.
        recyclerview.setRefreshAndLoadMoreListener(new YRecycleview.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                Log.i("ListDemo", "下拉刷新");
                recyclerview.setReFreshComplete();
            }

            @Override
            public void onLoadMore() {
                Log.i("ListDemo", "加载更多");
                recyclerview.setloadMoreComplete();
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void getData(String storeId) {
        String url = "http://www.shop.example/user/store/store-get?storeId="+storId;
        RequestParams paramsGet = new RequestParams(url);
        // Parse errors are caught and printed; on a network failure only the error is logged.
        HttpUtils.getHttpRequest(paramsGet, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {

                    } else if ("888888".equals(result1.getCode())) {
                        // Clears the login through MyApp but, unlike the withdrawal screen, opens
                        // no login screen.
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name and session go to analytics here and are closed in onPause.
        MobclickAgent.onPageStart("UnOkActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UnOkActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Holds a ShopNewBean.DataBean set through setNewsData, which calls notifyDataSetChanged to
     * redraw; the row count does not depend on it.
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        private ShopNewBean.DataBean data;
        private Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        public void setNewsData(ShopNewBean.DataBean data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row inflates item_unok, whatever its view type.
            return new ParentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unok, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Constant count, so four rows are created even when no data has been set.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type, which is also handed to ParentHolder.
            return position;
        }

        private static class ParentHolder extends RecyclerView.ViewHolder {

            public ParentHolder(View itemView, int viewType) {
                super(itemView);
            }
        }
    }
}
