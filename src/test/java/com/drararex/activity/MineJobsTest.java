/*
 * Exercises the screens around the Me tab under Robolectric: the message list and its threads,
 * applied and favourite jobs, profile editing, phone change, notification switches, feedback and
 * settings. Each test signs in a distinct phone with Ui.signIn and keeps the returned user record,
 * then seeds data through HttpServiceClient calls or by editing that record. It drives the screens
 * with clicks and Ui helpers, and checks both the views and the record. Screens opened by a click
 * are taken with Ui.next or from a group's LocalActivityManager, and asynchronous loads are
 * awaited with Ui.waitFor before asserting. setUp allows activity groups because the home and
 * collection screens host their tabs that way.
 */
package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.drararex.layout.Touch;
import com.drararex.server.JobServer;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	/**
	 * User record that JobServer keeps for the signed-in phone; tests edit it to seed data and
	 * read it to check what the app sent.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		// The home, HR and collection screens are activity groups, which must be allowed before
		// they start.
		Ui.allowActivityGroups();
	}

	/** Applies to the job with a new resume that can be sent. */
	private void apply(int jobid) throws Exception {
		// Creates a resume named after the job, e.g. 简历1006, and applies with its id; the cast
		// relies on the id being an Integer.
		Object resumeid = Ui.fitResume(user, "简历" + jobid).get("id");
		Ui.send(cb -> HttpServiceClient.getInstance().applyJob(TApplication.token, String.valueOf(jobid), (Integer) resumeid, cb));
	}

	/** Clicks a tab of a group screen and gives the screen it shows. */
	private static Activity tab(ActivityGroup group, int id) {
		group.findViewById(id).performClick();
		// Idling the main looper runs the tab switch, so getCurrentActivity gives the newly shown
		// screen, not the previous one.
		shadowOf(Looper.getMainLooper()).idle();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** Swipes the message row left and taps the 删除 it uncovers. */
	private static void swipeDelete(ListView list, int i) {
		// getChildAt counts only laid-out children, so the adapter index is shifted by the header
		// count and the first visible position; with one header and nothing scrolled, i = 2 is
		// child 3.
		ViewGroup row = (ViewGroup) list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// Drags from 20 px inside the right edge to x = 20 along the row's vertical middle, a
		// leftward swipe.
		Touch.drag(list, list.getWidth() - 20, y, 20, y);
		// The delete label is the first child of the row's first child, uncovered by the swipe.
		TextView delete = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
	}

	/** Opens a choice popup of a profile row and taps one choice. */
	private static void choose(MineDetailsActivity a, int field, int choice) {
		a.findViewById(field).performClick();
		Ui.popup().getContentView().findViewById(choice).performClick();
	}

	/** The profile screen as the Me tab opens it, once its data has come. */
	private static MineDetailsActivity details(MineActivity mine) throws Exception {
		// Cleared first so the wait below ends only once this opening has loaded the profile and
		// set the icon again.
		TApplication.USER_ICON = null;
		mine.findViewById(R.id.rl_edit).performClick();
		MineDetailsActivity details = Ui.next(mine, MineDetailsActivity.class);
		Ui.waitFor(() -> TApplication.USER_ICON != null);
		return details;
	}

	private static String year(int yearsBack) {
		// Current calendar year minus yearsBack; a test compares it with what Ui.pickYear shows
		// for the same count.
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - yearsBack);
	}

	@Test
	public void listsOpensAndDeletesMessages() throws Exception {
		user = Ui.signIn("13800000801");
		apply(1006);
		HomePageActivity home = Ui.start(HomePageActivity.class);
		MessageActivity messages = (MessageActivity) tab(home, R.id.ll_msg);
		ListView list = (ListView) messages.findViewById(R.id.listView1);
		// Three threads are expected: two threads from companies plus the notice raised by the
		// application.
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 3);
		assertEquals(List.of("海川金融服务有限公司", "云帆科技有限公司", "启明教育科技有限公司"), Ui.column(list, R.id.tv_title));
		View notice = Ui.row(list, 0), chat = Ui.row(list, 1);
		assertTrue(Ui.text(notice, R.id.tv_lastmsg).contains("「投资经理」"));
		// The notice is dated today; the chat is 1500 minutes, that is 25 hours, old, so its date
		// is yesterday or the day before, depending on the hour.
		assertEquals(LocalDate.now().toString(), Ui.text(notice, R.id.tv_time));
		// The two kinds of thread are told apart by title colour.
		assertEquals(0xff3bbcb7, ((TextView) notice.findViewById(R.id.tv_title)).getCurrentTextColor());
		assertEquals("本周六在公司总部举办开放日，欢迎报名参加。", Ui.text(chat, R.id.tv_lastmsg));
		assertEquals(LocalDateTime.now().minusMinutes(1500).toLocalDate().toString(), Ui.text(chat, R.id.tv_time));
		assertEquals(0xffff6f8f, ((TextView) chat.findViewById(R.id.tv_title)).getCurrentTextColor());

		// an employer's thread: a text and an image-text message
		list.performItemClick(null, 2, 0);
		ChatActivity talk = Ui.next(messages, ChatActivity.class);
		assertEquals("云帆科技有限公司", Ui.text(talk, R.id.tv_title));
		ListView bubbles = (ListView) talk.findViewById(R.id.listView1);
		assertEquals(2, Ui.adapter(bubbles).getCount());
		assertEquals("您好，我们看到了您的求职意向，欢迎关注云帆科技的开发岗位。", Ui.text(Ui.row(bubbles, 0), R.id.textView3));
		View poster = Ui.row(bubbles, 1);
		// 1440 minutes is exactly one day back, so the image-text message is dated yesterday.
		assertTrue(Ui.text(poster, R.id.textView1).startsWith(LocalDateTime.now().minusMinutes(1440).toLocalDate().toString()));
		assertEquals(List.of("云帆科技校园开放日", "本周六在公司总部举办开放日，欢迎报名参加。"),
				List.of(Ui.text(poster, R.id.textView2), Ui.text(poster, R.id.textView3)));

		// a status notice: the job it is about, and the way to the applied list
		list.performItemClick(null, 1, 0);
		ResumeStateActivity state = Ui.next(messages, ResumeStateActivity.class);
		ListView notices = (ListView) state.findViewById(R.id.listView1);
		Ui.waitFor(() -> "投资经理".equals(Ui.text(Ui.row(notices, 0), R.id.job_name)));
		View n = Ui.row(notices, 0);
		assertEquals("海川金融服务有限公司", Ui.text(n, R.id.tv_companyname));
		assertTrue(Ui.text(n, R.id.textView2).contains("「投资经理」"));
		assertFalse(Ui.text(n, R.id.tv_address).isEmpty());
		notices.performItemClick(null, 0, 0);
		Intent applied = shadowOf(state).getNextStartedActivity();
		assertEquals(MainCollectionAndPositionActivity.class.getName(), applied.getComponent().getClassName());
		// Tag 0 is the one that opens the collection group on its applied tab.
		assertEquals(0, applied.getIntExtra("tag", -1));
		// Ui.withoutCity runs the block with job 1006 lacking a city, and the address then shows
		// as an empty string.
		Ui.withoutCity(1006, () -> {
			list.performItemClick(null, 1, 0);
			ListView anywhere = (ListView) Ui.next(messages, ResumeStateActivity.class).findViewById(R.id.listView1);
			Ui.waitFor(() -> "投资经理".equals(Ui.text(Ui.row(anywhere, 0), R.id.job_name)));
			assertEquals("", Ui.text(Ui.row(anywhere, 0), R.id.tv_address));
		});

		// Deleting the third thread also removes message 3 from the server record.
		swipeDelete(list, 2);
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 2);
		assertEquals(List.of("海川金融服务有限公司", "云帆科技有限公司"), Ui.column(list, R.id.tv_title));
		assertFalse(JobServer.list(user, "messages").stream().anyMatch(t -> t.get("id").equals(3)));
		// The empty placeholder stays hidden until the last thread is gone.
		assertEquals(View.GONE, messages.findViewById(R.id.rl_null).getVisibility());
		swipeDelete(list, 0);
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 1);
		swipeDelete(list, 0);
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 0);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.rl_null).getVisibility());
		assertTrue(JobServer.list(user, "messages").isEmpty());
	}

	@Test
	public void listsAppliedAndFavouriteJobsPageByPage() throws Exception {
		user = Ui.signIn("13800000802");
		apply(1001);
		apply(1006);
		// Favourites twelve jobs, 1001 to 1012, to fill more than one page.
		for (int id = 1001; id <= 1012; id++) {
			String jobid = String.valueOf(id);
			Ui.send(cb -> HttpServiceClient.getInstance().favJob(TApplication.token, jobid, cb));
		}
		MainCollectionAndPositionActivity group = Ui.start(MainCollectionAndPositionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainCollectionAndPositionActivity.class).putExtra("tag", 0));
		ToApplyToJobActivity appliedTab = (ToApplyToJobActivity) group.getLocalActivityManager().getCurrentActivity();
		ListView applied = ((PullToRefreshListView) appliedTab.findViewById(R.id.listView1)).getRefreshableView();
		// Only the two applications count; favourites do not appear in the applied tab.
		Ui.waitFor(() -> Ui.adapter(applied).getCount() == 2);
		assertEquals(List.of("投资经理", "Java开发工程师"), Ui.column(applied, R.id.job_name));
		assertEquals(List.of("海川金融服务有限公司", "云帆科技有限公司"), Ui.column(applied, R.id.tv_companyname));
		assertEquals(List.of("已投递", "已投递"), Ui.column(applied, R.id.textView1));
		View first = Ui.row(applied, 0);
		// No expectation has been set for this user yet, so the job shows as unmatched.
		assertEquals("未匹配", Ui.text(first, R.id.TextView04));
		// Expanding the row shows its progress list, with one submitted step dated today.
		first.findViewById(R.id.rl_open).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll).getVisibility());
		ListView progress = (ListView) first.findViewById(R.id.listViewForScrollView1);
		assertEquals(List.of("已投递"), Ui.column(progress, R.id.TextView08));
		assertTrue(Ui.text(Ui.row(progress, 0), R.id.TextView07).startsWith(LocalDate.now().toString()));
		// Position 1 is the first row after the header, the later application 1006.
		applied.performItemClick(null, 1, 0);
		Intent job = shadowOf(appliedTab).getNextStartedActivity();
		assertEquals(JobDetailsActivity.class.getName(), job.getComponent().getClassName());
		assertEquals(1006, job.getIntExtra("jobid", 0));
		// a refused reload empties what the list shows
		String token = TApplication.token;
		// An unknown token gets the reload refused, and the list then shows zero rows instead of
		// the earlier two; the real token is put back so the favourites tab loads.
		TApplication.token = "expired";
		Ui.pullDown((PullToRefreshListView) appliedTab.findViewById(R.id.listView1));
		Ui.waitFor(() -> Ui.adapter(applied).getCount() == 0);
		assertEquals(0, Ui.shown(applied));
		TApplication.token = token;

		CollectionJobActivity favTab = (CollectionJobActivity) tab(group, R.id.rl_right);
		PullToRefreshListView pull = (PullToRefreshListView) favTab.findViewById(R.id.listView1);
		ListView favs = pull.getRefreshableView();
		// The first page holds ten of the twelve favourites, most recent first; pulling up fetches
		// the other two.
		Ui.waitFor(() -> Ui.adapter(favs).getCount() == 10);
		assertEquals("UI设计师", Ui.column(favs, R.id.job_name).get(0));
		assertEquals("Web前端工程师", Ui.column(favs, R.id.job_name).get(9));
		Ui.pullUp(pull);
		Ui.waitFor(() -> Ui.adapter(favs).getCount() == 12);
		assertEquals(List.of("Python开发工程师", "Java开发工程师"), Ui.column(favs, R.id.job_name).subList(10, 12));
		favs.performItemClick(null, 1, 0);
		job = shadowOf(favTab).getNextStartedActivity();
		assertEquals(JobDetailsActivity.class.getName(), job.getComponent().getClassName());
		// Position 1 is the first row, the last favourited job 1012.
		assertEquals(1012, job.getIntExtra("jobid", 0));

		// back from the job: the first page again, matched to the expectation set meanwhile
		View unmatched = Ui.row(favs, 0);
		// Sets an expectation of Beijing on the server record directly.
		user.put("expect", Map.of("address", List.of(Map.of("id", "110100", "name", "北京"))));
		// Resuming reloads the first page, so the count drops back from 12 to 10.
		Ui.resume(favTab);
		Ui.waitFor(() -> Ui.adapter(favs).getCount() == 10);
		assertEquals(10, Ui.adapter(favs).getCount());
		Ui.assertMatchedOn(favs, 0, unmatched);
		// With a refused token, the reload on resume empties the list.
		TApplication.token = "expired";
		Ui.resume(favTab);
		Ui.waitFor(() -> Ui.adapter(favs).getCount() == 0);
		assertEquals(0, Ui.shown(favs));
	}

	@Test
	public void editsTheProfileShownOnTheMeTab() throws Exception {
		user = Ui.signIn("13800000803");
		HomePageActivity home = Ui.start(HomePageActivity.class);
		MineActivity mine = (MineActivity) tab(home, R.id.ll_mine);
		MineDetailsActivity details = details(mine);
		// A new user starts with no gender chosen.
		assertEquals("", Ui.text(details, R.id.tv_gender));

		Ui.type(details, R.id.et_name, "张伟");
		choose(details, R.id.select_gender, R.id.rl_boy);
		Ui.pickYear(details, R.id.rl_birthday, 30);
		choose(details, R.id.rl_select_marriage, R.id.rl_no);
		details.findViewById(R.id.rl_firstrecord).performClick();
		Ui.pick((ListView) Ui.next(details, FristRecordActivity.class).findViewById(R.id.listView1), "本科");
		Ui.pickYear(details, R.id.rl_workyear, 6);
		details.findViewById(R.id.rl_city).performClick();
		Ui.pick((ListView) Ui.next(details, SelectCityActivity.class).findViewById(R.id.lv_city), "上海");
		Ui.type(details, R.id.EditText02, "13912345678");
		Ui.type(details, R.id.EditText03, "zhangwei@example.com");
		Ui.type(details, R.id.editText2, "跑步");
		// Right after picking, the birth and work years show a 年 suffix.
		assertEquals(List.of("男", year(30) + "年", "未婚", "本科", year(6) + "年", "上海"),
				List.of(Ui.text(details, R.id.tv_gender), Ui.text(details, R.id.tv_birthday), Ui.text(details, R.id.tv_marriage),
						Ui.text(details, R.id.tv_firstrecord), Ui.text(details, R.id.tv_workyear), Ui.text(details, R.id.tv_city)));
		// Ui.toastOf clicks the view and returns the toast it raised.
		assertEquals("保存成功", Ui.toastOf(details.findViewById(R.id.save)));
		assertTrue(details.isFinishing());
		Ui.waitFor(() -> "张伟".equals(Ui.text(mine, R.id.tv_name)));
		assertEquals("张伟", Ui.text(mine, R.id.tv_name));
		assertEquals("13912345678", Ui.text(mine, R.id.tv_phone));
		Map<?, ?> info = (Map<?, ?>) user.get("info");
		// The server holds sex 1 for the boy choice and ismarried 1 for the unmarried choice.
		assertEquals(List.of(1, 1, "上海", "本科", "跑步"),
				List.of(info.get("sex"), info.get("ismarried"), info.get("address"), info.get("edu"), info.get("hobbies")));

		// When reopened, the birth and work years show the bare year, without the suffix.
		MineDetailsActivity again = details(mine);
		assertEquals(List.of("张伟", "男", year(30), "未婚", "本科", year(6), "上海", "13912345678", "zhangwei@example.com", "跑步"),
				List.of(Ui.text(again, R.id.et_name), Ui.text(again, R.id.tv_gender), Ui.text(again, R.id.tv_birthday),
						Ui.text(again, R.id.tv_marriage), Ui.text(again, R.id.tv_firstrecord), Ui.text(again, R.id.tv_workyear),
						Ui.text(again, R.id.tv_city), Ui.text(again, R.id.EditText02), Ui.text(again, R.id.EditText03),
						Ui.text(again, R.id.editText2)));
	}

	@Test
	public void changesThePhoneNumber() throws Exception {
		user = Ui.signIn("13800000804");
		SettingActivity setting = Ui.start(SettingActivity.class);
		assertEquals("13800000804", Ui.text(setting, R.id.TextView07));
		setting.findViewById(R.id.rl_mobile_val).performClick();
		MobileValidationActivity validation = Ui.next(setting, MobileValidationActivity.class);
		Ui.type(validation, R.id.et_username, "13800000854");
		assertEquals("发送成功", Ui.toastOf(validation.findViewById(R.id.btn_getnumber)));
		assertTrue(Ui.text(validation, R.id.btn_getnumber).endsWith("秒重新获取"));
		// Reads the code the server recorded for the new number.
		Ui.type(validation, R.id.et_pwd, JobServer.get().smsCodes.get("13800000854"));
		assertEquals("验证成功", Ui.toastOf(validation.findViewById(R.id.btn_login)));
		assertTrue(validation.isFinishing());
		// The settings screen shows the new number without being reopened.
		assertEquals("13800000854", Ui.text(setting, R.id.TextView07));
		assertEquals("13800000854", HelpUtils.getStringValue("userInfo", "username", setting));
		assertEquals("13800000854", user.get("phone"));
		// The same user record, by identity, is now found under the new number.
		assertTrue(JobServer.get().userByPhone("13800000854") == user);
	}

	@Test
	public void keepsTheNotificationSwitches() throws Exception {
		user = Ui.signIn("13800000805");
		MessageSettingActivity setting = Ui.start(MessageSettingActivity.class);
		CheckBox update = (CheckBox) setting.findViewById(R.id.check_update);
		CheckBox hrmsg = (CheckBox) setting.findViewById(R.id.check_hrmsg);
		// Waits until the switches have loaded from the server before touching them.
		Ui.waitFor(() -> update.isChecked());
		assertTrue(hrmsg.isChecked());
		hrmsg.performClick();
		// Unchecking hrmsg saves 0; the other two stay 1.
		Ui.waitFor(() -> Integer.valueOf(0).equals(((Map<?, ?>) user.get("msgsetting")).get("hrmsg")));
		assertEquals(Map.of("applystate", 1, "hrmsg", 0, "news", 1), user.get("msgsetting"));

		MessageSettingActivity again = Ui.start(MessageSettingActivity.class);
		Ui.waitFor(() -> ((CheckBox) again.findViewById(R.id.check_update)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.check_hrmsg)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.check_news)).isChecked());

		// switches that did not load send nothing
		List<String> sent = new ArrayList<>();
		// With loading answered by a handler that returns null, the switches never load; a later
		// click must then send no save, which the recording save handler would reveal. Both
		// answers are closed when the block ends.
		try (AutoCloseable load = Ui.answer("/settingHandler/getMessageOnOff/", (form, s) -> null);
				AutoCloseable save = Ui.answer("/settingHandler/setMessageOnOff/", (form, s) -> {
					sent.add(form.get("hrmsg"));
					return null;
				})) {
			MessageSettingActivity failed = Ui.start(MessageSettingActivity.class);
			Ui.waitFor(() -> true);
			failed.findViewById(R.id.check_news).performClick();
			Ui.waitFor(() -> true);
			assertEquals(List.of(), sent);
		}
	}

	@Test
	public void sendsFeedback() throws Exception {
		user = Ui.signIn("13800000806");
		FeedBackActivity feedback = Ui.start(FeedBackActivity.class);
		Ui.type(feedback, R.id.et_content, "希望能按城市筛选收藏的职位");
		Ui.type(feedback, R.id.et_contact, "zw@example.com");
		assertEquals("发送成功", Ui.toastOf(feedback.findViewById(R.id.tv_send)));
		assertTrue(feedback.isFinishing());
		// The first feedback entry keeps the content under feedback and the contact under
		// contacts.
		Map<String, Object> kept = JobServer.list(user, "feedback").get(0);
		assertEquals(List.of("希望能按城市筛选收藏的职位", "zw@example.com"), List.of(kept.get("feedback"), kept.get("contacts")));
	}

	@Test
	public void settingsClearCacheShowAboutAndAgreementAndLogOut() throws Exception {
		user = Ui.signIn("13800000807");
		HomePageActivity home = Ui.start(HomePageActivity.class);
		MineActivity mine = (MineActivity) tab(home, R.id.ll_mine);
		mine.findViewById(R.id.rl_setting).performClick();
		SettingActivity setting = Ui.next(mine, SettingActivity.class);
		assertEquals("13800000807", Ui.text(setting, R.id.TextView07));
		assertEquals("缓存清除成功", Ui.toastOf(setting.findViewById(R.id.rl_clear)));

		setting.findViewById(R.id.rl_aboutus).performClick();
		AboutUsActivity about = Ui.next(setting, AboutUsActivity.class);
		assertEquals("1.0", Ui.text(about, R.id.TextView01));
		assertEquals("复制成功", Ui.toastOf(about.findViewById(R.id.iv_copy)));
		ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("zhentmyoucai", clip.getText().toString());

		setting.findViewById(R.id.rl_user_agreement).performClick();
		UserAgreementActivity agreement = Ui.next(setting, UserAgreementActivity.class);
		assertTrue(Ui.texts(agreement.getWindow().getDecorView()).contains("用户协议"));

		setting.findViewById(R.id.button1).performClick();
		// Logout clears the stored token to an empty string and finishes both the settings and
		// home screens.
		assertEquals("", HelpUtils.getStringValue("userInfo", "token", setting));
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void refusesBlankOrMalformedProfilePhoneAndFeedback() throws Exception {
		user = Ui.signIn("13800000808");
		HomePageActivity home = Ui.start(HomePageActivity.class);
		MineDetailsActivity details = details((MineActivity) tab(home, R.id.ll_mine));
		View save = details.findViewById(R.id.save);
		// Each save reports the first missing field in a fixed order: name, gender, birth year,
		// marriage, education, work start, city, phone, email; filling one moves the toast to the
		// next.
		assertEquals("姓名不能为空", Ui.toastOf(save));
		Ui.type(details, R.id.et_name, "李娜");
		assertEquals("性别不能为空", Ui.toastOf(save));
		choose(details, R.id.select_gender, R.id.rl_girl);
		assertEquals("出生年份不能为空", Ui.toastOf(save));
		Ui.pickYear(details, R.id.rl_birthday, 25);
		assertEquals("婚姻状况不能为空", Ui.toastOf(save));
		choose(details, R.id.rl_select_marriage, R.id.rl_baomi);
		assertEquals("最高学历不能为空", Ui.toastOf(save));
		details.findViewById(R.id.rl_firstrecord).performClick();
		Ui.pick((ListView) Ui.next(details, FristRecordActivity.class).findViewById(R.id.listView1), "硕士");
		assertEquals("参加工作时间不能为空", Ui.toastOf(save));
		// A count of -1 shows as not employed; a real year is then picked.
		Ui.pickYear(details, R.id.rl_workyear, -1);
		assertEquals("未就业", Ui.text(details, R.id.tv_workyear));
		Ui.pickYear(details, R.id.rl_workyear, 3);
		assertEquals("现居住地不能为空", Ui.toastOf(save));
		details.findViewById(R.id.rl_city).performClick();
		Ui.pick((ListView) Ui.next(details, SelectCityActivity.class).findViewById(R.id.lv_city), "北京");
		assertEquals("手机号码不能为空", Ui.toastOf(save));
		Ui.type(details, R.id.EditText02, "1391234");
		assertEquals("邮箱不能为空", Ui.toastOf(save));
		Ui.type(details, R.id.EditText03, "lina.example.com");
		assertEquals("邮箱格式不正确", Ui.toastOf(save));
		Ui.type(details, R.id.EditText03, "lina@example.com");
		// Email format is checked before phone format, so the short phone is reported only once
		// the email is valid.
		assertEquals("手机格式不正确", Ui.toastOf(save));
		assertFalse(details.isFinishing());
		// No save reached the server, so the name is still empty.
		assertEquals("", ((Map<?, ?>) user.get("info")).get("name"));

		MobileValidationActivity validation = Ui.start(MobileValidationActivity.class);
		View getCode = validation.findViewById(R.id.btn_getnumber), verify = validation.findViewById(R.id.btn_login);
		assertEquals("请输入完整的手机号", Ui.toastOf(getCode));
		Ui.type(validation, R.id.et_username, "1380000");
		assertEquals("手机格式有误", Ui.toastOf(getCode));
		assertEquals("请输入验证码", Ui.toastOf(verify));
		Ui.type(validation, R.id.et_username, "13800000858");
		assertEquals("发送成功", Ui.toastOf(getCode));
		String code = JobServer.get().smsCodes.get("13800000858");
		// A code that surely differs from the recorded one.
		Ui.type(validation, R.id.et_pwd, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", Ui.toastOf(verify));
		// A refused code leaves the user's phone unchanged.
		assertEquals("13800000808", user.get("phone"));

		FeedBackActivity feedback = Ui.start(FeedBackActivity.class);
		// Content of only spaces is refused like empty content and nothing is stored.
		Ui.type(feedback, R.id.et_content, "   ");
		assertEquals("内容不可为空", Ui.toastOf(feedback.findViewById(R.id.tv_send)));
		assertTrue(JobServer.list(user, "feedback").isEmpty());
	}
}
