/*
 * Shows one tab's goods list, loaded page by page from the server, with a grid of filter chips
 * above it. Chip taps in initFitView and initPop edit choiceValue and reload page 1 through
 * getData, which sends goodsType, pageNum and every filter as query parameters and first cancels
 * any request still running. After each page-1 load the next page is prefetched into up_new. The
 * scroll listener appends that page when the list comes to rest at the bottom, then prefetches
 * again. Pull-to-refresh, a tab re-tap event and the first load after view creation all go through
 * initRefresh, which also fetches the chip config while none is loaded.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.adapter.CellsChildAdapter;
import com.lanrivan.bean.CellsFitBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.GoodsBean;
import com.lanrivan.bean.GoodsTopBean;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.MyPopWindow;
import com.lanrivan.view.PagerSlidingTabStrip;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.lanrivan.view.viewpagerfragment.ScrollableLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Fields come either from the Bundle built by newInstance, read back in onCreate, or directly from
 * the argument constructor and setMyArguments. Only the Bundle values are restored when the system
 * re-creates the fragment through the empty constructor.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class DealListFrg extends ScrollAbleFragment {

    private static final String TAG = DealListFrg.class.getSimpleName();
    // Active filters, mapping a chip key to its value: "1" for a plain toggle chip, or the picked
    // option's key for a chip with a drop-down. Every entry becomes a query parameter in getData,
    // so removing an entry drops that filter from the next request.
    Map<String, String> choiceValue = new HashMap<>();
    //列表加载刷新
    public SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView cells_list;
    private RecyclerView frg_cells_list_fit;
    private View view;
    private List<GoodsTopBean.DataBean> mList;
    private String mData;
    private ScrollableLayout mScrollLayout;
    private CellsChildAdapter listAdapter;
    private MyAdapter fittAdapter;
    private TextView nomsg;
    // Goods type of this tab. It is sent as goodsType with every page request and, URL-encoded, as
    // the key of the filter config request.
    public String key;
    private PagerSlidingTabStrip mTabs;
    public int myPosition;
    // Last parsed list reply, prefetches included. getData and onLoad read its hasNextPage and
    // nextPage, so the page counter advances with each reply rather than being tracked separately.
    private GoodsBean resultData;
    // Handle of the most recent list request; getData cancels it when it is not already cancelled,
    // before starting another.
    private Callback.Cancelable httpRequst;
    // At most one option popup is kept here: initPop dismisses any previous one, and onPause
    // dismisses it and drops the reference.
    private MyPopWindow myPopWindow;
    // Filter chip config from getFitData. It stays as it was until a successful non-empty reply,
    // and initRefresh requests it again while it is null or empty.
    private List<CellsFitBean.DataBean> fitData;
    // The latest reply's list, or, after filterList, the adapter's items with the prefetched page
    // appended.
    private List<GoodsBean.DataBean.ListBean> resultList;
    // The swipe gesture and tabClick both call this listener, so both run the same initRefresh
    // path.
    private MyOnRefreshListener refreshListenernew;
    private boolean mIsRefreshing;
    // Holds the SpeedLayoutManager; the field type shows it is a LinearLayoutManager, which the
    // scroll listener's cast relies on.
    private LinearLayoutManager manager;
    private int lastVisibleItemPosition = 0;
    // Footer loading indicator: switched on when a bottom load starts, and off once a load ends or
    // no further page exists.
    private FootView footView;
    // Set by onScrolled when the last item is on screen, and reset by onScrollStateChanged once
    // the list stops there, so one arrival at the bottom triggers at most one load.
    private boolean isBottom;
    // True only from initRefresh until AnimaEnd; while it is set, reaching the bottom neither
    // appends nor prefetches.
    private boolean isLoading = false;
    public boolean isRefresh = false;
    // Next page fetched ahead by getData with from = 1 and held until the user reaches the bottom;
    // null or empty means nothing is waiting to be appended.
    private List<GoodsBean.DataBean.ListBean> up_new;


    // newInstance uses this constructor, and the framework needs a public no-argument one to
    // re-create the fragment.
    public DealListFrg() {
        super();
    }

    // Sets the fields directly instead of through arguments; mTabs can only be supplied this way.
    public DealListFrg(List<GoodsTopBean.DataBean> mList, int myPosition, PagerSlidingTabStrip mTabs) {
        super();
        setMyArguments(mList, myPosition, mTabs);
    }

    // Packs position, goods type and tab list into the arguments that onCreate reads back. If the
    // list's class is not Serializable, the cast throws, the catch only logs it, and "list" is
    // left out of the bundle, so onCreate reads null.
    public static DealListFrg newInstance(List<GoodsTopBean.DataBean> list, int position, String type) {
        DealListFrg f = new DealListFrg();
        Bundle args = new Bundle();
        args.putString("fragment", "DealListFrg");
        args.putInt("position", position);
        args.putString("key", type);
        try {
            args.putSerializable("list", (Serializable) list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a Bundle present its values replace anything set through setMyArguments; a missing
        // "position" entry reads as 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            myPosition = bundle.getInt("position");
            key = bundle.getString("key");
            mList = (List<GoodsTopBean.DataBean>) bundle.getSerializable("list");
            Log.i("myFragment", "onCreate-position: " + myPosition);
        }
    }


    // Returns this so the call can be chained onto a constructor.
    public Fragment setMyArguments(List<GoodsTopBean.DataBean> mList, int myPosition, PagerSlidingTabStrip mTabs) {
        this.mList = mList;
        this.myPosition = myPosition;
        this.mTabs = mTabs;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_cell_child, container, false);
        // The order matters: initView creates both adapters, initFitView attaches click listeners
        // to them, and initRefreshView then replaces the list's layout manager and adds the
        // load-more scroll listener.
        initView();
        initFitView();
        initRefreshView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts 500 ms after the view is created; it shows the spinner and
        // requests the chip config and page 1.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {
        mScrollLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
        cells_list = (RecyclerView) view.findViewById(R.id.sells_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cells_list.setLayoutManager(linearLayoutManager);
        // The list starts empty (null data); getData fills it through setNewData.
        listAdapter = new CellsChildAdapter(null, getActivity());
        cells_list.setAdapter(listAdapter);
        //设置固定大小
        cells_list.setHasFixedSize(true);
        //设置不可嵌套滑动
        cells_list.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator) cells_list.getItemAnimator()).setSupportsChangeAnimations(false);


        frg_cells_list_fit = (RecyclerView) view.findViewById(R.id.frg_cells_list_fit);
        // Chips sit four per row. fitData is normally still null here, so the grid shows nothing
        // until getFitData hands the adapter a list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        frg_cells_list_fit.setLayoutManager(gridLayoutManager);
        fittAdapter = new MyAdapter(getActivity(), fitData, 0);
        frg_cells_list_fit.setAdapter(fittAdapter);
        nomsg = (TextView) view.findViewById(R.id.nomsg);
    }

    private void initFitView() {
        // There are two kinds of chip. A chip whose event is "1" and whose selects list is
        // non-empty opens an option popup, and only picking an option changes the filter. Any
        // other chip toggles between selected, with value "1", and unselected, with its entry
        // removed.
        fittAdapter.setOnFitItemClick((position, holder, singleView) -> {
            CellsFitBean.DataBean dataBean = fitData.get(position);
            if ("1".equals(dataBean.getEvent()) && dataBean.getSelects() != null && dataBean.getSelects().size() > 0) {
                initPop(holder.itemView, dataBean.getSelects(), new PopCallBack() {
                    @Override
                    public void CallBack(int post, CellsFitBean.DataBean.SelectsBean beans) {
                        // The chip's filter value becomes the picked option's key and its label
                        // shows the option name; for example, chip key k with option key 3 sends
                        // k=3 in the next request.
                        choiceValue.put(dataBean.getKey(), beans.getKey());
                        holder.item_cells_fit_tv.setText(beans.getName());
                        dataBean.setSelected(true);
                        holder.itemView.setBackgroundResource(R.drawable.shape_rect_round_red_stoker);
                        holder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.red));
                        // A chip lists in getSingle the codes of other chips it excludes. Those
                        // chips are repainted gray, their selected flag is cleared and their
                        // entries in choiceValue are removed.
                        if (dataBean.getSingle() != null && dataBean.getSingle().size() > 0) {
                            for (int j = 0; j < dataBean.getSingle().size(); j++) {
                                try {
                                    for (CellsFitBean.DataBean other : fitData) {
                                        if (other != dataBean && String.valueOf(dataBean.getSingle().get(j)).equals(other.getCode())) {
                                            other.setSelected(false);
                                            choiceValue.remove(other.getKey());
                                        }
                                    }
                                    // Only chips whose own single list is non-empty are registered
                                    // in singleView. For any other code the lookup gives null, the
                                    // repaint throws, and the catch moves on to the next code,
                                    // after that chip's flag and filter have already been cleared.
                                    MyAdapter.ViewHolder singleHolder = singleView.get(dataBean.getSingle().get(j));
                                    singleHolder.itemView.setBackgroundResource(R.drawable.shape_rect_round_gray_stoker);
                                    singleHolder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.tvc75));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        getData(getChoiceUrl(), 0);
                    }

                    // Closing the popup without a pick leaves the filters and the list unchanged.
                    @Override
                    public void dimiss() {

                    }
                });
            } else {

                // Deselecting removes the key instead of storing a blank value, so the filter is
                // absent from the request.
                if (dataBean.isSelected()) {
                    dataBean.setSelected(false);
                    holder.itemView.setBackgroundResource(R.drawable.shape_rect_round_gray_stoker);
                    holder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.tvc75));
                    try {
                        choiceValue.remove(dataBean.getKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dataBean.setSelected(true);
                    choiceValue.put(dataBean.getKey(), "1");
                    holder.itemView.setBackgroundResource(R.drawable.shape_rect_round_red_stoker);
                    holder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.red));
                }
                // Exclusions run on both select and deselect, so unselecting a chip also clears
                // the chips it lists.
                if (dataBean.getSingle() != null && dataBean.getSingle().size() > 0) {
                    for (int j = 0; j < dataBean.getSingle().size(); j++) {
                        try {
                            for (CellsFitBean.DataBean other : fitData) {
                                if (other != dataBean && String.valueOf(dataBean.getSingle().get(j)).equals(other.getCode())) {
                                    other.setSelected(false);
                                    choiceValue.remove(other.getKey());
                                }
                            }
                            MyAdapter.ViewHolder singleHolder = singleView.get(dataBean.getSingle().get(j));
                            singleHolder.itemView.setBackgroundResource(R.drawable.shape_rect_round_gray_stoker);
                            singleHolder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.tvc75));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The reload runs after choiceValue is updated, so the request already carries
                // this chip's new state and leaves out the chips it excludes.
                getData(getChoiceUrl(), 0);
            }
        });


        // Row taps for which ClickUtils.isFastDoubleClick returns true are ignored. A row of type
        // "2" opens the goods detail screen and any other type opens the trade screen; both
        // receive the row's id and type as strings.
        listAdapter.setOnItemClickListener((v, position, gid, type) -> {
            //这里实现 recycleview 对应的 item 的点击事件
            if (!ClickUtils.isFastDoubleClick(v)) {
                if ("2".equals(type)) {  //跳转到详情

                    Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                    intent.putExtra("id", "" + gid);
                    intent.putExtra("type", "" + type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);

                } else {  //跳转到交易

                    Intent intent = new Intent(getActivity().getApplicationContext(), TradeActivity.class);
                    intent.putExtra("id", "" + gid);
                    intent.putExtra("type", "" + type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }

            }
        });
        ((DefaultItemAnimator) cells_list.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置固定大小
        cells_list.setHasFixedSize(true);
        //设置不可嵌套滑动
        cells_list.setNestedScrollingEnabled(false);
        cells_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }


    // This builds "&k1=v1&k2=v2" from the current filters, in HashMap iteration order. The string
    // is only logged; the request itself gets the filters as separate
    // query parameters. An empty map yields an empty buffer.
    final StringBuffer getChoiceUrl() {
        StringBuffer url = new StringBuffer();
        List<String> valueList = new ArrayList<>();
        if (choiceValue != null && choiceValue.size() > 0) {
            for (String key : choiceValue.keySet()) {

                valueList.add(choiceValue.get(key));
                url.append("&" + key + "=" + choiceValue.get(key));
            }
        }
        Log.d(TAG, url.toString());
        return url;
    }


    // Shows a chip's options as a drop-down under the tapped chip and dims the window behind it.
    // Any open popup is dismissed and the window alpha reset to 1 first, so only one popup shows
    // at a time. A picked option goes to popCallBack.CallBack before the popup dismisses itself.
    private void initPop(View v, List<CellsFitBean.DataBean.SelectsBean> datas, PopCallBack popCallBack) {
        if (myPopWindow != null) {
            myPopWindow.dismiss();
            myPopWindow = null;
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
        // Width is a quarter of the screen less 10 dp, about one cell of the four-column chip
        // grid; on a 1080-pixel-wide screen that is 270 pixels minus the pixel value of 10 dp.
        myPopWindow = new MyPopWindow(getActivity().getApplicationContext(), R.layout.item_fit_pop, MyUtils.getScreenWidth(getActivity()) / 4 - MyUtils.dp2px(getActivity(), 10), WindowManager.LayoutParams.WRAP_CONTENT) {
            RecyclerView item_fit_list;
            private MyAdapter popAdapter;

            @Override
            protected void initView(View view1) {
                item_fit_list = view1.findViewById(R.id.item_fit_list);
                item_fit_list.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                // The two-argument adapter constructor leaves fitList null, so every row uses view
                // type 1 and shows an option name.
                popAdapter = new MyAdapter(getActivity(), datas);
                item_fit_list.setAdapter(popAdapter);
                Log.d(TAG, "datas:" + datas.toString());
            }

            @Override
            protected void initEvent() {
                popAdapter.setOnItemClickListener((position, holder) -> {
                    if (popCallBack != null) {
                        popCallBack.CallBack(position, datas.get(position));
                    }
                    dismiss();
                });
            }
        };
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.8f;
        getActivity().getWindow().setAttributes(lp);
        //测量弹窗内容尺寸
        myPopWindow.getContentView().measure(myPopWindow.makeDropDownMeasureSpec(myPopWindow.getWidth()),
                myPopWindow.makeDropDownMeasureSpec(myPopWindow.getHeight()));
        try {
            myPopWindow.setBackGround(-1);
            // Placed 3 pixels below the anchor chip and aligned to its start edge; an exception
            // while showing is only logged.
            PopupWindowCompat.showAsDropDown(myPopWindow, v, 0, 3, Gravity.START);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (myPopWindow != null) {
            // Registered after showing. On dismiss it restores full window alpha and then calls
            // popCallBack.dimiss.
            myPopWindow.onDimissListener(() -> {
                WindowManager.LayoutParams lp1 = getActivity().getWindow().getAttributes();
                lp1.alpha = 1f;
                getActivity().getWindow().setAttributes(lp1);
                if (popCallBack != null) {
                    popCallBack.dimiss();
                }
            });
        }

    }


    @Override
    public View getScrollableView() {
        // The goods list is the view reported as this fragment's scrollable content.
        return cells_list;
    }

    // Result of an option popup: CallBack receives the picked row index and its option, and dimiss
    // runs when the popup closes.
    public interface PopCallBack {
        void CallBack(int post, CellsFitBean.DataBean.SelectsBean beans);

        void dimiss();
    }

    // Tap on a popup option row, with its position and holder.
    public interface OnItemClickListener {

        void onItemClick(int position, MyAdapter.ViewHolder holder);
    }

    // Tap on a filter chip. singleView maps chip codes to the holders of chips that declare
    // exclusions, so the handler can repaint them.
    public interface OnFitItemClickListener {

        void onItemClick(int position, MyAdapter.ViewHolder holder, Map<String, MyAdapter.ViewHolder> singleView);
    }

    // One adapter in two modes. Built with a chip list (three-argument constructor), it shows
    // chips as view type 0; built with an option list, it shows popup rows as view type 1. If both
    // lists are set and non-empty, the chip list wins in both getItemCount and getItemViewType.
    static class MyAdapter extends RecyclerView.Adapter {

        private static final int TYPE_SUDOKU = 0;

        private Context context;
        /*type筛选条件*/
        private List<CellsFitBean.DataBean.SelectsBean> fitChildList;
        /**
         * Holders of chips whose single list is non-empty, keyed by chip code. It is filled during
         * binding, so a chip that has not been bound yet has no entry.
         */
        private Map<String, ViewHolder> singleView = new HashMap<>();
        private List<CellsFitBean.DataBean> fitList;
        private OnItemClickListener mOnItemClickListener;
        private OnFitItemClickListener mOnFitItemClick;
        private int type;

        public MyAdapter(Context context, List<CellsFitBean.DataBean.SelectsBean> childList) {
            this.context = context;
            this.fitChildList = childList;
        }

        public MyAdapter(Context context, List<CellsFitBean.DataBean> list, int i) {
            this.context = context;
            this.fitList = list;
            this.type = i;
        }

        /**
         * Only a different list object triggers a reset: passing the list already held does
         * nothing and does not notify, even if its contents changed. A null list becomes an empty
         * one.
         */
        public void setNewData(List<CellsFitBean.DataBean> list) {
            if (fitList != list) {
                fitList = list == null ? new ArrayList<>() : list;
                notifyDataSetChanged();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than 1 inflates the chip layout.
            if (viewType == TYPE_SUDOKU) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_cells_child_fit, parent, false);
                return new ViewHolder(view, viewType);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_fit_pop_item, parent, false);
                return new ViewHolder(view, viewType);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_cells_child_fit, parent, false);
                return new ViewHolder(view, viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            if (getItemViewType(position) == TYPE_SUDOKU) {
                // The click lambda captures this bound position, and the fragment's handler uses
                // it to index fitData.
                final CellsFitBean.DataBean currentBean = fitList.get(position);
                if (currentBean != null) {
                    viewHolder.item_cells_fit_tv.setText(currentBean.getName());
                    if ("1".equals(currentBean.getEvent())) {
                        viewHolder.down_img.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.down_img.setVisibility(View.GONE);
                    }
                    if (currentBean.getSingle() != null && currentBean.getSingle().size() > 0) {
                        singleView.put(currentBean.getCode(), viewHolder);
                    }
                    viewHolder.itemView.setOnClickListener(v -> {
                        if (mOnFitItemClick != null) {
                            mOnFitItemClick.onItemClick(position, viewHolder, singleView);
                        }
                    });
                }
            } else if (getItemViewType(position) == 1) {
                if (fitChildList != null && fitChildList.size() > 0) {
                    viewHolder.item_pop_tv.setText(fitChildList.get(position).getName());
                    viewHolder.itemView.setOnClickListener(v -> {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, viewHolder);
                        }
                    });
                }
            }
        }


        @Override
        public int getItemCount() {
            if (fitList != null && fitList.size() > 0) {
                return fitList.size();
            }
            if (fitChildList != null && fitChildList.size() > 0) {
                return fitChildList.size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (fitList != null && fitList.size() > 0) {
                return TYPE_SUDOKU;
            }
            if (fitChildList != null && fitChildList.size() > 0) {
                return 1;
            }
            // -1 only occurs when both lists are empty, and getItemCount is then 0, so no row asks
            // for it.
            return -1;
        }

        public void setOnFitItemClick(OnFitItemClickListener onItemClick) {
            this.mOnFitItemClick = onItemClick;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            TextView item_cells_fit_tv;
            private TextView item_pop_tv;
            private ImageView down_img;

            /**
             * Only the views of its own layout are looked up, and the other type's fields stay
             * null, so a holder must be bound in the mode it was created for.
             */
            public ViewHolder(View view, int viewType) {
                super(view);
                if (viewType == TYPE_SUDOKU) {
                    item_cells_fit_tv = (TextView) view.findViewById(R.id.item_cells_fit_tv);
                    down_img = (ImageView) view.findViewById(R.id.down_img);
                } else if (viewType == 1) {
                    item_pop_tv = (TextView) view.findViewById(R.id.item_pop_tv);
                }

            }

        }
    }

    // Requests one page of this tab's goods with the current filters. With from 0 it asks for page
    // 1, replaces the list, then prefetches the following page. With any other from it asks for
    // resultData's next page, or page 1 if none is reported, and only stores the reply in up_new
    // for the scroll listener. Success and failure both end in AnimaEnd.
    final void getData(StringBuffer url, final int from) {
        int page = 1;
        // Reads the previous reply, so a non-zero from needs resultData to be set; onLoad, the
        // only caller passing 1, checks that first.
        if (from != 0) {
            if (resultData.getData().isHasNextPage())
                page = resultData.getData().getNextPage();
        }
        String host = "http://api.shop.example/goods/goods/new/page-list";
        Log.d(TAG, "url: " + host);
        RequestParams params = new RequestParams(host);
        params.addQueryStringParameter("goodsType", key);
        params.addQueryStringParameter("pageNum", page + "");
        if (choiceValue != null && choiceValue.size() > 0) {
            for (String key : choiceValue.keySet()) {
                params.addQueryStringParameter(key, choiceValue.get(key));
            }
        }

        if (httpRequst != null && !httpRequst.isCancelled()) {
            httpRequst.cancel();
        }
        httpRequst = HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // resultList is set on every successful reply, prefetches included; filterList
                    // later replaces it with the combined list.
                    resultData = gson.fromJson(result, GoodsBean.class);
                    // "000000" marks success; any other code shows the server message as a toast
                    // and leaves the list unchanged.
                    if ("000000".equals(resultData.getCode())) {
                        if (resultData.getData() != null && resultData.getData().getList() != null) {
                            resultList = resultData.getData().getList();
                            if (listAdapter != null) {
                                // A prefetch does not touch the adapter. For example, after page 1
                                // loads, page 2 is fetched into up_new and appears only on the
                                // next bottom arrival, which then requests page 3.
                                if (from == 1) {
                                    up_new = resultData.getData().getList();
                                } else {
                                    listAdapter.setNewData(resultData.getData().getList());
                                    up_new = null;
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    cells_list.post(() -> onLoad());
                                }
                            } else {
                                // When no adapter exists, a new one is built with this page and
                                // set on the list.
                                listAdapter = new CellsChildAdapter(resultData.getData().getList(), getActivity());
                                cells_list.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        showToast(resultData.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
                // Runs even when parsing threw, so the spinner and footer never stay on after a
                // reply.
                AnimaEnd();
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
                AnimaEnd();
            }
        });
    }

    // Fetches the chip config for this tab's key with a GET, the key URL-encoded as UTF-8 into the
    // query string. A successful non-empty reply replaces fitData and goes to the chip adapter; an
    // empty list, an error code or a failed request leaves fitData and the chips as they were.
    private void getFitData() {
        String url = "";
        try {
            // If encoding throws, for instance on a null key, the request is sent with an empty
            // key value.
            url = URLEncoder.encode(key, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.shop.example/sy/config/search-config-get?key=" + url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // This local reply shadows the resultData field, so loading chips never
                    // changes the paging state.
                    CellsFitBean resultData = gson.fromJson(result, CellsFitBean.class);
                    if ("000000".equals(resultData.getCode())) {
                        if (resultData.getData() != null) {
                            if (resultData.getData().size() > 0) {
                                fitData = resultData.getData();
                                fittAdapter.setNewData(fitData);
                            }
                        }
                    } else {
                        showToast(resultData.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when the same subscriber registers twice, hence the check. Registration
        // spans resume to pause, so tab events reach only a resumed fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Page timing for analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("DealListFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MobclickAgent.onPageEnd("DealListFrg");

        // A popup still open is dismissed and the reference dropped, so initPop starts fresh next
        // time.
        if (myPopWindow != null) {
            if (myPopWindow.isShowing()) {
                myPopWindow.dismiss();
            }
            myPopWindow = null;
        }
    }

    /**
     * tab点击：回到顶部或刷新
     */
    public void tabClick() {
        // When nothing is shown yet, meaning no list view or an empty last reply, a tab tap only
        // starts a full refresh; any exception in the check ends the call.
        try {
            if (cells_list == null || resultData == null || resultData.getData() == null
                    || resultData.getData().getList() == null || resultData.getData().getList().size() <= 0) {
                initRefresh();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int p = 0;
        if (cells_list.getLayoutManager() instanceof LinearLayoutManager) {
            p = ((LinearLayoutManager) cells_list.getLayoutManager()).findFirstVisibleItemPosition();
        }
        // Near the top (first visible item 0 or 1) the tap refreshes with the spinner; further
        // down it scrolls back to the top instead.
        if (p == 1 || p == 0) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            if (refreshListenernew != null) {
                refreshListenernew.onRefresh();
            }
        } else {
            // From far down, the list first jumps to row 5 so the animated scroll covers only five
            // rows. From row 40 it jumps to 5 and then animates to 0, while from row 7 it animates
            // the whole way.
            if (p >= 10) {
                cells_list.scrollToPosition(5);
            }
            cells_list.smoothScrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEventMainThread(EventClick event) {
        // Only an EventClick whose message equals "交易点击" triggers tabClick; other messages are
        // ignored.
        if (event.getmMsg() != null && "交易点击".equals(event.getmMsg())) {
            tabClick();
        }
    }

    // Replaces the layout manager set in initView with a SpeedLayoutManager and wires
    // pull-to-refresh to MyOnRefreshListener. Without an attached activity, manager and footView
    // stay null.
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        //设置固定大小
        cells_list.setHasFixedSize(true);
        //创建线性布局
        if (getActivity() != null) {
            manager = new SpeedLayoutManager(getActivity());
            cells_list.setLayoutManager(manager);
        }

        cells_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        if (getActivity() != null)
            footView = new FootView(getActivity(), swipeRefreshLayout);

        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);
        cells_list.addOnScrollListener(new MyOnScrollListener(this));
        // The listener returns false, so touches still reach the list's own handling.
        cells_list.setOnTouchListener((v, event) -> false);

    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    // Load-more trigger: onScrolled marks when the last item is on screen, and
    // onScrollStateChanged acts once the list comes to rest there. The fragment is held weakly,
    // and each callback does nothing once it is gone.
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<DealListFrg> reference;

        public MyOnScrollListener(DealListFrg reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            DealListFrg activity = reference.get();
            if (activity != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition(); // 当前显示的第一个item的position
                // visibleItemCount is last minus first, so the test below means the last visible
                // position is the final item. With 20 items, first 15 and last 19: 15 + 4 = 19 =
                // 20 - 1.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition() - firstVisibleItem;

                activity.lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                int itemCount = layoutManager.getItemCount();

                // The second condition is false for an empty list, where both positions are -1 and
                // the count is 0.
                if (firstVisibleItem + visibleItemCount == itemCount - 1 && visibleItemCount < itemCount) //滑动到底部
                {
                    isBottom = true;
                }


            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            DealListFrg activity = reference.get();
            if (activity != null) {

                Log.i("ddd", newState + "state");

                // Acts once per bottom arrival, since isBottom is reset below, and never during a
                // refresh.
                if (isBottom == true && newState == RecyclerView.SCROLL_STATE_IDLE&& !activity.isLoading) {


                    activity.footView.setloadAnima(true);

                    isBottom = false;


                    // A waiting prefetched page is appended and shown, and the list is notified
                    // again 200 ms later.
                    if (up_new != null && up_new.size() > 0) {


                        filterList();

                        if (activity.listAdapter != null) {

                            activity.listAdapter.setNewData(resultList);
                            activity.listAdapter.notifyDataSetChanged();



                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    activity.listAdapter.notifyDataSetChanged();

                                }
                            }, 200);

                        }


                        up_new = null;

                    }
                    // resultData now holds the reply for the page just appended, so this
                    // prefetches the page after it. If the prefetch had not arrived yet, it
                    // repeats the same page request, and getData cancels the pending one.
                    activity.onLoad();


                }


            }
        }
    }


    // Prefetches the next page when the last reply says one exists; otherwise it only stops the
    // footer animation. Both a page-1 load and the scroll listener lead here.
    public void onLoad() {
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            getData(getChoiceUrl(), 1);
        } else {
            footView.setloadAnima(false);
        }
    }

    // Appends the prefetched page after the items listAdapter.getData() returns and keeps the
    // combined list in resultList for the caller's setNewData. Any exception is only logged.
    private void filterList() {
        try {
            if (up_new.size() > 0) {

                resultList = listAdapter.getData();
                resultList.addAll(resultList.size(), up_new);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Ends a load of either kind. The flags clear at once so the next bottom arrival can load, the
    // footer animation stops now, and the pull spinner hides 500 ms later.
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
            }, 500);
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Full reload. It sets isLoading so bottom loads wait until AnimaEnd, shows the spinner,
    // fetches the chip config only while none is loaded, and requests page 1 with the current
    // filters; a successful reply replaces the list and clears any waiting prefetch.
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);

        if (fitData == null || fitData.size() <= 0) {
            getFitData();
        }

        getData(getChoiceUrl(), 0);
    }

    /**
     * 刷新
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * Held weakly; a refresh gesture after the fragment is gone does nothing.
         */
        private WeakReference<DealListFrg> reference;

        public MyOnRefreshListener(DealListFrg reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void onRefresh() {


            if (reference.get() != null) {
                reference.get().initRefresh();
            }

        }
    }
}
