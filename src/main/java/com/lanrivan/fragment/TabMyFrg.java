/*
 * Builds and drives the user-profile tab: a header with avatar, nickname, level, a badge and an
 * advert image, a banner row of four shortcuts, and a four-column grid of menu entries. Profile
 * data is fetched over HTTP for the stored user number, parsed with Gson into resultData, written
 * back to shared preferences and then painted by updataView. Refreshes are triggered when the view
 * is created, by EventBus events, by tabClick and by activity results. Click handlers and the grid
 * adapter read the shared user_no and resultData fields to choose between opening the login screen
 * and opening a feature screen.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.ACActivity;
import com.lanrivan.activity.AddressActivity;
import com.lanrivan.activity.AttentionStorActivity;
import com.lanrivan.activity.BarnMoreActivty;
import com.lanrivan.activity.CollectActivity;
import com.lanrivan.activity.ContractActivity;
import com.lanrivan.activity.DiscountActivity;
import com.lanrivan.activity.FAQActivity;
import com.lanrivan.activity.FeedBackActivity;
import com.lanrivan.activity.GradeActivity;
import com.lanrivan.activity.MyDelievryActivity;
import com.lanrivan.activity.MyInfoActivity;
import com.lanrivan.activity.MyOrderActivity;
import com.lanrivan.activity.MyWuliuActivity;
import com.lanrivan.activity.ReleaseMsgManageActivity;
import com.lanrivan.activity.SafeGuardActivity;
import com.lanrivan.activity.SecurityActivity;
import com.lanrivan.activity.SetActivity;
import com.lanrivan.activity.SpCarActivity;
import com.lanrivan.activity.StoreActivity;
import com.lanrivan.activity.WalletActivity;
import com.lanrivan.activity.WebActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Event.EventUploadImg;
import com.lanrivan.bean.UserInfoBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SharedPUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

@SuppressLint("InflateParams")
public class TabMyFrg extends BaseFragment {
    /**
     * Serves both as the log tag and as the page name passed to the analytics page start and end
     * calls, so those two calls always pair on the same name.
     */
    private final String TAG = "TabMyFrg";
    private View view;
    private ScrollView my_base;
    private RecyclerView my_list;
    private RelativeLayout my_top_lay;
    private ImageView my_img, my_set, my_hot_img;
    private TextView name, lever, isPlus;
    private LinearLayout four_btm_lay, my_updata, my_faq, my_cus, my_fb;
    /**
     * The current user number. An empty string means no logged-in user, and the avatar click then
     * opens login. It is reloaded from preferences in onViewCreated and tabClick, and overwritten
     * by EventUploadImg.
     */
    private String user_no;
    /**
     * The last parsed profile response, null until the first successful parse. It is assigned
     * before its code is checked, so after a non-success response it can hold a bean whose data is
     * null.
     */
    private UserInfoBean resultData;
    /**
     * Permission names shown in the call-permission rationale dialog. CALL_PHONE is appended on
     * every denial, and the whole list is formatted into the dialog text.
     */
    List<String> PERMISSIONS = new ArrayList<>();

    /**
     * Factory that stores the fragment's name under the "fragment" key in its arguments bundle,
     * which the framework keeps when it recreates the fragment.
     */
    public static TabMyFrg newInstance() {
        TabMyFrg tabMyFrg = new TabMyFrg();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "TabMyFrg");
        tabMyFrg.setArguments(bundle);
        return tabMyFrg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        // onCreateView can run again for the same instance when the view is recreated, and
        // EventBus throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before initClick, which onViewCreated calls later, because that method sets
        // listeners on the fields assigned here.
        initView();
        return view;
    }

    private void initView() {
        my_base = view.findViewById(R.id.my_base);
        my_list = view.findViewById(R.id.my_list);
        my_top_lay = view.findViewById(R.id.my_top_lay);
        my_img = view.findViewById(R.id.my_img);
        name = view.findViewById(R.id.name);
        lever = view.findViewById(R.id.lever);
        isPlus = view.findViewById(R.id.isPlus);
        my_set = view.findViewById(R.id.my_set);
        my_updata = view.findViewById(R.id.my_updata);
        my_faq = view.findViewById(R.id.my_faq);
        my_cus = view.findViewById(R.id.my_cus);
        my_fb = view.findViewById(R.id.my_fb);
        four_btm_lay = view.findViewById(R.id.four_btm_lay);
        // Sizes the header to the screen width and half that height, for example 1080 px wide
        // gives 1080 x 540. The cast assumes the header's parent is a RelativeLayout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) my_top_lay.getLayoutParams();
        param.width = MyUtils.getScreenWidth(getActivity());
        param.height = MyUtils.getScreenWidth(getActivity()) / 2;
        my_top_lay.setLayoutParams(param);
        my_hot_img = view.findViewById(R.id.my_hot_img);
        // Four columns, so the twelve entries below fill three rows.
        my_list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Labels are matched by exact text in the adapter's click handler, so changing a label
        // here also requires changing the matching string there.
        List<String> lists = new ArrayList<>();
        lists.add("买到商品");//0
        lists.add("卖出商品");//1
        lists.add("我的店铺");//2
        lists.add("地址管理");//3
        lists.add("我的分级");//4
        lists.add("保障金");//5
        lists.add("关注店铺");//6
        lists.add("我的认证");//7
        lists.add("发布信息");//8
        lists.add("我的物流");//9
        lists.add("安全中心");//10
        lists.add("我的交割");//11
        // Drawables are paired with labels by index. The adapter reads imgs.get(position) for
        // every label position, so this list must keep the same order and at least the same
        // length.
        List<Integer> imgs = new ArrayList<>();
        imgs.add(R.drawable.my_buy);
        imgs.add(R.drawable.my_sell);
        imgs.add(R.drawable.my_store);
        imgs.add(R.drawable.my_barn);
        imgs.add(R.drawable.my_grade);
        imgs.add(R.drawable.my_securi);
        imgs.add(R.drawable.my_star_store);
        imgs.add(R.drawable.my_ac);
        imgs.add(R.drawable.my_release_manage);
        imgs.add(R.drawable.my_wuliu);
        imgs.add(R.drawable.security);
        imgs.add(R.drawable.my_delivery);
        MyAdapter myAdapter = new MyAdapter(TabMyFrg.this, lists, imgs);
        my_list.setAdapter(myAdapter);
        // The grid has a fixed size and does not scroll by itself, so the outer ScrollView handles
        // all scrolling of the tab.
        my_list.setHasFixedSize(true);
        my_list.setNestedScrollingEnabled(false);
        // Starts the page at the top, even though the grid content is added below the header.
        my_base.scrollTo(0, 0);
        // Each banner button ignores rapid repeat taps through ClickUtils before it starts its
        // screen.
        view.findViewById(R.id.item_banner_bt1).setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                startActivity(new Intent(getActivity().getApplicationContext(), SpCarActivity.class));
            }
        });
        view.findViewById(R.id.item_banner_bt2).setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                startActivity(new Intent(getActivity().getApplicationContext(), WalletActivity.class));
            }
        });
        view.findViewById(R.id.item_banner_bt3).setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                startActivity(new Intent(getActivity().getApplicationContext(), DiscountActivity.class));
            }
        });
        view.findViewById(R.id.item_banner_bt4).setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                startActivity(new Intent(getActivity().getApplicationContext(), CollectActivity.class));
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty default means no stored login. In that case no request is made and the header
        // keeps its layout defaults.
        user_no = SharedPUtils.getString(getActivity().getApplicationContext(), "user_no", "");
        if (user_no != null && !"".equals(user_no)) {
            initData(user_no);
        }
        // The request above is asynchronous, so these listeners can fire before resultData is set.
        // Handlers that need it check for null or send the user to login.
        initClick();
    }

    /**
     * Takes the user number from the event payload and stores it in user_no before reloading, so
     * later clicks and refreshes use the same user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEventMainThread(EventUploadImg imgMsg) {
        if (imgMsg.getmMsg() != null) {
            user_no = imgMsg.getmMsg().getUser_no();
            initData(imgMsg.getmMsg().getUser_no());
        }
    }

    /**
     * Only the "userInfo" message triggers a refresh, using the current user_no. Because this
     * fragment also posts EventClick("upload"), that event comes back here and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEventMainThread(EventClick clickMsg) {
        if (clickMsg.getmMsg() != null) {
            if ("userInfo".equals(clickMsg.getmMsg())) {
                initData(user_no);
            }
        }
    }

    /**
     * Fetches the profile for userNo and routes the response by its code. On success the data is
     * persisted and the header is repainted.
     */
    private void initData(String userNo) {
        // The user number is concatenated directly into the query string of a GET request.
        RequestParams params = new RequestParams("https://www.app.example/user/user/user-info-get?userNo=" + userNo);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // Gson returns null for an empty body, and getCode then throws. That exception
                    // is caught below, so the header simply keeps its previous values.
                    resultData = gson.fromJson(result, UserInfoBean.class);
                    // Three outcomes: "000000" stores and shows the data, "888888" triggers the
                    // app-wide logout, and any other code shows the server's msg as a toast, for
                    // example "null" if msg is missing.
                    if ("000000".equals(resultData.getCode())) {
                        // The bean is saved to preferences before the view is updated, so other
                        // screens reading preferences see the same data that this header shows.
                        SharedPUtils.putUserBean(getActivity().getApplicationContext(), resultData.getData());
                        updataView(resultData.getData());
                    } else if ("888888".equals(resultData.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + resultData.getMsg());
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

    @SuppressLint("SetTextI18n")
    private void updataView(UserInfoBean.DataBean dataBean) {
        GlideUtils.loadRound(getActivity().getApplicationContext(), dataBean.getIco(), my_img);
        name.setText("" + dataBean.getNickName());
        // For example, level 3 is shown as "LV3", and a null level is shown as "LVnull".
        lever.setText("LV" + dataBean.getLevel());
        // The badge is shown only when plus is exactly "1". INVISIBLE rather than GONE keeps its
        // space, so the header layout does not shift.
        if ("1".equals(dataBean.getPlus())) {
            isPlus.setVisibility(View.VISIBLE);
        } else {
            isPlus.setVisibility(View.INVISIBLE);
        }
        // Caches the advert on disk and uses a transparent drawable as both placeholder and error
        // image, so a missing or failed advert shows as empty space.
        GlideApp.with(getActivity()).load(dataBean.getAdverImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.transparent).error(R.drawable.transparent).into(my_hot_img);
    }

    private void initClick() {
        // With no user number this opens login. Otherwise it passes the profile record as the
        // "my_info" extra, which relies on an earlier initData response having set resultData.
        my_img.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                if (user_no == null || "".equals(user_no)) {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getApplicationContext(), MyInfoActivity.class);
                    intent.putExtra("my_info", resultData.getData());
                    startActivity(intent);
                }
            }
        });
        my_set.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                startActivity(new Intent(getActivity().getApplicationContext(), SetActivity.class));
            }
        });
        // Only posts an event for other subscribers. This fragment's own EventClick handler
        // ignores the "upload" message.
        my_updata.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                EventBus.getDefault().post(new EventClick("upload"));
            }
        });
        my_faq.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                startActivity(new Intent(getActivity().getApplicationContext(), FAQActivity.class));
            }
        });
        my_cus.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                // Requests the call permission at runtime. If it is granted, the support number is
                // dialled. If it is denied, a rationale dialog appears whose confirm button dials
                // directly through the executor, rather than asking for the permission again.
                AndPermission.with(this)
                        .runtime()
                        .permission(Permission.CALL_PHONE)
                        .onGranted(permissions -> {
                                    MyUtils.diallPhone(getActivity(), "4000000000");
                                }
                        ).onDenied(permissions -> {
                    PERMISSIONS.add(Permission.CALL_PHONE);
                    showRationale(getActivity(), PERMISSIONS, new RequestExecutor() {
                        @Override
                        public void execute() {
                            MyUtils.diallPhone(getActivity(), "4000000000");
                        }

                        @Override
                        public void cancel() {
                            showToast("请授权拨号权限");
                        }
                    });
                })
                        .start();
            }
        });
        my_fb.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                startActivity(new Intent(getActivity().getApplicationContext(), FeedBackActivity.class));
            }
        });

        // Without profile data this sends the user to login. With data, only an adverClick value
        // of "web" opens the advert URL in WebActivity, and any other value does nothing.
        my_hot_img.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                if (resultData == null || resultData.getData() == null) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                    intent.putExtra("from", "result");
                    // Sets the host activity's result to RESULT_LOGIN before starting login, the
                    // same sequence used by tabClick and the store grid entry.
                    getActivity().setResult(Contants.RESULT_LOGIN);
                    getActivity().startActivity(intent);
                } else {
                    if ("web".equals(resultData.getData().getAdverClick())) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("title", "");
                        intent.putExtra("url", "" + resultData.getData().getAdverUrl());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog whose message lists the given permissions as readable text. The dialog cannot
     * be dismissed by back or by an outside tap, so one of the two buttons always runs, calling
     * either execute or cancel on the executor.
     */
    public void showRationale(Context mContext, List<String> permissions, RequestExecutor
            executor) {
        String msg = "请授权该下的权限\n" + Permission.transformText(mContext, permissions);
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }

    /**
     * Binds the label and icon lists to grid rows and dispatches taps by label text. It keeps the
     * fragment only through a WeakReference, so the adapter does not keep the fragment alive.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private List<String> moreList;
        private List<Integer> imgs;
        private OnItemClickListener mOnItemClickListener;
        private WeakReference<TabMyFrg> reference;

        public MyAdapter(TabMyFrg frg, List<String> lists, List<Integer> imgs) {
            this.moreList = lists;
            this.imgs = imgs;
            this.reference = new WeakReference<TabMyFrg>(frg);

        }

        /**
         * Every position returns its own view type, so RecyclerView never reuses a holder from one
         * position for another, and each row gets its own inflated layout.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_lsit, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder myHolder = (ViewHolder) holder;
            // If the fragment has already been collected, the row stays unbound, with no text,
            // icon or click listener.
            TabMyFrg frag = reference.get();
            if (frag != null) {
                if (moreList != null && moreList.size() > 0) {
                    String moreBean = moreList.get(position);
                    myHolder.item_my_list_tv.setText(moreBean);
                    myHolder.item_my_list_img.setImageResource(imgs.get(position));
                    // A fresh listener is set on each bind and captures this position, so a rebind
                    // replaces the earlier listener.
                    myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickUtils.isFastDoubleClick(v)) {
                                // The app-wide logged-out flag is checked first. When it is set,
                                // every entry redirects to login and none of the label branches
                                // run.
                                if (MyApp.getInstance().isLoginOut) {
                                    frag.showToast("登录失效，请重新登录");
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("from", "result");
                                    frag.startActivity(intent);
                                } else {
                                    // The optional external listener is notified before any
                                    // navigation, with the same position.
                                    if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onItemClick(position);
                                    }
                                    // This intent is built on every tap, but only the first two
                                    // labels start it, with type 1 or type 2. The other labels
                                    // build their own intents. Each check below is independent,
                                    // and a label with no matching check opens nothing.
                                    Intent intent = new Intent(frag.getActivity().getApplicationContext(), MyOrderActivity.class);
                                    if ("买到商品".equals(moreList.get(position))) {
                                        intent.putExtra("type", 1);
                                        frag.startActivity(intent);
                                    }
                                    if ("卖出商品".equals(moreList.get(position))) {
                                        intent.putExtra("type", 2);
                                        frag.startActivity(intent);
                                    }
                                    // The store entry needs the profile's storeId, so without
                                    // loaded data it falls back to the login screen, the same way
                                    // the advert click does.
                                    if ("我的店铺".equals(moreList.get(position))) {
                                        if (resultData == null || resultData.getData() == null) {
                                            Intent intentTo = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                                            intentTo.putExtra("from", "result");
                                            frag.getActivity().setResult(Contants.RESULT_LOGIN);
                                            frag.startActivity(intentTo);
                                        } else {
                                            Intent intentTo = new Intent(frag.getActivity().getApplicationContext(), StoreActivity.class);
                                            intentTo.putExtra("id", "" + resultData.getData().getStoreId());
                                            intentTo.putExtra("from", "my");
                                            frag.startActivity(intentTo);
                                        }
                                    }
                                    if ("农仓有货".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), BarnMoreActivty.class));
                                    }
                                    if ("安全中心".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), SecurityActivity.class));
                                    }
                                    if ("我的合约".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), ContractActivity.class));
                                    }
                                    if ("我的交割".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), MyDelievryActivity.class));
                                    }
                                    if ("我的分级".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), GradeActivity.class));
                                    }
                                    if ("地址管理".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), AddressActivity.class));
                                    }
                                    if ("保障金".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), SafeGuardActivity.class));
                                    }
                                    if ("我的认证".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), ACActivity.class));
                                    }
                                    if ("发布信息".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), ReleaseMsgManageActivity.class));
                                    }
                                    if ("关注店铺".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), AttentionStorActivity.class));
                                    }
                                    if ("我的物流".equals(moreList.get(position))) {
                                        frag.startActivity(new Intent(frag.getActivity().getApplicationContext(), MyWuliuActivity.class));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty label list gives zero rows. Otherwise there is one row per label.
            return moreList == null || moreList.size() <= 0 ? 0 : moreList.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }
    }

    /**
     * Caches the label and icon views of one grid cell so that binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_my_list_tv;
        private ImageView item_my_list_img;

        public ViewHolder(View v) {
            super(v);
            item_my_list_tv = v.findViewById(R.id.item_my_list_tv);
            item_my_list_img = v.findViewById(R.id.item_my_list_img);

        }
    }

    /**
     * Callback receiving the tapped grid position, called before the adapter's own navigation.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Re-reads the stored user number. If one exists, the profile is refreshed; if not,
     * RESULT_LOGIN is set on the host activity and login is opened.
     */
    public void tabClick() {
        user_no = SharedPUtils.getString(getActivity().getApplicationContext(), "user_no", "");
        if (user_no != null && !"".equals(user_no)) {
            initData(user_no);
        } else {
            Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
            intent.putExtra("from", "result");
            getActivity().setResult(Contants.RESULT_LOGIN);
            getActivity().startActivity(intent);
        }
    }

    /**
     * The two request codes are checked independently. 11001 reloads using the stored number even
     * when it is empty, while RESULT_LOGIN goes through tabClick, which opens login again if no
     * user is stored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11001) {
            String userNo = SharedPUtils.getString(getActivity().getApplicationContext(), "user_no", "");
            initData(userNo);
        }
        if (requestCode == Contants.RESULT_LOGIN) {
            tabClick();
        }
    }

    /**
     * Sets the status bar to the theme background colour through the host activity.
     */
    public void UpdataTHem() {
        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.theme_bg));
    }

    /**
     * Returns this same instance, with its arguments unchanged.
     */
    public Fragment setMyArguments() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period of the tab is recorded as one
        // page view under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView. The check avoids an EventBus error when
        // the view was never created and the fragment was never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
