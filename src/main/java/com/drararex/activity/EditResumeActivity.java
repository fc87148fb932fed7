/*
 * Shows one resume for adding or editing, with sections for personal details, job objective, self
 * description, work, project and education history, languages and extra information. onCreate
 * reads the resume id from the Intent. It then binds views and adapters in setView, wires clicks
 * in addListener, and finally lets getData fetch the resume. A non-empty id selects edit mode, in
 * which setView also starts the personal-details and objective requests, so up to three network
 * callbacks write straight into the bound view fields. Most section rows open an editor screen
 * only after frist() confirms an id exists; otherwise a toast asks for a resume name first. The
 * static adapters, list views and instance make this screen reachable from other classes.
 */
package com.drararex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.adapter.EduAdapter;
import com.drararex.adapter.ProjectAdapter;
import com.drararex.adapter.WorkWayAdapter;
import com.drararex.entity.GetUserInfoResult;
import com.drararex.entity.ResumeEducations;
import com.drararex.entity.ResumeProjects;
import com.drararex.entity.ResumeWorks;
import com.drararex.entity.SeeResumesResult;
import com.drararex.entity.WantJobResult;
import com.drararex.layout.ListViewForScrollView;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditResumeActivity extends BaseActivity {

	/**
	 * Several rows come in pairs, such as selfDescription and addselfDescription or luncher and
	 * addluncher: the plain one is shown when the section has content, and the add variant when it
	 * is empty, and the code toggles them in opposite directions.
	 */
	private RelativeLayout back, editMyDetails, addobjectiveJob,
			objectiveJob, selfDescription, experienceProject,
			educationExperience,
			editAdditionalInformation, additionalInformation, addselfDescription,
			addwork, addluncher, addeditMyDetails, addResumeName;
	/**
	 * Placeholder panels for empty sections; getData hides each one when its text or list arrives,
	 * while haveqzyx and noqzyx swap on whether an id exists.
	 */
	private LinearLayout xmjy, gzjl, jyjl, jbxx, yynl, zwms, fjxx, mydetails,
			noqzyx, haveqzyx;
	/**
	 * Assigned in the constructor, so it refers to the most recently constructed
	 * EditResumeActivity until another one replaces it; getInstance returns null before any has
	 * been built.
	 */
	static EditResumeActivity mInstance = null;

	private TextView editDescription, wantstate, wantposition, wantaddress,
			wantmoney, wanttype, name, sex, age, workage, record, address,
			phone, email, extra, resumeName1, title;
	/**
	 * Public static so other classes can reach the adapters and list views; setView replaces all
	 * of them each time an activity is created, so they always belong to the latest instance.
	 */
	public static WorkWayAdapter workwayAdapter = null;
	/**
	 * Backing lists handed to the adapters in setView; getData clears and refills these same
	 * objects, so notifyDataSetChanged is enough and the adapters never need to be recreated.
	 */
	private List<ResumeWorks> workwaylist = new ArrayList<ResumeWorks>();
	public static ProjectAdapter projectAdapter = null;
	private List<ResumeProjects> projectlist = new ArrayList<ResumeProjects>();
	public static EduAdapter eduAdapter = null;
	public static ListViewForScrollView eduListView;
	public static ListViewForScrollView projectListView;
	public static ListViewForScrollView workListView;
	private List<ResumeEducations> edulist = new ArrayList<ResumeEducations>();
	private RelativeLayout luncher;
	public static TextView lang;
	/**
	 * Built from the language names in getData, each followed by a space; reset at the start of
	 * every successful load so names do not pile up across loads.
	 */
	private String langStr = "";

	public EditResumeActivity() {
		mInstance = this;
	}

	public static EditResumeActivity getInstance() {
		return mInstance;
	}

	/**
	 * Resume id from the launching Intent; getStringExtra returns null when the extra is absent,
	 * and either null or empty means a new resume is being added.
	 */
	String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_resume);
		id = getIntent().getStringExtra("id");
		// Order matters: setView binds every view and creates the adapters before getData sends a
		// request whose callback writes into them.
		setView();
		addListener();
		getData();
	}

	/**
	 * 判断简历名字是否添加
	 */
	public boolean frist() {
		// Comparing against the literal first never calls equals on a null id, so null and the
		// empty string both make this return false.
		if (!"".equals(id) && id != null) {
			return true;
		} else {
			return false;
		}
	}

	private void setView() {
		haveqzyx = (LinearLayout) findViewById(R.id.ll_have_qzyx);
		noqzyx = (LinearLayout) findViewById(R.id.ll_no_qzyx);
		addeditMyDetails = (RelativeLayout) findViewById(R.id.rl_add_editmydetails);
		mydetails = (LinearLayout) findViewById(R.id.ll_mydetails);
		jbxx = (LinearLayout) findViewById(R.id.ll_jbxx);
		title = (TextView) findViewById(R.id.textView1);
		fjxx = (LinearLayout) findViewById(R.id.ll_fjxx);
		yynl = (LinearLayout) findViewById(R.id.ll_yynl);
		xmjy = (LinearLayout) findViewById(R.id.ll_xmjy);
		jyjl = (LinearLayout) findViewById(R.id.ll_jyjl);
		gzjl = (LinearLayout) findViewById(R.id.ll_gzjl);
		zwms = (LinearLayout) findViewById(R.id.ll_zwms);
		lang = (TextView) findViewById(R.id.tv_lang);
		eduListView = (ListViewForScrollView) findViewById(R.id.list_edu);
		projectListView = (ListViewForScrollView) findViewById(R.id.list_project);
		workListView = (ListViewForScrollView) findViewById(R.id.list_work_way);
		// The adapters receive the id as read in onCreate. AddResumeNameActivity hands them the
		// id of a resume created on this screen.
		projectAdapter = new ProjectAdapter(projectlist, this, id);
		workwayAdapter = new WorkWayAdapter(workwaylist, this, id);
		eduAdapter = new EduAdapter(edulist, this, id);
		eduListView.setAdapter(eduAdapter);
		workListView.setAdapter(workwayAdapter);
		projectListView.setAdapter(projectAdapter);
		wantstate = (TextView) findViewById(R.id.tv_wantstate);
		wantposition = (TextView) findViewById(R.id.tv_wantposition);
		wantaddress = (TextView) findViewById(R.id.tv_wantaddress);
		wantmoney = (TextView) findViewById(R.id.tv_wantmoney);
		wanttype = (TextView) findViewById(R.id.tv_wanttype);
		name = (TextView) findViewById(R.id.tv_name);
		sex = (TextView) findViewById(R.id.tv_sex);
		age = (TextView) findViewById(R.id.tv_age);
		workage = (TextView) findViewById(R.id.tv_workage);
		record = (TextView) findViewById(R.id.tv_record);
		address = (TextView) findViewById(R.id.tv_address);
		phone = (TextView) findViewById(R.id.tv_phone);
		email = (TextView) findViewById(R.id.tv_email);
		extra = (TextView) findViewById(R.id.tv_extra);
		luncher = (RelativeLayout) findViewById(R.id.rl_luncher);
		addluncher = (RelativeLayout) findViewById(R.id.rl_add_luncher);
		editAdditionalInformation = (RelativeLayout) findViewById(R.id.rl_additional_information);
		additionalInformation = (RelativeLayout) findViewById(R.id.rl_add_additional_information);
		addResumeName = (RelativeLayout) findViewById(R.id.rl_resume_name);
		resumeName1 = (TextView) findViewById(R.id.tv_resume_name);
		educationExperience = (RelativeLayout) findViewById(R.id.rl_education_experience);
		experienceProject = (RelativeLayout) findViewById(R.id.rl_experience_project);
		addwork = (RelativeLayout) findViewById(R.id.rl_add_work_way);
		editDescription = (TextView) findViewById(R.id.tv_self_description);
		selfDescription = (RelativeLayout) findViewById(R.id.rl_self_description);
		addselfDescription = (RelativeLayout) findViewById(R.id.rl_add_self_description);
		objectiveJob = (RelativeLayout) findViewById(R.id.rl_objectivejob);
		addobjectiveJob = (RelativeLayout) findViewById(R.id.rl_add_objectivejob);
		editMyDetails = (RelativeLayout) findViewById(R.id.rl_editmydetails);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		// Edit mode shows the filled personal-details and objective panels and starts their two
		// requests; add mode shows the placeholders and the add rows instead. getData re-applies
		// the same toggles once its response arrives.
		if (!"".equals(id) && id != null) {
			addeditMyDetails.setVisibility(View.GONE);
			editMyDetails.setVisibility(View.VISIBLE);
			jbxx.setVisibility(View.GONE);
			mydetails.setVisibility(View.VISIBLE);
			objectiveJob.setVisibility(View.VISIBLE);
			addobjectiveJob.setVisibility(View.GONE);
			setMyDetails();
			getObjective();
			title.setText("编辑简历");
			haveqzyx.setVisibility(View.VISIBLE);
			noqzyx.setVisibility(View.GONE);
		} else {
			addeditMyDetails.setVisibility(View.VISIBLE);
			editMyDetails.setVisibility(View.GONE);
			jbxx.setVisibility(View.VISIBLE);
			mydetails.setVisibility(View.GONE);
			objectiveJob.setVisibility(View.GONE);
			addobjectiveJob.setVisibility(View.VISIBLE);
			haveqzyx.setVisibility(View.GONE);
			noqzyx.setVisibility(View.VISIBLE);
			title.setText("添加简历");
		}
	}

	/**
	 * 获取求职意向
	 */
	public void getObjective() {
		// The request carries only the user token, not the resume id.
		HttpServiceClient.PSApiInterface service = HttpServiceClient.getInstance();
		service.getWantJobDetails(TApplication.getInstance().token,
				new Callback<WantJobResult>() {
					// Fields of this callback object, so each getObjective call starts with them
					// empty. Every name is appended with a trailing slash, e.g. addresses A and B
					// give "A/B/".
					private String addressStr = "";
					private String positionStr = "";

					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.initImgErrorToast(EditResumeActivity.this,
								arg0.getMessage());
					}

					@Override
					public void success(WantJobResult arg0, Response arg1) {
						// Only a code of "0" updates the views; any other code, or a null datas,
						// leaves them as they were and shows no message.
						if (("0").equals(arg0.getCode())) {
							if (arg0.getDatas() == null) {

							} else {
								// The current state is shown only when both current and its state
								// are present; otherwise the field keeps its previous text.
								if (arg0.getDatas().getCurrent() != null
										&& arg0.getDatas().getCurrent()
												.getState() != null) {
									wantstate.setText(arg0.getDatas()
											.getCurrent().getState().getName());
								}
								// When expect is present, all four objective fields are filled
								// from it, with position titles joined by slashes the same way as
								// addresses.
								if (arg0.getDatas().getExpect() != null) {
									for (int i = 0; i < arg0.getDatas()
											.getExpect().getAddress().size(); i++) {

										addressStr += arg0.getDatas()
												.getExpect().getAddress()
												.get(i).getName()
												+ "/";
									}
									for (int i = 0; i < arg0.getDatas()
											.getExpect().getPosition().size(); i++) {
										positionStr += arg0.getDatas()
												.getExpect().getPosition()
												.get(i).getTitle()
												+ "/";
									}
									wantposition.setText(positionStr);
									wantmoney.setText(arg0.getDatas()
											.getExpect().getSalary().getName());
									wantaddress.setText(addressStr);
									wanttype.setText(arg0.getDatas()
											.getExpect().getWorktype()
											.getName());

								}
							}

						}

					}
				});
	}

	/**
	 * 设置个人信息
	 */
	public void setMyDetails() {
		// Personal details are also requested by token alone, independent of which resume is open.
		HttpServiceClient.PSApiInterface service = HttpServiceClient.getInstance();
		service.getUserInfo(TApplication.getInstance().token,
				new Callback<GetUserInfoResult>() {
					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.initImgErrorToast(EditResumeActivity.this, arg0.getMessage());
					}

					@Override
					public void success(GetUserInfoResult arg0, Response arg1) {
						if (("0").equals(arg0.getCode())) {
							// Sex comes from the app-wide TApplication.SEX value, not from this
							// response: 0 shows the female label, 1 the male label, and any other
							// value clears the field.
							if (TApplication.getInstance().SEX == 0) {
								sex.setText("女");
							} else {
								if (1 == TApplication.getInstance().SEX) {
									sex.setText("男");
								} else {
									sex.setText("");
								}
							}
							name.setText(arg0.getDatas().getName());
							record.setText(arg0.getDatas().getEdu());
							address.setText(arg0.getDatas().getAddress());
							phone.setText(arg0.getDatas().getContactphone());
							email.setText(arg0.getDatas().getEmail());
							age.setText(arg0.getDatas().getAge());
							// An unemployed flag of 1 replaces the work age with a fixed
							// not-employed label; any other value shows the work age from the
							// response.
							if (1 == arg0.getDatas().getUnemployed()) {
								workage.setText("未就业");
							} else {
								workage.setText(arg0.getDatas().getWorkage());
							}
						}
					}
				});
	}

	/**
	 * 获取简历里面的信息
	 */
	public void getData() {
		// The loading indicator is closed in failure and again after the success branches,
		// whichever callback arrives.
		HelpUtils.loading(this);
		HttpServiceClient.PSApiInterface service = HttpServiceClient.getInstance();
		// The id is sent as is, so in add mode it may be null or empty.
		service.get(TApplication.getInstance().token, id,
				new Callback<SeeResumesResult>() {
					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.closeLoading();
						HelpUtils.initImgErrorToast(EditResumeActivity.this,
								arg0.getMessage());
					}

					@Override
					public void success(SeeResumesResult arg0, Response arg1) {
						if (("0").equals(arg0.getCode())) {
							// Reset the accumulated language text and the three backing lists
							// first, so a repeated load replaces entries instead of appending to
							// them.
							langStr = "";
							workwaylist.clear();
							projectlist.clear();
							edulist.clear();
							resumeName1.setText(arg0.getDatas().getBase()
									.getTitle());
							// A non-null self-review content shows the text and its edit row, and
							// null shows the placeholder and add row; the extra information block
							// below follows the same pattern.
							if (arg0.getDatas().getSelfreview().getContent() != null) {
								zwms.setVisibility(View.GONE);
								editDescription.setVisibility(View.VISIBLE);
								editDescription.setText(arg0.getDatas()
										.getSelfreview().getContent());
								selfDescription.setVisibility(View.VISIBLE);
								addselfDescription.setVisibility(View.GONE);
							} else {
								selfDescription.setVisibility(View.GONE);
								addselfDescription.setVisibility(View.VISIBLE);
								zwms.setVisibility(View.VISIBLE);
								editDescription.setVisibility(View.GONE);
							}
							if (arg0.getDatas().getExtra().getContent() != null) {
								fjxx.setVisibility(View.GONE);
								additionalInformation.setVisibility(View.GONE);
								editAdditionalInformation.setVisibility(View.VISIBLE);
								extra.setVisibility(View.VISIBLE);
								extra.setText(arg0.getDatas().getExtra()
										.getContent());
							} else {
								fjxx.setVisibility(View.VISIBLE);
								extra.setVisibility(View.GONE);
								editAdditionalInformation.setVisibility(View.GONE);
								additionalInformation
										.setVisibility(View.VISIBLE);
							}
							// Each list section shows its ListView only when the response list is
							// non-null and non-empty; otherwise its placeholder shows and the
							// ListView is hidden over the just-cleared list.
							if (arg0.getDatas().getWorks() != null
									&& arg0.getDatas().getWorks().size() > 0) {
								gzjl.setVisibility(View.GONE);
								workListView.setVisibility(View.VISIBLE);
								for (int i = 0; i < arg0.getDatas().getWorks()
										.size(); i++) {
									// Items are copied one by one into the list the adapter
									// already holds, so the object passed in setView stays the one
									// carrying the data.
									workwaylist.add(arg0.getDatas().getWorks()
											.get(i));
								}
								workwayAdapter.notifyDataSetChanged();
							} else {
								gzjl.setVisibility(View.VISIBLE);
								workListView.setVisibility(View.GONE);
							}
							if (arg0.getDatas().getProjects() != null
									&& arg0.getDatas().getProjects().size() > 0) {
								xmjy.setVisibility(View.GONE);
								projectListView.setVisibility(View.VISIBLE);
								for (int i = 0; i < arg0.getDatas()
										.getProjects().size(); i++) {
									projectlist.add(arg0.getDatas()
											.getProjects().get(i));
								}
								projectAdapter.notifyDataSetChanged();
							} else {
								xmjy.setVisibility(View.VISIBLE);
								projectListView.setVisibility(View.GONE);
							}
							if (arg0.getDatas().getEducations() != null
									&& arg0.getDatas().getEducations().size() > 0) {
								jyjl.setVisibility(View.GONE);
								eduListView.setVisibility(View.VISIBLE);
								for (int i = 0; i < arg0.getDatas()
										.getEducations().size(); i++) {
									edulist.add(arg0.getDatas()
											.getEducations().get(i));
								}
								eduAdapter.notifyDataSetChanged();
							} else {
								jyjl.setVisibility(View.VISIBLE);
								eduListView.setVisibility(View.GONE);
							}
							if (arg0.getDatas().getLang() != null
									&& arg0.getDatas().getLang().size() > 0) {
								yynl.setVisibility(View.GONE);
								luncher.setVisibility(View.VISIBLE);
								addluncher.setVisibility(View.GONE);
								lang.setVisibility(View.VISIBLE);

								// Names are joined with a trailing space, e.g. two languages L1
								// and L2 give "L1 L2 ".
								for (int i = 0; i < arg0.getDatas().getLang()
										.size(); i++) {
									langStr += arg0.getDatas().getLang().get(i)
											.getName() + " ";
								}
								lang.setText(langStr);
							} else {
								luncher.setVisibility(View.GONE);
								addluncher.setVisibility(View.VISIBLE);
								yynl.setVisibility(View.VISIBLE);
								lang.setVisibility(View.GONE);
							}
						} else {
							// For any code other than "0", every section falls back to its
							// placeholder and add row; the backing lists keep whatever they held,
							// but their ListViews are hidden.
							zwms.setVisibility(View.VISIBLE);
							editDescription.setVisibility(View.GONE);
							fjxx.setVisibility(View.VISIBLE);
							extra.setVisibility(View.GONE);
							workListView.setVisibility(View.GONE);
							gzjl.setVisibility(View.VISIBLE);
							xmjy.setVisibility(View.VISIBLE);
							projectListView.setVisibility(View.GONE);
							jyjl.setVisibility(View.VISIBLE);
							eduListView.setVisibility(View.GONE);
							yynl.setVisibility(View.VISIBLE);
							lang.setVisibility(View.GONE);
							addselfDescription.setVisibility(View.VISIBLE);
							addluncher.setVisibility(View.VISIBLE);
							additionalInformation.setVisibility(View.VISIBLE);
						}
						// After either branch, the header panels are toggled on the id again with
						// the same rules as setView.
						HelpUtils.closeLoading();
						if (!"".equals(id) && id != null) {
							addeditMyDetails.setVisibility(View.GONE);
							editMyDetails.setVisibility(View.VISIBLE);
							jbxx.setVisibility(View.GONE);
							mydetails.setVisibility(View.VISIBLE);
							objectiveJob.setVisibility(View.VISIBLE);
							addobjectiveJob.setVisibility(View.GONE);
							haveqzyx.setVisibility(View.VISIBLE);
							noqzyx.setVisibility(View.GONE);
						} else {
							addeditMyDetails.setVisibility(View.VISIBLE);
							editMyDetails.setVisibility(View.GONE);
							jbxx.setVisibility(View.VISIBLE);
							mydetails.setVisibility(View.GONE);
							objectiveJob.setVisibility(View.GONE);
							addobjectiveJob.setVisibility(View.VISIBLE);
							haveqzyx.setVisibility(View.GONE);
							noqzyx.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * 编辑个人信息,添加工作经历,添加工作经历,编辑自我描述,添加教育经历,添加语言能力,添加附件信息
	 * 
	 */
	private void addListener() {
		// Both language rows open LanguageAbilityActivity with the id. Like most rows here, they
		// first require frist() to be true, and otherwise a toast asks the user to add a resume
		// name first.
		luncher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					Intent intent = new Intent(EditResumeActivity.this,
							LanguageAbilityActivity.class);
					// In this branch id is known to be non-null, so id + "" passes it unchanged.
					intent.putExtra("id", id + "");
					startActivity(intent);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});
		addluncher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					Intent intent = new Intent(EditResumeActivity.this,
							LanguageAbilityActivity.class);
					intent.putExtra("id", id + "");
					startActivity(intent);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});
		editAdditionalInformation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					Intent intent = new Intent(EditResumeActivity.this,
							AdditionalInformationActivity.class);
					// The text currently held by extra goes along as content, so the editor can
					// start from it; both extra information rows send the same extras.
					intent.putExtra("content", extra.getText().toString());
					intent.putExtra("id", id + "");
					startActivity(intent);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});
		additionalInformation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					Intent intent = new Intent(EditResumeActivity.this,
							AdditionalInformationActivity.class);
					intent.putExtra("content", extra.getText().toString());
					intent.putExtra("id", id + "");
					startActivity(intent);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});
		// The resume name row is the one section row not gated by frist(): it opens even without
		// an id, passing id as is, possibly null, together with the name currently shown.
		addResumeName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(EditResumeActivity.this,
						AddResumeNameActivity.class);
				intent.putExtra("name", resumeName1.getText().toString());
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		// Education and project rows pass id directly rather than through id + "", which gives the
		// same string here because frist() has already ruled out null.
		educationExperience.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					Intent intent = new Intent(EditResumeActivity.this,
							EducationExperienceActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});
		experienceProject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					Intent intent = new Intent(EditResumeActivity.this,
							ExperienceProjectActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});

		// Adds a work entry for this resume; the work list itself is filled only by getData.
		addwork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					Intent intent = new Intent(EditResumeActivity.this,
							AddWorkWayActivity.class);
					intent.putExtra("id", id + "");
					startActivity(intent);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});
		selfDescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					Intent intent = new Intent(EditResumeActivity.this,
							SelfDescriptionActivity.class);
					// Passes the self description currently shown as content; both
					// self-description rows send identical extras.
					intent.putExtra("content", editDescription.getText()
							.toString());
					intent.putExtra("id", id + "");
					startActivity(intent);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});
		addselfDescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					Intent intent = new Intent(EditResumeActivity.this,
							SelfDescriptionActivity.class);
					intent.putExtra("content", editDescription.getText()
							.toString());
					intent.putExtra("id", id + "");
					startActivity(intent);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});

		// Not gated by frist(): setView and getData make this row visible only when the id is
		// non-empty. ObjectiveJobActivity is opened without any extras.
		objectiveJob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(EditResumeActivity.this,
						ObjectiveJobActivity.class);
			}
		});

		// The add variant is gated like the other add rows and also opens ObjectiveJobActivity
		// without passing the id.
		addobjectiveJob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					HelpUtils.skipActivityNoFinsh(EditResumeActivity.this,
							ObjectiveJobActivity.class);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});
		// Like objectiveJob, ungated and made visible only in edit mode; MineDetailsActivity
		// receives no id.
		editMyDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(EditResumeActivity.this,
						MineDetailsActivity.class);
			}
		});
		// Gated add variant of the personal-details row, opening the same MineDetailsActivity with
		// no extras.
		addeditMyDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frist()) {
					HelpUtils.skipActivityNoFinsh(EditResumeActivity.this,
							MineDetailsActivity.class);
				} else {
					HelpUtils.initImgErrorToast(EditResumeActivity.this,
							"请先添加简历名称");
				}
			}
		});
		// Back only finishes the activity; nothing on this screen is sent to the server when
		// leaving.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
