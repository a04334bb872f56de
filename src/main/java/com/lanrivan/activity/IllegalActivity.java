/*
 * Shows a searchable, paged list of records from the Illegal_List endpoint, filtered by the name,
 * phone and account fields. A refresh can start on launch, on pull-down, from the search button or
 * from an editor action; it asks for page 1 and replaces the adapter's rows. onLoad asks for the
 * next page and parks its rows in newList. The scroll listener appends them once the list comes to
 * rest at its bottom. isLoading and isRefresh are raised before each request and cleared in
 * AnimaEnd when the reply or failure arrives. Tapping a row opens IllegalDetailActivity with that
 * row's id and phone.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.IllegalListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SlideRecyclerView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.http.RequestParams;

public class IllegalActivity extends BaseActivity {
    private static final String TAG = IllegalActivity.class.getSimpleName();
    private MyAdapter myAdapter;
    /**
     * Last parsed page response. onLoad and getData("load") read its hasNextPage and nextPage, so
     * a load needs an earlier successful reply.
     */
    private IllegalListBean resultData;
    private SlideRecyclerView bill_list;
    private ImageView nomsg;
    private int lastVisibleItemPosition = 0;
    private boolean isBottom;//判断是否下滑到最底部
    private LinearLayoutManager manager;
    /**
     * True while a request is in flight. The scroll listener neither appends rows nor starts
     * another load while it is set.
     */
    private boolean isLoading = false;
    private boolean mIsRefreshing;
    public boolean isRefresh = false;

    private MyOnRefreshListener refreshListenernew;
    private FootView footView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows of a prefetched page waiting to be appended. It is cleared when a refresh reply arrives
     * and after the rows are appended.
     */
    private List<IllegalListBean.DataBean.ListBean> newList;
    /**
     * Holds either the rows of the latest reply or, after filterList, the adapter's own merged
     * list.
     */
    private List<IllegalListBean.DataBean.ListBean> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_illegal_list);
        baseView = findViewById(R.id.baseView);
        initView();
        // The first page-1 request is posted on baseView to run 500 ms after onCreate.
        baseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        },500);
    }

    private void initView(){
        findViewById(R.id.back).setOnClickListener(v -> {
            if(isCanClick(v))
            finish();
        });
        ((TextView)findViewById(R.id.title)).setText("违规查询");
        nomsg = findViewById(R.id.nomsg);
        bill_list = findViewById(R.id.bill_list);
        bill_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no list, so getItemCount reports zero rows until the first
        // refresh reply.
        myAdapter = new MyAdapter(this,null);
        bill_list.setAdapter(myAdapter);
        bill_list.setHasFixedSize(true);
        bill_list.setNestedScrollingEnabled(false);
        // initRefreshView creates swipeRefreshLayout and footView, which initRefresh and AnimaEnd
        // later use.
        initRefreshView();
        initSearchView();
    }
    private TextView searchBt;
    private EditText name,phone,account;
    private void initSearchView(){
        searchBt = findViewById(R.id.search_tv);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        account = findViewById(R.id.account);
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRefresh();
            }
        });
        // Action id 3 starts a fresh search. Returning true consumes every editor action,
        // including other ids.
        name.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 3) {
                initRefresh();
            }
            return true;
        });
        phone.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 3) {
                initRefresh();
            }
            return true;
        });
        account.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 3) {
                initRefresh();
            }
            return true;
        });
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        bill_list.setHasFixedSize(true);
        manager = new SpeedLayoutManager(this);
        // This replaces the manager set in initView. The manager field's type and the cast in
        // onScrolled both need SpeedLayoutManager to be a LinearLayoutManager.
        bill_list.setLayoutManager(manager);
        bill_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = findViewById(R.id.refresh);
        // footView shows the bottom loading animation; setloadAnima turns it on and off.
        footView = new FootView(this, swipeRefreshLayout);
        refreshListenernew = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light,
                R.color.holo_blue_bright,
                R.color.holo_orange_light);
        bill_list.addOnScrollListener(new MyOnScrollListener(this));
        // Returning false leaves every touch to the list's own handling.
        bill_list.setOnTouchListener((v, event) -> {

            return false;
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Appends the pending page in place to the adapter's own list, so resultList and the adapter
     * then share one list object. Example: 10 rows plus a 10-row page gives 20, because addAll at
     * index size appends. Any exception, such as a null list, is printed and leaves the rows
     * unchanged.
     */
    private void filterList() {
        try {
            if (newList.size() > 0) {
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard, shows the spinner and asks for page 1 with the current field texts. The
     * flags stay set until AnimaEnd runs.
     */
    private void initRefresh() {
        MyUtils.closeKeybord(name,this);
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("refresh");
    }

    /**
     * Requests the next page only when the last response said there is one; isRefresh and
     * isLoading stay set until the response ends. Otherwise the footer the scroll listener showed
     * is hidden again.
     */
    public void onLoad() {
        if (resultData!=null && resultData.getData()!=null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * Clears both flags and stops the footer at once, but the spinner keeps spinning another 500
     * ms. The null check covers the delayed run.
     */
    private void AnimaEnd() {
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }
            },500);
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method is "refresh" or "load". Any value other than "load" asks for page 1, and any value
     * other than "refresh" stores the reply's rows in newList.
     */
    private void getData(final String method) {
        int pageNum = 1;
        // A load reads resultData, so it must not be null here. Example: with nextPage 3 the
        // request sends pageNum=3. If hasNextPage is false the request falls back to page 1,
        // though onLoad only calls this when it is true.
        if ("load".equals(method)){
            if (resultData.getData().isHasNextPage()){
                pageNum = resultData.getData().getNextPage();
            }
        }
        RequestParams requestParams = new RequestParams(HTTP_URL.Illegal_List);
        requestParams.addQueryStringParameter("pageNum",pageNum+"");
        // Each field is sent as its trimmed text; an empty field filters nothing.
        requestParams.addQueryStringParameter("phone", TextUtils.isEmpty(phone.getText().toString().trim())?"":phone.getText().toString().trim());
        requestParams.addQueryStringParameter("name", TextUtils.isEmpty(name.getText().toString().trim())?"":name.getText().toString().trim());
        requestParams.addQueryStringParameter("account", TextUtils.isEmpty(account.getText().toString().trim())?"":account.getText().toString().trim());
        // The callback ends either in onSucc or in onfailed. Both call AnimaEnd, which is what
        // releases isLoading.
        HttpUtils.postHttpRequest(requestParams, new HttpCallback() {

            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                Result result1 = null;
                try {
                    // The body is parsed twice: first as Result to read code and msg, and then,
                    // for code "000000", as IllegalListBean. A parse error or null result throws
                    // into the catch and skips ahead to AnimaEnd.
                    result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        resultData = gson.fromJson(result, IllegalListBean.class);
                        if (resultData.getData() != null) {
                            if ("refresh".equals(method)) {
                                // Dropping newList here keeps a page fetched before this search
                                // from being appended to the new rows.
                                newList = null;
                            }
                            if (resultData.getData().getList() != null && resultData.getData().getList().size() > 0) {
                                resultList = resultData.getData().getList();
                                // A refresh replaces the rows at once. A load only stores the page
                                // in newList for the scroll listener. On a refresh, an empty or
                                // missing list clears the rows and shows the empty state.
                                if ("refresh".equals(method)) {
                                    myAdapter.setNewData(resultList);
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    bill_list.post(() -> onLoad());
                                } else {
                                    newList = resultData.getData().getList();
                                }
                            } else if ("refresh".equals(method)) {
                                myAdapter.setNewData(null);
                            }
                            if ("refresh".equals(method)) {
                                // The empty image is only updated on refresh; a load never changes
                                // it.
                                nomsg.setVisibility(myAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                    }else if("888888".equals(result1.getCode())){
                        // For code "888888" the session is cleared and the login screen is opened.
                        // setResult hands Contants.RESULT_LOGIN back to a caller that started this
                        // screen for a result.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(IllegalActivity.this,LoginActivity.class);
                        intent.putExtra("from","result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    }
                    else{
                        // Any other code shows the server's msg. Concatenating "" turns a null msg
                        // into the text "null".
                        showToast(result1.getMsg()+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every path through the try, parse errors included, so the flags are
                // cleared after any reply.
                AnimaEnd();
                bill_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                AnimaEnd();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Contants.RESULT_LOGIN) {
                isLoading = true;
                isRefresh = true;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                getData("refresh");
            }
        }
    }

    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pull-down goes through the same path as the search button, so it also re-reads the
            // search fields.
            initRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here under TAG and ends in onPause under the same TAG, so the two
        // calls must stay paired.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * The activity is held weakly, and each callback does nothing once the reference is
         * cleared.
         */
        private WeakReference<IllegalActivity> reference;

        public MyOnScrollListener(IllegalActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final IllegalActivity activity = reference.get();
            if (activity != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                activity.lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = activity.lastVisibleItemPosition - firstVisibleItem;
                int totalItemCount = layoutManager.getItemCount();
                // isBottom is set when the last visible position is the last item. Example: first
                // 5, last 14 and 15 items give visibleItemCount 9; 5 + 9 equals 14 and 9 is below
                // 15, so isBottom becomes true. Only a settled scroll that acts on it clears it.
                if (firstVisibleItem + visibleItemCount == totalItemCount - 1 && visibleItemCount < totalItemCount) {
                    activity.isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            final IllegalActivity activity = reference.get();
            if (activity != null) {
                Log.i("ddd", newState + "state");
                // Acts once the list has settled (state 0) after reaching the bottom and no
                // request is running. Prefetched rows are appended first, then onLoad fetches the
                // following page, so each arrival at the bottom shows one page and prefetches the
                // next.
                if (activity.isBottom && newState == 0 && !activity.isLoading) {
                    activity.footView.setloadAnima(true);
                    activity.isBottom = false;
                    if (activity.newList != null && activity.newList.size() > 0) {
                        activity.filterList();
                        if (activity.myAdapter != null) {
                            activity.myAdapter.setNewData(activity.resultList);
                            activity.myAdapter.notifyDataSetChanged();
                            // The adapter is told a second time, 200 ms later, going through the
                            // weak reference again rather than the captured activity.
                            activity.bill_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().myAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                        // Clearing newList keeps the same page from being appended twice.
                        activity.newList = null;
                    }
                    // onLoad either fetches the next page or hides the footer that was just shown.
                    activity.onLoad();
                }
            }
        }
    }

    /**
     * Looks up the six text views of item_illegal once per holder; the int argument receives
     * viewType.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name,phone,time,tool,account,price;
        public MyViewHolder(View itemView, int position) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            time = itemView.findViewById(R.id.time);
            tool = itemView.findViewById(R.id.tool);
            account = itemView.findViewById(R.id.account);
            price = itemView.findViewById(R.id.price);
        }
    }

    private  class MyAdapter extends RecyclerView.Adapter {
        private List<IllegalListBean.DataBean.ListBean> mListData;
        private WeakReference<IllegalActivity> reference;

        public MyAdapter(IllegalActivity context, List<IllegalListBean.DataBean.ListBean> mListData) {
            this.mListData = mListData;
            reference = new WeakReference<>(context);
        }

        public void setNewData(List<IllegalListBean.DataBean.ListBean> mListData) {
            this.mListData = mListData;
            notifyDataSetChanged();
        }

        public List<IllegalListBean.DataBean.ListBean> getData() {
            return mListData;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_illegal, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // No row is bound once the activity is gone.
            if (reference.get() == null) {
                return;
            }
            if (mListData != null && mListData.size() > 0) {
                final IllegalListBean.DataBean.ListBean bean = mListData.get(position);
                if (bean == null) {
                    return;
                }
                myViewHolder.name.setText(bean.getName());
                myViewHolder.phone.setText(bean.getPhone());
                myViewHolder.time.setText(bean.getEventTime());
                myViewHolder.tool.setText(bean.getTool());
                myViewHolder.account.setText(bean.getAccount());
                // The price is shown as ￥ followed by getAmt's string form.
                myViewHolder.price.setText(""+"￥"+bean.getAmt());
                myViewHolder.itemView.setOnClickListener(v -> {
                    // The row's id and phone are sent as strings. The intent is built on the
                    // application context with FLAG_ACTIVITY_NEW_TASK but is started from the
                    // activity.
                    Intent intent = new Intent(reference.get().getApplicationContext(), IllegalDetailActivity.class);
                    intent.putExtra("id",bean.getId()+"");
                    intent.putExtra("phone",bean.getPhone()+"");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    reference.get().startActivity(intent);

                });
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows. This is why setNewData(null) on a refresh makes the
            // empty image appear.
            return (mListData != null && mListData.size() > 0) ? mListData.size() : 0;
        }
    }

}
