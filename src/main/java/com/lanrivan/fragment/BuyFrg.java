/*
 * Shows one store's buy listings in a paged RecyclerView, with pull-to-refresh, a loading footer
 * and per-row actions. A refresh asks getData for page 1 and hands the rows to MyAdapter, then at
 * once prefetches the next page into newList. When MyOnScrollListener sees the last row and
 * scrolling goes idle, filterList appends that parked page to the adapter's list and onLoad
 * fetches the page after it. The network callbacks, the scroll listener and the adapter share the
 * flags isLoading and isRefresh, the last reply in resultData and the pending page in newList, and
 * AnimaEnd clears the flags after each reply. Row buttons call deleteGoods or changeStatus, whose
 * success posts a "CellFrgUpload" event that this fragment's own subscriber answers with a full
 * refresh.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.SecurtyPayActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.GoodsBean;
import com.lanrivan.bean.Result;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SharedPUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * Lint objects to fragments with non-empty constructors. newInstance also copies the same values
 * into the arguments Bundle, so onCreate can restore them when the system recreates the fragment
 * through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class BuyFrg extends BaseFragment {
    private static final String TAG = "BuyFrg";
    /**
     * Either 0 or 1. It is sent as "0" or "1" to HTTP_URL.getStorList, and it picks the row button
     * label, the delete visibility and the deposit check in the status click.
     */
    private int type;
    private View view;
    private String title;
    private RecyclerView intercat_list;
    private int lastVisibleItemPosition = 0;
    private MyAdapter myAdapter;
    /**
     * Holds the last parsed page reply. onLoad reads its hasNextPage and getData reads its
     * nextPage, so a "load" can only follow a successful earlier reply.
     */
    private GoodsBean resultData;
    /**
     * Holds the rows of the last reply; after filterList it is the adapter's own list, with the
     * merged rows in it.
     */
    private List<GoodsBean.DataBean.ListBean> resultList;
    private LinearLayoutManager manager;
    /**
     * isBottom is set in onScrolled when the last row shows, and it is cleared only when
     * onScrollStateChanged uses it.
     */
    private boolean isBottom, isTop;
    /**
     * Stays true from the start of a request until AnimaEnd. While it is set, the scroll listener
     * neither merges nor fetches.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;
    /**
     * Holds the page fetched ahead by a "load" reply. It is set to null on refresh and after it
     * has been merged into the adapter.
     */
    private List<GoodsBean.DataBean.ListBean> newList;
    private FootView footView;
    private boolean mIsRefreshing;
    public SwipeRefreshLayout swipeRefreshLayout;
    private MyOnRefreshListener refreshListenernew;
    /**
     * The store whose listings are shown. onBindViewHolder compares it with myStore_id.
     */
    private String storId;
    /**
     * The logged-in store's id, read from preferences, or "" when none is stored.
     */
    private String myStore_id;

    public BuyFrg() {
    }

    /**
     * Sets the fields directly; the values survive recreation only when newInstance has also put
     * them into arguments.
     */
    public BuyFrg(int collect, String title, String storId) {
        setMyArguments(collect,title,storId);
    }

    /**
     * Returns this so calls can be chained. It does not write the arguments Bundle, so values set
     * only here are lost when the system recreates the fragment.
     */
    public Fragment setMyArguments(int type, String title, String storId) {
        this.type = type;
        this.title = title;
        this.storId = storId;
        return this;
    }

    /**
     * Passes the values both to the constructor and into the Bundle that onCreate reads back,
     * using the keys "title", "storId" and "type".
     */
    public static BuyFrg newInstance(int collect, String title, String storId) {
        BuyFrg fragment = new BuyFrg(collect,title,storId);

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("storId", storId);
        bundle.putInt("type", collect);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they overwrite the constructor values; with no Bundle, the
        // constructor values stay.
        Bundle bundle=getArguments();
        if(bundle!=null){
            type=bundle.getInt("type");
            title=bundle.getString("title");
            storId=bundle.getString("storId");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect, null);
        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // for the same instance when its view is rebuilt. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before any row binds, because every bind compares it with storId.
        myStore_id = SharedPUtils.getString(getActivity(), "store_id", "");

        initView();
        // The first load starts 500 ms after the view exists, posted through the view's queue onto
        // the main thread.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {
        intercat_list = view.findViewById(R.id.collect_list);
        // This manager is replaced in initRefreshView whenever an activity is attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(layoutManager);
        if (type == 0) {
            // The adapter starts with an empty list, so it shows the single placeholder row until
            // the first reply calls setNewData.
            myAdapter = new MyAdapter(BuyFrg.this, null, title, type);
        } else {
            myAdapter = new MyAdapter(BuyFrg.this, null, title, type);

        }
        intercat_list.setAdapter(myAdapter);
        initRefreshView();
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // SpeedLayoutManager is stored in a LinearLayoutManager field, so it satisfies the
            // cast in MyOnScrollListener.onScrolled.
            manager = new SpeedLayoutManager(getActivity().getApplicationContext());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            // onLoad, AnimaEnd and the scroll listener all toggle footView's load animation. It is
            // created only when an activity is attached here.
            footView = new FootView(getActivity().getApplicationContext(), swipeRefreshLayout);
        }
        // Kept in a field so getRefreshListenernew can hand the same listener to callers.
        refreshListenernew = new MyOnRefreshListener(this);

        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        intercat_list.addOnScrollListener(new MyOnScrollListener(this));
        // Returning false leaves every touch event to RecyclerView's own handling.
        intercat_list.setOnTouchListener((v, event) -> false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    private void filterList() {
        try {
            // getData returns the list the adapter holds, so addAll grows the adapter's data in
            // place. For example, 20 shown rows plus a 20-row newList give 40 rows. A null newList
            // throws here, and the catch swallows it.
            if (newList.size() > 0) {
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRefresh() {
        // Both flags are set before the request, so the scroll listener does not start a load
        // while the spinner runs.
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }

        getData("refresh");
    }

    /**
     * Fetches the next page only when the last reply said one exists; otherwise the footer
     * animation is stopped.
     */
    public void onLoad() {
        // This null check protects getData, which reads resultData.getData() on "load" without
        // checking it.
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * Runs after every reply, success or failure, so the flags always reset. The spinner stops 500
     * ms later through a post, while the footer stops at once; the try catches a missing
     * swipeRefreshLayout or footView.
     */
    private void AnimaEnd() {
        isRefresh = false;
        isLoading = false;
        try {

            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 500);

            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends type and totalId as query parameters. Code "000000" calls the callback with 1 and
     * posts "CellFrgUpload", which onEventMainThread answers with initRefresh, so the list reloads
     * from page 1. Code "888888" logs out with a toast; any other code shows the server message. A
     * failure is only logged, and the callback is not called.
     */
    final void deleteGoods(String type, String totalId, DeleteCallBack deleteCallBack) {
        RequestParams params = new RequestParams("http://api.example/goods/goods/new/goods-del");
        params.addQueryStringParameter("type", type);
        // String concatenation turns a null totalId into the text "null".
        params.addQueryStringParameter("totalId", totalId + "");

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result resultFinal = gson.fromJson(result, Result.class);
                    if ("000000".equals(resultFinal.getCode())) {
                        deleteCallBack.delete(1);
                        EventBus.getDefault().post(new EventClick("CellFrgUpload"));
                    } else if ("888888".equals(resultFinal.getCode())) {
                        MyApp.getInstance().loginOut();
                        showToast("登录失效，请重新登录");

                    } else {
                        showToast("" + resultFinal.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String string) {
                Log.d(TAG, "error: " + string);
            }
        });

    }

    /**
     * Uses the same reply handling as deleteGoods. On success it removes row pos from the adapter
     * and posts "CellFrgUpload", which triggers a reload; "888888" logs out without a toast.
     */
    private void changeStatus(int pos, String totalId, String type) {
        RequestParams params = new RequestParams("http://api.example/goods/goods/new/update-sale");
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("totalId", totalId + "");

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result resultFinal = gson.fromJson(result, Result.class);
                    if ("000000".equals(resultFinal.getCode())) {
                        myAdapter.removeData(pos);
                        EventBus.getDefault().post(new EventClick("CellFrgUpload"));
                    } else if ("888888".equals(resultFinal.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + resultFinal.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String string) {
                Log.d(TAG, "error: " + string);
            }
        });

    }

    /**
     * "refresh" asks for page 1; "load" asks for the previous reply's nextPage. For example, a
     * prior reply with nextPage 3 sends page "3". A refresh reply replaces the adapter data; a
     * load reply is only parked in newList until the scroll listener merges it.
     */
    private void getData(String refresh) {
        int page = 1;
        // On "load", resultData must already exist; onLoad checks it before calling.
        if ("load".equals(refresh) && resultData.getData().isHasNextPage()) {
            page = resultData.getData().getNextPage();
        }

        String url_store_buy = HTTP_URL.getStorList(page + "", "", storId + "", 0 + "", "buy");

        // Only the fourth query argument differs between the two types.
        if (type == 1) {
            url_store_buy = HTTP_URL.getStorList(page + "", "", storId + "", 1 + "", "buy");
        }
        RequestParams params = new RequestParams(url_store_buy);

        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result resultFinal = gson.fromJson(result, Result.class);
                    // Both type branches parse the reply the same way. A type other than 0 or 1
                    // parses nothing, though the spinner is still stopped below.
                    if ("000000".equals(resultFinal.getCode())) {
                        if (type == 1) {
                            resultData = gson.fromJson(result, GoodsBean.class);
                            if (resultData.getData() != null) {
                                resultList = resultData.getData().getList();
                                if ("refresh".equals(refresh)) {
                                    // Clears newList so a page prefetched for the old list is not
                                    // appended after the new page 1.
                                    newList = null;
                                    myAdapter.setNewData(resultList);
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    intercat_list.post(() -> onLoad());
                                } else {
                                    // resultList also now holds only this page, but filterList
                                    // re-reads the adapter's list before appending, so the shown
                                    // rows are not replaced.
                                    newList = resultData.getData().getList();
                                }
                            } else {
                                if ("refresh".equals(refresh)) {
                                }
                            }

                        } else if (type == 0) {
                            resultData = gson.fromJson(result, GoodsBean.class);
                            if (resultData.getData() != null) {
                                resultList = resultData.getData().getList();
                                if ("refresh".equals(refresh)) {
                                    newList = null;
                                    myAdapter.setNewData(resultList);
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    intercat_list.post(() -> onLoad());
                                } else {
                                    newList = resultData.getData().getList();
                                }
                            } else {
                                if ("refresh".equals(refresh)) {
                                }
                            }

                        }
                    } else if ("888888".equals(resultFinal.getCode())) {
                        // "888888" ends the session; the list keeps its old rows.
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + resultFinal.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try even when parsing throws. It runs before the onLoad posted
                // above, so that prefetch sets isLoading again and keeps the scroll listener idle
                // until the page arrives.
                AnimaEnd();
                // Asks the list to lay out again after its data changed.
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String string) {
                Log.d(TAG, "error: " + string);
                // On failure, resultData and newList keep their old values, so a later onLoad asks
                // for the same page again.
                AnimaEnd();
            }
        });
    }

    /**
     * Binds ListBean rows, or one placeholder row when the list is empty. It reaches the
     * fragment's fields and dialogs through reference, and binding stops once that reference is
     * cleared.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private int curPos = 0;
        private String centerName;
        private View curView;
        private int mType;

        /**
         * Never null after the constructor or setNewData, because null is replaced by an empty
         * list.
         */
        List<GoodsBean.DataBean.ListBean> moreList;
        private OnItemClickListener mOnItemClickListener;
        private String mTitle;
        WeakReference<BuyFrg> reference;

        /**
         * A null songs list becomes an empty one, so getItemCount returns 1 and the placeholder
         * shows.
         */
        public MyAdapter(BuyFrg BuyFrg, List<GoodsBean.DataBean.ListBean> songs, String title, int type) {

            moreList = songs == null ? new ArrayList<>() : songs;
            mTitle = title;
            mType = type;
            reference = new WeakReference(BuyFrg);
        }

        /**
         * Keeps the passed list itself rather than a copy, which is why filterList's in-place
         * addAll reaches the adapter.
         */
        public void setNewData(List<GoodsBean.DataBean.ListBean> moreList) {
            this.moreList = moreList == null ? new ArrayList<>() : moreList;
            notifyDataSetChanged();
        }

        /**
         * Only the remove is bounds-checked; both notifications run even when mPosition is out of
         * range.
         */
        public void removeData(int mPosition) {
            if (moreList.size() > mPosition) {
                this.moreList.remove(mPosition);
            }
            notifyItemRemoved(mPosition);
            notifyDataSetChanged();

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // -1 is the empty-list type from getItemViewType and gets the no-data layout.
            if (viewType == -1) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            } else {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_buy, parent, false), viewType);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, @SuppressLint("RecyclerView") final int position) {
            if (reference.get() == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) holder1;
            // For data rows the view type equals the position, so each position gets holders of
            // its own type. The placeholder type -1 binds nothing.
            int itemViewType = getItemViewType(position);
            if (itemViewType != -1) {
                if (moreList != null && moreList.size() > 0) {
                    GoodsBean.DataBean.ListBean data = moreList.get(position);
                    if (data == null) {
                        return;
                    }
                    // The title and a drawable built from the label text are combined by
                    // MyUtils.appSpan into one styled text.
                    holder.buy_name.setText(MyUtils.appSpan(data.getTitle(), MyUtils.getSpanDrawable(reference.get().getActivity().getApplicationContext(), data.getLabel() + "", R.drawable.shape_rect_sold_red, R.color.white)));
                    // Each spec value is followed by a space, so "Red" and "L" give "Red L ". The
                    // field hides when there are no specs.
                    StringBuffer stringBuffer = new StringBuffer();
                    if (data.getGoodsSpecBeanList() != null && data.getGoodsSpecBeanList().size() > 0) {
                        for (int i = 0; i < data.getGoodsSpecBeanList().size(); i++) {
                            stringBuffer.append(data.getGoodsSpecBeanList().get(i).getValue() + " ");
                        }
                        holder.buy_cul_type1.setVisibility(View.VISIBLE);
                    }else {
                        holder.buy_cul_type1.setVisibility(View.GONE);
                    }
                    holder.buy_cul_type1.setText(stringBuffer);
                    // A deposit of "" or "0" hides the deposit field; any other value is shown as
                    // it is.
                    if ("".equals(data.getDeposit()) || "0".equals(data.getDeposit())) {
                        holder.buy_cul_type3.setVisibility(View.GONE);
                    } else {
                        holder.buy_cul_type3.setVisibility(View.VISIBLE);
                        holder.buy_cul_type3.setText("" + data.getDeposit());
                    }
                    holder.buy_price.setText("￥" + data.getPrice());
                    holder.buy_price_type.setText(data.getBargain());
                    if (data.getStartTime() == null || "".equals(data.getStartTime())) {
                        holder.buy_cash_data.setText("");
                    } else {
                        holder.buy_cash_data.setText(data.getStartTime());
                    }
                    holder.buy_cash_username.setText("买家:" + data.getStoreName());
                    // Each authen becomes a badge: a TextView is inflated, given the name and a
                    // colored shape, turned into a drawable and appended as an ImageSpan, so all
                    // the badges render inline in buy_ac1. Color.parseColor throws
                    // IllegalArgumentException for a color string it cannot parse.
                    if (data.getAuthens() != null && data.getAuthens().size()>0){
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        for (int i = 0; i < data.getAuthens().size(); i++) {
                            View inflate = LayoutInflater.from(reference.get().getActivity().getApplicationContext()).inflate(R.layout.view_spinnable, null);
                            TextView textSpinnable = inflate.findViewById(R.id.sp_tv);
                            textSpinnable.setText(data.getAuthens().get(i).getName());
                            textSpinnable.setTextSize(10);
                            textSpinnable.setBackground(MyUtils.getShape(3,data.getAuthens().get(i).getColor(),""));
                            textSpinnable.setTextColor(Color.parseColor(data.getAuthens().get(i).getColor()));

                            Drawable loadImageSync = MyUtils.convertViewToDrawable(reference.get().getActivity().getApplicationContext(), inflate);
                            // An ImageSpan draws nothing without bounds; the width is intrinsic
                            // and the height is the minimum height.
                            loadImageSync.setBounds(0, 0, loadImageSync.getIntrinsicWidth(), loadImageSync.getMinimumHeight());
                            builder = builder.append(MyUtils.appSpan("",new ImageSpan(loadImageSync)));
                        }
                        holder.buy_ac1.setText(builder);
                        holder.buy_ac1.setVisibility(View.VISIBLE);
                    }else {
                        holder.buy_ac1.setVisibility(View.GONE);
                    }
                    holder.buy_cul_cash.setText("已成交" + data.getOrderNumber() + "人");
                    // The stock and the unit are joined directly, so stock 100 with unit "kg"
                    // shows "总需100kg".
                    holder.buy_cul_num.setText("总需" + data.getStock() + data.getUnit());
                    holder.buy_cul_num_on.setText("已成交" + data.getTrandVolume() + data.getUnit());
                    // The status and delete buttons are hidden unless the logged-in store id equals
                    // the store being shown.
                    if (!reference.get().myStore_id.equals(reference.get().storId)) {
                        holder.buy_up.setVisibility(View.GONE);
                    }
                    // Type 0 labels the button "上架" and shows delete only for the viewer's own
                    // store. Type 1 labels it "下架" and hides delete.
                    if (reference.get().type == 0) {
                        holder.buy_up.setText("上架");
                        holder.delete.setVisibility(reference.get().myStore_id.equals(reference.get().storId) ? View.VISIBLE : View.GONE);
                    } else {
                        holder.buy_up.setText("下架");
                        holder.delete.setVisibility(View.GONE);
                    }
                    // After a double-click guard and a confirm dialog, deleteGoods runs. Status 1
                    // removes the position captured when this row was bound, and the
                    // "CellFrgUpload" event then reloads the whole list.
                    holder.delete.setOnClickListener(v -> {
                        if (!ClickUtils.isFastDoubleClick(v)) {
                            BuyFrg.this.showDiaPop("删除该商品", "", new PopDiaCallBack() {
                                @Override
                                public void callBack() {
                                    reference.get().deleteGoods(data.getType(), data.getTotalId(), new DeleteCallBack() {
                                        @Override
                                        public void delete(int status) {
                                            if (status == 1) {
                                                moreList.remove(position);
                                                notifyDataSetChanged();
                                            }

                                        }
                                    });
                                }
                            });
                        }
                    });
                    //修改状态操作
                    holder.buy_up.setOnClickListener(v -> {
                        // Here type is the fragment's int field, since the String type below is
                        // declared after this lambda. For type 0 a deposit of "0" only shows a
                        // toast; any other deposit, "" included, calls changeStatus.
                        if (!ClickUtils.isFastDoubleClick(v)) {
                            if (type == 0) {
                                if ("0".equals(data.getDeposit())) {
                                    reference.get().showToast("未支付保证金");
                                } else {
                                    reference.get().changeStatus(position, data.getTotalId(), data.getType());
                                }

                            } else {
                                reference.get().changeStatus(position, data.getTotalId(), data.getType());
                            }

                        }
                    });
                    //保证金操作
                    String type = data.getType();
                    String deposit = data.getDeposit();
                    data.getNeedType();
                    // Only items whose own type is "1" can show the pay-deposit button, and only
                    // when the deposit is "", "0" or null.
                    if ("1".equals(type)) {
                        if ("".equals(deposit) || "0".equals(deposit) || deposit == null) {
                            holder.buy_look.setText("缴纳保证金");
                            holder.buy_look.setVisibility(View.VISIBLE);
                        } else {
                            holder.buy_look.setVisibility(View.GONE);
                        }
                    } else {
                        holder.buy_look.setVisibility(View.GONE);
                    }
                    // Opens SecurtyPayActivity with the item's futuresGoodsId as "goods_id". The
                    // listener is attached even while the button is hidden.
                    holder.buy_look.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), SecurtyPayActivity.class);
                            intent.putExtra("goods_id", "" + data.getFuturesGoodsId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            reference.get().getActivity().startActivity(intent);
                        }
                    });

                    //跳转详情页
                    holder.itemView.setOnClickListener((view) -> {
                        // Item type "2" opens GoodsDetailActivity; every other type opens
                        // TradeActivity. Both get "id" and "type" as strings.
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            if ("2".equals(data.getType())) {
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                intent.putExtra("id", data.getTotalId() + "");
                                intent.putExtra("type", data.getType() + "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), TradeActivity.class);
                                intent.putExtra("id", data.getTotalId() + "");
                                intent.putExtra("type", data.getType() + "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Both mType branches return the list size, or 1 for the placeholder when the list is
            // empty or null.
            if (mType == 0) {
                if (moreList != null && moreList.size() > 0) {
                    return moreList.size();
                }
            } else {
                if (moreList != null && moreList.size() > 0) {
                    return moreList.size();
                }
            }
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // A non-empty list gives each row its position as its view type; an empty list gives
            // -1.
            if (moreList != null && moreList.size() > 0) {
                return position;
            } else {
                return -1;
            }
        }

        /**
         * Returns the held list itself, which filterList appends to.
         */
        public List<GoodsBean.DataBean.ListBean> getData() {
            return moreList == null ? new ArrayList<>() : moreList;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Views are looked up only for data rows. Placeholder holders leave every field null, which is
     * why onBindViewHolder skips type -1.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView delete;
        private TextView buy_up;
        private TextView buy_name;
        private TextView buy_cul_type1;
        private TextView buy_cul_type3;
        private TextView buy_price;
        private TextView buy_price_type;
        private TextView buy_cash_data;
        private TextView buy_cul_cash;
        private TextView buy_cul_num;
        private TextView buy_cul_num_on;
        private TextView buy_cash_username;
        private TextView buy_look;
        private TextView buy_ac1;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != -1) {
                delete = itemView.findViewById(R.id.delete);
                buy_look = itemView.findViewById(R.id.buy_look);
                buy_up = itemView.findViewById(R.id.buy_up);
                buy_name = itemView.findViewById(R.id.buy_name);
                buy_cul_type1 = itemView.findViewById(R.id.buy_cul_type1);
                buy_cul_type3 = itemView.findViewById(R.id.buy_cul_type3);
                buy_price = itemView.findViewById(R.id.buy_price);
                buy_price_type = itemView.findViewById(R.id.buy_price_type);
                buy_cash_data = itemView.findViewById(R.id.buy_cash_data);
                buy_cul_cash = itemView.findViewById(R.id.buy_cul_cash);
                buy_cul_num = itemView.findViewById(R.id.buy_cul_num);
                buy_cul_num_on = itemView.findViewById(R.id.buy_cul_num_on);
                buy_cash_username = itemView.findViewById(R.id.buy_cash_username);
                buy_ac1 = itemView.findViewById(R.id.buy_ac1);
            }

        }
    }

    /**
     * deleteGoods calls this only on success, always with status 1.
     */
    public interface DeleteCallBack {
        void delete(int status);
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    /**
     * Works in two stages: onScrolled marks the bottom, and onScrollStateChanged acts on it once
     * scrolling goes idle.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<BuyFrg> reference;

        public MyOnScrollListener(BuyFrg buyFrg) {
            reference = new WeakReference<>(buyFrg);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference.get() == null) {
                return;
            }
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            reference.get().lastVisibleItemPosition = llm.findLastVisibleItemPosition();
            // This count is one less than the number of rows on screen, since it is last minus
            // first.
            int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItemPosition;
            int totalItemCount = llm.getItemCount();
            if (firstVisibleItemPosition == 0) {
                reference.get().isTop = true;
            } else {
                reference.get().isTop = false;
            }
            // The test reduces to "last visible row is the final row". With 20 rows, first 15 and
            // last 19: 15 + 4 = 19 = 20 - 1, so isBottom is set. A single placeholder row (0 + 0 =
            // 0) also counts as bottom.
            if (firstVisibleItemPosition + visibleItemCount == totalItemCount - 1) {
                if (visibleItemCount < totalItemCount) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() == null) {
                return;
            }
            Log.i("ddd", newState + "state");
            // State 0 is RecyclerView.SCROLL_STATE_IDLE. While a load is in flight, isBottom stays
            // set, so the next idle state tries again.
            if (reference.get().isBottom && newState == 0) {
                if (!reference.get().isLoading) {
                    reference.get().footView.setloadAnima(true);
                    reference.get().isBottom = false;
                    // A parked page is merged into the adapter, shown at once and again after 200
                    // ms, then dropped from newList. onLoad afterwards prefetches the following
                    // page or stops the footer.
                    if (reference.get().newList != null && reference.get().newList.size() > 0) {
                        reference.get().filterList();
                        if (reference.get().myAdapter != null) {
                            reference.get().myAdapter.setNewData(reference.get().resultList);
                            reference.get().myAdapter.notifyDataSetChanged();
                            reference.get().intercat_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                        reference.get().newList = null;
                    }
                    reference.get().onLoad();
                }

            }
        }
    }

    /**
     * Holds the fragment weakly and starts the same page-1 reload as the initial load.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private WeakReference<BuyFrg> reference;

        public MyOnRefreshListener(BuyFrg buyFrg) {
            reference = new WeakReference<>(buyFrg);
        }

        @Override
        public void onRefresh() {
            if (reference.get() == null) {
                return;
            }
            reference.get().initRefresh();
        }
    }

    /**
     * MAIN delivers events on the main thread, where views can be touched. "CellFrgUpload", posted
     * by deleteGoods and changeStatus, and "BuyFrg0" and "BuyFrg1" each reload from page 1; a null
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClick eventClick) {
        if (eventClick.getmMsg() == null) {
            return;
        }
        if ("CellFrgUpload".equals(eventClick.getmMsg())) {
            initRefresh();
        }
        if ("BuyFrg0".equals(eventClick.getmMsg())) {
            initRefresh();
        } else if ("BuyFrg1".equals(eventClick.getmMsg())) {
            initRefresh();
        }
    }

    /**
     * Pairs with the registration in onCreateView, so no event reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The Umeng page timer for "BuyFrg" starts here and ends in onPause, so each visit is counted
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BuyFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuyFrg");
    }

    /**
     * Reloads from page 1, the same as a pull-to-refresh.
     */
    public void tabClick() {
        initRefresh();
    }
}
