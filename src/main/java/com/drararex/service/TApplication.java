/*
 * Keeps one process-wide store of mutable static fields that other classes read and write
 * directly, with no accessors, persistence or locking. The values live only as long as the process
 * and start empty, zero or false. onCreate records the Application object for getInstance and
 * initialises the shared image loader once, before any activity runs.
 */
package com.drararex.service;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;

import com.drararex.entity.Job;
import com.drararex.entity.Messages;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application-wide state shared by the screens: the login token, the signed-in user's details,
 * the filters of the main list, the search results and the job objective, and the picks the
 * selection screens hand back. An empty string means "nothing chosen".
 */
public class TApplication extends Application {
	/**
	 * Null until onCreate runs.
	 */
	private static TApplication instance;

	/**
	 * Passed to server calls such as bindWechat in BestJobsTest; starts empty.
	 */
	public static String token = "";

	// 个人资料
	public static String USER_ICON = "";
	public static String NICK_NAME = "";
	public static String NAME = "";
	/**
	 * The int fields here default to 0, so 0 cannot be told apart from a value never set.
	 */
	public static int SEX;
	public static int IS_MARRIED;
	public static String PHONE_NUMBER = "";
	public static String EMAIL = "";
	public static String HOBBY = "";
	public static String ADDRESS = "";
	public static String ADDRESS_ID = "";
	public static String RECORD = "";
	public static String RECORD_ID = "";
	public static String BIRTHDAY = "";
	public static String FIRST_JOB_TIME = "";
	public static int UNEMPLOYED;
	public static int MATCH_DEGREE;
	public static String DISC_TYPE = "";
	public static String DISC_NAME = "";
	/**
	 * BestJobsTest sets this and FINSHED to false before each test so one test's values do not
	 * carry into the next.
	 */
	public static boolean BIND_WECHAT;

	// 首页筛选
	public static String MAIN_SEARCH_ADDRESS = "";
	public static String MAIN_SEARCH_ADDRESS_CODE = "";
	public static String MAIN_SEARCH_INDUSTRY = "";
	public static String MAIN_SEARCH_INDUSTRY_CODE = "";
	public static String MAIN_SEARCH_JOB = "";
	public static String MAIN_SEARCH_JOB_CODE = "";
	public static String MAIN_SEARCH_EXPER = "";
	public static String MAIN_SEARCH_EXPER_CODE = "";
	public static String MAIN_SEARCH_RECORD = "";
	public static String MAIN_SEARCH_RECORD_CODE = "";
	public static String MAIN_SEARCH_MONEY = "";
	public static String MAIN_SEARCH_MONEY_CODE = "";
	public static String MAIN_SEARCH_WORKTYPE = "";
	public static String MAIN_SEARCH_WORKTYPE_CODE = "";
	public static String MAIN_SEARCH_SENDTIME = "";
	public static String MAIN_SEARCH_SENDTIME_CODE = "";
	public static String MAIN_SEARCH_MATCHABOVE = "";
	public static String MAIN_SEARCH_MATCHABOVE_CODE = "";

	// 搜索结果筛选
	public static String JOB_SEARCH_ADDRESS = "";
	public static String JOB_SEARCH_ADDRESS_CODE = "";
	public static String JOB_SEARCH_INDUSTRY = "";
	public static String JOB_SEARCH_JOB = "";
	public static String JOB_SEARCH_EXPER = "";
	public static String JOB_SEARCH_RECORD = "";
	public static String JOB_SEARCH_MONEY = "";
	public static String JOB_SEARCH_WORKTYPE = "";
	public static String JOB_SEARCH_SENDTIME = "";
	public static String JOB_SEARCH_MATCHABOVE = "";
	public static String JOB_SEARCH_MATCHABOVE_CODE = "";
	/**
	 * An int, unlike the other search fields, so it starts at 0 rather than empty.
	 */
	public static int JOB_SEARCH_SORTBY;
	public static String Match_JOB = "";

	// 求职意向
	public static String OJA_NOW_STATE = "";
	public static String OJA_JOB_TYPE = "";
	public static String OJA_WANT_MONEY = "";
	public static String OJA_WANT_JOB = "";
	public static String OJA_WANT_INDUSTRY = "";
	public static String OJA_JOB_ADDRESS = "";
	public static String OJA_COMPANY_SIZE = "";
	public static String OJA_COMPANY_TYPE = "";
	public static String OJA_SEND_TIME = "";
	public static String OJA_MATH = "";

	// 简历：期望职位
	public static String EXPECT_JOB_TYPE = "";
	public static String EXPECT_MONEY = "";
	public static String EXPECT_POSITION = "";
	public static String EXPECT_INDUSTRY = "";
	public static String EXPECT_JOB_ADDRESS = "";

	// 简历：目前状态（学生 / 工作）
	public static String STUDENT_JOB_CODE = "";
	public static String STUDENT_IN_YEAR = "";
	public static String STUDENT_OUT_YEAR = "";
	public static String STUDENT_RECORD = "";
	public static String STUDENT_PRO = "";
	public static String STUDENT_ADDRESS = "";
	public static String WORK_NOW_POSITION = "";
	public static String WORK_INDUSTRY = "";
	public static String WORK_CITY = "";
	public static String WORK_FRISTJOB_TIME = "";
	public static String WORK_FRIST_RECORD = "";

	// BEST 测评
	public static String SHEETID = "";
	/**
	 * BestJobsTest expects this true, and SHEETID equal to the finished sheet's id, once a test's
	 * report opens.
	 */
	public static boolean FINSHED;

	/**
	 * Created once when the class loads and empty at first; every reader of the field shares the
	 * same list until it is reassigned.
	 */
	public static List<Job> selectJob = new ArrayList<Job>();
	public static List<Messages> messagesList = new ArrayList<Messages>();

	/**
	 * Returns null before onCreate has run.
	 */
	public static TApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned once per process, since Android creates the Application object once.
		instance = this;
		// ImageLoader must be initialised before it displays anything; the default configuration
		// is built from this application context.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
