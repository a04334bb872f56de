/*
 * Renders a store page as one RecyclerView list: position 0 is a header with banner, logo, name,
 * deal count, verification badges and description, and position 1 is a market block that shows
 * either a quote table or one image or video. Every later position reads entry position - 2 of the
 * AddFirstAllBean list, and that entry's type selects a section title, a sale card, a purchase
 * card, a raw-goods card or a qualification image. getItemCount, getItemViewType and
 * onBindViewHolder all use this same offset of two. Each of the three setters replaces one data
 * source and redraws the whole list. When from is "my", owner-only edit, add, release and manage
 * controls are shown.
 */
package com.lanrivan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrivan.R;
import com.lanrivan.activity.BuildGradeActivity1;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.MyBuyActivity;
import com.lanrivan.activity.MyCellActivity;
import com.lanrivan.activity.MyQualityActivity;
import com.lanrivan.activity.MyRawActivity;
import com.lanrivan.activity.PlayVideoActivity;
import com.lanrivan.activity.ReleaseAgriculturaActivity;
import com.lanrivan.activity.ReleaseCellActivity;
import com.lanrivan.activity.ReleaseMarketActivity;
import com.lanrivan.activity.ReleaseSpotActivity1;
import com.lanrivan.activity.SecurtyPayActivity;
import com.lanrivan.activity.ShowImgVideoActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.bean.AddFirstAllBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.GoodsBean;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.bean.ShopNewBean;
import com.lanrivan.bean.StorHeadBean;
import com.lanrivan.bean.StoreMarketBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.RoundImageViewPlay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives the base holder type and
 * casts it to the nested ViewHolder. One holder class serves every view type, and each instance
 * fills only the fields that its layout contains.
 */
public class StorAdapter extends RecyclerView.Adapter {
    /**
     * The view-type codes are separate from the row type numbers 0 to 4 stored in AddFirstAllBean,
     * and getItemViewType translates between them. MARKET is 8, so it matches none of the
     * translated codes. An unknown row type becomes NONE (-1), which gets the no-data layout.
     */
    private static final int HEAD_TITLE = 0;
    private static final int MARKET = 8;
    private static final int CELL = 3;
    private static final int BUY = 4;
    private static final int RAW = 5;
    private static final int NEWS = 6;
    private static final int MORE = 7;
    private static final int NONE = -1;
    /**
     * Used for inflating views, for Glide, and for starting activities. Every launch also adds
     * FLAG_ACTIVITY_NEW_TASK, so it works even when this context is not an Activity.
     */
    private Context context;
    private int type;
    /**
     * Cached pixel size of the market block hotstore_base, where 0 means not measured yet. The
     * global layout listeners in the market branch write it, and setNewMarketData resets it to 0.
     */
    private int height, width;
    /**
     * The value "my" marks the owner's own store view. It shows the edit, add, release and manage
     * controls and hides the collect button.
     */
    private String from;
    /**
     * Sent as the "id" extra to the section list screens. The header also compares it with the
     * logged-in user's store id to decide ownership.
     */
    private String storId;
    /**
     * The logged-in user's data. Only its store id is read, in the header ownership check.
     */
    private LoginBean.DataBean loginBean;
    /**
     * Rows after the header and market block, read at index position - 2. When it is null or
     * empty, the list shows only the first two rows.
     */
    List<AddFirstAllBean> allBean;
    /**
     * One market object, despite the name. It holds a remark, a type, a quote list and a file
     * path.
     */
    StoreMarketBean.DataBean marketList;
    /**
     * Header data. While it is null, the header binds only its back and share clicks.
     */
    StorHeadBean.DataBean headData;

