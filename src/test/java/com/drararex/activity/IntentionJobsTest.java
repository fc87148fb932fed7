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
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drararex.server.JobServer;
import com.drararex.server.ResumeHandlers;
import com.drararex.service.TApplication;
import com.drararex.utils.Constants;
import com.drararex.utils.HelpUtils;
import com.drararex.wheel.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntentionJobsTest {
	private JobServer server;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		server = JobServer.get();
		Ui.allowActivityGroups();
		forgetPicks();
		TApplication.FINSHED = false;
		TApplication.SHEETID = "";
	}

	/** The pickers hand their choices back through TApplication's static fields. */
	private static void forgetPicks() throws Exception {
		for (Field f : TApplication.class.getFields())
			if (f.getName().matches("(OJA|EXPECT|STUDENT|WORK|JOB_SEARCH)_.*"))
				f.set(null, f.getType() == String.class ? "" : 0);
		TApplication.selectJob.clear();
	}

	private void signIn(String phone) {
		TApplication.token = server.signIn(phone);
		user = server.userByPhone(phone);
		HelpUtils.setStringValue("userInfo", "token", TApplication.token, RuntimeEnvironment.getApplication());
		HelpUtils.setStringValue("userInfo", "username", phone, RuntimeEnvironment.getApplication());
	}

	/** A BEST sheet finished with "T" as the most and "B" as the least like the user, as the test screen leaves it. */
	private void finishBest() {
		List<Map<String, Object>> answers = new ArrayList<>();
		for (int t = 1; t <= server.<List<?>>data("bestQuestions").size(); t++)
			answers.add(Map.of("topicid", t, "most", t * 10 + 4, "least", t * 10 + 1, "timespent", 5));
		String id = "sheet" + user.get("phone");
		Map<String, Object> sheet = new LinkedHashMap<>(Map.of("sheetid", id, "status", 2, "time", LocalDate.now().toString(), "name", "张三", "sex", 0));
		sheet.put("answers", answers);
		JobServer.list(user, "sheets").add(sheet);
		TApplication.FINSHED = true;
		TApplication.SHEETID = id;
	}

	/** A current position recorded today, as setCurrentJob keeps it. */
	private Map<String, Object> currentJava() {
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("position", Map.of("id", "1101", "title", "Java"));
		c.put("address", Map.of("id", "110100", "name", "北京"));
		c.put("industry", Map.of("id", "102", "name", "计算机软件"));
		c.put("edu", Map.of("id", "3", "name", "本科"));
		c.put("firstjobtime", 2015);
		c.put("current_updatetime", LocalDate.now().toString());
		user.put("current", c);
		return c;
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The activity the screen started next, opened as the app would. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** The home page's job tab. */
	private static JobActivity jobTab() {
		HomePageActivity home = start(HomePageActivity.class);
		return (JobActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	private static PeoplePostMatchActivity matchPage(JobActivity jobs) throws Exception {
		jobs.findViewById(R.id.ll_p).performClick();
		PeoplePostMatchActivity match = next(jobs, PeoplePostMatchActivity.class);
		Ui.waitFor(() -> shown(match, R.id.rl_nohave) || shown(match, R.id.rl_now_job));
		return match;
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The first text of each row of a list. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter(list).getCount(); i++)
			out.add(Ui.texts(adapter(list).getView(i, null, list)).get(0));
		return out;
	}

	private static List<String> rows(Activity a, int id) {
		return rows((ListView) a.findViewById(id));
	}

	/** Taps the row showing the name once the list shows it. */
	private static void pick(Activity a, int id, String name) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		Ui.waitFor(() -> list.getAdapter() != null && rows(list).contains(name));
		int i = rows(list).indexOf(name);
		assertTrue(name, i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Opens a picker from a row and picks the names; a picker of several is saved, and the job kinds pick the kind first. */
	private static void fill(Activity from, int row, Class<? extends Activity> cls, String... names) throws Exception {
		from.findViewById(row).performClick();
		Activity picker = next(from, cls);
		if (cls == GetMaxJobAActivity.class) {
			pick(picker, R.id.listView2, names[0]);
			picker = next(picker, GetMaxJobBActivity.class);
			names = Arrays.copyOfRange(names, 1, names.length);
		}
		int list = cls == SelectCityMaxThreeActivity.class || cls == SelectCityActivity.class ? R.id.lv_city
				: cls == SelectIndustryMaxThreeActivity.class || cls == SelectIndustryActivity.class || cls == GetMaxJobAActivity.class
						? R.id.listView2 : R.id.listView1;
		for (String name : names)
			pick(picker, list, name);
		if (cls.getSimpleName().contains("Max"))
			picker.findViewById(R.id.tv_save).performClick();
	}

	/** Turns the year wheel that the row opens to the year and sets it. */
	private static void year(Activity a, int row, int year) {
		a.findViewById(row).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) popup.findViewById(R.id.year)).setCurrentItem(year - 1950);
		popup.findViewById(R.id.set).performClick();
	}

	/** Clicks and waits for the toast. */
	private static void expectToast(View v, String toast) throws Exception {
		ShadowToast.reset();
		v.performClick();
		Ui.waitFor(() -> toast.equals(Ui.toast()));
		assertEquals(toast, Ui.toast());
	}

	@SuppressWarnings("unchecked")
	private static List<String> ids(Object list, String key) {
		List<String> out = new ArrayList<>();
		for (Map<String, Object> m : (List<Map<String, Object>>) list)
			out.add(String.valueOf(m.get(key)));
		return out;
	}

	@SuppressWarnings("unchecked")
	private static Object id(Object map) {
		return ((Map<String, Object>) map).get("id");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void setsTheJobIntentionFromTheResume() throws Exception {
		signIn("13800000901");
		Map<String, Object> resume = ResumeHandlers.newResume(user, "我的简历");
		JobActivity jobs = jobTab();
		Ui.waitFor(() -> shown(jobs, R.id.iv_question2));
		assertTrue(shown(jobs, R.id.iv_question2));
		EditResumeActivity edit = start(EditResumeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditResumeActivity.class).putExtra("id", resume.get("id") + ""));
		edit.findViewById(R.id.rl_objectivejob).performClick();
		ObjectiveJobActivity intention = next(edit, ObjectiveJobActivity.class);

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
		for (Object[] step : steps) {
			expectToast(intention.findViewById(R.id.tv_save), (String) step[0]);
			String[] names = Arrays.copyOfRange(step, 3, step.length, String[].class);
			fill(intention, (Integer) step[1], (Class<? extends Activity>) step[2], names);
		}
		assertEquals(List.of("Java", "Python"), rows(intention, R.id.lv_job));
		assertEquals(List.of("计算机软件"), rows(intention, R.id.lv_industry));
		assertEquals("北京 上海 ", text(intention, R.id.TextView11));

		expectToast(intention.findViewById(R.id.tv_save), "修改成功");
		assertTrue(intention.isFinishing());
		Map<String, Object> e = expectation();
		assertEquals(List.of("1101", "1102"), ids(e.get("position"), "id"));
		assertEquals(List.of("102"), ids(e.get("industry"), "id"));
		assertEquals(List.of("110100", "310100"), ids(e.get("address"), "id"));
		assertEquals(List.of("1", "4", "80", "7", "4", "3"), List.of(id(e.get("worktype")), id(e.get("salary")), id(e.get("matchdegree")),
				id(e.get("publishtime")), id(e.get("companytype")), id(e.get("companysize"))));
		assertEquals("3", id(user.get("workstate")));
		// the home tab's marker and the resume screen follow
		Ui.waitFor(() -> !shown(jobs, R.id.iv_question2) && text(edit, R.id.tv_wantposition).length() > 0);
		assertEquals(View.GONE, jobs.findViewById(R.id.iv_question2).getVisibility());
		assertEquals(List.of("离职，正在找工作", "Java/Python/", "北京/上海/", "20-30万", "全职"), List.of(text(edit, R.id.tv_wantstate),
				text(edit, R.id.tv_wantposition), text(edit, R.id.tv_wantaddress), text(edit, R.id.tv_wantmoney), text(edit, R.id.tv_wanttype)));

		// from the home tab it shows what is stored, which saves again as it is
		forgetPicks();
		jobs.findViewById(R.id.ll_wantjob).performClick();
		ObjectiveJobActivity again = next(jobs, ObjectiveJobActivity.class);
		Ui.waitFor(() -> adapter((ListView) again.findViewById(R.id.lv_job)).getCount() == 2);
		assertEquals(List.of("离职，正在找工作", "全职", "20-30万", "北京 上海 ", "80%以上", "一周内", "民营企业", "100-499人"),
				List.of(text(again, R.id.tv_state), text(again, R.id.tv_job_nature), text(again, R.id.tv_wantmoney), text(again, R.id.TextView11),
						text(again, R.id.TextView19), text(again, R.id.TextView21), text(again, R.id.TextView24), text(again, R.id.TextView26)));
		expectToast(again.findViewById(R.id.tv_save), "修改成功");
		assertTrue(again.isFinishing());
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> expectation() {
		return (Map<String, Object>) user.get("expect");
	}

	@Test
	public void ranksTheMatchingFactors() throws Exception {
		signIn("13800000902");
		ObjectiveJobActivity intention = start(ObjectiveJobActivity.class);
		intention.findViewById(R.id.rl_job_wight).performClick();
		JobMatchingWeightActivity weights = next(intention, JobMatchingWeightActivity.class);
		ListView list = (ListView) weights.findViewById(R.id.other_drag_list);
		Ui.waitFor(() -> list.getChildCount() == 5);
		assertEquals(List.of("职位类别", "工作地点", "行业", "薪资", "工作性质"), rows(list));

		// the first factor dragged down to the third place, salary unticked
		View first = list.getChildAt(0), third = list.getChildAt(2);
		View handle = first.findViewById(R.id.drag_list_item_image);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		ReflectionHelpers.callStaticMethod(Class.forName("com.drararex.layout.Touch"), "drag", ClassParameter.from(View.class, list),
				ClassParameter.from(float.class, x), ClassParameter.from(float.class, first.getTop() + first.getHeight() / 2f),
				ClassParameter.from(float.class, x), ClassParameter.from(float.class, third.getTop() + third.getHeight() / 2f));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("工作地点", "行业", "职位类别", "薪资", "工作性质"), rows(list));
		list.getChildAt(3).findViewById(R.id.check_del).performClick();
		expectToast(weights.findViewById(R.id.tv_save), "保存成功");
		assertTrue(weights.isFinishing());
		assertEquals(List.of("2", "3", "1", "5", "4"), ids(user.get("weights"), "id"));
		assertEquals(List.of("1", "1", "1", "1", "0"), ids(user.get("weights"), "isset"));

		// read back next time; the default button restores the default order
		intention.findViewById(R.id.rl_job_wight).performClick();
		JobMatchingWeightActivity again = next(intention, JobMatchingWeightActivity.class);
		ListView list2 = (ListView) again.findViewById(R.id.other_drag_list);
		Ui.waitFor(() -> list2.getChildCount() == 5);
		assertEquals(List.of("工作地点", "行业", "职位类别", "工作性质", "薪资"), rows(list2));
		assertEquals(false, ((CheckBox) list2.getChildAt(4).findViewById(R.id.check_del)).isChecked());
		again.findViewById(R.id.btn_default).performClick();
		Ui.waitFor(() -> "职位类别".equals(rows(list2).get(0)));
		assertEquals(List.of("职位类别", "工作地点", "行业", "薪资", "工作性质"), rows(list2));
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 5; i++)
			list2.getChildAt(i).findViewById(R.id.check_del).performClick();
		expectToast(again.findViewById(R.id.tv_save), "至少选一项");
		assertEquals("2", id(((List<?>) user.get("weights")).get(0)));
	}

	private static List<Boolean> checked(Activity a, int... ids) {
		List<Boolean> out = new ArrayList<>();
		for (int id : ids)
			out.add(((CheckBox) a.findViewById(id)).isChecked());
		return out;
	}

	@Test
	public void choosesTheContactWays() throws Exception {
		signIn("13800000903");
		ObjectiveJobActivity intention = start(ObjectiveJobActivity.class);
		intention.findViewById(R.id.rl_contact).performClick();
		ContactActivity contact = next(intention, ContactActivity.class);
		Ui.waitFor(() -> checked(contact, R.id.cb_mobile).get(0));
		assertEquals(List.of(true, true, false), checked(contact, R.id.cb_mobile, R.id.cb_email, R.id.cb_message));
		contact.findViewById(R.id.cb_mobile).performClick();
		contact.findViewById(R.id.cb_message).performClick();
		expectToast(contact.findViewById(R.id.tv_sava), "保存成功");
		assertTrue(contact.isFinishing());
		assertEquals(Map.of("phone", 0, "mail", 1, "message", 1), user.get("contact"));

		intention.findViewById(R.id.rl_contact).performClick();
		ContactActivity again = next(intention, ContactActivity.class);
		Ui.waitFor(() -> checked(again, R.id.cb_message).get(0));
		assertEquals(List.of(false, true, true), checked(again, R.id.cb_mobile, R.id.cb_email, R.id.cb_message));
	}

	@Test
	public void setsResumeVisibilityAndPrivacy() throws Exception {
		signIn("13800000904");
		ObjectiveJobActivity intention = start(ObjectiveJobActivity.class);
		intention.findViewById(R.id.rl_resume_open_set).performClick();
		ResumeOpenSettingActivity privacy = next(intention, ResumeOpenSettingActivity.class);
		Ui.waitFor(() -> text(privacy, R.id.TextView07).length() > 0);
		assertEquals(List.of("向企业开放", "仅自己可见"), List.of(text(privacy, R.id.TextView07), text(privacy, R.id.TextView11)));
		assertEquals(List.of(true, false, false), checked(privacy, R.id.cb_1, R.id.cb_2, R.id.cb_3));

		privacy.findViewById(R.id.rl_open_resume).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_my).performClick();
		privacy.findViewById(R.id.rl_open_money).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_all).performClick();
		privacy.findViewById(R.id.cb_2).performClick();
		privacy.findViewById(R.id.cb_3).performClick();
		assertEquals(List.of("仅自己可见", "向企业开放"), List.of(text(privacy, R.id.TextView07), text(privacy, R.id.TextView11)));
		expectToast(privacy.findViewById(R.id.tv_save), "保存成功");
		assertTrue(privacy.isFinishing());
		assertEquals(Map.of("resume", 0, "salary", 1, "blockpastemployer", 1, "bestreport", List.of(0, 1), "blockcompany", ""), user.get("access"));

		intention.findViewById(R.id.rl_resume_open_set).performClick();
		ResumeOpenSettingActivity again = next(intention, ResumeOpenSettingActivity.class);
		Ui.waitFor(() -> text(again, R.id.TextView07).length() > 0);
		assertEquals(List.of("仅自己可见", "向企业开放"), List.of(text(again, R.id.TextView07), text(again, R.id.TextView11)));
		assertEquals(List.of(true, true, true), checked(again, R.id.cb_1, R.id.cb_2, R.id.cb_3));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void recordsTheCurrentPositionOnceAMonth() throws Exception {
		signIn("13800000905");
		finishBest();
		JobActivity jobs = jobTab();
		PeoplePostMatchActivity match = matchPage(jobs);
		assertTrue(shown(match, R.id.rl_nohave));
		match.findViewById(R.id.ll_top_add).performClick();
		NowJobTypeActivity type = next(match, NowJobTypeActivity.class);
		type.findViewById(R.id.rl_selectjob).performClick();
		GetJobListAActivity kinds = next(type, GetJobListAActivity.class);
		pick(kinds, R.id.listView2, "技术");
		GetJobListBCActivity titles = next(kinds, GetJobListBCActivity.class);
		pick(titles, R.id.listView2, "Java");
		CurrentPositionActivity current = next(titles, CurrentPositionActivity.class);
		assertEquals("Java", text(current, R.id.TextView13));
		assertTrue(shown(current, R.id.ll_work));

		fill(current, R.id.rl_select_industry, SelectIndustryActivity.class, "计算机软件");
		fill(current, R.id.rl_select_work_city, SelectCityActivity.class, "北京");
		year(current, R.id.rl_work_year, 2015);
		fill(current, R.id.RelativeLayout07, FristRecordActivity.class, "本科");
		assertEquals(List.of("计算机软件", "北京", "2015年", "本科"), List.of(text(current, R.id.TextView20), text(current, R.id.TextView17),
				text(current, R.id.TextView19), text(current, R.id.TextView26)));
		expectToast(current.findViewById(R.id.tv_save), "保存成功");
		assertTrue(current.isFinishing());
		Ui.waitFor(() -> shown(match, R.id.rl_now_job));
		assertEquals(List.of("Java", LocalDate.now().toString()), List.of(text(match, R.id.tv_name), text(match, R.id.textView6)));
		assertTrue(shown(match, R.id.tv_update_tag));
		Map<?, ?> c = (Map<?, ?>) user.get("current");
		assertEquals(List.of("1101", "102", "110100", 2015, "3"), List.of(id(c.get("position")), id(c.get("industry")), id(c.get("address")),
				c.get("firstjobtime"), id(c.get("edu"))));

		// a second change within a month
		expectToast(match.findViewById(R.id.ll_top_update), "一个月只能修改一次");
		assertNull(shadowOf(match).getNextStartedActivity());

		// a month later
		((Map<String, Object>) user.get("current")).put("current_updatetime", LocalDate.now().minusMonths(1).toString());
		PeoplePostMatchActivity later = matchPage(jobs);
		assertEquals(View.GONE, later.findViewById(R.id.tv_update_tag).getVisibility());
		later.findViewById(R.id.ll_top_update).performClick();
		next(later, NowJobTypeActivity.class);
	}

	@Test
	public void recordsAStudentsPosition() throws Exception {
		signIn("13800000906");
		finishBest();
		PeoplePostMatchActivity match = matchPage(jobTab());
		match.findViewById(R.id.ll_top_add).performClick();
		NowJobTypeActivity type = next(match, NowJobTypeActivity.class);
		type.findViewById(R.id.rl_selectjob).performClick();
		GetJobListAActivity kinds = next(type, GetJobListAActivity.class);
		pick(kinds, R.id.listView2, "学生");
		GetJobListBCActivity titles = next(kinds, GetJobListBCActivity.class);
		pick(titles, R.id.listView2, "在校生");
		CurrentPositionActivity current = next(titles, CurrentPositionActivity.class);
		assertTrue(shown(current, R.id.ll_student));

		year(current, R.id.rl_stady_year, 2012);
		year(current, R.id.rl_out_year, 2016);
		fill(current, R.id.rl_record, FristRecordActivity.class, "本科");
		((EditText) current.findViewById(R.id.editText1)).setText("计算机科学 ");
		fill(current, R.id.rl_city, SelectCityActivity.class, "杭州");
		// the position picked again on this screen
		current.findViewById(R.id.rl_selectjob).performClick();
		GetJobListAActivity again = next(current, GetJobListAActivity.class);
		pick(again, R.id.listView2, "学生");
		pick(next(again, GetJobListBCActivity.class), R.id.listView2, "应届毕业生");
		assertEquals(List.of("应届毕业生", "2012年", "2016年", "本科", "杭州"), List.of(text(current, R.id.TextView13), text(current, R.id.TextView11),
				text(current, R.id.TextView09), text(current, R.id.TextView07), text(current, R.id.TextView02)));
		expectToast(current.findViewById(R.id.tv_save), "保存成功");
		Ui.waitFor(() -> shown(match, R.id.rl_now_job));
		assertEquals("应届毕业生", text(match, R.id.tv_name));
		Map<?, ?> c = (Map<?, ?>) user.get("current");
		assertEquals(List.of("应届毕业生", "330100", "3"), List.of(((Map<?, ?>) c.get("position")).get("title"), id(c.get("address")), id(c.get("edu"))));
		assertEquals(Map.of("startYear", "2012", "graduationYear", "2016", "major", "计算机科学"), user.get("student"));
	}

	@Test
	public void setsTheExpectedPositions() throws Exception {
		signIn("13800000907");
		finishBest();
		currentJava();
		JobActivity jobs = jobTab();
		// the intention screen, seen earlier in the session, edits the same expectation
		jobs.findViewById(R.id.ll_wantjob).performClick();
		next(jobs, ObjectiveJobActivity.class).findViewById(R.id.rl_back).performClick();

		PeoplePostMatchActivity match = matchPage(jobs);
		assertTrue(shown(match, R.id.rl_nohave1));
		match.findViewById(R.id.ll_top_add1).performClick();
		ExpectPositionActivity expect = next(match, ExpectPositionActivity.class);
		fill(expect, R.id.RelativeLayout07, GetMaxJobAActivity.class, "技术", "Java", "Go");
		fill(expect, R.id.rl_wantintustry, SelectIndustryMaxThreeActivity.class, "互联网", "计算机软件");
		fill(expect, R.id.rl_select_city, SelectCityMaxThreeActivity.class, "上海");
		fill(expect, R.id.rl_wantmoney, WantHowMuchMoneyActivity.class, "20-30万");
		fill(expect, R.id.rl_job_nature, SelectWorkTypeActivity.class, "全职");
		assertEquals(List.of("Java", "Go"), rows(expect, R.id.lv_job));
		expectToast(expect.findViewById(R.id.tv_save), "保存成功");
		assertTrue(expect.isFinishing());

		Ui.waitFor(() -> shown(match, R.id.rl_cur_job));
		assertEquals(List.of("Java", "Go"), rows(match, R.id.listViewForScrollView2));
		assertEquals(List.of("互联网", "计算机软件"), rows(match, R.id.listViewForScrollView1));
		assertEquals(List.of("20-30万", "上海 "), List.of(text(match, R.id.TextView10), text(match, R.id.TextView06)));
		Map<String, Object> e = expectation();
		assertEquals(List.of("1101", "1103"), ids(e.get("position"), "id"));
		assertEquals(List.of("101", "102"), ids(e.get("industry"), "id"));
		assertEquals(List.of("310100"), ids(e.get("address"), "id"));
		assertEquals(List.of("4", "1"), List.of(id(e.get("salary")), id(e.get("worktype"))));

		// changed again from the filled form: the positions saved on the kinds screen after going back to it
		match.findViewById(R.id.ll_top_update1).performClick();
		ExpectPositionActivity update = next(match, ExpectPositionActivity.class);
		Ui.waitFor(() -> text(update, R.id.TextView11).length() > 0);
		update.findViewById(R.id.RelativeLayout07).performClick();
		GetMaxJobAActivity kinds = next(update, GetMaxJobAActivity.class);
		pick(kinds, R.id.listView2, "技术");
		GetMaxJobBActivity titles = next(kinds, GetMaxJobBActivity.class);
		pick(titles, R.id.listView2, "Python");
		titles.findViewById(R.id.rl_back).performClick();
		kinds.findViewById(R.id.tv_save).performClick();
		fill(update, R.id.rl_wantmoney, WantHowMuchMoneyActivity.class, "30万以上");
		expectToast(update.findViewById(R.id.tv_save), "保存成功");
		Ui.waitFor(() -> "30万以上".equals(text(match, R.id.TextView10)));
		assertEquals(List.of("Python"), rows(match, R.id.listViewForScrollView2));
		assertEquals(List.of("1102"), ids(expectation().get("position"), "id"));
		assertEquals(List.of("101", "102"), ids(expectation().get("industry"), "id"));
		assertEquals("5", id(expectation().get("salary")));
	}

	@Test
	public void opensTheFitReportAndTheJobsThatFit() throws Exception {
		signIn("13800000908");
		finishBest();
		currentJava();
		user.put("expect", Map.of("position", List.of(Map.of("id", "1102", "title", "Python")), "industry", List.of(), "address", List.of(),
				"salary", Map.of("id", "3", "name", "15-20万"), "worktype", Map.of("id", "1", "name", "全职"), "updatetime", LocalDate.now().toString()));
		PeoplePostMatchActivity match = matchPage(jobTab());

		match.findViewById(R.id.rl_ppnote).performClick();
		PepleMatchResportActivity report = next(match, PepleMatchResportActivity.class);
		String url = shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(Constants.BEST_URL + "/report/viewJobfitResult?sheet_id=sheet13800000908&position_code=1101", url);
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("职位：Java") && page.contains("匹配度 100%"));

		match.findViewById(R.id.rl_tj).performClick();
		SearchResultActivity fits = next(match, SearchResultActivity.class);
		assertEquals(1, fits.getIntent().getIntExtra("state", 0));
		ListView list = ((PullToRefreshListView) fits.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> adapter(list).getCount() > 0);
		assertEquals(List.of("Java开发工程师"), rows(list));

		// an expected position's row
		ListView positions = (ListView) match.findViewById(R.id.listViewForScrollView2);
		View row = adapter(positions).getView(0, null, positions);
		row.findViewById(R.id.rl_pp_report).performClick();
		assertEquals("1102", shadowOf(match).getNextStartedActivity().getStringExtra("jobcode"));
		row.findViewById(R.id.rl_tj).performClick();
		SearchResultActivity pythonJobs = next(match, SearchResultActivity.class);
		ListView list2 = ((PullToRefreshListView) pythonJobs.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> adapter(list2).getCount() > 0);
		assertEquals(List.of("Python开发工程师"), rows(list2));
	}

	@Test
	public void refusesWhatTheMatchPageDoesNotAllow() throws Exception {
		signIn("13800000909");
		HomePageActivity home = start(HomePageActivity.class);
		JobActivity jobs = (JobActivity) home.getLocalActivityManager().getCurrentActivity();
		// without a finished BEST test: the go-to-BEST dialog, whose OK opens the HR tab
		PeoplePostMatchActivity match = matchPage(jobs);
		match.findViewById(R.id.ll_top_add).performClick();
		Dialog tag = ShadowDialog.getLatestDialog();
		assertTrue(tag.isShowing());
		tag.findViewById(R.id.Button01).performClick();
		assertTrue(match.isFinishing());
		assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof HrForceActivity);

		// expected positions need a current one first
		finishBest();
		PeoplePostMatchActivity again = matchPage(jobs);
		expectToast(again.findViewById(R.id.ll_top_add1), "请先添加当前职位");
		assertNull(shadowOf(again).getNextStartedActivity());

		// an incomplete expectation is refused
		currentJava();
		PeoplePostMatchActivity withCurrent = matchPage(jobs);
		withCurrent.findViewById(R.id.ll_top_add1).performClick();
		ExpectPositionActivity expect = next(withCurrent, ExpectPositionActivity.class);
		fill(expect, R.id.rl_wantmoney, WantHowMuchMoneyActivity.class, "20-30万");
		expectToast(expect.findViewById(R.id.tv_save), "需要填写完整信息");
		assertNull(user.get("expect"));
	}
}
