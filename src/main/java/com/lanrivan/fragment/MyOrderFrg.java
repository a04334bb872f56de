/*
 * Shows one tab of the user's buy or sell orders, fetched page by page from the server, and lets
 * the user act on each order: pay, cancel, confirm, ship, review, change the price or chat. A
 * refresh loads page 1 into MyAdapter and right away fetches the next page into newList.
 * MyOnScrollListener appends that buffered page when the list comes to rest on its last row, then
 * asks for the page after it, so one page is held ahead of what is shown. Order actions post to
 * the server and, on success, send an EventClick that makes every registered MyOrderFrg reload.
 * The sendWuliu flag reloads the tab on return from any screen a row opened. MyAdapter and both
 * listeners reach the fragment through weak references and read or write its fields directly.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.ChatActivity;
import com.lanrivan.activity.MyOrderDetialActivity;
import com.lanrivan.activity.StoreReplyActivity;
import com.lanrivan.activity.WuliuInfoActivity;
import com.lanrivan.activity.WuliuLookInfoActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.OrderListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ChatUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.lanrivan.view.recyclerview.WrapRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

@SuppressLint("ValidFragment")
public class MyOrderFrg extends BaseFragment {

    private static final String TAG = "MyOrderFrg";
    private WrapRecyclerView intercat_list;
    private LinearLayoutManager manager;
    /**
     * Last visible adapter position, written by MyOnScrollListener on each scroll.
     */
    private int lastVisibleItemPosition = 0;
    private MyAdapter myAdapter;
    /**
     * After filterList runs, resultList is the same list object the adapter shows. newList holds
     * the page fetched ahead that is not yet appended, and is null when nothing is buffered.
     */
    private List<OrderListBean.DataBean.ListBean> resultList, newList;
    /**
     * Set by onScrolled when the final row is on screen, and cleared by onScrollStateChanged once
     * it acts on it.
     */
    private boolean isBottom;
    /**
     * Checked before a buffered page is appended on scroll; AnimaEnd resets it together with
     * isRefresh.
     */
    private boolean isLoading = false;
    private boolean mIsRefreshing;
    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean isRefresh = false;
    private FootView footView;
    private MyOrderFrg.MyOnRefreshListener refreshListenernew;//刷新监听
    /**
     * Holds the reply last parsed by getData. onLoad and getData("load") read hasNextPage and
     * nextPage from it, so it must be set before a page load is tried.
     */
    private OrderListBean resultData;//初始化请求数据
    private View view;
    /**
     * Tab index. It becomes the status filter sent to the server and the adapter's mType, which
     * picks the buttons each row shows.
     */
    private int type;
    private String title;
    /**
     * 1 means the buyer side; every other value is treated as the seller side, both in requests
     * and in row buttons.
     */
    private int buyOrSell;
    /**
     * The price dialog now on screen. showAddPop dismisses any earlier one before building the
     * next, and the dialog's buttons dismiss whatever this field holds at click time.
     */
    private PopupWindow popupWindow;


    public MyOrderFrg() {

    }

    /**
     * The "fragment" key is stored next to the three settings, but onCreate does not read it.
     */
    public static MyOrderFrg newInstance(int type, String titile, int buyOrSell) {
        MyOrderFrg fragment1 = new MyOrderFrg();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "MyOrderFrg");
        bundle.putInt("type", type);
        bundle.putString("title", titile);
        bundle.putInt("buyOrSell", buyOrSell);
        fragment1.setArguments(bundle);
        return fragment1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a fragment from newInstance the bundle sets type, title and buyOrSell. A fragment
        // from the three-argument constructor has no bundle, so its fields keep the constructor's
        // values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
            buyOrSell = bundle.getInt("buyOrSell");
            Log.i(TAG, "onCreate-position: " + type);
        }
    }


    public MyOrderFrg(int position, String titile, int buyOrSell) {
        setMyArguments(position, titile, buyOrSell);
    }

    /**
     * Returns this so the call can be chained; it writes the fields only and leaves the arguments
     * bundle alone.
     */
    public Fragment setMyArguments(int position, String titile, int buyOrSell) {
        type = position;
        title = titile;
        this.buyOrSell = buyOrSell;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens here, but unregistration only in onDestroy. The view can therefore
        // be rebuilt while the fragment is still registered, and the isRegistered guard avoids a
        // second register, which EventBus rejects with an exception.
        view = inflater.inflate(R.layout.frg_collect, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run after inflation, because it looks up the list and the refresh layout
        // inside view.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading dialog comes up first, and page 1 is requested 500 ms later. AnimaEnd closes
        // the dialog when that request answers, whether it succeeded or failed.
        try {
            MyUtils.ShowDialog(getActivity().getApplicationContext(), "加载中...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {

        intercat_list = view.findViewById(R.id.collect_list);
        // This LinearLayoutManager is a local that shadows the field. When an activity is
        // attached, initRefreshView replaces it with a SpeedLayoutManager.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);


        // The adapter starts with a null list. It therefore reports one row of view type -1, which
        // shows the no-data layout until the first reply arrives through setNewData.
        myAdapter = new MyAdapter(MyOrderFrg.this, null, title, type);
        intercat_list.setAdapter(myAdapter);

        intercat_list.setHasFixedSize(true);
        intercat_list.setNestedScrollingEnabled(false);
        initRefreshView();
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // The field keeps this SpeedLayoutManager, which the field's type makes a
            // LinearLayoutManager. MyOnScrollListener casts the list's layout manager to
            // LinearLayoutManager, so any replacement must stay a subclass of it.
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            // FootView is tied to the refresh layout. onLoad, AnimaEnd and the scroll listener
            // turn its loading animation on and off.
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        // The listener is kept in a field so tabClick can call it directly when the user taps the
        // tab while already at the top.
        refreshListenernew = new MyOrderFrg.MyOnRefreshListener(MyOrderFrg.this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light, R.color.holo_blue_bright, R.color.holo_orange_light);
        intercat_list.addOnScrollListener(new MyOrderFrg.MyOnScrollListener(MyOrderFrg.this));
        // Returning false leaves every touch to the list's normal scrolling and click handling.
        intercat_list.setOnTouchListener((view, motionEvent) -> false);
    }


    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOrderFrg.MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Appends the buffered page to the adapter's own list. getData returns the live list, or a new
     * empty one when the adapter has none, and newList is added at its end. Nothing happens when
     * newList is null or empty. The caller must still hand resultList to setNewData, because a new
     * empty list is not stored in the adapter. For example, 50 shown rows plus a buffered page of
     * 50 give a resultList of 100.
     */
    private void filterList() {
        try {
            if (newList != null && newList.size() > 0) {
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every reload path ends here and asks for page 1: first load, pull-down, tab tap, EventBus
     * message, login result and return from another screen.
     */
    private void initRefresh() {
        getData("refresh");
    }


    public void onLoad() {
        // More pages are requested only when the last response said there is a next page. With no
        // response yet, or on the last page, this only stops the footer animation.
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            getData("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * Ends the loading state after a list request answers. It clears the flags, hides the
     * pull-down spinner after 500 ms and stops the footer animation. If a loading dialog is
     * showing, it closes that 500 ms later. The spinner and footer calls sit in a try block, so a
     * null footView or layout only prints a stack trace.
     */
    private void AnimaEnd() {
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 500);
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyUtils.Dialoging()) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyUtils.dissDialog();
                }
            }, 500);
        }
    }

    /**
     * Opens a full-screen price dialog anchored at the bottom left and dims the activity window to
     * 0.8 alpha while it is open. OK accepts only text that parses as a double greater than zero.
     * "12.5" passes and the trimmed text goes to the callback; "0", "-3" or "abc" show a toast and
     * leave the dialog open. OK and cancel both restore alpha 1, and only OK runs the callback.
     */
    private void showAddPop(AddPopCallBack addPopCallBack) {
        final View popupWindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_change_price, null);
        popupWindow_view.setFocusable(true);
        popupWindow_view.setFocusableInTouchMode(true);
        TextView title = popupWindow_view.findViewById(R.id.title);
        TextView name = popupWindow_view.findViewById(R.id.name);
        EditText new_input = popupWindow_view.findViewById(R.id.new_input);
        popupWindow_view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parsing serves only as a check; the callback gets the trimmed string, not
                    // the parsed double.
                    double btime = Double.valueOf(new_input.getText().toString().trim()).doubleValue();
                    if (btime <= 0) {
                        showToast("请输入单价");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请输入单价");
                    return;
                }
                // The dialog is dismissed and the window brightness restored before the callback,
                // so a callback that opens another screen starts from an undimmed window.
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                addPopCallBack.callBack(new_input.getText().toString().trim());
            }
        });
        popupWindow_view.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // Dismisses and drops any earlier dialog, so the field holds at most one.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }

        this.popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.8f;
        getActivity().getWindow().setAttributes(lp);
        // Input-method mode and adjust-resize let the keyboard open for the price field and shrink
        // the dialog instead of covering it. Making the window focusable lets the EditText take
        // input.
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popupWindow.setFocusable(true);
        this.popupWindow.showAtLocation(popupWindow_view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Receives the price text after showAddPop's positive-number check has passed.
     */
    public interface AddPopCallBack {
        void callBack(String price);
    }

    /**
     * Sends a new unit price for one order line. Each value goes through "" + value, so a null
     * argument becomes the text "null", not an empty string. On code "000000" it posts the 刷新买卖
     * EventClick, which makes every registered MyOrderFrg reload page 1. Any other code shows the
     * server's message, and a network failure is only logged.
     */
    final void ChangePriceRequast(String orderDetailId, String price, String type, String needType) {

        RequestParams params = new RequestParams(HTTP_URL.CHANGE_PRICE);
        params.addQueryStringParameter("orderDetailId", "" + orderDetailId);
        params.addQueryStringParameter("needType", "" + needType);
        params.addQueryStringParameter("type", "" + type);
        params.addQueryStringParameter("price", "" + price);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result entity = gson.fromJson(result, Result.class);
                    // A Result is parsed only to read the code; a parse error is caught and
                    // printed, and no toast appears.
                    if ("000000".equals(entity.getCode())) {

                        EventBus.getDefault().post(new EventClick("刷新买卖"));
                    } else {
                        showToast("" + entity.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
            }
        });
    }

    /**
     * Confirms receipt of an order line. orderDetailId and needType are always sent, while goodsId
     * and type are sent only when goodsId is non-null and non-empty. Success sends the same reload
     * event as the other actions. The loading dialog is closed after each reply that reaches
     * onSucc; a failure is only logged.
     */
    final void VerifyRequast(String orderDetailId, String goodsId, String type, String needType) {
        RequestParams params = new RequestParams(HTTP_URL.AFFIRM);
        params.addQueryStringParameter("orderDetailId", "" + orderDetailId);
        params.addQueryStringParameter("needType", "" + needType);
        if (goodsId != null && !"".equals(goodsId)) {
            params.addQueryStringParameter("goodsId", "" + goodsId);
            params.addQueryStringParameter("type", "" + type);
        }
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result entity = gson.fromJson(result, Result.class);
                    if ("000000".equals(entity.getCode())) {

                        EventBus.getDefault().post(new EventClick("刷新买卖"));
                    } else {
                        showToast("" + entity.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
            }
        });
    }


    /**
     * Requests one page of this tab's orders. "load" asks for resultData's nextPage and parks the
     * reply in newList without showing it. "refresh" or any other value asks for page 1 and
     * replaces the adapter's rows. The caller must make sure resultData is set before a "load",
     * which onLoad checks.
     */
    private void getData(String pullType) {
        String tradeType = "";

        // 1 selects "buy"; 0, 2 or any other value selects "sell".
        if (buyOrSell == 1) {
            tradeType = "buy";
        } else {
            tradeType = "sell";
        }


        RequestParams params = new RequestParams(HTTP_URL.BUYSELL_LIST);
        int pageNum = 1;
        if ("load".equals(pullType)) {
            // Reads the previous reply, so resultData and its data must be non-null at this point.
            if (resultData.getData().isHasNextPage()) {
                pageNum = resultData.getData().getNextPage();
            } else {
                pageNum = 1;
            }
        } else {
            pageNum = 1;
        }
        params.addQueryStringParameter("pageNum", "" + pageNum);
        // Each page holds up to 50 orders.
        params.addQueryStringParameter("pageSize", "50");
        // The status is "0" followed by the tab index plus one. Tab 0 sends "01", tab 3 sends
        // "04", and a tab index of 9 would send "010".
        params.addQueryStringParameter("status", "0" + (type + 1));
        params.addQueryStringParameter("type", tradeType);

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The reply is parsed twice: first as a Result to read the code, then as an
                    // OrderListBean for the rows.
                    Result entity = gson.fromJson(result, Result.class);
                    if ("000000".equals(entity.getCode())) {
                        // resultData is replaced on each successful reply, refresh or load.
                        // hasNextPage and nextPage therefore describe the page fetched most
                        // recently, which may be one ahead of what is on screen.
                        resultData = gson.fromJson(result, OrderListBean.class);

                        if (resultData != null && resultData.getData() != null) {
                            resultList = resultData.getData().getList();
                            if (myAdapter != null) {
                                if ("load".equals(pullType)) {
                                    // A loaded page waits in newList until MyOnScrollListener sees
                                    // the list come to rest on its last row.
                                    newList = resultData.getData().getList();
                                } else {
                                    // A refresh drops any buffered page, so stale rows are not
                                    // appended after the fresh page 1.
                                    newList = null;
                                    myAdapter.setNewData(resultData.getData().getList());
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    intercat_list.post(() -> onLoad());
                                }

                            } else {
                                // With no adapter yet, one is built from the reply. initView
                                // normally creates the adapter before any request, so the branch
                                // above is the usual one.
                                myAdapter = new MyAdapter(MyOrderFrg.this, resultData.getData().getList(), title, type);
                                intercat_list.setAdapter(myAdapter);
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if ("888888".equals(entity.getCode())) {
                        // Code "888888" logs the user out through MyApp instead of showing rows.
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + entity.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // AnimaEnd runs after each reply that reaches onSucc, including error codes and
                // parse failures, so the spinner, footer and dialog do not stay up.
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                // A network failure also ends the loading state and leaves the current rows on
                // screen.
                AnimaEnd();

            }
        });
    }

    /**
     * Cancels or confirms an order line depending on cancelOr: 1 posts to BUYSELL_YES, any other
     * value to BUYSELL_CANCEL. Null ids and types are sent as empty strings. On success a confirm
     * rebinds the rows and sends the reload event. A cancel only shows a toast, because its caller
     * has already removed the row with removeData. Other codes show the server message, and
     * failures are only logged.
     */
    final void orderCancel(String orderId, String type, String needType, int cancelOr) {
        String net = HTTP_URL.BUYSELL_CANCEL;
        if (cancelOr == 1) {
            net = HTTP_URL.BUYSELL_YES;
        }
        RequestParams params = new RequestParams(net);
        params.addQueryStringParameter("orderDetailId", orderId == null ? "" : orderId);
        params.addQueryStringParameter("type", type == null ? "" : type);
        params.addQueryStringParameter("needType", needType == null ? "" : needType);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result entity = gson.fromJson(result, Result.class);
                    if ("000000".equals(entity.getCode())) {
                        if (cancelOr == 1) {
                            showToast("确认订单");
                            myAdapter.notifyDataSetChanged();
                            intercat_list.requestLayout();
                            EventBus.getDefault().post(new EventClick("刷新买卖"));
                        } else {
                            showToast("取消订单");
                        }
                    } else {
                        showToast("" + entity.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the matching request code comes
        // back with success.
        if (resultCode == Activity.RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            initRefresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClick event) {
        // Any EventClick carrying 刷新买卖 reloads page 1. ThreadMode.MAIN delivers it on the main
        // thread, where the list and adapter are updated.
        if (event.getmMsg() != null && "刷新买卖".equals(event.getmMsg())) {
            initRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreateView; after this, reload
        // events no longer reach the fragment.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Set whenever a row action opens another screen or changes an order. onResume reloads page 1
     * once and clears it, so coming back from detail, logistics, payment or price flows shows
     * fresh data.
     */
    boolean sendWuliu = false;

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same TAG name, so each
        // visible stretch is counted as one page view.
        MobclickAgent.onPageStart(TAG);
        if (sendWuliu) {
            initRefresh();
            sendWuliu = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    /**
     * 如果recyclerview比较长，请根据position自行操作
     * 当position超过一定值，直接返回顶部
     */
    public void tabClick() {
        // Away from the top, a tap scrolls back to row 0. From row 10 or further it first jumps to
        // row 5, so the smooth scroll covers only five rows; a first visible row of 30 jumps to 5,
        // then glides to 0. At the top, the tap shows the spinner and calls the refresh listener
        // directly to load page 1.
        int firstVisivlePosition = intercat_list.getFirstVisiblePosition();
        if (firstVisivlePosition != 0) { // 刷新数据肯定是在第一个
            if (firstVisivlePosition >= 10) {
                intercat_list.scrollToPosition(5);
            }
            intercat_list.smoothScrollToPosition(0);
        } else { //添加动画
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            if (refreshListenernew != null) {
                refreshListenernew.onRefresh();
            }
        }
    }

    /**
     * One holder class serves every view type. Type 1 looks up the order row's views, type 4 a
     * smaller set, and other types look up nothing. Fields not looked up stay null, so
     * onBindViewHolder touches them only for type 1.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView trade_shop;
        private TextView trade_statu;
        private TextView total_num;
        private TextView total_money;
        private TextView trade_cancel, trade_detial, trade_pay, trade_road;

        private ImageView img;
        private TextView title;
        private TextView goods_type;
        private TextView goods_spec;
        private TextView buy_num;


        private LinearLayout money_lay;
        private TextView order_money;
        private LinearLayout btn_lay;

        //未下单
        private TextView unorder_num, buy_num_un;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case 1:
                    trade_shop = itemView.findViewById(R.id.trade_shop);
                    trade_statu = itemView.findViewById(R.id.trade_statu);
                    total_num = itemView.findViewById(R.id.total_num);
                    total_money = itemView.findViewById(R.id.total_money);
                    trade_cancel = itemView.findViewById(R.id.trade_cancel);
                    trade_detial = itemView.findViewById(R.id.trade_detial);
                    trade_pay = itemView.findViewById(R.id.trade_pay);
                    trade_road = itemView.findViewById(R.id.trade_road);

                    btn_lay = itemView.findViewById(R.id.btn_lay);
                    // The detail button starts hidden in each new holder; onBindViewHolder shows
                    // it only in the side and tab branches that use it.
                    trade_detial.setVisibility(View.GONE);

                    img = itemView.findViewById(R.id.img);
                    title = itemView.findViewById(R.id.title);
                    goods_type = itemView.findViewById(R.id.goods_type);
                    goods_spec = itemView.findViewById(R.id.goods_spec);
                    buy_num = itemView.findViewById(R.id.buy_num);
                    order_money = itemView.findViewById(R.id.order_money);
                    money_lay = itemView.findViewById(R.id.money_lay);
                    break;
                case 4:
                    unorder_num = itemView.findViewById(R.id.unorder_num);
                    buy_num_un = itemView.findViewById(R.id.buy_num_un);
                    buy_num = itemView.findViewById(R.id.buy_num);
                    goods_spec = itemView.findViewById(R.id.goods_spec);
                    goods_type = itemView.findViewById(R.id.goods_type);
                    title = itemView.findViewById(R.id.title);
                    break;
            }

        }

    }


    /**
     * Binds order rows for one tab. When its list is null or empty it shows a single placeholder
     * row. Otherwise it shows one type-1 row per order, whose buttons depend on the fragment's
     * buyOrSell, the tab mType and each order's buttonState, cancel and updatePriceStatus. Click
     * handlers reach the fragment through the weak reference to send requests and start screens.
     */
    class MyAdapter extends RecyclerView.Adapter {

        private List<OrderListBean.DataBean.ListBean> moreList;
        private OnItemClickListener mOnItemClickListener;
        private String mTitle;
        private int mType;
        WeakReference<MyOrderFrg> reference;

        /**
         * The list is kept by reference, not copied; mType is the tab index that selects the
         * button layout.
         */
        public MyAdapter(MyOrderFrg fragment, List<OrderListBean.DataBean.ListBean> moreList, String title, int type) {
            this.moreList = moreList;
            this.mTitle = title;
            this.mType = type;
            reference = new WeakReference<>(fragment);

        }

        /**
         * Points the adapter at the caller's list and rebinds every row; getData later returns
         * this same object.
         */
        public void setNewData(List<OrderListBean.DataBean.ListBean> list) {
            moreList = list;
            this.notifyDataSetChanged();
        }

        /**
         * Out-of-range positions are ignored. After notifyItemRemoved, notifyDataSetChanged
         * rebinds every row, which also refreshes the position each row's click handlers captured
         * at bind time.
         */
        public void removeData(int position) {
            if (moreList != null && moreList.size() > position) {
                moreList.remove(position);
                notifyItemRemoved(position);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_parent, parent, false);
                    return new ViewHolder(view, viewType);
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false);
                    return new ViewHolder(view, viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            // Once the fragment has been collected, the row is left as it was bound before.
            if (reference.get() == null) {
                return;
            }
            final ViewHolder vh = (ViewHolder) holder;
            if (getItemViewType(position) == 1) {
                if (moreList != null && moreList.size() > 0) {
                    final OrderListBean.DataBean.ListBean bean = moreList.get(position);
                    if (bean == null) {
                        return;
                    }
                    // A cancel value of "0" hides the cancel button. Other values show it, and the
                    // per-tab code below may still override that.
                    if ("0".equals(bean.getCancel())) {
                        vh.trade_cancel.setVisibility(View.GONE);
                    } else {
                        vh.trade_cancel.setVisibility(View.VISIBLE);
                    }

                    // buttonState "000" hides pay, and any other state shows it. Holders are
                    // recycled, so cancel and pay are reset like this on each bind before the side
                    // and tab branches below override them.
                    if ("000".equals(bean.getButtonState())) {
                        vh.trade_pay.setVisibility(View.GONE);
                    } else {
                        vh.trade_pay.setVisibility(View.VISIBLE);
                    }

                    // Buyer side. Tab 0 labels pay by state (001 pay, 006 remind to ship, 004
                    // review) and hides it otherwise. Tab 1 shows pay only for 001. Tab 2 hides
                    // cancel and handles 003, confirm receipt, which also shows the logistics
                    // button, and 006. Tab 3 hides detail and cancel and shows pay for 004. Other
                    // tabs hide status and pay and turn cancel and detail into cancel-order and
                    // confirm-order.
                    if (reference.get().buyOrSell == 1) {
                        vh.trade_road.setText("联系卖家");
                        vh.trade_statu.setVisibility(View.VISIBLE);
                        switch (mType) {
                            case 0:
                                vh.trade_pay.setVisibility(View.VISIBLE);
                                if ("001".equals(bean.getButtonState())) { //支付
                                    vh.trade_pay.setText("支付");
                                } else if ("006".equals(bean.getButtonState())) {
                                    vh.trade_pay.setText("提醒发货");
                                } else if ("004".equals(bean.getButtonState())) {
                                    vh.trade_pay.setText("评论");
                                } else {
                                    vh.trade_pay.setVisibility(View.GONE);
                                }
                                break;
                            case 1://待支付
                                if ("001".equals(bean.getButtonState())) {
                                    vh.trade_pay.setText("支付");
                                    vh.trade_pay.setVisibility(View.VISIBLE);
                                }

                                break;
                            case 2://待收货
                                vh.trade_cancel.setVisibility(View.GONE);
                                vh.trade_pay.setVisibility(View.VISIBLE);
                                if ("003".equals(bean.getButtonState())) { //确认收货
                                    vh.trade_pay.setText("确认收货");
                                    vh.trade_detial.setText("查看物流");
                                    vh.trade_detial.setVisibility(View.VISIBLE);
                                } else if ("006".equals(bean.getButtonState())) {
                                    vh.trade_pay.setText("提醒发货");
                                } else {
                                    vh.trade_pay.setVisibility(View.GONE);
                                }
                                break;
                            case 3:
                                vh.trade_detial.setVisibility(View.GONE);
                                vh.trade_cancel.setVisibility(View.GONE);
                                if ("004".equals(bean.getButtonState())) { // 评论
                                    vh.trade_pay.setText("评论");
                                    vh.trade_pay.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                vh.trade_statu.setVisibility(View.GONE);
                                vh.trade_pay.setVisibility(View.GONE);
                                vh.trade_detial.setVisibility(View.VISIBLE);
                                vh.trade_cancel.setVisibility(View.VISIBLE);
                                vh.trade_cancel.setText("取消订单");
                                vh.trade_detial.setText("确认订单");
                                break;
                        }
                    } else {
                        // Seller side. Tab 0 labels pay for 001, 002 ship and 007 remind to
                        // receive. Tab 1 shows the change-price button unless updatePriceStatus is
                        // "0", and the cancel button unless cancel is "0". Tab 2 handles 002 and
                        // 007. Tab 3 hides cancel and pay. Other tabs hide the whole button row.
                        vh.trade_statu.setVisibility(View.VISIBLE);
                        vh.trade_road.setText("联系买家");
                        switch (mType) {
                            case 0:
                                vh.trade_pay.setVisibility(View.VISIBLE);
                                if ("001".equals(bean.getButtonState())) { //支付
                                    vh.trade_pay.setText("支付");
                                } else if ("002".equals(bean.getButtonState())) {
                                    vh.trade_pay.setText("去发货");
                                } else if ("007".equals(bean.getButtonState())) {
                                    vh.trade_pay.setText("提醒收货");

                                } else {
                                    vh.trade_pay.setVisibility(View.GONE);
                                }
                                break;
                            case 1://待支付
                                vh.trade_detial.setVisibility(View.VISIBLE);

                                vh.trade_pay.setVisibility(View.VISIBLE);
                                if ("001".equals(bean.getButtonState())) {
                                    vh.trade_pay.setText("支付");
                                } else {
                                    vh.trade_pay.setVisibility(View.GONE);
                                }

                                if ("0".equals(bean.getUpdatePriceStatus())) {
                                    vh.trade_detial.setVisibility(View.GONE); //是否可修改价格 1可修改 0 不可以修改
                                }
                                // The label is set even when the button was just hidden, so it is
                                // ready if a later bind shows it.
                                vh.trade_detial.setText("修改价格");

                                if ("0".equals(bean.getCancel())) { //是否可以取消订单 1可以 0 不可以
                                    vh.trade_cancel.setVisibility(View.GONE);
                                } else {
                                    vh.trade_cancel.setVisibility(View.VISIBLE);
                                    vh.trade_cancel.setText("取消订单");
                                }
                                break;
                            case 2://待收货
                                vh.trade_cancel.setVisibility(View.GONE);
                                vh.trade_pay.setVisibility(View.VISIBLE);
                                if ("002".equals(bean.getButtonState())) { //去发货
                                    vh.trade_pay.setText("去发货");
                                } else if ("007".equals(bean.getButtonState())) {
                                    vh.trade_pay.setText("提醒收货");
                                    vh.trade_detial.setText("查看物流");
                                } else {
                                    vh.trade_pay.setVisibility(View.GONE);
                                }
                                break;
                            case 3:
                                vh.trade_cancel.setVisibility(View.GONE);
                                vh.trade_pay.setVisibility(View.GONE);
                                break;
                            default:
                                vh.btn_lay.setVisibility(View.GONE);
                                break;
                        }
                    }

                    // The shop label names the other party from storeName: seller info on the
                    // buyer side, buyer info on the seller side.
                    if (reference.get().buyOrSell == 1) {
                        vh.trade_shop.setText("卖家信息:" + bean.getStoreName());
                    } else {
                        vh.trade_shop.setText("买家信息:" + bean.getStoreName());
                    }
                    vh.trade_statu.setText(bean.getStatusName());
                    vh.total_num.setText("" + bean.getGoodsNum());
                    // A null amount prints as 0, and an amount of 12.5 reads "需支付 ￥12.5". The line
                    // is visible only when buttonState is "001".
                    vh.total_money.setText("需支付 ￥" + (bean.getAmount() == null ? "0" : bean.getAmount() + ""));

                    if ("001".equals(bean.getButtonState())) {
                        vh.total_money.setVisibility(View.VISIBLE);
                    } else {
                        vh.total_money.setVisibility(View.GONE);
                    }

                    // The goods title and type name go to MyUtils.appindDrawable, which fills the
                    // title view.
                    MyUtils.appindDrawable(reference.get().getActivity().getApplicationContext(), vh.title, bean.getGoodsTitile(), bean.getTypeName());

                    vh.goods_type.setText(bean.getGoodsName());
                    vh.goods_spec.setText(bean.getGoodsSpec());
                    // Quantity and unit are joined with no space, so 3 and "kg" give "3kg".
                    vh.buy_num.setText(bean.getQuantity() + bean.getUnit());

                    // Only the first attachment is shown. Its small-image path is used, falling
                    // back to filePath when that is null or empty, and an error while loading only
                    // prints a stack trace.
                    if (bean.getGoodsAttachments() != null && bean.getGoodsAttachments().size() > 0) {
                        vh.img.setVisibility(View.VISIBLE);
                        try {
                            String minfilePath = bean.getGoodsAttachments().get(0).getMinfilePath();
                            if (minfilePath == null || "".equals(minfilePath)) { //filePath
                                minfilePath = bean.getGoodsAttachments().get(0).getFilePath();
                            }
                            GlideUtils.loadImg(reference.get().getActivity().getApplicationContext(), minfilePath, vh.img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        vh.img.setVisibility(View.GONE);
                    }
                    // Buyer rows in tab 4 show the order total in place of the money line; every
                    // other row shows the money line.
                    if (reference.get().buyOrSell == 1 && mType == 4) { //未下单
                        vh.money_lay.setVisibility(View.GONE);
                        vh.order_money.setVisibility(View.VISIBLE);
                        vh.order_money.setText("订单总金额:￥" + bean.getOrderAmt());

                    } else {
                        vh.money_lay.setVisibility(View.VISIBLE);
                        vh.order_money.setVisibility(View.GONE);
                    }


                    // Row taps pass through ClickUtils.isFastDoubleClick. Buyer rows in tab 4 do
                    // nothing. Others notify any item listener and open the detail screen with the
                    // order and its ids, passing buyOrSell as a string such as "1", and mark the
                    // tab for reload on return.
                    vh.itemView.setOnClickListener(view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            if (reference.get().buyOrSell == 1 && mType == 4) { //未下单
                                return;
                            }
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position);
                            }
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), MyOrderDetialActivity.class);
                            intent.putExtra("orderData", bean);

                            intent.putExtra("needType", bean.getNeedType());
                            intent.putExtra("orderDetailId", bean.getOrderDetailId()); //订单ID
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("goodsId", bean.getGoodsId());

                            intent.putExtra("buyOrSell", "" + reference.get().buyOrSell);
                            reference.get().startActivity(intent);
                            reference.get().sendWuliu = true;
                        }
                    });
                    // Cancel asks for confirmation first. On confirm it sends the cancel request,
                    // removes the row at once before the server answers, and flags a reload for
                    // the next onResume.
                    vh.trade_cancel.setOnClickListener(view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            reference.get().showAddPop("取消订单", "取消后可能会损失一大笔收入哦，要不要再考虑考虑？", new PopCallBack() {
                                @Override
                                public void callBack() {
                                    reference.get().orderCancel("" + bean.getOrderDetailId(), bean.getType(), bean.getNeedType(), 0);
                                    removeData(position);
                                    reference.get().sendWuliu = true;
                                }
                            });
                        }
                    });
                    // The detail button's action depends on side and tab. Buyer tab 2 opens
                    // logistics; buyer tab 4 confirms the order through orderCancel with cancelOr
                    // 1. Seller tab 1 opens the price dialog, and seller tab 2 opens logistics.
                    // Other combinations do nothing.
                    vh.trade_detial.setOnClickListener(view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            if (reference.get().buyOrSell == 1) {
                                switch (mType) {
                                    case 2:
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), WuliuLookInfoActivity.class);
                                        intent.putExtra("data", bean);
                                        reference.get().startActivity(intent);
                                        reference.get().sendWuliu = true;
                                        break;
                                    case 4:
                                        reference.get().showAddPop("确认订单", "核对订单信息无误后确认，订单生成后将无法更改", new PopCallBack() {
                                            @Override
                                            public void callBack() {
                                                reference.get().orderCancel("" + bean.getOrderDetailId(), bean.getType(), bean.getNeedType(), 1);
                                                reference.get().sendWuliu = true;
                                            }
                                        });
                                        break;
                                }
                            } else { // 卖家
                                switch (mType) {
                                    case 1://修改价格
                                        reference.get().showToast("修改价格");
                                        reference.get().showAddPop(new AddPopCallBack() {
                                            @Override
                                            public void callBack(String price) {
                                                // showAddPop has already rejected empty and
                                                // non-positive input, so this repeats that check
                                                // before the price request.
                                                if (price != null && !"".equals(price)) {
                                                    reference.get().ChangePriceRequast(bean.getOrderDetailId(), price, bean.getType(), bean.getNeedType());
                                                    reference.get().sendWuliu = true;
                                                }
                                            }
                                        });
                                        break;
                                    case 2://查看物流
                                        reference.get().showToast("查看物流");
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), WuliuLookInfoActivity.class);
                                        intent.putExtra("data", bean);
                                        reference.get().startActivity(intent);
                                        reference.get().sendWuliu = true;
                                        break;

                                }
                            }
                        }
                    });
                    // The pay button acts on the tab and the buttonState it was bound with. 001
                    // opens the detail screen, 006 and 007 open a chat with the other party, 004
                    // opens the review screen and 002 the shipping screen. 003 in buyer tab 2
                    // confirms receipt after a prompt.
                    vh.trade_pay.setOnClickListener(view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            switch (mType) {
                                case 0:
                                    if ("001".equals(bean.getButtonState())) { //支付
                                        Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), MyOrderDetialActivity.class);
                                        intent1.putExtra("orderData", bean);
                                        intent1.putExtra("needType", bean.getNeedType());
                                        intent1.putExtra("orderDetailId", bean.getOrderDetailId()); //订单ID
                                        intent1.putExtra("type", bean.getType());
                                        intent1.putExtra("goodsId", bean.getGoodsId());
                                        intent1.putExtra("buyOrSell", "" + reference.get().buyOrSell);
                                        reference.get().startActivity(intent1);
                                        reference.get().sendWuliu = true;
                                    } else if ("006".equals(bean.getButtonState())) { //提醒发货
                                        reference.get().showToast("提醒发货");
                                        String buyUserId = bean.getBuyUserId();
                                        // The chat partner is the seller on the buyer side and the
                                        // buyer otherwise. The callback refuses to open a chat
                                        // with the current user. When ChatUtils calls loginOut, it
                                        // opens login with from=result and sets RESULT_LOGIN on
                                        // the activity.
                                        ChatUtils.getUserName("" + (reference.get().buyOrSell == 1 ? bean.getSellUserId() : buyUserId), "", new ChatUtils.ChatCallBack() {
                                            @Override
                                            public void callBack(String name, String nickName, String ico) {
                                                if (name.equals(reference.get().getCurrentUsernName())) {
                                                    reference.get().showToast("不能跟自己聊天");
                                                } else {
                                                    Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);
                                                    intent1.putExtra("name", "" + nickName);
                                                    intent1.putExtra("ico", "" + ico);
                                                    intent1.putExtra("userId", "" + name);
                                                    intent1.putExtra("chatType", 1);
                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    reference.get().startActivity(intent1);
                                                }
                                            }

                                            @Override
                                            public void loginOut() {
                                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), LoginActivity.class);
                                                intent.putExtra("from", "result");
                                                reference.get().getActivity().setResult(Contants.RESULT_LOGIN);
                                                reference.get().startActivity(intent);
                                            }
                                        });

                                    } else if ("004".equals(bean.getButtonState())) { //评论
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), StoreReplyActivity.class);
                                        intent.putExtra("orderDetailId", "" + bean.getOrderDetailId());
                                        intent.putExtra("type", "" + bean.getType());
                                        reference.get().startActivity(intent);
                                    } else if ("002".equals(bean.getButtonState())) { //去发货

                                        Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), WuliuInfoActivity.class);
                                        intent1.putExtra("data", bean);
                                        reference.get().startActivity(intent1);
                                        reference.get().sendWuliu = true;
                                    } else if ("007".equals(bean.getButtonState())) { //提醒收货
                                        reference.get().showToast("提醒收货");
                                        String buyUserId = bean.getBuyUserId();
                                        ChatUtils.getUserName("" + (reference.get().buyOrSell == 1 ? bean.getSellUserId() : buyUserId), "", new ChatUtils.ChatCallBack() {
                                            @Override
                                            public void callBack(String name, String nickName, String ico) {
                                                if (name.equals(reference.get().getCurrentUsernName())) {
                                                    reference.get().showToast("不能跟自己聊天");
                                                } else {
                                                    Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);
                                                    intent1.putExtra("name", "" + nickName);
                                                    intent1.putExtra("ico", "" + ico);
                                                    intent1.putExtra("userId", "" + name);
                                                    intent1.putExtra("chatType", 1);
                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    reference.get().startActivity(intent1);
                                                }
                                            }

                                            @Override
                                            public void loginOut() {
                                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), LoginActivity.class);
                                                intent.putExtra("from", "result");
                                                reference.get().getActivity().setResult(Contants.RESULT_LOGIN);
                                                reference.get().startActivity(intent);
                                            }
                                        });
                                    }
                                    break;
                                case 1: //待支付
                                    if ("001".equals(bean.getButtonState())) { //支付
                                        Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), MyOrderDetialActivity.class);
                                        intent1.putExtra("orderData", bean);
                                        intent1.putExtra("needType", bean.getNeedType());
                                        intent1.putExtra("orderDetailId", bean.getOrderDetailId()); //订单ID
                                        intent1.putExtra("type", bean.getType());
                                        intent1.putExtra("goodsId", bean.getGoodsId());
                                        // Reads the enclosing fragment's buyOrSell directly; that
                                        // is the same fragment the weak reference points to.
                                        intent1.putExtra("buyOrSell", "" + buyOrSell);
                                        reference.get().startActivity(intent1);
                                        reference.get().sendWuliu = true;
                                    }
                                    break;
                                case 2: //待收货
                                    // In tab 2 the buyer branch handles 003 and 006, while the
                                    // seller side continues down the chain with 002 and 007.
                                    if (reference.get().buyOrSell == 1) {
                                        if ("003".equals(bean.getButtonState())) { //确认收货
                                            // Receipt is confirmed only after the prompt, and the
                                            // row is removed locally right after the request is
                                            // sent.
                                            reference.get().showAddPop("确认收货", "未收到货时确认可能会钱货两空", new PopCallBack() {
                                                @Override
                                                public void callBack() {
                                                    String goodsId = bean.getGoodsId();
                                                    String type = bean.getType();
                                                    String needType = bean.getNeedType();
                                                    reference.get().VerifyRequast(bean.getOrderDetailId(), goodsId, type, needType);
                                                    removeData(position);
                                                    reference.get().sendWuliu = true;
                                                }
                                            });
                                        } else if ("006".equals(bean.getButtonState())) { //提醒发货
                                            reference.get().showToast("提醒发货");
                                            String buyUserId = bean.getBuyUserId();
                                            ChatUtils.getUserName("" + (reference.get().buyOrSell == 1 ? bean.getSellUserId() : buyUserId), "", new ChatUtils.ChatCallBack() {
                                                @Override
                                                public void callBack(String name, String nickName, String ico) {
                                                    if (name.equals(reference.get().getCurrentUsernName())) {
                                                        reference.get().showToast("不能跟自己聊天");
                                                    } else {
                                                        Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);
                                                        intent1.putExtra("name", "" + nickName);
                                                        intent1.putExtra("ico", "" + ico);
                                                        intent1.putExtra("userId", "" + name);
                                                        intent1.putExtra("chatType", 1);
                                                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        reference.get().startActivity(intent1);
                                                    }
                                                }

                                                @Override
                                                public void loginOut() {
                                                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), LoginActivity.class);
                                                    intent.putExtra("from", "result");
                                                    reference.get().getActivity().setResult(Contants.RESULT_LOGIN);
                                                    reference.get().startActivity(intent);
                                                }
                                            });
                                        }
                                    } else if ("002".equals(bean.getButtonState())) { //去发货
                                        Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), WuliuInfoActivity.class);
                                        intent1.putExtra("data", bean);
                                        reference.get().startActivity(intent1);
                                        reference.get().sendWuliu = true;
                                    } else if ("007".equals(bean.getButtonState())) { //提醒收货
                                        String buyUserId = bean.getBuyUserId();
                                        ChatUtils.getUserName("" + (reference.get().buyOrSell == 1 ? bean.getSellUserId() : buyUserId), "", new ChatUtils.ChatCallBack() {
                                            @Override
                                            public void callBack(String name, String nickName, String ico) {
                                                if (name.equals(reference.get().getCurrentUsernName())) {
                                                    reference.get().showToast("不能跟自己聊天");
                                                } else {
                                                    Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);
                                                    intent1.putExtra("name", "" + nickName);
                                                    intent1.putExtra("ico", "" + ico);
                                                    intent1.putExtra("userId", "" + name);
                                                    intent1.putExtra("chatType", 1);
                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    reference.get().startActivity(intent1);
                                                }
                                            }

                                            @Override
                                            public void loginOut() {
                                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), LoginActivity.class);
                                                intent.putExtra("from", "result");
                                                reference.get().getActivity().setResult(Contants.RESULT_LOGIN);
                                                reference.get().startActivity(intent);
                                            }
                                        });
                                    }
                                    break;
                                case 3: //已完成
                                    // Tab 3 reacts only to the review state, opening the store
                                    // reply screen with the order id and type as strings.
                                    if ("004".equals(bean.getButtonState())) { // 评论
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), StoreReplyActivity.class);
                                        intent.putExtra("orderDetailId", "" + bean.getOrderDetailId());
                                        intent.putExtra("type", "" + bean.getType());
                                        reference.get().startActivity(intent);
                                    }
                                    break;
                            }
                        }
                    });
                    // The contact button opens a chat with the other party, using the same user
                    // lookup and self-chat check as the remind actions.
                    vh.trade_road.setOnClickListener(view -> {
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            String buyUserId = bean.getBuyUserId();
                            ChatUtils.getUserName("" + (reference.get().buyOrSell == 1 ? bean.getSellUserId() : buyUserId), "", new ChatUtils.ChatCallBack() {
                                @Override
                                public void callBack(String name, String nickName, String ico) {
                                    if (name.equals(reference.get().getCurrentUsernName())) {
                                        reference.get().showToast("不能跟自己聊天");
                                    } else {
                                        Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);
                                        intent1.putExtra("name", "" + nickName);
                                        intent1.putExtra("ico", "" + ico);
                                        intent1.putExtra("userId", "" + name);
                                        intent1.putExtra("chatType", 1);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        reference.get().startActivity(intent1);
                                    }
                                }

                                @Override
                                public void loginOut() {
                                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), LoginActivity.class);
                                    intent.putExtra("from", "result");
                                    reference.get().getActivity().setResult(Contants.RESULT_LOGIN);
                                    reference.get().startActivity(intent);
                                }
                            });

                        }
                    });


                }
            } else if (getItemViewType(position) == 4) {
                vh.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ClickUtils.isFastDoubleClick(view);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Never returns 0: a null or empty list still gives one placeholder row, and 7 orders
            // give 7.
            return ((moreList != null && moreList.size() > 0) ? moreList.size() : 1);
        }


        @Override
        public int getItemViewType(int position) {
            // All rows get type 1 when there are orders, and the single placeholder gets -1.
            if (moreList != null && moreList.size() > 0) {
                return 1;
            } else {
                return -1;
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the live list, so callers can append to it. When the adapter has no list, the
         * new empty one returned is not stored.
         */
        public List<OrderListBean.DataBean.ListBean> getData() {
            return moreList == null ? new ArrayList<>() : moreList;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }


    }


    /**
     * Pull-down listener that reloads page 1 through a weak reference to the fragment; it does
     * nothing once the fragment is gone.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        public MyOnRefreshListener(MyOrderFrg f) {
            reference = new WeakReference<>(f);
        }

        private WeakReference<MyOrderFrg> reference;

        @Override
        public void onRefresh() {
            if (reference.get() == null) {
                return;
            } else {
                reference.get().initRefresh();
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int potion);
    }


    /**
     * Drives paging: onScrolled flags when the last row is on screen, and onScrollStateChanged
     * acts on that flag once scrolling stops.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        public MyOnScrollListener(MyOrderFrg f) {
            reference = new WeakReference<>(f);
        }

        private WeakReference<MyOrderFrg> reference;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference.get() == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // first + (last - first) equals last, so the check holds when the last visible row is
            // the final adapter row and fewer rows are visible than exist. With first 3, last 9
            // and total 10, 3 + 6 = 9 and 6 < 10. With one row, first 0 and last 0 give 0 == 0 and
            // 0 < 1.
            int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItem; // 当前屏幕中能看到的itemCount
            int totalItemCount = layoutManager.getItemCount(); // 总数
            if (((firstVisibleItem + visibleItemCount) == (totalItemCount - 1))
                    && (visibleItemCount < totalItemCount)) {
                reference.get().isBottom = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() == null) {
                return;
            }
            Log.i(TAG, newState + "state");

            // State 0 is SCROLL_STATE_IDLE, so this runs when the list comes to rest at the bottom
            // and no load is marked as running. isBottom is cleared so the same stop is not
            // handled twice.
            if (reference.get().isBottom && newState == 0 && !reference.get().isLoading) {
                reference.get().footView.setloadAnima(true);
                reference.get().isBottom = false;

                // A buffered page is appended to the shown list, and the rows are rebound now and
                // again 200 ms later. The buffer is then cleared so it is not appended twice.
                if (reference.get().newList != null && reference.get().newList.size() > 0) {

                    reference.get().filterList();
                    if (reference.get().myAdapter != null) {
                        reference.get().myAdapter.setNewData(reference.get().resultList);
                        reference.get().myAdapter.notifyDataSetChanged();
                        reference.get().intercat_list.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reference.get().myAdapter.notifyDataSetChanged();
                            }
                        }, 200);
                    }
                    reference.get().newList = null;
                }
                // onLoad then fetches the following page into newList, or only stops the footer
                // animation when the last reply had no next page.
                reference.get().onLoad();

            }
        }
    }


}
