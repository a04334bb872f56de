/*
 * Lets the user pick one option from each specification group and returns the picks to the caller.
 * getTypeData fetches the groups over HTTP and hands them to ParentAdapter, which shows one row
 * per group, each with a three-column grid backed by a MyAdapter. A tap in a grid highlights that
 * option and, through OnChildItemClickListener, stores it in ParentAdapter.selectSpec under the
 * group's position, replacing any earlier pick for that group. The confirm button accepts only
 * when every group has a pick. It then sends the picks back as the Parcelable list extra "data"
 * with RESULT_OK.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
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
import com.lanrivan.bean.SpeciBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

/**
 * 选择规格界面
 */

@SuppressLint("NewApi")
public class SpecifActivity extends BaseActivity {

    /**
     * Groups from the last accepted response. It stays null until then, and while null the confirm
     * button does nothing.
     */
    private List<SpeciBean.DataBean> typeData;
    private ParentAdapter parentAdapter;
    private static final String TAG="SpecifActivity";
    private RecyclerView change_speci_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_chioce_speci);
        baseView=findViewById(R.id.baseView);
        initView();
        getTypeData();
    }

    private void initView(){
        ImageView back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title= (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.change_speci));

        findViewById(R.id.changetype_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)){
                    if (typeData==null){
                        return;
                    }
                    // selectSpec holds at most one pick per group, so fewer picks than groups
                    // means some group has none: 2 picks for 3 groups shows the toast.
                    if (parentAdapter.getAllSelector().size()<typeData.size()){
                        showToast("请选择规格");
                        return;
                    }
                    ArrayList<SpeciBean.DataBean.SelectionsBean> datas=parentAdapter.getAllSelector();
                    // The intent only carries the result extras. setResult hands it back to
                    // whichever activity started this one for a result.
                    Intent intent=new Intent(SpecifActivity.this,ReleaseCellActivity.class);
                    intent.putParcelableArrayListExtra("data",datas);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        initChangeView();
    }

    private void initChangeView(){
        change_speci_list = (RecyclerView) findViewById(R.id.change_speci_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        change_speci_list.setLayoutManager(linearLayoutManager);
        // typeData is still null here, so the list shows no rows until getTypeData calls
        // setNewData.
        parentAdapter = new ParentAdapter(this,typeData);
        change_speci_list.setAdapter(parentAdapter);
    }

    /**
     * Drops later duplicates as judged by the bean's equals and hashCode, keeping first-occurrence
     * order. It rewrites the given list in place and returns that same list.
     */
    private ArrayList<SpeciBean.DataBean.SelectionsBean> removeDuplicate(ArrayList<SpeciBean.DataBean.SelectionsBean> list) {
        Set<SpeciBean.DataBean.SelectionsBean> set = new LinkedHashSet<SpeciBean.DataBean.SelectionsBean>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Row holder for one group: its title and the nested grid of its options.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView  item_speci_list;
        public ViewHolder(View itemView) {
            super(itemView);
            item_speci_list = ((RecyclerView) itemView.findViewById(R.id.item_speci_list));
            title = ((TextView) itemView.findViewById(R.id.title));
        }
    }

    private class ParentAdapter extends RecyclerView.Adapter{

        private WeakReference<SpecifActivity> reference;
        private ArrayList<SpeciBean.DataBean.SelectionsBean> selectionsBeans=new ArrayList<>();
        private List<SpeciBean.DataBean> moreList;
		/**
		 * Maps a group's position to the option last tapped in that group, giving one entry per
		 * group that has a pick.
		 */
		private Map<Integer,SpeciBean.DataBean.SelectionsBean> selectSpec=new HashMap<>();
        //存放当前规格选择的code的集合
        private List<Integer> codes=new ArrayList<Integer>();
        private List<String> selectName;

        public ParentAdapter(SpecifActivity context, List<SpeciBean.DataBean> moreList){
            this.moreList=moreList;
            selectName=new ArrayList<>();
            reference=new WeakReference<SpecifActivity>(context);
        }

        /**
         * Parses each pick's code with Integer.valueOf and appends it to codes, then returns that
         * same list. A non-numeric code throws NumberFormatException.
         */
        public List<Integer> getAllSelectorId(){
            Iterator it = selectSpec.keySet().iterator();
            while(it.hasNext()){
                SpeciBean.DataBean.SelectionsBean parent = selectSpec.get(it.next());
                codes.add(Integer.valueOf(parent.getCode()));
            }
            return codes;
        }

        /**
         * Returns null once the activity is gone. Results are rebuilt in selectionsBeans on each
         * call and are deduplicated before return.
         */
        public ArrayList<SpeciBean.DataBean.SelectionsBean> getAllSelector(){
            if (reference.get()==null){
                return null;
            }
            selectionsBeans.clear();
            Iterator it = selectSpec.keySet().iterator();
            while(it.hasNext()){
                // Order follows HashMap iteration over group positions, which need not match the
                // on-screen order of the groups.
                SpeciBean.DataBean.SelectionsBean parent = selectSpec.get(it.next());
                selectionsBeans.add(parent);
            }
            selectionsBeans=reference.get().removeDuplicate(selectionsBeans);
            return selectionsBeans;
        }

        /**
         * Replaces the group list reference and redraws every row.
         */
        public void setNewData(List<SpeciBean.DataBean> moreList){
            this.moreList=moreList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speci, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder holder1= (ViewHolder) holder;
            if (reference.get()==null){
                return;
            }
            if (moreList==null||moreList.size()<=0){
                return;
            }

            holder1.title.setText(moreList.get(position).getName());
            // Each bind builds a new grid and child adapter with no option highlighted, even
            // though the group's pick remains in selectSpec.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(reference.get().getApplicationContext(),3);
            holder1.item_speci_list.setLayoutManager(linearLayoutManager);
            MyAdapter childAdapter = new MyAdapter(reference.get(),1,moreList.get(position).getSelections());
            holder1.item_speci_list.setAdapter(childAdapter);
            //设置选择监听
            childAdapter.setOnItemClickListener(new OnChildItemClickListener() {
                @Override
                public void onItemClick(int position1) {
                    SpeciBean.DataBean.SelectionsBean selectionsBean=moreList.get(position).getSelections().get(position1);
                    // The key is the parent position captured in this bind, so tapping a second
                    // option in the same group replaces the first.
                    selectSpec.put(position,selectionsBean);
                    Log.d(TAG,"规格数据"+selectionsBean.getValue().toString());
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means a row's holder is recycled only for
            // that same position.
            return position;
        }

        @Override
        public int getItemCount() {
            if (moreList==null||moreList.size()<=0){
                return 0;
            }
            return moreList.size();
        }
    }

    /**
     * Adapter for one group's options. It keeps the last tapped TextView and bean so it can move
     * the highlight on the next tap and report the pick.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private  List<SpeciBean.DataBean.SelectionsBean> selections;
        private SpeciBean.DataBean.SelectionsBean selectBean;
        private WeakReference<SpecifActivity> reference;
        private OnChildItemClickListener mOnItemClickListener;
        private int type;
        //记录上一次选择的textview
        private TextView lastView;
        public MyAdapter(SpecifActivity context,int type, List<SpeciBean.DataBean.SelectionsBean> selections) {
            this.type=type;
            this.selections=selections;
            reference=new WeakReference<SpecifActivity>(context);
        }

        public void setNewData(List<SpeciBean.DataBean.SelectionsBean> selections){
            this.selections=selections;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speci_child, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final   MyViewHolder mHolder= (MyViewHolder) holder;
            if (reference.get()==null){
                return;
            }

            if (selections==null||selections.size()<=0){
                return;
            }

            mHolder.name.setText(selections.get(position).getValue());
            mHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the previously highlighted option to the gray style before marking
                    // this one red, so only one option per grid looks selected.
                    if (lastView!=null){
                        lastView.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                        lastView.setTextColor(getResources().getColor(R.color.tvc75));
                    }
                    mHolder.name.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                    mHolder.name.setTextColor(getResources().getColor(R.color.red));
                    //记录选择的相关信息
                    lastView=mHolder.name;
                    // position is the one captured in this bind. The parent listener receives it
                    // and looks up the option in its own group list.
                    selectBean=selections.get(position);
                    //监听接口实现更新数据
                    if (mOnItemClickListener!= null) {
                        mOnItemClickListener.onItemClick(position);
                    }

                }
            });
        }

        public TextView getSelectorItem(){
            return lastView;
        }

        /**
         * Returns the last tapped option, or null before any tap.
         */
        public SpeciBean.DataBean.SelectionsBean getSelectorItemData(){
            return selectBean;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            if (selections==null||selections.size()<=0){
                return 0;
            }
            return selections.size();
        }

        public void setOnItemClickListener(OnChildItemClickListener listener) {
            mOnItemClickListener = listener;
        }
    }
    public interface OnChildItemClickListener{
        void onItemClick(int position);
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        public MyViewHolder(View itemView) {
            super(itemView);
            name = ((TextView) itemView.findViewById(R.id.name));
        }
    }

    private void getTypeData() {
        int tid=getIntent().getIntExtra("tid",0);
        // A tid of 0, which is also the value when the extra is absent, is sent as 3.
        RequestParams requestParams=new RequestParams("http://www.shop-api.example/goods/goods/project-spec-list?tid="+(tid==0?3:tid));
        HttpUtils.getHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG,result);
                Gson gson=new Gson();
                try {
                    SpeciBean cellTypeBean=gson.fromJson(result,SpeciBean.class);
                    // Only the "000000" branch loads data, and only a non-empty list replaces
                    // typeData and refreshes the rows. "888888" logs the user out, and any other
                    // code shows the server's message.
                    if ("000000".equals(cellTypeBean.getCode())){
                        if (cellTypeBean.getData()!=null&&cellTypeBean.getData().size()>0){
                            typeData=cellTypeBean.getData();
                            parentAdapter.setNewData(typeData);
                        }
                    }else if ("888888".equals(cellTypeBean.getCode())){
                        //强制退出登录
                        MyApp.getInstance().loginOut();
                    }else {
                        showToast(""+cellTypeBean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                // Network failures are only logged; the list stays as it was, empty if nothing
                // loaded before.
                Log.d(TAG,result);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SpecifActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SpecifActivity");
        MobclickAgent.onPause(this);
    }
}
