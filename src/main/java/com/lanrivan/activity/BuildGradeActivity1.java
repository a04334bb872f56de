/*
 * Lets the user pick a goods category in two levels and pass it on to BuildGradeActivity2.
 * initView builds both lists empty, then getTypeData fetches the category tree. Its response fills
 * the left list with top-level types and the right two-column grid with the first type's children.
 * Clicks in either list write the shared fields leftContent, rightContent and selectId, and the
 * confirm button reads them to build the next screen's extras. Binding row 0 of either list before
 * any click also writes these fields, so the defaults follow whatever data was loaded last.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.VareityBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

public class BuildGradeActivity1 extends BaseActivity {
    private static final String TAG = BuildGradeActivity1.class.getSimpleName();
    private RecyclerView changetype_left, changetype_right;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    /**
     * Category tree from the last successful response, null until then. Left clicks index into it
     * by row position, so it must be the same list the left adapter holds.
     */
    private List<VareityBean.DataBean> typeData;
    /**
     * leftContent is the chosen type's name and rightContent the chosen child's name. The confirm
     * button treats a null or empty rightContent as no choice. Example: type "A" with child "B"
     * gives the goodsType extra "A-B".
     */
    String leftContent, rightContent;
    /**
     * Id of the chosen child, written by the right adapter on a click and when its row 0 is bound
     * before a click, and passed on as goodTypeId.
     */
    int selectId;

    /**
     * Set in onCreate, so getInstance returns the most recently created activity, or null before
     * the first onCreate.
     */
    public static BuildGradeActivity1 instance;

    public static BuildGradeActivity1 getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), true);
        setContentView(R.layout.activity_build_grade1);
        baseView = findViewById(R.id.baseView);
        instance = this;
        // initView must run before getTypeData, because the response callback calls setNewData on
        // the adapters that initView creates.
        initView();
        getTypeData();
    }

    private void initView() {
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener((view) -> {
            if (isCanClick(view)) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.build_grade));

        findViewById(R.id.changetype_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rightContent stays null until a left or right click sets it, so on a first visit
                // the user must tap even though left row 0 is already highlighted.
                if (rightContent == null || rightContent.length() == 0) {
                    showToast("请选择分类");
                } else {
                    Intent intent = new Intent(BuildGradeActivity1.this, BuildGradeActivity2.class);
                    intent.putExtra("goodsType", leftContent + "-" + rightContent);
                    intent.putExtra("goodTypeId", selectId);
                    startActivity(intent);
                }
            }
        });
        initChangeView();
    }

    private void initChangeView() {
        changetype_left = (RecyclerView) findViewById(R.id.changetype_left);
        changetype_right = (RecyclerView) findViewById(R.id.changetype_right);
        // Children show in two columns, and top-level types in a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        changetype_right.setLayoutManager(gridLayoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        changetype_left.setLayoutManager(linearLayoutManager);
        leftAdapter = new LeftAdapter(this, typeData);
        changetype_left.setAdapter(leftAdapter);
        // typeData is still null here because getTypeData starts after initView, so both adapters
        // begin empty and receive their lists in the response callback.
        rightAdapter = new RightAdapter(this, null == typeData ? null : typeData.get(0).getChildrens());
        changetype_right.setAdapter(rightAdapter);

        leftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<VareityBean.DataBean.ChildrensBean> mListData) {
                // The callback ignores the list passed in and reads typeData at the same position,
                // which holds the same children.
                List<VareityBean.DataBean.ChildrensBean> children = typeData.get(position).getChildrens();
                // setNewData clears the right adapter's picked flag, so rebinding its row 0 sets
                // selectId to the first child.
                rightAdapter.setNewData(children);
                leftContent = typeData.get(position).getName();
                // rightContent defaults to the first child's name, matching the selectId that the
                // right row 0 rebind sets. A type with no children leaves it null, so confirm
                // shows the toast.
                rightContent = null != children && children.size() > 0 ? children.get(0).getName() : null;
            }
        });

        rightAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(int position, String name) {
                rightContent = name;
            }
        });
    }

    /**
     * Callback for the left list, given the tapped row and that type's children.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, List<VareityBean.DataBean.ChildrensBean> mListData);
    }

    /**
     * Left list of top-level types. Row 0 is drawn as selected when it is bound before any click, and lastView
     * tracks the highlighted row so a click can clear the old highlight.
     */
    private class LeftAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<VareityBean.DataBean> typeData;
        private OnItemClickListener mOnItemClickListener;
        private View lastView;
        /**
         * True once a row has been clicked. While it is false, binding row 0 reapplies the default
         * highlight, and setNewData resets it to false.
         */
        private boolean picked;

        public LeftAdapter(Context context, List<VareityBean.DataBean> typeData) {
            this.context = context;
            this.typeData = typeData;
        }

        /**
         * Resetting picked makes row 0 of the new list the default highlighted type again.
         */
        public void setNewData(List<VareityBean.DataBean> typeData) {
            this.typeData = typeData;
            picked = false;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_changetype, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder mHolder = (ViewHolder) holder;
            if (null != typeData && typeData.size() > 0) {
                // Binding row 0 resets leftContent and the highlight to the first type. This
                // happens again when row 0 is rebound before any row is clicked.
                if (position == 0 && !picked) {
                    mHolder.change_tv.setSelected(true);
                    mHolder.change_tv.setBackgroundColor(getResources().getColor(R.color.red));
                    lastView = mHolder.change_tv;
                    leftContent = typeData.get(position).getName();
                }
                mHolder.change_tv.setText(typeData.get(position).getName());
                mHolder.change_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCanClick(v) && null!= mOnItemClickListener) {
                            // The listener runs before the highlight moves, so the right grid and
                            // the name fields update first.
                            mOnItemClickListener.onItemClick(position, typeData.get(position).getChildrens());
                            // lastView is null only if row 0 has never been bound. Otherwise the
                            // previously highlighted TextView goes back to white.
                            if (lastView != null) {
                                lastView.setSelected(false);
                                lastView.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            mHolder.change_tv.setSelected(true);
                            mHolder.change_tv.setBackgroundColor(getResources().getColor(R.color.red));
                            lastView = mHolder.change_tv;
                            picked = true;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Null and empty lists both give zero rows, so onBindViewHolder is not called for
            // them.
            return null != typeData && typeData.size() > 0 ? typeData.size() : 0;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type means a holder is only reused for the same
            // position, so the TextView kept in lastView still belongs to the row it highlighted.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView change_tv;

            public ViewHolder(View itemView) {
                super(itemView);
                change_tv = (TextView) itemView.findViewById(R.id.change_tv);
            }
        }
    }

    /**
     * Callback for the right grid, given the tapped position and the child's name.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position, String name);
    }

    /**
     * Grid of the children of the chosen type. It keeps selectId in step with the chosen child and
     * tracks the red-outlined cell in lastView, the way LeftAdapter tracks its highlight.
     */
    private class RightAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<VareityBean.DataBean.ChildrensBean> moreList;
        private OnItemClickListener mOnItemClickListener;
        private OnItemClickListener2 mOnItemClickListener2;
        private View lastView;
        private boolean picked;

        public RightAdapter(Context context, List<VareityBean.DataBean.ChildrensBean> moreList) {
            this.context = context;
            this.moreList = moreList;
        }

        public void setNewData(List<VareityBean.DataBean.ChildrensBean> moreList) {
            this.moreList = moreList;
            picked = false;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_changetype_right, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder mHolder = (ViewHolder) holder;
            if (null != moreList && moreList.size() > 0) {
                // Binding row 0 before any click sets selectId to the first child and clears the old highlight.
                // This row is not painted red, so the default choice does not show on screen.
                if (position == 0 && !picked) {
                    if (lastView != null) {
                        lastView.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                        lastView.setSelected(false);
                    }
                    lastView = mHolder.changetype_right_tv;
                    selectId = moreList.get(position).getId();
                }
                mHolder.changetype_right_tv.setText(moreList.get(position).getName());
                mHolder.changetype_right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCanClick(v) && null != mOnItemClickListener2) {
                            // The name reaches rightContent through the listener, and selectId is
                            // taken from the same row, so both fields name the same child.
                            mOnItemClickListener2.onItemClick(position, moreList.get(position).getName());
                            selectId = moreList.get(position).getId();
                            // The old cell gets its gray outline back before the tapped cell gets
                            // the red one, so only one cell shows as chosen.
                            if (lastView != null) {
                                lastView.setSelected(false);
                                lastView.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                            }
                            mHolder.changetype_right_tv.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                            mHolder.changetype_right_tv.setSelected(true);
                            lastView = mHolder.changetype_right_tv;
                            picked = true;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return null != moreList && moreList.size() > 0 ? moreList.size() : 0;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        /**
         * The activity's anonymous OnItemClickListener2 resolves to this overload, and this is the
         * listener that onClick calls.
         */
        public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
            mOnItemClickListener2 = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView changetype_right_tv;

            public ViewHolder(View itemView) {
                super(itemView);
                changetype_right_tv = (TextView) itemView.findViewById(R.id.changetype_right_tv);
            }
        }
    }

    /**
     * Requests the category tree for the "type" extra, sending an empty value when the extra is
     * missing. The callback then updates the adapters that initView created.
     */
    private void getTypeData() {
        String type = getIntent().getStringExtra("type");
        RequestParams params = new RequestParams("http://www.api-host.example/goods/goods/get-type?type=" + (type == null ? "" : type));
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    VareityBean vb = gson.fromJson(result, VareityBean.class);
                    String code = vb.getCode();
                    if ("000000".equals(code)) {
                        // An empty or missing data list leaves typeData and both adapters as they
                        // were.
                        if (null != vb.getData() && vb.getData().size() > 0) {
                            typeData = vb.getData();
                            leftAdapter.setNewData(typeData);
                            // The right grid starts with the first type's children, matching the
                            // left row 0 that binding highlights.
                            rightAdapter.setNewData(typeData.get(0).getChildrens());
                        }
                    } else if ("888888".equals(code)) {
                        // For code "888888" the app logs out through MyApp, and the lists are left
                        // unchanged.
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + vb.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged. The lists stay empty or keep their last data.
                Log.d(TAG, "error: " + error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the categories when a RESULT_LOGIN request comes back with RESULT_OK.
        if (RESULT_OK == resultCode && Contants.RESULT_LOGIN == requestCode) {
            getTypeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so the analytics
        // calls pair up.
        MobclickAgent.onPageStart("BuildGradeActivity1");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuildGradeActivity1");
        MobclickAgent.onPause(this);
    }
}
