/*
 * Builds its views in code instead of inflating EaseUI's layout, so the title bar is a plain
 * TextView and there is no search box.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.util.NetUtils;

import java.util.ArrayList;

/**
 * Stand-in for EaseUI's EaseConversationListFragment: a title bar, a banner area for connection
 * errors and a pull-to-refresh list of the conversations the stand-in chat manager holds in memory.
 * The chat counts as connected while an account is logged in and the device has network.
 */
public class EaseConversationListFragment extends Fragment {

	protected TextView titleBar;
	protected FrameLayout errorItemContainer;
	protected SwipeRefreshLayout chatlist_swipe_layout;
	protected EaseConversationList conversationListView;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		titleBar = new TextView(inflater.getContext());
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		titleBar.setPadding(pad, pad, pad, pad);
		titleBar.setGravity(Gravity.CENTER);
		titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleBar.setText("会话");
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		errorItemContainer = new FrameLayout(inflater.getContext());
		errorItemContainer.setVisibility(View.GONE);
		root.addView(errorItemContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		chatlist_swipe_layout = new SwipeRefreshLayout(inflater.getContext());
		conversationListView = new EaseConversationList(inflater.getContext());
		chatlist_swipe_layout.addView(conversationListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(chatlist_swipe_layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUpView();
	}

	protected void initView() {
	}

	protected void setUpView() {
		refresh();
		chatlist_swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
				chatlist_swipe_layout.setRefreshing(false);
			}
		});
	}

	public void hideTitleBar() {
		if (titleBar != null) {
			titleBar.setVisibility(View.GONE);
		}
	}

	/** Reloads the list from the chat manager. */
	public void refresh() {
		if (conversationListView != null) {
			conversationListView.setConversations(new ArrayList<EMConversation>(EMClient.getInstance().chatManager().getAllConversations().values()));
		}
	}

	protected void onConnectionConnected() {
		errorItemContainer.setVisibility(View.GONE);
	}

	protected void onConnectionDisconnected() {
		errorItemContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The error banner is set from whether an account is logged in and the device has network,
		// checked on each resume, rather than from connection events as EaseUI's fragment gets
		// them through a connection listener.
		if (!isHidden()) {
			refresh();
			if (errorItemContainer != null) {
				if (EMClient.getInstance().getCurrentUser() != null && NetUtils.hasNetwork(getActivity())) {
					onConnectionConnected();
				} else {
					onConnectionDisconnected();
				}
			}
		}
	}
}
