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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drararex.entity.Result;
import com.drararex.server.JobServer;
import com.drararex.server.ResumeHandlers;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	private JobServer server;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		server = JobServer.get();
		Ui.allowActivityGroups();
	}

	private void signIn(String phone) {
		TApplication.token = server.signIn(phone);
		user = server.userByPhone(phone);
		HelpUtils.setStringValue("userInfo", "token", TApplication.token, RuntimeEnvironment.getApplication());
		HelpUtils.setStringValue("userInfo", "username", phone, RuntimeEnvironment.getApplication());
	}

	/** Sends a request through the app's client and waits for the stand-in's "0". */
	private static void send(Consumer<Callback<Result>> request) throws Exception {
		Result[] got = new Result[1];
		request.accept(new Callback<Result>() {
			@Override
			public void success(Result result, Response response) {
				got[0] = result;
			}

			@Override
			public void failure(RetrofitError error) {
				throw error;
			}
		});
		Ui.waitFor(() -> got[0] != null);
		assertEquals("0", got[0].getCode());
	}

	/** Applies to the job with a new resume that can be sent. */
	private void apply(int jobid) throws Exception {
		Map<String, Object> r = ResumeHandlers.newResume(user, "简历" + jobid);
		for (String k : new String[] { "works", "educations" })
			JobServer.list(r, k).add(Map.of("id", 1));
		send(cb -> HttpServiceClient.getInstance().applyJob(TApplication.token, String.valueOf(jobid), (Integer) r.get("id"), cb));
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

	/** Clicks a tab of a group screen and gives the screen it shows. */
	private static Activity tab(ActivityGroup group, int id) {
		group.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static ListView pullList(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listView1)).getRefreshableView();
	}

	private static View row(ListView list, int i) {
		return adapter(list).getView(i, null, list);
	}

	/** The text of one view of each row. */
	private static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter(list).getCount(); i++)
			out.add(text(row(list, i), id));
		return out;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and gives the toast it brings. */
	private static String toastOf(View clicked) throws Exception {
		ShadowToast.reset();
		clicked.performClick();
		Ui.waitFor(() -> Ui.toast() != null);
		return Ui.toast();
	}

	private static void pick(ListView list, String name) throws Exception {
		Ui.waitFor(() -> adapter(list).getCount() > 0);
		for (int i = 0; i < adapter(list).getCount(); i++)
			if (Ui.texts(row(list, i)).contains(name)) {
				list.performItemClick(null, i, 0);
				return;
			}
		throw new AssertionError(name);
	}

	private static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10,
					y0 + (y1 - y0) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Swipes the message row left and taps the 删除 it uncovers. */
	private static void swipeDelete(ListView list, int i) {
		ViewGroup row = (ViewGroup) list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		drag(list, list.getWidth() - 20, y, 20, y);
		TextView delete = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
	}

	/** Opens the popup of a profile row, turns its year wheel back by some years and confirms. */
	private static void pickYear(MineDetailsActivity a, int field, int yearsBack) {
		a.findViewById(field).performClick();
		View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		drag(wheel.findViewById(R.id.year), 10, 100, 10, 100 + yearsBack * 40);
		wheel.findViewById(R.id.set).performClick();
	}

	/** Opens a choice popup of a profile row and taps one choice. */
	private static void choose(MineDetailsActivity a, int field, int choice) {
		a.findViewById(field).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
	}

	/** The profile screen as the Me tab opens it, once its data has come. */
	private static MineDetailsActivity details(MineActivity mine) throws Exception {
		TApplication.USER_ICON = "";
		mine.findViewById(R.id.rl_edit).performClick();
		MineDetailsActivity details = next(mine, MineDetailsActivity.class);
		Ui.waitFor(() -> !TApplication.USER_ICON.isEmpty());
		return details;
	}

	private static String year(int yearsBack) {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - yearsBack);
	}

	@Test
	public void listsOpensAndDeletesMessages() throws Exception {
		signIn("13800000801");
		apply(1006);
		HomePageActivity home = start(HomePageActivity.class);
		MessageActivity messages = (MessageActivity) tab(home, R.id.ll_msg);
		ListView list = (ListView) messages.findViewById(R.id.listView1);
		Ui.waitFor(() -> adapter(list).getCount() == 3);
		assertEquals(List.of("海川金融服务有限公司", "云帆科技有限公司", "启明教育科技有限公司"), column(list, R.id.tv_title));
		View notice = row(list, 0), chat = row(list, 1);
		assertTrue(text(notice, R.id.tv_lastmsg).contains("「投资经理」"));
		assertEquals(LocalDate.now().toString(), text(notice, R.id.tv_time));
		assertEquals(0xff3bbcb7, ((TextView) notice.findViewById(R.id.tv_title)).getCurrentTextColor());
		assertEquals("本周六在公司总部举办开放日，欢迎报名参加。", text(chat, R.id.tv_lastmsg));
		assertEquals(LocalDateTime.now().minusMinutes(1500).toLocalDate().toString(), text(chat, R.id.tv_time));
		assertEquals(0xffff6f8f, ((TextView) chat.findViewById(R.id.tv_title)).getCurrentTextColor());

		// an employer's thread: a text and an image-text message
		list.performItemClick(null, 2, 0);
		ChatActivity talk = next(messages, ChatActivity.class);
		assertEquals("云帆科技有限公司", text(talk, R.id.tv_title));
		ListView bubbles = (ListView) talk.findViewById(R.id.listView1);
		assertEquals(2, adapter(bubbles).getCount());
		assertEquals("您好，我们看到了您的求职意向，欢迎关注云帆科技的开发岗位。", text(row(bubbles, 0), R.id.textView3));
		View poster = row(bubbles, 1);
		assertTrue(text(poster, R.id.textView1).startsWith(LocalDateTime.now().minusMinutes(1440).toLocalDate().toString()));
		assertEquals(List.of("云帆科技校园开放日", "本周六在公司总部举办开放日，欢迎报名参加。"),
				List.of(text(poster, R.id.textView2), text(poster, R.id.textView3)));

		// a status notice: the job it is about, and the way to the applied list
		list.performItemClick(null, 1, 0);
		ResumeStateActivity state = next(messages, ResumeStateActivity.class);
		ListView notices = (ListView) state.findViewById(R.id.listView1);
		Ui.waitFor(() -> "投资经理".equals(text(row(notices, 0), R.id.job_name)));
		View n = row(notices, 0);
		assertEquals("海川金融服务有限公司", text(n, R.id.tv_companyname));
		assertTrue(text(n, R.id.textView2).contains("「投资经理」"));
		assertFalse(text(n, R.id.tv_address).isEmpty());
		notices.performItemClick(null, 0, 0);
		Intent applied = shadowOf(state).getNextStartedActivity();
		assertEquals(MainCollectionAndPositionActivity.class.getName(), applied.getComponent().getClassName());
		assertEquals(0, applied.getIntExtra("tag", -1));

		swipeDelete(list, 2);
		Ui.waitFor(() -> adapter(list).getCount() == 2);
		assertEquals(List.of("海川金融服务有限公司", "云帆科技有限公司"), column(list, R.id.tv_title));
		assertFalse(JobServer.list(user, "messages").stream().anyMatch(t -> t.get("id").equals(3)));
		assertEquals(View.GONE, messages.findViewById(R.id.rl_null).getVisibility());
		swipeDelete(list, 0);
		Ui.waitFor(() -> adapter(list).getCount() == 1);
		swipeDelete(list, 0);
		Ui.waitFor(() -> adapter(list).getCount() == 0);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.rl_null).getVisibility());
		assertTrue(JobServer.list(user, "messages").isEmpty());
	}

	@Test
	public void listsAppliedAndFavouriteJobsPageByPage() throws Exception {
		signIn("13800000802");
		apply(1001);
		apply(1006);
		for (int id = 1001; id <= 1012; id++) {
			String jobid = String.valueOf(id);
			send(cb -> HttpServiceClient.getInstance().favJob(TApplication.token, jobid, cb));
		}
		MainCollectionAndPositionActivity group = start(MainCollectionAndPositionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainCollectionAndPositionActivity.class).putExtra("tag", 0));
		ToApplyToJobActivity appliedTab = (ToApplyToJobActivity) group.getLocalActivityManager().getCurrentActivity();
		ListView applied = pullList(appliedTab);
		Ui.waitFor(() -> adapter(applied).getCount() == 2);
		assertEquals(List.of("投资经理", "Java开发工程师"), column(applied, R.id.job_name));
		assertEquals(List.of("海川金融服务有限公司", "云帆科技有限公司"), column(applied, R.id.tv_companyname));
		assertEquals(List.of("已投递", "已投递"), column(applied, R.id.textView1));
		View first = row(applied, 0);
		assertEquals("未匹配", text(first, R.id.TextView04));
		first.findViewById(R.id.rl_open).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll).getVisibility());
		ListView progress = (ListView) first.findViewById(R.id.listViewForScrollView1);
		assertEquals(List.of("已投递"), column(progress, R.id.TextView08));
		assertTrue(text(row(progress, 0), R.id.TextView07).startsWith(LocalDate.now().toString()));
		applied.performItemClick(null, 1, 0);
		Intent job = shadowOf(appliedTab).getNextStartedActivity();
		assertEquals(JobDetailsActivity.class.getName(), job.getComponent().getClassName());
		assertEquals(1006, job.getIntExtra("jobid", 0));

		CollectionJobActivity favTab = (CollectionJobActivity) tab(group, R.id.rl_right);
		PullToRefreshListView pull = (PullToRefreshListView) favTab.findViewById(R.id.listView1);
		ListView favs = pull.getRefreshableView();
		Ui.waitFor(() -> adapter(favs).getCount() == 10);
		assertEquals("UI设计师", column(favs, R.id.job_name).get(0));
		assertEquals("Web前端工程师", column(favs, R.id.job_name).get(9));
		favs.setSelection(favs.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, 10, pull.getHeight() - 10, 10, 10);
		Ui.waitFor(() -> adapter(favs).getCount() == 12);
		assertEquals(List.of("Python开发工程师", "Java开发工程师"), column(favs, R.id.job_name).subList(10, 12));
		favs.performItemClick(null, 1, 0);
		job = shadowOf(favTab).getNextStartedActivity();
		assertEquals(JobDetailsActivity.class.getName(), job.getComponent().getClassName());
		assertEquals(1012, job.getIntExtra("jobid", 0));
	}

	@Test
	public void editsTheProfileShownOnTheMeTab() throws Exception {
		signIn("13800000803");
		HomePageActivity home = start(HomePageActivity.class);
		MineActivity mine = (MineActivity) tab(home, R.id.ll_mine);
		MineDetailsActivity details = details(mine);
		assertEquals("", text(details, R.id.tv_gender));

		type(details, R.id.et_name, "张伟");
		choose(details, R.id.select_gender, R.id.rl_boy);
		pickYear(details, R.id.rl_birthday, 30);
		choose(details, R.id.rl_select_marriage, R.id.rl_no);
		details.findViewById(R.id.rl_firstrecord).performClick();
		pick((ListView) next(details, FristRecordActivity.class).findViewById(R.id.listView1), "本科");
		pickYear(details, R.id.rl_workyear, 6);
		details.findViewById(R.id.rl_city).performClick();
		pick((ListView) next(details, SelectCityActivity.class).findViewById(R.id.lv_city), "上海");
		type(details, R.id.EditText02, "13912345678");
		type(details, R.id.EditText03, "zhangwei@example.com");
		type(details, R.id.editText2, "跑步");
		assertEquals(List.of("男", year(30) + "年", "未婚", "本科", year(6) + "年", "上海"),
				List.of(text(details, R.id.tv_gender), text(details, R.id.tv_birthday), text(details, R.id.tv_marriage),
						text(details, R.id.tv_firstrecord), text(details, R.id.tv_workyear), text(details, R.id.tv_city)));
		assertEquals("保存成功", toastOf(details.findViewById(R.id.save)));
		assertTrue(details.isFinishing());
		Ui.waitFor(() -> "张伟".equals(text(mine, R.id.tv_name)));
		assertEquals("张伟", text(mine, R.id.tv_name));
		assertEquals("13912345678", text(mine, R.id.tv_phone));
		Map<?, ?> info = (Map<?, ?>) user.get("info");
		assertEquals(List.of(1, 1, "上海", "本科", "跑步"),
				List.of(info.get("sex"), info.get("ismarried"), info.get("address"), info.get("edu"), info.get("hobbies")));

		MineDetailsActivity again = details(mine);
		assertEquals(List.of("张伟", "男", year(30), "未婚", "本科", year(6), "上海", "13912345678", "zhangwei@example.com", "跑步"),
				List.of(text(again, R.id.et_name), text(again, R.id.tv_gender), text(again, R.id.tv_birthday),
						text(again, R.id.tv_marriage), text(again, R.id.tv_firstrecord), text(again, R.id.tv_workyear),
						text(again, R.id.tv_city), text(again, R.id.EditText02), text(again, R.id.EditText03),
						text(again, R.id.editText2)));
	}

	@Test
	public void changesThePhoneNumber() throws Exception {
		signIn("13800000804");
		SettingActivity setting = start(SettingActivity.class);
		assertEquals("13800000804", text(setting, R.id.TextView07));
		setting.findViewById(R.id.rl_mobile_val).performClick();
		MobileValidationActivity validation = next(setting, MobileValidationActivity.class);
		type(validation, R.id.et_username, "13800000854");
		assertEquals("发送成功", toastOf(validation.findViewById(R.id.btn_getnumber)));
		assertTrue(text(validation, R.id.btn_getnumber).endsWith("秒重新获取"));
		type(validation, R.id.et_pwd, server.smsCodes.get("13800000854"));
		assertEquals("验证成功", toastOf(validation.findViewById(R.id.btn_login)));
		assertTrue(validation.isFinishing());
		assertEquals("13800000854", text(setting, R.id.TextView07));
		assertEquals("13800000854", HelpUtils.getStringValue("userInfo", "username", setting));
		assertEquals("13800000854", user.get("phone"));
		assertTrue(server.userByPhone("13800000854") == user);
	}

	@Test
	public void keepsTheNotificationSwitches() throws Exception {
		signIn("13800000805");
		MessageSettingActivity setting = start(MessageSettingActivity.class);
		CheckBox update = (CheckBox) setting.findViewById(R.id.check_update);
		CheckBox hrmsg = (CheckBox) setting.findViewById(R.id.check_hrmsg);
		Ui.waitFor(() -> update.isChecked());
		assertTrue(hrmsg.isChecked());
		hrmsg.performClick();
		Ui.waitFor(() -> Integer.valueOf(0).equals(((Map<?, ?>) user.get("msgsetting")).get("hrmsg")));
		assertEquals(Map.of("applystate", 1, "hrmsg", 0, "news", 1), user.get("msgsetting"));

		MessageSettingActivity again = start(MessageSettingActivity.class);
		Ui.waitFor(() -> ((CheckBox) again.findViewById(R.id.check_update)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.check_hrmsg)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.check_news)).isChecked());
	}

	@Test
	public void sendsFeedback() throws Exception {
		signIn("13800000806");
		FeedBackActivity feedback = start(FeedBackActivity.class);
		type(feedback, R.id.et_content, "希望能按城市筛选收藏的职位");
		type(feedback, R.id.et_contact, "zw@example.com");
		assertEquals("发送成功", toastOf(feedback.findViewById(R.id.tv_send)));
		assertTrue(feedback.isFinishing());
		Map<String, Object> kept = JobServer.list(user, "feedback").get(0);
		assertEquals(List.of("希望能按城市筛选收藏的职位", "zw@example.com"), List.of(kept.get("feedback"), kept.get("contacts")));
	}

	@Test
	public void settingsClearCacheShowAboutAndAgreementAndLogOut() throws Exception {
		signIn("13800000807");
		HomePageActivity home = start(HomePageActivity.class);
		MineActivity mine = (MineActivity) tab(home, R.id.ll_mine);
		mine.findViewById(R.id.rl_setting).performClick();
		SettingActivity setting = next(mine, SettingActivity.class);
		assertEquals("13800000807", text(setting, R.id.TextView07));
		assertEquals("缓存清除成功", toastOf(setting.findViewById(R.id.rl_clear)));

		setting.findViewById(R.id.rl_aboutus).performClick();
		AboutUsActivity about = next(setting, AboutUsActivity.class);
		assertEquals("1.0", text(about, R.id.TextView01));
		assertEquals("复制成功", toastOf(about.findViewById(R.id.iv_copy)));
		ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("zhentmyoucai", clip.getText().toString());

		setting.findViewById(R.id.rl_user_agreement).performClick();
		UserAgreementActivity agreement = next(setting, UserAgreementActivity.class);
		assertTrue(Ui.texts(agreement.getWindow().getDecorView()).contains("用户协议"));

		setting.findViewById(R.id.button1).performClick();
		assertEquals("", HelpUtils.getStringValue("userInfo", "token", setting));
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void refusesBlankOrMalformedProfilePhoneAndFeedback() throws Exception {
		signIn("13800000808");
		HomePageActivity home = start(HomePageActivity.class);
		MineDetailsActivity details = details((MineActivity) tab(home, R.id.ll_mine));
		View save = details.findViewById(R.id.save);
		assertEquals("姓名不能为空", toastOf(save));
		type(details, R.id.et_name, "李娜");
		assertEquals("性别不能为空", toastOf(save));
		choose(details, R.id.select_gender, R.id.rl_girl);
		assertEquals("出生年份不能为空", toastOf(save));
		pickYear(details, R.id.rl_birthday, 25);
		assertEquals("婚姻状况不能为空", toastOf(save));
		choose(details, R.id.rl_select_marriage, R.id.rl_baomi);
		assertEquals("最高学历不能为空", toastOf(save));
		details.findViewById(R.id.rl_firstrecord).performClick();
		pick((ListView) next(details, FristRecordActivity.class).findViewById(R.id.listView1), "硕士");
		assertEquals("参加工作时间不能为空", toastOf(save));
		pickYear(details, R.id.rl_workyear, -1);
		assertEquals("未就业", text(details, R.id.tv_workyear));
		pickYear(details, R.id.rl_workyear, 3);
		assertEquals("现居住地不能为空", toastOf(save));
		details.findViewById(R.id.rl_city).performClick();
		pick((ListView) next(details, SelectCityActivity.class).findViewById(R.id.lv_city), "北京");
		assertEquals("手机号码不能为空", toastOf(save));
		type(details, R.id.EditText02, "1391234");
		assertEquals("邮箱不能为空", toastOf(save));
		type(details, R.id.EditText03, "lina.example.com");
		assertEquals("邮箱格式不正确", toastOf(save));
		type(details, R.id.EditText03, "lina@example.com");
		assertEquals("手机格式不正确", toastOf(save));
		assertFalse(details.isFinishing());
		assertEquals("", ((Map<?, ?>) user.get("info")).get("name"));

		MobileValidationActivity validation = start(MobileValidationActivity.class);
		View getCode = validation.findViewById(R.id.btn_getnumber), verify = validation.findViewById(R.id.btn_login);
		assertEquals("请输入完整的手机号", toastOf(getCode));
		type(validation, R.id.et_username, "1380000");
		assertEquals("手机格式有误", toastOf(getCode));
		assertEquals("请输入验证码", toastOf(verify));
		type(validation, R.id.et_username, "13800000858");
		assertEquals("发送成功", toastOf(getCode));
		String code = server.smsCodes.get("13800000858");
		type(validation, R.id.et_pwd, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", toastOf(verify));
		assertEquals("13800000808", user.get("phone"));

		FeedBackActivity feedback = start(FeedBackActivity.class);
		type(feedback, R.id.et_content, "   ");
		assertEquals("内容不可为空", toastOf(feedback.findViewById(R.id.tv_send)));
		assertTrue(JobServer.list(user, "feedback").isEmpty());
	}
}
