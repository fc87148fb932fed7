/*
 * Registers the search, job, favourite, apply and company paths on a JobServer; the signed-in
 * paths about one job go through withJob, which answers code 1 when the form's jobid names no job.
 * Each user's "history", "favs", "applied" and "messages" lists are changed in place with the
 * newest entry first, and find matches a job in them by its jobid. Applying requires an online job
 * and one of the user's resumes whose row status, derived by ResumeHandlers.row from a completion
 * of 60 or more, allows delivery.
 */
package com.drararex.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search group's paths: keyword search and its history, a job's details, favourites, WeChat
 * share data, applying with a resume, a company's details and jobs.
 * Per user it keeps "history" (Search JSON), "favs" ({jobid, time}) and "applied" ({applyid, jobid,
 * resumeid, applystate, progress}); applying also adds a status thread to "messages" (Message JSON).
 */
class SearchHandlers {
	static final int HISTORY_MAX = 10;
	static final Comparator<Map<String, Object>> BY_MATCH = Comparator.comparingInt(r -> -(Integer) r.get("matchdegree"));
	static final String[][] PARTS = { { "position", "职位类别" }, { "address", "工作地点" }, { "industry", "行业" },
			{ "salary", "薪资" }, { "worktype", "工作性质" } };

	static void register(JobServer s) {
		s.signedIn("/userHandler/jobQueryHistory/", (form, user) -> JobServer.ok(JobServer.list(user, "history")));
		s.signedIn("/userHandler/cleanQueryHistory/", (form, user) -> {
			JobServer.list(user, "history").clear();
			return JobServer.ok(null);
		});
		s.signedIn("/jobHandler/query/", (form, user) -> {
			String keywords = form.getOrDefault("keywords", "").trim();
			if (!keywords.isEmpty()) {
				List<Map<String, Object>> history = JobServer.list(user, "history");
				history.removeIf(h -> keywords.equals(h.get("keywords")));
				history.add(0, new LinkedHashMap<>(Map.of("keywords", keywords)));
				if (history.size() > HISTORY_MAX)
					history.remove(HISTORY_MAX);
			}
			List<Map<String, Object>> rows = found(s, form, user);
			if ("0".equals(form.get("sortby")))
				rows.sort(BY_MATCH);
			return JobServer.ok(Map.of("jobs", JobServer.page(rows, form)));
		});
		withJob(s, "/jobHandler/details/", (form, user, job) -> JobServer.ok(details(s, job, user)));
		withJob(s, "/myHandler/addFavJob/", (form, user, job) -> {
			if (find(JobServer.list(user, "favs"), job) == null)
				JobServer.list(user, "favs").add(0, new LinkedHashMap<>(Map.of("jobid", job.get("jobid"), "time", now())));
			return JobServer.ok(null);
		});
		withJob(s, "/myHandler/cancelFavJob/", (form, user, job) -> {
			JobServer.list(user, "favs").remove(find(JobServer.list(user, "favs"), job));
			return JobServer.ok(null);
		});
		withJob(s, "/jobHandler/getWeixinShareData/", (form, user, job) -> {
			Map<String, Object> company = HomeHandlers.company(s, job.get("companyid"));
			Map<String, Object> share = new LinkedHashMap<>();
			share.put("title", job.get("title") + " - " + company.get("name"));
			share.put("description", job.get("annualsalary") + " " + String.join(" ", HomeHandlers.address(s, job)));
			share.put("webpageUrl", s.url() + "/jobHandler/sharePage/?jobid=" + job.get("jobid"));
			share.put("thumbImage", company.get("logo"));
			return JobServer.ok(share);
		});
		s.route("/jobHandler/sharePage/", (form, server) -> {
			Map<String, Object> job = HomeHandlers.job(server, form.get("jobid"));
			return job == null ? null : "<html><body><h1>" + job.get("title") + "</h1><p>" + job.get("annualsalary") + "</p></body></html>";
		});
		withJob(s, "/myHandler/applyJob/", (form, user, job) -> apply(s, form, user, job));
		s.route("/companyHandler/details/", (form, server) -> {
			Map<String, Object> c = HomeHandlers.company(server, form.get("companyid"));
			if (c == null)
				return JobServer.reply("1", "公司不存在");
			Map<String, Object> d = new LinkedHashMap<>();
			for (String k : new String[] { "name", "logo", "industry", "size", "phase", "background", "address", "tel",
					"website", "desc", "news" })
				d.put(k, c.get(k));
			return JobServer.ok(d);
		});
		s.route("/jobHandler/getCompanyJobs/", (form, server) -> {
			Map<String, Object> user = server.user(form);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> job : HomeHandlers.jobs(server))
				if (HomeHandlers.str(job.get("companyid")).equals(form.get("companyid")) && !(Boolean) job.get("offline"))
					rows.add(HomeHandlers.row(server, job, user));
			return JobServer.ok(Map.of("jobs", JobServer.page(rows, form)));
		});
	}

	interface JobAction {
		Object apply(Map<String, String> form, Map<String, Object> user, Map<String, Object> job) throws Exception;
	}

	/** A signed-in path about the form's job. */
	static void withJob(JobServer s, String path, JobAction action) {
		s.signedIn(path, (form, user) -> {
			Map<String, Object> job = HomeHandlers.job(s, form.get("jobid"));
			return job == null ? JobServer.reply("1", "职位不存在") : action.apply(form, user, job);
		});
	}

	/** Rows (Querys JSON) of the online jobs whose title or company holds every word of the keywords and that pass the filters. */
	static List<Map<String, Object>> found(JobServer server, Map<String, String> form, Map<String, Object> user) {
		String keywords = form.getOrDefault("keywords", "").trim().toLowerCase();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> job : HomeHandlers.jobs(server)) {
			String text = (job.get("title") + " " + HomeHandlers.company(server, job.get("companyid")).get("name")).toLowerCase();
			boolean hit = true;
			for (String word : keywords.split("\\s+"))
				hit &= text.contains(word);
			if (hit && !(Boolean) job.get("offline") && HomeHandlers.fits(server, job, form, user)) {
				Map<String, Object> row = HomeHandlers.row(server, job, user);
				row.remove("salary");
				rows.add(row);
			}
		}
		return rows;
	}

	/** JobDetails JSON for the form's job, with this user's favourite and applied state and match report. */
	static Map<String, Object> details(JobServer server, Map<String, Object> job, Map<String, Object> user) {
		Map<String, Object> row = HomeHandlers.row(server, job, user);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("title", job.get("title"));
		d.put("type", HomeHandlers.name(HomeHandlers.meta(server, "workType"), job.get("type")));
		d.put("jobcode", job.get("jobcode"));
		d.put("address", row.get("address"));
		d.put("annualsalary", job.get("annualsalary"));
		d.put("workage", row.get("workage"));
		d.put("updatetime", row.get("updatetime"));
		d.put("benefit", job.get("benefit"));
		d.put("company", row.get("company"));
		d.put("desc", job.get("desc"));
		Map<String, Object> require = new LinkedHashMap<>();
		require.put("workage", row.get("workage"));
		require.put("ageRange", job.get("ageRange"));
		require.put("edu", HomeHandlers.name(server.data("degrees"), job.get("edu")));
		require.put("lang", job.get("lang"));
		d.put("require", require);
		Map<String, Object> stat = new LinkedHashMap<>();
		stat.put("jobid", job.get("jobid"));
		stat.put("recruits", job.get("recruits"));
		stat.put("applied", count(server, "applied", job));
		stat.put("favorite", count(server, "favs", job));
		for (String k : new String[] { "resumeviewed", "invited", "hired", "browse" })
			stat.put(k, 0);
		d.put("stat", stat);
		d.put("matchreport", report(job, user));
		d.put("isapply", find(JobServer.list(user, "applied"), job) != null);
		d.put("isfav", find(JobServer.list(user, "favs"), job) != null);
		d.put("isspider", job.get("isspider"));
		d.put("offline", job.get("offline"));
		return d;
	}

	/** The match report: the degree, and which parts of the user's expectation the job meets or misses. */
	static Map<String, Object> report(Map<String, Object> job, Map<String, Object> user) {
		Integer degree = HomeHandlers.match(job, user);
		List<String> met = new ArrayList<>(), missed = new ArrayList<>();
		Map<String, Object> expect = HomeHandlers.map(user.get("expect"));
		for (String[] part : PARTS) {
			if (expect == null || expect.get(part[0]) == null)
				continue;
			Integer m = HomeHandlers.match(job, Map.of("expect", Map.of(part[0], expect.get(part[0]))));
			if (m != null)
				(m == 100 ? met : missed).add(part[1]);
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("desc", degree == null ? "请先完善求职意向，再查看匹配报告" : "该职位与您的求职意向匹配度为" + degree + "%");
		r.put("items", new ArrayList<>());
		r.put("degree", degree == null ? 0 : degree);
		r.put("behavior", String.join(",", met));
		r.put("disqualification", String.join(",", missed));
		r.put("nomatchdegree", degree == null);
		return r;
	}

	/** Records the application with the user's resume and adds a status thread for the messages tab. */
	static Object apply(JobServer server, Map<String, String> form, Map<String, Object> user, Map<String, Object> job) {
		if ((Boolean) job.get("offline"))
			return JobServer.reply("2", "职位已过期");
		Map<String, Object> resume = null;
		for (Map<String, Object> r : JobServer.list(user, "resumes"))
			if (HomeHandlers.str(r.get("id")).equals(form.get("resumeid")))
				resume = r;
		if (resume == null)
			return JobServer.reply("3", "简历不存在");
		if (!"可投递".equals(ResumeHandlers.row(resume).get("status")))
			return JobServer.reply("4", "简历不可投递");
		List<Map<String, Object>> applied = JobServer.list(user, "applied");
		if (find(applied, job) != null)
			return JobServer.reply("5", "您已投递过该职位");
		String time = now();
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("applyid", applied.size() + 1);
		a.put("jobid", job.get("jobid"));
		a.put("resumeid", resume.get("id"));
		a.put("applystate", "已投递");
		a.put("progress", new ArrayList<>(List.of(Map.of("state", "已投递", "time", time))));
		applied.add(0, a);
		Map<String, Object> company = HomeHandlers.company(server, job.get("companyid"));
		String text = "您的简历「" + resume.get("title") + "」已投递至" + company.get("name") + "的「" + job.get("title") + "」职位";
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("messagetype", 0);
		item.put("title", "投递成功");
		item.put("content", text);
		item.put("image", "");
		item.put("time", System.currentTimeMillis());
		Map<String, Object> thread = new LinkedHashMap<>();
		thread.put("id", job.get("jobid"));
		thread.put("type", 2);
		thread.put("name", company.get("name"));
		thread.put("logo", company.get("logo"));
		thread.put("lastmessage", text);
		thread.put("messages", new ArrayList<>(List.of(item)));
		JobServer.list(user, "messages").add(0, thread);
		return JobServer.ok(null);
	}

	/** The entry of a per-user list for this job, or null. */
	static Map<String, Object> find(List<Map<String, Object>> entries, Map<String, Object> job) {
		for (Map<String, Object> e : entries)
			if (e.get("jobid").equals(job.get("jobid")))
				return e;
		return null;
	}

	/** How many users' lists under this name hold the job. */
	static int count(JobServer server, String name, Map<String, Object> job) {
		int n = 0;
		for (Map<String, Object> u : server.users.values())
			if (find(HomeHandlers.list(u.get(name)), job) != null)
				n++;
		return n;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
