/*
 * Drives the login screen under Robolectric: a test types a phone number, asks for an SMS code,
 * reads that code from the smsCodes map of JobServer, submits it, then follows the started
 * activities to the home page and its tabs. setUp takes the server and starts a LoginActivity
 * before each test. send and login only fill fields and click, and replies arrive asynchronously,
 * so callers wait with Ui.waitFor before reading toasts or codes. The third test logs out through
 * settings and swaps the login field for the login screen that logout opens, so its second logIn
 * acts on that screen.
 */
package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drararex.server.JobServer;
import com.drararex.service.TApplication;
import com.drararex.utils.Constants;
import com.drararex.utils.HelpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/**
	 * JobServer whose smsCodes map, keyed by phone number, is read to get the code a test types.
	 */
	private JobServer server;
	/**
	 * Screen the helpers act on; the third test reassigns it to the login screen opened by logout.
	 */
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		server = JobServer.get();
		login = Ui.start(LoginActivity.class);
	}

	/**
	 * Types the phone and taps the get-code button; the reply is asynchronous, so callers must
	 * wait before expecting a toast or an entry in smsCodes.
	 */
	private void send(String phone) throws Exception {
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		login.findViewById(R.id.btn_getnumber).performClick();
	}

	private void login(String code) throws Exception {
		// Clears earlier toasts first, so that Ui.toast() afterwards reports only what this
		// attempt shows.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.et_pwd)).setText(code);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Logs in with the code the stand-in sent and opens the home page that the login starts. */
	private HomePageActivity logIn(String phone) throws Exception {
		send(phone);
		// Waits until the code is recorded, since smsCodes.get(phone) gives nothing to type while
		// the request is still in flight.
		Ui.waitFor(() -> server.smsCodes.containsKey(phone));
		login(server.smsCodes.get(phone));
		return Ui.next(login, HomePageActivity.class);
	}

	@Test
	public void logsInWithPhoneAndSmsCode() throws Exception {
		send("13912345678");
		// Waiting for the success toast also ensures the code request finished, which the smsCodes
		// read below relies on.
		Ui.waitFor(() -> "发送成功".equals(Ui.toast()));
		assertEquals("发送成功", Ui.toast());
		// After a send, the button text turns into a countdown ending in the resend label.
		assertTrue(Ui.texts(login.findViewById(R.id.btn_getnumber)).get(0).endsWith("秒重新获取"));
		((CheckBox) login.findViewById(R.id.auto_login)).setChecked(true);
		String code = server.smsCodes.get("13912345678");
		login(code);
		// The home page is started only after the login reply arrives.
		Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		// Needed before starting the home page, whose tabs are reached through its
		// LocalActivityManager.
		Ui.allowActivityGroups();
		HomePageActivity home = Ui.start(HomePageActivity.class, next);
		assertTrue(Ui.texts(home.getWindow().getDecorView()).contains("最新职位"));
		String token = HelpUtils.getStringValue("userInfo", "token", login);
		// The saved token must be 32 characters long and equal the in-memory TApplication.token.
		assertEquals(32, token.length());
		assertEquals(token, TApplication.token);
		assertEquals("13912345678", HelpUtils.getStringValue("userInfo", "username", login));
		// Checking the auto-login box stores 1 under autoLogin.
		assertEquals(1, HelpUtils.getValue("autoLogin", "autoLogin", login));
		// Neither the token nor the SMS code may appear in any captured log message.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(token) || l.msg.contains(code)));
		login.findViewById(R.id.ll_user_agreement).performClick();
		assertEquals(UserAgreementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusesBadPhonesAndWrongCodes() throws Exception {
		send("");
		assertEquals("请输入完整的手机号", Ui.toast());
		send("1391234");
		assertEquals("手机格式有误", Ui.toast());
		// Tried before any code was sent, so only the empty-code rule is checked.
		login("");
		assertEquals("请输入验证码", Ui.toast());
		send("13912345679");
		Ui.waitFor(() -> "发送成功".equals(Ui.toast()));
		String right = server.smsCodes.get("13912345679");
		// Picks a code that surely differs from the right one: 000000, or 111111 when 000000 is
		// the right code.
		login(right.equals("000000") ? "111111" : "000000");
		// Any toast will do here, because login() reset the toasts before clicking.
		Ui.waitFor(() -> Ui.toast() != null);
		assertEquals("验证码错误", Ui.toast());
		// A refused code starts no activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loadsWhatTheScreensReadOfEachUserAfterLogin() throws Exception {
		Ui.allowActivityGroups();
		// Seeds the user record before login: a WeChat id, one finished sheet named sheet81 and,
		// through Ui.currentJava, current job data, so the screens have data to show.
		Map<String, Object> user = server.userByPhone("13912345681");
		user.put("wechat", "wx-13912345681");
		JobServer.list(user, "sheets").add(Ui.bestSheet("sheet81", "2016-01-10", 3, 3, 0));
		Ui.currentJava(user);
		HomePageActivity home = logIn("13912345681");
		JobActivity job = (JobActivity) home.getLocalActivityManager().getActivity("job");
		TextView ring = job.findViewById(R.id.tv_baifenbi);
		// The ring shows 100% only once the seeded data has loaded.
		Ui.waitFor(() -> "100%".equals(ring.getText().toString()));
		assertEquals("100%", ring.getText().toString());

		home.findViewById(R.id.ll_hr).performClick();
		HrForceActivity hr = (HrForceActivity) home.getLocalActivityManager().getActivity("hr");
		// The HR tab is itself a group; its left screen holds the list of sheets.
		FoundMeActivity found = (FoundMeActivity) hr.getLocalActivityManager().getActivity("left");
		// One row, matching the single seeded sheet.
		Ui.waitFor(() -> ((ListView) found.findViewById(R.id.listView1)).getAdapter().getCount() == 1);
		found.findViewById(R.id.open).performClick();
		assertTrue(Ui.texts(Ui.popup().getContentView()).contains("开始一次新的BEST测评？完成后将生成新的报告，并可与以前的报告对比。"));

		job.findViewById(R.id.ll_p).performClick();
		PeoplePostMatchActivity match = Ui.next(job, PeoplePostMatchActivity.class);
		Ui.waitFor(() -> match.findViewById(R.id.rl_now_job).getVisibility() == View.VISIBLE);
		match.findViewById(R.id.ll_top_add1).performClick();
		Ui.next(match, ExpectPositionActivity.class);
		match.findViewById(R.id.rl_ppnote).performClick();
		WebView report = Ui.next(match, PepleMatchResportActivity.class).findViewById(R.id.webview);
		// The report URL carries the seeded sheet id sheet81 and position code 1101 after
		// BEST_URL.
		assertEquals(Constants.BEST_URL + "/report/viewJobfitResult?sheet_id=sheet81&position_code=1101", shadowOf(report).getLastLoadedUrl());

		// logged out, a user without a finished test is sent to the BEST test first
		home.findViewById(R.id.ll_mine).performClick();
		MineActivity mine = (MineActivity) home.getLocalActivityManager().getActivity("mine");
		mine.findViewById(R.id.rl_setting).performClick();
		SettingActivity setting = Ui.next(mine, SettingActivity.class);
		setting.findViewById(R.id.button1).performClick();
		// Logout opens a new login screen; assigning it to login makes logIn below act on it.
		login = Ui.next(setting, LoginActivity.class);
		// 13912345682 was never seeded with a sheet, so the match screen has no result to show.
		JobActivity other = (JobActivity) logIn("13912345682").getLocalActivityManager().getActivity("job");
		other.findViewById(R.id.ll_p).performClick();
		PeoplePostMatchActivity otherMatch = Ui.next(other, PeoplePostMatchActivity.class);
		// The empty layout shows instead of the current-job one.
		Ui.waitFor(() -> otherMatch.findViewById(R.id.rl_nohave).getVisibility() == View.VISIBLE);
		otherMatch.findViewById(R.id.ll_top_add).performClick();
		// Tapping add without a finished test opens a dialog rather than the expectation screen.
		Dialog tag = ShadowDialog.getLatestDialog();
		assertTrue(tag.isShowing());
		assertTrue(Ui.texts(tag.getWindow().getDecorView()).contains("您还没有完成BEST测评，完成测评后才能进行人岗匹配。现在去测评吗？"));
	}
}
