/*
 * Shows and edits the signed-in user's basic profile. getUserInfo fetches the profile, copies each
 * field into static TApplication globals and fills the form from them. Pickers for gender,
 * marriage, birth year and first-job year write both the screen text and the matching global code.
 * Save copies the text inputs into the globals, validates them in a fixed order and sends them to
 * updateUserInfo. A single lazily created PopupWindow is shared by all four pickers and gets new
 * content each time one opens.
 */
package com.drararex.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.GetUserInfoResult;
import com.drararex.entity.UpdateUserInfoResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.drararex.wheel.NumericWheelAdapter;
import com.drararex.wheel.NumericWheelForBirthdayAdapter;
import com.drararex.wheel.WheelView;
import com.tendcloud.tenddata.TCAgent;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 基本信息
 *
 */
public class MineDetailsActivity extends BaseActivity {
    // 性别
    private RelativeLayout selectGender;
    /**
     * Static, so these views belong to the class rather than one instance; each onCreate/setView
     * run repoints them at the views of the newest screen.
     */
    static TextView gender;
    // 婚姻
    static TextView marriage;
    static TextView marrys;
    private RelativeLayout selectMarriage;
    // 出生年月
    static TextView birthdays;
    private RelativeLayout selectBirthDay;
    // 首次参加工作时间
    static TextView workyear;
    private RelativeLayout selectWorkyear;
    // 现居住地
    private RelativeLayout selectCity;
    static TextView city;
    // 最高学历
    static TextView fristrecord;
    private RelativeLayout selectFristRecord;
    private RelativeLayout back;

    private PopupWindow menuWindow;
    /**
     * The one popup shared by the year, birthday, marriage and gender pickers; it is built on
     * first use by whichever picker opens first and only its content view is swapped afterwards.
     */
    private PopupWindow mpopupWindow;


    private EditText hobby, email, phonenumber;
    static TextView name, save;

    private EditText nickname;

    /**
     * Page start and end are reported under the same page name in onResume and onPause, so each
     * visible period is tracked as one page view.
     */
    @Override
    protected void onResume() {
        TCAgent.onPageStart(this, "基本信息");
        super.onResume();
    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(this, "基本信息");
        super.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_details);

