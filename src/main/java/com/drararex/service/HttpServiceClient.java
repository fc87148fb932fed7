package com.drararex.service;

import com.drararex.activity.BuildConfig;
import com.drararex.entity.ApplyJobCountResult;
import com.drararex.entity.BestResult;
import com.drararex.entity.CityResult;
import com.drararex.entity.CollectionJobsResult;
import com.drararex.entity.CompanyDetailsResult;
import com.drararex.entity.CompanySendJobsResult;
import com.drararex.entity.CompareResult;
import com.drararex.entity.CompletionResult;
import com.drararex.entity.ContactWayResult;
import com.drararex.entity.DegreesResult;
import com.drararex.entity.DeleteResult;
import com.drararex.entity.ExperResult;
import com.drararex.entity.GetMessageSettingResult;
import com.drararex.entity.GetUserInfoResult;
import com.drararex.entity.JobDetailsResult;
import com.drararex.entity.JobResult;
import com.drararex.entity.LangResult;
import com.drararex.entity.LatestJobsResult;
import com.drararex.entity.LoginResult;
import com.drararex.entity.MatchDegreeResult;
import com.drararex.entity.MatchWeightsResult;
import com.drararex.entity.MessageResult;
import com.drararex.entity.NewBestDetailsResult;
import com.drararex.entity.ProvinceResult;
import com.drararex.entity.QueryResult;
import com.drararex.entity.QuestionResult;
import com.drararex.entity.ReadyTestResult;
import com.drararex.entity.Result;
import com.drararex.entity.ResumeResult;
import com.drararex.entity.ResumeSettingResult;
import com.drararex.entity.ResumeStateResult;
import com.drararex.entity.SearchResult;
import com.drararex.entity.SeeResumesResult;
import com.drararex.entity.ShareResult;
import com.drararex.entity.SourceResult;
import com.drararex.entity.ToApplyJobsResult;
import com.drararex.entity.UpdateResult;
import com.drararex.entity.UpdateUserInfoResult;
import com.drararex.entity.WantJobResult;
import com.drararex.entity.WebAddressResult;

import org.codehaus.jackson.map.ObjectMapper;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * This holds the server addresses and a lazily built Retrofit 1 client for PSApiInterface. Callers
 * get the client only through getInstance.
 */
public class HttpServiceClient  {
	/**
	 * The cached Retrofit proxy stays null until the first getInstance call and is reused after
	 * that.
	 */
	private static PSApiInterface mPSService;
	public static String TARGET = "stage...";
	/**
	 * These are absolute URLs on their own host and port, not paths under URLRoot. The adapter
	 * built in getInstance uses URLRoot alone, so requests to these addresses do not go through
	 * PSApiInterface.
	 */
	public static String VCORD	= "http://203.0.113.10:13921/resume/vcode";
	public static String LOGIN	= "http://203.0.113.10:13921/resume/login";
	public static String LOAD_RESUME	= "http://203.0.113.10:13921/resume/loadresume";
	// the service address
	public static String URLRoot = "https://www.jobservice.example/app-service/api/";
	/**
	 * A single converter is created at class load and shared by the cached proxy. Every response
	 * body is deserialized through this ObjectMapper into the Result type named by each callback.
	 */
	private static JacksonConverter mConverter = new JacksonConverter(
			new ObjectMapper());
	public interface PSApiInterface {
		/**
		 * Unlike most calls here, this sends no token; the phone number and code are the only
		 * fields. phonenum uses the same field name as getNumber, which requests the SMS.
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/userHandler/userLogin/")
		public void validationNumber(@Field("phonenum") String phone,
									 @Field("code") String vcord,
		                                Callback<LoginResult> cb);

		/**
		 * Method:userHandler / cleanQueryHistory Use for cleanning the history of
		 * search jobs
		 * 
		 * @param token
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/userHandler/cleanQueryHistory/")
		public void cleanQueryHistory(@Field("token") String token,
				Callback<Result> cb);

		/**
		 * Method: myHandler/ refreshResume Use for refreshing the schedule of
		 * resume Type of method is POST
		 * 
		 * @param token
		 * @param resumeid
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/refreshResume/")
		public void refreshResume(@Field("token") String token,
				@Field("resumeid") String resumeid, Callback<Result> cb);

		/**
		 * Method: myHandler/ getResumeList Use for getting resume list
		 * 
		 * @param token
		 * @param cb
		 */

		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/resumeList/")
		public void getResumeList(@Field("token") String token, @Field("offset") int offset,
								  @Field("limit") int limit, Callback<ResumeResult> cb);

