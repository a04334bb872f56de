/*
 * Drives LoginActivity, reached from the my_img header of the 我的 tab, in SMS-code mode by default
 * and in account mode after otherlogin. Results are checked against the session values in
 * SharedPUtils and against the server's users collection. openLogin asserts the started intent
 * targets LoginActivity before building it, and userNo reads a phone's user_no from the server.
 */
package com.lanrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.utils.SharedPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** SMS login from the 我的 tab with the code the server issued, and the checks of the login form. */
public class LoginTest extends AppTest {
	private static final String PHONE = "13800138000";

	private LoginActivity openLogin() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab4).performClick();
		waitUntil(() -> main.findViewById(R.id.my_img) != null);
		main.findViewById(R.id.my_img).performClick();
		Intent intent = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** The user_no the server keeps for this phone, or null. */
	private String userNo(String phone) {
		// Linear scan in which the first matching phone wins. A null result is how
		// shortPhoneAndEmptyCodeAreRefused shows that no user was created.
		for (JsonElement user : server.records("users")) {
			if (phone.equals(user.getAsJsonObject().get("phone").getAsString())) {
				return user.getAsJsonObject().get("user_no").getAsString();
			}
		}
		return null;
	}

	@Test
	public void smsLoginStoresSessionAndOpensMain() throws Exception {
		LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.myAccount)).setText(PHONE);
		login.findViewById(R.id.getcode).performClick();
		// Waits both for the server to issue a code and for the 验证码已发送 toast, then types that
		// exact code.
		waitUntil(() -> server.smsCode(PHONE) != null && "验证码已发送".equals(lastToast()));
		((EditText) login.findViewById(R.id.myPsw)).setText(server.smsCode(PHONE));
		login.findViewById(R.id.login).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		String userNo = SharedPUtils.getString(RuntimeEnvironment.getApplication(), "user_no", "");
		// The user_no kept locally must be non-empty and equal to the one the server stored for
		// this phone, and a token and login bean must be saved too.
		assertFalse(userNo.isEmpty());
		assertEquals(userNo, userNo(PHONE));
		assertNotNull(SharedPUtils.getLoginBean(login));
		assertTrue(SharedPUtils.getString(login, "token", "").length() > 0);
	}

	@Test
	public void accountLoginWithSeededPasswordOpensMainAndWrongPasswordIsRefused() throws Exception {
		LoginActivity login = openLogin();
		// otherlogin, then the popup's take_photo entry, is the path that leads to the account and
		// password form.
		login.findViewById(R.id.otherlogin).performClick();
		popup(R.id.take_photo).performClick();
		((EditText) login.findViewById(R.id.myAccount)).setText("13800000001");
		((EditText) login.findViewById(R.id.myPsw)).setText("xianxia9");
		login.findViewById(R.id.login).performClick();
		// The wrong password gives 账号或密码错误 and leaves the login screen without starting anything.
		waitUntil(() -> "账号或密码错误".equals(lastToast()));
		assertEquals(null, started(login));

		((EditText) login.findViewById(R.id.myPsw)).setText("xianxia901");
		login.findViewById(R.id.login).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		// The seeded account is stored locally as user_no "901".
		assertEquals("901", SharedPUtils.getString(login, "user_no", ""));
		assertTrue(SharedPUtils.getString(login, "token", "").length() > 0);
	}

	@Test
	public void shortPhoneAndEmptyCodeAreRefused() throws Exception {
		LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.myAccount)).setText("13800");
		login.findViewById(R.id.getcode).performClick();
		assertEquals("请输入正确手机号", lastToast());
		((EditText) login.findViewById(R.id.myAccount)).setText("12345678901");
		login.findViewById(R.id.getcode).performClick();
		assertEquals("请输入正确手机号", lastToast());
		((EditText) login.findViewById(R.id.myAccount)).setText(PHONE);
		login.findViewById(R.id.getcode).performClick();
		waitUntil(() -> server.smsCode(PHONE) != null);
		// Logging in with the code field left empty is refused with 请正确输入, and no server user is
		// created for PHONE.
		login.findViewById(R.id.login).performClick();
		assertEquals("请正确输入", lastToast());
		assertEquals(null, userNo(PHONE));
	}
}
