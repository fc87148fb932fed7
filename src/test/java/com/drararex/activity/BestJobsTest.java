/*
 * Drives the BEST personality test through the real activities, checking both the screens and the
 * sheet records JobServer holds for the user. One user answers all 24 questions, reads the report,
 * then leaves a second test and resumes it from the list. Other cases cover the WeChat prompt,
 * refused inputs, a second unfinished test, the pairs offered for comparison and the two-sheet
 * limit. Each case signs in its own number, so its user starts without sheets.
 */
package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drararex.server.JobServer;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BestJobsTest {
	/**
	 * Toast expected whenever Next is tapped without both a most-like and a least-like choice
	 * ticked.
	 */
	private static final String CHOOSE_BOTH = "请分别选择一个“最像你的” 和 “最不像你的”";
	/**
	 * Set by hrTab; jobTab reads home, so it throws NullPointerException if hrTab has not run in
	 * that test.
	 */
	private ActivityController<HomePageActivity> homeController;
	private HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		Ui.allowActivityGroups();
		// Static fields keep their values from one test to the next, so both flags start each test
		// false.
		TApplication.BIND_WECHAT = false;
		TApplication.FINSHED = false;
	}

	/** The home page and then its HR tab, as the user taps it. */
	private HrForceActivity hrTab() {
		homeController = Robolectric.buildActivity(HomePageActivity.class).setup();
		home = homeController.get();
		// The HR tab is created on this tap and then fetched by its id.
		home.findViewById(R.id.ll_hr).performClick();
		return (HrForceActivity) home.getLocalActivityManager().getActivity("hr");
	}

	private JobActivity jobTab() {
		return (JobActivity) home.getLocalActivityManager().getActivity("job");
	}

	private static FoundMeActivity foundMe(HrForceActivity hr) {
		// The HR tab's "left" child, which holds the user's own sheets and the start button, as
		// the tests use it.
		return (FoundMeActivity) hr.getLocalActivityManager().getActivity("left");
	}

	/** Binds the user's WeChat through the stand-in's path, as loadWXUserInfo does with WeChat's answer. */
	private static void bind(String unionid) throws Exception {
		Ui.send(cb -> HttpServiceClient.getInstance().bindWechat(TApplication.token, unionid, cb));
		// asksToBindWechatBeforeTheTest never calls bind, so it keeps this false and gets the
		// binding prompt instead of the name form.
		TApplication.BIND_WECHAT = true;
	}

	/** The user's avatar address as the report URLs carry it. */
	private static String avatar(Map<String, Object> user) {
		// The stored address sits under the "avator" key of the user's info map; UTF-8 URL
		// encoding makes it match the avatar_url query value of the report pages.
		return URLEncoder.encode((String) ((Map<?, ?>) user.get("info")).get("avator"), StandardCharsets.UTF_8);
	}

	/** The options of the shown question. */
	private static List<String> options(MeasurRementActivity test) {
		return Ui.rows((ListView) test.findViewById(R.id.listView1));
	}

	/** Ticks "most like me" on the row of one option and "least like me" on the row of another. */
	private static void choose(MeasurRementActivity test, String most, String least) {
		ListView list = (ListView) test.findViewById(R.id.listView1);
		// indexOf returns -1 for a word that is not shown, so most and least must both be options
		// of the question on screen.
		Ui.row(list, options(test).indexOf(most)).findViewById(R.id.CheckBox03).performClick();
		Ui.row(list, options(test).indexOf(least)).findViewById(R.id.CheckBox02).performClick();
	}

	/** Waits for the question counter, e.g. "(2/24)". */
	private static void waitForQuestion(MeasurRementActivity test, int n) throws Exception {
		// The total is always 24; for example, the third question reads "(3/24)".
		String counter = "(" + n + "/24)";
		Ui.waitFor(() -> counter.equals(Ui.text(test, R.id.TextView01)));
		assertEquals(counter, Ui.text(test, R.id.TextView01));
	}

	@Test
	public void takesTheBestTestAndReadsTheReport() throws Exception {
		// A number no other test uses, so the user has no sheets and the first sheet below is the
		// one from this run.
		Map<String, Object> user = Ui.signIn("13800000101");
		bind("wx-13800000101");
		FoundMeActivity found = foundMe(hrTab());
		JobActivity job = jobTab();
		Button open = (Button) found.findViewById(R.id.open);
		ListView list = (ListView) found.findViewById(R.id.listView1);
		// For a user without sheets the start button shows, the list is empty and the job tab
		// shows its question marker.
		Ui.waitFor(() -> open.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 0
				&& job.findViewById(R.id.iv_question4).getVisibility() == View.VISIBLE);
		assertEquals("开启BEST之旅 ", open.getText().toString());
		assertEquals(View.VISIBLE, found.findViewById(R.id.ll_title).getVisibility());
		assertEquals(View.VISIBLE, job.findViewById(R.id.iv_question4).getVisibility());

		open.performClick();
		// The first test opens a name form; once a report exists, start asks through a confirm
		// popup instead.
		OpenBestActivity openBest = Ui.next(home, OpenBestActivity.class);
		((EditText) openBest.findViewById(R.id.et_name)).setText("李雷");
		openBest.findViewById(R.id.tv_next).performClick();
		assertTrue(Ui.texts(Ui.popup().getContentView()).contains("开始测评"));
		Ui.popup().getContentView().findViewById(R.id.alert_confirm).performClick();
		Ui.waitFor(() -> openBest.isFinishing());
		MeasurRementActivity test = Ui.next(home, MeasurRementActivity.class);
		// Confirming stores a sheet with the entered name, sex 1 when checkBox1 is left alone, and
		// status 1, the value comparesPairsOfFinishedTests gives a running sheet.
		Map<String, Object> sheet = JobServer.list(user, "sheets").get(0);
		assertEquals(List.of("李雷", 1, 1), List.of(sheet.get("name"), sheet.get("sex"), sheet.get("status")));

		waitForQuestion(test, 1);
		assertEquals("第一题", Ui.text(test, R.id.textView1));
		assertEquals(List.of("果断", "热情", "耐心", "严谨"), options(test));
		// Four words per question in fixed positions; choose looks them up by text, so the order
		// of the rows on screen need not match.
		List<List<String>> questions = JobServer.get().data("bestQuestions");
		for (int n = 0; n < 24; n++) {
			// The last question gets its own title, and its button reads "finish".
			if (n == 23)
				assertEquals(List.of("第二十四题", "完成"), List.of(Ui.text(test, R.id.textView1), Ui.text(test, R.id.btn_next)));
			// "most like me": the B word of the first 16 questions, then the E word; "least": the T word
			choose(test, questions.get(n).get(n < 16 ? 0 : 1), questions.get(n).get(3));
			test.findViewById(R.id.btn_next).performClick();
			// No counter follows the 24th answer, so there is nothing to wait for.
			if (n < 23)
				waitForQuestion(test, n + 2);
		}
		// the report opens a second after the last answer
		for (int i = 0; i < 500 && shadowOf(home).peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		SeeBestResultActivity report = Ui.next(home, SeeBestResultActivity.class);
		String id = (String) sheet.get("sheetid");
		// Finishing moves the sheet from status 1 to 2 and records its id and the finished flag in
		// TApplication.
		assertEquals(2, sheet.get("status"));
		assertTrue(test.isFinishing());
		assertTrue(TApplication.FINSHED);
		assertEquals(id, TApplication.SHEETID);
		assertEquals("测评报告", Ui.text(report, R.id.textView1));
		WebView web = (WebView) report.findViewById(R.id.webview);
		assertEquals(Constants.BEST_URL + "/report/viewBestResult?sheet_id=" + id + "&avatar_url=" + avatar(user), shadowOf(web).getLastLoadedUrl());
		String today = LocalDate.now().toString();
		// The counts follow the choices: 16 B and 8 E as most-like and 24 T as least-like, so B,
		// with 16, is dominant.
		assertEquals("李雷的BEST测评报告 完成于" + today + " 类型 最像 最不像 开拓型（B） 16 0 表现型（E） 8 0 稳健型（S） 0 0 思考型（T） 0 24"
				+ " 主导类型：开拓型（B） 果断、敢于挑战，喜欢掌控局面，看重结果。", Ui.page(web));

		// the sheet list and the home tab's marker follow
		Ui.waitFor(() -> list.getAdapter().getCount() == 1 && job.findViewById(R.id.iv_question4).getVisibility() == View.GONE);
		// A finished sheet's row shows its date and "view"; an unfinished one shows "continue", as
		// checked below.
		assertEquals(List.of(today, "查看"), Ui.texts(Ui.row(list, 0)));
		assertEquals(View.GONE, job.findViewById(R.id.iv_question4).getVisibility());
		assertEquals(View.VISIBLE, found.findViewById(R.id.my_best_report).getVisibility());
		// Once a report exists, the intro title hides and the button offers a new test.
		assertEquals(View.GONE, found.findViewById(R.id.ll_title).getVisibility());
		assertEquals("开始新的BEST之旅 ", open.getText().toString());
		Ui.click(list, 0);
		report = Ui.next(home, SeeBestResultActivity.class);
		assertEquals(Constants.BEST_URL + "/report/viewBestResult?sheet_id=" + id + "&avatar_url=" + avatar(user),
				shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl());

		// a new test from the confirm popup, left after one answer and resumed from the list
		open.performClick();
		assertTrue(Ui.texts(Ui.popup().getContentView()).contains("开始一次新的BEST测评？完成后将生成新的报告，并可与以前的报告对比。"));
		Ui.popup().getContentView().findViewById(R.id.alert_confirm).performClick();
		Ui.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		test = Ui.next(home, MeasurRementActivity.class);
		// The new sheet is appended after the finished one, with status 1.
		Map<String, Object> second = JobServer.list(user, "sheets").get(1);
		assertEquals(List.of("李雷", 1), List.of(second.get("name"), second.get("status")));
		waitForQuestion(test, 1);
		choose(test, "严谨", "果断");
		test.findViewById(R.id.btn_next).performClick();
		waitForQuestion(test, 2);
		// Exit finishes the screen with one answer given, so the sheet stays open at question 2.
		test.findViewById(R.id.tv_exit).performClick();
		assertTrue(test.isFinishing());
		// Pausing and resuming the home page reloads the list, which now has two rows.
		homeController.pause().resume();
		Ui.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(List.of(today, "继续"), Ui.texts(Ui.row(list, 0)));
		Ui.click(list, 0);
		test = Ui.next(home, MeasurRementActivity.class);
		// The sheet id travels as the "sheetid" extra, and the test reopens at the first
		// unanswered question.
		assertEquals(second.get("sheetid"), test.getIntent().getStringExtra("sheetid"));
		waitForQuestion(test, 2);
		assertEquals("第二题", Ui.text(test, R.id.textView1));
	}

	@Test
	public void asksToBindWechatBeforeTheTest() throws Exception {
		// Never bound, so BIND_WECHAT keeps the false value set in setUp.
		Map<String, Object> user = Ui.signIn("13800000102");
		FoundMeActivity found = foundMe(hrTab());
		Button open = (Button) found.findViewById(R.id.open);
		ListView list = (ListView) found.findViewById(R.id.listView1);
		Ui.waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		PopupWindow popup = Ui.popup();
		assertTrue(popup.isShowing());
		assertEquals(List.of("参加BEST测评前，请先绑定微信", "绑定微信", "暂不绑定"), Ui.texts(popup.getContentView()));
		// Confirming tries to bind; with WeChat missing, the app shows a toast, closes the popup
		// and stores nothing.
		popup.getContentView().findViewById(R.id.alert_confirm).performClick();
		assertEquals("请先安装微信", Ui.toast());
		assertFalse(popup.isShowing());
		assertFalse(user.containsKey("wechat"));
		assertEquals(null, shadowOf(home).peekNextStartedActivity());
	}

	@Test
	public void comparesPairsOfFinishedTests() throws Exception {
		Map<String, Object> user = Ui.signIn("13800000104");
		List<Map<String, Object>> sheets = JobServer.list(user, "sheets");
		// B, then half B half E, then E as "most like me"
		sheets.add(Ui.bestSheet("s1", "2015-01-10", 0, 0, 3));
		sheets.add(Ui.bestSheet("s2", "2015-06-10", 0, 1, 2));
		// Status 1 marks this sheet as running, so it is left out of the pairs.
		Map<String, Object> running = Ui.bestSheet("s3", "2015-09-10", 1, 1, 3);
		running.put("status", 1);
		sheets.add(running);
		sheets.add(Ui.bestSheet("s4", "2016-01-10", 1, 1, 3));
		HrForceActivity hr = hrTab();
		hr.findViewById(R.id.tv_right).performClick();
		PersonalityTraitActivity trait = (PersonalityTraitActivity) hr.getLocalActivityManager().getActivity("right");
		ListView list = (ListView) trait.findViewById(R.id.listView1);
		Ui.waitFor(() -> list.getAdapter().getCount() > 0);
		// Three finished sheets give two consecutive pairs, s1 with s2 and s2 with s4, listed
		// newest first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(List.of("2015-06-10 - 2016-01-10", "查看"), Ui.texts(Ui.row(list, 0)));
		assertEquals(List.of("2015-01-10 - 2015-06-10", "查看"), Ui.texts(Ui.row(list, 1)));
		assertEquals(View.VISIBLE, trait.findViewById(R.id.ll_mybest).getVisibility());
		assertEquals(View.GONE, trait.findViewById(R.id.ll_title).getVisibility());

		Ui.click(list, 0);
		SeeBestResultActivity report = Ui.next(home, SeeBestResultActivity.class);
		assertEquals("我的性格轨迹", Ui.text(report, R.id.textView1));
		WebView web = (WebView) report.findViewById(R.id.webview);
		// The earlier sheet goes in sheet_id_f and the later one in sheet_id_l.
		assertEquals(Constants.BEST_URL + "/report/viewCmpBESTReport?sheet_id_f=s2&sheet_id_l=s4&avatar_url=" + avatar(user),
				shadowOf(web).getLastLoadedUrl());
		// Each change is the later value minus the earlier one: E goes from 12 to 24 for +12, and
		// S goes from -24 to 0 for +24.
		assertEquals("王芳的性格轨迹 类型 2015-06-10 2016-01-10 变化 开拓型（B） 12 0 -12 表现型（E） 12 24 +12"
				+ " 稳健型（S） -24 0 +24 思考型（T） 0 -24 -24 主导类型由开拓型（B）变为表现型（E）", Ui.page(web));
	}

	@Test
	public void refusesEmptyNamesMissingChoicesAndASecondRunningTest() throws Exception {
		Map<String, Object> user = Ui.signIn("13800000103");
		bind("wx-13800000103");
		HrForceActivity hr = hrTab();
		FoundMeActivity found = foundMe(hr);
		Button open = (Button) found.findViewById(R.id.open);
		ListView list = (ListView) found.findViewById(R.id.listView1);
		Ui.waitFor(() -> open.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 0);
		open.performClick();
		OpenBestActivity openBest = Ui.next(home, OpenBestActivity.class);
		// An empty name and a name of spaces get the same toast, and no popup opens.
		openBest.findViewById(R.id.tv_next).performClick();
		assertEquals("姓名不能为空", Ui.toast());
		((EditText) openBest.findViewById(R.id.et_name)).setText("   ");
		openBest.findViewById(R.id.tv_next).performClick();
		assertEquals("姓名不能为空", Ui.toast());
		assertEquals(null, Ui.popup());

		((EditText) openBest.findViewById(R.id.et_name)).setText("韩梅梅");
		// Ticking checkBox1 stores sex 0 instead of 1, as the sheet check below shows.
		openBest.findViewById(R.id.checkBox1).performClick();
		openBest.findViewById(R.id.tv_next).performClick();
		Ui.popup().getContentView().findViewById(R.id.alert_confirm).performClick();
		Ui.waitFor(() -> openBest.isFinishing());
		MeasurRementActivity test = Ui.next(home, MeasurRementActivity.class);
		waitForQuestion(test, 1);
		test.findViewById(R.id.btn_next).performClick();
		assertEquals(CHOOSE_BOTH, Ui.toast());
		ListView options = (ListView) test.findViewById(R.id.listView1);
		options.getAdapter().getView(0, null, options).findViewById(R.id.CheckBox03).performClick();
		test.findViewById(R.id.btn_next).performClick();
		assertEquals(CHOOSE_BOTH, Ui.toast());
		// Ticking least on the row already marked most is refused at once, so the choice stays
		// incomplete.
		options.getAdapter().getView(0, null, options).findViewById(R.id.CheckBox02).performClick();
		assertEquals("最像我的和最不像我的不能是同一项", Ui.toast());
		test.findViewById(R.id.btn_next).performClick();
		assertEquals(CHOOSE_BOTH, Ui.toast());
		// a box ticked and cleared again leaves that choice to be made
		View most = Ui.row(options, 1).findViewById(R.id.CheckBox03);
		most.performClick();
		most.performClick();
		test.findViewById(R.id.btn_next).performClick();
		assertEquals(CHOOSE_BOTH, Ui.toast());
		// Row 1's most box is ticked and kept this time, so only least is missing.
		Ui.row(options, 1).findViewById(R.id.CheckBox03).performClick();
		View least = Ui.row(options, 2).findViewById(R.id.CheckBox02);
		least.performClick();
		least.performClick();
		test.findViewById(R.id.btn_next).performClick();
		assertEquals(CHOOSE_BOTH, Ui.toast());
		// A second of main-looper time passes before the stored sheet is read, so a late save
		// would show up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Map<String, Object> sheet = JobServer.list(user, "sheets").get(0);
		// Sex 0 comes from the ticked box, and there are no answers because every Next was
		// refused.
		assertEquals(List.of(0, 0), List.of(sheet.get("sex"), ((List<?>) sheet.get("answers")).size()));

		// left unfinished: a second test is refused until this one is done
		test.findViewById(R.id.tv_exit).performClick();
		homeController.pause().resume();
		Ui.waitFor(() -> list.getAdapter().getCount() == 1);
		// Confirming while a sheet is unfinished only shows a toast: no sheet is added and no
		// screen opens.
		open.performClick();
		Ui.popup().getContentView().findViewById(R.id.alert_confirm).performClick();
		Ui.waitFor(() -> "请先完成未完成的测评".equals(Ui.toast()));
		assertEquals("请先完成未完成的测评", Ui.toast());
		assertEquals(1, JobServer.list(user, "sheets").size());
		assertEquals(null, shadowOf(home).peekNextStartedActivity());
	}

	@Test
	public void picksAtMostTwoSheets() throws Exception {
		Map<String, Object> user = Ui.signIn("13800000105");
		// Three finished sheets, a month apart.
		for (int i = 1; i <= 3; i++)
			JobServer.list(user, "sheets").add(Ui.bestSheet("c" + i, "2016-0" + i + "-10", 0, 0, 3));
		// Opened on its own; this test never builds the home page.
		AddPersonalityTraitActivity add = Ui.start(AddPersonalityTraitActivity.class);
		ListView list = (ListView) add.findViewById(R.id.listView1);
		Ui.waitFor(() -> list.getAdapter().getCount() == 3);
		Ui.row(list, 0).findViewById(R.id.check_del).performClick();
		Ui.row(list, 1).findViewById(R.id.check_del).performClick();
		// The first two ticks are kept; the third is refused with a toast naming the two-item
		// limit.
		assertEquals("匹配选项只能选择2项", Ui.toastOf(Ui.row(list, 2).findViewById(R.id.check_del)));
		// rows made again, as when scrolled back, show what is ticked
		for (int i = 0; i < 3; i++)
			assertEquals(i < 2, ((CheckBox) Ui.row(list, i).findViewById(R.id.check_del)).isChecked());
	}
}
