/*
 * Runs a 24-question forced-choice test for one answer sheet. Each question's options are fetched
 * from the server and listed with two checkboxes per row: one picks the option most like the user,
 * the other the option least like them. The adapter's checkbox listeners write the chosen option
 * ids into most and least. They also keep checkListYes and checkListNo, which run parallel to
 * list, with at most one true entry each. The next button sends both ids, then either refills list
 * in place with the following question or, once the server reports the sheet finished, opens the
 * result screen and closes this activity.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.QuestionResult;
import com.drararex.entity.Questions;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MeasurRementActivity extends BaseActivity {

	private TextView exit;
	private Button next;
	private RelativeLayout back;

	private TextView stitle;
	private TextView title;
	private ListView listView;
	private MeasurAdapter adapter;
	/**
	 * Answered count from the last answerQuestion response, used as the 0-based index of the
	 * question on screen.
	 */
	private int id;
	/**
	 * Answer-sheet id taken from the launching intent and sent with every request and to the
	 * result screen.
	 */
	private String sheetid = "";
	/**
	 * Options of the current question. The two flag lists below hold one entry per option at the
	 * same index, so all three are filled and cleared together.
	 */
	private List<Questions> list = new ArrayList<Questions>();
	private List<Boolean> checkListYes = new ArrayList<Boolean>();
	private List<Boolean> checkListNo = new ArrayList<Boolean>();
	/**
	 * Server id of the question on screen, sent back with the answer; -1 until a load succeeds.
	 */
	private int topicid = -1;
	/**
	 * Option ids picked as least and most like the user; -1 means no pick, and the next button
	 * refuses to submit while either is -1.
	 */
	private int least = -1;
	private int most = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measur_rement);
		sheetid = getIntent().getStringExtra("sheetid");
		Log.e("--", sheetid);
		// getItem runs before setView, but its callback writes next and listView, so this relies
		// on the response being delivered after onCreate has returned.
		getItem();
		setView();
		addListener();

	}

	/**
	 * Makes position the only true entry in checkListYes, then redraws every row so a box checked
	 * in another row is cleared. For example, with four options and position 2 the list becomes
	 * false, false, true, false. Only row listeners call this, and rows exist only after adapter
	 * is set.
	 */
	public void checkPositionYse(int position) {
		for (int i = 0; i < checkListYes.size(); i++) {
			if (position == i) {
				checkListYes.set(i, true);
			} else {
				checkListYes.set(i, false);
			}
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Same single-choice rule as checkPositionYse, applied to the least-like column.
	 */
	public void checkPositionNo(int position) {
		for (int i = 0; i < checkListNo.size(); i++) {
			if (position == i) {
				checkListNo.set(i, true);
			} else {
				checkListNo.set(i, false);
			}
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Loads the sheet's current question. On code "0" it adds one unchecked flag per option to
	 * each flag list, sets the headings and binds a new adapter holding this same list object. Any
	 * other code only shows the server's message.
	 */
	private void getItem() {
		HelpUtils.loading(MeasurRementActivity.this);
		HttpServiceClient.getInstance().getNextQuestion(
				TApplication.getInstance().token, sheetid,
				new Callback<QuestionResult>() {

					@Override
					public void success(QuestionResult result, Response arg1) {
						if ("0".equals(result.getCode())) {
							topicid = result.getDatas().getTopicid();
							for (int i = 0; i < result.getDatas().getOptions()
									.size(); i++) {
								list.add(result.getDatas().getOptions().get(i));
								checkListYes.add(false);
								checkListNo.add(false);
							}
							// Number of questions already answered, which is also the 0-based
							// index of this one.
							int id = result.getDatas().getAnswered();
							setTitles(id);
							// With 23 answered, the shown question is the 24th and last, so the
							// button gets a completion label.
							if (23 == id) {
								next.setText("完成");
							}
							adapter = new MeasurAdapter(
									MeasurRementActivity.this, list);
							listView.setAdapter(adapter);
							// A freshly loaded question starts with no picks.
							most = -1;
							least = -1;

						} else {
							HelpUtils.initImgErrorToast(
									MeasurRementActivity.this,
									result.getMessage());
						}
						HelpUtils.closeLoading();
					}

					// On failure the loading dialog is closed with the error's message, and the
					// list stays empty.
					@Override
					public void failure(RetrofitError error) {
						HelpUtils.initImgErrorToast(MeasurRementActivity.this, error.getMessage());
						HelpUtils.closeLoading();
					}
				});
	}

	/**
	 * Maps the 0-based index to a counter and an ordinal heading, e.g. 5 gives "(6/24)". Values
	 * outside 0 to 23 leave both texts as they were.
	 */
	protected void setTitles(int id) {
		switch (id) {
		case 0:
			stitle.setText("(1/24)");
			title.setText("第一题");
			break;
		case 1:
			stitle.setText("(2/24)");
			title.setText("第二题");
			break;
		case 2:
			stitle.setText("(3/24)");
			title.setText("第三题");
			break;
		case 3:
			stitle.setText("(4/24)");
			title.setText("第四题");
			break;
		case 4:
			stitle.setText("(5/24)");
			title.setText("第五题");
			break;
		case 5:
			stitle.setText("(6/24)");
			title.setText("第六题");
			break;
		case 6:
			stitle.setText("(7/24)");
			title.setText("第七题");
			break;
		case 7:
			stitle.setText("(8/24)");
			title.setText("第八题");
			break;
		case 8:
			stitle.setText("(9/24)");
			title.setText("第九题");
			break;
		case 9:
			stitle.setText("(10/24)");
			title.setText("第十题");
			break;
		case 10:
			stitle.setText("(11/24)");
			title.setText("第十一题");
			break;
		case 11:
			stitle.setText("(12/24)");
			title.setText("第十二题");
			break;
		case 12:
			stitle.setText("(13/24)");
			title.setText("第十三题");
			break;
		case 13:
			stitle.setText("(14/24)");
			title.setText("第十四题");
			break;
		case 14:
			stitle.setText("(15/24)");
			title.setText("第十五题");
			break;
		case 15:
			stitle.setText("(16/24)");
			title.setText("第十六题");
			break;
		case 16:
			stitle.setText("(17/24)");
			title.setText("第十七题");
			break;
		case 17:
			stitle.setText("(18/24)");
			title.setText("第十八题");
			break;
		case 18:
			stitle.setText("(19/24)");
			title.setText("第十九题");
			break;
		case 19:
			stitle.setText("(20/24)");
			title.setText("第二十题");
			break;
		case 20:
			stitle.setText("(21/24)");
			title.setText("第二十一题");
			break;
		case 21:
			stitle.setText("(22/24)");
			title.setText("第二十二题");
			break;
		case 22:
			stitle.setText("(23/24)");
			title.setText("第二十三题");
			break;
		case 23:
			stitle.setText("(24/24)");
			title.setText("第二十四题");
			break;
		default:
			break;
		}
	}

	private void setView() {
		exit = (TextView) findViewById(R.id.tv_exit);
		stitle = (TextView) findViewById(R.id.TextView01);
		title = (TextView) findViewById(R.id.textView1);
		listView = (ListView) findViewById(R.id.listView1);
		next = (Button) findViewById(R.id.btn_next);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both columns need a pick. Choosing one option in both columns resets the earlier
				// column to -1 in the row listeners, so that case is also stopped here.
				if (-1 == least || -1 == most) {
					HelpUtils
							.initImgErrorToast(MeasurRementActivity.this,
									"请分别选择一个“最像你的” 和 “最不像你的”");
				} else {
					HelpUtils.loading(MeasurRementActivity.this);
					HttpServiceClient.getInstance().answerQuestion(
							TApplication.getInstance().token, sheetid, topicid,
							least, most, 20, new Callback<QuestionResult>() {

								@Override
								public void success(QuestionResult result,
										Response arg1) {
									if ("0".equals(result.getCode())) {
										// finished 0 means another question follows. list is
										// cleared and refilled in place, so the existing adapter,
										// which holds the same list object, only needs
										// notifyDataSetChanged.
										if (0 == result.getDatas().getFinished()) {
											list.clear();
											checkListYes.clear();
											checkListNo.clear();
											topicid = result.getDatas()
													.getTopicid();
											id = result.getDatas().getAnswered();
											setTitles(id);
											for (int i = 0; i < result
													.getDatas().getOptions()
													.size(); i++) {
												list.add(result.getDatas()
														.getOptions().get(i));
												checkListYes.add(false);
												checkListNo.add(false);
											}
											if (23 == id) {
												next.setText("完成");
											}
											adapter.notifyDataSetChanged();
											least = -1;
											most = -1;

										} else if (1 == result.getDatas()
												.getFinished()) {
											// finished 1: after one second the result screen opens
											// for this sheet with id extra 1. The FoundMe and Job
											// screens are then refreshed through their static
											// instances, FINSHED is set and this activity closes.
											// Any other finished value only closes the loading
											// dialog.
											new Handler().postDelayed(
													new Runnable() {
														@Override
														public void run() {
															Intent intent = new Intent(
																	MeasurRementActivity.this,
																	SeeBestResultActivity.class);
															TApplication
																	.getInstance().SHEETID = sheetid;
															intent.putExtra(
																	"sheetid",
																	sheetid);
															intent.putExtra(
																	"id", 1);
															startActivity(intent);
															FoundMeActivity.mInstance
																	.getBest();
															FoundMeActivity.mInstance
																	.readyForNewTest();
															TApplication
																	.getInstance().FINSHED = true;
															JobActivity
																	.getInstance()
																	.getState();
															finish();
														}
													}, 1000);

										}
									} else {
										HelpUtils
												.initImgErrorToast(
														MeasurRementActivity.this,
														result.getMessage());
									}
									// Runs for every response, so the dialog is closed before the
									// delayed navigation fires.
									HelpUtils.closeLoading();
								}

								@Override
								public void failure(RetrofitError error) {
									HelpUtils
											.initImgErrorToast(
													MeasurRementActivity.this,
													error.getMessage());
									HelpUtils.closeLoading();
								}
							});
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Draws the rows from the list it is given, which is the activity's own list. Checked state
	 * lives in the activity's flag lists, not in the row views.
	 */
	public class MeasurAdapter extends BaseAdapter {

		Context context;

		private List<Questions> list = new ArrayList<Questions>();

		public MeasurAdapter(Context context, List<Questions> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row's
			// checked state comes only from checkListYes and checkListNo.
			View view = View.inflate(context, R.layout.item_measur, null);
			class Holder {
				TextView pro;
				CheckBox yes;
				CheckBox no;
			}
			final Holder myHolder = new Holder();
			// 通过tag绑定Holder
			myHolder.pro = (TextView) view.findViewById(R.id.TextView04);
			myHolder.yes = (CheckBox) view.findViewById(R.id.CheckBox03);
			myHolder.no = (CheckBox) view.findViewById(R.id.CheckBox02);
			view.setTag(myHolder);

			// Checked state is applied before the listeners are attached, so binding a row never
			// fires them or changes most and least.
			myHolder.yes.setChecked(checkListYes.get(position));
			myHolder.no.setChecked(checkListNo.get(position));

			myHolder.yes
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								// Records this option as most like the user and makes it the only
								// yes row. If the same row was marked least-like, that mark is
								// undone. Unchecking the no box also runs its own listener, which
								// likewise sets least to -1.
								most = list.get(position).getOptionid();
								checkPositionYse(position);
								if (myHolder.no.isChecked()) {
									myHolder.no.setChecked(false);
									least = -1;
									checkListNo.set(position, false);
									HelpUtils.initImgErrorToast(context,
											"最像我的和最不像我的不能是同一项");
								}
							} else {
								// Unchecking the yes box drops the pick, so next refuses until
								// another is made.
								most = -1;
								checkListYes.set(position, false);
							}
						}
					});

			myHolder.no
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								// Mirror of the yes listener for the least-like column, clearing
								// most when both boxes of one row would be checked.
								least = list.get(position).getOptionid();
								checkPositionNo(position);
								if (myHolder.yes.isChecked()) {
									myHolder.yes.setChecked(false);
									most = -1;
									checkListYes.set(position, false);
									HelpUtils.initImgErrorToast(context,
											"最像我的和最不像我的不能是同一项");
								}
							} else {
								least = -1;
								checkListNo.set(position, false);
							}
						}
					});

			// The option's description text fills the row label.
			myHolder.pro.setText(list.get(position).getDesc());

			return view;
		}
	}
}
