/*
 * Drives the job search, job details, resume choice and company screens under Robolectric and
 * checks what they show against the data JobServer holds for the signed-in user. Each test signs a
 * fresh phone in, starts a screen through Ui, acts on its views and calls Ui.waitFor before
 * reading anything, because the screens fill in only after the app's requests are answered. The
 * tests change the user map, TApplication.token or JobServer's records to reach the unmatched,
 * refused, expired and empty cases.
 */
package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drararex.server.JobServer;
import com.drararex.server.ResumeHandlers;
import com.drararex.service.TApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Each test signs in its own phone, so favourites, applications and history begin empty in every
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	/**
	 * The JobServer user of the current test; tests remove and put back its "expect" entry to
	 * switch job matching off and on.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		// the search filters are static and the pickers of other screens write them too
		Ui.forgetPicks();
	}

	/**
	 * Gives the user a single expected city, so jobs in that city count as matched; without this
	 * entry the rows show as unmatched.
	 */
	private void signIn(String phone) throws Exception {
		user = Ui.signIn(phone);
		user.put("expect", Map.of("address", List.of(Map.of("id", "310100", "name", "上海"))));
	}

	/**
	 * The details screen reads the job id as an int extra; SelectResumeActivity is given it as a
	 * String elsewhere in this class.
	 */
	private static Intent jobIntent(int jobid) {
		return new Intent(RuntimeEnvironment.getApplication(), JobDetailsActivity.class).putExtra("jobid", jobid);
	}

	@Test
	public void searchesByKeywordWithFiltersSortingAndHistory() throws Exception {
		signIn("13800000071");
		JobSearchActivity search = Ui.start(JobSearchActivity.class);
		// For a user with no history the empty-history view shows and the history list stays gone.
		Ui.waitFor(() -> search.findViewById(R.id.textView2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.listView1).getVisibility());

		// Each picker hands its choice back through TApplication's static fields, which the search
		// screen then shows in its labels.
		search.findViewById(R.id.rl_address).performClick();
		Ui.pick(Ui.next(search, SelectCityActivity.class).findViewById(R.id.lv_city), "上海");
		search.findViewById(R.id.rl_ppd).performClick();
		Ui.pick(Ui.next(search, SelectMatchAboveActivity.class).findViewById(R.id.listView1), "60%以上");
		assertEquals("上海", Ui.text(search, R.id.tv_address));
		assertEquals("60%以上", Ui.text(search, R.id.TextView03));

		EditText box = search.findViewById(R.id.editText1);
		box.setText("工程师");
		// Enter on the keyword box starts the search; Ui.next opens the SearchResultActivity it
		// started.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		SearchResultActivity result = Ui.next(search, SearchResultActivity.class);
		PullToRefreshListView list = result.findViewById(R.id.listView1);
		ListView rows = list.getRefreshableView();
		Ui.waitFor(() -> Ui.adapter(rows).getCount() > 0);
		assertEquals(List.of("Python开发工程师"), Ui.rows(rows));
		assertEquals("上海", Ui.text(result, R.id.tv_city));

		// Resetting the filter panel and confirming widens the results from 1 row to 6; rl_right
		// then reorders them.
		result.findViewById(R.id.select).performClick();
		assertEquals(View.VISIBLE, result.findViewById(R.id.rl_shaixuan).getVisibility());
		result.findViewById(R.id.rl_reset).performClick();
		result.findViewById(R.id.ok).performClick();
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 6);
		assertEquals(List.of("Python开发工程师", "Java开发工程师", "Web前端工程师", "测试工程师", "Go开发工程师", "嵌入式软件工程师"), Ui.rows(rows));
		result.findViewById(R.id.rl_right).performClick();
		Ui.waitFor(() -> Ui.rows(rows).get(0).startsWith("Java"));
		assertEquals(List.of("Java开发工程师", "Python开发工程师", "Web前端工程师", "测试工程师", "Go开发工程师", "嵌入式软件工程师"), Ui.rows(rows));

		// With rl_delete the first page holds 10 rows; one pull-up adds the 4 left, 14 in all, and
		// a second pull-up finds none and only toasts.
		result.findViewById(R.id.rl_delete).performClick();
		result.findViewById(R.id.ok).performClick();
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 10);
		Ui.pullUp(list);
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 14);
		assertEquals(14, Ui.adapter(rows).getCount());
		Ui.pullUp(list);
		Ui.waitFor(() -> "已无更多数据加载".equals(Ui.toast()));
		assertEquals("已无更多数据加载", Ui.toast());

		// The started intent carries the job's money text as well as its id, which the details
		// screen shows without fetching it.
		rows.performItemClick(null, 2, 0);
		Intent details = shadowOf(result).getNextStartedActivity();
		assertEquals(JobDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1002, details.getIntExtra("jobid", 0));
		assertEquals("16-20万", details.getStringExtra("money"));

		// after pulling up, a new order or filter lists the first page again
		result.findViewById(R.id.rl_left).performClick();
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 10);
		assertEquals("Python开发工程师", Ui.rows(rows).get(0));
		Ui.pullUp(list);
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 14);
		// Adding a city in the filter panel narrows the list to 4 rows.
		result.findViewById(R.id.select).performClick();
		result.findViewById(R.id.select_city).performClick();
		Ui.pick(Ui.next(result, SelectCityActivity.class).findViewById(R.id.lv_city), "上海");
		result.findViewById(R.id.ok).performClick();
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 4);
		assertEquals(List.of("Python开发工程师", "投资经理", "风控专员", "客户经理"), Ui.rows(rows));

		// a row reused for a matched job after an unmatched one; a refused first page empties what the list shows
		Object expect = user.remove("expect");
		result.findViewById(R.id.rl_right).performClick();
		Ui.waitFor(() -> Ui.texts(Ui.row(rows, 0)).contains("未匹配"));
		View unmatched = Ui.row(rows, 0);
		user.put("expect", expect);
		result.findViewById(R.id.rl_left).performClick();
		Ui.waitFor(() -> !Ui.texts(Ui.row(rows, 0)).contains("未匹配"));
		// Binding a matched job onto the kept unmatched view must hide the unmatched parts, which
		// Ui.assertMatchedOn checks.
		Ui.assertMatchedOn(rows, 0, unmatched);
		String token = TApplication.token;
		// A token JobServer does not know makes the first page be refused; the list must then show
		// no rows rather than the old ones.
		TApplication.token = "expired";
		result.findViewById(R.id.rl_right).performClick();
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 0);
		assertEquals(0, Ui.shown(rows));
		// The real token is put back so the next search and the history calls are answered.
		TApplication.token = token;

		// A keyword with no jobs opens a result screen that shows its empty view.
		box.setText("厨师");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		SearchResultActivity none = Ui.next(search, SearchResultActivity.class);
		Ui.waitFor(() -> none.findViewById(R.id.rl_null).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_null).getVisibility());

		JobSearchActivity again = Ui.start(JobSearchActivity.class);
		ListView history = again.findViewById(R.id.listView1);
		Ui.waitFor(() -> history.getVisibility() == View.VISIBLE);
		// History lists the newest keyword first, so position 1 is the earlier "工程师".
		assertEquals(List.of("厨师", "工程师"), Ui.rows(history));
		history.performItemClick(null, 1, 0);
		assertEquals("工程师", shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));
		// Clearing history toasts and brings the empty-history view back; JobServer's history list
		// must be empty too.
		again.findViewById(R.id.button1).performClick();
		Ui.waitFor(() -> "清除成功".equals(Ui.toast()));
		assertEquals(View.VISIBLE, again.findViewById(R.id.textView2).getVisibility());
		assertTrue(JobServer.list(user, "history").isEmpty());
	}

	/**
	 * Job 1008 lies in the user's expected city, so the description reports a 100% match.
	 */
	@Test
	public void showsAJobAndTogglesItsFavourite() throws Exception {
		signIn("13800000072");
		Intent intent = jobIntent(1008).putExtra("money", "8-12万");
		JobDetailsActivity details = Ui.start(JobDetailsActivity.class, intent);
		// The title view stays empty until the details answer arrives, so its text marks the
		// screen as filled.
		Ui.waitFor(() -> Ui.text(details, R.id.textView2).length() > 0);
		assertEquals("客户经理", Ui.text(details, R.id.textView2));
		assertEquals("海川金融服务有限公司", Ui.text(details, R.id.textView6));
		assertEquals("8-12万", Ui.text(details, R.id.textView5));
		assertEquals("上海", Ui.text(details, R.id.textView3));
		assertEquals("学历不限", Ui.text(details, R.id.TextView05));
		assertEquals("语言不限", Ui.text(details, R.id.TextView06));
		assertEquals("我要应聘", Ui.text(details, R.id.tv_sendresume));
		assertEquals("5", Ui.text(details, R.id.TextView13));
		assertEquals(View.VISIBLE, details.findViewById(R.id.for_internet).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.ll_company_fl).getVisibility());
		assertEquals("工作地点", Ui.text(details, R.id.TextView07));
		assertEquals("该职位与您的求职意向匹配度为100%", Ui.text(details, R.id.tv_desc));

		// Each click on the collection button flips the favourite: the first adds job 1008 to the
		// user's favs, the second empties them.
		details.findViewById(R.id.collection).performClick();
		Ui.waitFor(() -> "已收藏".equals(Ui.text(details, R.id.tv_favjob)));
		assertEquals("已收藏", Ui.text(details, R.id.tv_favjob));
		assertEquals(1008, JobServer.list(user, "favs").get(0).get("jobid"));
		details.findViewById(R.id.collection).performClick();
		Ui.waitFor(() -> "收藏职位".equals(Ui.text(details, R.id.tv_favjob)));
		assertTrue(JobServer.list(user, "favs").isEmpty());

		// Ui.withoutCity clears the job's cities only while the steps run, so the place view must
		// come out empty.
		Ui.withoutCity(1008, () -> {
			JobDetailsActivity anywhere = Ui.start(JobDetailsActivity.class, intent);
			Ui.waitFor(() -> Ui.text(anywhere, R.id.textView2).length() > 0);
			assertEquals("", Ui.text(anywhere, R.id.textView3));
		});

		// Job 1015 is expired: the apply button shows that and is no longer clickable.
		JobDetailsActivity expired = Ui.start(JobDetailsActivity.class, new Intent(intent).putExtra("jobid", 1015));
		Ui.waitFor(() -> Ui.text(expired, R.id.textView2).length() > 0);
		assertEquals("职位已过期", Ui.text(expired, R.id.tv_sendresume));
		assertFalse(expired.findViewById(R.id.send_resume).isClickable());
	}

	/**
	 * Two complete resumes are made; the second one's id is kept to check which resume the
	 * application used.
	 */
	@Test
	public void appliesWithAChosenResume() throws Exception {
		signIn("13800000073");
		Ui.fitResume(user, "Java工程师简历");
		Object second = Ui.fitResume(user, "后端开发简历").get("id");
		JobDetailsActivity details = Ui.start(JobDetailsActivity.class, jobIntent(1001));
		Ui.waitFor(() -> Ui.text(details, R.id.textView2).length() > 0);
		// The applied count is read first so the test can expect exactly one more after sending.
		int appliedBefore = Integer.parseInt(Ui.text(details, R.id.TextView14));
		details.findViewById(R.id.send_resume).performClick();
		SelectResumeActivity select = Ui.next(details, SelectResumeActivity.class);
		ListView list = ((PullToRefreshListView) select.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 2);
		// Row order comes from the list, so both resumes are found by title; the first one made
		// starts checked.
		int first = Ui.rows(list).indexOf("Java工程师简历"), other = Ui.rows(list).indexOf("后端开发简历");
		assertEquals(R.drawable.contentlist_check_on, checkOf(list, first));
		assertEquals(R.drawable.contentlist_check_off, checkOf(list, other));

		// Item positions count the header row, so adapter row other is clicked at other + 1; the
		// check then moves to it.
		list.performItemClick(null, other + 1, 0);
		assertEquals(R.drawable.contentlist_check_on, checkOf(list, other));
		assertEquals(R.drawable.contentlist_check_off, checkOf(list, first));
		// Sending toasts, closes the chooser and marks the details screen applied with the count
		// raised by one.
		select.findViewById(R.id.tv_send).performClick();
		Ui.waitFor(() -> "投递成功！".equals(Ui.toast()));
		assertEquals("投递成功！", Ui.toast());
		assertTrue(select.isFinishing());
		Ui.waitFor(() -> "已投递".equals(Ui.text(details, R.id.tv_sendresume)));
		assertEquals("已投递", Ui.text(details, R.id.tv_sendresume));
		assertEquals(String.valueOf(appliedBefore + 1), Ui.text(details, R.id.TextView14));
		// The application must name the job and the chosen second resume, and a message of type 2
		// about job 1001 must be recorded.
		Map<String, Object> applied = JobServer.list(user, "applied").get(0);
		assertEquals(1001, applied.get("jobid"));
		assertEquals(second, applied.get("resumeid"));
		Map<String, Object> message = JobServer.list(user, "messages").get(0);
		assertEquals(1001, message.get("id"));
		assertEquals(2, message.get("type"));
		assertEquals("云帆科技有限公司", message.get("name"));

		// back on the list after a second page: its first page again; a refused one empties what the list shows
		for (int i = 0; i < 10; i++)
			Ui.fitResume(user, "简历" + i);
		Intent apply = new Intent(RuntimeEnvironment.getApplication(), SelectResumeActivity.class).putExtra("jobid", "1002");
		SelectResumeActivity many = Ui.start(SelectResumeActivity.class, apply);
		PullToRefreshListView pull = many.findViewById(R.id.listView1);
		ListView rows = pull.getRefreshableView();
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 10);
		Ui.pullUp(pull);
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 12);
		Ui.resume(many);
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 10);
		assertEquals(10, Ui.adapter(rows).getCount());
		// Resuming with an unknown token gets the first page refused, after which the list shows
		// no rows.
		TApplication.token = "expired";
		Ui.resume(many);
		Ui.waitFor(() -> Ui.adapter(rows).getCount() == 0);
		assertEquals(0, Ui.shown(rows));
	}

	/**
	 * The details screen's button1 opens the company of job 1003.
	 */
	@Test
	public void showsACompanyAndItsJobs() throws Exception {
		signIn("13800000074");
		JobDetailsActivity details = Ui.start(JobDetailsActivity.class, jobIntent(1003));
		Ui.waitFor(() -> Ui.text(details, R.id.textView2).length() > 0);
		details.findViewById(R.id.button1).performClick();
		CompanyDetailsActivity company = Ui.next(details, CompanyDetailsActivity.class);
		Ui.waitFor(() -> Ui.text(company, R.id.textView1).length() > 0);
		assertEquals("云帆科技有限公司", Ui.text(company, R.id.textView1));
		assertEquals("www.yunfan.example", Ui.text(company, R.id.textView2));
		assertEquals("计算机软件", Ui.text(company, R.id.textView5));
		assertEquals("010-62000001", Ui.text(company, R.id.TextView04));
		// The first company list holds one row per date; one date means one row.
		assertEquals(List.of("2024-03-01"), Ui.rows(company.findViewById(R.id.listViewForScrollView1)));

		// rl_right shows the company's job list, which loads its 4 jobs.
		company.findViewById(R.id.rl_right).performClick();
		ListView jobs = company.findViewById(R.id.listViewForScrollView2);
		assertEquals(View.VISIBLE, jobs.getVisibility());
		Ui.waitFor(() -> Ui.adapter(jobs).getCount() == 4);
		assertEquals(List.of("Java开发工程师", "Python开发工程师", "Web前端工程师", "产品经理"), Ui.rows(jobs));
		// Ui.pullUpPage drags the page's refresh layout and lets its delays pass; with all 4 jobs
		// shown only the no-more-data toast comes.
		Ui.pullUpPage(company);
		Ui.waitFor(() -> "已无更多数据加载".equals(Ui.toast()));
		assertEquals("已无更多数据加载", Ui.toast());
		assertEquals(4, Ui.adapter(jobs).getCount());

		// This list has no header, so position 3 is its fourth row.
		jobs.performItemClick(null, 3, 0);
		JobDetailsActivity other = Ui.next(company, JobDetailsActivity.class);
		Ui.waitFor(() -> Ui.text(other, R.id.textView2).length() > 0);
		assertEquals("产品经理", Ui.text(other, R.id.textView2));
		assertEquals("25-30万", Ui.text(other, R.id.textView5));
		// Opened from the company screen, the details screen's company button closes it instead of
		// starting another company screen.
		other.findViewById(R.id.button1).performClick();
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());

		// a job row reused for a matched job after an unmatched one; a closed company screen is let go
		user.remove("expect");
		CompanyDetailsActivity unmatched = Ui.start(CompanyDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CompanyDetailsActivity.class).putExtra("companyid", 1));
		unmatched.findViewById(R.id.rl_right).performClick();
		ListView unmatchedJobs = unmatched.findViewById(R.id.listViewForScrollView2);
		Ui.waitFor(() -> Ui.adapter(unmatchedJobs).getCount() == 4);
		Ui.assertMatchedOn(jobs, 0, Ui.row(unmatchedJobs, 0));
		// Destroying the screen must clear its static instance and its static ll field.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(unmatched);
		assertNull(CompanyDetailsActivity.getInstance());
		assertNull(CompanyDetailsActivity.ll);
	}

	@Test
	public void refusesBlankKeywordsMissingOrUnfitResumesAndSharingWithoutWechat() throws Exception {
		signIn("13800000075");
		JobSearchActivity search = Ui.start(JobSearchActivity.class);
		EditText box = search.findViewById(R.id.editText1);
		// A keyword of only spaces starts no search.
		box.setText("   ");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertNull(shadowOf(search).getNextStartedActivity());

		Intent apply = new Intent(RuntimeEnvironment.getApplication(), SelectResumeActivity.class).putExtra("jobid", "1001");
		SelectResumeActivity none = Ui.start(SelectResumeActivity.class, apply);
		// A user with no resumes gets the empty view, and sending shows a popup asking to choose a
		// resume first.
		Ui.waitFor(() -> none.findViewById(R.id.rl_null).getVisibility() == View.VISIBLE);
		none.findViewById(R.id.tv_send).performClick();
		PopupWindow popup = Ui.popup();
		assertTrue(popup.isShowing());
		assertTrue(Ui.texts(popup.getContentView()).contains("请先选择一份简历"));

		// A resume made without works or educations is not fit to apply: sending opens a dialog
		// offering to update it, and no application is recorded.
		ResumeHandlers.newResume(user, "未完成的简历");
		SelectResumeActivity unfit = Ui.start(SelectResumeActivity.class, apply);
		ListView list = ((PullToRefreshListView) unfit.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 1);
		list.performItemClick(null, 1, 0);
		unfit.findViewById(R.id.tv_send).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("立即更新"));
		assertTrue(JobServer.list(user, "applied").isEmpty());

		JobDetailsActivity details = Ui.start(JobDetailsActivity.class, jobIntent(1001));
		Ui.waitFor(() -> Ui.text(details, R.id.textView2).length() > 0);
		// Sharing opens a new popup, told apart from the earlier one by identity.
		details.findViewById(R.id.share).performClick();
		Ui.waitFor(() -> Ui.popup() != popup);
		View share = Ui.popup().getContentView();
		// The toast shadow is reset so the toast read next comes from the chat share click.
		ShadowToast.reset();
		share.findViewById(R.id.ll_share_chat).performClick();
		assertEquals("请先安装微信", Ui.toast());
	}

	/**
	 * Gives the drawable resource the row's check image background was made from, telling checked
	 * from unchecked.
	 */
	private int checkOf(ListView list, int row) {
		ImageView img = Ui.row(list, row).findViewById(R.id.img);
		return shadowOf(img.getBackground()).getCreatedFromResId();
	}
}
