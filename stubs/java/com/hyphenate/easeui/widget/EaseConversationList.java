package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for EaseUI's EaseConversationList: a ListView with one row per conversation (id, unread count, last message). */
public class EaseConversationList extends ListView {

	private final List<EMConversation> conversations = new ArrayList<>();
	private final ConversationAdapter adapter = new ConversationAdapter();

	public EaseConversationList(Context context) {
		super(context);
		setAdapter(adapter);
	}

	public void setConversations(List<EMConversation> list) {
		conversations.clear();
		if (list != null) {
			conversations.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	public EMConversation getItem(int position) {
		return position >= 0 && position < conversations.size() ? conversations.get(position) : null;
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row is a bare TextView holding the id, the unread count and the last message text;
		 * EaseUI's adapter also shows an avatar and the message time.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = (TextView) convertView;
			if (row == null) {
				row = new TextView(parent.getContext());
				int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
				row.setPadding(pad, pad, pad, pad);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			}
			EMConversation conversation = conversations.get(position);
			int unread = conversation.getUnreadMsgCount();
			String text = unread > 0 ? conversation.conversationId() + "  (" + unread + ")" : conversation.conversationId();
			if (conversation.getLastMessage() != null) {
				text += "\n" + conversation.getLastMessage().getBody().getMessage();
			}
			row.setText(text);
			row.setTypeface(null, conversation.isGroup() ? Typeface.BOLD : Typeface.NORMAL);
			return row;
		}
	}
}
