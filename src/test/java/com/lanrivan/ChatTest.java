/*
 * Checks the chat between buyer and seller. The buyer opens a conversation from an order row and
 * sends a message. The seller then logs in, sees one unread message on the home badge and in the
 * 消息 list, reads it, and deletes the conversation through the list's context menu. A second test
 * checks that chatting about one's own goods is refused.
 */
package com.lanrivan;

import static com.lanrivan.OrdersTest.openOrders;
import static com.lanrivan.OrdersTest.orderRow;
import static com.lanrivan.OrdersTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrivan.activity.ChatActivity;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The buyer writes to the seller from an order; the seller reads it under 消息 and deletes the conversation. */
@Config(qualifiers = "h1600dp")
public class ChatTest extends AppTest {

	@Test
	public void messageFromOrderReachesSellersConversationList() throws Exception {
		// Logs in the buyer and opens the 买到商品 orders through OrdersTest's helper.
		MyOrderActivity orders = openOrders(this, "13800008201", "买到商品");
		// trade_road on the row orderRow returns starts a chat with that order's seller.
		orderRow(orders, 0, "小龙虾").findViewById(R.id.trade_road).performClick();
		Intent intent = nextStarted(orders);
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		assertEquals("鲜虾张", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好，请尽快发货");
		chat.findViewById(R.id.btn_send).performClick();
		until(() -> withText(chat.findViewById(R.id.message_list), "你好，请尽快发货") != null);

		// The same process now logs in as the seller.
		login("13800000001");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The badge counts the one unread message.
		assertEquals("1", ((TextView) main.findViewById(R.id.unread_msg_number)).getText().toString());
		main.findViewById(R.id.main_tab3).performClick();
		View[] row = new View[1];
		// The conversation row shows the buyer's name, the unread count in brackets and the last
		// message.
		until(() -> (row[0] = withText(main.getWindow().getDecorView(), "u13800008201  (1)\n你好，请尽快发货")) != null);
		ListView list = (ListView) row[0].getParent();
		list.performItemClick(row[0], 0, 0);
		ChatActivity read = Robolectric.buildActivity(ChatActivity.class, nextStarted(main)).setup().get();
		until(() -> withText(read.findViewById(R.id.message_list), "你好，请尽快发货") != null);
		// After the message was read, a pause and resume of the home screen leaves the badge
		// hidden.
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.unread_msg_number).getVisibility());

		// A context menu item needs menu info naming its row. This one points at position 0 of the
		// list, as a long press on the first row would.
		RoboMenuItem delete = new RoboMenuItem(R.id.delete_conversation) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, 0);
			}
		};
		main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, delete);
		until(() -> list.getAdapter().getCount() == 0);
		// A read conversation shows no count, so this is the text its row would have, and none is
		// left.
		assertNull(withText(main.getWindow().getDecorView(), "u13800008201\n你好，请尽快发货"));
	}

	@Test
	public void sellerCannotChatWithOwnStore() throws Exception {
		login("13800000001");
		Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		goods.putExtra("id", "101");
		goods.putExtra("type", "2");
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, goods).setup().get();
		// The review link is shown once the detail has loaded.
		until(() -> detail.findViewById(R.id.more_reply).isShown());
		detail.findViewById(R.id.trade_link).performClick();
		until(() -> "不能跟自己聊天".equals(lastToast()));
		// The refusal started no activity.
		assertNull(started(detail));
	}
}
