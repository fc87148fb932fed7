/*
 * Robolectric tests that drive the resume screens end to end against the in-process JobServer and
 * ResumeHandlers fakes, signing in a fresh phone number per test so each starts with no resumes.
 * Each test reaches a screen through Ui helpers, either by clicking a row and taking the next
 * started activity or by starting one directly with an Intent. It then reads the fake server's
 * stored maps through resumes() and JobServer.list to check what was persisted, alongside what the
 * views show. The user field is set by every test before resumes() is called, so that helper must
 * not run before Ui.signIn.
 */
package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drararex.server.JobServer;
import com.drararex.server.ResumeHandlers;
import com.drararex.service.TApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {
	/**
	 * Signed-in account map returned by Ui.signIn; resumes() reads that account's resume list from
	 * it, so each test assigns it first.
	 */
	private Map<String, Object> user;

	private List<Map<String, Object>> resumes() {
		// Returns the live list stored in the fake server, in creation order, so entries mutated
		// here are seen by the screens on their next load.
		return JobServer.list(user, "resumes");
	}

	/** Fills the work entry's picked fields from..to-1 (industry, job, city, salary) through their pickers. */
	private static void pickWork(AddWorkWayActivity work, int from, int to) throws Exception {
		// Index i of this array matches case i of the switch below, so from and to select a
		// contiguous run of pickers; pickWork(work, 0, 4) fills all four and pickWork(work, 1, 2)
		// only the job category.
		int[] rows = { R.id.rl_insdury, R.id.rl_job, R.id.rl_address, R.id.rl_money };
		for (int i = from; i < to; i++) {
			work.findViewById(rows[i]).performClick();
			switch (i) {
			case 0:
				Ui.pick(Ui.next(work, SelectIndustryActivity.class).findViewById(R.id.listView2), "计算机软件");
				break;
			case 1:
				// The job category takes two levels: a top category, then a second list opened
				// from that first picker.
				GetJobListAActivity a = Ui.next(work, GetJobListAActivity.class);
				Ui.pick(a.findViewById(R.id.listView2), "技术");
				Ui.pick(Ui.next(a, GetJobListBCActivity.class).findViewById(R.id.listView2), "Java");
				break;
			case 2:
				Ui.pick(Ui.next(work, SelectCityActivity.class).findViewById(R.id.lv_city), "北京");
				break;
			default:
				Ui.pick(Ui.next(work, WantHowMuchMoneyActivity.class).findViewById(R.id.listView1), "15-20万");
			}
		}
	}

	@Test
	public void listsSetsDefaultRefreshesAndDeletesResumes() throws Exception {
		// Twelve resumes exceed one page, so the first load shows ten rows and a pull-up fetches
		// the remaining two.
		user = Ui.signIn("13800000061");
		for (int i = 1; i <= 12; i++)
			ResumeHandlers.newResume(user, "简历" + i);
		// Index 11 is the last created, which the list shows first; seeding works, educations and
		// self review plus a fixed update time gives it the 70% score and the timestamp asserted
		// in row 0.
		Map<String, Object> newest = resumes().get(11);
		newest.put("works", List.of(Map.of("id", 1)));
		newest.put("educations", List.of(Map.of("id", 2)));
		newest.put("selfreview", "踏实肯干");
		newest.put("updatetime", "2015-01-01 08:00");
		MyResumeActivity my = Ui.start(MyResumeActivity.class);
		PullToRefreshListView pull = my.findViewById(R.id.listView1);
		ListView list = pull.getRefreshableView();
		// With twelve resumes, only the first page of ten arrives before the pull-up.
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 10);
		// Row 0 is the newest resume; its state reads deliverable because of the seeded sections,
		// while row 1 has only a title and reads not deliverable at 10% complete.
		assertEquals(List.of("默认", "简历12", "中文简历", "2015-01-01 08:00", "自建", "可投递", "完整度70%", "刷新", "编辑"),
				Ui.texts(Ui.row(list, 0)));
		assertEquals(Color.parseColor("#7CD783"), ((TextView) Ui.row(list, 0).findViewById(R.id.tv_state)).getCurrentTextColor());
		TextView unfit = Ui.row(list, 1).findViewById(R.id.tv_state);
		assertEquals("不可投递", unfit.getText().toString());
		assertEquals(Color.parseColor("#F19597"), unfit.getCurrentTextColor());
		assertEquals("完整度10%", ((TextView) Ui.row(list, 1).findViewById(R.id.tv_wzd)).getText().toString());

		// Loading the next page appends the last two, so row 11 holds the oldest resume, which is
		// the one created first and carries the default mark.
		Ui.pullUp(pull);
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 12);
		assertEquals("简历1", Ui.column(list, R.id.tv_title).get(11));
		assertTrue(((CheckBox) Ui.row(list, 11).findViewById(R.id.img)).isChecked());
		assertFalse(((CheckBox) Ui.row(list, 0).findViewById(R.id.img)).isChecked());

		// Ticking another row's box moves the default: the fake server sets isdefault to 1 on the
		// newest map and 0 on the first one, and the old row's box clears.
		Ui.row(list, 0).findViewById(R.id.img).performClick();
		Ui.waitFor(() -> ((CheckBox) Ui.row(list, 0).findViewById(R.id.img)).isChecked());
		assertFalse(((CheckBox) Ui.row(list, 11).findViewById(R.id.img)).isChecked());
		assertEquals(1, newest.get("isdefault"));
		assertEquals(0, resumes().get(0).get("isdefault"));

		// The refresh button's toast is checked together with the update time having changed from
		// the seeded value, which shows the server rewrote it.
		assertEquals("刷新成功", Ui.toastOf(Ui.row(list, 0).findViewById(R.id.btn_re)));
		assertFalse("2015-01-01 08:00".equals(newest.get("updatetime")));

		Ui.row(list, 0).findViewById(R.id.btn_edit).performClick();
		// Edit opens EditResumeActivity with the resume id as a string extra; shadowOf reads the
		// intent without launching it.
		Intent edit = shadowOf(my).getNextStartedActivity();
		assertEquals(EditResumeActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(String.valueOf(newest.get("id")), edit.getStringExtra("id"));

		// Header views come before data rows in the adapter's positions, so adding one to the
		// header count targets the second resume, titled 简历11.
		int second = list.getHeaderViewsCount() + 1;
		list.getOnItemLongClickListener().onItemLongClick(list, null, second, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// alert_confirm closes the dialog without deleting: the count stays at twelve.
		confirm.findViewById(R.id.alert_confirm).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(12, resumes().size());
		list.getOnItemLongClickListener().onItemLongClick(list, null, second, 0);
		// Button01 is the deleting choice; the list then reloads a first page of ten without 简历11
		// and the server holds eleven.
		assertEquals("删除成功", Ui.toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.Button01)));
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 10 && !Ui.column(list, R.id.tv_title).contains("简历11"));
		assertEquals(List.of("简历12", "简历10", "简历9"), Ui.column(list, R.id.tv_title).subList(0, 3));
		assertEquals(11, resumes().size());

		// a refused reload empties what the list shows
		TApplication.token = "expired";
		// Pull-down reloads with the token set just before it, and the refusal leaves the adapter
		// and visible rows at zero rather than keeping the old page.
		Ui.pullDown(pull);
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 0);
		assertEquals(0, Ui.shown(list));
	}

	@Test
	public void createsAResumeSectionBySectionAndEditsItsEntries() throws Exception {
		// A new account starts with no resumes, so the name saved below becomes resumes().get(0)
		// and the only row in the list.
		user = Ui.signIn("13800000062");
		MyResumeActivity my = Ui.start(MyResumeActivity.class);
		my.findViewById(R.id.tv_add).performClick();
		EditResumeActivity edit = Ui.next(my, EditResumeActivity.class);
		assertEquals("添加简历", Ui.text(edit, R.id.textView1));

		edit.findViewById(R.id.rl_resume_name).performClick();
		AddResumeNameActivity name = Ui.next(edit, AddResumeNameActivity.class);
		Ui.type(name, R.id.editText1, "产品经理简历");
		name.findViewById(R.id.save).performClick();
		// Saving the name creates the resume at once and also refreshes the list screen still open
		// underneath.
		Ui.waitFor(() -> "产品经理简历".equals(Ui.text(edit, R.id.tv_resume_name)));
		assertTrue(name.isFinishing());
		assertEquals("产品经理简历", resumes().get(0).get("title"));
		ListView mine = ((PullToRefreshListView) my.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> Ui.adapter(mine).getCount() == 1);
		assertEquals(List.of("产品经理简历"), Ui.column(mine, R.id.tv_title));

		edit.findViewById(R.id.rl_add_work_way).performClick();
		AddWorkWayActivity work = Ui.next(edit, AddWorkWayActivity.class);
		// pickYear picks a start a number of years back; the expected label is built from the
		// current calendar, with Calendar.MONTH counted from zero, hence the plus one.
		Ui.pickYear(work, R.id.tv_workstart, 3);
		Calendar now = Calendar.getInstance();
		String start = (now.get(Calendar.YEAR) - 3) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
		assertEquals(start, Ui.text(work, R.id.tv_workstart));
		assertEquals("至今", Ui.text(work, R.id.tv_workend));
		Ui.type(work, R.id.et_company_name, "云帆科技有限公司");
		Ui.type(work, R.id.et_job_name, "高级Java工程师");
		Ui.type(work, R.id.et_self_description, "负责支付系统");
		pickWork(work, 0, 4);
		assertEquals(Arrays.asList("计算机软件", "Java", "北京", "15-20万"), Arrays.asList(Ui.text(work, R.id.tv_instury),
				Ui.text(work, R.id.tv_job), Ui.text(work, R.id.tv_address), Ui.text(work, R.id.tv_money)));
		assertEquals("保存成功", Ui.toastOf(work.findViewById(R.id.save)));
		ListView works = edit.findViewById(R.id.list_work_way);
		Ui.waitFor(() -> works.getVisibility() == View.VISIBLE);
		// The work row shows the start in year-month form: the label's year and month markers are
		// turned into a dash and removed, and the end is the open-ended value.
		String begin = start.replace("年", "-").replace("月", "");
		assertEquals(List.of("高级Java工程师", "云帆科技有限公司", begin + " - 至今", "编辑"), Ui.texts(Ui.row(works, 0)));

		edit.findViewById(R.id.rl_experience_project).performClick();
		ExperienceProjectActivity project = Ui.next(edit, ExperienceProjectActivity.class);
		Ui.type(project, R.id.et_project_name, "支付网关");
		Ui.type(project, R.id.et_company_name, "云帆科技有限公司");
		Ui.type(project, R.id.et_project_position, "负责人");
		// Only the start is picked; the project saves without an end date.
		Ui.pickYear(project, R.id.tv_projectstart, 1);
		assertEquals("保存成功", Ui.toastOf(project.findViewById(R.id.save)));
		ListView projects = edit.findViewById(R.id.list_project);
		Ui.waitFor(() -> projects.getVisibility() == View.VISIBLE);
		assertEquals("支付网关", ((TextView) Ui.row(projects, 0).findViewById(R.id.tv_projectname)).getText().toString());

		edit.findViewById(R.id.rl_education_experience).performClick();
		EducationExperienceActivity edu = Ui.next(edit, EducationExperienceActivity.class);
		Ui.type(edu, R.id.et_school_name, "京华理工学院");
		Ui.type(edu, R.id.et_zhuanye, "计算机科学");
		edu.findViewById(R.id.rl_record).performClick();
		Ui.pick(Ui.next(edu, FristRecordActivity.class).findViewById(R.id.listView1), "本科");
		assertEquals("本科", Ui.text(edu, R.id.tv_record));
		Ui.pickYear(edu, R.id.tv_edustart, 8);
		assertEquals("保存成功", Ui.toastOf(edu.findViewById(R.id.save)));
		ListView edus = edit.findViewById(R.id.list_edu);
		Ui.waitFor(() -> edus.getVisibility() == View.VISIBLE);
		// The education row joins major and degree with a spaced dash.
		assertEquals("计算机科学 - 本科", ((TextView) Ui.row(edus, 0).findViewById(R.id.tv_companyname)).getText().toString());

		edit.findViewById(R.id.rl_add_luncher).performClick();
		LanguageAbilityActivity lang = Ui.next(edit, LanguageAbilityActivity.class);
		ListView langs = lang.findViewById(R.id.listView1);
		// The language picker loads six choices from the server before any row can be ticked.
		Ui.waitFor(() -> Ui.adapter(langs).getCount() == 6);
		View reused = Ui.row(langs, 0);
		((CheckBox) reused.findViewById(R.id.check_del)).performClick();
		((CheckBox) Ui.row(langs, 1).findViewById(R.id.check_del)).performClick();
		// a row view reused for another language shows and ticks that one
		CheckBox third = Ui.adapter(langs).getView(2, reused, langs).findViewById(R.id.check_del);
		// Passing row 0's ticked view as convertView for position 2 must rebind the box to
		// language 2's unticked state instead of keeping row 0's tick.
		assertFalse(third.isChecked());
		third.performClick();
		assertEquals("保存成功", Ui.toastOf(lang.findViewById(R.id.save)));
		// The saved languages come back as one string, each name followed by a space, so three
		// picks end with a trailing space.
		Ui.waitFor(() -> "英语 日语 韩语 ".equals(Ui.text(edit, R.id.tv_lang)));
		// Once a language is saved, ll_yynl is hidden.
		assertEquals(View.GONE, edit.findViewById(R.id.ll_yynl).getVisibility());

		edit.findViewById(R.id.rl_add_self_description).performClick();
		SelfDescriptionActivity self = Ui.next(edit, SelfDescriptionActivity.class);
		Ui.type(self, R.id.editText1, "五年产品经验");
		// The counter shows the character count of the typed text, six here.
		assertEquals("6", Ui.text(self, R.id.tv_count));
		self.findViewById(R.id.save).performClick();
		Ui.waitFor(() -> "五年产品经验".equals(Ui.text(edit, R.id.tv_self_description)));
		assertTrue(self.isFinishing());

		edit.findViewById(R.id.rl_add_additional_information).performClick();
		AdditionalInformationActivity extra = Ui.next(edit, AdditionalInformationActivity.class);
		Ui.type(extra, R.id.editText1, "持有驾照");
		extra.findViewById(R.id.save).performClick();
		Ui.waitFor(() -> "持有驾照".equals(Ui.text(edit, R.id.tv_extra)));

		// A second list screen is started so its first load reflects every section saved above,
		// now scored at 100%.
		MyResumeActivity again = Ui.start(MyResumeActivity.class);
		ListView list = ((PullToRefreshListView) again.findViewById(R.id.listView1)).getRefreshableView();
		Ui.waitFor(() -> Ui.adapter(list).getCount() == 1);
		assertEquals("完整度100%", ((TextView) Ui.row(list, 0).findViewById(R.id.tv_wzd)).getText().toString());
		assertEquals("可投递", ((TextView) Ui.row(list, 0).findViewById(R.id.tv_state)).getText().toString());

		// the entries of the resume created on this screen
		Ui.row(works, 0).findViewById(R.id.rl_open).performClick();
		// rl_open expands the work row to show its picked fields and description, which are hidden
		// in the collapsed row.
		assertEquals(View.VISIBLE, Ui.row(works, 0).findViewById(R.id.lls).getVisibility());
		assertTrue(Ui.texts(Ui.row(works, 0)).containsAll(List.of("计算机软件", "北京", "15-20万", "负责支付系统")));
		Ui.row(works, 0).findViewById(R.id.rl_edit).performClick();
		// Editing a work row reopens AddWorkWayActivity filled from the stored entry; saving
		// changes that entry in place, so the server still holds exactly one work.
		AddWorkWayActivity workEdit = Ui.next(edit, AddWorkWayActivity.class);
		assertEquals("云帆科技有限公司", Ui.text(workEdit, R.id.et_company_name));
		assertEquals("Java", Ui.text(workEdit, R.id.tv_job));
		Ui.type(workEdit, R.id.et_company_name, "海川金融服务有限公司");
		assertEquals("保存成功", Ui.toastOf(workEdit.findViewById(R.id.save)));
		Ui.waitFor(() -> Ui.texts(Ui.row(works, 0)).contains("海川金融服务有限公司"));
		assertEquals(1, JobServer.list(resumes().get(0), "works").size());

		Ui.row(projects, 0).findViewById(R.id.rl_edit).performClick();
		ExperienceProjectActivity projectEdit = Ui.next(edit, ExperienceProjectActivity.class);
		assertEquals("支付网关", Ui.text(projectEdit, R.id.et_project_name));
		// button1 deletes the project after a dialog; with no project left, ll_xmjy is shown again
		// and the project list is hidden.
		projectEdit.findViewById(R.id.button1).performClick();
		assertEquals("删除成功", Ui.toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.Button01)));
		Ui.waitFor(() -> edit.findViewById(R.id.ll_xmjy).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, projects.getVisibility());

		Ui.row(list, 0).findViewById(R.id.btn_edit).performClick();
		// Editing from the list reloads the resume from the server, proving the renamed company
		// was persisted and not just shown.
		EditResumeActivity saved = Ui.next(again, EditResumeActivity.class);
		ListView savedWorks = saved.findViewById(R.id.list_work_way);
		Ui.waitFor(() -> Ui.adapter(savedWorks).getCount() == 1);
		assertEquals("编辑简历", Ui.text(saved, R.id.textView1));
		assertTrue(Ui.texts(Ui.row(savedWorks, 0)).contains("海川金融服务有限公司"));

		ListView savedEdus = saved.findViewById(R.id.list_edu);
		Ui.row(savedEdus, 0).findViewById(R.id.rl_edit).performClick();
		EducationExperienceActivity eduEdit = Ui.next(saved, EducationExperienceActivity.class);
		assertEquals("本科", Ui.text(eduEdit, R.id.tv_record));
		Ui.type(eduEdit, R.id.et_zhuanye, "软件工程");
		assertEquals("保存成功", Ui.toastOf(eduEdit.findViewById(R.id.save)));
		// The education entry is edited from this reopened screen, and its row updates to the new
		// major with the same degree.
		Ui.waitFor(() -> Ui.texts(Ui.row(savedEdus, 0)).contains("软件工程 - 本科"));
	}

	@Test
	public void importsResumesFromOtherSites() throws Exception {
		user = Ui.signIn("13800000063");
		MyResumeActivity my = Ui.start(MyResumeActivity.class);
		my.findViewById(R.id.rl_import_resume).performClick();
		ImportResumeActivity sites = Ui.next(my, ImportResumeActivity.class);
		ListView siteList = sites.findViewById(R.id.listView1);
		// The site list is fetched from the server; three import sites are expected in this order.
		Ui.waitFor(() -> Ui.adapter(siteList).getCount() == 3);
		assertEquals(List.of("职途网", "英才汇", "才聚网"), Ui.column(siteList, R.id.tv_name));

		siteList.performItemClick(null, 0, 0);
		LoginAuthorizationActivity login = Ui.next(sites, LoginAuthorizationActivity.class);
		assertEquals("职途网", Ui.text(login, R.id.tv_name));
		Ui.type(login, R.id.editText1, "zhangwei");
		Ui.type(login, R.id.EditText01, "zt2015");
		// A correct login finishes the login screen and opens the import status screen, whose
		// animated GIF runs while the import is pending.
		login.findViewById(R.id.btn_login).performClick();
		ImportResumeStateActivity state = Ui.next(login, ImportResumeStateActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(((GifDrawable) ((ImageView) state.findViewById(R.id.gif_img)).getDrawable()).isRunning());
		Ui.waitFor(() -> "简历导入成功".equals(Ui.text(state, R.id.tv_title)));
		assertEquals(View.VISIBLE, state.findViewById(R.id.rl_state_success).getVisibility());
		ListView imported = state.findViewById(R.id.listView1);
		assertEquals(List.of("实习简历", "Java开发工程师"), Ui.column(imported, R.id.textView1));
		ListView mine = ((PullToRefreshListView) my.findViewById(R.id.listView1)).getRefreshableView();
		// Importing also refreshes the resume list still open underneath; both new rows are tagged
		// with the source site's name.
		Ui.waitFor(() -> Ui.adapter(mine).getCount() == 2);
		assertEquals(List.of("职途网", "职途网"), Ui.column(mine, R.id.tv_websits));
		assertEquals("2015-06-01 09:30", ((TextView) Ui.row(mine, 1).findViewById(R.id.tv_updatetime)).getText().toString());

		imported.performItemClick(null, 1, 0);
		EditResumeActivity edit = Ui.next(state, EditResumeActivity.class);
		Ui.waitFor(() -> "Java开发工程师".equals(Ui.text(edit, R.id.tv_resume_name)));
		ListView works = edit.findViewById(R.id.list_work_way);
		// Opening an imported resume shows the work and language entries the site supplied, in the
		// same row format as those typed by hand.
		assertEquals(List.of("Java开发工程师", "云帆科技有限公司", "2012-7 - 至今", "编辑"), Ui.texts(Ui.row(works, 0)));
		assertEquals("英语 ", Ui.text(edit, R.id.tv_lang));

		// A second account on the same site logs in but has no resumes to import, so the status
		// screen shows the nothing-imported panel.
		siteList.performItemClick(null, 0, 0);
		LoginAuthorizationActivity empty = Ui.next(sites, LoginAuthorizationActivity.class);
		Ui.type(empty, R.id.editText1, "lina");
		Ui.type(empty, R.id.EditText01, "ln2015");
		empty.findViewById(R.id.btn_login).performClick();
		ImportResumeStateActivity none = Ui.next(empty, ImportResumeStateActivity.class);
		Ui.waitFor(() -> "未导入简历".equals(Ui.text(none, R.id.tv_title)));
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_state_nothave).getVisibility());

		siteList.performItemClick(null, 1, 0);
		LoginAuthorizationActivity captcha = Ui.next(sites, LoginAuthorizationActivity.class);
		Ui.type(captcha, R.id.editText1, "zhangwei");
		Ui.type(captcha, R.id.EditText01, "yc2015");
		// The second site asks for a captcha on the first attempt by showing ll; the fake keeps
		// the expected code under webid/username.
		captcha.findViewById(R.id.btn_login).performClick();
		Ui.waitFor(() -> captcha.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
		Ui.type(captcha, R.id.et_code, ResumeHandlers.captchas.get("2/zhangwei"));
		captcha.findViewById(R.id.btn_login).performClick();
		ImportResumeStateActivity second = Ui.next(captcha, ImportResumeStateActivity.class);
		Ui.waitFor(() -> "简历导入成功".equals(Ui.text(second, R.id.tv_title)));
		assertEquals(List.of("后端开发简历"), Ui.column(second.findViewById(R.id.listView1), R.id.textView1));
		// Two resumes from the first site plus one from the second.
		assertEquals(3, resumes().size());
	}

	@Test
	public void showsSiteLoginsAndImportsThatFail() throws Exception {
		user = Ui.signIn("13800000066");
		// each site path in turn answers an error, or what is no answer at all
		JobServer.Handler[] broken = { (form, s) -> null, (form, s) -> "<html></html>" };
		Intent site = new Intent(RuntimeEnvironment.getApplication(), LoginAuthorizationActivity.class)
				.putExtra("name", "职途网").putExtra("logo", "").putExtra("webid", "1");
		for (JobServer.Handler b : broken)
			try (AutoCloseable down = Ui.answer("/resume/login", b)) {
				LoginAuthorizationActivity login = Ui.start(LoginAuthorizationActivity.class, site);
				Ui.type(login, R.id.editText1, "zhangwei");
				Ui.type(login, R.id.EditText01, "zt2015");
				String shown = Ui.toastOf(login.findViewById(R.id.btn_login));
				// A null answer must surface as the 404 text; any other failure only has to
				// produce some toast.
				assertTrue(shown, b == broken[0] ? "404 Not Found".equals(shown) : shown != null);
			}

		// Starting the status screen directly with these extras skips the login step and exercises
		// only the resume-load call.
		Intent load = new Intent(RuntimeEnvironment.getApplication(), ImportResumeStateActivity.class)
				.putExtra("webidStr", "1").putExtra("username", "zhangwei").putExtra("password", "zt2015");
		for (JobServer.Handler b : broken)
			try (AutoCloseable down = Ui.answer("/resume/loadresume", b)) {
				ImportResumeStateActivity failed = Ui.start(ImportResumeStateActivity.class, load);
				Ui.waitFor(() -> "简历导入失败".equals(Ui.text(failed, R.id.tv_title)));
				assertEquals(View.VISIBLE, failed.findViewById(R.id.rl_state_error).getVisibility());
			}

		// the imported list is refused; then the refresh's login fails
		ImportResumeStateActivity state;
		// The login succeeds but the list of imported resumes is answered with code 1, so the
		// status screen ends in the failed state; state is kept for the retry loop below.
		try (AutoCloseable refused = Ui.answer("/myHandler/getResumeListByWebsit/", (form, s) -> JobServer.reply("1", "系统繁忙"))) {
			LoginAuthorizationActivity login = Ui.start(LoginAuthorizationActivity.class, site);
			Ui.type(login, R.id.editText1, "zhangwei");
			Ui.type(login, R.id.EditText01, "zt2015");
			login.findViewById(R.id.btn_login).performClick();
			state = Ui.next(login, ImportResumeStateActivity.class);
			Ui.waitFor(() -> "简历导入失败".equals(Ui.text(state, R.id.tv_title)));
			assertEquals("简历导入失败", Ui.text(state, R.id.tv_title));
		}
		// button1 retries the import, which logs in again: the title first goes back to the
		// in-progress text, then fails again for each broken login answer.
		for (JobServer.Handler b : broken)
			try (AutoCloseable down = Ui.answer("/resume/login", b)) {
				state.findViewById(R.id.button1).performClick();
				assertEquals("简历导入中...", Ui.text(state, R.id.tv_title));
				Ui.waitFor(() -> "简历导入失败".equals(Ui.text(state, R.id.tv_title)));
				assertEquals(View.VISIBLE, state.findViewById(R.id.rl_state_error).getVisibility());
			}
	}

	@Test
	public void decodesThePcLoginQrCodeFromTheCameraPreview() throws Exception {
		user = Ui.signIn("13800000064");
		MyResumeActivity my = Ui.start(MyResumeActivity.class);
		my.findViewById(R.id.rl_login_pc).performClick();
		CaptureActivity capture = Ui.next(my, CaptureActivity.class);
		SurfaceView preview = capture.findViewById(R.id.capture_preview);
		// A fake surface never creates itself, so each callback is fired by hand to make the
		// activity open the camera.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(preview.getHolder());
		// The activity's private camera field is read by reflection to get the preview size and to
		// feed frames through the shadow.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The preview frame is NV21, width times height luma bytes followed by half as many chroma
		// bytes; all-255 luma is a blank white frame with no code in it.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		String before = Ui.text(capture, R.id.tv_data);
		shadowOf(camera).invokePreviewCallback(frame.clone());
		// A frame without a code must leave the decoded text unchanged.
		assertEquals(before, Ui.text(capture, R.id.tv_data));

		String code = "pclogin:7f3a9c2e";
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
		// Dark QR modules are written as zero luma into a 300 by 300 area at x offset 170 and y
		// offset 90, so the preview must be at least 470 wide and 390 tall or writes wrap into the
		// next row or overrun the frame.
		for (int y = 0; y < qr.getHeight(); y++)
			for (int x = 0; x < qr.getWidth(); x++)
				if (qr.get(x, y))
					frame[(y + 90) * size.width + x + 170] = 0;
		// The frame is passed without a clone this time; the decoded text must equal the encoded
		// string exactly.
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals(code, Ui.text(capture, R.id.tv_data));
	}

	@Test
	public void refusesSectionsBeforeANameEmptyFieldsAndWrongSiteLogins() throws Exception {
		user = Ui.signIn("13800000065");
		// An empty id opens the add screen with no resume behind it, so every section row refuses
		// and asks for a name first.
		EditResumeActivity fresh = Ui.start(EditResumeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditResumeActivity.class).putExtra("id", ""));
		for (int id : new int[] { R.id.rl_add_work_way, R.id.rl_experience_project, R.id.rl_education_experience, R.id.rl_add_luncher,
				R.id.rl_add_self_description, R.id.rl_add_additional_information, R.id.rl_add_objectivejob, R.id.rl_add_editmydetails })
			assertEquals("请先添加简历名称", Ui.toastOf(fresh.findViewById(id)));
		// None of the eight refusals may start an activity.
		assertNull(shadowOf(fresh).getNextStartedActivity());
		fresh.findViewById(R.id.rl_resume_name).performClick();
		AddResumeNameActivity name = Ui.next(fresh, AddResumeNameActivity.class);
		Ui.type(name, R.id.editText1, "   ");
		// A name of only spaces is refused, and no resume is created.
		assertEquals("简历名称不能为空", Ui.toastOf(name.findViewById(R.id.save)));
		assertTrue(resumes().isEmpty());

		// A named resume is made on the server directly so the section screens open and their own
		// checks can be reached.
		String id = String.valueOf(ResumeHandlers.newResume(user, "测试简历").get("id"));
		EditResumeActivity edit = Ui.start(EditResumeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditResumeActivity.class).putExtra("id", id));
		edit.findViewById(R.id.rl_add_work_way).performClick();
		AddWorkWayActivity work = Ui.next(edit, AddWorkWayActivity.class);
		View save = work.findViewById(R.id.save);
		// Validation runs in a fixed order, one field per save attempt, so each assertion fills
		// just the field the previous toast named.
		assertEquals("任职起始时间不能为空", Ui.toastOf(save));
		Ui.pickYear(work, R.id.tv_workstart, 0);
		assertEquals("企业名称不能为空", Ui.toastOf(save));
		Ui.type(work, R.id.et_company_name, "云帆科技有限公司");
		assertEquals("所属行业不能为空", Ui.toastOf(save));
		String[] messages = { "职位类别不能为空", "工作地点不能为空", "税前月薪不能为空" };
		for (int i = 0; i < messages.length; i++) {
			// Each pass fills one picker, which makes the next missing picker the one reported.
			pickWork(work, i, i + 1);
			assertEquals(messages[i], Ui.toastOf(save));
		}

		edit.findViewById(R.id.rl_experience_project).performClick();
		ExperienceProjectActivity project = Ui.next(edit, ExperienceProjectActivity.class);
		// Each entry pairs the expected toast with the view id name to fill next; the start time
		// is a picker and is left empty, hence null.
		String[][] projectFields = { { "项目名称不能为空", "et_project_name" }, { "公司名称不能为空", "et_company_name" },
				{ "项目职务不能为空", "et_project_position" }, { "项目开始时间不能为空", null } };
		for (String[] f : projectFields) {
			assertEquals(f[0], Ui.toastOf(project.findViewById(R.id.save)));
			if (f[1] != null)
				Ui.type(project, project.getResources().getIdentifier(f[1], "id", project.getPackageName()), "x");
		}

		edit.findViewById(R.id.rl_education_experience).performClick();
		EducationExperienceActivity edu = Ui.next(edit, EducationExperienceActivity.class);
		assertEquals("学校不能为空", Ui.toastOf(edu.findViewById(R.id.save)));
		Ui.type(edu, R.id.et_school_name, "京华理工学院");
		assertEquals("学历不能为空", Ui.toastOf(edu.findViewById(R.id.save)));
		edu.findViewById(R.id.rl_record).performClick();
		Ui.pick(Ui.next(edu, FristRecordActivity.class).findViewById(R.id.listView1), "硕士");
		assertEquals("就读开始时间不能为空", Ui.toastOf(edu.findViewById(R.id.save)));

		edit.findViewById(R.id.rl_add_luncher).performClick();
		LanguageAbilityActivity lang = Ui.next(edit, LanguageAbilityActivity.class);
		Ui.waitFor(() -> Ui.adapter(lang.findViewById(R.id.listView1)).getCount() > 0);
		// Saving with no language ticked is refused even after the list has loaded.
		assertEquals("请选择你擅长的语言", Ui.toastOf(lang.findViewById(R.id.save)));
		edit.findViewById(R.id.rl_add_self_description).performClick();
		assertEquals("自我描述不能为空", Ui.toastOf(Ui.next(edit, SelfDescriptionActivity.class).findViewById(R.id.save)));
		edit.findViewById(R.id.rl_add_additional_information).performClick();
		assertEquals("附加信息不能为空", Ui.toastOf(Ui.next(edit, AdditionalInformationActivity.class).findViewById(R.id.save)));
		// None of the refused saves above may have stored anything on the resume.
		Map<String, Object> resume = resumes().get(0);
		assertTrue(JobServer.list(resume, "works").isEmpty() && JobServer.list(resume, "projects").isEmpty()
				&& JobServer.list(resume, "educations").isEmpty() && JobServer.list(resume, "lang").isEmpty());
		assertNull(resume.get("selfreview"));

		Intent site = new Intent(RuntimeEnvironment.getApplication(), LoginAuthorizationActivity.class)
				.putExtra("name", "职途网").putExtra("logo", "").putExtra("webid", "1");
		LoginAuthorizationActivity login = Ui.start(LoginAuthorizationActivity.class, site);
		// Both account and password are required before any request is sent.
		assertEquals("账户名密码不能为空", Ui.toastOf(login.findViewById(R.id.btn_login)));
		Ui.type(login, R.id.editText1, "zhangwei");
		Ui.type(login, R.id.EditText01, "wrong");
		assertEquals("输入错误，请检查后重新输入", Ui.toastOf(login.findViewById(R.id.btn_login)));
		// the site locks an account after five wrong passwords: a toast, no popup
		Ui.type(login, R.id.editText1, "zhaolei");
		// The password is still the wrong one typed earlier; five failures give the wrong-input
		// toast and the sixth gives the lockout toast.
		for (int i = 0; i < 5; i++)
			assertEquals("输入错误，请检查后重新输入", Ui.toastOf(login.findViewById(R.id.btn_login)));
		assertEquals("失败次数过多，请一小时后重试", Ui.toastOf(login.findViewById(R.id.btn_login)));
		// The lockout appears only as a toast; the popup must not be showing.
		assertFalse(Ui.popup().isShowing());
		Ui.type(login, R.id.editText1, "wangfang");
		Ui.type(login, R.id.EditText01, "wf2015");
		login.findViewById(R.id.btn_login).performClick();
		// This account needs verification on the site first; confirming the popup closes the login
		// screen.
		Ui.waitFor(() -> Ui.popup() != null && Ui.popup().isShowing());
		assertTrue(Ui.texts(Ui.popup().getContentView()).contains("该账户需要先在网站上完成安全验证，请验证后再导入"));
		Ui.popup().getContentView().findViewById(R.id.alert_confirm).performClick();
		assertTrue(login.isFinishing());

		LoginAuthorizationActivity captcha = Ui.start(LoginAuthorizationActivity.class,
				new Intent(site).putExtra("name", "英才汇").putExtra("webid", "2"));
		Ui.type(captcha, R.id.editText1, "zhangwei");
		Ui.type(captcha, R.id.EditText01, "yc2015");
		captcha.findViewById(R.id.btn_login).performClick();
		Ui.waitFor(() -> captcha.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
		// Once the captcha row is showing, an empty code is refused along with the other fields.
		assertEquals("账户名密码、验证码不能为空", Ui.toastOf(captcha.findViewById(R.id.btn_login)));
		String shown = ResumeHandlers.captchas.get("2/zhangwei");
		// Appending a digit makes the code differ from the one the fake issued, so the login is
		// refused and no status screen opens.
		Ui.type(captcha, R.id.et_code, shown + "1");
		assertEquals("验证码错误", Ui.toastOf(captcha.findViewById(R.id.btn_login)));
		assertNull(shadowOf(captcha).getNextStartedActivity());
	}
}
