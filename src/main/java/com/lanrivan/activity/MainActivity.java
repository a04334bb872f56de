package com.lanrivan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hyphenate.chat.EMClient;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Event.EventThem;
import com.lanrivan.fragment.TabDealListFrg;
import com.lanrivan.fragment.TabMyFrg;
import com.lanrivan.fragment.TabOneFrg;
import com.lanrivan.fragment.TabThreeFrg;
import com.lanrivan.statusbar.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面: the bottom tabs 首页 / 交易 / 消息 / 我的, the current location and the unread chat count.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static MainActivity instance;
	private TabOneFrg tabOneFrg;
	private TabDealListFrg tabDealListFrg;
	private TabThreeFrg tabThreeFrg;
	private TabMyFrg tabMyFrg;
	private Fragment[] fragments;
	private View[] tabTVS;
	private TextView unreadLabel;
	private int position = -1;
	private String location = "";
	private LocationClient locationClient;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		baseView = findViewById(R.id.baseView);
		unreadLabel = findViewById(R.id.unread_msg_number);
		tabTVS = new View[]{findViewById(R.id.main_tab1), findViewById(R.id.main_tab2),
				findViewById(R.id.main_tab3), findViewById(R.id.main_tab4)};
		for (View tab : tabTVS) {
			tab.setOnClickListener(this);
		}
		tabOneFrg = TabOneFrg.newInstance();
		tabDealListFrg = TabDealListFrg.newInstance(location);
		tabThreeFrg = TabThreeFrg.newInstance();
		tabMyFrg = TabMyFrg.newInstance();
		fragments = new Fragment[]{tabOneFrg, tabDealListFrg, tabThreeFrg, tabMyFrg};
		setTabSelect(0);
		EventBus.getDefault().register(this);
		startLocation();
		Upadte("main");
	}

	private void startLocation() {
		locationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if (bdLocation == null || bdLocation.getCity() == null) {
					return;
				}
				location = bdLocation.getCity();
				if (tabOneFrg.getView() != null && tabOneFrg.getTabOneFrg().getView() != null) {
					tabOneFrg.setAddress(location);
				}
				if (tabDealListFrg.getView() != null) {
					tabDealListFrg.setAddress(location);
				} else {
					tabDealListFrg.getArguments().putString("curCity", location);
				}
			}
		});
		locationClient.start();
		locationClient.requestLocation();
	}

	public String getLocation() {
		return location;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Shows the page at index and hides the others. All pages are added at the first call, so that each
	 * receives the events it subscribes to (TabMyFrg loads the user after a login) before it is shown.
	 */
	public void setTabSelect(int index) {
		android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			tabTVS[i].setSelected(i == index);
			if (!fragments[i].isAdded()) {
				transaction.add(R.id.main_container, fragments[i]);
			}
			if (i == index) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commitAllowingStateLoss();
		position = index;
		if (index != 0) {
			StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabTVS.length; i++) {
			if (v == tabTVS[i]) {
				if (position == i) {
					tabClick(i);
				} else {
					setTabSelect(i);
				}
			}
		}
	}

	/** A tap on the tab already showing asks that page to react. */
	private void tabClick(int index) {
		switch (index) {
			case 0:
				tabOneFrg.tabClick();
				break;
			case 1:
				tabDealListFrg.tabClick();
				break;
			case 2:
				tabThreeFrg.tabClick();
				break;
			default:
				tabMyFrg.tabClick();
				break;
		}
	}

	/** Shows the count of unread chat messages on the 消息 tab. */
	public void updateUnreadLabel() {
		int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
		unreadLabel.setText(String.valueOf(count));
		unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGet(EventClick event) {
		if ("交易".equals(event.getmMsg())) {
			setTabSelect(1);
		} else if ("upload".equals(event.getmMsg())) {
			Upadte("more");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGet(EventThem event) {
		if (position == 0) {
			try {
				StatusBarCompat.setStatusBarColor(this, Color.parseColor(event.getColor()), 1);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUnreadLabel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
		}
		EventBus.getDefault().unregister(this);
		if (instance == this) {
			instance = null;
		}
	}
}
