/*
 * Shows the chat conversation list from the EaseUI base fragment and adds a connection-error bar,
 * tap-to-chat routing and a long-press delete menu. setUpView wires taps: while the app is flagged
 * as logged out a tap goes to the login screen, a conversation with oneself shows a toast, and any
 * other opens ChatActivity. When the connection drops while a network is present, the error bar
 * shows either a re-login message or a connecting message, and in the connecting case tabClick
 * reloads the list and checks the stored login.
 */
package com.lanrivan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivan.R;
import com.lanrivan.activity.ChatActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.utils.SharedPUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.db.InviteMessgeDao;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.umeng.analytics.MobclickAgent;

public class ConversationListFragment extends EaseConversationListFragment {

    private TextView errorText;
    public static ConversationListFragment newInstance(){
        ConversationListFragment frg = new ConversationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "ConversationListFragment");
        return frg;
    }

    public ConversationListFragment() {
        setMyArguments();
    }

    public Fragment setMyArguments() {
        return this;
    }


    @Override
    protected void initView() {
        super.initView();
        hideTitleBar();
        // The error row goes into the base class's errorItemContainer, and
        // onConnectionDisconnected and tabClick later set errorText.
        View errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorItemContainer.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // register context menu
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                // While the app is flagged as logged out, a tap opens LoginActivity with "from"
                // set to "result" instead of a chat.
                if (MyApp.getInstance().isLoginOut) {//登录失效
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("from", "result");
                    startActivity(intent);
                } else {
                    if (username.equals(EMClient.getInstance().getCurrentUser()))
                        Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    else {
                        // start chat acitivity
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        // chatType 3 marks a chat room and 2 any other group; single chats send no
                        // chatType and carry only userId, the conversation id.
                        if (conversation.isGroup()) {
                            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                                // it's chat room
                                intent.putExtra("chatType", 3);
                            } else {
                                // it's group chat
                                intent.putExtra("chatType", 2);
                            }

                        }
                        intent.putExtra("userId", username);
                        startActivity(intent);
                    }
                }
            }
        });
        super.setUpView();
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // With no network nothing changes here; with a network, a flagged logout shows the
        // re-login text, and otherwise the connecting text is shown and the list reloads through
        // tabClick.
        if (NetUtils.hasNetwork(getActivity())) {
            if(MyApp.getInstance().isLoginOut){
                errorText.setText("登录已失效，请重新登录");
            }else{
                errorText.setText("正在连接中...");
                tabClick();
            }
        }


    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the long-press menu for the list registered in setUpView.
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Delete message passes true to deleteConversation and also clears ding state, while
        // delete conversation passes false.
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
        }
        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        // A null item ends handling without deleting, and the menu event is still reported as
        // handled.
        if(tobeDeleteCons == null) {
            return true;
        }
        if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
            // Group chats also drop their at-me record for this conversation id.
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
        }
        try {
            // delete conversation
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
            if (deleteMessage) {
                EaseDingMessageHelper.get().delete(tobeDeleteCons);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        refresh();

        // update unread count
        ((MainActivity) getActivity()).updateUnreadLabel();
        return true;
    }

    /**
     * Shows the spinner for two seconds, independent of any load.
     */
    private void refreshList() {
        // a spinor
        if (chatlist_swipe_layout != null) {
            chatlist_swipe_layout.setRefreshing(true);
            chatlist_swipe_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatlist_swipe_layout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    public void tabClick() {
        refresh();
        // A missing stored login, or one without a chat username, shows the re-login text after
        // the reload.
        LoginBean.DataBean loginBean = SharedPUtils.getLoginBean(getActivity());
        if(loginBean==null||loginBean.getChat_username()==null){
            errorText.setText("登录已失效，请重新登录");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("ConversationListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConversationListFragment");
    }
}
