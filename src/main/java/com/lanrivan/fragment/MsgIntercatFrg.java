/*
 * Fragment that shows a vertical RecyclerView of images, with its root view inflated once and
 * reused each time the fragment's view is recreated. onViewCreated calls initView, which builds a
 * fixed list of six image URLs and attaches the inner adapter with type 1. The adapter's type
 * field chooses both the row layout and the binding: type 0 shows selectable text tabs, and type 1
 * loads each URL into an image row. onResume and onPause report the start and end of a page-view
 * session under the same page name.
 */
package com.lanrivan.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MsgIntercatFrg extends BaseFragment{
    private RecyclerView intercat_list,intercat_list_top;
    /**
     * Cached root view. It is kept after onDestroyView, so later onCreateView calls return the
     * same inflated hierarchy instead of inflating a new one.
     */
    private View view;
    /**
     * Stores the list string and the position in the fragment arguments under the keys "list" and
     * "position".
     */
    public static MsgIntercatFrg getInstance(String list, int position) {
        MsgIntercatFrg sf = new MsgIntercatFrg();
        Bundle args = new Bundle();
        args.putInt("position",position);
        args.putString("list",list);
        sf.setArguments(args);
        return sf;
    }
    public static MsgIntercatFrg  newInstance() {
        MsgIntercatFrg  fragment = new MsgIntercatFrg();
        Bundle args = new Bundle();
        args.putString("fragment", "MsgIntercatFrg");
        return fragment;
    }
    public MsgIntercatFrg() {
        setMyArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only on the first call; afterwards the cached view is returned as is.
        if (view == null){
            view = inflater.inflate(R.layout.frg_itercat, container, false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached view is detached from its old container
        // here. Otherwise returning it again from onCreateView would fail when the framework adds
        // it to the new container.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
    /**
     * The six entries are three URLs, each repeated twice. Adapter type 1 gives every row view
     * type 1, which inflates layout_adapter_item_two and binds the URL as an image.
     */
    private void  initView(){
        List<String> list = new ArrayList<>();
        list.add("http://203.0.113.10/test/1.jpg");
        list.add("http://203.0.113.10/test/2.jpg");
        list.add("http://203.0.113.10/test/3.jpg");
        list.add("http://203.0.113.10/test/1.jpg");
        list.add("http://203.0.113.10/test/2.jpg");
        list.add("http://203.0.113.10/test/3.jpg");
        intercat_list=(RecyclerView) view.findViewById(R.id.intercat_list);
        LinearLayoutManager alinearLayoutManager = new LinearLayoutManager(getActivity());
        alinearLayoutManager.setOrientation (LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(alinearLayoutManager);
        intercat_list.setAdapter(new MyAdapter(getActivity(), list,1));
    }

    public Fragment setMyArguments() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("MsgIntercatFrg");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MsgIntercatFrg");
    }
    public void tabClick() {

    }

    private class MyAdapter extends RecyclerView.Adapter{
        private Context context;
        private View curView;
        /**
         * Used only for type 0 to keep a single selected tab. curPos starts at 0, and binding row
         * 0 marks its text selected and stores it in curView.
         */
        private int curPos=0;
        private List<String> moreList;
        private int type;
        public MyAdapter(Context context, List<String> moreList,int type) {
            super();
            this.context = context;
            this.moreList = moreList;
            this.type=type;
        }
        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if(viewType==-1){
                View view = LayoutInflater.from(context).inflate( R.layout.layout_nodata, parent, false);
                return  new ViewHolder(view,viewType);
            }else if(viewType==0){
                View view =LayoutInflater.from(context).inflate(R.layout.item_intercat_top, parent, false);
                return  new ViewHolder(view,viewType);
            }  else if(viewType==1){
                View view =LayoutInflater.from(context).inflate(R.layout.layout_adapter_item_two, parent, false);
                return  new ViewHolder(view,viewType);
            } else {
                View view = LayoutInflater.from(context).inflate( R.layout.item_intercat, parent, false);
                return  new ViewHolder(view,viewType);
            }
        }
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,final int position) {
                final ViewHolder mHolder = (ViewHolder) holder;
            // The -1 placeholder row has no data to bind.
            if(getItemViewType(position)!=-1){
                if(type==0){
                    if(moreList!=null&&moreList.size()>0){
                        String title= moreList.get(position);
                        mHolder.item_intercat_top_tv.setText(title);
                        if(position==0){
                            mHolder.item_intercat_top_tv.setSelected(true);
                            curView = mHolder.item_intercat_top_tv;
                        }
                        // The click handler captures the position the row had when it was bound.
                        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnItemClickListener != null) {
                                  mOnItemClickListener.onItemClick(position);
                                }
                                // Example: tapping row 2 while curPos is 0 selects row 2's text,
                                // sets curPos to 2, deselects row 0's text and makes row 2 the
                                // current view. The listener is notified before this, even when
                                // the tapped row is already selected.
                                if (curPos != position) {
                                    mHolder.item_intercat_top_tv.setSelected(true);
                                    curPos =  position;
                                    if (curView != null) {
                                        curView.setSelected(false);
                                        curView = mHolder.item_intercat_top_tv;
                                    }
                                }
                            }
                        });
                    }
                }else {
                    // Every type other than 0 binds the URL into huodong_img through xUtils' image
                    // loader.
                    x.image().bind(mHolder.huodong_img, moreList.get(position));
                }
            }

        }
        @Override
        public int getItemCount() {
            if(type==0){
                return moreList.size();
            }else if(type==1){
                return moreList.size();
            }else{
                return  1;
            }

        }

        /**
         * Type -1 looks up no views and type 0 finds only the text view. Every other type finds
         * item_home_img, so the type 1 layout and the default layout both need a view with that
         * id.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView huodong_img;
            private TextView item_intercat_top_tv;
            public ViewHolder(View itemView,int viewType) {
                     super(itemView);
                if(viewType==-1){

                }else if(viewType==0){
                    item_intercat_top_tv=(TextView) itemView.findViewById(R.id.item_intercat_top_tv);
                } else{
                    huodong_img=(ImageView) itemView.findViewById(R.id.item_home_img);
                }
            }
        }
        @Override
        public int getItemViewType(int position) {
            if(moreList!=null&&moreList.size()>0){
                  if(type==0){
                      return 0;
                  }else  if(type==1){
                      return 1;
                  }else {
                      return position;
                  }

            }else  {
                return -1;
            }

        }
        /**
         * Optional listener; if it is not set, clicks only update the selection.
         */
        private OnItemClickListener mOnItemClickListener;
        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

    }
    public interface OnItemClickListener{
        void onItemClick(int positoin);
    }
}
