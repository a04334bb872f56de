/*
 * Shows one store's page as a single vertical list: store header data, market data, and titled
 * sections of goods and certificates. Loading starts 500 ms after the view exists. It runs as a
 * chain of GET requests, types 0 to 4, and each one is started from the previous callback, whether
 * that request succeeded or failed. Each step appends rows to the shared allBean list and hands
 * the list to StorAdapter. The isRequst flag lets only one request of the chain run at a time, and
 * loadGen marks the current chain so that a refresh abandons an older one.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.AdverActivity;
import com.lanrivan.activity.ShopEditActivity;
import com.lanrivan.activity.StoreActivity;
import com.lanrivan.adapter.StorAdapter;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.AddFirstAllBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.GoodsBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.ShopNewBean;
import com.lanrivan.bean.StorHeadBean;
import com.lanrivan.bean.StoreMarketBean;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.viewpagerfragment.YRecycleview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * The lint suppression covers the constructor with arguments. Fragments are expected to have only
 * the public no-argument one, and the system uses that one when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class ShopFrg extends BaseFragment {
    /**
     * Also used as the page name reported to MobclickAgent.
     */
    private static final String TAG = ShopFrg.class.getSimpleName();
    private View view;
    private YRecycleview news_list;
    private StorAdapter listAdapter ;
    /**
     * Rows for the adapter, built up across the whole request chain. A row of type 0 is a section
     * title, types 1 to 4 are items of the matching request, and -1 is a placeholder row that
     * carries the title text of an empty or failed section.
     */
    private List<AddFirstAllBean> allBean=new ArrayList<>();
    private TextView titleView ;
    private ImageView back;
    private LinearLayout title_base ;
    /**
     * Only the value "my" is tested. It adds the buy and certificate sections and their titles
     * even when they are empty, and it extends the chain to type 4.
     */
    private String from	;
    private Context mContext ;
    /**
     * This is null only after the no-argument constructor; both other entry points turn a null id
     * into "". onCreateView and getData treat null as "not known yet".
     */
    private String storId 	;
    /**
     * This holds the last parsed header response, even one whose code was not "000000". The share
     * button does nothing while this is null.
     */
    private StorHeadBean headBean	;
    /**
     * This is true while a chain request is in flight. getData drops any call made while it is
     * set.
     */
    private boolean isRequst = false ;
    /**
     * Generation counter that initRefresh bumps. Each request captures the value at its start and
     * ignores its callback once this has moved on.
     */
    private int loadGen = 0 ;


    /**
     * When the system recreates the fragment through this constructor, from, storId and mContext
     * stay null, and onCreateView restores the first two from the arguments Bundle.
     */
    public ShopFrg() {
    }

    /**
     * from 值为 my 是我的店铺
     * <p>
     * 传进来的 id 可能为null
     */
    @SuppressLint("ValidFragment")
    public ShopFrg(String from , String id , Context mContext) {
        this.from	=	from ;
        this.mContext	=	mContext ;
        // A null id becomes "", so a storId of null later means this constructor did not run.
        this.storId = id==null ? "" : id ;
    }

    /**
     * The Bundle carries "from" and the store id. The context is held in a field, which
     * setArguments sets again after the constructor.
     */
    public static ShopFrg newInstance(String from , String id , Context context ) {
        ShopFrg fragment = new ShopFrg(from  , id , context);
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("id", id);
        fragment.setArguments(args , context , from , id );
        return fragment;
    }

    /**
     * This overload first stores the Bundle through the framework setArguments and then assigns
     * the fields again with the same null-to-"" rule as the constructor.
     */
    private void setArguments(Bundle args, Context mContext, String from, String storeId) {
        setArguments(args);
        this.from	=	from ;
        this.mContext	=	mContext ;
        this.storId = storeId==null ? "" : storeId ;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_shop, container, false);
        Bundle args = getArguments();
        // The fields are restored only when the no-argument constructor was used; values set by
        // newInstance win over the Bundle.
        if (storId == null && args != null) {
            from = args.getString("from");
            String id = args.getString("id");
            storId = id==null ? "" : id ;
        }
        // onCreateView runs again each time the view is recreated, but unregistering happens only
        // in onDestroy. Registering the same subscriber twice makes EventBus throw, which is why
        // this check is needed. With a sticky subscription, a matching event posted earlier is
        // delivered during this register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }//事件接受注册
        initview();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load goes through initRefresh, so it starts a new generation. A chain that a
        // sticky event began during registration is discarded when this runs.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();  //刚进来的时候掉一次接口;
            }
        },500);

    }

    private void initview() {
        news_list = (YRecycleview) view.findViewById(R.id.news_list);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        news_list.setLayoutManager(layoutmanager);
        initAdpter();
    }

    /**
     * Sets up the title bar. It starts hidden, with the "my shop" title text only when from is
     * "my", and wires back and share taps through a double-click filter.
     */
    private void initTopView() {
        back = (ImageView)view.findViewById(R.id.back);
        back .setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) { return; }
            getActivity().finish();
        });
        title_base = (LinearLayout)view.findViewById(R.id.title_base);
        title_base.setVisibility(View.GONE);
        titleView = (TextView)view.findViewById(R.id.title);
        if ("my".equals(from)) {
            titleView.setText(getResources().getString(R.string.myShop));
        }else {
            titleView.setText("");
        }
        titleView.setVisibility(View.GONE);


        ImageView share = (ImageView)view.findViewById(R.id.share);
        share.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick(view)) { return; }
                if ( null == headBean ) {  
                    return;
                }
                try {
                    // Any exception, for example from a null getData() on the header, is printed
                    // and the tap is ignored.
                    StoreActivity.getInstance().initShare("" + headBean.getData().getStoreName(), "" + headBean.getData().getRemark());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * Shows or hides the title bar by drag direction. The distance is measured from the
     * ACTION_DOWN point, not from the previous move, so a finger that goes down 10 px and then
     * back up 5 px still reads +5 and keeps the bar hidden. Movement within 3 px either way
     * changes nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTopHide() {
        news_list.setOnTouchListener(new View.OnTouchListener() {
            private float mStartY;
            private float mEndY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mEndY = motionEvent.getY();
                        float dis = mEndY - mStartY;
                        if (dis > 3) {          //隐藏状态
                            title_base.setVisibility(View.GONE);
                            title_base.setBackgroundColor(getResources().getColor(R.color.transparent));
                        } else if (dis < -3) {  //显示状态
                            title_base.setVisibility(View.VISIBLE);
                            title_base.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        break;
                }

                // The listener's return value comes from the gesture detector, and of its
                // callbacks only a single tap up returns true.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Builds the adapter once per view. storId and from are passed in as they are at this point.
     */
    private void initAdpter() {
        listAdapter = new StorAdapter(getActivity().getApplicationContext(),from , storId	 , getLogin());
        news_list.setAdapter(listAdapter);
        news_list.setReFreshEnabled(false);
        ((DefaultItemAnimator) news_list.getItemAnimator()).setSupportsChangeAnimations(false);

        news_list.setHasFixedSize(true);
        news_list.setNestedScrollingEnabled(false);
        // Codes sent from the header: 0 closes the activity, 1 opens AdverActivity, 2 opens
        // ShopEditActivity with the current header data and store id, and 3 posts the store id
        // through deleteCollect. Other codes are ignored.
        listAdapter.setOnHeadClickListener(new StorAdapter.OnHeadlickListener() {
            @Override
            public void onClick(int from) {
                if(from == 0){
                    getActivity().finish();
                }else if(from == 1){
                    startActivity(new Intent(getActivity().getApplicationContext() , AdverActivity.class));
                }else if(from == 2){
                    // storId can still be null here if the no-argument constructor ran and no
                    // arguments Bundle was present.
                    if (null == storId ) { return; }
                    Intent intent = new Intent(getActivity().getApplicationContext() , ShopEditActivity.class);
                    if(listAdapter!=null){
                        intent.putExtra("data", listAdapter.getHeadData());
                    }
                    intent.putExtra("id"  ,   ""+storId);
                    startActivity(intent);
                }else if(from == 3){
                    if (null == storId ) { return; }
                    deleteCollect(storId) ;
                }
            }
        });
    }

    /**
     * Posts the store id to the user-attention endpoint. The result is shown only as a toast: the
     * success text for code "000000", otherwise the server message. A parse failure is only
     * printed, and a network failure is only logged.
     */
    private void deleteCollect(String id) {
        RequestParams requestParams = new RequestParams("http://www.shop-api.example/user/userCollect/addUserAttentionStore" );
        requestParams.addQueryStringParameter("storeId", ""+id);
        HttpUtils. postHttpRequest(requestParams , new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+ result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);

                    if ("000000".equals(result1.getCode())) {
                        showToast("收藏成功");
                    }else{
                        showToast(""+result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: "+ ex);
            }
        });
    }

    /**
     * These steps must stay in this order. Bumping loadGen first makes any callback still pending
     * from the old chain return early. Clearing isRequst lets getData(0) pass its gate even if an
     * old request is still in flight. Clearing allBean starts the rows from empty.
     */
    private void initRefresh(){
        loadGen++ ;
        isRequst = false ;
        allBean.clear();
        getData(0);
    }
    @Override
    public void onResume() {
        super.onResume();
        // This is paired with onPageEnd in onPause so that time on the page is counted only while
        // it is resumed.
        MobclickAgent.onPageStart(TAG); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * type picks the request: 0 store header, 1 sell goods, 2 buy goods, 3 sell goods with the
     * extra "type=3" suffix, 4 certificates. Every step clears isRequst before calling the next
     * type, because otherwise the gate below would drop that call. For example, for a visitor with
     * two sell items and an empty type-3 list, allBean ends as [title "出售", item, item]: the buy
     * response is not parsed, and the chain stops after type 3.
     */
    private void getData( int type  ){
        // A call that arrives while a request is in flight is dropped, not queued. A refresh starts
        // a new chain, and callbacks of the older chain are ignored.
        if ( isRequst ) {   //请求中不处理请求
            return;
        }
        if ( null == storId ) {
            return;
        }
        isRequst = true ;
        final int gen = loadGen ;
        // The store-get URL is the default, and types 1 to 4 replace it.
        String url = "http://www.shop-api.example/user/store/store-get?storeId=" + storId ;
        if ( 0 == type ) {
            url = "http://www.shop-api.example/user/store/store-get?storeId=" + storId ;
        } else if ( 1 == type ) {
            url = HTTP_URL.getStorList("" ,"" , ""+storId , "1" , "sell");
        } else if ( 2 == type ) {
            url = HTTP_URL.getStorList("" ,"" ,""+ storId , "1" , "buy");
        }else if ( 3== type ) {
            url = HTTP_URL.getStorList("" ,"" ,""+ storId , "1" , "sell&type=3");
        }else if ( 4== type ) {
            url = "http://www.shop-api.example/user/certificate/certificate-page-three?storeId=" + storId ;
        }
        RequestParams requestParams = new RequestParams(url );
        HttpUtils. getHttpRequest(requestParams , new HttpCallback() {
            @Override
            public void onSucc(String result2) {
                // A stale callback leaves isRequst alone, because the refresh that made it stale
                // has already reset that flag.
                if ( gen != loadGen ) { return; }
                Log.d(TAG, "type: "+ type + "--result: "+ result2);
                Gson gson = new Gson();
                try {

                    Result result1 = gson.fromJson(result2, Result.class);
                    // Code "888888" logs the user out, but the response is still handled below and
                    // the chain continues.
                    if ("888888".equals(result1.getCode())) {
                        MyApp.getInstance().loginOut() ;
                    }

                    if (0 == type) {
                        try {
                            // headBean is replaced even when the code is an error, so the share
                            // button may later read data from a failed response.
                            headBean = gson.fromJson(result2, StorHeadBean.class);
                            if ("000000".equals(headBean.getCode())) {
                                if ( null != headBean.getData() ) {
                                    listAdapter.setHeadData(headBean.getData());
                                }
                            } else {
                                showToast("" + headBean.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isRequst = false ;
                        // Market data is fetched in parallel with the rest of the chain and is not
                        // subject to the isRequst gate.
                        getMarketData();
                        getData(1);
                    } else if (  1 == type ) {

                        try {
                            GoodsBean goodBean =   gson .fromJson(result2, GoodsBean.class);
                            // For the sell section, the title row comes first in every case, and a
                            // -1 placeholder follows when the list is empty or the code is an
                            // error.
                            AddFirstAllBean<String> allBean111 = new AddFirstAllBean<>();
                            allBean111.setType( 0) ;
                            allBean111.setData("出售");
                            allBean.add(allBean111);
                            if ("000000".equals(goodBean.getCode())) {

                                if (null != goodBean.getData()
                                        && goodBean.getData().getList() != null
                                        && goodBean.getData().getList().size() > 0  ) {
                                    List< GoodsBean.DataBean.ListBean > t11 = goodBean.getData().getList();
                                    if ( null != t11 && t11.size() > 0  ) {
                                        for (  GoodsBean.DataBean.ListBean s : t11 ) {
                                            AddFirstAllBean<Object> obj = new AddFirstAllBean<>();
                                            obj.setType(1);
                                            obj.setData(s);
                                            allBean.add(obj);
                                        }
                                    }
                                } else {
                                    AddFirstAllBean<String> allBean11 = new AddFirstAllBean<>();
                                    allBean11.setType( -1) ;
                                    allBean11.setData("出售");
                                    allBean.add(allBean11);
                                }
                            } else {
                                AddFirstAllBean<String> allBean1 = new AddFirstAllBean<>();
                                allBean1.setType( -1) ;
                                allBean1.setData("出售");
                                allBean.add(allBean1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The adapter is given the shared list itself each time, and later steps
                        // keep appending to that same list.
                        listAdapter.setNewData( allBean);
                        isRequst = false ;

                        getData(2);
                    } else if (  2 == type  ) {
                        try {
                            // For visitors, nothing from the buy response is used and no rows are
                            // added. The chain still moves on to type 3.
                            if ("my".equals(from)) {
                                GoodsBean goodBean =   gson .fromJson(result2, GoodsBean.class);

                                if ("my".equals(from)) {
                                    AddFirstAllBean<String> allBean111 = new AddFirstAllBean<>();
                                    allBean111.setType(0);
                                    allBean111.setData("求购");
                                    allBean.add(allBean111);
                                }


                                if ("000000".equals(goodBean.getCode())) {
                                    if (null != goodBean.getData()
                                            && goodBean.getData().getList() != null
                                            && goodBean.getData().getList().size() > 0 ) {
                                        List< GoodsBean.DataBean.ListBean > t11 = goodBean.getData().getList();
                                        if (null != t11 && t11.size() > 0  ) {
                                            // For owners, this branch is empty because the title
                                            // was already added before the code was checked.
                                            if ("my".equals(from)) {
                                            } else {
                                                AddFirstAllBean<String> allBean11 = new AddFirstAllBean<>();
                                                allBean11 .setType(0);
                                                allBean11 .setData("求购");
                                                allBean.add( allBean11 );
                                            }
                                            for (  GoodsBean.DataBean.ListBean s : t11 ) {
                                                AddFirstAllBean<Object> obj = new AddFirstAllBean<>();
                                                obj.setType(2);
                                                obj.setData(s);
                                                allBean.add(obj);
                                            }
                                        }
                                    } else {
                                        if ("my".equals(from)) {
                                            AddFirstAllBean<String> allBean1 = new AddFirstAllBean<>();
                                            allBean1 .setType( -1) ;
                                            allBean1 .setData("求购");
                                            allBean.add( allBean1 );
                                        }
                                    }
                                } else {
                                    //显示[我的求购标题]
                                    if ("my".equals(from)) {
                                        AddFirstAllBean<String> allBean1 = new AddFirstAllBean<>();
                                        allBean1 .setType( -1) ;
                                        allBean1 .setData("求购");
                                        allBean.add( allBean1 );
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listAdapter.setNewData( allBean);
                        isRequst = false ;
                        getData(3);
                    }else if (  3 == type  ) {
                        try {
                            GoodsBean goodBean =   gson .fromJson(result2, GoodsBean.class);
                            // Owners get the title for this section up front. Visitors get it only
                            // when at least one item arrives.
                            if ("my".equals(from)) {
                                AddFirstAllBean<String> allBean111 = new AddFirstAllBean<>();
                                allBean111 .setType(0) ;
                                allBean111 .setData("农资");
                                allBean.add( allBean111 );
                            }

                            if ("000000".equals(goodBean.getCode())) {
                                if (null != goodBean.getData()
                                        && goodBean.getData().getList() != null
                                        && goodBean.getData().getList().size() > 0 ) {
                                    List< GoodsBean.DataBean.ListBean > t11 = goodBean.getData().getList();
                                    if ( null != t11 && t11.size() > 0  ) {
                                        if ("my".equals(from)) {
                                        } else {
                                            AddFirstAllBean<String> allBean11 = new AddFirstAllBean<>();
                                            allBean11 .setType(0) ;
                                            allBean11 .setData("农资");
                                            allBean.add( allBean11 );
                                        }
                                        for (  GoodsBean.DataBean.ListBean s : t11 ) {
                                            AddFirstAllBean<Object> obj = new AddFirstAllBean<>();
                                            obj.setType(3);
                                            obj.setData( s);
                                            allBean.add( obj );
                                        }
                                        // Within the type-3 step, the adapter is refreshed only
                                        // here. Rows added in the other branches become visible
                                        // when type 4 calls setNewData, which happens only for
                                        // owners.
                                        listAdapter.setNewData( allBean);
                                    }
                                } else {
                                    if ("my".equals(from)) {
                                        AddFirstAllBean<String> allBean11 = new AddFirstAllBean<>();
                                        allBean11 .setType(-1) ;
                                        allBean11 .setData("农资");
                                        allBean.add( allBean11 );
                                    }
                                }
                            } else {
                                // The server message is shown to every user, but only owners also
                                // get the placeholder row.
                                showToast(""+goodBean.getMsg());
                                // 显示 农资标题
                                if ("my".equals(from)) {
                                    AddFirstAllBean<String> allBean1 = new AddFirstAllBean<>();
                                    allBean1 .setType(-1) ;
                                    allBean1 .setData("农资");
                                    allBean.add( allBean1 );
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isRequst = false ;
                        // For visitors, the chain ends after type 3.
                        if ("my".equals(from)) {
                            getData(4);
                        }


                    }else if ( 4 == type ) {
                        try {
                            // Certificates are parsed with their own bean type, and their item
                            // rows use type 4.
                            ShopNewBean goodBean =   gson .fromJson(result2, ShopNewBean.class);
                            if ("my".equals(from)) {
                                AddFirstAllBean<String> allBean111 = new AddFirstAllBean<>();
                                allBean111 .setType(0) ;
                                allBean111 .setData("资质证明");
                                allBean.add( allBean111 );
                            }

                            if ("000000".equals(goodBean.getCode())) {
                                if  (null != goodBean.getData()
                                        && goodBean.getData().getList() != null
                                        && goodBean.getData().getList().size() > 0 )
                                {
                                    List<  ShopNewBean.DataBean.ListBean > t11 = goodBean.getData().getList();
                                    if ( null != t11 && t11.size() > 0   ) {
                                        if ("my".equals(from)) {
                                        } else {
                                            AddFirstAllBean<String> allBean11 = new AddFirstAllBean<>();
                                            allBean11 .setType( 0) ;
                                            allBean11 .setData("资质证明");
                                            allBean.add( allBean11 );
                                        }
                                        for ( ShopNewBean.DataBean.ListBean s :   t11 ) {
                                            AddFirstAllBean<Object> obj = new AddFirstAllBean<>();
                                            obj .setType( 4) ;
                                            obj .setData(s);
                                            allBean.add(obj);
                                        }
                                    }
                                } else {
                                    if ("my".equals(from)) {
                                        AddFirstAllBean<String> allBean1 = new AddFirstAllBean<>();
                                        allBean1 .setType(-1);
                                        allBean1 .setData("资质证明");
                                        allBean.add( allBean1 );
                                    }
                                }
                            } else {
                                // 显示 "我的资质证明" 标题
                                if ("my".equals(from)) {
                                    AddFirstAllBean<String> allBean1 = new AddFirstAllBean<>();
                                    allBean1 .setType(-1);
                                    allBean1 .setData("资质证明");
                                    allBean.add( allBean1 );
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This is the last step of the chain, so isRequst is cleared without
                        // starting another request.
                        listAdapter.setNewData( allBean);
                        isRequst = false ;

                    }
                } catch (Exception e) {
                    // An unparseable response throws here, for example when result1 is null. The
                    // gate is reopened, but the sections after this one are not requested until
                    // the next refresh.
                    e.printStackTrace();
                    isRequst = false ;
                }
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: "+ ex);
                // Logging happens before the generation check, so errors from stale requests still
                // appear in the log.
                if ( gen != loadGen ) { return; }
                isRequst = false ;

                // A failed section is skipped without a title or placeholder, and the chain moves
                // on to the next type. A failed type 4 simply ends it.
                if ( 0 == type ) {
                    getMarketData();
                        getData(1);
                } else if (  1 == type ) {
                    getData(2);
                } else if (  2 == type  ) {
                    getData(3);
                }  else if (  3 == type ) {
                    if ("my".equals(from)) {
                        getData(4);
                    }
                }
            }
        });
    }

    /**
     * 通过接口获取店铺行情数据
     */
    private void getMarketData( ) {
        // A separate POST that does not use isRequst or loadGen. Its response is applied whenever
        // it arrives, even after a refresh has started a new chain.
        String url =  HTTP_URL.GET_MARKET ;
        RequestParams requestParams  = new RequestParams(url);
        requestParams.addQueryStringParameter("storeId", "" + storId);
        HttpUtils. postHttpRequest(requestParams , new HttpCallback() {
            @Override
            public void onSucc(String result2) {
                Log.d(TAG, "type: " + "--result: " + result2);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result2, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        StoreMarketBean bean = gson.fromJson(result2, StoreMarketBean.class);
                        // New market data is pushed into the adapter, and then the whole list is
                        // rebound and laid out again, so the market part can change size.
                        if (null != bean.getData()  ) {
                            listAdapter.setNewMarketData(bean.getData());
                            listAdapter.notifyDataSetChanged();
                            news_list.requestLayout();
                        }
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
            }
        });
    }

    /**
     * The subscription is sticky, so a matching event posted before this fragment registered is
     * delivered at registration. It is also delivered to every later instance until the event is
     * removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClick event){  //更新页面
        if (event.getmMsg() == null){
            return;
        }
        // Only this message reloads just the market data. Every other message this method
        // recognizes rebuilds the whole list through initRefresh.
        if ("修改行情".equals(event.getmMsg()) ) {
            getMarketData();    //动态拉取最新行情
        }
        if ("修改店铺".equals(event.getmMsg()) ) {
            initRefresh();
        }
        if ("修改资质".equals(event.getmMsg()) ) {
            initRefresh();
        }
        if ("BuyFrg0".equals(event.getmMsg())) {
            initRefresh();
        }else if( "BuyFrg1".equals(event.getmMsg())){
            initRefresh();
        }
        if ("CellFrg0".equals(event.getmMsg())) {
            initRefresh();
        }else if( "CellFrg1".equals(event.getmMsg())){
            initRefresh();
        }
        if ("CellFrgUpload".equals(event.getmMsg())){
            initRefresh();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1010 triggers a refresh whatever the result code is.
        if(requestCode == 1010){
            initRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void tabClick(){
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, rather than when the view is destroyed, keeps this fragment
        // receiving events while its view is gone. That works only because onCreateView checks the
        // registration before registering again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The detector is created when the fragment object is constructed. Its listener claims only
     * single tap ups and returns false for every other gesture.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    });

}
