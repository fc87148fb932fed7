/*
 * Walks the screens that set a job seeker's intention and position matching, and checks what each
 * save writes into the signed-in user's server map. Each test signs in its own phone number and
 * keeps that map in user; the asserts then inspect keys such as expect, weights, contact, access,
 * current and student directly. setUp clears the static BEST flags and earlier picks before every
 * test, and finishBest sets those flags after adding a finished sheet to the user. Navigation
 * helpers (jobTab, matchPage, addCurrent, fill, year) click a row on one screen and then drive the
 * screen it starts.
 */
package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.drararex.layout.Touch;
import com.drararex.server.JobServer;
import com.drararex.server.ResumeHandlers;
import com.drararex.service.TApplication;
import com.drararex.utils.Constants;
import com.drararex.wheel.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntentionJobsTest {
	/**
	 * Set by each test from Ui.signIn before any helper runs; finishBest, matchPage and
	 * expectation all read it, so calling them first would fail on null.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		// The static TApplication fields outlive a test in the same JVM, so a BEST sheet finished
		// in one test would otherwise let refusesWhatTheMatchPageDoesNotAllow skip its go-to-BEST
		// dialog.
		Ui.allowActivityGroups();
		Ui.forgetPicks();
		TApplication.FINSHED = false;
		TApplication.SHEETID = "";
	}

	/** A BEST sheet finished with "T" as the most and "B" as the least like the user, as the test screen leaves it. */
	private void finishBest() {
		// The sheet id is sheet followed by the phone, e.g. sheet13800000908, which the fit report
		// URL must carry as sheet_id.
		String id = "sheet" + user.get("phone");
		JobServer.list(user, "sheets").add(Ui.bestSheet(id, LocalDate.now().toString(), 3, 3, 0));
		TApplication.FINSHED = true;
		TApplication.SHEETID = id;
	}

	/** The home page's job tab. */
	private static JobActivity jobTab() {
		// The cast holds only while the home page opens on the job tab; any other current tab
		// would throw ClassCastException.
		HomePageActivity home = Ui.start(HomePageActivity.class);
		return (JobActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/** The match page once it shows the user's current position, or its placeholder when there is none. */
	private PeoplePostMatchActivity matchPage(JobActivity jobs) throws Exception {
		jobs.findViewById(R.id.ll_p).performClick();
		PeoplePostMatchActivity match = Ui.next(jobs, PeoplePostMatchActivity.class);
		// Which view to wait for depends on whether user has a current entry at the time of the
		// call, so a test that sets one afterwards must open the page again.
		Ui.waitFor(() -> shown(match, user.get("current") == null ? R.id.rl_nohave : R.id.rl_now_job));
		return match;
	}

	/** From the match page's add button through the job kinds to the current position screen. */
	private static CurrentPositionActivity addCurrent(PeoplePostMatchActivity match, String kind, String title) throws Exception {
		// Follows add, then the job type screen, the kind list and the title list; the title pick
		// is expected to start CurrentPositionActivity.
		match.findViewById(R.id.ll_top_add).performClick();
		NowJobTypeActivity type = Ui.next(match, NowJobTypeActivity.class);
		type.findViewById(R.id.rl_selectjob).performClick();
		GetJobListAActivity kinds = Ui.next(type, GetJobListAActivity.class);
		Ui.pick((ListView) kinds.findViewById(R.id.listView2), kind);
		GetJobListBCActivity titles = Ui.next(kinds, GetJobListBCActivity.class);
		Ui.pick((ListView) titles.findViewById(R.id.listView2), title);
		return Ui.next(titles, CurrentPositionActivity.class);
	}

	private static boolean shown(Activity a, int id) {
		// INVISIBLE and GONE both count as not shown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Opens a picker from a row and picks the names; a picker of several is saved, and the job kinds pick the kind first. */
	private static void fill(Activity from, int row, Class<? extends Activity> cls, String... names) throws Exception {
		from.findViewById(row).performClick();
		Activity picker = Ui.next(from, cls);
		// For the job kinds the first name is the kind, so fill(..., GetMaxJobAActivity.class, 技术,
		// Java, Python) picks 技术, moves to the titles screen and picks Java and Python there.
		if (cls == GetMaxJobAActivity.class) {
			Ui.pick((ListView) picker.findViewById(R.id.listView2), names[0]);
			picker = Ui.next(picker, GetMaxJobBActivity.class);
			names = Arrays.copyOfRange(names, 1, names.length);
		}
		// The list id is chosen from cls, which stays GetMaxJobAActivity after the switch above,
		// so the titles screen is read from listView2; city pickers use lv_city and the rest
		// listView1.
		int list = cls == SelectCityMaxThreeActivity.class || cls == SelectCityActivity.class ? R.id.lv_city
				: cls == SelectIndustryMaxThreeActivity.class || cls == SelectIndustryActivity.class || cls == GetMaxJobAActivity.class
						? R.id.listView2 : R.id.listView1;
		for (String name : names)
			Ui.pick((ListView) picker.findViewById(list), name);
		// Only pickers whose class name contains Max get a tv_save click, which for job kinds
		// lands on the titles screen now held in picker.
		if (cls.getSimpleName().contains("Max"))
			picker.findViewById(R.id.tv_save).performClick();
	}

	/** Turns the year wheel that the row opens to the year and sets it. */
	private static void year(Activity a, int row, int year) {
		a.findViewById(row).performClick();
		// Wheel item 0 is taken as 1950, so 2015 turns to item 65 and 2012 to item 62.
		View popup = Ui.popup().getContentView();
		((WheelView) popup.findViewById(R.id.year)).setCurrentItem(year - 1950);
		popup.findViewById(R.id.set).performClick();
	}

	/**
	 * String.valueOf turns numeric ids into text, so callers compare against lists of Strings;
	 * anything but a list of maps throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private static List<String> ids(Object list, String key) {
		List<String> out = new ArrayList<>();
		for (Map<String, Object> m : (List<Map<String, Object>>) list)
			out.add(String.valueOf(m.get(key)));
		return out;
	}

	/**
	 * Returns the id value as stored, without converting it, so it may be a String or a number
	 * depending on what the screen saved.
	 */
	@SuppressWarnings("unchecked")
	private static Object id(Object map) {
		return ((Map<String, Object>) map).get("id");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void setsTheJobIntentionFromTheResume() throws Exception {
		user = Ui.signIn("13800000901");
		// The new resume's id goes to EditResumeActivity as a String extra, hence the string
		// concatenation.
		Map<String, Object> resume = ResumeHandlers.newResume(user, "我的简历");
		JobActivity jobs = jobTab();
		// With no expectation stored the home tab shows iv_question2; it must hide once the
		// intention is saved below.
		Ui.waitFor(() -> shown(jobs, R.id.iv_question2));
		assertTrue(shown(jobs, R.id.iv_question2));
		EditResumeActivity edit = Ui.start(EditResumeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditResumeActivity.class).putExtra("id", resume.get("id") + ""));
		edit.findViewById(R.id.rl_objectivejob).performClick();
		ObjectiveJobActivity intention = Ui.next(edit, ObjectiveJobActivity.class);

		// each empty field stops the save, in this order, until it is picked
		Object[][] steps = { { "当前状态不能为空", R.id.rl_state, SelectWorkStateActivity.class, "离职，正在找工作" },
				{ "职位性质不能为空", R.id.rl_job_nature, SelectWorkTypeActivity.class, "全职" },
				{ "地址不能为空", R.id.rl_select_city, SelectCityMaxThreeActivity.class, "北京", "上海" },
				{ "期望行业不能为空", R.id.rl_wantintustry, SelectIndustryMaxThreeActivity.class, "计算机软件" },
				{ "期望职位不能为空", R.id.RelativeLayout07, GetMaxJobAActivity.class, "技术", "Java", "Python" },
				{ "期望薪资不能为空", R.id.rl_wantmoney, WantHowMuchMoneyActivity.class, "20-30万" },
				{ "匹配度不能为空", R.id.RelativeLayout09, SelectMatchAboveActivity.class, "80%以上" },
				{ "发布时间不能为空", R.id.RelativeLayout10, SelectSendTimeActivity.class, "一周内" },
				{ "企业性质不能为空", R.id.rl_company_type, SelectCompanyTypeActivity.class, "民营企业" },
				{ "企业规模不能为空", R.id.rl_company_size, SelectCompanySizeActivity.class, "100-499人" } };
		// Reordering the table's rows breaks the test, since each pass expects exactly its own
		// error. copyOfRange with String[].class turns the trailing names into a String array; a
		// non-String entry would throw ArrayStoreException.
		for (Object[] step : steps) {
			assertEquals(step[0], Ui.toastOf(intention.findViewById(R.id.tv_save)));
			String[] names = Arrays.copyOfRange(step, 3, step.length, String[].class);
			fill(intention, (Integer) step[1], (Class<? extends Activity>) step[2], names);
		}
		// Only after all ten fields are filled does the save succeed; the chosen positions and
		// industry are listed on the screen itself, and each address is followed by a space.
		assertEquals(List.of("Java", "Python"), Ui.rows((ListView) intention.findViewById(R.id.lv_job)));
		assertEquals(List.of("计算机软件"), Ui.rows((ListView) intention.findViewById(R.id.lv_industry)));
		assertEquals("北京 上海 ", Ui.text(intention, R.id.TextView11));

		assertEquals("修改成功", Ui.toastOf(intention.findViewById(R.id.tv_save)));
		assertTrue(intention.isFinishing());
		Map<String, Object> e = expectation();
		// Stored ids for the picks: Java 1101, Python 1102, 计算机软件 102, 北京 110100, 上海 310100; then
		// 全职 1, 20-30万 4, 80%以上 80, 一周内 7, 民营企业 4, 100-499人 3, while the work state 离职，正在找工作 is
		// kept outside expect as 3.
		assertEquals(List.of("1101", "1102"), ids(e.get("position"), "id"));
		assertEquals(List.of("102"), ids(e.get("industry"), "id"));
		assertEquals(List.of("110100", "310100"), ids(e.get("address"), "id"));
		assertEquals(List.of("1", "4", "80", "7", "4", "3"), List.of(id(e.get("worktype")), id(e.get("salary")), id(e.get("matchdegree")),
				id(e.get("publishtime")), id(e.get("companytype")), id(e.get("companysize"))));
		assertEquals("3", id(user.get("workstate")));
		// the home tab's marker and the resume screen follow
		Ui.waitFor(() -> !shown(jobs, R.id.iv_question2) && Ui.text(edit, R.id.tv_wantposition).length() > 0);
		assertEquals(View.GONE, jobs.findViewById(R.id.iv_question2).getVisibility());
		// The resume screen joins positions and addresses with a trailing slash, where the
		// intention screen uses spaces.
		assertEquals(List.of("离职，正在找工作", "Java/Python/", "北京/上海/", "20-30万", "全职"), List.of(Ui.text(edit, R.id.tv_wantstate),
				Ui.text(edit, R.id.tv_wantposition), Ui.text(edit, R.id.tv_wantaddress), Ui.text(edit, R.id.tv_wantmoney), Ui.text(edit, R.id.tv_wanttype)));

		// from the home tab it shows what is stored, which saves again as it is
		Ui.forgetPicks();
		// Opened from the home tab this time; the wait on two position rows is the sign that the
		// stored expectation has loaded.
		jobs.findViewById(R.id.ll_wantjob).performClick();
		ObjectiveJobActivity again = Ui.next(jobs, ObjectiveJobActivity.class);
		Ui.waitFor(() -> Ui.adapter((ListView) again.findViewById(R.id.lv_job)).getCount() == 2);
		assertEquals(List.of("离职，正在找工作", "全职", "20-30万", "北京 上海 ", "80%以上", "一周内", "民营企业", "100-499人"),
				List.of(Ui.text(again, R.id.tv_state), Ui.text(again, R.id.tv_job_nature), Ui.text(again, R.id.tv_wantmoney), Ui.text(again, R.id.TextView11),
						Ui.text(again, R.id.TextView19), Ui.text(again, R.id.TextView21), Ui.text(again, R.id.TextView24), Ui.text(again, R.id.TextView26)));
		// Saving the loaded values unchanged must still pass every empty-field check.
		assertEquals("修改成功", Ui.toastOf(again.findViewById(R.id.tv_save)));
		assertTrue(again.isFinishing());
	}

	/**
	 * Read fresh on each call, so it sees a value put under expect later, and it is null while
	 * nothing has been saved.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> expectation() {
		return (Map<String, Object>) user.get("expect");
	}

	@Test
	public void ranksTheMatchingFactors() throws Exception {
		user = Ui.signIn("13800000902");
		ObjectiveJobActivity intention = Ui.start(ObjectiveJobActivity.class);
		intention.findViewById(R.id.rl_job_wight).performClick();
		JobMatchingWeightActivity weights = Ui.next(intention, JobMatchingWeightActivity.class);
		ListView list = (ListView) weights.findViewById(R.id.other_drag_list);
		// Waits for five child views rather than the adapter count, because the drag and the
		// checkbox clicks use the laid-out rows.
		Ui.waitFor(() -> list.getChildCount() == 5);
		assertEquals(List.of("职位类别", "工作地点", "行业", "薪资", "工作性质"), Ui.rows(list));

		// the first factor dragged down to the third place, salary unticked
		View first = list.getChildAt(0), third = list.getChildAt(2);
		// x stays at the centre of the first row's handle while y moves from the first row's
		// centre to the third row's; idling the main looper then runs the posted work before the
		// order is read.
		View handle = first.findViewById(R.id.drag_list_item_image);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		Touch.drag(list, x, first.getTop() + first.getHeight() / 2f, x, third.getTop() + third.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("工作地点", "行业", "职位类别", "薪资", "工作性质"), Ui.rows(list));
		// After the drag child 3 is 薪资, and its box unticks it. With default ids 职位类别 1, 工作地点 2,
		// 行业 3, 薪资 4, 工作性质 5, the save stores 2, 3, 1, 5, 4: the unticked 薪资 moves after 工作性质 and
		// gets isset 0.
		list.getChildAt(3).findViewById(R.id.check_del).performClick();
		assertEquals("保存成功", Ui.toastOf(weights.findViewById(R.id.tv_save)));
		assertTrue(weights.isFinishing());
		assertEquals(List.of("2", "3", "1", "5", "4"), ids(user.get("weights"), "id"));
		assertEquals(List.of("1", "1", "1", "1", "0"), ids(user.get("weights"), "isset"));

		// read back next time; the default button restores the default order
		intention.findViewById(R.id.rl_job_wight).performClick();
		JobMatchingWeightActivity again = Ui.next(intention, JobMatchingWeightActivity.class);
		ListView list2 = (ListView) again.findViewById(R.id.other_drag_list);
		Ui.waitFor(() -> list2.getChildCount() == 5);
		// Reloaded in the saved order, with 薪资 last and unticked.
		assertEquals(List.of("工作地点", "行业", "职位类别", "工作性质", "薪资"), Ui.rows(list2));
		assertEquals(false, ((CheckBox) list2.getChildAt(4).findViewById(R.id.check_del)).isChecked());
		again.findViewById(R.id.btn_default).performClick();
		Ui.waitFor(() -> "职位类别".equals(Ui.rows(list2).get(0)));
		assertEquals(List.of("职位类别", "工作地点", "行业", "薪资", "工作性质"), Ui.rows(list2));
		// Lets queued main-thread work run before the five children are clicked; one click on each
		// must leave none ticked, so the save is refused and the stored first id stays 2.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 5; i++)
			list2.getChildAt(i).findViewById(R.id.check_del).performClick();
		assertEquals("至少选一项", Ui.toastOf(again.findViewById(R.id.tv_save)));
		assertEquals("2", id(((List<?>) user.get("weights")).get(0)));
	}

	/**
	 * Reads each box in the order given, so the result lines up with the asserted list.
	 */
	private static List<Boolean> checked(Activity a, int... ids) {
		List<Boolean> out = new ArrayList<>();
		for (int id : ids)
			out.add(((CheckBox) a.findViewById(id)).isChecked());
		return out;
	}

	@Test
	public void choosesTheContactWays() throws Exception {
		user = Ui.signIn("13800000903");
		ObjectiveJobActivity intention = Ui.start(ObjectiveJobActivity.class);
		intention.findViewById(R.id.rl_contact).performClick();
		ContactActivity contact = Ui.next(intention, ContactActivity.class);
		Ui.waitFor(() -> checked(contact, R.id.cb_mobile).get(0));
		// Defaults are phone and email on and message off; clicking mobile and message flips both,
		// stored as 0 or 1 under phone, mail and message.
		assertEquals(List.of(true, true, false), checked(contact, R.id.cb_mobile, R.id.cb_email, R.id.cb_message));
		contact.findViewById(R.id.cb_mobile).performClick();
		contact.findViewById(R.id.cb_message).performClick();
		assertEquals("保存成功", Ui.toastOf(contact.findViewById(R.id.tv_sava)));
		assertTrue(contact.isFinishing());
		assertEquals(Map.of("phone", 0, "mail", 1, "message", 1), user.get("contact"));

		intention.findViewById(R.id.rl_contact).performClick();
		ContactActivity again = Ui.next(intention, ContactActivity.class);
		// Waits for cb_message to be ticked, the sign that the stored choice has replaced the
		// defaults.
		Ui.waitFor(() -> checked(again, R.id.cb_message).get(0));
		assertEquals(List.of(false, true, true), checked(again, R.id.cb_mobile, R.id.cb_email, R.id.cb_message));
	}

	@Test
	public void setsResumeVisibilityAndPrivacy() throws Exception {
		user = Ui.signIn("13800000904");
		ObjectiveJobActivity intention = Ui.start(ObjectiveJobActivity.class);
		intention.findViewById(R.id.rl_resume_open_set).performClick();
		ResumeOpenSettingActivity privacy = Ui.next(intention, ResumeOpenSettingActivity.class);
		Ui.waitFor(() -> Ui.text(privacy, R.id.TextView07).length() > 0);
		// Defaults: the resume open to companies, the salary visible only to the user, and only
		// cb_1 ticked.
		assertEquals(List.of("向企业开放", "仅自己可见"), List.of(Ui.text(privacy, R.id.TextView07), Ui.text(privacy, R.id.TextView11)));
		assertEquals(List.of(true, false, false), checked(privacy, R.id.cb_1, R.id.cb_2, R.id.cb_3));

		privacy.findViewById(R.id.rl_open_resume).performClick();
		// Each row opens a popup; rl_my makes the resume private and rl_all opens the salary,
		// which the stored resume 0 and salary 1 reflect.
		Ui.popup().getContentView().findViewById(R.id.rl_my).performClick();
		privacy.findViewById(R.id.rl_open_money).performClick();
		Ui.popup().getContentView().findViewById(R.id.rl_all).performClick();
		privacy.findViewById(R.id.cb_2).performClick();
		privacy.findViewById(R.id.cb_3).performClick();
		assertEquals(List.of("仅自己可见", "向企业开放"), List.of(Ui.text(privacy, R.id.TextView07), Ui.text(privacy, R.id.TextView11)));
		assertEquals("保存成功", Ui.toastOf(privacy.findViewById(R.id.tv_save)));
		assertTrue(privacy.isFinishing());
		// Ticking cb_2 and cb_3 joins the already ticked cb_1; the stored map must hold exactly
		// these five keys.
		assertEquals(Map.of("resume", 0, "salary", 1, "blockpastemployer", 1, "bestreport", List.of(0, 1), "blockcompany", ""), user.get("access"));

		intention.findViewById(R.id.rl_resume_open_set).performClick();
		ResumeOpenSettingActivity again = Ui.next(intention, ResumeOpenSettingActivity.class);
		Ui.waitFor(() -> Ui.text(again, R.id.TextView07).length() > 0);
		assertEquals(List.of("仅自己可见", "向企业开放"), List.of(Ui.text(again, R.id.TextView07), Ui.text(again, R.id.TextView11)));
		assertEquals(List.of(true, true, true), checked(again, R.id.cb_1, R.id.cb_2, R.id.cb_3));

		// settings that did not load are not sent
		List<String> sent = new ArrayList<>();
		// Both AutoCloseables close at the end of the try, in reverse order. The load answer
		// returns null and the save answer only records the form's resume value, so sent stays
		// empty unless a save request is made.
		try (AutoCloseable load = Ui.answer("/settingHandler/getResumeAccess/", (form, s) -> null);
				AutoCloseable save = Ui.answer("/settingHandler/setResumeAccess/", (form, s) -> {
					sent.add(form.get("resume"));
					return null;
				})) {
			intention.findViewById(R.id.rl_resume_open_set).performClick();
			ResumeOpenSettingActivity failed = Ui.next(intention, ResumeOpenSettingActivity.class);
			Ui.waitFor(() -> true);
			// With nothing loaded, save shows the choose-first toast instead of sending.
			assertEquals("请选择简历和薪资的公开方式", Ui.toastOf(failed.findViewById(R.id.tv_save)));
			assertEquals(List.of(), sent);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void recordsTheCurrentPositionOnceAMonth() throws Exception {
		user = Ui.signIn("13800000905");
		// A finished BEST sheet is needed before the add button leads to the position screens;
		// without it a dialog opens instead, as the last test shows.
		finishBest();
		JobActivity jobs = jobTab();
		PeoplePostMatchActivity match = matchPage(jobs);
		assertTrue(shown(match, R.id.rl_nohave));
		CurrentPositionActivity current = addCurrent(match, "技术", "Java");
		assertEquals("Java", Ui.text(current, R.id.TextView13));
		// A 技术 title shows the ll_work section; a 学生 title shows ll_student instead.
		assertTrue(shown(current, R.id.ll_work));

		fill(current, R.id.rl_select_industry, SelectIndustryActivity.class, "计算机软件");
		fill(current, R.id.rl_select_work_city, SelectCityActivity.class, "北京");
		// The year shows on screen as 2015年 and is stored as the number 2015, unlike the ids,
		// which are Strings.
		year(current, R.id.rl_work_year, 2015);
		fill(current, R.id.RelativeLayout07, FristRecordActivity.class, "本科");
		assertEquals(List.of("计算机软件", "北京", "2015年", "本科"), List.of(Ui.text(current, R.id.TextView20), Ui.text(current, R.id.TextView17),
				Ui.text(current, R.id.TextView19), Ui.text(current, R.id.TextView26)));
		assertEquals("保存成功", Ui.toastOf(current.findViewById(R.id.tv_save)));
		assertTrue(current.isFinishing());
		Ui.waitFor(() -> shown(match, R.id.rl_now_job));
		assertEquals(List.of("Java", LocalDate.now().toString()), List.of(Ui.text(match, R.id.tv_name), Ui.text(match, R.id.textView6)));
		// tv_update_tag marks a position changed within the last month; both it and the refusal
		// below go away once current_updatetime is a month old.
		assertTrue(shown(match, R.id.tv_update_tag));
		Map<?, ?> c = (Map<?, ?>) user.get("current");
		// Stored ids: Java 1101, 计算机软件 102, 北京 110100, 本科 3.
		assertEquals(List.of("1101", "102", "110100", 2015, "3"), List.of(id(c.get("position")), id(c.get("industry")), id(c.get("address")),
				c.get("firstjobtime"), id(c.get("edu"))));

		// a second change within a month
		assertEquals("一个月只能修改一次", Ui.toastOf(match.findViewById(R.id.ll_top_update)));
		// A refused update starts nothing, so there is no started intent to return.
		assertNull(shadowOf(match).getNextStartedActivity());

		// a month later
		((Map<String, Object>) user.get("current")).put("current_updatetime", LocalDate.now().minusMonths(1).toString());
		PeoplePostMatchActivity later = matchPage(jobs);
		assertEquals(View.GONE, later.findViewById(R.id.tv_update_tag).getVisibility());
		later.findViewById(R.id.ll_top_update).performClick();
		Ui.next(later, NowJobTypeActivity.class);
	}

	@Test
	public void recordsAStudentsPosition() throws Exception {
		user = Ui.signIn("13800000906");
		finishBest();
		PeoplePostMatchActivity match = matchPage(jobTab());
		CurrentPositionActivity current = addCurrent(match, "学生", "在校生");
		assertTrue(shown(current, R.id.ll_student));

		// The student section takes a start and a graduation year, education, a major and a city
		// instead of work details; the major is typed with a trailing space and stored without it.
		year(current, R.id.rl_stady_year, 2012);
		year(current, R.id.rl_out_year, 2016);
		fill(current, R.id.rl_record, FristRecordActivity.class, "本科");
		((EditText) current.findViewById(R.id.editText1)).setText("计算机科学 ");
		fill(current, R.id.rl_city, SelectCityActivity.class, "杭州");
		// the position picked again on this screen
		current.findViewById(R.id.rl_selectjob).performClick();
		GetJobListAActivity again = Ui.next(current, GetJobListAActivity.class);
		Ui.pick((ListView) again.findViewById(R.id.listView2), "学生");
		// The second pick replaces 在校生 with 应届毕业生, and this later title is the one saved.
		Ui.pick((ListView) Ui.next(again, GetJobListBCActivity.class).findViewById(R.id.listView2), "应届毕业生");
		assertEquals(List.of("应届毕业生", "2012年", "2016年", "本科", "杭州"), List.of(Ui.text(current, R.id.TextView13), Ui.text(current, R.id.TextView11),
				Ui.text(current, R.id.TextView09), Ui.text(current, R.id.TextView07), Ui.text(current, R.id.TextView02)));
		assertEquals("保存成功", Ui.toastOf(current.findViewById(R.id.tv_save)));
		Ui.waitFor(() -> shown(match, R.id.rl_now_job));
		assertEquals("应届毕业生", Ui.text(match, R.id.tv_name));
		Map<?, ?> c = (Map<?, ?>) user.get("current");
		// Stored: title 应届毕业生, 杭州 as 330100, 本科 as 3; the years go under student as the Strings
		// 2012 and 2016.
		assertEquals(List.of("应届毕业生", "330100", "3"), List.of(((Map<?, ?>) c.get("position")).get("title"), id(c.get("address")), id(c.get("edu"))));
		assertEquals(Map.of("startYear", "2012", "graduationYear", "2016", "major", "计算机科学"), user.get("student"));
	}

	@Test
	public void setsTheExpectedPositions() throws Exception {
		user = Ui.signIn("13800000907");
		finishBest();
		// currentJava gives the user a current position, which adding an expected position
		// requires.
		Ui.currentJava(user);
		JobActivity jobs = jobTab();
		// the intention screen, seen earlier in the session, edits the same expectation
		jobs.findViewById(R.id.ll_wantjob).performClick();
		Ui.next(jobs, ObjectiveJobActivity.class).findViewById(R.id.rl_back).performClick();

		PeoplePostMatchActivity match = matchPage(jobs);
		// rl_nohave1 is the placeholder for no expected positions while a current one exists.
		assertTrue(shown(match, R.id.rl_nohave1));
		match.findViewById(R.id.ll_top_add1).performClick();
		ExpectPositionActivity expect = Ui.next(match, ExpectPositionActivity.class);
		fill(expect, R.id.RelativeLayout07, GetMaxJobAActivity.class, "技术", "Java", "Go");
		fill(expect, R.id.rl_wantintustry, SelectIndustryMaxThreeActivity.class, "互联网", "计算机软件");
		fill(expect, R.id.rl_select_city, SelectCityMaxThreeActivity.class, "上海");
		fill(expect, R.id.rl_wantmoney, WantHowMuchMoneyActivity.class, "20-30万");
		fill(expect, R.id.rl_job_nature, SelectWorkTypeActivity.class, "全职");
		assertEquals(List.of("Java", "Go"), Ui.rows((ListView) expect.findViewById(R.id.lv_job)));
		assertEquals("保存成功", Ui.toastOf(expect.findViewById(R.id.tv_save)));
		assertTrue(expect.isFinishing());

		// rl_cur_job appears once an expectation exists; the city text keeps a trailing space.
		Ui.waitFor(() -> shown(match, R.id.rl_cur_job));
		assertEquals(List.of("Java", "Go"), Ui.rows((ListView) match.findViewById(R.id.listViewForScrollView2)));
		assertEquals(List.of("互联网", "计算机软件"), Ui.rows((ListView) match.findViewById(R.id.listViewForScrollView1)));
		assertEquals(List.of("20-30万", "上海 "), List.of(Ui.text(match, R.id.TextView10), Ui.text(match, R.id.TextView06)));
		// Stored: Java and Go as 1101 and 1103, 互联网 and 计算机软件 as 101 and 102, 上海 as 310100, 20-30万
		// as 4 and 全职 as 1.
		Map<String, Object> e = expectation();
		assertEquals(List.of("1101", "1103"), ids(e.get("position"), "id"));
		assertEquals(List.of("101", "102"), ids(e.get("industry"), "id"));
		assertEquals(List.of("310100"), ids(e.get("address"), "id"));
		assertEquals(List.of("4", "1"), List.of(id(e.get("salary")), id(e.get("worktype"))));

		// changed again from the filled form, after one position was saved elsewhere: the form lists what it loads;
		// the positions saved on the kinds screen after going back to it
		expectation().put("position", List.of(((List<?>) expectation().get("position")).get(0)));
		match.findViewById(R.id.ll_top_update1).performClick();
		ExpectPositionActivity update = Ui.next(match, ExpectPositionActivity.class);
		Ui.waitFor(() -> Ui.text(update, R.id.TextView11).length() > 0);
		ListView loaded = (ListView) update.findViewById(R.id.lv_job);
		assertEquals(List.of(1, 1), List.of(Ui.adapter(loaded).getCount(), Ui.shown(loaded)));
		update.findViewById(R.id.RelativeLayout07).performClick();
		GetMaxJobAActivity kinds = Ui.next(update, GetMaxJobAActivity.class);
		Ui.pick((ListView) kinds.findViewById(R.id.listView2), "技术");
		GetMaxJobBActivity titles = Ui.next(kinds, GetMaxJobBActivity.class);
		Ui.pick((ListView) titles.findViewById(R.id.listView2), "Python");
		// Backing out of the titles screen keeps the Python pick and saving on the kinds screen
		// stores it; the result holds only 1102, so the loaded Java row is not kept, while the
		// industries stay 101 and 102 and 30万以上 is stored as 5.
		titles.findViewById(R.id.rl_back).performClick();
		kinds.findViewById(R.id.tv_save).performClick();
		fill(update, R.id.rl_wantmoney, WantHowMuchMoneyActivity.class, "30万以上");
		assertEquals("保存成功", Ui.toastOf(update.findViewById(R.id.tv_save)));
		Ui.waitFor(() -> "30万以上".equals(Ui.text(match, R.id.TextView10)));
		assertEquals(List.of("Python"), Ui.rows((ListView) match.findViewById(R.id.listViewForScrollView2)));
		assertEquals(List.of("1102"), ids(expectation().get("position"), "id"));
		assertEquals(List.of("101", "102"), ids(expectation().get("industry"), "id"));
		assertEquals("5", id(expectation().get("salary")));
	}

	@Test
	public void opensTheFitReportAndTheJobsThatFit() throws Exception {
		user = Ui.signIn("13800000908");
		finishBest();
		Ui.currentJava(user);
		// Map.of gives a fixed expectation with one position, Python 1102, and empty industry and
		// address lists.
		user.put("expect", Map.of("position", List.of(Map.of("id", "1102", "title", "Python")), "industry", List.of(), "address", List.of(),
				"salary", Map.of("id", "3", "name", "15-20万"), "worktype", Map.of("id", "1", "name", "全职"), "updatetime", LocalDate.now().toString()));
		PeoplePostMatchActivity match = matchPage(jobTab());

		match.findViewById(R.id.rl_ppnote).performClick();
		PepleMatchResportActivity report = Ui.next(match, PepleMatchResportActivity.class);
		String url = shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl();
		// The report URL carries the sheet id from finishBest and position_code 1101, the current
		// Java position, not the expected one.
		assertEquals(Constants.BEST_URL + "/report/viewJobfitResult?sheet_id=sheet13800000908&position_code=1101", url);
		String page = Ui.page((WebView) report.findViewById(R.id.webview));
		// The page text is passed as the assert message so a failure shows what loaded.
		assertTrue(page, page.contains("职位：Java") && page.contains("匹配度 100%"));

		match.findViewById(R.id.rl_tj).performClick();
		SearchResultActivity fits = Ui.next(match, SearchResultActivity.class);
		// The fits list is opened with state 1 and lists only the Java job.
		assertEquals(1, fits.getIntent().getIntExtra("state", 0));
		ListView list = ((PullToRefreshListView) fits.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> Ui.adapter(list).getCount() > 0);
		assertEquals(List.of("Java开发工程师"), Ui.rows(list));

		// an expected position's row
		ListView positions = (ListView) match.findViewById(R.id.listViewForScrollView2);
		// getView with a null convertView builds a fresh row whose buttons are clicked outside any
		// list layout; rl_pp_report passes the row's jobcode 1102 and rl_tj lists the Python job.
		View row = Ui.adapter(positions).getView(0, null, positions);
		row.findViewById(R.id.rl_pp_report).performClick();
		assertEquals("1102", shadowOf(match).getNextStartedActivity().getStringExtra("jobcode"));
		row.findViewById(R.id.rl_tj).performClick();
		SearchResultActivity pythonJobs = Ui.next(match, SearchResultActivity.class);
		ListView list2 = ((PullToRefreshListView) pythonJobs.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> Ui.adapter(list2).getCount() > 0);
		assertEquals(List.of("Python开发工程师"), Ui.rows(list2));
	}

	@Test
	public void refusesWhatTheMatchPageDoesNotAllow() throws Exception {
		user = Ui.signIn("13800000909");
		HomePageActivity home = Ui.start(HomePageActivity.class);
		JobActivity jobs = (JobActivity) home.getLocalActivityManager().getCurrentActivity();
		// without a finished BEST test: the go-to-BEST dialog, whose OK opens the HR tab
		PeoplePostMatchActivity match = matchPage(jobs);
		match.findViewById(R.id.ll_top_add).performClick();
		Dialog tag = ShadowDialog.getLatestDialog();
		assertTrue(tag.isShowing());
		// Button01 closes the match page and switches the home page's current tab to
		// HrForceActivity; setUp has cleared the BEST flags, which is why this dialog shows.
		tag.findViewById(R.id.Button01).performClick();
		assertTrue(match.isFinishing());
		assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof HrForceActivity);

		// expected positions need a current one first
		finishBest();
		PeoplePostMatchActivity again = matchPage(jobs);
		// With BEST done but no current position, adding an expectation only shows a toast and
		// starts nothing.
		assertEquals("请先添加当前职位", Ui.toastOf(again.findViewById(R.id.ll_top_add1)));
		assertNull(shadowOf(again).getNextStartedActivity());

		// an incomplete expectation is refused
		Ui.currentJava(user);
		PeoplePostMatchActivity withCurrent = matchPage(jobs);
		withCurrent.findViewById(R.id.ll_top_add1).performClick();
		ExpectPositionActivity expect = Ui.next(withCurrent, ExpectPositionActivity.class);
		fill(expect, R.id.rl_wantmoney, WantHowMuchMoneyActivity.class, "20-30万");
		// Only salary is filled, so the save is refused and no expect key is written at all.
		assertEquals("需要填写完整信息", Ui.toastOf(expect.findViewById(R.id.tv_save)));
		assertNull(user.get("expect"));
	}
}
