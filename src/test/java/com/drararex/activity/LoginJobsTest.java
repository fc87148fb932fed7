package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drararex.server.JobServer;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private JobServer server;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		server = JobServer.get();
		login = Ui.start(LoginActivity.class);
	}

	private void send(String phone) throws Exception {
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		login.findViewById(R.id.btn_getnumber).performClick();
	}

	private void login(String code) throws Exception {
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.et_pwd)).setText(code);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void logsInWithPhoneAndSmsCode() throws Exception {
		send("13912345678");
		Ui.waitFor(() -> "发送成功".equals(Ui.toast()));
		assertEquals("发送成功", Ui.toast());
		assertTrue(Ui.texts(login.findViewById(R.id.btn_getnumber)).get(0).endsWith("秒重新获取"));
		((CheckBox) login.findViewById(R.id.auto_login)).setChecked(true);
		login(server.smsCodes.get("13912345678"));
		Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		Ui.allowActivityGroups();
		HomePageActivity home = Ui.start(HomePageActivity.class, next);
		assertTrue(Ui.texts(home.getWindow().getDecorView()).contains("最新职位"));
		String token = HelpUtils.getStringValue("userInfo", "token", login);
		assertEquals(32, token.length());
		assertEquals(token, TApplication.token);
		assertEquals("13912345678", HelpUtils.getStringValue("userInfo", "username", login));
		assertEquals(1, HelpUtils.getValue("autoLogin", "autoLogin", login));
		login.findViewById(R.id.ll_user_agreement).performClick();
		assertEquals(UserAgreementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusesBadPhonesAndWrongCodes() throws Exception {
		send("");
		assertEquals("请输入完整的手机号", Ui.toast());
		send("1391234");
		assertEquals("手机格式有误", Ui.toast());
		login("");
		assertEquals("请输入验证码", Ui.toast());
		send("13912345679");
		Ui.waitFor(() -> "发送成功".equals(Ui.toast()));
		String right = server.smsCodes.get("13912345679");
		login(right.equals("000000") ? "111111" : "000000");
		Ui.waitFor(() -> Ui.toast() != null);
		assertEquals("验证码错误", Ui.toast());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