        // The request starts before setView assigns the views, but its callback writes into those
        // views; this works only because the response arrives asynchronously, after onCreate has
        // returned.
        getUserInfo();
        setView();
        addListener();
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Fetches the profile with the stored token; on a "0" result it overwrites the global user
        // state and refreshes every form field from it, and on a network failure it only shows the
        // error message.
        HttpServiceClient.getInstance().getUserInfo(TApplication.token, new Callback<GetUserInfoResult>() {

            @Override
            public void success(GetUserInfoResult arg0, Response arg1) {

                // Any code other than "0" is silently ignored: globals and form stay unchanged and
                // no toast is shown.
                if ("0".equals(arg0.getCode())) {

                    // 保存和当前用户有关的信息到全局变量
                    TApplication.USER_ICON = arg0.getDatas().getAvator();// 头像
                    TApplication.NICK_NAME = arg0.getDatas().getNick();// 昵称
                    TApplication.DISC_TYPE = arg0.getDatas().getDisc().getType();// DISC类型
                    TApplication.DISC_NAME = arg0.getDatas().getDisc().getTypename();// DISC类型名称

                    TApplication.BIND_WECHAT = arg0.getDatas().getIsbind();// 是否绑定微信
                    TApplication.IS_MARRIED = arg0.getDatas().getIsmarried();// 是否结婚
                    TApplication.SEX = arg0.getDatas().getSex();// 性别
                    TApplication.NAME = arg0.getDatas().getName();// 真实名称
                    TApplication.PHONE_NUMBER = arg0.getDatas().getContactphone();// 电话
                    TApplication.EMAIL = arg0.getDatas().getEmail();// 邮箱
                    TApplication.HOBBY = arg0.getDatas().getHobbies();// 兴趣爱好
                    TApplication.ADDRESS = arg0.getDatas().getAddress();// 地址
                    TApplication.RECORD = arg0.getDatas().getEdu();// 最高学历
                    TApplication.BIRTHDAY = arg0.getDatas().getBirthday();// 出生日期
                    TApplication.FIRST_JOB_TIME = arg0.getDatas().getFirstjobtime();// 开始工作日期
                    TApplication.MATCH_DEGREE = arg0.getDatas().getMatchdegree();// 职位匹配度
                    TApplication.UNEMPLOYED = arg0.getDatas().getUnemployed();// 是否未就业

                    // The job screen recomputes its match display from the freshly stored
                    // MATCH_DEGREE, so that global must be written before this call.
                    JobActivity.getInstance().initMatchDegree();
                    nickname.setText(TApplication.NICK_NAME);

                    // Sex is stored as a code, 0 for female and 1 for male; any other value leaves
                    // the gender field empty, which the save validation then rejects.
                    if (0 == TApplication.SEX) {
                        gender.setText("女");
                    } else if (1 == TApplication.SEX) {
                        gender.setText("男");
                    } else {
                        gender.setText("");
                    }

                    // Marriage uses 0 for private, 1 for single and 2 for married; an unknown code
                    // empties the field, just as for gender.
                    name.setText(TApplication.NAME);
                    // 婚姻状况 0：保密 1：未婚 2：已婚
                    if (0 == TApplication.IS_MARRIED) {
                        marriage.setText("保密");
                    } else if (1 == TApplication.IS_MARRIED) {
                        marriage.setText("未婚");
                    } else if (2 == TApplication.IS_MARRIED) {
                        marriage.setText("已婚");
                    } else {
                        marriage.setText("");
                    }


                    email.setText(TApplication.EMAIL);
                    phonenumber.setText(TApplication.PHONE_NUMBER);
                    hobby.setText(TApplication.HOBBY);
                    city.setText(TApplication.ADDRESS);
                    fristrecord.setText(TApplication.RECORD);
                    birthdays.setText(TApplication.BIRTHDAY);

                    // UNEMPLOYED 0 means a first-job year is shown; any other value shows the
                    // unemployed label instead of FIRST_JOB_TIME.
                    if (0 == TApplication.UNEMPLOYED) {
                        workyear.setText(TApplication.FIRST_JOB_TIME);
                    } else {
                        workyear.setText("未就业");
                    }

                }
            }

            @Override
            public void failure(RetrofitError arg0) {
                // Only transport failures reach here; the message comes from the Retrofit error.
                HelpUtils.initImgErrorToast(MineDetailsActivity.this, arg0.getMessage());
            }
        });

    }


    /**
     * 初始化控件
     */
    private void setView() {

        // 兴趣爱好
        hobby = (EditText) findViewById(R.id.editText2);
        // 邮箱
        email = (EditText) findViewById(R.id.EditText03);
        // 电话
        phonenumber = (EditText) findViewById(R.id.EditText02);
        // 姓名
        name = (TextView) findViewById(R.id.et_name);
        // 保存
        save = (TextView) findViewById(R.id.save);

        // Nickname, phone, email and hobby are editable text; name, city, education, birth year,
        // work year, marriage and gender are TextViews filled by the pickers or the fetch.
        nickname = (EditText) findViewById(R.id.EditText01);

        // 现居住地
        city = (TextView) findViewById(R.id.tv_city);
        // 选择现居住地
        selectCity = (RelativeLayout) findViewById(R.id.rl_city);

        // 选择首次参加工作时间
        selectWorkyear = (RelativeLayout) findViewById(R.id.rl_workyear);
        workyear = (TextView) findViewById(R.id.tv_workyear);

        // 选择出生年月
        selectBirthDay = (RelativeLayout) findViewById(R.id.rl_birthday);
        birthdays = (TextView) findViewById(R.id.tv_birthday);

        // 最高学历
        fristrecord = (TextView) findViewById(R.id.tv_firstrecord);
        selectFristRecord = (RelativeLayout) findViewById(R.id.rl_firstrecord);

        // 婚姻状况
        marriage = (TextView) findViewById(R.id.tv_marriage);
        selectMarriage = (RelativeLayout) findViewById(R.id.rl_select_marriage);

        // 性别
        gender = (TextView) findViewById(R.id.tv_gender);
        selectGender = (RelativeLayout) findViewById(R.id.select_gender);

        // 返回
        back = (RelativeLayout) findViewById(R.id.rl_back);
    }

    /**
     * Holds the year wheel of the most recently opened year picker; both year pickers reassign it,
     * so an OK handler always reads the wheel that is currently displayed.
     */
    private WheelView birthdayyear;

    /**
     * Wires the save button, the two sub-screen launchers, the four popup pickers and the back
     * button; it must run after setView, because it dereferences the views assigned there.
     */
    private void addListener() {
        // 保存
        save.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener between clicks, starting true; it is overwritten with the email
            // check on every save that passes the empty-field checks.
            private boolean trueorfalse = true;

            @Override
            public void onClick(View v) {
                // Text inputs are copied into the globals before validation, so even a rejected
                // save leaves the edited, trimmed values in TApplication.
                TApplication.NICK_NAME = nickname.getText().toString().trim();
                TApplication.NAME = name.getText().toString().trim();
                TApplication.PHONE_NUMBER = phonenumber.getText().toString().trim();
                TApplication.EMAIL = email.getText().toString().trim();
                TApplication.HOBBY = hobby.getText().toString().trim();
                TApplication.ADDRESS = city.getText().toString().trim();
                // Checks run in screen order and only the first empty field gets a toast; for
                // example, with both name and email empty, only the name message appears.
                if ("".equals(TApplication.NAME)) {
                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, "姓名不能为空");
                } else if ("".equals(gender.getText().toString().trim())) {
                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, "性别不能为空");
                } else if ("".equals(birthdays.getText().toString().trim())) {
                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, "出生年份不能为空");
                } else if ("".equals(marriage.getText().toString().trim())) {
                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, "婚姻状况不能为空");
                } else if ("".equals(fristrecord.getText().toString().trim())) {
                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, "最高学历不能为空");
                } else if ("".equals(workyear.getText().toString().trim())) {
                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, "参加工作时间不能为空");
                } else if ("".equals(city.getText().toString().trim())) {
                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, "现居住地不能为空");
                } else if ("".equals(TApplication.PHONE_NUMBER)) {
                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, "手机号码不能为空");
                } else if ("".equals(TApplication.EMAIL)) {
                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, "邮箱不能为空");
                } else {
                    // The branch is reached only with a non-empty email, and trim() never yields
                    // null, so this always re-runs the email format check.
                    if (!"".equals(TApplication.EMAIL) && null != TApplication.EMAIL) {
                        trueorfalse = HelpUtils.isEmail(TApplication.EMAIL);
                    }

                    if (trueorfalse) {
                        // Email format is checked before phone format; if both are bad, only the
                        // email message is shown.
                        if (HelpUtils.isMobileNO(TApplication.PHONE_NUMBER)) {
                            HelpUtils.loading(MineDetailsActivity.this);
                            // Codes, not display text, are sent for sex, marriage, address and
                            // education: SEX and IS_MARRIED come from the pickers or the fetch,
                            // while ADDRESS_ID and RECORD_ID are not assigned in this activity.
                            // UNEMPLOYED is sent as its decimal string.
                            HttpServiceClient
                                    .getInstance()
                                    .updateUserInfo(
                                            TApplication.token,
                                            TApplication.USER_ICON,
                                            TApplication.NICK_NAME,
                                            TApplication.NAME,
                                            TApplication.SEX,
                                            TApplication.IS_MARRIED,
                                            TApplication.PHONE_NUMBER,
                                            TApplication.EMAIL,
                                            TApplication.HOBBY,
                                            TApplication.ADDRESS_ID,
                                            TApplication.RECORD_ID,
                                            TApplication.BIRTHDAY,
                                            TApplication.FIRST_JOB_TIME,
                                            String.valueOf(TApplication.UNEMPLOYED),
                                            new Callback<UpdateUserInfoResult>() {

                                                @Override
                                                public void success(UpdateUserInfoResult arg0, Response arg1) {
                                                    // On code "0" the profile screen is refreshed if it
                                                    // exists, this screen closes, the job screen reloads
                                                    // its state and an open resume editor reloads the
                                                    // details; any other code shows the server message
                                                    // and keeps the screen open.
                                                    if ("0".equals(arg0.getCode())) {
                                                        if (MineActivity.getInstens != null) {
                                                            MineActivity.getInstens.updateUserInfo();
                                                        }
                                                        HelpUtils.initImgSuccessToast(MineDetailsActivity.this, "保存成功");
                                                        // finish() only schedules the close, so the calls
                                                        // after it still run on this instance.
                                                        finish();
                                                        JobActivity.getInstance().getState();

                                                        if (EditResumeActivity.getInstance() != null) {
                                                            EditResumeActivity.mInstance.setMyDetails();
                                                        }

                                                    } else {
                                                        HelpUtils.initImgErrorToast(MineDetailsActivity.this, arg0
                                                                .getMessage());
                                                    }
                                                    HelpUtils.closeLoading();
                                                }

                                                @Override
                                                public void failure(RetrofitError arg0) {
                                                    // Transport failure: show the Retrofit message and
                                                    // dismiss the loading indicator, leaving the form as
                                                    // it is for another try.
                                                    HelpUtils.initImgErrorToast(MineDetailsActivity.this, arg0.getMessage());
                                                    HelpUtils.closeLoading();
                                                }
                                            });
                        } else {
                            HelpUtils.initImgErrorToast(MineDetailsActivity.this, "手机格式不正确");
                        }

                    } else {
                        HelpUtils.initImgErrorToast(MineDetailsActivity.this, "邮箱格式不正确");
                    }
                }

            }
        });

        // 现居住地选择
        selectCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the city picker without finishing this screen, so on return the same form,
                // with its static views, is still shown.
                HelpUtils.skipActivityNoFinsh(MineDetailsActivity.this, SelectCityActivity.class);
            }
        });

        // 首次参加工作时间选择
        selectWorkyear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The work-year picker's OK button also offers the unemployed choice, via the
                // extra year after the current one.
                selectWorkyear();
            }
        });

        // 出生年份选择
        selectBirthDay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBirthdayDialog();
            }
        });

        // 最高学历选择
        selectFristRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpUtils.skipActivityNoFinsh(MineDetailsActivity.this, FristRecordActivity.class);
            }
        });

        // 婚姻选择
        selectMarriage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current display text is passed so the picker can mark the present choice.
                selectMarriage(marriage.getText().toString().trim());
            }
        });

        // 性别选择
        selectGender.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectGender(gender.getText().toString().trim());
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard using the clicked view's window token before leaving, so
                // it does not stay open over the previous screen.
                InputMethodManager imm = (InputMethodManager) MineDetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                MineDetailsActivity.this.finish();
            }
        });
    }

    /**
     * Shows a year wheel for the first job. Confirming either stores a year with UNEMPLOYED 0 or,
     * for the last entry, marks the user unemployed; cancel just dismisses the popup.
     */
    protected void selectWorkyear() {
        View view = View.inflate(this, R.layout.datapick, null);

        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);

        birthdayyear = (WheelView) view.findViewById(R.id.year);
        // The wheel must have its adapter before the current item is set.
        initYear(curYear);
        // Item index i stands for year 1950 + i, so index curYear − 1950 preselects the current
        // year; the range ends at curYear + 1, one entry past the default.
        birthdayyear.setCurrentItem(curYear - 1950);
        birthdayyear.setVisibleItems(7);

        Button ok = (Button) view.findViewById(R.id.set);
        Button cancel = (Button) view.findViewById(R.id.cancel);

        Button button1 = (Button) view.findViewById(R.id.button1);
        button1.setText("参加工作");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reverses the index mapping: the selected index plus 1950 gives the year, e.g.
                // index 0 is 1950 and index curYear − 1950 is curYear.
                String year = new StringBuilder().append((birthdayyear.getCurrentItem() + 1950)).toString();
                // The extra last entry, curYear + 1, is the unemployed choice: it sets UNEMPLOYED
                // to 1 and clears FIRST_JOB_TIME, and the save then sends an empty first-job time.
                if (String.valueOf(curYear + 1).equals(year)) {
                    workyear.setText("未就业");
                    TApplication.UNEMPLOYED = 1;
                    TApplication.FIRST_JOB_TIME = "";
                } else {
                    workyear.setText(new StringBuilder().append(year).append("年").toString());
                    TApplication.UNEMPLOYED = 0;
                    TApplication.FIRST_JOB_TIME = new StringBuilder().append(year).toString();
                }
                // Dismisses the shared popup; the choice lives only in the view text and the
                // globals until Save is pressed.
                mpopupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });

        // The whole content fades in while the inner layout slides up from the bottom; both
        // animations are started on each open, because the view is inflated anew each time.
        view.startAnimation(AnimationUtils.loadAnimation(MineDetailsActivity.this, R.anim.fade_in));

        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(MineDetailsActivity.this, R.anim.push_bottom_in));
        // The window is configured only once; later opens reuse it and only replace its content
        // view.
        if (null == mpopupWindow) {
            mpopupWindow = new PopupWindow(this);
            // 设置PopupWindow的宽度
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            // 设置PopupWindow的高度
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            // 设置PopupWindow的背景
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置PopupWindow获取用户点击事件
            mpopupWindow.setFocusable(true);
            // 设置PopupWindow外部可触摸
            mpopupWindow.setOutsideTouchable(true);
        }
        // 设置PopupWindow中的内容
        mpopupWindow.setContentView(view);
        // 在屏幕底部显示PopupWindow
        mpopupWindow.showAtLocation(selectGender, Gravity.BOTTOM, 0, 0);
        // Shown anchored to selectGender at the bottom of the screen; the anchor view is only used
        // to reach the window, so any view on this screen would do.
        mpopupWindow.update();
    }

    private void initYear(int curYear) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1950, curYear + 1);
        numericWheelAdapter.setLabel(" 年");
        birthdayyear.setViewAdapter(numericWheelAdapter);
    }

    private void initYearForBirthday(int curYear) {
        // The birthday range ends at curYear itself, so the wheel has no extra entry and no
        // unemployed case.
        NumericWheelForBirthdayAdapter numericWheelAdapter = new NumericWheelForBirthdayAdapter(this, 1950, curYear);
        numericWheelAdapter.setLabel(" 年");
        birthdayyear.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Same popup flow as the work-year picker, but for birth year: confirming stores the bare year
     * in BIRTHDAY and shows it with the year suffix.
     */
    protected void showBirthdayDialog() {
        View view = View.inflate(this, R.layout.datapick, null);

        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);

        birthdayyear = (WheelView) view.findViewById(R.id.year);
        initYearForBirthday(curYear);
        // Same index-to-year mapping as the work-year wheel; here the default index curYear − 1950
        // is the last entry of the range.
        birthdayyear.setCurrentItem(curYear - 1950);
        birthdayyear.setVisibleItems(7);

        Button ok = (Button) view.findViewById(R.id.set);
        Button cancel = (Button) view.findViewById(R.id.cancel);

        Button button1 = (Button) view.findViewById(R.id.button1);
        button1.setText("出生年份");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // BIRTHDAY keeps only the digits, such as 1990, while the view shows 1990年; the
                // save sends the digits.
                String year = new StringBuilder().append((birthdayyear.getCurrentItem() + 1950)).toString();
                birthdays.setText(new StringBuilder().append(year).append("年").toString());
                TApplication.BIRTHDAY = new StringBuilder().append(year).toString();


                mpopupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });

        view.startAnimation(AnimationUtils.loadAnimation(MineDetailsActivity.this, R.anim.fade_in));

        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(MineDetailsActivity.this, R.anim.push_bottom_in));
        if (null == mpopupWindow) {
            mpopupWindow = new PopupWindow(this);
            // 设置PopupWindow的宽度
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            // 设置PopupWindow的高度
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            // 设置PopupWindow的背景
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置PopupWindow获取用户点击事件
            mpopupWindow.setFocusable(true);
            // 设置PopupWindow外部可触摸
            mpopupWindow.setOutsideTouchable(true);
        }
        // 设置PopupWindow中的内容
        mpopupWindow.setContentView(view);
        // 在屏幕底部显示PopupWindow
        mpopupWindow.showAtLocation(selectGender, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    /**
     * Marriage picker: pre-marks the option that matches the current text, and each option sets
     * the IS_MARRIED code (2 married, 1 single, 0 private) and the text, then closes.
     */
    protected void selectMarriage(String marriageState) {
        final View view = View.inflate(this, R.layout.dialog_select_marriage, null);

        final RelativeLayout yes = (RelativeLayout) view.findViewById(R.id.rl_yes);
        RelativeLayout no = (RelativeLayout) view.findViewById(R.id.rl_no);
        RelativeLayout baomi = (RelativeLayout) view.findViewById(R.id.rl_baomi);

        ImageView ivyes = (ImageView) view.findViewById(R.id.iv_yes);
        ImageView ivno = (ImageView) view.findViewById(R.id.iv_no);
        ImageView ivbaomi = (ImageView) view.findViewById(R.id.iv_baomi);

        // A null or empty state, or text that matches none of the three labels, leaves the check
        // icons as the layout inflates them.
        if (!("".equals(marriageState)) && null != marriageState) {
            if ("已婚".equals(marriageState)) {
                ivyes.setVisibility(View.VISIBLE);
            } else if ("未婚".equals(marriageState)) {
                ivno.setVisibility(View.VISIBLE);
            } else if ("保密".equals(marriageState)) {
                ivbaomi.setVisibility(View.VISIBLE);
            }
        }

        // 已婚
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code must agree with the text so the save sends the value the user sees:
                // married is 2, matching the mapping in getUserInfo.
                TApplication.IS_MARRIED = 2;
                marriage.setText("已婚");

                mpopupWindow.dismiss();
            }
        });

        // 未婚
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TApplication.IS_MARRIED = 1;
                marriage.setText("未婚");

                mpopupWindow.dismiss();
            }
        });
        //  保密
        baomi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TApplication.IS_MARRIED = 0;
                marriage.setText("保密");

                mpopupWindow.dismiss();
            }
        });

        // The confirm button only closes the popup; the choice is already stored when an option is
        // tapped.
        RelativeLayout confirm = (RelativeLayout) view.findViewById(R.id.alert_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });

        view.startAnimation(AnimationUtils.loadAnimation(MineDetailsActivity.this, R.anim.fade_in));

        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(MineDetailsActivity.this, R.anim.push_bottom_in));
        // Shares the lazily built popup with the other pickers; whichever picker opens first
        // creates it.
        if (null == mpopupWindow) {
            mpopupWindow = new PopupWindow(this);
            // 设置PopupWindow的宽度
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            // 设置PopupWindow的高度
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            // 设置PopupWindow的背景
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置PopupWindow获取用户点击事件
            mpopupWindow.setFocusable(true);
            // 设置PopupWindow外部可触摸
            mpopupWindow.setOutsideTouchable(true);
        }
        // 设置PopupWindow中的内容
        mpopupWindow.setContentView(view);
        // 在屏幕底部显示PopupWindow
        mpopupWindow.showAtLocation(selectGender, Gravity.BOTTOM, 0, 0);
        // Replaces the previous picker's content in the same window and shows it at the bottom
        // over the whole screen.
        mpopupWindow.update();
    }

    /**
     * 初始化选择性别弹窗
     */
    protected void selectGender(String genders) {
        // Gender picker: marks the current choice, and each option writes both the display text
        // and the SEX code before closing.
        final View view = View.inflate(this, R.layout.dialog_select_gender, null);

        RelativeLayout boy = (RelativeLayout) view.findViewById(R.id.rl_boy);
        RelativeLayout girl = (RelativeLayout) view.findViewById(R.id.rl_girl);

        ImageView ivboy = (ImageView) view.findViewById(R.id.iv_boy);
        ImageView ivgirl = (ImageView) view.findViewById(R.id.iv_girl);

        // Both icons are set explicitly only for a known label; for an empty or unknown gender,
        // the icons keep their layout defaults.
        if (!("".equals(genders)) && null != genders) {
            if ("男".equals(genders)) {
                ivboy.setVisibility(View.VISIBLE);
                ivgirl.setVisibility(View.GONE);
            } else if ("女".equals(genders)) {
                ivboy.setVisibility(View.GONE);
                ivgirl.setVisibility(View.VISIBLE);
            }
        }

        boy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Male is stored as SEX 1, matching the mapping used when the profile is loaded.
                gender.setText("男");
                TApplication.SEX = 1;

                mpopupWindow.dismiss();
            }
        });

        girl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Female is stored as SEX 0.
                TApplication.SEX = 0;
                gender.setText("女");

                mpopupWindow.dismiss();
            }
        });

        RelativeLayout confirm = (RelativeLayout) view.findViewById(R.id.alert_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing without tapping an option keeps the previous gender text and code.
                mpopupWindow.dismiss();
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(MineDetailsActivity.this, R.anim.fade_in));

        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(MineDetailsActivity.this, R.anim.push_bottom_in));
        // Same one-time popup setup as the other pickers.
        if (null == mpopupWindow) {
            mpopupWindow = new PopupWindow(this);
            // 设置PopupWindow的宽度
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            // 设置PopupWindow的高度
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            // 设置PopupWindow的背景
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置PopupWindow获取用户点击事件
            mpopupWindow.setFocusable(true);
            // 设置PopupWindow外部可触摸
            mpopupWindow.setOutsideTouchable(true);
        }
        // 设置PopupWindow中的内容
        mpopupWindow.setContentView(view);
        // 在屏幕底部显示PopupWindow
        mpopupWindow.showAtLocation(selectGender, Gravity.BOTTOM, 0, 0);
        // Displays the gender options using the shared window and bottom placement.
        mpopupWindow.update();
    }
}
