/*
 * A vlayout section adapter that shows one rounded ad image for each entry in the list given at
 * construction. Each row's click is passed to an optional listener as the row position. The list
 * is stored without copying, so the caller's later changes show up once the adapter is notified.
 * The layout helper is returned as given, so the parent DelegateAdapter lays out this section with
 * it.
 */
package com.lanrivan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrivan.R;
import com.lanrivan.bean.FirstActivBean;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.view.RoundAngleImageView;

import java.util.List;

public class AdAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutHelper helper;
    private List<FirstActivBean.DataBean> mDatas;

    /**
     * Package-private and possibly null; clicks are ignored until setOnAdClickListener supplies a
     * listener.
     */
    onAdClickListener onAdClickListener;


    public interface onAdClickListener {
        void onClick(int position);
    }

    public AdAdapter(Context context, LayoutHelper helper, List<FirstActivBean.DataBean> list) {
        this.context = context;
        this.helper = helper;
        this.mDatas = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent but not attached to it, because RecyclerView
        // attaches the row itself.
        return new AdAdapter.AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ad, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
        // getItemCount already returns 0 for a null list, so this guard only matters if binding
        // happens with no data.
        if (mDatas != null && mDatas.size() > 0) {
            // Glide gets the application context rather than the adapter's stored context.
            GlideUtils.loadRound2(context.getApplicationContext(), mDatas.get(i).getImg(), adViewHolder.imgAd);
        }
        // Every bind installs a new listener that captures the position this row had at bind time.
        adViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAdClickListener != null) {
                    onAdClickListener.onClick(i);
                }
            }
        });
    }

    public void setOnAdClickListener(AdAdapter.onAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no rows are created.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        private RoundAngleImageView imgAd;

        public AdViewHolder(View view) {
            super(view);
            this.imgAd = (RoundAngleImageView) view.findViewById(R.id.img_ad);
        }
    }
}
