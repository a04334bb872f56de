/*
 * Lets the user pick a two-level goods category and returns it to the caller as an activity
 * result. On creation it reads a "type" extra, builds a row of history tags from MyUtils' saved
 * entries and two lists (parent categories on the left, the selected parent's children in a
 * two-column grid on the right), then fetches the category tree over HTTP and fills both adapters.
 * The adapters share state with the activity through leftContent, selectId and specClick, which
 * binding and taps keep current. Tapping a child or a history tag saves the choice to history,
 * puts it in a RESULT_OK intent and finishes. Umeng page analytics are paired in onResume and
 * onPause.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.lanrivan.bean.VareityBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LineBreakLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ChangeTypeActivity extends BaseActivity {

    private static final String TAG = ChangeTypeActivity.class.getSimpleName();
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private RecyclerView changetype_left, changetype_right;
    /**
     * Parent categories from the last successful fetch, null until then; the left-tap listener
     * indexes it by row position, so it must be the same list LeftAdapter shows.
     */
    private List<VareityBean.DataBean> typeData;
    /**
     * Chosen parent and child names; joined as "leftContent-rightContent" they form the "data"
     * result, and with "#selectId" appended a history entry.
     */
    String leftContent, rightContent;
    private LineBreakLayout tag_lay;
    /**
     * Id of the child the result reports: RightAdapter sets it to the first child whenever row 0
     * is bound and to the tapped child on each tap.
     */
    int selectId;
    private List<String> selectedLables;
    /**
     * Labels shown in tag_lay: the saved history entries, plus each new choice appended before
     * finishing.
     */
    ArrayList<String> lable = new ArrayList<>();
    private String type = "0";
    /**
     * isSpec of the same child as selectId, returned as the "specClick" extra.
     */
    boolean specClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(ChangeTypeActivity.this,
                getResources().getColor(R.color.theme_bg), 1);

        setContentView(R.layout.activity_changetype);
        baseView = (View) findViewById(R.id.baseView);

        Intent intent = getIntent();
        // A missing or empty extra falls back to "0", because the value is appended directly to
        // the request URL.
        type = intent.getStringExtra("type");
        if (type == null || "".equals(type)) {
            type = "0";
        }
        // initView must run before getTypeData, since the fetch callback calls setNewData on
        // adapters that initView creates.
        initView();
        getTypeData();
    }

    private void initView() {
        ImageView mBackBtn = (ImageView) findViewById(R.id.back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.change_type));

        TextView changetype_ok = (TextView) findViewById(R.id.changetype_ok);
        changetype_ok.setVisibility(View.INVISIBLE);
        // Refuses to finish while no child is chosen (rightContent null or empty, as right after a
        // left tap clears it); otherwise returns the same result as a child tap.
        changetype_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightContent == null || rightContent.length() == 0) {
                    showToast("请选择分类");
                    return;
                }
                // Example: parent "Phones", child "Android", selectId 12 saves "Phones-Android#12"
                // and returns data "Phones-Android".
                MyUtils.saveSearchHistory(ChangeTypeActivity.this, leftContent + "-" + rightContent + "#" + selectId);
                lable.add(leftContent + "-" + rightContent);
                Intent intent = new Intent(ChangeTypeActivity.this, ReleaseCellActivity.class);
                intent.putExtra("data", leftContent + "-" + rightContent);
                intent.putExtra("selectId", selectId);
                intent.putExtra("specClick", specClick);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        initHisView();

        initChangeView();
    }

    private void initChangeView() {
        changetype_left = (RecyclerView) findViewById(R.id.changetype_left);
        changetype_right = (RecyclerView) findViewById(R.id.changetype_right);

        GridLayoutManager layoutManager = new GridLayoutManager(ChangeTypeActivity.this, 2);
        changetype_right.setLayoutManager(layoutManager);

        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(ChangeTypeActivity.this);
        leftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        changetype_left.setLayoutManager(leftLayoutManager);

        // typeData is still null here because the fetch starts after initView, so both adapters
        // begin with zero items and are filled by the fetch callback.
        leftAdapter = new LeftAdapter(ChangeTypeActivity.this, typeData);

        changetype_left.setAdapter(leftAdapter);
        rightAdapter = new RightAdapter(ChangeTypeActivity.this, typeData == null ? null : typeData.get(0).getChildrens());
        changetype_right.setAdapter(rightAdapter);

        leftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<VareityBean.DataBean.ChildrensBean> data) {
                // Reads the activity's typeData, which getTypeData sets to the same list it gives
                // LeftAdapter, so the position picks the tapped parent.
                rightAdapter.setNewData(typeData.get(position).getChildrens());
                // Only the child name is cleared; selectId and specClick are reset when the new
                // grid binds its row 0.
                rightContent = "";

            }
        });

        rightAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(int position, String content) {
                rightContent = content;
                MyUtils.saveSearchHistory(ChangeTypeActivity.this, leftContent + "-" + rightContent + "#" + selectId);
                lable.add(leftContent + "-" + rightContent);
                Intent intent = new Intent(ChangeTypeActivity.this, ReleaseCellActivity.class);
                intent.putExtra("data", leftContent + "-" + rightContent);
                intent.putExtra("selectId", selectId);
                intent.putExtra("specClick", specClick);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initHisView() {
        tag_lay = (LineBreakLayout) findViewById(R.id.tag_lay);
        tag_lay.setCanChecked(false);

        ArrayList<String> arr = MyUtils.getSearchHistory(ChangeTypeActivity.this);
        // With no history the tag row becomes INVISIBLE, which keeps its layout space rather than
        // collapsing it.
        if (arr.size() == 0) {
            tag_lay.setVisibility(View.INVISIBLE);
        } else {
            tag_lay.setVisibility(View.VISIBLE);
            lable.addAll(arr);
        }
        tag_lay.setLables(lable, true);
        selectedLables = tag_lay.getSelectedLables();

        tag_lay.setOnClickListener(new LineBreakLayout.OnClickListener() {
            @Override
            public void onClick(String content) {
                // Taps act only when the inherited isCanClick check on tag_lay returns true.
                if (isCanClick(tag_lay)) {
                    // Re-saves the tapped entry as it stands, including its "#id" suffix if it has
                    // one.
                    MyUtils.saveSearchHistory(ChangeTypeActivity.this, content);
                    Intent intent = new Intent(ChangeTypeActivity.this, ReleaseCellActivity.class);
                    // history entries are stored as "name#selectId"
                    if (content.contains("#")) {
                        intent.putExtra("data", MyUtils.getString(content, "#", 0));
                        // The piece at index 0 becomes data and the piece at index 1 is parsed
                        // with Integer.valueOf, which throws on non-numeric text. Tags without '#'
                        // send no selectId, and this path never sends specClick.
                        intent.putExtra("selectId", Integer.valueOf(MyUtils.getString(content, "#", 1)));
                    } else {
                        intent.putExtra("data", content);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void getTypeData() {
        // The type value is concatenated into the query string without encoding.
        RequestParams params = new RequestParams("http://api.shop.example/goods/goods/get-type?type=" + type);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, result);
                Gson gson = new Gson();
                try {
                    VareityBean bean = gson.fromJson(result, VareityBean.class);
                    // "000000" means success and "888888" triggers a logout; any other code shows
                    // the server message.
                    if ("000000".equals(bean.getCode())) {
                        // A null or empty data list leaves both lists as they were.
                        if (bean.getData() == null || bean.getData().size() <= 0)
                            return;
                        // typeData is assigned before the adapters are refreshed so the left-tap
                        // listener indexes the new list.
                        typeData = bean.getData();
                        leftAdapter.setNewData(typeData);
                        // The grid shows the first parent's children, matching LeftAdapter's
                        // initial selectedPos of 0.
                        rightAdapter.setNewData(typeData.get(0).getChildrens());
                    } else if ("888888".equals(bean.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // Failures are only logged; the lists keep their previous contents, which are
                // empty on first load.
                Log.d(TAG, error);
            }
        });
    }


    /**
     * Holds the text view of one child cell in the right-hand grid.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView changetype_right_tv;

        public ViewHolder(final View itemView) {
            super(itemView);
            changetype_right_tv = (TextView) itemView.findViewById(R.id.changetype_right_tv);
        }
    }

    /**
     * Shows one parent's children and, through its bind and tap handlers, writes the chosen
     * child's id and spec flag into the activity's fields.
     */
    private class RightAdapter extends RecyclerView.Adapter {

        private List<VareityBean.DataBean.ChildrensBean> moreList;
        private OnItemClickListener mOnItemClickListener;
        private OnItemClickListener2 mOnItemClickListener2;
        /**
         * Weak reference to the activity; bind skips all work once it has been cleared.
         */
        private WeakReference<ChangeTypeActivity> reference;
        /**
         * The child cell last marked as current, so a later tap or rebind can restore its gray
         * outline.
         */
        private View lastView;

        public RightAdapter(ChangeTypeActivity context, List<VareityBean.DataBean.ChildrensBean> moreList) {
            this.moreList = moreList;
            reference = new WeakReference<ChangeTypeActivity>(context);
        }

        /**
         * Replaces the child list and rebinds every row, which rebinds row 0 and resets selectId
         * and specClick to the first child.
         */
        public void setNewData(List<VareityBean.DataBean.ChildrensBean> moreList) {
            this.moreList = moreList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changetype_right, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {
            final ViewHolder mHolder = (ViewHolder) vh;
            if (reference.get() == null) {
                return;
            }

            if (moreList == null || moreList.size() <= 0) {
                return;
            }

            // Binding row 0 restores the previous cell's gray outline and makes row 0 the tracked
            // view. It also sets selectId and specClick to the first child's values, without
            // giving that cell the red outline.
            if (position == 0) {
                if (lastView != null) {
                    lastView.setBackground(reference.get().getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    lastView.setSelected(false);
                }
                lastView = mHolder.changetype_right_tv;
                selectId = moreList.get(position).getId();
                specClick = moreList.get(position).isSpec();
            }

            mHolder.changetype_right_tv.setText(moreList.get(position).getName());
            mHolder.changetype_right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickUtils.isFastDoubleClick drops a repeated tap on the same view.
                    if (ClickUtils.isFastDoubleClick(v)) return;

                    if (mOnItemClickListener2 != null) {
                        // These must be set before the listener runs, because the listener builds
                        // the result from them and finishes the activity.
                        selectId = moreList.get(position).getId();
                        specClick = moreList.get(position).isSpec();
                        mOnItemClickListener2.onItemClick(position, moreList.get(position).getName());

                        // Only one cell at a time keeps the red outline: the previous one goes
                        // back to gray before the tapped one is marked.
                        if (lastView != null) {
                            lastView.setSelected(false);
                            lastView.setBackground(reference.get().getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                        }

                        mHolder.changetype_right_tv.setBackground(reference.get().getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                        mHolder.changetype_right_tv.setSelected(true);
                        lastView = mHolder.changetype_right_tv;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Both a null and an empty list give zero rows.
            int num = (moreList != null && moreList.size() > 0) ? moreList.size() : 0;
            return num;
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.mOnItemClickListener = itemClickListener;
        }

        public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
            this.mOnItemClickListener2 = itemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }


    /**
     * Holds a parent row's label and the divider line drawn above it.
     */
    public static class LeftViewHolder extends RecyclerView.ViewHolder {

        private TextView change_tv;
        private View topline;

        public LeftViewHolder(final View itemView) {
            super(itemView);
            change_tv = (TextView) itemView.findViewById(R.id.change_tv);
            topline = (View) itemView.findViewById(R.id.topline);
        }
    }

    /**
     * Lists the parent categories and keeps one of them highlighted, sending taps to the activity
     * so it can swap the child grid.
     */
    private class LeftAdapter extends RecyclerView.Adapter {

        /**
         * Shadows the activity's typeData; after a fetch both point to the same list.
         */
        private List<VareityBean.DataBean> typeData;
        private WeakReference<ChangeTypeActivity> reference;
        private OnItemClickListener mOnItemClickListener;
        private View lastView;
        /**
         * Position of the highlighted parent; as an int field it starts at 0, so the first row is
         * selected before any tap.
         */
        private int selectedPos;

        public LeftAdapter(ChangeTypeActivity context, List<VareityBean.DataBean> typeData) {
            this.typeData = typeData;
            reference = new WeakReference<ChangeTypeActivity>(context);
        }

        public void setNewData(List<VareityBean.DataBean> typeData) {
            this.typeData = typeData;
            notifyDataSetChanged();
        }

        @Override
        public LeftViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changetype, parent, false);
            return new LeftViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {
            final LeftViewHolder mHolder = (LeftViewHolder) vh;
            if (reference.get() == null) {
                return;
            }

            if (typeData == null || typeData.size() <= 0) {
                return;
            }

            // The selected row (row 0 until a tap) is highlighted and supplies leftContent on every
            // bind. Before any tap, the result string therefore uses the first category's name.
            // Only the first row shows the top divider line.
            if (position == selectedPos) {
                mHolder.change_tv.setSelected(true);
                mHolder.change_tv.setBackgroundColor(reference.get().getResources().getColor(R.color.red));
                lastView = mHolder.change_tv;
                leftContent = typeData.get(position).getName();
            }
            if (position == 0) {
                mHolder.topline.setVisibility(View.VISIBLE);
            } else {
                mHolder.topline.setVisibility(View.GONE);
            }

            mHolder.change_tv.setText(typeData.get(position).getName());
            mHolder.change_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;

                    if (mOnItemClickListener != null) {
                        // The listener runs first: it swaps the grid to this parent's children and
                        // clears rightContent. The highlight, leftContent and selectedPos are
                        // updated after it returns.
                        mOnItemClickListener.onItemClick(position, typeData.get(position).getChildrens());
                        if (lastView != null) {
                            lastView.setSelected(false);
                            // The previous parent row goes back to a white background before this
                            // row turns red.
                            lastView.setBackgroundColor(reference.get().getResources().getColor(R.color.white));
                        }
                        mHolder.change_tv.setSelected(true);
                        mHolder.change_tv.setBackgroundColor(reference.get().getResources().getColor(R.color.red));
                        lastView = mHolder.change_tv;
                        leftContent = typeData.get(position).getName();
                        // Saving the position keeps this row highlighted, and feeding leftContent,
                        // whenever the list is rebound. Example: tapping row 2 sets selectedPos to
                        // 2, and later binds of row 2 set leftContent to its name again.
                        selectedPos = position;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            int num = (typeData != null && typeData.size() > 0) ? typeData.size() : 0;
            return num;
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.mOnItemClickListener = itemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Left-list callback with the tapped parent's position and its child list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, List<VareityBean.DataBean.ChildrensBean> data);
    }

    /**
     * Right-grid callback with the tapped child's position and name.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position, String content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng page record under the class name; onPause ends it under the same name.
        MobclickAgent.onPageStart(ChangeTypeActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ChangeTypeActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
