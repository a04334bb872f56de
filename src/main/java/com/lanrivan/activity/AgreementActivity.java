/*
 * Shows an agreement as a vertical list of seven bundled drawable images, one per row, under a
 * title. The title defaults to the set4 string and is replaced by the "from" extra when that extra
 * is non-empty. The adapter holds only the array of resource ids, so the row count is that array's
 * length.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.view.recyclerview.SlideRecyclerView;
import com.umeng.analytics.MobclickAgent;

// 点击协议界面
public class AgreementActivity extends BaseActivity {
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), true);
        setContentView(R.layout.activity_agreement);
        baseView =findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            // A second tap in quick succession is ignored by ClickUtils, so one gesture cannot
            // finish the screen twice.
            if (!ClickUtils.isFastDoubleClick(v)) {
                finish();
            }
        });

        String title = getIntent().getStringExtra("from");
        TextView text = findViewById(R.id.title);
        text.setText(getResources().getString(R.string.set4));
        // A null or empty extra keeps the default title.
        if (title != null && !"".equals(title)) {
            text.setText("" + title);
        }

        // The array order is the display order, from top to bottom.
        int[] list = new int[]{R.drawable.agreement_01, R.drawable.agreement_02, R.drawable.agreement_03
                , R.drawable.agreement_04, R.drawable.agreement_05, R.drawable.agreement_06, R.drawable.agreement_07};

        SlideRecyclerView recyclerView = findViewById(R.id.img_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(this, list);
        recyclerView.setAdapter(myAdapter);

        // Rows never change the list's own size, and nested scrolling is turned off so scrolls are
        // not passed on to a scrolling parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Static, so it holds no reference to the activity beyond the context passed in.
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private int[] mListData;
        private int width, height;

        public MyAdapter(Context mContext, int[] dataList) {
            this.mContext = mContext;
            mListData = dataList;
        }

        private static class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView img;

            public MyViewHolder(View itemView, int viewType) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is passed through, but the holder ignores it. Every row uses item_img.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            if (mListData != null && mListData.length > 0) {
                try {
                    // If the GlideUtils call throws, the row falls back to setting the drawable
                    // directly on the ImageView.
                    GlideUtils.loadIntoUseFitWidth(mContext, mListData[position], holder1.img);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder1.img.setImageResource(mListData[position]);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty array yields no rows.
            if (mListData != null && mListData.length > 0) {
                return mListData.length;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given here must match the one in onPause so MobclickAgent pairs the page
        // visit.
        MobclickAgent.onPageStart("AgreementActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AgreementActivity");
        MobclickAgent.onPause(this);
    }
}
