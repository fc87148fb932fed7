/*
 * Drives the job home tab and its filter and choice screens under Robolectric, checking what each
 * list shows after loads, page pulls, refused answers and picks. Each test signs in its own phone
 * number through home(), which waits for the first rows and then selects the left tab. State is
 * shared through static TApplication fields (token, MATCH_DEGREE, MAIN_SEARCH_ADDRESS_CODE,
 * MAIN_SEARCH_EXPER_CODE, selectJob) and through the user maps held by JobServer. A step that
 * changes one of them either puts it back or checks its effect at once. The picker test runs the
 * same pickThree checks on every screen that caps its choices at three.
 */
package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drararex.server.JobServer;
import com.drararex.service.TApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/** The job tab of a new user, on its latest jobs (whichever tab an earlier run left chosen). */
	private JobActivity home(String phone) throws Exception {
		// Waiting for rows before clicking rl_left lets the first load fill the list, so the click
		// switches tabs on a loaded screen; the second wait then requires rows again after the
		// switch.
		Ui.signIn(phone);
		JobActivity job = Ui.start(JobActivity.class);
		Ui.waitFor(() -> count(list(job)) > 0);
		job.findViewById(R.id.rl_left).performClick();
		Ui.waitFor(() -> count(list(job)) > 0);
		return job;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	/**
	 * Counts the adapter's items, not the row views laid out on screen, so rows scrolled out of
	 * view still count.
	 */
	private static int count(ListView list) {
		return Ui.adapter(list).getCount();
	}

	/**
	 * Callers compare the result with a whole List.of, so the number and order of a row's texts
	 * are checked exactly.
	 */
	private static List<String> row(ListView list, int i) {
		return Ui.texts(Ui.row(list, i));
	}

	@Test
	public void browsesLatestAndRecommendedJobs() throws Exception {
		JobActivity job = home("13800000501");
		ListView list = list(job);
		// Paging: the first load gives 10 rows, one pull up adds 4 (14 in all, the last being
		// 嵌入式软件工程师), and a further pull only shows the no-more-data toast while the count stays at
		// 14.
		assertEquals(10, count(list));
		// The date column must equal today's date, so the expected row reads LocalDate.now()
		// rather than a fixed string.
		assertEquals(List.of("Java开发工程师", "15-20万", "北京", "3-5年", LocalDate.now().toString(), "云帆科技有限公司", "未匹配"),
				row(list, 0));
		for (int id : new int[] { R.id.iv_question1, R.id.iv_question2, R.id.iv_question3, R.id.iv_question4 })
			assertEquals(View.VISIBLE, job.findViewById(id).getVisibility());

		Ui.pullUpPage(job);
		Ui.waitFor(() -> count(list) > 10);
		assertEquals(14, count(list));
		assertEquals("嵌入式软件工程师", row(list, 13).get(0));
		Ui.pullUpPage(job);
		Ui.waitFor(() -> "已无更多数据加载".equals(Ui.toast()));
		assertEquals("已无更多数据加载", Ui.toast());
		assertEquals(14, count(list));

		// Row index 1 is the second job; its intent carries jobid 1002 and its own salary text, so
		// the extras come from that row and not from row 0.
		Ui.click(list, 1);
		Intent details = shadowOf(job).getNextStartedActivity();
		assertEquals(JobDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1002, details.getIntExtra("jobid", 0));
		assertEquals("16-20万", details.getStringExtra("money"));

		// a feed tab whose answer is refused empties what the list shows
		String token = TApplication.token;
		// The real token is kept and put back below, because the later steps of this test read the
		// static TApplication.token.
		TApplication.token = "expired";
		job.findViewById(R.id.rl_left).performClick();
		// The expected state is an empty list, which a condition cannot wait for directly, so an
		// always-true condition is passed here.
		Ui.waitFor(() -> true);
		// The adapter count and Ui.shown(list) are checked together; both must be 0.
		assertEquals(List.of(0, 0), List.of(count(list), Ui.shown(list)));
		TApplication.token = token;

		// a degree after the no-data sweep counts up again
		TApplication.MATCH_DEGREE = 0;
		// With MATCH_DEGREE at 0 the progress field, read by reflection, is expected to pass 100.
		job.initMatchDegree();
		Ui.waitFor(() -> (int) ReflectionHelpers.getField(job, "progress") > 100);
		// its thread sees the end within 5 ms and stops; what it queued before runs out
		Thread.sleep(50);
		Ui.waitFor(() -> true);
		// A nonzero degree of 75 must end with the label at exactly 75%.
		TApplication.MATCH_DEGREE = 75;
		job.initMatchDegree();
		TextView percent = (TextView) job.findViewById(R.id.tv_baifenbi);
		Ui.waitFor(() -> "75%".equals(percent.getText().toString()));
		assertEquals("75%", percent.getText().toString());

		// No expectation stored yet: nothing can be recommended.
		job.findViewById(R.id.rl_right).performClick();
		Ui.waitFor(() -> job.findViewById(R.id.rl_null).getVisibility() == View.VISIBLE);
		assertEquals(0, count(list));
		assertEquals("您尚未完善基本信息等资料，\n     暂时无法为您推荐职位", ((TextView) job.findViewById(R.id.TextView08)).getText().toString());

		// The server's user map is edited in place, so the new expectation reaches the app on its
		// next request without any screen being used; getState then refreshes the question
		// markers, and only iv_question2 hides.
		Map<String, Object> user = JobServer.get().userByPhone("13800000501");
		user.put("expect", Map.of("address", List.of(Map.of("id", "110100", "name", "北京")),
				"position", List.of(Map.of("id", "1101", "name", "Java"), Map.of("id", "1102", "name", "Python"))));
		job.getState();
		Ui.waitFor(() -> job.findViewById(R.id.iv_question2).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, job.findViewById(R.id.iv_question1).getVisibility());
		job.findViewById(R.id.rl_right).performClick();
		Ui.waitFor(() -> count(list) > 0);
		assertEquals(View.GONE, job.findViewById(R.id.rl_null).getVisibility());
		// The two expected positions (ids 1101 and 1102) yield one recommended job each, in that
		// order, and a recommended row carries no 未匹配 text.
		assertEquals(List.of("Java开发工程师", "Python开发工程师"), Ui.rows(list));
		assertTrue(!row(list, 0).contains("未匹配"));

		// An expectation with a city but no positions gives the no-match text, which differs from
		// the no-information text above, and hides ImageView07.
		user.put("expect", Map.of("address", List.of(Map.of("id", "510100", "name", "成都"))));
		job.findViewById(R.id.rl_right).performClick();
		Ui.waitFor(() -> job.findViewById(R.id.rl_null).getVisibility() == View.VISIBLE);
		assertEquals("暂未搜索到匹配的职位", ((TextView) job.findViewById(R.id.TextView08)).getText().toString());
		assertEquals(View.GONE, job.findViewById(R.id.ImageView07).getVisibility());

		// Each pair is a view id and the activity its click must start; getNextStartedActivity
		// removes the intent it returns, so each loop pass sees only the intent of its own click.
		Object[][] shortcuts = { { R.id.ll_my, MineDetailsActivity.class }, { R.id.ll_wantjob, ObjectiveJobActivity.class },
				{ R.id.ll_p, PeoplePostMatchActivity.class }, { R.id.rl_search, JobSearchActivity.class },
				{ R.id.screening, MainScreeningActivity.class } };
		for (Object[] s : shortcuts) {
			job.findViewById((Integer) s[0]).performClick();
			assertEquals(((Class<?>) s[1]).getName(), shadowOf(job).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void filtersTheJobListThroughThePickers() throws Exception {
		JobActivity job = home("13800000502");
		ListView jobs = list(job);
		job.findViewById(R.id.screening).performClick();
		MainScreeningActivity screening = Ui.next(job, MainScreeningActivity.class);

		screening.findViewById(R.id.select_city).performClick();
		SelectCityActivity city = Ui.next(screening, SelectCityActivity.class);
		ListView provinces = (ListView) city.findViewById(R.id.lv_province);
		ListView cities = (ListView) city.findViewById(R.id.lv_city);
		Ui.waitFor(() -> count(provinces) > 0);
		// Row 0 of the province list is the 热门城市 header, so provinces start at row 1 (北京); the
		// province at row 3 lists two cities, 广州 and 深圳.
		assertEquals("热门城市", row(provinces, 0).get(0));
		assertEquals("北京", row(provinces, 1).get(0));
		Ui.click(provinces, 3);
		Ui.waitFor(() -> count(cities) == 2);
		assertEquals(List.of("广州", "深圳"), List.of(row(cities, 0).get(0), row(cities, 1).get(0)));
		// Going back to 北京 cuts the city list to one; clicking it closes the city screen, copies
		// the name to tv_city and stores code 110100 in the static MAIN_SEARCH_ADDRESS_CODE.
		Ui.click(provinces, 1);
		Ui.waitFor(() -> count(cities) == 1);
		Ui.click(cities, 0);
		assertTrue(city.isFinishing());
		assertEquals("北京", ((TextView) screening.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("110100", TApplication.MAIN_SEARCH_ADDRESS_CODE);

		screening.findViewById(R.id.rl_jingyan).performClick();
		SelectExperienceActivity exper = Ui.next(screening, SelectExperienceActivity.class);
		ListView ranges = (ListView) exper.findViewById(R.id.listView1);
		Ui.waitFor(() -> count(ranges) > 0);
		// Experience row 2 reads 3-5年 and is stored as code 3.
		assertEquals("3-5年", row(ranges, 2).get(0));
		Ui.click(ranges, 2);
		assertEquals("3-5年", ((TextView) screening.findViewById(R.id.tv_exper)).getText().toString());
		assertEquals("3", TApplication.MAIN_SEARCH_EXPER_CODE);

		// OK closes the filter screen and reloads the job list with both filters: two jobs, each
		// showing 北京 and 3-5年, and the filter icon text turns #73e0dc.
		screening.findViewById(R.id.ok).performClick();
		assertTrue(screening.isFinishing());
		Ui.waitFor(() -> count(jobs) == 2);
		assertEquals(List.of("Java开发工程师", "产品经理"), Ui.rows(jobs));
		for (int i = 0; i < 2; i++)
			assertTrue(row(jobs, i).containsAll(List.of("北京", "3-5年")));
		assertEquals(Color.parseColor("#73e0dc"), ((TextView) job.findViewById(R.id.tv_select_icon)).getCurrentTextColor());

		// The filter screen opens again with 北京 still shown, because the choice lives in the
		// static fields; reset empties the experience text and the address code, and OK brings
		// back the unfiltered 10 rows with a white icon.
		job.findViewById(R.id.screening).performClick();
		screening = Ui.next(job, MainScreeningActivity.class);
		assertEquals("北京", ((TextView) screening.findViewById(R.id.tv_city)).getText().toString());
		screening.findViewById(R.id.rl_reset).performClick();
		assertEquals("", ((TextView) screening.findViewById(R.id.tv_exper)).getText().toString());
		assertEquals("", TApplication.MAIN_SEARCH_ADDRESS_CODE);
		screening.findViewById(R.id.ok).performClick();
		Ui.waitFor(() -> count(jobs) == 10);
		assertEquals(10, count(jobs));
		assertEquals(Color.WHITE, ((TextView) job.findViewById(R.id.tv_select_icon)).getCurrentTextColor());
	}

	@Test
	public void maxThreePickersRefuseDuplicatesAndAFourthChoice() throws Exception {
		// Started directly, without signing in; the same duplicate and limit checks run on the
		// city, industry and job-title pickers.
		SelectCityMaxThreeActivity city = Ui.start(SelectCityMaxThreeActivity.class);
		ListView cities = (ListView) city.findViewById(R.id.lv_city);
		Ui.waitFor(() -> count(cities) > 0);
		pickThree(city, cities, 0, 1, 2, 3);

		SelectIndustryMaxThreeActivity industry = Ui.start(SelectIndustryMaxThreeActivity.class);
		ListView sectors = (ListView) industry.findViewById(R.id.listView1);
		ListView trades = (ListView) industry.findViewById(R.id.listView2);
		// Three trades of the first sector are picked, then the second sector is chosen; picking
		// its first trade (银行) is refused, so the limit of three counts picks across sectors, not
		// per sector.
		Ui.waitFor(() -> count(trades) == 3);
		Ui.click(trades, 0);
		Ui.click(trades, 1);
		Ui.click(trades, 2);
		Ui.click(sectors, 1);
		Ui.waitFor(() -> "银行".equals(row(trades, 0).get(0)));
		Ui.click(trades, 0);
		assertEquals("最多只能添加三项", Ui.toast());
		assertEquals("3", ((TextView) industry.findViewById(R.id.count)).getText().toString());

		// selectJob is static and keeps earlier picks, so it is cleared first; after pickThree it
		// holds exactly Java, Python and Go, in pick order, with the fourth title refused.
		TApplication.selectJob.clear();
		GetMaxJobAActivity kinds = Ui.start(GetMaxJobAActivity.class);
		ListView categories = (ListView) kinds.findViewById(R.id.listView2);
		Ui.waitFor(() -> count(categories) > 0);
		Ui.click(categories, 0);
		GetMaxJobBActivity titles = Ui.next(kinds, GetMaxJobBActivity.class);
		ListView jobs = (ListView) titles.findViewById(R.id.listView2);
		Ui.waitFor(() -> count(jobs) == 4);
		pickThree(titles, jobs, 0, 1, 2, 3);
		assertEquals(List.of("Java", "Python", "Go"), List.of(TApplication.selectJob.get(0).getName(),
				TApplication.selectJob.get(1).getName(), TApplication.selectJob.get(2).getName()));

		// a kind that lists nothing opens empty
		GetMaxJobBActivity empty = Ui.start(GetMaxJobBActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GetMaxJobBActivity.class).putExtra("id", "1301"));
		// An always-true condition is used because a list of zero rows cannot be waited for; the
		// id extra 1301 opens the titles screen without going through a kind row.
		Ui.waitFor(() -> true);
		assertEquals(0, count((ListView) empty.findViewById(R.id.listView1)));
	}

	/** Picks rows a, a again (refused), b, c, then d (refused), reading the count label. */
	private static void pickThree(Activity picker, ListView list, int a, int b, int c, int d) {
		// Expects the count label at 1 after the first pick and still 1 after the repeated row
		// with a 重复选项 toast, then 3 after b and c, and still 3 after d with the limit toast; a, b,
		// c and d must be four different rows.
		TextView count = (TextView) picker.findViewById(R.id.count);
		Ui.click(list, a);
		assertEquals("1", count.getText().toString());
		Ui.click(list, a);
		assertEquals("重复选项", Ui.toast());
		assertEquals("1", count.getText().toString());
		Ui.click(list, b);
		Ui.click(list, c);
		assertEquals("3", count.getText().toString());
		Ui.click(list, d);
		assertEquals("最多只能添加三项", Ui.toast());
		assertEquals("3", count.getText().toString());
	}
}
