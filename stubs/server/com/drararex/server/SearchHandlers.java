package com.drararex.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The search group's paths: keyword search and its history, a job's details, favourites, WeChat
 * share data, applying with a resume, a company's details and jobs, and the company images.
 * Per user it keeps "history" (Search JSON), "favs" ({jobid, time}) and "applied" ({applyid, jobid,
 * resumeid, applystate, progress}); applying also adds a status thread to "messages" (Message JSON).
 */
class SearchHandlers {
	static final int HISTORY_MAX = 10;
	static final String[][] PARTS = { { "position", "职位类别" }, { "address", "工作地点" }, { "industry", "行业" },
			{ "salary", "薪资" }, { "worktype", "工作性质" } };

	static void register(JobServer s) {
		s.route("/userHandler/jobQueryHistory/", (form, server) -> {
			Map<String, Object> user = server.user(form);
			return user == null ? JobServer.notSignedIn() : JobServer.ok(JobServer.list(user, "history"));
		});
		s.route("/userHandler/cleanQueryHistory/", (form, server) -> {
			Map<String, Object> user = server.user(form);
			if (user == null)
				return JobServer.notSignedIn();
			JobServer.list(user, "history").clear();
			return JobServer.ok(null);
		});
		s.route("/jobHandler/query/", SearchHandlers::query);
		s.route("/jobHandler/details/", SearchHandlers::details);
		s.route("/myHandler/addFavJob/", (form, server) -> fav(form, server, true));
		s.route("/myHandler/cancelFavJob/", (form, server) -> fav(form, server, false));
		s.route("/jobHandler/getWeixinShareData/", (form, server) -> {
			Map<String, Object> job = HomeHandlers.job(server, form.get("jobid"));
			if (server.user(form) == null)
				return JobServer.notSignedIn();
			if (job == null)
				return JobServer.reply("1", "职位不存在");
			Map<String, Object> company = HomeHandlers.company(server, job.get("companyid"));
			Map<String, Object> share = new LinkedHashMap<>();
			share.put("title", job.get("title") + " - " + company.get("name"));
			share.put("description", job.get("annualsalary") + " " + String.join(" ", HomeHandlers.address(server, job)));
			share.put("webpageUrl", server.url() + "/jobHandler/sharePage/?jobid=" + job.get("jobid"));
			share.put("thumbImage", server.url() + company.get("logo"));
			return JobServer.ok(share);
		});
		s.route("/jobHandler/sharePage/", (form, server) -> {
			Map<String, Object> job = HomeHandlers.job(server, form.get("jobid"));
			return job == null ? null : "<html><body><h1>" + job.get("title") + "</h1><p>" + job.get("annualsalary")
					+ "</p></body></html>";
		});
		s.route("/myHandler/applyJob/", SearchHandlers::apply);
		s.route("/companyHandler/details/", (form, server) -> {
			Map<String, Object> c = HomeHandlers.company(server, form.get("companyid"));
			if (c == null)
				return JobServer.reply("1", "公司不存在");
			Map<String, Object> d = new LinkedHashMap<>();
			for (String k : new String[] { "name", "logo", "industry", "size", "phase", "background", "address", "tel",
					"website", "desc", "news" })
				d.put(k, c.get(k));
			d.put("logo", server.url() + c.get("logo"));
			d.put("background", server.url() + c.get("background"));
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
		s.route("/companyHandler/images/", (form, server) -> {
			Map<String, Object> c = HomeHandlers.company(server, form.get("company"));
			if (c == null)
				return null;
			boolean logo = "logo".equals(form.get("kind"));
			Color color = Color.getHSBColor(((Integer) c.get("id") * 0.17f) % 1, logo ? 0.6f : 0.35f, 0.85f);
			return png(logo ? 64 : 320, logo ? 64 : 160, color);
		});
	}

	/** Online jobs whose title or company holds every word of the keywords and that pass the filters. */
	static Object query(Map<String, String> form, JobServer server) throws Exception {
		Map<String, Object> user = server.user(form);
		if (user == null)
			return JobServer.notSignedIn();
		String keywords = form.getOrDefault("keywords", "").trim();
		if (!keywords.isEmpty()) {
			List<Map<String, Object>> history = JobServer.list(user, "history");
			history.removeIf(h -> keywords.equals(h.get("keywords")));
			history.add(0, new LinkedHashMap<>(Map.of("keywords", keywords)));
			if (history.size() > HISTORY_MAX)
				history.remove(HISTORY_MAX);
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> job : HomeHandlers.jobs(server)) {
			String text = (job.get("title") + " " + HomeHandlers.company(server, job.get("companyid")).get("name")).toLowerCase();
			boolean hit = true;
			for (String word : keywords.toLowerCase().split("\\s+"))
				hit &= text.contains(word);
			if (hit && !(Boolean) job.get("offline") && HomeHandlers.fits(server, job, form, user)) {
				Map<String, Object> row = HomeHandlers.row(server, job, user);
				row.remove("salary");
				rows.add(row);
			}
		}
		if ("0".equals(form.get("sortby")))
			rows.sort(Comparator.comparingInt((Map<String, Object> r) -> -(Integer) r.get("matchdegree")));
		return JobServer.ok(Map.of("jobs", JobServer.page(rows, form)));
	}

	/** JobDetails JSON for the form's job, with this user's favourite and applied state and match report. */
	static Object details(Map<String, String> form, JobServer server) {
		Map<String, Object> user = server.user(form);
		if (user == null)
			return JobServer.notSignedIn();
		Map<String, Object> job = HomeHandlers.job(server, form.get("jobid"));
		if (job == null)
			return JobServer.reply("1", "职位不存在");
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
		return JobServer.ok(d);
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

	static Object fav(Map<String, String> form, JobServer server, boolean add) {
		Map<String, Object> user = server.user(form);
		if (user == null)
			return JobServer.notSignedIn();
		Map<String, Object> job = HomeHandlers.job(server, form.get("jobid"));
		if (job == null)
			return JobServer.reply("1", "职位不存在");
		List<Map<String, Object>> favs = JobServer.list(user, "favs");
		Map<String, Object> old = find(favs, job);
		if (add && old == null)
			favs.add(0, new LinkedHashMap<>(Map.of("jobid", job.get("jobid"), "time", now("yyyy-MM-dd HH:mm"))));
		if (!add)
			favs.remove(old);
		return JobServer.ok(null);
	}

	/** Records the application with the user's resume and adds a status thread for the messages tab. */
	static Object apply(Map<String, String> form, JobServer server) {
		Map<String, Object> user = server.user(form);
		if (user == null)
			return JobServer.notSignedIn();
		Map<String, Object> job = HomeHandlers.job(server, form.get("jobid"));
		if (job == null)
			return JobServer.reply("1", "职位不存在");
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
		String time = now("yyyy-MM-dd HH:mm");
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
		thread.put("logo", server.url() + company.get("logo"));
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

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static byte[] png(int w, int h, Color color) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
