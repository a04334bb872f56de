/*
 * Lets the user pick a two-level category and hands the choice back to the calling screen as an
 * activity result. Categories load over HTTP into two lists. Tapping a parent on the left swaps
 * the child grid on the right, and tapping a child records its name and id. The fields
 * leftContent, rightContent and selectId hold the selection state that the adapters, listeners and
 * confirm button all write or read. Confirming saves "parent--child#id" to local history and
 * finishes with RESULT_OK; tapping a saved history tag returns that entry directly.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.VareityBean;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LineBreakLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ChangeAddressActivity extends BaseActivity {

    private RecyclerView changetype_left;
    private RecyclerView changetype_right;
    private LineBreakLayout tag_lay;
    private ArrayList<String> selectedLables;
    /**
     * Tag labels shown in tag_lay, filled from saved history in initHisView.
     */
    ArrayList<String> lable = new ArrayList<>();
    String leftContent;
    String rightContent;
    private List<VareityBean.DataBean> typeData;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    /**
     * Id of the child whose name rightContent should hold. The right adapter sets it when row 0 is
     * bound and when a child is tapped.
     */
    int selectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changetype);
        baseView = findViewById(R.id.baseView);
        // initView must run before getTypeData, because the success callback calls setNewData on
        // both adapters and they are created in initView.
        initView();
        getTypeData();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.change_type));
        findViewById(R.id.changetype_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rightContent is null until a parent row is tapped (it then takes the first
                // child's name) or a child is tapped. Until then, confirming only shows the toast.
                if (rightContent != null && rightContent.length() != 0) {
                    // With leftContent "Veg", rightContent "Leek" and selectId 7, history gets
                    // "Veg--Leek#7" while the result carries data "Veg--Leek" and selectId 7. The
                    // "#id" suffix is what the history-tag click later splits off.
                    MyUtils.saveSearchHistory(ChangeAddressActivity.this, leftContent + "--" + rightContent + "#" + selectId);
                    lable.add(leftContent + "--" + rightContent);
                    Intent intent = new Intent(ChangeAddressActivity.this, ReleaseCellActivity.class);
                    intent.putExtra("data", leftContent + "--" + rightContent);
                    intent.putExtra("selectId", selectId);
                    ChangeAddressActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请选择分类");
                }
            }
        });
        initHisView();
        initChangeView();
    }

    private void initChangeView() {
        changetype_left = (RecyclerView) findViewById(R.id.changetype_left);
        changetype_right = (RecyclerView) findViewById(R.id.changetype_right);

        // The child grid uses two columns, and the parent list is a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        changetype_right.setLayoutManager(gridLayoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        changetype_left.setLayoutManager(linearLayoutManager);
        leftAdapter = new LeftAdapter(this, typeData);
        changetype_left.setAdapter(leftAdapter);
        // typeData is still null here, since the request starts only after initView returns, so
        // both adapters begin empty and are filled by getTypeData.
        rightAdapter = new RightAdapter(this, typeData == null ? null : typeData.get(0).getChildrens());
        changetype_right.setAdapter(rightAdapter);
        leftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<VareityBean.DataBean.ChildrensBean> childrensBeans) {
                // Reads the activity's typeData rather than the list passed in. Both refer to the
                // same parent row.
                List<VareityBean.DataBean.ChildrensBean> children = typeData.get(position).getChildrens();
                rightAdapter.setNewData(children);
                leftContent = typeData.get(position).getName();
                // Tapping a parent preselects the name of its first child. The matching selectId
                // is set when the right adapter binds row 0 of the new list. A parent with no
                // children leaves rightContent null, so confirm is refused.
                rightContent = null != children && children.size() > 0 ? children.get(0).getName() : null;
            }
        });
        rightAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(int position, String content) {
                rightContent = content;
            }
        });
    }

    private void initHisView() {
        tag_lay = (LineBreakLayout) findViewById(R.id.tag_lay);
        tag_lay.setCanChecked(false);
        // 获取本地关键字
        ArrayList<String> history = MyUtils.getSearchHistory(this);
        // With no history the tag area is made INVISIBLE, which still takes up its layout space.
        // setLables is then called with whatever lable holds.
        if (history.size() == 0) {
            tag_lay.setVisibility(View.INVISIBLE);
        } else {
            tag_lay.setVisibility(View.VISIBLE);
            lable.addAll(history);
        }
        tag_lay.setLables(lable, true);
        selectedLables = tag_lay.getSelectedLables();

        tag_lay.setOnClickListener(new LineBreakLayout.OnClickListener() {
            @Override
            public void onClick(String content) {
                if (isCanClick(tag_lay)) {
                    MyUtils.saveSearchHistory(ChangeAddressActivity.this, content);
                    Intent intent = new Intent(ChangeAddressActivity.this, ReleaseCellActivity.class);
                    // Entries saved by the confirm button carry "#id"; for "Fruit--Apple#12", data
                    // becomes "Fruit--Apple" and selectId becomes 12. Entries without "#" are
                    // passed back whole.
                    if (content.contains("#")) {
                        String data = MyUtils.getString(content, "#", 0);
                        // parseInt needs the text after "#" to be a decimal int, which is the form
                        // the confirm button writes. An entry without "#" returns no selectId
                        // extra.
                        String selectId = MyUtils.getString(content, "#", 1);
                        intent.putExtra("data", data);
                        intent.putExtra("selectId", Integer.parseInt(selectId));
                    } else {
                        intent.putExtra("data", content);
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 获取种类数据
     */
    private void getTypeData() {
        String url = "http://203.0.113.12/goods/goods/get-type?type=";
        RequestParams entity = new RequestParams(url);
        HttpUtils.getHttpRequest(entity, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Gson gson = new Gson();
                try {
                    VareityBean vareityBean = gson.fromJson(result, VareityBean.class);
                    // Only code "000000" counts as success. Any other code shows the server
                    // message, and appending "" turns a null message into the text "null".
                    if ("000000".equals(vareityBean.getCode())) {
                        // A null or empty data list leaves both lists empty and shows nothing.
                        if (vareityBean.getData() != null && vareityBean.getData().size() > 0) {
                            typeData = vareityBean.getData();
                            leftAdapter.setNewData(typeData);
                            // The right grid shows the first parent's children to match the left
                            // adapter's default selectedPos of 0.
                            rightAdapter.setNewData(typeData.get(0).getChildrens());
                        }
                    } else {
                        showToast(vareityBean.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String errorMsg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause, so the analytics start and end
        // events pair up.
        MobclickAgent.onPageStart("ChangeTypeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeTypeActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Single-choice list of parent categories. The current row is marked by the selected state and
     * a red background. lastView points at the highlighted TextView so it can be cleared, and
     * selectedPos lets rebinding restore the highlight.
     */
    private class LeftAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<VareityBean.DataBean> typeData;
        private OnItemClickListener mOnItemClickListener;
        private View lastView;
        private int selectedPos;

        public LeftAdapter(Context context, List<VareityBean.DataBean> typeData) {
            this.context = context;
            this.typeData = typeData;
        }

        /**
         * Only the list reference is replaced. selectedPos is kept, so after a reload the same
         * index binds as selected.
         */
        public void setNewData(List<VareityBean.DataBean> data) {
            typeData = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_changetype, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder mHolder = (ViewHolder) holder;
            if (typeData != null && typeData.size() > 0) {
                // Binding the selected row (row 0 until a tap) marks it as selected and makes it
                // leftContent, so a category is always chosen once data arrives.
                if (position == selectedPos) {
                    mHolder.change_tv.setSelected(true);
                    mHolder.change_tv.setBackgroundColor(getResources().getColor(R.color.red));
                    lastView = mHolder.change_tv;
                    leftContent = typeData.get(position).getName();
                }
                mHolder.change_tv.setText(typeData.get(position).getName());
                mHolder.change_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs first and updates the right grid and leftContent. Then
                        // the previous row is turned back to white and this row is highlighted.
                        // selectedPos is saved so a later bind of this row reselects it.
                        if (isCanClick(v) && mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, typeData.get(position)
                                    .getChildrens());
                            if (lastView != null) {
                                lastView.setSelected(false);
                                lastView.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            mHolder.change_tv.setSelected(true);
                            mHolder.change_tv.setBackgroundColor(getResources().getColor(R.color.red));
                            lastView = mHolder.change_tv;
                            selectedPos = position;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // A null or empty list reports zero rows, so onBindViewHolder is never called with
            // missing data.
            if (typeData != null && typeData.size() > 0) {
                return typeData.size();
            }
            return 0;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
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
     * Grid of the children of the selected parent. Only lastView tracks the highlight. Binding row
     * 0 resets the highlight and defaults selectId to the first child.
     */
    private class RightAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<VareityBean.DataBean.ChildrensBean> morelist;
        private OnItemClickListener mOnItemClickListener;
        private OnItemClickListener2 mOnItemClickListener2;
        private View lastView;

        public RightAdapter(Context context, List<VareityBean.DataBean.ChildrensBean> morelist) {
            this.context = context;
            this.morelist = morelist;
        }

        public void setNewData(List<VareityBean.DataBean.ChildrensBean> data) {
            morelist = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_changetype_right, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder mHolder = (ViewHolder) holder;
            if (morelist != null && morelist.size() > 0) {
                // Row 0 is bound whenever a new list is shown, for example after setNewData. That
                // clears the old highlight to the gray stroke and sets selectId to the first
                // child's id. Row 0 itself is not painted red. With children [Leek id 7, Kale id
                // 9], selectId is 7 until Kale is tapped, then 9.
                if (position == 0) {
                    if (lastView != null) {
                        lastView.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                        lastView.setSelected(false);
                    }

                    lastView = mHolder.changetype_right_tv;
                    selectId = morelist.get(position).getId();
                }

                mHolder.changetype_right_tv.setText(morelist.get(position).getName());
                mHolder.changetype_right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the OnItemClickListener2 callback is checked and called here. It
                        // passes the child's name, which becomes rightContent.
                        if (isCanClick(v) && mOnItemClickListener2 != null) {
                            mOnItemClickListener2.onItemClick(position, morelist.get(position).getName());
                            // selectId is set in the adapter rather than in the listener, so
                            // rightContent and selectId change together on every child tap.
                            selectId = morelist.get(position).getId();
                            if (lastView != null) {
                                lastView.setSelected(false);
                                lastView.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                            }
                            // The tapped row gets the red stroke and the selected state, and
                            // becomes lastView so the next tap or a new list can reset it.
                            mHolder.changetype_right_tv.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                            mHolder.changetype_right_tv.setSelected(true);
                            lastView = mHolder.changetype_right_tv;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Zero rows for a null or empty child list, as happens for a parent with no children.
            if (morelist != null && morelist.size() > 0) {
                return morelist.size();
            }
            return 0;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public void setOnItemClickListener(OnItemClickListener2 listener) {
            this.mOnItemClickListener2 = listener;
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
     * Parent-row callback that receives the tapped row's position and its child list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, List<VareityBean.DataBean.ChildrensBean> childrens);
    }

    /**
     * Child-row callback that receives the tapped position and the child's name.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position, String childrens);
    }
}
