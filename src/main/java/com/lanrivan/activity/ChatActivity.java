/*
 * Shows and sends plain text messages of one Hyphenate conversation. onCreate checks the extras
 * and the login, then gets the conversation and sets up an adapter over the messages field.
 * refresh rebuilds that list from all of the conversation's messages and scrolls to the end.
 * Within this class, refresh runs only after a send and on resume, so incoming messages appear
 * when the screen comes back to the front.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one Hyphenate account. Extras: userId (the peer's chat id, or the group/room id),
 * name and ico (the peer's nickname and avatar, may be absent), chatType (1 single, 2 group,
 * 3 chat room; absent means single).
 */
public class ChatActivity extends BaseActivity {
	private final String TAG = "ChatActivity";
	private String userId;
	private int chatType;
	private EMConversation conversation;
	private final List<EMMessage> messages = new ArrayList<>();
	private BaseAdapter adapter;
	private ListView listView;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		chatType = getIntent().getIntExtra("chatType", 1);
		// A missing or empty userId finishes the screen before setContentView, which leaves
		// adapter null; onResume checks for that.
		if (userId == null || "".equals(userId)) {
			finish();
			return;
		}
		// Chatting with yourself is refused if userId matches either the app's stored user name or
		// the Hyphenate login.
		if (userId.equals(MyApp.getInstance().getCurrentUsernName()) || userId.equals(EMClient.getInstance().getCurrentUser())) {
			Toast.makeText(getApplicationContext(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Without a Hyphenate login the login screen opens with from=result, and this screen
		// closes.
		if (EMClient.getInstance().getCurrentUser() == null) {
			Toast.makeText(getApplicationContext(), "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("from", "result");
			startActivity(intent);
			finish();
			return;
		}
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_chat);
		baseView = findViewById(R.id.baseView);
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.title)).setText(name == null || "".equals(name) ? userId : name);
		// The true argument asks the SDK to create the conversation if it does not exist yet.
		conversation = EMClient.getInstance().chatManager().getConversation(userId, conversationType(), true);
		listView = findViewById(R.id.message_list);
		input = findViewById(R.id.et_sendmessage);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return messages.size();
			}

			@Override
			public Object getItem(int position) {
				return messages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
				}
				EMMessage message = messages.get(position);
				// Sent messages are placed at the end in a red bubble with white text; received
				// ones at the start in white with dark text.
				boolean send = message.direct() == EMMessage.Direct.SEND;
				((LinearLayout) convertView).setGravity(send ? Gravity.END : Gravity.START);
				TextView content = convertView.findViewById(R.id.msg_content);
				content.setText(message.getBody().getMessage());
				content.setBackground(MyUtils.getShape(6, "", send ? "#FF4C2C" : "#FFFFFF"));
				content.setTextColor(send ? Color.WHITE : Color.parseColor("#222222"));
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		findViewById(R.id.btn_send).setOnClickListener(v -> {
			if (isCanClick(v)) {
				send();
			}
		});
	}

	/**
	 * Maps chatType to the conversation type: 2 is a group, 3 a chat room, and anything else,
	 * including the default 1, a one-to-one chat.
	 */
	private EMConversation.EMConversationType conversationType() {
		if (chatType == 2) {
			return EMConversation.EMConversationType.GroupChat;
		} else if (chatType == 3) {
			return EMConversation.EMConversationType.ChatRoom;
		}
		return EMConversation.EMConversationType.Chat;
	}

	private void send() {
		String text = input.getText().toString().trim();
		if ("".equals(text)) {
			showToast("请输入内容");
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(text, userId);
		// The chat type is set before sendMessage so the message matches the conversation type
		// that conversationType chose.
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		input.setText("");
		// refresh runs right after sendMessage, so the new message is listed as soon as the
		// conversation holds it.
		refresh();
	}

	private void refresh() {
		// The list is rebuilt from scratch each time, and every refresh also marks all messages as
		// read.
		messages.clear();
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			messages.addAll(conversation.getAllMessages());
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter is null when onCreate returned early, and refresh would fail on it.
		if (adapter != null) {
			refresh();
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