		/**
		 * Method: myHandler / deleteResume
		 * 
		 * @param token
		 *            : user token
		 * @param resumeid
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/delete/")
		public void deleteResume(@Field("token") String token,
				@Field("resumeid") String resumeid,
				Callback<DeleteResult> cb);

		/**
		 * Method:companyHandler / getCompanyDetail
		 * 
		 * @param companyid
		 *            : company id
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/companyHandler/details/")
		public void getCompanyDetails(@Field("companyid") int companyid,
				Callback<CompanyDetailsResult> cb);

		/**
		 * Method:myHandler / applyJob
		 * 
		 * @param token
		 *            : user token
		 * @param jobid
		 *            : job id
		 * @param resumeid
		 *            : resume id
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/applyJob/")
		public void applyJob(@Field("token") String token, @Field("jobid") String jobid,
							 @Field("resumeid") int resumeid, Callback<Result> cb);

		/**
		 * Method:myHandler / favJob Use for reserving some job to the user
		 * account
		 * 
		 * @param token
		 *            : user token
		 * @param jobid
		 *            : job id
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/addFavJob/")
		public void favJob(@Field("token") String token, @Field("jobid") String jobid,
				Callback<Result> cb);

		/**
		 * Method:myHandler / cancelFavJob Use for cancelling reserve job
		 * 
		 * @param token
		 *            : user token
		 * @param jobid
		 *            : job id
		 * 
		 * @param cb
		 */

		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/cancelFavJob/")
		public void canceFavJob(@Field("token") String token, @Field("jobid") String jobid,
				Callback<Result> cb);

