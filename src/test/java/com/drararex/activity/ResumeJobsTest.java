package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drararex.server.JobServer;
import com.drararex.server.ResumeHandlers;
import com.drararex.service.TApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {
	private JobServer server;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		server = JobServer.get();
	}

	private void signIn(String phone) {
		TApplication.token = server.signIn(phone);
		user = server.userByPhone(phone);
	}

	private List<Map<String, Object>> resumes() {
		return JobServer.list(user, "resumes");
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity the screen started next, opened as the app would. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	private static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView list, int i) {
		return adapter(list).getView(i, null, list);
	}

	private static List<String> titles(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter(list).getCount(); i++)
			out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		return out;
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

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/** Clicks the view and waits for the toast it brings. */
	private static void assertToast(String expected, View clicked) throws Exception {
		ShadowToast.reset();
		clicked.performClick();
		Ui.waitFor(() -> Ui.toast() != null);
		assertEquals(expected, Ui.toast());
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the date wheels of a field, turns the year back by the given number of years and confirms. */
	private static String pickDate(Activity a, int field, int yearsBack) {
		a.findViewById(field).performClick();
		View wheels = popup().getContentView();
		drag(wheels.findViewById(R.id.year), 100, 100 + yearsBack * 40);
		wheels.findViewById(R.id.set).performClick();
		Calendar now = Calendar.getInstance();
		return (now.get(Calendar.YEAR) - yearsBack) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
	}

	/** Fills the work entry's picked fields from..to-1 (industry, job, city, salary) through their pickers. */
	private static void pickWork(AddWorkWayActivity work, int from, int to) throws Exception {
		int[] rows = { R.id.rl_insdury, R.id.rl_job, R.id.rl_address, R.id.rl_money };
		for (int i = from; i < to; i++) {
			work.findViewById(rows[i]).performClick();
			switch (i) {
			case 0:
				pick(next(work, SelectIndustryActivity.class).findViewById(R.id.listView2), "计算机软件");
				break;
			case 1:
				GetJobListAActivity a = next(work, GetJobListAActivity.class);
				pick(a.findViewById(R.id.listView2), "技术");
				pick(next(a, GetJobListBCActivity.class).findViewById(R.id.listView2), "Java");
				break;
			case 2:
				pick(next(work, SelectCityActivity.class).findViewById(R.id.lv_city), "北京");
				break;
			default:
				pick(next(work, WantHowMuchMoneyActivity.class).findViewById(R.id.listView1), "15-20万");
			}
		}
	}

	@Test
	public void listsSetsDefaultRefreshesAndDeletesResumes() throws Exception {
		signIn("13800000061");
		for (int i = 1; i <= 12; i++)
			ResumeHandlers.newResume(user, "简历" + i);
		Map<String, Object> newest = resumes().get(11);
		newest.put("works", List.of(Map.of("id", 1)));
		newest.put("educations", List.of(Map.of("id", 2)));
		newest.put("selfreview", "踏实肯干");
		newest.put("updatetime", "2015-01-01 08:00");
		MyResumeActivity my = start(MyResumeActivity.class, null);
		PullToRefreshListView pull = my.findViewById(R.id.listView1);
		ListView list = pull.getRefreshableView();
		Ui.waitFor(() -> adapter(list).getCount() == 10);
		assertEquals(List.of("默认", "简历12", "中文简历", "2015-01-01 08:00", "自建", "可投递", "完整度70%", "刷新", "编辑"),
				Ui.texts(row(list, 0)));
		assertEquals(Color.parseColor("#7CD783"), ((TextView) row(list, 0).findViewById(R.id.tv_state)).getCurrentTextColor());
		TextView unfit = row(list, 1).findViewById(R.id.tv_state);
		assertEquals("不可投递", unfit.getText().toString());
		assertEquals(Color.parseColor("#F19597"), unfit.getCurrentTextColor());
		assertEquals("完整度10%", ((TextView) row(list, 1).findViewById(R.id.tv_wzd)).getText().toString());

		list.setSelection(list.getHeaderViewsCount() + adapter(list).getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, pull.getHeight() - 10, 10);
		Ui.waitFor(() -> adapter(list).getCount() == 12);
		assertEquals("简历1", titles(list, R.id.tv_title).get(11));
		assertTrue(((CheckBox) row(list, 11).findViewById(R.id.img)).isChecked());
		assertFalse(((CheckBox) row(list, 0).findViewById(R.id.img)).isChecked());

		row(list, 0).findViewById(R.id.img).performClick();
		Ui.waitFor(() -> ((CheckBox) row(list, 0).findViewById(R.id.img)).isChecked());
		assertFalse(((CheckBox) row(list, 11).findViewById(R.id.img)).isChecked());
		assertEquals(1, newest.get("isdefault"));
		assertEquals(0, resumes().get(0).get("isdefault"));

		assertToast("刷新成功", row(list, 0).findViewById(R.id.btn_re));
		assertFalse("2015-01-01 08:00".equals(newest.get("updatetime")));

		row(list, 0).findViewById(R.id.btn_edit).performClick();
		Intent edit = shadowOf(my).getNextStartedActivity();
		assertEquals(EditResumeActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(String.valueOf(newest.get("id")), edit.getStringExtra("id"));

		int second = list.getHeaderViewsCount() + 1;
		list.getOnItemLongClickListener().onItemLongClick(list, null, second, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.alert_confirm).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(12, resumes().size());
		list.getOnItemLongClickListener().onItemLongClick(list, null, second, 0);
		assertToast("删除成功", ShadowDialog.getLatestDialog().findViewById(R.id.Button01));
		Ui.waitFor(() -> adapter(list).getCount() == 10 && !titles(list, R.id.tv_title).contains("简历11"));
		assertEquals(List.of("简历12", "简历10", "简历9"), titles(list, R.id.tv_title).subList(0, 3));
		assertEquals(11, resumes().size());
	}

	@Test
	public void createsAResumeSectionBySectionAndEditsItsEntries() throws Exception {
		signIn("13800000062");
		MyResumeActivity my = start(MyResumeActivity.class, null);
		my.findViewById(R.id.tv_add).performClick();
		EditResumeActivity edit = next(my, EditResumeActivity.class);
		assertEquals("添加简历", text(edit, R.id.textView1));

		edit.findViewById(R.id.rl_resume_name).performClick();
		AddResumeNameActivity name = next(edit, AddResumeNameActivity.class);
		type(name, R.id.editText1, "产品经理简历");
		name.findViewById(R.id.save).performClick();
		Ui.waitFor(() -> "产品经理简历".equals(text(edit, R.id.tv_resume_name)));
		assertTrue(name.isFinishing());
		assertEquals("产品经理简历", resumes().get(0).get("title"));
		ListView mine = ((PullToRefreshListView) my.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> adapter(mine).getCount() == 1);
		assertEquals(List.of("产品经理简历"), titles(mine, R.id.tv_title));

		edit.findViewById(R.id.rl_add_work_way).performClick();
		AddWorkWayActivity work = next(edit, AddWorkWayActivity.class);
		String start = pickDate(work, R.id.tv_workstart, 3);
		assertEquals(start, text(work, R.id.tv_workstart));
		assertEquals("至今", text(work, R.id.tv_workend));
		type(work, R.id.et_company_name, "云帆科技有限公司");
		type(work, R.id.et_job_name, "高级Java工程师");
		type(work, R.id.et_self_description, "负责支付系统");
		pickWork(work, 0, 4);
		assertEquals(Arrays.asList("计算机软件", "Java", "北京", "15-20万"), Arrays.asList(text(work, R.id.tv_instury),
				text(work, R.id.tv_job), text(work, R.id.tv_address), text(work, R.id.tv_money)));
		assertToast("保存成功", work.findViewById(R.id.save));
		ListView works = edit.findViewById(R.id.list_work_way);
		Ui.waitFor(() -> works.getVisibility() == View.VISIBLE);
		String begin = start.replace("年", "-").replace("月", "");
		assertEquals(List.of("高级Java工程师", "云帆科技有限公司", begin + " - 至今", "编辑"), Ui.texts(row(works, 0)));

		edit.findViewById(R.id.rl_experience_project).performClick();
		ExperienceProjectActivity project = next(edit, ExperienceProjectActivity.class);
		type(project, R.id.et_project_name, "支付网关");
		type(project, R.id.et_company_name, "云帆科技有限公司");
		type(project, R.id.et_project_position, "负责人");
		pickDate(project, R.id.tv_projectstart, 1);
		assertToast("保存成功", project.findViewById(R.id.save));
		ListView projects = edit.findViewById(R.id.list_project);
		Ui.waitFor(() -> projects.getVisibility() == View.VISIBLE);
		assertEquals("支付网关", ((TextView) row(projects, 0).findViewById(R.id.tv_projectname)).getText().toString());

		edit.findViewById(R.id.rl_education_experience).performClick();
		EducationExperienceActivity edu = next(edit, EducationExperienceActivity.class);
		type(edu, R.id.et_school_name, "京华理工学院");
		type(edu, R.id.et_zhuanye, "计算机科学");
		edu.findViewById(R.id.rl_record).performClick();
		pick(next(edu, FristRecordActivity.class).findViewById(R.id.listView1), "本科");
		assertEquals("本科", text(edu, R.id.tv_record));
		pickDate(edu, R.id.tv_edustart, 8);
		assertToast("保存成功", edu.findViewById(R.id.save));
		ListView edus = edit.findViewById(R.id.list_edu);
		Ui.waitFor(() -> edus.getVisibility() == View.VISIBLE);
		assertEquals("计算机科学 - 本科", ((TextView) row(edus, 0).findViewById(R.id.tv_companyname)).getText().toString());

		edit.findViewById(R.id.rl_add_luncher).performClick();
		LanguageAbilityActivity lang = next(edit, LanguageAbilityActivity.class);
		ListView langs = lang.findViewById(R.id.listView1);
		Ui.waitFor(() -> adapter(langs).getCount() == 6);
		((CheckBox) row(langs, 0).findViewById(R.id.check_del)).performClick();
		((CheckBox) row(langs, 1).findViewById(R.id.check_del)).performClick();
		assertToast("保存成功", lang.findViewById(R.id.save));
		Ui.waitFor(() -> "英语 日语 ".equals(text(edit, R.id.tv_lang)));
		assertEquals(View.GONE, edit.findViewById(R.id.ll_yynl).getVisibility());

		edit.findViewById(R.id.rl_add_self_description).performClick();
		SelfDescriptionActivity self = next(edit, SelfDescriptionActivity.class);
		type(self, R.id.editText1, "五年产品经验");
		assertEquals("6", text(self, R.id.tv_count));
		self.findViewById(R.id.save).performClick();
		Ui.waitFor(() -> "五年产品经验".equals(text(edit, R.id.tv_self_description)));
		assertTrue(self.isFinishing());

		edit.findViewById(R.id.rl_add_additional_information).performClick();
		AdditionalInformationActivity extra = next(edit, AdditionalInformationActivity.class);
		type(extra, R.id.editText1, "持有驾照");
		extra.findViewById(R.id.save).performClick();
		Ui.waitFor(() -> "持有驾照".equals(text(edit, R.id.tv_extra)));

		MyResumeActivity again = start(MyResumeActivity.class, null);
		ListView list = ((PullToRefreshListView) again.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> adapter(list).getCount() == 1);
		assertEquals("完整度100%", ((TextView) row(list, 0).findViewById(R.id.tv_wzd)).getText().toString());
		assertEquals("可投递", ((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString());
		row(list, 0).findViewById(R.id.btn_edit).performClick();
		EditResumeActivity saved = next(again, EditResumeActivity.class);
		ListView savedWorks = saved.findViewById(R.id.list_work_way);
		Ui.waitFor(() -> adapter(savedWorks).getCount() == 1);
		assertEquals("编辑简历", text(saved, R.id.textView1));

		row(savedWorks, 0).findViewById(R.id.rl_open).performClick();
		assertEquals(View.VISIBLE, row(savedWorks, 0).findViewById(R.id.lls).getVisibility());
		assertTrue(Ui.texts(row(savedWorks, 0)).containsAll(List.of("计算机软件", "北京", "15-20万", "负责支付系统")));
		row(savedWorks, 0).findViewById(R.id.rl_edit).performClick();
		AddWorkWayActivity workEdit = next(saved, AddWorkWayActivity.class);
		assertEquals("云帆科技有限公司", text(workEdit, R.id.et_company_name));
		assertEquals("Java", text(workEdit, R.id.tv_job));
		type(workEdit, R.id.et_company_name, "海川金融服务有限公司");
		assertToast("保存成功", workEdit.findViewById(R.id.save));
		Ui.waitFor(() -> Ui.texts(row(savedWorks, 0)).contains("海川金融服务有限公司"));
		assertEquals(1, JobServer.list(resumes().get(0), "works").size());

		ListView savedProjects = saved.findViewById(R.id.list_project);
		row(savedProjects, 0).findViewById(R.id.rl_edit).performClick();
		ExperienceProjectActivity projectEdit = next(saved, ExperienceProjectActivity.class);
		assertEquals("支付网关", text(projectEdit, R.id.et_project_name));
		projectEdit.findViewById(R.id.button1).performClick();
		assertToast("删除成功", ShadowDialog.getLatestDialog().findViewById(R.id.Button01));
		Ui.waitFor(() -> saved.findViewById(R.id.ll_xmjy).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, savedProjects.getVisibility());

		ListView savedEdus = saved.findViewById(R.id.list_edu);
		row(savedEdus, 0).findViewById(R.id.rl_edit).performClick();
		EducationExperienceActivity eduEdit = next(saved, EducationExperienceActivity.class);
		assertEquals("本科", text(eduEdit, R.id.tv_record));
		type(eduEdit, R.id.et_zhuanye, "软件工程");
		assertToast("保存成功", eduEdit.findViewById(R.id.save));
		Ui.waitFor(() -> Ui.texts(row(savedEdus, 0)).contains("软件工程 - 本科"));
	}

	@Test
	public void importsResumesFromOtherSites() throws Exception {
		signIn("13800000063");
		MyResumeActivity my = start(MyResumeActivity.class, null);
		my.findViewById(R.id.rl_import_resume).performClick();
		ImportResumeActivity sites = next(my, ImportResumeActivity.class);
		ListView siteList = sites.findViewById(R.id.listView1);
		Ui.waitFor(() -> adapter(siteList).getCount() == 3);
		assertEquals(List.of("职途网", "英才汇", "才聚网"), titles(siteList, R.id.tv_name));

		siteList.performItemClick(null, 0, 0);
		LoginAuthorizationActivity login = next(sites, LoginAuthorizationActivity.class);
		assertEquals("职途网", text(login, R.id.tv_name));
		type(login, R.id.editText1, "zhangwei");
		type(login, R.id.EditText01, "zt2015");
		login.findViewById(R.id.btn_login).performClick();
		ImportResumeStateActivity state = next(login, ImportResumeStateActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(((GifDrawable) ((ImageView) state.findViewById(R.id.gif_img)).getDrawable()).isRunning());
		Ui.waitFor(() -> "简历导入成功".equals(text(state, R.id.tv_title)));
		assertEquals(View.VISIBLE, state.findViewById(R.id.rl_state_success).getVisibility());
		ListView imported = state.findViewById(R.id.listView1);
		assertEquals(List.of("实习简历", "Java开发工程师"), titles(imported, R.id.textView1));
		ListView mine = ((PullToRefreshListView) my.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> adapter(mine).getCount() == 2);
		assertEquals(List.of("职途网", "职途网"), titles(mine, R.id.tv_websits));
		assertEquals("2015-06-01 09:30", ((TextView) row(mine, 1).findViewById(R.id.tv_updatetime)).getText().toString());

		imported.performItemClick(null, 1, 0);
		EditResumeActivity edit = next(state, EditResumeActivity.class);
		Ui.waitFor(() -> "Java开发工程师".equals(text(edit, R.id.tv_resume_name)));
		ListView works = edit.findViewById(R.id.list_work_way);
		assertEquals(List.of("Java开发工程师", "云帆科技有限公司", "2012-7 - 至今", "编辑"), Ui.texts(row(works, 0)));
		assertEquals("英语 ", text(edit, R.id.tv_lang));

		siteList.performItemClick(null, 0, 0);
		LoginAuthorizationActivity empty = next(sites, LoginAuthorizationActivity.class);
		type(empty, R.id.editText1, "lina");
		type(empty, R.id.EditText01, "ln2015");
		empty.findViewById(R.id.btn_login).performClick();
		ImportResumeStateActivity none = next(empty, ImportResumeStateActivity.class);
		Ui.waitFor(() -> "未导入简历".equals(text(none, R.id.tv_title)));
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_state_nothave).getVisibility());

		siteList.performItemClick(null, 1, 0);
		LoginAuthorizationActivity captcha = next(sites, LoginAuthorizationActivity.class);
		type(captcha, R.id.editText1, "zhangwei");
		type(captcha, R.id.EditText01, "yc2015");
		captcha.findViewById(R.id.btn_login).performClick();
		Ui.waitFor(() -> captcha.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
		type(captcha, R.id.et_code, ResumeHandlers.captchas.get("2/zhangwei"));
		captcha.findViewById(R.id.btn_login).performClick();
		ImportResumeStateActivity second = next(captcha, ImportResumeStateActivity.class);
		Ui.waitFor(() -> "简历导入成功".equals(text(second, R.id.tv_title)));
		assertEquals(List.of("后端开发简历"), titles(second.findViewById(R.id.listView1), R.id.textView1));
		assertEquals(3, resumes().size());
	}

	@Test
	public void decodesThePcLoginQrCodeFromTheCameraPreview() throws Exception {
		signIn("13800000064");
		MyResumeActivity my = start(MyResumeActivity.class, null);
		my.findViewById(R.id.rl_login_pc).performClick();
		CaptureActivity capture = next(my, CaptureActivity.class);
		SurfaceView preview = capture.findViewById(R.id.capture_preview);
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(preview.getHolder());
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		String before = text(capture, R.id.tv_data);
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertEquals(before, text(capture, R.id.tv_data));

		String code = "pclogin:7f3a9c2e";
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < qr.getHeight(); y++)
			for (int x = 0; x < qr.getWidth(); x++)
				if (qr.get(x, y))
					frame[(y + 90) * size.width + x + 170] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals(code, text(capture, R.id.tv_data));
	}

	@Test
	public void refusesSectionsBeforeANameEmptyFieldsAndWrongSiteLogins() throws Exception {
		signIn("13800000065");
		EditResumeActivity fresh = start(EditResumeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditResumeActivity.class).putExtra("id", ""));
		for (int id : new int[] { R.id.rl_add_work_way, R.id.rl_experience_project, R.id.rl_education_experience, R.id.rl_add_luncher,
				R.id.rl_add_self_description, R.id.rl_add_additional_information, R.id.rl_add_objectivejob, R.id.rl_add_editmydetails })
			assertToast("请先添加简历名称", fresh.findViewById(id));
		assertNull(shadowOf(fresh).getNextStartedActivity());
		fresh.findViewById(R.id.rl_resume_name).performClick();
		AddResumeNameActivity name = next(fresh, AddResumeNameActivity.class);
		type(name, R.id.editText1, "   ");
		assertToast("简历名称不能为空", name.findViewById(R.id.save));
		assertTrue(resumes().isEmpty());

		String id = String.valueOf(ResumeHandlers.newResume(user, "测试简历").get("id"));
		EditResumeActivity edit = start(EditResumeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditResumeActivity.class).putExtra("id", id));
		edit.findViewById(R.id.rl_add_work_way).performClick();
		AddWorkWayActivity work = next(edit, AddWorkWayActivity.class);
		View save = work.findViewById(R.id.save);
		assertToast("任职起始时间不能为空", save);
		pickDate(work, R.id.tv_workstart, 0);
		assertToast("企业名称不能为空", save);
		type(work, R.id.et_company_name, "云帆科技有限公司");
		assertToast("所属行业不能为空", save);
		String[] messages = { "职位类别不能为空", "工作地点不能为空", "税前月薪不能为空" };
		for (int i = 0; i < messages.length; i++) {
			pickWork(work, i, i + 1);
			assertToast(messages[i], save);
		}

		edit.findViewById(R.id.rl_experience_project).performClick();
		ExperienceProjectActivity project = next(edit, ExperienceProjectActivity.class);
		String[][] projectFields = { { "项目名称不能为空", "et_project_name" }, { "公司名称不能为空", "et_company_name" },
				{ "项目职务不能为空", "et_project_position" }, { "项目开始时间不能为空", null } };
		for (String[] f : projectFields) {
			assertToast(f[0], project.findViewById(R.id.save));
			if (f[1] != null)
				type(project, project.getResources().getIdentifier(f[1], "id", project.getPackageName()), "x");
		}

		edit.findViewById(R.id.rl_education_experience).performClick();
		EducationExperienceActivity edu = next(edit, EducationExperienceActivity.class);
		assertToast("学校不能为空", edu.findViewById(R.id.save));
		type(edu, R.id.et_school_name, "京华理工学院");
		assertToast("学历不能为空", edu.findViewById(R.id.save));
		edu.findViewById(R.id.rl_record).performClick();
		pick(next(edu, FristRecordActivity.class).findViewById(R.id.listView1), "硕士");
		assertToast("就读开始时间不能为空", edu.findViewById(R.id.save));

		edit.findViewById(R.id.rl_add_luncher).performClick();
		LanguageAbilityActivity lang = next(edit, LanguageAbilityActivity.class);
		Ui.waitFor(() -> adapter(lang.findViewById(R.id.listView1)).getCount() > 0);
		assertToast("请选择你擅长的语言", lang.findViewById(R.id.save));
		edit.findViewById(R.id.rl_add_self_description).performClick();
		assertToast("自我描述不能为空", next(edit, SelfDescriptionActivity.class).findViewById(R.id.save));
		edit.findViewById(R.id.rl_add_additional_information).performClick();
		assertToast("附加信息不能为空", next(edit, AdditionalInformationActivity.class).findViewById(R.id.save));
		Map<String, Object> resume = resumes().get(0);
		assertTrue(JobServer.list(resume, "works").isEmpty() && JobServer.list(resume, "projects").isEmpty()
				&& JobServer.list(resume, "educations").isEmpty() && JobServer.list(resume, "lang").isEmpty());
		assertNull(resume.get("selfreview"));

		Intent site = new Intent(RuntimeEnvironment.getApplication(), LoginAuthorizationActivity.class)
				.putExtra("name", "职途网").putExtra("logo", "").putExtra("webid", "1");
		LoginAuthorizationActivity login = start(LoginAuthorizationActivity.class, site);
		assertToast("账户名密码不能为空", login.findViewById(R.id.btn_login));
		type(login, R.id.editText1, "zhangwei");
		type(login, R.id.EditText01, "wrong");
		assertToast("输入错误，请检查后重新输入", login.findViewById(R.id.btn_login));
		type(login, R.id.editText1, "wangfang");
		type(login, R.id.EditText01, "wf2015");
		login.findViewById(R.id.btn_login).performClick();
		Ui.waitFor(() -> popup() != null && popup().isShowing());
		assertTrue(Ui.texts(popup().getContentView()).contains("该账户需要先在网站上完成安全验证，请验证后再导入"));
		popup().getContentView().findViewById(R.id.alert_confirm).performClick();
		assertTrue(login.isFinishing());

		LoginAuthorizationActivity captcha = start(LoginAuthorizationActivity.class,
				new Intent(site).putExtra("name", "英才汇").putExtra("webid", "2"));
		type(captcha, R.id.editText1, "zhangwei");
		type(captcha, R.id.EditText01, "yc2015");
		captcha.findViewById(R.id.btn_login).performClick();
		Ui.waitFor(() -> captcha.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
		assertToast("账户名密码、验证码不能为空", captcha.findViewById(R.id.btn_login));
		String shown = ResumeHandlers.captchas.get("2/zhangwei");
		type(captcha, R.id.et_code, shown + "1");
		assertToast("验证码错误", captcha.findViewById(R.id.btn_login));
		assertNull(shadowOf(captcha).getNextStartedActivity());
	}
}
