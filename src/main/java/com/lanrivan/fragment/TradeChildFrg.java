/*
 * Builds one tab of a trade detail screen from a type, a title, image URIs and a
 * TradeDetailBean.DataBean. The four-argument constructor sets the fields and mirrors them into
 * the arguments; onCreate reads them back only when the fields are empty. onCreateView picks a
 * layout by type and initView fills it: type 1 adds label and value rows for advance and delivery
 * info, and type 3 builds a RecyclerView whose adapter runs in mode 1 and draws reply rows. Reply
 * data arrives later through tabClick, which stores it in commentData and pushes it into the
 * adapter if one exists, or leaves it for initView.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.TradeDetailBean;
import com.lanrivan.bean.TradeDetailReplyBean;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * One detail tab. type 0 shows a plain list, 1 shows a spec table, 3 shows an image list, and any
 * other value shows the remark text. The state is also saved in the arguments, so a fragment
 * recreated by the system gets its type, title, image URIs and data back in onCreate.
 */
@SuppressLint("ValidFragment")
public class TradeChildFrg extends BaseFragment {

    private static final String TAG = "TradeChildFrg";
    /**
     * Chooses both the layout in onCreateView and the branch taken in initView.
     */
    private int type;
    private String title;
    private View view;
    private List<String> imageUris;
    private RecyclerView list;
    private MyAdapter myAdapter;
    private TextView remark_content;
    /**
     * Saved with putParcelable, so DataBean must implement Parcelable.
     */
    private TradeDetailBean.DataBean data;
    /**
     * Not saved in the arguments, so after the system recreates the fragment it stays null until
     * tabClick is called again.
     */
    private List<TradeDetailReplyBean.DataBean> commentData;

    public TradeChildFrg(int tabIndex, String tabName, List<String> imageUris, TradeDetailBean.DataBean data) {
        setMyArguments(tabIndex, tabName, imageUris, data);
    }

    public TradeChildFrg() {
    }