		/**
		 * Method:myHandler/favJobs Use for get colletion job list
		 * 
		 * @param token
		 *            : user token
		 * @param offset
		 *            : list offset
		 * @param limit
		 *            : list limit
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/favJobs/")
		public void getCollectionJob(@Field("token") String token,
									 @Field("offset") int offset, @Field("limit") int limit,
				Callback<CollectionJobsResult> cb);

		/**
		 * Method:myHandler/appliedJobs Use for get applied job list
		 * 
		 * @param token
		 *            : user token
		 * @param offset
		 *            : list offset
		 * @param limit
		 *            : list limit
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/appliedJobs/")
		public void getAppleJob(@Field("token") String token,
				@Field("offset") int offset, @Field("limit") int limit,
				Callback<ToApplyJobsResult> cb);

		/**
		 * Method/wechat /share Use for share to wechat
		 * 
		 * @param token
		 *            : user token
		 * @param jobid
		 *            : job id
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/jobHandler/getWeixinShareData/")
		public void Share(@Field("token") String token, @Field("jobid") String jobid,
				Callback<ShareResult> cb);

		/**
		 * Method: myHandler / getExpectation Use for getting personal job
		 *
		 * @param token
		 *            : user count
		 *
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/getExpectation/")
		public void getWantJobDetails(@Field("token") String token,
				Callback<WantJobResult> cb);

		/**
		 * Method: myHandler / setExpectation Use for setting Personal job.
		 * 
		 * @param token
		 *            : user count
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/setExpectationJob/")
		public void setWantJobDetails(@Field("token") String token,
				Callback<WantJobResult> cb);

		/**
		 * Method: userHandler/ updateUserInfo Use for setting about user
		 * information
		 * 
		 * @param token
		 *            : user count
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/userHandler/updateInfo/")
		public void updateUserInfo(@Field("token") String token,
								   @Field("avator") String avator,@Field("nick") String nick,@Field("name") String name,@Field("sex") int sex,
								   @Field("ismarried") int ismarried,@Field("contactphone") String phone,@Field("email") String email
				,@Field("hobbies") String hobbies,@Field("address") String address,@Field("edu") String edu
				,@Field("birthday") String birthday,@Field("firstjobtime") String firstjobtime,
                 @Field("unemployed") String unemployed,Callback<UpdateUserInfoResult> cb);

		/**
		 * Method: userHandler/ getUserInfo Use for getting User information
		 * 
		 * @param token
		 *            : user count
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/userHandler/getInfo/")
		public void getUserInfo(@Field("token") String token,
				Callback<GetUserInfoResult> cb);

		/**
		 * This posts to the same /userHandler/updateInfo/ path as updateUserInfo but sends only
		 * token and avator. None of the other profile fields appear in this request.
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/userHandler/updateInfo/")
		public void updateUserIcon(@Field("token") String token, @Field("avator") String avator,
				Callback<UpdateUserInfoResult> cb);

		/**
		 * Method: userHandler/ getCompletion Use for getting user completion
		 * 
		 * @param token
		 *            : user count
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/userHandler/getCompletion/")
		public void getCompletion(@Field("token") String token,
				Callback<CompletionResult> cb);

		// getting the current match degree of the user
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/userHandler/getCurrentMatchDegree/")
		public void getCurrentMatchDegree(@Field("token") String token,
				Callback<MatchDegreeResult> cb);

		/**
		 * Method: jobHandler/ getSuggertJobs Use for getting suggest jobs list
		 * 
		 * @param offset
		 *            list offset
		 * 
		 * @param limit
		 *            List limit of jobs
		 * 
		 * @param address
		 *            Job address
		 * 
		 * @param jobcode
		 *            Job jobcode
		 * 
		 * @param workage
		 *            Job workage
		 * 
		 * @param edu
		 *            Job edu
		 * 
		 * @param salary
		 *            Job salary
		 * 
		 * @param type
		 *            Job type
		 * 
		 * @param minscore
		 *            Job allscore
		 * 
		 * @param updatetime
		 *            Job updatetimes
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/jobHandler/getSuggestJobs/")
		public void getSuggestJobs(@Field("token") String token, @Field("offset") int offset,
				@Field("limit") int limit, @Field("address") String address,
				@Field("jobcode") String jobcode, @Field("workage") String workage,
				@Field("edu") String edu, @Field("salary") String salary,
				@Field("type") String type, @Field("minscore") String minscore,
				@Field("updatetime") String updatetime,
				@Field("industry") String industry,
				Callback<LatestJobsResult> cb);

		/**
		 * Method: myHandler / setCurientJob Use for setting current user job
		 * 
		 * @param token
		 *            : user count
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/setCurrentJob/")
		public void setCurrentJob(@Field("token") String token,
				@Field("jobcode") String jobcode, @Field("industry") String industry,
				@Field("address") String address,
				@Field("firstjobtime") String firstjobtime,
				@Field("edu") String edu, Callback<Result> cb);

		// saving the student information of the user
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/saveStudentInfo/")
		public void saveStudentInfo(@Field("token") String token,
				@Field("jobcode") String jobcode, @Field("startYear") String startYear,
				@Field("graduationYear") String graduationYear,
				@Field("edudegree") String edudegree, @Field("major") String major,
				@Field("address") String address, Callback<Result> cb);

		/**
		 * Method: userHandler / searchHistory Use for getting search history
		 *
		 * @param token
		 *            : user count
		 *
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/userHandler/jobQueryHistory/")
		public void searchHistory(@Field("token") String token,
				Callback<SearchResult> cb);

		/**
		 * Method: metaHandler / workstatus Use for getting job status
		 *
		 * @param cb
		 */
		@Headers("Accept:application/json")
		@POST("/metaHandler/workStatus/")
		public void getWorkStatus(Callback<ExperResult> cb);