    /**
     * Only stores references. No row content appears until setHeadData, setNewMarketData or
     * setNewData is called.
     */
    public StorAdapter(Context context, String froms, String storIds, LoginBean.DataBean loginBeans) {
        this.context = context;
        this.type = type;
        this.from = froms;
        this.storId = storIds;
        this.loginBean = loginBeans;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up on the next
     * bind. notifyDataSetChanged redraws every row, including the header and market block.
     */
    public void setNewData(List<AddFirstAllBean> newDataList) {
        this.allBean = newDataList;
        notifyDataSetChanged();
    }

    /**
     * Resets the cached size to 0 so that the next market bind lets hotstore_base wrap its new
     * content and measure again, instead of forcing the old size onto it.
     */
    public void setNewMarketData(StoreMarketBean.DataBean t) {
        this.marketList = t;
        this.width = 0;
        this.height = 0;
        notifyDataSetChanged();
    }

    /**
     * Replaces the header data and redraws the whole list, not just position 0.
     */
    public void setHeadData(StorHeadBean.DataBean head) {
        this.headData = head;
        notifyDataSetChanged();
    }

    /**
     * Returns the last value passed to setHeadData, or null if it was never set.
     */
    public StorHeadBean.DataBean getHeadData() {
        return headData;
    }

    /**
     * Picks a layout for each view type and passes the same viewType on to ViewHolder so it looks
     * up matching ids. RAW reuses the CELL layout, and any other code, meaning NONE, gets the
     * no-data layout.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD_TITLE) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_parent_top, parent, false), viewType);
        } else if (viewType == MARKET) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_parent_market, parent, false), viewType);
        } else if (viewType == CELL) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_cell, parent, false), viewType);
        } else if (viewType == BUY) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_buy, parent, false), viewType);
        } else if (viewType == RAW) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_cell, parent, false), viewType);
        } else if (viewType == NEWS) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_qualifi, parent, false), viewType);
        } else if (viewType == MORE) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_more, parent, false), viewType);
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
        }
    }

    /**
     * Calls getItemViewType again for each branch. Every list branch reads allBean at m and casts
     * its data to the bean class that branch expects.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseViewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) baseViewHolder;
        // For an unknown row type, changes the existing layout params object in place to screen
        // width by half of it. For example, a 1080 px wide screen gives 1080 x 540.
        if (getItemViewType(position) == NONE) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = MyUtils.getScreenWidth(context.getApplicationContext());
            lp.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 2;
        }
        // Index into allBean for positions 2 and up; for example, position 2 reads entry 0. At
        // positions 0 and 1 the value is -1 or 0, and those branches never use it.
        int m = position - 2;
        if (getItemViewType(position) == HEAD_TITLE) {
            // The header reports taps as codes through mOnHeadClickListener: back is 0, share 1,
            // more 2 and collect 3. Back and share are wired even when headData is null.
            holder.back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeadClickListener != null) {
                        mOnHeadClickListener.onClick(0);
                    }
                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeadClickListener != null) {
                        mOnHeadClickListener.onClick(1);
                    }
                }
            });
            if (headData != null) {

                // The banner loads only when its URL is non-null and non-empty. Otherwise
                // top_head_img keeps what it already shows.
                if (headData.getStoreBanner() != null && !"".equals(headData.getStoreBanner())) {
                    GlideApp.with(context.getApplicationContext())
                            .load(headData.getStoreBanner())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.store_bg)
                            .error(R.drawable.store_bg)
                            .into(holder.top_head_img);
                }
                GlideUtils.loadRound(context.getApplicationContext(), headData.getIco(), holder.img);
                holder.name.setText(headData.getStoreName());
                // Wraps the success-order count in the deal prefix and the order-unit suffix. A
                // null count prints as "null".
                holder.trading.setText("成交" + headData.getSuccessOrder() + "单");
                // Both badge drawables start as ac_off and switch to ac_on only when their status
                // string is exactly "1".
                int ac_user = R.drawable.ac_off, ac_qiye = R.drawable.ac_off;
                if ("1".equals(headData.getPersonalAuthStatus())) {
                    ac_user = R.drawable.ac_on;
                } else {
                    ac_user = R.drawable.ac_off;
                }
                // A verified company shows the company badge and hides the personal one. When the
                // company is not verified, the company badge is hidden and the personal badge's
                // visibility is left as it was.
                if ("1".equals(headData.getCompayAuthStatus())) {
                    ac_qiye = R.drawable.ac_on;
                    holder.ac_qiye.setVisibility(View.VISIBLE);
                    holder.ac_user.setVisibility(View.GONE);
                } else {
                    ac_qiye = R.drawable.ac_off;
                    holder.ac_qiye.setVisibility(View.GONE);
                }
                // The text begins with a two-character prefix and a space, and the range 0 to 2
                // passed to VerSpan covers that prefix together with the chosen drawable id. The
                // company name is appended only when it is non-null.
                holder.ac_qiye.setText(MyUtils.VerSpan(context.getApplicationContext(), "替换 企业认证" + ((headData.getCompany() != null) ? headData.getCompany() : ""), ac_qiye, 0, 2));
                holder.ac_user.setText(MyUtils.VerSpan(context.getApplicationContext(), "替换 个人认证", ac_user, 0, 2));
                holder.brie.setText(headData.getRemark());
                holder.more.setOnClickListener(v -> {
                    if (mOnHeadClickListener != null) {
                        mOnHeadClickListener.onClick(2);
                    }
                });
                // The ownership test calls storId.equals and loginBean.getStoreId, so a null
                // storId or loginBean throws here. The catch then leaves collect and more as they
                // were.
                try {
                    // The viewer counts as owner when from is "my" or the store ids match. The
                    // owner gets the more button instead of collect.
                    if ("my".equals(from) || storId.equals(loginBean.getStoreId())) {
                        holder.collect.setVisibility(View.GONE);
                        holder.more.setVisibility(View.VISIBLE);
                    } else {
                        if ("0".equals(headData.getIsMaster())) {
                            holder.collect.setVisibility(View.GONE);
                            holder.more.setVisibility(View.VISIBLE);
                        }

                        // When isDefa is true, the filled icon is shown and no new click listener
                        // is set in this bind. Otherwise a tap reports code 3 and switches the
                        // icon to filled at once, without waiting for any result.
                        if (headData.isDefa()) {
                            holder.collect.setImageResource(R.drawable.collect_on);
                        } else {
                            holder.collect.setImageResource(R.drawable.collect_off);
                            holder.collect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnHeadClickListener != null) {
                                        mOnHeadClickListener.onClick(3);
                                    }
                                    holder.collect.setImageResource(R.drawable.collect_on);
                                }
                            });
                        }

                        // For every non-owner, whatever the checks above set, this branch ends
                        // with collect shown and more hidden.
                        holder.more.setVisibility(View.GONE);
                        holder.collect.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (getItemViewType(position) == MARKET) {
            // The remark text is set only when market data exists. Otherwise the view keeps its
            // previous text.
            if (marketList != null) {
                holder.market_content.setText(marketList.getRemark());
            }

            // For visitors, the add and edit controls are hidden and the list container is shown.
            // For the owner, these views keep their earlier state until the type branches below
            // run.
            if (!"my".equals(from)) {
                holder.add_market.setVisibility(View.GONE);
                holder.maeket_list_lay.setVisibility(View.VISIBLE);
                holder.market_edit.setVisibility(View.GONE);
            }

            // Opens the market editor. It passes the current market object as "data" when one
            // exists, so the editor starts from it.
            holder.market_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context.getApplicationContext(), ReleaseMarketActivity.class);
                    if (marketList != null) {
                        intent.putExtra("data", marketList);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            // Does the same as the edit button. The owner reaches the editor through whichever of
            // the two buttons is visible.
            holder.add_market.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context.getApplicationContext(), ReleaseMarketActivity.class);
                    if (marketList != null) {
                        intent.putExtra("data", marketList);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            // Without market data nothing below runs, so the block keeps its layout defaults or
            // the state from its last bind.
            if (marketList != null) {
                // When the size is not measured yet, the height is reset to WRAP_CONTENT so that
                // the block first sizes itself to the content bound below. The listener then
                // records that size.
                if (width == 0) {
                    ViewGroup.LayoutParams baseLp = holder.hotstore_base.getLayoutParams();
                    baseLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.hotstore_base.setLayoutParams(baseLp);
                }
                // Type "1" means a quote table. Any other type shows a single image or video taken
                // from the file path.
                if ("1".equals(marketList.getType())) {

                    if (marketList != null && marketList.getQuotationDataBeans() != null && marketList.getQuotationDataBeans().size() > 0) {
                        List<StoreMarketBean.DataBean.QuotationDataBeansBean> ifile = marketList.getQuotationDataBeans();
                        if (ifile != null) {
                            // Clears the old rows before adding new ones, so repeated binds of
                            // this holder do not stack copies of the table.
                            holder.maeket_list_lay.removeAllViews();
                            for (int i = 0; i < ifile.size(); i++) {
                                // These locals shadow the adapter's width and height fields, so
                                // the fields used to size hotstore_base are not changed inside
                                // this loop.
                                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                int width = wm.getDefaultDisplay().getWidth();
                                int height = wm.getDefaultDisplay().getHeight();
                                View views = View.inflate(context, R.layout.item_add_market, null);
                                // Rows alternate in color. Even indices 0, 2 and 4 get title_bg,
                                // and odd indices get white.
                                if (i % 2 == 0) {
                                    views.setBackgroundColor(context.getResources().getColor(R.color.title_bg));
                                } else {
                                    views.setBackgroundColor(context.getResources().getColor(R.color.white));
                                }
                                TextView type = views.findViewById(R.id.type);
                                TextView spec = views.findViewById(R.id.spec);
                                TextView price = views.findViewById(R.id.price);
                                TextView release = views.findViewById(R.id.release);
                                // Concatenating with "" turns any value into text, so a null type
                                // name shows as "null".
                                type.setText("" + ifile.get(i).getTypeName());
                                // Builds type, two spaces, spec, then the weight in parentheses
                                // followed by the unit-and-minimum suffix. For example, type A,
                                // spec B and weight 50 give "A  B(50克起)".
                                spec.setText(ifile.get(i).getType() + "  " + ifile.get(i).getSpec() + "(" + ifile.get(i).getWeight() + "克起)");
                                price.setText("" + ifile.get(i).getPrices());
                                // Only the owner sees the per-row release button.
                                if ("my".equals(from)) {
                                    release.setVisibility(View.VISIBLE);
                                } else {
                                    release.setVisibility(View.GONE);
                                }

                                // Copies the loop index into an effectively final local, so each
                                // row's listener opens the release screen with the id of its own
                                // quote entry.
                                int finalI = i;
                                release.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context.getApplicationContext(), ReleaseSpotActivity1.class);
                                        intent.putExtra("id", ifile.get(finalI).getId());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                });
                                holder.maeket_list_lay.addView(views);
                            }
                        }

                        // The listener removes itself after the first layout and records the
                        // measured size in the adapter fields height and width. The size recorded
                        // on an earlier bind is what the width != 0 check below applies. On the
                        // very first bind, or after new market data is set, width is 0, so nothing is applied.
                        holder.hotstore_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                holder.hotstore_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                height = holder.hotstore_base.getHeight();
                                width = holder.hotstore_base.getWidth();
                            }
                        });

                        if (width != 0) {
                            MyUtils.setLayoutWH(holder.hotstore_base, width, height);
                        }
                        // Once quotes exist, the table replaces the add button. The image block's
                        // visibility is not changed in this branch.
                        holder.add_market.setVisibility(View.GONE);
                        holder.maeket_list_lay.setVisibility(View.VISIBLE);
                    } else {
                        // With no quotes, both the image block and the table are hidden. Only the
                        // owner gets the add button, so they can create a market entry.
                        holder.market_img_base.setVisibility(View.GONE);
                        holder.maeket_list_lay.setVisibility(View.GONE);
                        if ("my".equals(from)) {
                            holder.add_market.setVisibility(View.VISIBLE);
                        } else {
                            holder.add_market.setVisibility(View.GONE);
                        }
                    }
                } else {

                    if (marketList != null && marketList.getFilePath() != null) {
                        // The path is lower-cased first, so for example "clip.MP4" counts as
                        // video. Only the ".mp4" and ".ts" endings show the play overlay and open
                        // the video player with the path as a single "urls" string.
                        if (marketList.getFilePath().toLowerCase().endsWith(".mp4") || marketList.getFilePath().toLowerCase().endsWith(".ts")) {
                            holder.market_img_btn.setVisibility(View.VISIBLE);
                            holder.market_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context.getApplicationContext(), PlayVideoActivity.class);
                                    intent.putExtra("urls", marketList.getFilePath());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            // Any other path is treated as an image. A tap opens the viewer with a
                            // one-element ArrayList under "urls", index 0, and the fixed "news_id"
                            // tag.
                            holder.market_img_btn.setVisibility(View.GONE);
                            holder.market_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                                    List<String> imgStr = new ArrayList<>();
                                    imgStr.add(marketList.getFilePath());
                                    intent.putExtra("urls", (ArrayList) imgStr);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("news_id", "htnxImg");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                        }
                        // The same path is handed to Glide for both images and videos, with
                        // centerCrop, full disk caching, and loadimg as both placeholder and error
                        // image.
                        GlideApp.with(context.getApplicationContext())
                                .load(marketList.getFilePath())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.loadimg)
                                .error(R.drawable.loadimg)
                                .into(holder.market_img);
                        holder.add_market.setVisibility(View.GONE);
                        holder.market_img_base.setVisibility(View.VISIBLE);
                    } else {
                        // With no file path, both the table and the image block are hidden, and
                        // only the owner sees the add button.
                        holder.maeket_list_lay.setVisibility(View.GONE);
                        holder.market_img_base.setVisibility(View.GONE);
                        if ("my".equals(from)) {
                            holder.add_market.setVisibility(View.VISIBLE);
                        } else {
                            holder.add_market.setVisibility(View.GONE);
                        }
                    }

                    // The same one-time size capture as in the quote branch, with the same rule
                    // that a size recorded on an earlier bind is the one applied.
                    holder.hotstore_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            holder.hotstore_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            height = holder.hotstore_base.getHeight();
                            width = holder.hotstore_base.getWidth();
                        }
                    });

                    if (width != 0) {
                        MyUtils.setLayoutWH(holder.hotstore_base, width, height);
                    }
                }
            }
        } else if (getItemViewType(position) == CELL) {
            // A ClassCastException or IndexOutOfBoundsException here is caught and printed, and
            // the row keeps whatever the recycled holder showed before.
            try {
                if (allBean != null && allBean.size() > 0) {
                    // Rows of type 1 must carry a GoodsBean.DataBean.ListBean as their data. Any
                    // other payload fails the cast.
                    GoodsBean.DataBean.ListBean cellBean = (GoodsBean.DataBean.ListBean) allBean.get(m).getData();
                    // Makes the picture a square with a side of one third of the screen width
                    // minus 10 dp. For example, on a 1080 px screen where dp2px(10) returns 30,
                    // the side is 360 - 30 = 330 px.
                    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) holder.cell_img.getLayoutParams();
                    para.width = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10.0F);
                    para.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10.0F);
                    holder.cell_img.setLayoutParams(para);

                    // The card stretches to full width, and its height matches the picture side,
                    // so each sale row is exactly one picture tall.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cell_base.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10.0F);
                    holder.cell_base.setLayoutParams(params);

                    // Sale rows show cell_plan_lay, while raw-goods rows, which use the same
                    // layout, hide it.
                    holder.cell_plan_lay.setVisibility(View.VISIBLE);

                    if (cellBean != null) {
                        // Passes type 1 so that bindCells picks the sale wording and the sale
                        // editor.
                        bindCells(holder, cellBean, 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (getItemViewType(position) == BUY) {
            try {
                if (allBean != null && allBean.size() > 0) {
                    // Purchase rows also carry a GoodsBean.DataBean.ListBean. A null payload
                    // leaves the holder unbound.
                    GoodsBean.DataBean.ListBean buyBean = (GoodsBean.DataBean.ListBean) allBean.get(m).getData();
                    if (buyBean != null) {
                        bindBuys(holder, buyBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == RAW) {
            try {
                if (allBean != null && allBean.size() > 0) {
                    // Uses the same sizing as the CELL branch, because RAW rows inflate the same
                    // shop_item_cell layout.
                    GoodsBean.DataBean.ListBean cellBean = (GoodsBean.DataBean.ListBean) allBean.get(m).getData();
                    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) holder.cell_img.getLayoutParams();
                    para.width = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10.0F);
                    para.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10.0F);
                    holder.cell_img.setLayoutParams(para);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cell_base.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10.0F);
                    holder.cell_base.setLayoutParams(params);

                    holder.cell_plan_lay.setVisibility(View.GONE);

                    if (cellBean != null) {
                        // Passes type 3 so that bindCells picks the grading wording and the
                        // ReleaseAgriculturaActivity editor.
                        bindCells(holder, cellBean, 3);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == NEWS) {
            try {
                if (allBean != null && allBean.size() > 0) {
                    // Qualification rows carry a ShopNewBean.DataBean.ListBean. The tap is wired
                    // even when its file path is null, and only the image load is skipped in that
                    // case.
                    ShopNewBean.DataBean.ListBean newsBean = (ShopNewBean.DataBean.ListBean) allBean.get(m).getData();

                    if (newsBean != null) {
                        holder.itemView.setOnClickListener(v -> {
                            Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                            List<String> imgStr = new ArrayList<>();
                            imgStr.add(newsBean.getFilePath());
                            intent.putExtra("urls", (ArrayList) imgStr);
                            intent.putExtra("index", 0);
                            intent.putExtra("news_id", "htnxImg");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        });
                        if (newsBean.getFilePath() != null) {
                            // NEWS holders store the layout's R.id.img view as issues_img, so this
                            // is the only image they load.
                            GlideUtils.loadImg(context.getApplicationContext(), newsBean.getFilePath(), holder.issues_img);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == MORE) {
            if (allBean != null && allBean.size() > 0) {
                try {
                    // Title rows carry their title as the data object, and toString gives the text
                    // that is shown and later compared.
                    String tiel = allBean.get(m).getData().toString();
                    holder.moreTitle.setText(tiel);
                    // The owner sees the manage label and arrow. Visitors get the more label but
                    // it stays hidden, and a view set to GONE receives no taps.
                    if ("my".equals(from)) {
                        holder.moreTv.setText("管理");
                        holder.moreTv.setVisibility(View.VISIBLE);
                        holder.more_img.setVisibility(View.VISIBLE);
                    } else {
                        holder.moreTv.setText("更多");
                        holder.moreTv.setVisibility(View.GONE);
                        holder.more_img.setVisibility(View.GONE);
                    }
                    // The tap first passes through the fast double-click guard. It then routes by
                    // the exact title string, so a change in title wording sends the tap to the
                    // fallback.
                    holder.moreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastDoubleClick(v)) {
                                return;
                            }
                            // The qualification screen opens only for the owner. The sale,
                            // purchase and raw-goods titles each open their list screen with
                            // storId.
                            if ("资质证明".equals(tiel)) {
                                if ("my".equals(from)) {
                                    Intent intent = new Intent(context.getApplicationContext(), MyQualityActivity.class);
                                    intent.putExtra("id", storId);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            } else if ("出售".equals(tiel)) {
                                Intent intent = new Intent(context.getApplicationContext(), MyCellActivity.class);
                                intent.putExtra("id", storId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else if ("求购".equals(tiel)) {
                                Intent intent = new Intent(context.getApplicationContext(), MyBuyActivity.class);
                                intent.putExtra("id", storId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else if ("农资".equals(tiel)) {
                                Intent intent = new Intent(context.getApplicationContext(), MyRawActivity.class);
                                intent.putExtra("id", storId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                //交易
                                EventBus.getDefault().post(new EventClick("交易"));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 绑定求购
     *
     * @param holder
     * @param buyBean
     */
    private void bindBuys(ViewHolder holder, GoodsBean.DataBean.ListBean buyBean) {

        // A tap on the whole card opens the goods detail screen when the item type is "2" and the
        // trade screen otherwise. Both receive id and type as strings, so a null value arrives as
        // "null".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                if ("2".equals(buyBean.getType())) {
                    Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                    intent.putExtra("id", "" + buyBean.getTotalId());
                    intent.putExtra("type", "" + buyBean.getType());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                    intent.putExtra("id", "" + buyBean.getTotalId());
                    intent.putExtra("type", "" + buyBean.getType());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });
        // Appends a label badge to the title. The label is drawn on the red rectangle shape in
        // white at size 12, and a null label prints as "null".
        holder.buy_name.setText(MyUtils.appSpan(buyBean.getTitle(), MyUtils.getSpanDrawable2(context.getApplicationContext(), "" + buyBean.getLabel(), R.drawable.shape_rect_sold_red, R.color.white, 12)));
        // Sets the supplier text, although the holder hides this view when it is built and nothing
        // in this method shows it again.
        holder.buy_cash_username.setText("供应商:" + buyBean.getStoreName());
        try {
            // Joins the spec values, each followed by two spaces, and passes the result through
            // Html.fromHtml so that markup in the values is rendered. For example, values A and B
            // give "A  B  ".
            if (buyBean.getGoodsSpecBeanList() != null && buyBean.getGoodsSpecBeanList().size() > 0) {
                StringBuffer s = new StringBuffer();
                for (int i = 0; i < buyBean.getGoodsSpecBeanList().size(); i++) {
                    s.append(buyBean.getGoodsSpecBeanList().get(i).getValue() + "  ");
                }
                holder.buy_cul_type1.setText(Html.fromHtml(s.toString()));
                holder.buy_cul_type1.setVisibility(View.VISIBLE);
            } else {
                holder.buy_cul_type1.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The deposit is hidden when it is null, empty or exactly "0". Any other text, for example
        // "0.00", is shown as it is.
        if (buyBean.getDeposit() == null || "".equals(buyBean.getDeposit()) || "0".equals(buyBean.getDeposit())) {
            holder.buy_cul_type3.setVisibility(View.GONE);
        } else {
            holder.buy_cul_type3.setVisibility(View.VISIBLE);
            holder.buy_cul_type3.setText("" + buyBean.getDeposit());
        }
        // Puts a full-width yen sign before the price. A null price shows as "null".
        holder.buy_price.setText("￥" + buyBean.getPrice());
        holder.buy_price_type.setText(buyBean.getBargain());
        holder.buy_cul_cash.setText("已成交" + buyBean.getOrderNumber() + "人");
        // Joins stock and unit with no space. For example, stock 100 and unit kg give "总需100kg".
        holder.buy_cul_num.setText("总需" + buyBean.getStock() + buyBean.getUnit());
        holder.buy_cul_num_on.setText("已成交" + buyBean.getTrandVolume() + buyBean.getUnit());
        // A missing or empty start time shows the any-time text instead of a date.
        if (buyBean.getStartTime() == null || "".equals(buyBean.getStartTime())) {
            holder.buy_cash_data.setText("随时");
        } else {
            holder.buy_cash_data.setText(buyBean.getStartTime());
        }

        // Each certification becomes a small TextView with 12 sp white text on a shape in the
        // certification's color. That view is turned into a drawable and appended as an ImageSpan,
        // so all the badges sit in one TextView.
        if (buyBean.getAuthens() != null && buyBean.getAuthens().size() > 0) {
            try {
                SpannableStringBuilder ssb2 = new SpannableStringBuilder();
                for (int i = 0; i < buyBean.getAuthens().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView tv = view.findViewById(R.id.sp_tv);
                    tv.setText(buyBean.getAuthens().get(i).getName());
                    tv.setTextSize(12);
                    tv.setBackground(MyUtils.getShape(3, buyBean.getAuthens().get(i).getColor(), buyBean.getAuthens().get(i).getColor()));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    Drawable drawable = MyUtils.convertViewToDrawable(context, view);
                    // The bounds use the drawable's intrinsic width and its minimum height. An
                    // exception in any badge aborts the rest and is only printed.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    ssb2 = ssb2.append(MyUtils.appSpan("", new ImageSpan(drawable)));
                }
                holder.buy_ac1.setText(ssb2);
                holder.buy_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.buy_ac1.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定出售/农资
     *
     * @param holder
     * @param cellBean
     */
    private void bindCells(ViewHolder holder, GoodsBean.DataBean.ListBean cellBean, int type) {

        // Uses the same routing as purchase cards: type "2" opens the goods detail screen and
        // anything else opens the trade screen, each receiving id and type as strings.
        holder.itemView.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            if ("2".equals(cellBean.getType())) {
                Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                intent.putExtra("id", "" + cellBean.getTotalId());
                intent.putExtra("type", "" + cellBean.getType());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                intent.putExtra("id", "" + cellBean.getTotalId());
                intent.putExtra("type", "" + cellBean.getType());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // For the owner, the button text depends on type: 1 gives the deposit label and 3 the
        // grading label. The button is hidden in both cases.
        if ("my".equals(from)) {
            if (type == 1) {
                holder.buy_look.setText("缴纳保证金");
                holder.buy_look.setVisibility(View.GONE);
            } else if (type == 3) {
                holder.buy_look.setText("进行分级");
                holder.buy_look.setVisibility(View.GONE);
            }

            // The handler decides by the button's current text, not by type, so the text set just
            // above is what picks the deposit or grading screen.
            holder.buy_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ("缴纳保证金".equals(holder.buy_look.getText().toString().trim())) {
                        Intent intent = new Intent(context.getApplicationContext(), SecurtyPayActivity.class);
                        intent.putExtra("goods_id", "" + cellBean.getFuturesGoodsId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if ("进行分级".equals(holder.buy_look.getText().toString().trim())) {
                        Intent intent = new Intent(context.getApplicationContext(), BuildGradeActivity1.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Visitors never see the action or modify buttons.
            holder.buy_look.setVisibility(View.GONE);
            holder.modify.setVisibility(View.GONE);
        }
        // Type 1 opens the sale editor and type 3 the raw-goods editor. Callers in this adapter
        // pass only 1 or 3, and the editor receives the item id as a string.
        holder.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (type == 1) {
                    intent = new Intent(context.getApplicationContext(), ReleaseCellActivity.class);
                } else if (type == 3) {
                    intent = new Intent(context.getApplicationContext(), ReleaseAgriculturaActivity.class);
                }

                intent.putExtra("id", "" + cellBean.getTotalId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // A recycled holder is reset to the plain tile and type 1 first (this also cancels a load
        // still running for its previous row), so it never keeps the previous row's picture.
        holder.cell_img.setType(1);
        GlideUtils.loadRound2(context, null, holder.cell_img);
        if (cellBean.getAttachmentBeans() != null && cellBean.getAttachmentBeans().size() > 0) {
            try {
                // Uses the small preview path first and falls back to the full file path when the
                // preview is null or empty. If both are null, toLowerCase throws, the catch prints
                // it, and the picture stays reset.
                String imgPath = cellBean.getAttachmentBeans().get(0).getMinfilePath();
                if (imgPath == null || "".equals(imgPath)) {
                    imgPath = cellBean.getAttachmentBeans().get(0).getFilePath();
                }
                // An ".mp4" or ".ts" ending sets type 2 on the image view, and anything else sets
                // type 1, before the rounded image load.
                if (imgPath.toLowerCase().endsWith(".mp4") || imgPath.toLowerCase().endsWith(".ts")) {
                    holder.cell_img.setType(2);
                } else {
                    holder.cell_img.setType(1);
                }
                GlideUtils.loadRound2(context, imgPath, holder.cell_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.cell_name.setText(cellBean.getTitle());
        try {
            // Joins the spec values with a single space and hands the StringBuffer to setText
            // directly as a CharSequence, with no HTML parsing, unlike purchase cards.
            StringBuffer s1 = new StringBuffer();
            if (cellBean.getGoodsSpecBeanList() != null && cellBean.getGoodsSpecBeanList().size() > 0) {
                for (int i = 0; i < cellBean.getGoodsSpecBeanList().size(); i++) {
                    s1.append(cellBean.getGoodsSpecBeanList().get(i).getValue() + " ");
                }
                holder.cell_cul_type1.setText(s1);
                holder.cell_cul_type1.setVisibility(View.VISIBLE);
            } else {
                holder.cell_cul_type1.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same deposit rule as purchase cards: hidden for null, empty or "0".
        if (cellBean.getDeposit() == null || "".equals(cellBean.getDeposit()) || "0".equals(cellBean.getDeposit())) {
            holder.cell_cul_cash.setVisibility(View.GONE);
        } else {
            holder.cell_cul_cash.setVisibility(View.VISIBLE);
            holder.cell_cul_cash.setText(cellBean.getDeposit());
        }
        holder.cell_price.setText("￥" + cellBean.getPrice());
        // Concatenating with "" keeps a null bargain value from reaching setText as null; it shows
        // "null" instead.
        holder.cell_price_type.setText("" + cellBean.getBargain());
        // Chooses the date caption: type "1" with needType "buy" gives the delivery-date label,
        // other type "1" rows the departure-time label, and every other type the supply-start
        // label.
        if ("1".equals(cellBean.getType()) && "buy".equals(cellBean.getNeedType()))
            holder.cell_cash.setText("交割日期");
        else if ("1".equals(cellBean.getType())) {
            holder.cell_cash.setText("发车时间");
        } else
            holder.cell_cash.setText("开始供货");
        // An empty or missing start time shows the any-time text.
        if (cellBean.getStartTime() == null || "".equals(cellBean.getStartTime())) {
            holder.cell_cash_data.setText("随时");
        } else {
            holder.cell_cash_data.setText(cellBean.getStartTime());
        }

        // Builds the same badge strip as bindBuys, but inflates and converts with the application
        // context.
        if (cellBean.getAuthens() != null && cellBean.getAuthens().size() > 0) {
            try {
                SpannableStringBuilder ssb2 = new SpannableStringBuilder();
                for (int i = 0; i < cellBean.getAuthens().size(); i++) {
                    View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.view_spinnable, null);
                    TextView tv = view.findViewById(R.id.sp_tv);
                    tv.setText(cellBean.getAuthens().get(i).getName());
                    tv.setTextSize(12);
                    tv.setBackground(MyUtils.getShape(3, cellBean.getAuthens().get(i).getColor(), cellBean.getAuthens().get(i).getColor()));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    Drawable drawable = MyUtils.convertViewToDrawable(context.getApplicationContext(), view);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    ssb2 = ssb2.append(MyUtils.appSpan("", new ImageSpan(drawable)));
                }
                holder.cell_ac1.setText(ssb2);
                holder.cell_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.cell_ac1.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it holds no reference to the adapter. Its field set is the union of every
     * layout's views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        View convertView;
        private RelativeLayout lay_head;
        private ImageView img, top_head_img;
        private TextView name, trading, ac_qiye, ac_user, more, brie;
        private ImageView back;
        private TextView share;
        private ImageView collect;

        /**
         * The market container that the global layout listeners measure and setLayoutWH resizes.
         */
        private LinearLayout hotstore_base;
        private LinearLayout market_lay;
        private TextView market_content;
        /**
         * Receives one inflated item_add_market row per quote entry and is cleared on every quote
         * bind.
         */
        private LinearLayout maeket_list_lay;
        private TextView add_market; //添加市场行情
        private TextView market_edit;
        private RelativeLayout market_img_base;
        private ImageView market_img;
        private ImageView market_img_btn;

        /**
         * 出售
         */
        private RoundImageViewPlay cell_img;
        private LinearLayout cell_lay;
        private RelativeLayout cell_base;
        private LinearLayout cell_plan_lay;
        private TextView cell_name, cell_cul_type1, cell_cul_cash, cell_price, cell_price_type, cell_cash, cell_cash_data;
        private TextView cell_ac1;
        private TextView buy_look;
        private TextView modify;

        /**
         * 求购
         */
        private TextView buy_name, buy_type, buy_cul_type1, buy_cul_type3, buy_price, buy_price_type, buy_cash_data, buy_cul_cash, buy_cul_num, buy_cul_num_on;
        private LinearLayout buy_cul_lay;
        private TextView buy_cash_username;
        private TextView buy_ac1;

        private ImageView issues_img;

        /**
         * more
         */
        private TextView moreTitle, moreTv;
        private ImageView more_img;
        private ImageView item_more_image;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Each branch looks up only the views that its layout
            // from onCreateViewHolder contains, so the other fields stay null for that holder
            // type. A bind path must only touch the fields of its own view type.
            if (viewType == HEAD_TITLE) {
                lay_head = (RelativeLayout) itemView.findViewById(R.id.lay_head_bg);
                img = (ImageView) itemView.findViewById(R.id.img);
                top_head_img = (ImageView) itemView.findViewById(R.id.top_head_img);
                name = (TextView) itemView.findViewById(R.id.name);
                trading = (TextView) itemView.findViewById(R.id.trading);
                ac_qiye = (TextView) itemView.findViewById(R.id.ac_qiye);
                ac_user = (TextView) itemView.findViewById(R.id.ac_user);
                more = (TextView) itemView.findViewById(R.id.more);
                brie = (TextView) itemView.findViewById(R.id.brie);

                back = (ImageView) itemView.findViewById(R.id.back);
                share = (TextView) itemView.findViewById(R.id.share);
                collect = (ImageView) itemView.findViewById(R.id.collect);
            } else if (viewType == MARKET) {
                hotstore_base = (LinearLayout) itemView.findViewById(R.id.hotstore_base);
                market_lay = (LinearLayout) itemView.findViewById(R.id.market_lay);
                market_content = (TextView) itemView.findViewById(R.id.market_content);
                maeket_list_lay = (LinearLayout) itemView.findViewById(R.id.maeket_list_lay);
                add_market = (TextView) itemView.findViewById(R.id.add_market);
                market_edit = (TextView) itemView.findViewById(R.id.market_edit);
                market_img_base = (RelativeLayout) itemView.findViewById(R.id.market_img_base);
                market_img = (ImageView) itemView.findViewById(R.id.market_img);
                market_img_btn = (ImageView) itemView.findViewById(R.id.market_img_btn);
            } else if (viewType == CELL) {
                cell_img = (RoundImageViewPlay) itemView.findViewById(R.id.cell_img);
                cell_lay = (LinearLayout) itemView.findViewById(R.id.cell_lay);
                cell_base = (RelativeLayout) itemView.findViewById(R.id.cell_base);
                cell_plan_lay = (LinearLayout) itemView.findViewById(R.id.cell_plan_lay);
                cell_name = (TextView) itemView.findViewById(R.id.cell_name);
                cell_cul_type1 = (TextView) itemView.findViewById(R.id.cell_cul_type1);
                cell_cul_cash = (TextView) itemView.findViewById(R.id.cell_cul_cash);
                cell_price = (TextView) itemView.findViewById(R.id.cell_price);
                cell_price_type = (TextView) itemView.findViewById(R.id.cell_price_type);
                cell_cash = (TextView) itemView.findViewById(R.id.cell_cash);
                cell_cash_data = (TextView) itemView.findViewById(R.id.cell_cash_data);
                cell_ac1 = (TextView) itemView.findViewById(R.id.cell_ac1);
                buy_look = (TextView) itemView.findViewById(R.id.buy_look);
                modify = (TextView) itemView.findViewById(R.id.modify);
                // Sale holders start with the action button hidden. bindCells also hides it for
                // every viewer, so it stays hidden.
                buy_look.setVisibility(View.GONE);
            } else if (viewType == BUY) {
                buy_look = (TextView) itemView.findViewById(R.id.buy_look);
                buy_look.setVisibility(View.GONE);
                buy_name = (TextView) itemView.findViewById(R.id.buy_name);
                buy_type = (TextView) itemView.findViewById(R.id.buy_type);
                // The type and supplier views of purchase holders are hidden here, and bindBuys
                // never makes them visible.
                buy_type.setVisibility(View.GONE);
                buy_cul_type1 = (TextView) itemView.findViewById(R.id.buy_cul_type1);
                buy_cul_type3 = (TextView) itemView.findViewById(R.id.buy_cul_type3);
                buy_price = (TextView) itemView.findViewById(R.id.buy_price);
                buy_price_type = (TextView) itemView.findViewById(R.id.buy_price_type);
                buy_cash_data = (TextView) itemView.findViewById(R.id.buy_cash_data);
                buy_cul_cash = (TextView) itemView.findViewById(R.id.buy_cul_cash);
                buy_cul_num = (TextView) itemView.findViewById(R.id.buy_cul_num);
                buy_cul_num_on = (TextView) itemView.findViewById(R.id.buy_cul_num_on);
                buy_cul_lay = (LinearLayout) itemView.findViewById(R.id.buy_cul_lay);
                buy_cash_username = (TextView) itemView.findViewById(R.id.buy_cash_username);
                buy_cash_username.setVisibility(View.GONE);
                buy_ac1 = (TextView) itemView.findViewById(R.id.buy_ac1);
            } else if (viewType == RAW) {
                cell_img = (RoundImageViewPlay) itemView.findViewById(R.id.cell_img);
                cell_lay = (LinearLayout) itemView.findViewById(R.id.cell_lay);
                cell_base = (RelativeLayout) itemView.findViewById(R.id.cell_base);
                cell_plan_lay = (LinearLayout) itemView.findViewById(R.id.cell_plan_lay);
                cell_name = (TextView) itemView.findViewById(R.id.cell_name);
                cell_cul_type1 = (TextView) itemView.findViewById(R.id.cell_cul_type1);
                cell_cul_cash = (TextView) itemView.findViewById(R.id.cell_cul_cash);
                cell_price = (TextView) itemView.findViewById(R.id.cell_price);
                cell_price_type = (TextView) itemView.findViewById(R.id.cell_price_type);
                cell_cash = (TextView) itemView.findViewById(R.id.cell_cash);
                cell_cash_data = (TextView) itemView.findViewById(R.id.cell_cash_data);
                cell_ac1 = (TextView) itemView.findViewById(R.id.cell_ac1);
                buy_look = (TextView) itemView.findViewById(R.id.buy_look);
                // Raw-goods holders do not hide buy_look when they are built, but bindCells hides
                // it for both owner and visitor.
                modify = (TextView) itemView.findViewById(R.id.modify);
            } else if (viewType == NEWS) {
                // The NEWS layout reuses the id img, which the header layout also has. The two
                // never clash because each holder inflates only one layout.
                issues_img = (ImageView) itemView.findViewById(R.id.img);
            } else if (viewType == MORE) {
                moreTitle = (TextView) itemView.findViewById(R.id.more_title);
                moreTv = (TextView) itemView.findViewById(R.id.more_tv);
                more_img = (ImageView) itemView.findViewById(R.id.more_img);
            }
        }
    }

    /**
     * Returns the position as the id, so an item's id changes whenever rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Never returns less than 2, because the header and market block are always present. For
     * example, five list entries give seven rows.
     */
    @Override
    public int getItemCount() {
        if (allBean != null && allBean.size() > 0) {
            return allBean.size() + 2;
        } else {
            return 2;
        }
    }

    /**
     * For position 2 and up, the entry at position - 2 decides the type; for example, position 4
     * with an entry of type 2 gives BUY. allBean is read only when getItemCount counted entries,
     * so it is non-null there.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_TITLE;
        } else if (position == 1) {
            return MARKET;
        } else {
            int m = position - 2;
            if (allBean.get(m).getType() == 0) {
                return MORE;
            } else if (allBean.get(m).getType() == 1) {
                return CELL;
            } else if (allBean.get(m).getType() == 2) {
                return BUY;
            } else if (allBean.get(m).getType() == 3) {
                return RAW;
            } else if (allBean.get(m).getType() == 4) {
                return NEWS;
            }
            return NONE;
        }
    }

    private OnItemClickListener mOnItemClickListener;  //声明接口
    /**
     * Receives the header tap codes 0 to 3. Every call site checks for null, so it may be left
     * unset.
     */
    private OnHeadlickListener mOnHeadClickListener;  //声明接口

    /**
     * Stores the row-click callback, replacing any earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Stores the header callback. The header listeners read it at tap time, so it can be set
     * before or after binding.
     */
    public void setOnHeadClickListener(OnHeadlickListener mOnHeadClickListener) {
        this.mOnHeadClickListener = mOnHeadClickListener;
    }

    /**
     * Callback type for a row click, taking the row position.
     */
    public interface OnItemClickListener {

        void onItemClick(int postion);
    }

    /**
     * Header callback. The pos argument is the tap code: 0 back, 1 share, 2 more, 3 collect.
     */
    public interface OnHeadlickListener {
        void onClick(int pos);
    }

}