    /**
     * The URI list is copied into an ArrayList because putStringArrayList takes that type; a null
     * list is saved as null. setArguments must run before the fragment is added, or the platform
     * rejects it.
     */
    public Fragment setMyArguments(int tabIndex, String tabName, List<String> imageUris, TradeDetailBean.DataBean data) {
        this.type = tabIndex;
        this.title = tabName;
        this.imageUris = imageUris;
        this.data = data;
        Bundle bundle = new Bundle();
        bundle.putInt("type", tabIndex);
        bundle.putString("title", tabName);
        bundle.putStringArrayList("imageUris", imageUris != null ? new ArrayList<>(imageUris) : null);
        bundle.putParcelable("data", data);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A null title marks a fragment built with the empty constructor, so its fields are
        // reloaded from the bundle; a fragment built with the four-argument constructor already
        // holds them.
        if (arguments != null && title == null) {
            type = arguments.getInt("type");
            title = arguments.getString("title");
            imageUris = arguments.getStringArrayList("imageUris");
            data = arguments.getParcelable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only type 1 uses item_trade_child; every other type, 0 included, inflates frg_list.
        if (type == 0) {
            view = inflater.inflate(R.layout.frg_list, container, false);
        } else if (type == 1) { //详情
            view = inflater.inflate(R.layout.item_trade_child, container, false);
        } else {
            view = inflater.inflate(R.layout.frg_list, container, false);
        }
        // initView runs here, before onViewCreated, and reads the view field just assigned.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        if (type == 0) {
        } else if (type == 1) {

            // Without advance info the whole block is made INVISIBLE, which hides it but keeps its
            // space in the layout.
            if (data == null || data.getAdvanceInfo() == null) {
                view.findViewById(R.id.trade_child_lay).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.trade_child_lay).setVisibility(View.VISIBLE);
                LinearLayout layout_type = (LinearLayout) view.findViewById(R.id.layout_type);
                List<TradeDetailBean.DataBean.AdvanceInfoBean> lists = data.getAdvanceInfo();

                // Adds one row per advance entry, with the text on the left and the value on the
                // right, in list order.
                for (int i = 0; i < lists.size(); i++) {
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getWidth();
                    wm.getDefaultDisplay().getHeight();
                    View childView = View.inflate(getActivity(), R.layout.item_sell_detail_tab_item, null);
                    TextView tv_left = (TextView) childView.findViewById(R.id.tv_left);
                    TextView tv_right = (TextView) childView.findViewById(R.id.tv_right);

                    tv_left.setText(lists.get(i).getText());
                    tv_right.setText(lists.get(i).getValue());

                    // Rows are appended to a layout that onCreateView has just inflated, so
                    // rebuilding the view does not repeat them.
                    layout_type.addView(childView);
                }

                LinearLayout layout_type2 = (LinearLayout) view.findViewById(R.id.layout_type2);
                // Delivery rows are added only for a non-empty list; otherwise layout_type2 keeps
                // whatever the layout file gives it.
                if (data.getDeliveryInfo() != null && data.getDeliveryInfo().size() > 0) {
                    List<TradeDetailBean.DataBean.DeliveryInfoBean> deliveryLists = data.getDeliveryInfo();

                    for (int i = 0; i < deliveryLists.size(); i++) {
                        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getWidth();
                        wm.getDefaultDisplay().getHeight();
                        View childView = View.inflate(getActivity(), R.layout.item_sell_detail_tab_item, null);
                        TextView tv_left = (TextView) childView.findViewById(R.id.tv_left);
                        TextView tv_right = (TextView) childView.findViewById(R.id.tv_right);

                        tv_left.setText(deliveryLists.get(i).getText());
                        tv_right.setText(deliveryLists.get(i).getValue());

                        layout_type2.addView(childView);
                    }
                }
            }
        } else {
            list = (RecyclerView) view.findViewById(R.id.list);
            remark_content = (TextView) view.findViewById(R.id.remark_content);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(linearLayoutManager);
            // Type 3 creates the adapter in mode 1, so the list shows reply rows; comments that
            // arrived before the view existed are loaded here, and the remark text is hidden.
            if (type == 3) {
                myAdapter = new MyAdapter(getActivity(), imageUris, 1);
                if (commentData != null) {
                    myAdapter.setNewData(commentData);
                }
                list.setAdapter(myAdapter);
                remark_content.setVisibility(View.GONE);
            } else {
                // Every other type shows the remark, with a null remark shown as empty text; if
                // data is null, the text is not set.
                remark_content.setVisibility(View.VISIBLE);
                if (data != null) {
                    remark_content.setText(data.getRemark() == null ? "" : data.getRemark());
                }
            }
            // Nested scrolling is turned off, so the RecyclerView does not join nested scrolling
            // with an enclosing scroll view.
            list.setHasFixedSize(true);
            list.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Mode 1 shows one reply row per entry of replyList; mode 2 shows one image row per entry of
     * the fragment's imageUris; any other mode has no rows.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private View curView;
        private List<String> moreList;
        private List<TradeDetailReplyBean.DataBean> replyList;
        private int curPos = 0;
        private Context context;
        private int type = 0;

        public MyAdapter(Context context, List<String> moreList, int type) {
            this.context = context;
            this.moreList = moreList;
            this.type = type;
        }

        public void setNewData(List<TradeDetailReplyBean.DataBean> replyList) {
            this.replyList = replyList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 uses the reply layout; type 2 and any other type use the image layout.
            if (viewType == 1) {
                View rowView = LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false);
                return new ViewHolder(rowView, viewType);
            } else if (viewType == 2) {
                View rowView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_img, parent, false);
                return new ViewHolder(rowView, viewType);
            } else {
                View rowView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_img, parent, false);
                return new ViewHolder(rowView, viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder vh = (ViewHolder) holder;
            if (getItemViewType(position) == 1) {
                // Both reply image strips are sized to the full screen width and a height of one
                // third of that width less 20 dp, then hidden just below.
                RelativeLayout.LayoutParams img_paspm1 = (RelativeLayout.LayoutParams) vh.reply_img_lay1.getLayoutParams();
                img_paspm1.width = MyUtils.getScreenWidth(context);
                img_paspm1.height = (MyUtils.getScreenWidth(context) / 3) - MyUtils.dp2px(context, 20);
                vh.reply_img_lay1.setLayoutParams(img_paspm1);
                RelativeLayout.LayoutParams img_paspm2 = (RelativeLayout.LayoutParams) vh.reply_img_lay2.getLayoutParams();
                img_paspm2.width = MyUtils.getScreenWidth(context);
                img_paspm2.height = (MyUtils.getScreenWidth(context) / 3) - MyUtils.dp2px(context, 20);
                vh.reply_img_lay2.setLayoutParams(img_paspm2);
                vh.reply_img_lay1.setVisibility(View.GONE);
                vh.reply_img_lay2.setVisibility(View.GONE);
                if (replyList != null && replyList.size() > 0) {
                    // position is always below replyList.size(), because getItemCount returns that
                    // size in mode 1.
                    TradeDetailReplyBean.DataBean data = replyList.get(position);
                    vh.reply_name.setText(data.getNickName());
                    GlideUtils.loadRound(context, data.getIco(), vh.reply_img);
                    vh.reply_content.setText(data.getComment());
                    vh.reply_spec.setText(data.getLabel());
                    vh.star_lay.removeAllViews();
                    // Empty star text draws no stars; any other value is trimmed and parsed, so
                    // text that is not an integer makes Integer.valueOf throw
                    // NumberFormatException.
                    if (!"".equals(data.getStarts())) {
                        int s = Integer.valueOf(data.getStarts().trim());
                        // Only 1 to 5 stars are drawn, each 15 dp square. star_lay is cleared
                        // first, so a recycled holder does not keep old stars.
                        if (s > 0 && s <= 5) {
                            for (int i = 0; i < s; i++) {
                                View rowView = View.inflate(getActivity(), R.layout.item_reply_star, null);
                                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(MyUtils.dp2px(context, 15), MyUtils.dp2px(context, 15));
                                rowView.setLayoutParams(params);
                                vh.star_lay.addView(rowView);
                            }
                        }
                    }
                }
            } else if (getItemViewType(position) == 2) {
                // Loads the URI at this position through GlideUtils; the position is in range
                // because the count in mode 2 is imageUris.size().
                if (imageUris != null && imageUris.size() > 0) {
                    GlideUtils.loadImg(context, imageUris.get(position), vh.goods_img);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty source list gives 0 rows, and so does any mode other than 1 or 2.
            if (type == 1) {
                if (replyList != null && replyList.size() > 0) {
                    return replyList.size();
                }
            } else if (type == 2) {
                if (imageUris != null && imageUris.size() > 0) {
                    return imageUris.size();
                }
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The row type follows the adapter mode: mode 2 gives type 2, and every other mode
            // gives type 1.
            if (type == 2) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * Only the views for its own view type are looked up, and the rest stay null; for reply
         * rows, imgs holds img1 to img6 in order.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView reply_img;
            private TextView reply_name;
            private LinearLayout star_lay;
            private TextView reply_content;
            private LinearLayout reply_img_lay1;
            private LinearLayout reply_img_lay2;
            private TextView reply_spec;

            private List<ImageView> imgs = new ArrayList<>();

            private ImageView img1;
            private ImageView img2;
            private ImageView img3;
            private ImageView img4;
            private ImageView img5;
            private ImageView img6;

            private ImageView goods_img;

            public ViewHolder(View itemView, int viewType) {
                super(itemView);
                if (viewType == 1) {
                    reply_img = (ImageView) itemView.findViewById(R.id.reply_img);
                    reply_name = (TextView) itemView.findViewById(R.id.reply_name);
                    star_lay = (LinearLayout) itemView.findViewById(R.id.star_lay);
                    reply_content = (TextView) itemView.findViewById(R.id.reply_content);
                    reply_img_lay1 = (LinearLayout) itemView.findViewById(R.id.reply_img_lay1);
                    reply_img_lay2 = (LinearLayout) itemView.findViewById(R.id.reply_img_lay2);
                    reply_spec = (TextView) itemView.findViewById(R.id.reply_spec);
                    img1 = (ImageView) itemView.findViewById(R.id.img1);
                    img2 = (ImageView) itemView.findViewById(R.id.img2);
                    img3 = (ImageView) itemView.findViewById(R.id.img3);
                    img4 = (ImageView) itemView.findViewById(R.id.img4);
                    img5 = (ImageView) itemView.findViewById(R.id.img5);
                    img6 = (ImageView) itemView.findViewById(R.id.img6);

                    imgs.add(img1);
                    imgs.add(img2);
                    imgs.add(img3);
                    imgs.add(img4);
                    imgs.add(img5);
                    imgs.add(img6);
                } else if (viewType == 2) {
                    goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for analytics under the name "TradeChildFrg".
        MobclickAgent.onPageStart("TradeChildFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TradeChildFrg");
    }

    //刷新
    public void tabClick(List<TradeDetailReplyBean.DataBean> myWinnings) {
        // Only the first non-null list is applied. Later calls are ignored until commentData is
        // null again, and a call made before myAdapter exists is applied when the view is built.
        if (commentData == null) {
            // The caller's list is kept by reference and the same object is handed to the adapter.
            commentData = myWinnings;
            if (myAdapter != null) {
                myAdapter.setNewData(myWinnings);
            }
        }
    }
}