		/**
		 * Method: jobHandler / getLatestJobs Use for getting job list info
		 * 
		 * @param token
		 *            : user count
		 * 
		 * @param offset
		 *            list offset
		 * 
		 * @param limit
		 *            List limit of jobs
		 * 
		 * @param address
		 *            Job address
		 * 
		 * @param jobcode
		 *            Job jobcode
		 * 
		 * @param workage
		 *            Job workage
		 * 
		 * @param edu
		 *            Job edu
		 * 
		 * @param salary
		 *            Job salary
		 * 
		 * @param type
		 *            Job type
		 * 
		 * @param minscore
		 *            Job allscore
		 * 
		 * @param updatetime
		 *            Job updatetimes
		 * 
		 * @param cb
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/jobHandler/getLatestJobs/")
		public void getLatestJobs(@Field("token") String token,
				@Field("offset") int offset, @Field("limit") int limit,
				@Field("address") String address, @Field("jobcode") String jobcode,
				@Field("workage") String workage, @Field("edu") String edu,
				@Field("salary") String salary, @Field("type") String type,
				@Field("minscore") String minscore, @Field("updatetime") String updatetime,
				@Field("industry") String industry, Callback<LatestJobsResult> cb);

		@Headers("Accept:application/json")
		@POST("/metaHandler/companySize/")
		public void getCompanySize(Callback<ExperResult> cb);

		@Headers("Accept:application/json")
		@POST("/metaHandler/companyType/")
		public void getCompanyType(Callback<ExperResult> cb);

		/**
		 * Method:edutitleHandler / getAllEdutitleList Use for getting all the
		 * degrees
		 * 
		 * @param cb
		 */
		@Headers("Accept:application/json")
		@POST("/edutitleHandler/getAllEdutitleList/")
		public void getDegreeList(Callback<DegreesResult> cb);

		/**
		 * Method: metaHandler / workageRange
		 * 
		 * @param cb
		 */
		@Headers("Accept:application/json")
		@POST("/metaHandler/workageRange/")
		public void getExper(Callback<ExperResult> cb);

		@Headers("Accept:application/json")
		@POST("/metaHandler/timeRange/")
		public void getSendTime(Callback<ExperResult> cb);

		// This interface is used for getting search result from the server
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/jobHandler/query/")
		public void getSearchResult(@Field("token") String token,
				@Field("offset") int offset, @Field("limit") int limit,
				@Field("keywords") String keywords, @Field("sortby") int sortby,
				@Field("address") String address, @Field("jobcode") String jobcode,
				@Field("workage") String workage, @Field("edu") String edu,
				@Field("salary") String salary, @Field("type") String type,
				@Field("minscore") String minscore, @Field("updatetime") String updatetime,
				@Field("industry") String industry, Callback<QueryResult> cb);

		// this function is used for getting province list
		@Headers("Accept:application/json")
		@POST("/cityHandler/getAllCities/")
		public void getProvince(Callback<ProvinceResult> cb);

		/**
		 * This interface is used for getting the address configue information
		 * from the server
		 *
		 */
		@Headers("Accept:application/json")
		@POST("/configHandler/getConfig/")
		public void getConfig(Callback<WebAddressResult> cb);

		// this function is used for getting hot city list
		@Headers("Accept:application/json")
		@POST("/cityHandler/getHotCities/")
		public void getHotCity(Callback<CityResult> cb);

		@Headers("Accept:application/json")
		@POST("/tradetitleHandler/getAllTradetitleListLevel1/")
		public void getIntustryA(Callback<JobResult> cb);

		// this function is used for getting the cities under a parent id
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/cityHandler/getCityByParentId/")
		public void getCity(@Field("parentId") String parentId, Callback<CityResult> cb);

		// this function is used for getting the first level job titles

		@Headers("Accept:application/json")
		@POST("/jobtitleHandler/getAllJobtitleListLevel1/")
		public void getJobA(Callback<JobResult> cb);

