/*
 * Builds a store page in a RecyclerView: row 0 is the store header, row 1 is the spot-market
 * block, and every later row comes from allBean, shifted by two. Each AddFirstAllBean type number
 * picks a row kind: a section title, a selling listing, a wanted listing, a farm-supply listing or
 * a qualification image. The setters for headData, marketList and allBean each store their value
 * and redraw the whole list, and the bind code reads those fields. The from field equal to "my"
 * turns on owner controls, and header taps go out through OnHeadlickListener as codes 0 to 3.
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
import com.lanrivan.bean.ShopCellBean;
import com.lanrivan.bean.ShopNewBean;
import com.lanrivan.bean.StorHeadBean;
import com.lanrivan.bean.StoreMarketBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.RoundImageViewPlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The raw Adapter type means RecyclerView hands back plain ViewHolders, so onBindViewHolder casts
 * each one to the nested ViewHolder that onCreateViewHolder built.
 */
public class FirstStorAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and read by onCreateViewHolder and the
     * ViewHolder constructor. Positions 0 and 1 always give HEAD_TITLE and MARKET; the rest come
     * from the AddFirstAllBean type.
     */
    private static final int HEAD_TITLE = 0;

    /**
     * AddFirstAllBean types map as follows: 0 gives MORE, 1 gives CELL, 2 gives BUY, 3 gives RAW
     * and 4 gives NEWS. CELL and RAW share one layout and differ only in the type argument passed
     * to bindCells.
     */
    private static final int CELL = 3;//出售
    private static final int BUY = 4;//求购
    private static final int RAW = 5;//农资
    private static final int NEWS = 6;//资质证明
    private static final int MORE = 7;//更多
    private static final int MARKET = 8;//现货市场
    /**
     * Returned for any AddFirstAllBean type outside 0 to 4. It inflates layout_nodata, and
     * onBindViewHolder sizes that row to the full screen width and half that height.
     */
    private static final int NONE = -1;

    /**
     * Used to inflate views, read resources and start every activity that the row clicks open.
     */
    private Context context;
    /**
     * Content rows. Adapter position p reads index p - 2, so this list never holds the header or
     * market rows.
     */
    List<AddFirstAllBean> allBean;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Gets the header action codes: 0 for back, 1 for share, 2 for more and 3 for collect. Each
     * call is skipped while no listener is set.
     */
    private OnHeadlickListener mOnHeadClickListener;
    /**
     * Stays null until setHeadData is called. While it is null, the header row wires only back and
     * share and fills no store details.
     */
    StorHeadBean.DataBean headData;
    /**
     * Source for the market row. Its type "1" selects the quotation table; any other type selects
     * the single image or video held in filePath.
     */
    StoreMarketBean.DataBean marketList;
    private int type;
    /**
     * "my" marks the owner's own store page and shows the add, edit, release, manage and modify
     * controls. Any other value, including null from the one-argument constructor, shows the
     * visitor layout.
     */
    private String from;
    /**
     * Passed as the "id" extra to the management screens that the section-title rows open.
     */
    private String storId;
    /**
     * Size of hotstore_base, written by a one-shot global layout listener in the market binding.
     * Later binds read it back once width is no longer 0, so the field outlives any single bind.
     */
    private int height;
    private int width;

    /**
     * With this constructor from and storId stay null, so every owner-only branch is skipped.
     */
    public FirstStorAdapter(Context context) {
        this.context = context;
    }

    /**
     * The from value chosen here fixes owner or visitor behaviour for the adapter's whole life,
     * because no setter changes it later.
     */
    public FirstStorAdapter(Context context, String from, String storId) {
        this.context = context;
        this.type = type;
        this.from = from;
        this.storId = storId;
    }


    /**
     * Stores the caller's list reference as is and redraws every row. Later changes to that list
     * show up only after another notify call.
     */
    public void setNewData(List<AddFirstAllBean> data) {

        this.allBean = data;
        notifyDataSetChanged();
    }


    /**
     * Replaces the market data and redraws every row. The click listeners in the market row read
     * the field when tapped, so they pick up the new value.
     */
    public void setNewMarketData(StoreMarketBean.DataBean data) {

        this.marketList = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces the header data and triggers a full redraw, so the header row rebinds with the new
     * store details.
     */
    public void setHeadData(StorHeadBean.DataBean data) {

        this.headData = data;
        notifyDataSetChanged();
    }

    /**
     * Gives callers the header data last stored, or null before setHeadData has run.
     */
    public StorHeadBean.DataBean getHeadData() {
        return headData;
    }

    /**
     * Inflates a layout for each view type; CELL and RAW both use shop_item_cell. The ViewHolder
     * looks up only the views of its own type, so fields for other types stay null in that holder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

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
     * The row position serves as the item id, so an item's id changes whenever rows ahead of it
     * are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        final ViewHolder mHolder = (ViewHolder) holder;
        // NONE rows get the full screen width and half of it as height. For example, a screen
        // width of 1080 px gives 1080 by 540.
        if (getItemViewType(position) == -1) {
            ViewGroup.LayoutParams layoutParams = mHolder.itemView.getLayoutParams();
            layoutParams.width = MyUtils.getScreenWidth(context.getApplicationContext());
            layoutParams.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 2;
        }
        // Turns the adapter position into an allBean index. For example, position 5 reads
        // allBean.get(3). For the header and market rows the value is negative and is never read.
        final int allPosition = position - 2;
        if (getItemViewType(position) == HEAD_TITLE) {
            // Back and share are wired on every bind, even before headData arrives, so those
            // buttons work while the store details are still loading.
            mHolder.back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHeadClickListener != null) {
                        mOnHeadClickListener.onClick(0);
                    }
                }
            });

            mHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHeadClickListener != null) {
                        mOnHeadClickListener.onClick(1);
                    }
                }
            });
            if (headData != null) {

                // The banner loads only when the URL is non-null and non-empty; otherwise
                // top_head_img keeps whatever image it already shows. Glide centre-crops it, keeps
                // it in the disk cache and uses store_bg while loading and on error.
                if (headData.getStoreBanner() != null && !"".equals(headData.getStoreBanner())) {
                    GlideApp.with(context.getApplicationContext())
                            .load(headData.getStoreBanner())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.store_bg)
                            .error(R.drawable.store_bg)
                            .into(mHolder.top_head_img);
                }
                GlideUtils.loadRound(context.getApplicationContext(), headData.getIco(), mHolder.img);
                mHolder.name.setText(headData.getStoreName());
                mHolder.trading.setText("成交" + headData.getSuccessOrder() + "单");
                // The company badge starts with the "on" icon and is switched to "off" below when
                // the company is not certified. The personal badge picks its icon only from
                // personalAuthStatus equal to "1".
                int ac_qiye = R.drawable.ac_on;
                int ac_user = "1".equals(headData.getPersonalAuthStatus()) ? R.drawable.ac_on : R.drawable.ac_off;
                // A certified company shows only the company badge and hides the personal one.
                // Otherwise the company badge is hidden and the personal badge keeps its current
                // visibility.
                if ("1".equals(headData.getCompayAuthStatus())) {
                    mHolder.ac_qiye.setVisibility(View.VISIBLE);
                    mHolder.ac_user.setVisibility(View.GONE);
                } else {
                    mHolder.ac_qiye.setVisibility(View.GONE);
                    ac_qiye = R.drawable.ac_off;
                }
                // Both badges are built by MyUtils.VerSpan from their text, the chosen icon and
                // the range 0 to 2. A null company name adds an empty string instead of the text
                // "null".
                mHolder.ac_qiye.setText(MyUtils.VerSpan(context.getApplicationContext(), "替换 企业认证" + (headData.getCompany() != null ? headData.getCompany() : ""), ac_qiye, 0, 2));
                mHolder.ac_user.setText(MyUtils.VerSpan(context.getApplicationContext(), "替换 个人认证", ac_user, 0, 2));
                mHolder.brie.setText(headData.getRemark());
                mHolder.more.setOnClickListener(v -> {
                    if (mOnHeadClickListener != null)
                        mOnHeadClickListener.onClick(2);
                });
                if ("my".equals(from)) {
                    mHolder.collect.setVisibility(View.GONE);
                    mHolder.more.setVisibility(View.VISIBLE);
                } else {
                    if ("0".equals(headData.getIsMaster())){
                        mHolder.collect.setVisibility(View.GONE);
                        mHolder.more.setVisibility(View.VISIBLE);

                    }
                    // An already collected store shows the "on" icon, and no listener is attached
                    // in this branch. Otherwise a tap reports code 3 and switches the icon to "on"
                    // at once, without waiting for the listener's result.
                    if (headData.isDefa()) {
                        mHolder.collect.setImageResource(R.drawable.collect_on);

                    } else {
                        mHolder.collect.setImageResource(R.drawable.collect_off);
                        mHolder.collect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnHeadClickListener != null) {
                                    mOnHeadClickListener.onClick(3);
                                }
                                mHolder.collect.setImageResource(R.drawable.collect_on);
                            }
                        });
                    }
                    mHolder.more.setVisibility(View.GONE);
                    mHolder.collect.setVisibility(View.VISIBLE);
                }

            }


        } else if (getItemViewType(position) == MARKET) {
            // The remark text is set only when marketList exists. Without it the TextView keeps
            // the text from its layout or from a previous bind.
            if (marketList != null) {

                mHolder.market_content.setText(marketList.getRemark());

            }
            // Visitors never see the add or edit buttons, and the list area starts visible. The
            // branches below can still hide the list or the image when there is no data.
            if (!"my".equals(from)) {
                mHolder.add_market.setVisibility(View.GONE);
                mHolder.maeket_list_lay.setVisibility(View.VISIBLE);
                mHolder.market_edit.setVisibility(View.GONE);
            }

            // Edit and add both open ReleaseMarketActivity and pass the current marketList as
            // "data" when one exists. FLAG_ACTIVITY_NEW_TASK lets the start work even when the
            // stored context is not an Activity.
            mHolder.market_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context.getApplicationContext(), ReleaseMarketActivity.class);
                    if (marketList != null) {
                        intent.putExtra("data", marketList);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            mHolder.add_market.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context.getApplicationContext(), ReleaseMarketActivity.class);
                    if (marketList != null) {
                        intent.putExtra("data", marketList);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            // A type of "1" draws a table of quotation rows. Any other type shows the single media
            // file, as an image or as a video with a play button.
            if (marketList != null) {
                if ("1".equals(marketList.getType())) {
                    if (marketList != null && marketList.getQuotationDataBeans() != null && marketList.getQuotationDataBeans().size() > 0) {
                        final List<StoreMarketBean.DataBean.QuotationDataBeansBean> dataList = marketList.getQuotationDataBeans();
                        if (dataList != null) {
                            // Clears the rows added by an earlier bind of this holder, so
                            // rebinding does not stack duplicate rows.
                            mHolder.maeket_list_lay.removeAllViews();
                            for (int i = 0; i < dataList.size(); i++) {
                                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                int width = manager.getDefaultDisplay().getWidth();
                                int height = manager.getDefaultDisplay().getHeight();
                                View view = View.inflate(context, R.layout.item_add_market, null);
                                // Rows alternate their background: even indexes use title_bg and
                                // odd indexes use white. For example, with three quotations rows 0
                                // and 2 are shaded and row 1 is white.
                                if (i % 2 == 0) {
                                    view.setBackgroundColor(context.getResources().getColor(R.color.title_bg));

                                } else {
                                    view.setBackgroundColor(context.getResources().getColor(R.color.white));

                                }
                                TextView type = (TextView) view.findViewById(R.id.type);
                                TextView spec = (TextView) view.findViewById(R.id.spec);
                                TextView price = (TextView) view.findViewById(R.id.price);
                                TextView release = (TextView) view.findViewById(R.id.release);
                                type.setText("" + dataList.get(i).getTypeName());
                                // Joins type, two spaces, spec and the weight in brackets. For
                                // example, type "A", spec "B" and weight 50 give "A  B(50克起)". The
                                // leading "" turns a null value into the text "null" instead of
                                // throwing.
                                spec.setText("" + dataList.get(i).getType() + "  " + dataList.get(i).getSpec() + "(" + dataList.get(i).getWeight() + "克起)");
                                price.setText("" + dataList.get(i).getPrices());
                                if ("my".equals(from)) {
                                    release.setVisibility(View.VISIBLE);
                                } else {
                                    release.setVisibility(View.GONE);
                                }
                                // Copies the loop index into a per-iteration variable, so each
                                // row's release listener opens the quotation it was built for.
                                int cop = i;
                                // The release button is visible only on the owner's page. It opens
                                // ReleaseSpotActivity1 with that row's quotation id.
                                release.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context.getApplicationContext(), ReleaseSpotActivity1.class);
                                        intent.putExtra("id", dataList.get(cop).getId());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                });

                                mHolder.maeket_list_lay.addView(view);
                            }
                        }


                        // After the next layout pass the listener records hotstore_base's size and
                        // removes itself. On the first bind width is still 0, so nothing is
                        // applied. A later bind then pins the container to the stored size, for
                        // example 1080 by 600 px, through MyUtils.setLayoutWH.
                        mHolder.hotstore_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                            @SuppressWarnings("deprecation")


                            public void onGlobalLayout() {
                                mHolder.hotstore_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                height = mHolder.hotstore_base.getHeight();
                                width = mHolder.hotstore_base.getWidth();
                            }
                        });
                        if (width != 0) {
                            MyUtils.setLayoutWH(mHolder.hotstore_base, width, height);

                        }

                        // Once rows exist, the list shows and the add button is hidden for owners
                        // too.
                        mHolder.add_market.setVisibility(View.GONE);
                        mHolder.maeket_list_lay.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or missing quotation list hides both the image area and the
                        // table. Only the owner gets the add button, so a visitor sees neither.
                        mHolder.market_img_base.setVisibility(View.GONE);
                        mHolder.maeket_list_lay.setVisibility(View.GONE);
                        if ("my".equals(from)) {
                            mHolder.add_market.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.add_market.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (marketList != null && marketList.getFilePath() != null) {
                        // The extension check ignores case, so "clip.MP4" and "live.ts" count as
                        // video: the play icon shows and a tap opens PlayVideoActivity with that
                        // single URL. Any other path opens ShowImgVideoActivity with a one-item
                        // list at index 0.
                        if (marketList.getFilePath().toLowerCase().endsWith(".mp4") || marketList.getFilePath().toLowerCase().endsWith(".ts")) {
                            mHolder.market_img_btn.setVisibility(View.VISIBLE);
                            mHolder.market_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context.getApplicationContext(), PlayVideoActivity.class);
                                    intent.putExtra("urls", marketList.getFilePath());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            mHolder.market_img_btn.setVisibility(View.GONE);
                            mHolder.market_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                                    List<String> urls = new ArrayList<>();
                                    urls.add(marketList.getFilePath());
                                    intent.putExtra("urls", (Serializable) urls);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("news_id", "htnxImg");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                        }
                        // Loads the file, video or image, into market_img with centre-crop and
                        // disk caching, showing loadimg while loading and on error.
                        GlideApp.with(context.getApplicationContext())
                                .load(marketList.getFilePath())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.loadimg)
                                .error(R.drawable.loadimg)
                                .into(mHolder.market_img);
                        mHolder.add_market.setVisibility(View.GONE);
                        mHolder.market_img_base.setVisibility(View.VISIBLE);
                    } else {
                        // With no file path both content areas are hidden, and only the owner sees
                        // the add button.
                        mHolder.maeket_list_lay.setVisibility(View.GONE);

                        mHolder.market_img_base.setVisibility(View.GONE);
                        if ("my".equals(from)) {
                            mHolder.add_market.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.add_market.setVisibility(View.GONE);
                        }

                    }
                    // The same one-shot size capture as in the quotation branch. It runs for both
                    // the file and no-file cases of the media layout.
                    mHolder.hotstore_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")

                        public void onGlobalLayout() {
                            mHolder.hotstore_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            height = mHolder.hotstore_base.getHeight();
                            width = mHolder.hotstore_base.getWidth();
                        }
                    });
                    if (width != 0) {
                        MyUtils.setLayoutWH(mHolder.hotstore_base, width, height);

                    }

                }
            }


        } else if (getItemViewType(position) == CELL) {
            // Any exception here, such as a ClassCastException when the row's data is not a
            // ShopCellBean ListBean, is printed and swallowed. The row is then left partly bound.
            try {
                if (allBean != null && allBean.size() > 0) {
                    final ShopCellBean.DataBean.ListBean data = (ShopCellBean.DataBean.ListBean) allBean.get(allPosition).getData();
                    // The thumbnail is a square a third of the screen width minus
                    // MyUtils.dp2px(10). For example, a width of 1080 and a dp2px result of 30
                    // give 330 by 330 px.
                    RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) mHolder.cell_img.getLayoutParams();
                    layoutParamss.width = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10);
                    layoutParamss.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10);
                    mHolder.cell_img.setLayoutParams(layoutParamss);
                    // The plan area shows for selling rows and is hidden for farm-supply rows;
                    // otherwise both are bound the same way.
                    mHolder.cell_plan_lay.setVisibility(View.VISIBLE);
                    // Passes 1 for a selling row; bindCells uses this value to pick the owner
                    // button label and the edit screen.
                    if (data != null)
                        bindCells(mHolder, data, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == BUY) {
            try {
                if (allBean != null && allBean.size() > 0) {
                    // Wanted rows use their own layout and binder and skip the thumbnail sizing
                    // used by selling rows.
                    final ShopCellBean.DataBean.ListBean buyData = (ShopCellBean.DataBean.ListBean) allBean.get(allPosition).getData();
                    if (buyData != null)
                        bindBuys(mHolder, buyData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == RAW) {
            try {
                if (allBean != null && allBean.size() > 0) {
                    // Farm-supply rows read the same ShopCellBean ListBean as selling rows.
                    final ShopCellBean.DataBean.ListBean data = (ShopCellBean.DataBean.ListBean) allBean.get(allPosition).getData();
                    RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) mHolder.cell_img.getLayoutParams();
                    layoutParamss.width = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10);
                    layoutParamss.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 3 - MyUtils.dp2px(context.getApplicationContext(), 10);
                    mHolder.cell_img.setLayoutParams(layoutParamss);
                    mHolder.cell_plan_lay.setVisibility(View.GONE);
                    if (data != null)
                        bindCells(mHolder, data, 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == NEWS) {
            try {
                if (allBean != null && allBean.size() > 0) {
                    // Qualification rows hold a ShopNewBean ListBean. A tap opens the full-screen
                    // viewer with this one file at index 0.
                    final ShopNewBean.DataBean.ListBean data = (ShopNewBean.DataBean.ListBean) allBean.get(allPosition).getData();

                    mHolder.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                        List<String> urls = new ArrayList<>();
                        urls.add(data.getFilePath());
                        intent.putExtra("urls", (Serializable) urls);
                        intent.putExtra("index", 0);
                        intent.putExtra("news_id", "htnxImg");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    });
                    // The image is loaded only when the path is non-null; otherwise issues_img
                    // keeps its earlier content.
                    if (data.getFilePath() != null) {
                        GlideUtils.loadImg(context.getApplicationContext(), data.getFilePath(), mHolder.issues_img);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getItemViewType(position) == MORE) {
            if (allBean != null && allBean.size() > 0) {
                try {
                    // The section title is the toString of the row's data. The click handler below
                    // also uses this value to choose a screen.
                    final String finalMoreT = allBean.get(allPosition).getData().toString();
                    mHolder.moreTitle.setText(finalMoreT);
                    // Only the owner sees the "管理" link and its arrow. Visitors get a hidden link,
                    // so the click handler below cannot be reached from their page.
                    if ("my".equals(from)) {
                        mHolder.moreTv.setText("管理");
                        mHolder.moreTv.setVisibility(View.VISIBLE);
                        mHolder.more_img.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.moreTv.setText("更多");
                        mHolder.moreTv.setVisibility(View.GONE);
                        mHolder.more_img.setVisibility(View.GONE);
                    }


                    mHolder.moreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Picks the screen by matching the title text exactly, and each screen
                            // gets storId as "id". The qualification screen opens only for the
                            // owner. Any other title posts EventClick("交易") on the default
                            // EventBus instead of starting an activity.
                            if ("资质证明".equals(finalMoreT)) {
                                if ("my".equals(from)) {
                                    Intent intent = new Intent(context.getApplicationContext(), MyQualityActivity.class);
                                    intent.putExtra("id", storId);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            } else if ("出售".equals(finalMoreT)) {
                                Intent intent = new Intent(context.getApplicationContext(), MyCellActivity.class);
                                intent.putExtra("id", storId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else if ("求购".equals(finalMoreT)) {
                                Intent intent = new Intent(context.getApplicationContext(), MyBuyActivity.class);
                                intent.putExtra("id", storId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else if ("农资".equals(finalMoreT)) {
                                Intent intent = new Intent(context.getApplicationContext(), MyRawActivity.class);
                                intent.putExtra("id", storId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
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
     * Binds a wanted listing. A tap opens TradeActivity with the id and typeStatus as strings, and
     * ClickUtils.isFastDoubleClick drops quick repeat taps so only one screen opens.
     */
    private void bindBuys(ViewHolder mHolder, ShopCellBean.DataBean.ListBean buyData) {
        final ShopCellBean.DataBean.ListBean dataBean = buyData;

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastDoubleClick(view)) {

                    Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                    intent.putExtra("id", "" + dataBean.getId());
                    intent.putExtra("type", "" + dataBean.getTypeStatus());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });


        // Prefixes the title with a red tag drawable whose text is the listing type, merged into
        // one spanned text by MyUtils.appSpan.
        mHolder.buy_name.setText(MyUtils.appSpan(dataBean.getTitle(), MyUtils.getSpanDrawable(context.getApplicationContext(), "" + dataBean.getType(), R.drawable.shape_rect_sold_red, R.color.white)));

        mHolder.buy_cash_username.setText("供应商:" + dataBean.getStoreName());
        try {
            // Joins all spec values, each followed by two spaces, and renders the result through
            // Html.fromHtml, so markup inside a value is parsed as HTML. For example, values "1kg"
            // and "A" give "1kg  A  ".
            if (dataBean.getGoodsSpecBeanList() != null && dataBean.getGoodsSpecBeanList().size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < dataBean.getGoodsSpecBeanList().size(); i++) {
                    buffer.append(dataBean.getGoodsSpecBeanList().get(i).getValue() + "  ");
                }
                mHolder.buy_cul_type1.setText(Html.fromHtml(buffer.toString()));
                mHolder.buy_cul_type1.setVisibility(View.VISIBLE);
            } else {
                mHolder.buy_cul_type1.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The deposit shows only when it is non-null, non-empty and not the string "0". For
        // example, "0" hides the field and "200" shows "200".
        if (dataBean.getDeposit() != null && !"".equals(dataBean.getDeposit())
                && !"0".equals(dataBean.getDeposit())) {
            mHolder.buy_cul_type3.setVisibility(View.VISIBLE);
            mHolder.buy_cul_type3.setText("" + dataBean.getDeposit());
        } else {
            mHolder.buy_cul_type3.setVisibility(View.GONE);
        }
        // Prefixes the price with the fullwidth yen sign U+FFE5. For example, a price of 12.5
        // shows "￥12.5".
        mHolder.buy_price.setText("\uffe5" + dataBean.getPrice());
        mHolder.buy_price_type.setText(dataBean.getBargain());
        mHolder.buy_cul_cash.setText("已成交" + dataBean.getOrderNumber() + "人");
        // Joins the number and the unit with no space. For example, stock 100 and unit "kg" give
        // "总需100kg"; the traded volume on the next line is built the same way.
        mHolder.buy_cul_num.setText("总需" + dataBean.getStock() + dataBean.getUnit());
        mHolder.buy_cul_num_on.setText("已成交" + dataBean.getTrandVolume() + dataBean.getUnit());
        // A missing or empty start time shows "随时".
        if (dataBean.getStartTime() != null && !"".equals(dataBean.getStartTime())) {
            mHolder.buy_cash_data.setText("" + dataBean.getStartTime());
        } else {
            mHolder.buy_cash_data.setText("随时");
        }


        // Each authentication becomes a small label view drawn into a Drawable, bounded by its
        // intrinsic width and minimum height, and added as an ImageSpan. All badges then sit side
        // by side in one TextView. Both MyUtils.getShape colour arguments take the
        // authentication's colour.
        if (dataBean.getAuthens() != null && dataBean.getAuthens().size() > 0) {
            try {

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                for (int index = 0; index < dataBean.getAuthens().size(); index++) {
                    View sp_view = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView sp_tv = (TextView) sp_view.findViewById(R.id.sp_tv);
                    sp_tv.setText(dataBean.getAuthens().get(index).getName());
                    sp_tv.setTextSize(12);
                    sp_tv.setBackground(MyUtils.getShape(3, dataBean.getAuthens().get(index).getColor(), dataBean.getAuthens().get(index).getColor()));
                    sp_tv.setTextColor(Color.parseColor("#ffffff"));
                    Drawable drawable = MyUtils.convertViewToDrawable(context, sp_view);
                    drawable.setBounds(0, 0,
                            drawable.getIntrinsicWidth(),
                            drawable.getMinimumHeight());
                    spannableStringBuilder = spannableStringBuilder.append(MyUtils.appSpan("", new ImageSpan(drawable)));

                }
                mHolder.buy_ac1.setText(spannableStringBuilder);
                mHolder.buy_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            mHolder.buy_ac1.setVisibility(View.GONE);

        }
    }

    /**
     * Binds selling rows (type 1) and farm-supply rows (type 3). The row tap works like bindBuys:
     * TradeActivity with id and typeStatus, with quick repeat taps filtered out.
     */
    private void bindCells(final ViewHolder mHolder, final ShopCellBean.DataBean.ListBean cellBean, int type) {

        mHolder.itemView.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {

                Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                intent.putExtra("id", "" + cellBean.getId());
                intent.putExtra("type", "" + cellBean.getTypeStatus());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // On the owner's page, type 1 labels the action button as deposit payment and shows it
        // only when typeStatus is "1" and depositStatus is "0". Type 3 labels it for grading but
        // keeps it hidden.
        if ("my".equals(from)) {
            if (type == 1) {
                mHolder.buy_look.setText("缴纳保障金");
                if ("1".equals(cellBean.getTypeStatus()) && "0".equals(cellBean.getDepositStatus())) {
                    mHolder.buy_look.setVisibility(View.VISIBLE);
                } else {
                    mHolder.buy_look.setVisibility(View.GONE);
                }

            } else if (type == 3) {
                mHolder.buy_look.setText("进行分级");
                mHolder.buy_look.setVisibility(View.GONE);
            }

            // The click target follows the button's current label: the deposit label opens
            // SecurtyPayActivity with the goods id, and the grading label opens
            // BuildGradeActivity1.
            mHolder.buy_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("缴纳保障金".equals(mHolder.buy_look.getText().toString().trim())) {
                        Intent intent = new Intent(context.getApplicationContext(), SecurtyPayActivity.class);
                        intent.putExtra("goods_id", "" + cellBean.getId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if ("进行分级".equals(mHolder.buy_look.getText().toString().trim())) {
                        Intent intent = new Intent(context.getApplicationContext(), BuildGradeActivity1.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Visitors lose both the action button and the modify button. On the owner's page
            // modify keeps the visibility set by its layout.
            mHolder.buy_look.setVisibility(View.GONE);
            mHolder.modify.setVisibility(View.GONE);

        }
        // Modify opens ReleaseCellActivity for type 1 or ReleaseAgriculturaActivity for type 3,
        // passing the listing id as a string. The only calls to bindCells pass 1 or 3.
        mHolder.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (type == 1) {
                    intent = new Intent(context.getApplicationContext(), ReleaseCellActivity.class);
                } else if (type == 3) {
                    intent = new Intent(context.getApplicationContext(), ReleaseAgriculturaActivity.class);
                }
                intent.putExtra("id", "" + cellBean.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // A recycled holder is reset to the placeholder and type 1 first (clear also cancels a load
        // still running for its previous row), so it never keeps the previous row's picture.
        mHolder.cell_img.setType(1);
        GlideApp.with(context.getApplicationContext()).clear(mHolder.cell_img);
        mHolder.cell_img.setImageResource(R.drawable.loadimg);
        // Uses the first attachment only. It prefers minfilePath and falls back to filePath when
        // that is null or empty, and a ".mp4" or ".ts" ending, in any case, switches the image
        // view to type 2.
        if (cellBean.getGoodsAttachments() != null && cellBean.getGoodsAttachments().size() > 0) {
            try {
                String filePath = cellBean.getGoodsAttachments().get(0).getMinfilePath();
                if (filePath == null || "".equals(filePath))
                    filePath = cellBean.getGoodsAttachments().get(0).getFilePath();
                if (filePath.toLowerCase().endsWith(".mp4") || filePath.toLowerCase().endsWith(".ts")) {
                    mHolder.cell_img.setType(2);
                } else {
                    mHolder.cell_img.setType(1);
                }
                GlideApp.with(context.getApplicationContext())
                        .load(filePath)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.loadimg)
                        .error(R.drawable.loadimg)
                        .into(mHolder.cell_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The title tag is red by default and gold when typeStatus is "2".
        int flag = R.drawable.shape_rect_sold_red;
        if ("2".equals(cellBean.getTypeStatus())) {
            flag = R.drawable.shape_rect_sold_gold;
        }
        mHolder.cell_name.setText(MyUtils.appSpan(cellBean.getTitle(), MyUtils.getSpanDrawable(context.getApplicationContext(), "" + cellBean.getType(), flag, R.color.white)));
        // Joins the spec values, each followed by one space, and sets them as plain text. With no
        // specs the goods name is used instead, and the field is hidden when that is missing too.
        try {
            StringBuffer buffer = new StringBuffer();
            if (cellBean.getGoodsSpecBeanList() != null && cellBean.getGoodsSpecBeanList().size() > 0) {

                for (int i = 0; i < cellBean.getGoodsSpecBeanList().size(); i++) {
                    buffer.append(cellBean.getGoodsSpecBeanList().get(i).getValue() + " ");
                }
                mHolder.cell_cul_type1.setText(buffer);
                mHolder.cell_cul_type1.setVisibility(View.VISIBLE);

            } else {
                if (cellBean.getName() != null && !"".equals(cellBean.getName())){
                    mHolder.cell_cul_type1.setText(cellBean.getName());
                    mHolder.cell_cul_type1.setVisibility(View.VISIBLE);
                }else {
                    mHolder.cell_cul_type1.setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The deposit shows under the same rule as in bindBuys: non-null, non-empty and not "0".
        if (cellBean.getDeposit() != null && !"".equals(cellBean.getDeposit())
                && !"0".equals(cellBean.getDeposit())) {
            mHolder.cell_cul_cash.setVisibility(View.VISIBLE);

            mHolder.cell_cul_cash.setText("" + cellBean.getDeposit());
        } else {
            mHolder.cell_cul_cash.setVisibility(View.GONE);

        }
        mHolder.cell_price.setText("\uffe5" + cellBean.getPrice());
        mHolder.cell_price_type.setText("" + cellBean.getBargain());

        // The time label depends on the listing kind: typeStatus "1" with needTypeStatus "buy"
        // gives "交割日期", typeStatus "1" alone gives "发车时间", and anything else gives "开始供货".
        if ("1".equals(cellBean.getTypeStatus()) && "buy".equals(cellBean.getNeedTypeStatus())) {
            mHolder.cell_cash.setText("交割日期");
        } else if ("1".equals(cellBean.getTypeStatus())) {
            mHolder.cell_cash.setText("发车时间");
        } else {
            mHolder.cell_cash.setText("开始供货");
        }

        if (cellBean.getStartTime() != null && !"".equals(cellBean.getStartTime())) {
            mHolder.cell_cash_data.setText("" + cellBean.getStartTime());
        } else {
            mHolder.cell_cash_data.setText("随时");
        }


        // Builds the same row of authentication badge images as bindBuys, but inflates and renders
        // them with the application context.
        if (cellBean.getAuthens() != null && cellBean.getAuthens().size() > 0) {
            try {

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                for (int index = 0; index < cellBean.getAuthens().size(); index++) {
                    View sp_view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.view_spinnable, null);
                    TextView sp_tv = (TextView) sp_view.findViewById(R.id.sp_tv);
                    sp_tv.setText(cellBean.getAuthens().get(index).getName());
                    sp_tv.setTextSize(12);
                    sp_tv.setBackground(MyUtils.getShape(3, cellBean.getAuthens().get(index).getColor(), cellBean.getAuthens().get(index).getColor()));
                    sp_tv.setTextColor(Color.parseColor("#ffffff"));
                    Drawable drawable = MyUtils.convertViewToDrawable(context.getApplicationContext(), sp_view);
                    drawable.setBounds(0, 0,
                            drawable.getIntrinsicWidth(),
                            drawable.getMinimumHeight());
                    spannableStringBuilder = spannableStringBuilder.append(MyUtils.appSpan("", new ImageSpan(drawable)));
                }
                mHolder.cell_ac1.setText(spannableStringBuilder);
                mHolder.cell_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mHolder.cell_ac1.setVisibility(View.GONE);
        }
    }

    /**
     * Header and market rows are always counted. For example, a three-item list gives 5 rows,
     * while null or empty gives 2.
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
     * Positions 2 and up index allBean at position - 2. getItemCount goes past 2 only when allBean
     * is non-null and non-empty, so those lookups happen only with data present.
     */
    @Override
    public int getItemViewType(int position) {
        // positions 0 and 1 are the head and market rows, data items start at 2
        if (position == 0) {
            return HEAD_TITLE;
        }
        if (position == 1) {
            return MARKET;
        }
        int nextPosition = position - 2;
        if (allBean.get(nextPosition).getType() == 0) {
            return MORE;
        } else if (allBean.get(nextPosition).getType() == 1) {
            return CELL;
        } else if (allBean.get(nextPosition).getType() == 2) {
            return BUY;
        } else if (allBean.get(nextPosition).getType() == 3) {
            return RAW;
        } else if (allBean.get(nextPosition).getType() == 4) {
            return NEWS;
        }
        return NONE;
    }

    /**
     * Stores the listener in mOnItemClickListener; none of the binding code shown reads that
     * field.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Sets the receiver of header action codes 0 to 3; passing null turns all header callbacks
     * off.
     */
    public void setOnHeadClickListener(OnHeadlickListener listener) {
        this.mOnHeadClickListener = listener;
    }

    /**
     * One holder class serves every row kind. Only the fields of the view type it was built with
     * are filled in, and the rest stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout lay_head;//布局总
        private ImageView img;//头像
        private ImageView top_head_img;
        private TextView name;//名字
        private TextView trading;//成交数
        private TextView ac_qiye;//认证企业
        private TextView ac_user;//认证个人
        private TextView more;
        private TextView brie;//简介
        private ImageView back;//返回
        private TextView share;//分享
        private ImageView collect;//收藏


        private RoundImageViewPlay cell_img;
        private LinearLayout cell_lay;
        private LinearLayout cell_plan_lay;
        private TextView cell_name;
        private TextView cell_cul_type1;
        private TextView cell_cul_cash;
        private TextView cell_price;
        private TextView cell_price_type;
        private TextView cell_cash;
        private TextView cell_cash_data;
        private TextView cell_ac1;
        private TextView buy_look;
        private TextView modify;

        private TextView buy_name;

        private TextView buy_type;
        private TextView buy_cul_type1;
        private TextView buy_cul_type3;
        private TextView buy_price;
        private TextView buy_price_type;
        private TextView buy_cash_data;
        private TextView buy_cul_cash;
        private TextView buy_cul_num;
        private TextView buy_cul_num_on;
        private LinearLayout buy_cul_lay;
        private TextView buy_cash_username;
        private TextView buy_ac1;

        private ImageView issues_img;

        private TextView moreTitle;
        private TextView moreTv;
        private ImageView more_img;
        private TextView textView;

        View convertView;
        private LinearLayout hotstore_base;
        private LinearLayout market_lay;
        private TextView market_content;
        private LinearLayout maeket_list_lay;
        private TextView add_market;
        private TextView market_edit;
        private RelativeLayout market_img_base;
        private ImageView market_img;
        private ImageView market_img_btn;
        private ImageView item_more_image;

        /**
         * The viewType decides which views are looked up, and it must match the layout that
         * onCreateViewHolder inflated for the same type.
         */
        public ViewHolder(View arg0, int viewType) {
            super(arg0);
            if (viewType == HEAD_TITLE) {

                lay_head = arg0.findViewById(R.id.lay_head_bg);//布局总
                img = arg0.findViewById(R.id.img);//头像
                top_head_img = arg0.findViewById(R.id.top_head_img);
                name = arg0.findViewById(R.id.name);//名字
                trading = arg0.findViewById(R.id.trading);//成交数
                ac_qiye = arg0.findViewById(R.id.ac_qiye);//认证企业
                ac_user = arg0.findViewById(R.id.ac_user);//认证个人
                more = arg0.findViewById(R.id.more);//更多
                brie = arg0.findViewById(R.id.brie);//简介
                back = arg0.findViewById(R.id.back);
                share = arg0.findViewById(R.id.share);
                collect = arg0.findViewById(R.id.collect);
            } else if (viewType == MARKET) {
                hotstore_base = (LinearLayout) arg0.findViewById(R.id.hotstore_base);
                market_lay = (LinearLayout) arg0.findViewById(R.id.market_lay);
                market_content = (TextView) arg0.findViewById(R.id.market_content);
                maeket_list_lay = (LinearLayout) arg0.findViewById(R.id.maeket_list_lay);
                add_market = (TextView) arg0.findViewById(R.id.add_market);
                market_edit = (TextView) arg0.findViewById(R.id.market_edit);
                market_img_base = (RelativeLayout) arg0.findViewById(R.id.market_img_base);
                market_img = (ImageView) arg0.findViewById(R.id.market_img);
                market_img_btn = (ImageView) arg0.findViewById(R.id.market_img_btn);
            } else if (viewType == CELL) {
                cell_img = arg0.findViewById(R.id.cell_img);
                cell_lay = arg0.findViewById(R.id.cell_lay);
                cell_plan_lay = arg0.findViewById(R.id.cell_plan_lay);
                cell_name = arg0.findViewById(R.id.cell_name);
                cell_cul_type1 = arg0.findViewById(R.id.cell_cul_type1);
                cell_cul_cash = arg0.findViewById(R.id.cell_cul_cash);
                cell_price = arg0.findViewById(R.id.cell_price);
                cell_price_type = arg0.findViewById(R.id.cell_price_type);
                cell_cash = arg0.findViewById(R.id.cell_cash);
                cell_cash_data = arg0.findViewById(R.id.cell_cash_data);
                cell_ac1 = arg0.findViewById(R.id.cell_ac1);
                buy_look = arg0.findViewById(R.id.buy_look);
                modify = arg0.findViewById(R.id.modify);
                // The action button starts hidden for selling rows; bindCells shows it only on the
                // owner's page when a deposit is due.
                buy_look.setVisibility(View.GONE);
            } else if (viewType == BUY) {
                buy_look = arg0.findViewById(R.id.buy_look);
                buy_look.setVisibility(View.GONE);

                buy_name = arg0.findViewById(R.id.buy_name);

                buy_type = arg0.findViewById(R.id.buy_type);
                // The type label and the supplier name start hidden. bindBuys sets the supplier
                // text but never changes its visibility, so it stays hidden.
                buy_type.setVisibility(View.GONE);

                buy_cul_type1 = arg0.findViewById(R.id.buy_cul_type1);
                buy_cul_type3 = arg0.findViewById(R.id.buy_cul_type3);

                buy_price = arg0.findViewById(R.id.buy_price);
                buy_price_type = arg0.findViewById(R.id.buy_price_type);
                buy_cash_data = arg0.findViewById(R.id.buy_cash_data);
                buy_cul_cash = arg0.findViewById(R.id.buy_cul_cash);
                buy_cul_num = arg0.findViewById(R.id.buy_cul_num);
                buy_cul_num_on = arg0.findViewById(R.id.buy_cul_num_on);
                buy_cul_lay = arg0.findViewById(R.id.buy_cul_lay);
                buy_cash_username = arg0.findViewById(R.id.buy_cash_username);

                buy_cash_username.setVisibility(View.GONE);

                buy_ac1 = arg0.findViewById(R.id.buy_ac1);

            } else if (viewType == RAW) {
                cell_img = arg0.findViewById(R.id.cell_img);
                cell_lay = arg0.findViewById(R.id.cell_lay);
                cell_plan_lay = arg0.findViewById(R.id.cell_plan_lay);
                cell_name = arg0.findViewById(R.id.cell_name);
                cell_cul_type1 = arg0.findViewById(R.id.cell_cul_type1);
                cell_cul_cash = arg0.findViewById(R.id.cell_cul_cash);
                cell_price = arg0.findViewById(R.id.cell_price);
                cell_price_type = arg0.findViewById(R.id.cell_price_type);
                cell_cash = arg0.findViewById(R.id.cell_cash);
                cell_cash_data = arg0.findViewById(R.id.cell_cash_data);
                cell_ac1 = arg0.findViewById(R.id.cell_ac1);
                buy_look = arg0.findViewById(R.id.buy_look);
                modify = arg0.findViewById(R.id.modify);
            } else if (viewType == NEWS) {
                // The qualification layout's image is looked up by R.id.img, the same id the
                // header uses for the avatar.
                issues_img = arg0.findViewById(R.id.img);

            } else if (viewType == MORE) {
                moreTitle = arg0.findViewById(R.id.more_title);
                moreTv = arg0.findViewById(R.id.more_tv);
                more_img = arg0.findViewById(R.id.more_img);

            }
        }

    }


    /**
     * Callback for a tapped row position, held by setOnItemClickListener.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    /**
     * The int passed is an action code, not a row position: 0 for back, 1 for share, 2 for more
     * and 3 for collect.
     */
    public interface OnHeadlickListener {

        void onClick(int position);

    }
}