		/**
		 * This is the second level of the industry tree, selected by parentId. It returns the same
		 * JobResult type as getIntustryA, so one parser serves both levels.
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/tradetitleHandler/getAllTradetitleListLevel2/")
		public void getIntustryB(@Field("parentId") String parentId,
				Callback<JobResult> cb);

		/**
		 * This is the second level of the job title tree under parentId, paired with getJobA. It
		 * also returns JobResult.
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/jobtitleHandler/getAllJobtitleListLevel2/")
		public void getJobBC(@Field("parentId") String parentId, Callback<JobResult> cb);

		// this function is used for checking update information
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/configHandler/checkUpdate/")
		public void checkUpdate(@Field("versioncode") String versioncode,
				Callback<UpdateResult> cb);

		// This interface is used for matching demand with other competitor.
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/discHandler/getCompareList/")
		public void getCompareList(@Field("token") String token, Callback<CompareResult> cb);

		// This interface is used for sending feedback information
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/settingHandler/sendFeedback/")
		public void sendFeedback(@Field("token") String token, @Field("feedback") String feedback,
				@Field("contacts") String contacts, Callback<Result> cb);

		// This interface is used for sending the validation sms to a phone number
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/smsHandler/sendSms/")
		public void getNumber(@Field("phonenum") String phone, Callback<Result> cb);

		// This interface is used for bind user
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/userHandler/bindWeixin/")
		public void bindWechat(@Field("token") String token, @Field("unionid") String unionId,
				Callback<Result> cb);

		// This interface is used for getting matchs
		@Headers("Accept:application/json")
		@POST("/metaHandler/matchAbove/")
		public void getMatchAbove(Callback<ExperResult> cb);

		// This interface is used for getting default weight
		@Headers("Accept:application/json")
		@POST("/myHandler/getDefaultMatchWeights/")
		public void getDefaultMatchWeights(Callback<MatchWeightsResult> cb);

		// This interface is used for getting the resume list of a website
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/getResumeListByWebsit/")
		public void getResumeListByWebsit(@Field("token") String token,
				@Field("websitid") String wid, @Field("offset") String offset,
				@Field("limit") String limit, Callback<ResumeResult> cb);

		// getting resume third party list
		@Headers("Accept:application/json")
		@POST("/MetaHandler/getResumeThirdpartyList/")
		public void getWebtisSource(Callback<SourceResult> cb);

		/**
		 * resumeid is an int here, as in applyJob, but a String in refreshResume, deleteResume and
		 * get. Both encode to the same decimal text in the form body, so the server sees no
		 * difference.
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/setDefaultResume/")
		public void setDefaultResume(@Field("token") String token, @Field("resumeid") int resumeId,
				Callback<Result> cb);

		// getMessage Setting State
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/settingHandler/getMessageOnOff/")
		public void getMsgSettingState(@Field("token") String token,
				Callback<GetMessageSettingResult> cb);

		// setting Message Set
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/settingHandler/setMessageOnOff/")
		public void setMsgSettingState(@Field("token") String token, @Field("applystate") int stateOn,
				@Field("hrmsg") int msgOn, @Field("news") int newsOn, Callback<Result> cb);

		// getMessage List
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/messageHandler/getMessages/")
		public void getMessageList(@Field("token") String token, @Field("time") String time,
				Callback<MessageResult> cb);

		// delete Message List
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/messageHandler/deleteMessages/")
		public void deleteMessages(@Field("token") String token, @Field("type") String type,
				@Field("id") String id, Callback<Result> cb);

		// getting Resume setting access
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/settingHandler/getResumeAccess/")
		public void getResumeAccess(@Field("token") String token, Callback<ResumeSettingResult> cb);

		// setting Resume setting access
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/settingHandler/setResumeAccess/")
		public void setResumeAccess(@Field("token") String token, @Field("resume") int resumeOn,
				@Field("salary") int salaryOn, @Field("blockpastemployer") int employerOn,
				@Field("bestreport") String report, @Field("blockcompany") String block,
				Callback<Result> cb);

		// getting contact way
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/settingHandler/getContactWay/")
		public void getContactWay(@Field("token") String token,
				Callback<ContactWayResult> cb);

		// setting contact way
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/settingHandler/setContactWay/")
		public void setContactWay(@Field("token") String token, @Field("phone") int phoneOn,
				@Field("mail") int mailOn, @Field("message") int messageOn, Callback<Result> cb);

		// setting Match Weights
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/setMatchWeights/")
		public void setMatchWeights(@Field("token") String token, @Field("factors") String factor,
				Callback<Result> cb);

		// getting Match Weights
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/getMatchWeights/")
		public void getMatchWeights(@Field("token") String token, Callback<MatchWeightsResult> cb);

		// setting currentAndExpectation
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/setCurrentAndExpectation/")
		public void setCurrentAndExpectation(@Field("token") String token,
				@Field("current_jobcode") int current_jobcode, @Field("current_industry") int current_industry,
				@Field("current_state") String current_state,
				@Field("expect_worktype") String expect_worktype,
				@Field("expect_salary") String expect_salary,
				@Field("expect_jobcode") String expect_jobcode,
				@Field("expect_industry") String expect_industry,
				@Field("expect_address") String expect_address,
				@Field("expect_companytype") String expect_companytype,
				@Field("expect_companysize") String expect_companysize,
				@Field("expect_matchdegree") String expect_matchdegree,
				@Field("expect_updatetime") String expect_updatetime, Callback<Result> cb);

		// getting currentAndExpectation
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/getCurrentAndExpectationJob/")
		public void getPeopleMatch(@Field("token") String token, Callback<WantJobResult> cb);

		// getting suggest jobs from the server
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/jobHandler/getSuggestExpectJobs/")
		public void getSuggestExpectJobs(@Field("token") String token,
				@Field("offset") int offset, @Field("limit") int limit,
				@Field("keywords") String keywords, @Field("sortby") int sortby,
				@Field("address") String address, @Field("jobcode") String jobcode,
				@Field("workage") String workage, @Field("edu") String edu,
				@Field("salary") String salary, @Field("type") String type,
				@Field("minscore") String minscore, @Field("updatetime") String updatetime,
				@Field("industry") String industry, Callback<QueryResult> cb);

		// Get work type Information
		@Headers("Accept:application/json")
		@POST("/metaHandler/workType/")
		public void getWorkType(Callback<ExperResult> cb);

		// Get salary Information
		@Headers("Accept:application/json")
		@POST("/metaHandler/salaryRange/")
		public void getMoney(Callback<ExperResult> cb);

		// setting expectation job information
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/setExpectationJob/")
		public void setExpectationJob(@Field("token") String token,
				@Field("worktype") String worktype, @Field("salary") String salary,
				@Field("jobcode") String jobcode, @Field("industry") String industry,
				@Field("address") String address, Callback<Result> cb);

		// get language
		@Headers("Accept:application/json")
		@POST("/metaHandler/language/")
		public void getLanguage(Callback<LangResult> cb);

		// getting Resume
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/get/")
		public void get(@Field("token") String token, @Field("resumeid") String resumeid,
				Callback<SeeResumesResult> cb);

		// mod Name
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/saveResume/")
		public void saveResumeName(@Field("token") String token, @Field("type") int type,
								@Field("title") String title, @Field("id") String id, Callback<ResumeStateResult> cb);

		// delete Wrok
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/deleteWork/")
		public void deleteWork(@Field("token") String token, @Field("resumeid") String resumeid,
				@Field("id") String id, Callback<DeleteResult> cb);

		// delete project
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/deleteProject/")
		public void deleteProject(@Field("token") String token, @Field("resumeid") String resumeid,
				@Field("id") String id, Callback<DeleteResult> cb);

		// delete Education
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/deleteEducation/")
		public void deleteEducation(@Field("token") String token, @Field("resumeid") String resumeid,
				@Field("id") String id, Callback<DeleteResult> cb);

		// save SelfReview
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/saveSelfreview/")
		public void saveSelfreview(@Field("token") String token, @Field("resumeid") String resumeid,
				@Field("content") String content, Callback<ResumeStateResult> cb);

		// save Extra
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/saveExtra/")
		public void saveExtra(@Field("token") String token, @Field("resumeid") String resumeid,
				@Field("content") String content, Callback<ResumeStateResult> cb);

		// save Education
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/saveEducation/")
		public void saveEducation(@Field("token") String token, @Field("resumeid") String resumeid,
				@Field("edubegin") String begin, @Field("eduend") String end,
				@Field("oversea") String oversea, @Field("name") String name,
				@Field("major") String major, @Field("degree") String degree,
				@Field("id") String sendid, Callback<ResumeStateResult> cb);

		// save language
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/saveLang/")
		public void saveLang(@Field("token") String token, @Field("resumeid") String resumeid,
				@Field("langs") String langs, Callback<ResumeStateResult> cb);

		// save work
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/saveWork/")
		public void saveWork(@Field("token") String token,
				@Field("resumeid") String resumeid, @Field("companyname") String company_name,
				@Field("industry") String industry, @Field("companytype") String company_type,
				@Field("employeecount") String employee_count, @Field("oversea") String oversea,
				@Field("city") String city, @Field("posttype") String post_type,
				@Field("postname") String post_name, @Field("workbegin") String start,
				@Field("workend") String end, @Field("salary") String salary,
				@Field("salarymonth") String salaryMoth, @Field("postdesc") String desc,
				@Field("id") String workId, Callback<ResumeStateResult> cb);

		// save project
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/resumeHandler/saveProject/")
		public void saveProject(@Field("token") String token,
								@Field("resumeid") String resumeid, @Field("companyname") String company_name,
								@Field("projectname") String project_name, @Field("projectpost") String project_post,
								@Field("projectbegin") String start, @Field("projectend") String end,
								@Field("projectdesc") String project_desc,
								@Field("id") String projectId, Callback<ResumeStateResult> cb);

		/*
		 * 获取大赛数据 POST /discHandler/getReportList/
		 */

		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/discHandler/getReportList/")
		public void getReportList(@Field("token") String token,
				Callback<BestResult> cb);

		/*
		 * 查询是否能参加新的测试
		 * POST/discHandler/readyForNewTest/
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/discHandler/readyForNewTest/")
		public void readyForNewTest(@Field("token") String token,
				Callback<ReadyTestResult> cb);

		/*
		 * 开始新的测试 POST /discHandler/newTest/
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/discHandler/newTest/")
		public void setNewBestDetails(@Field("token") String token, @Field("sex") int sex,
				@Field("name") String name,
				Callback<NewBestDetailsResult> cb);

		/*
		 * 回答问题 /discHandler/answerQuestion
		 */
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/discHandler/answerQuestion/")
		public void answerQuestion(@Field("token") String token, @Field("sheetid") String sheetid,
				@Field("topicid") int topicid, @Field("least") int least,
				@Field("most") int most, @Field("timespent") int timespent,
				Callback<QuestionResult> cb);

		// This interface is used for setting phone number of validation
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/settingHandler/setPhone/")
		public void setPhone(@Field("token") String token, @Field("code") String code,
				@Field("phone") String phone, Callback<Result> cb);

		// this function is used for getting the jobs posted by a company
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/jobHandler/getCompanyJobs/")
		public void getCompanySendJob(@Field("token") String token, @Field("companyid") int companyid,
				@Field("offset") int offset, @Field("limit") int limit,
				Callback<CompanySendJobsResult> cb);

		// This interface is used for counting the applied jobs
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/myHandler/numAppliedJobs/")
		public void applyJobCount(@Field("token") String token,
				Callback<ApplyJobCountResult> cb);


		// job details api
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/jobHandler/details/")
		public void getJobDetails(@Field("token") String token, @Field("jobid") String jobId,
				Callback<JobDetailsResult> cb);

		// next question
		@FormUrlEncoded
		@Headers("Accept:application/json")
		@POST("/discHandler/getNextQuestion/")
		public void getNextQuestion(@Field("token") String token, @Field("sheetid") String sheetid,
				Callback<QuestionResult> cb);

	}

	public static PSApiInterface getInstance() {
		// This is set on every call, before the null check, so it is reapplied even after the
		// proxy exists. As a system property it applies process-wide: any HTTP client that reads
		// the standard http.keepAlive property stops reusing connections, not only this adapter.
		System.setProperty("http.keepAlive", "false");
		// The proxy is built once and cached. URLRoot and mConverter are read only on this first
		// call, so changing URLRoot afterwards has no effect on the returned instance.
		if (mPSService == null) {
			// The endpoint and converter are fixed into the adapter here. Later writes to URLRoot
			// or mConverter do not reach the cached proxy.
			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(URLRoot).setConverter(mConverter).build();
			// FULL logs the request line, headers and the whole form and response bodies of every
			// call, including the token field, so only a debug build logs them.
			restAdapter.setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);
			// create returns a dynamic proxy whose methods are driven by the annotations in
			// PSApiInterface.
			mPSService = restAdapter.create(PSApiInterface.class);
		}
		// Every caller shares this one instance, so its endpoint, converter and log level apply to
		// all requests.
		return mPSService;
	}
}
