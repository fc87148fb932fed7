package com.drararex.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab's paths: the job feeds, the profile completion, and the seed lists the pickers read
 * (cities, industries, job titles, degrees, meta lists). The static helpers are shared with the
 * other groups: a job by id, a job as a list row, a job's match for a user, the filter.
 */
class HomeHandlers {
	/** Match degree from which a job is suggested. */
	static final int SUGGEST_MIN = 50;
	static final String[] META = { "workageRange", "workType", "salaryRange", "timeRange", "matchAbove", "workStatus",
			"companyType", "companySize" };

	static void register(JobServer s) {
		s.signedIn("/jobHandler/getLatestJobs/", (form, user) -> feed(form, s, user, false));
		s.signedIn("/jobHandler/getSuggestJobs/", (form, user) -> feed(form, s, user, true));
		s.signedIn("/userHandler/getCompletion/", (form, user) -> {
			Map<String, Object> info = map(user.get("info"));
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("basicinfo", info != null && !"".equals(str(info.get("name"))));
			c.put("best", JobServer.list(user, "sheets").stream().anyMatch(t -> "2".equals(str(t.get("status")))));
			c.put("currentjob", user.get("current") != null);
			c.put("expectedjobs", user.get("expect") != null);
			return JobServer.ok(c);
		});
		s.route("/cityHandler/getAllCities/", (form, server) -> {
			List<Object> all = new ArrayList<>();
			all.add(Map.of("id", "0", "name", "热门城市", "cityList", hotCities(server)));
			all.addAll(server.<List<Object>>data("provinces"));
			return JobServer.ok(all);
		});
		s.route("/cityHandler/getHotCities/", (form, server) -> JobServer.ok(hotCities(server)));
		s.route("/cityHandler/getCityByParentId/", (form, server) -> {
			if ("0".equals(form.get("parentId")))
				return JobServer.ok(hotCities(server));
			for (Map<String, Object> p : server.<List<Map<String, Object>>>data("provinces"))
				if (p.get("id").equals(form.get("parentId")))
					return JobServer.ok(p.get("cityList"));
			return JobServer.reply("1", "城市不存在");
		});
		s.route("/tradetitleHandler/getAllTradetitleListLevel1/", (form, server) -> JobServer.ok(level(server.data("industries"))));
		s.route("/tradetitleHandler/getAllTradetitleListLevel2/", (form, server) -> children(server.data("industries"), form.get("parentId")));
		s.route("/jobtitleHandler/getAllJobtitleListLevel1/", (form, server) -> JobServer.ok(level(server.data("jobtitles"))));
		s.route("/jobtitleHandler/getAllJobtitleListLevel2/", (form, server) -> children(server.data("jobtitles"), form.get("parentId")));
		s.route("/edutitleHandler/getAllEdutitleList/", (form, server) -> JobServer.ok(server.data("degrees")));
		for (String m : META)
			s.route("/metaHandler/" + m + "/", (form, server) -> JobServer.ok(meta(server, m)));
	}

	/** The latest (or suggested) jobs that pass the form's filters, newest first, one page. */
	static Object feed(Map<String, String> form, JobServer server, Map<String, Object> user, boolean suggest) {
		if (suggest && user.get("expect") == null)
			return JobServer.reply("120", "请先完善求职意向");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> job : jobs(server)) {
			Integer m = match(job, user);
			if (!(Boolean) job.get("offline") && fits(server, job, form, user) && (!suggest || m != null && m >= SUGGEST_MIN))
				rows.add(row(server, job, user));
		}
		return JobServer.ok(Map.of("jobs", JobServer.page(rows, form)));
	}

	/** Every seed job, newest first. */
	static List<Map<String, Object>> jobs(JobServer server) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> c : server.<List<Map<String, Object>>>data("companies"))
			all.addAll(list(c.get("jobs")));
		all.sort(Comparator.comparingInt((Map<String, Object> j) -> (Integer) j.get("posted")));
		return all;
	}

	static Map<String, Object> job(JobServer server, Object jobid) {
		for (Map<String, Object> j : jobs(server))
			if (str(j.get("jobid")).equals(str(jobid)))
				return j;
		return null;
	}

	static Map<String, Object> company(JobServer server, Object id) {
		for (Map<String, Object> c : server.<List<Map<String, Object>>>data("companies"))
			if (str(c.get("id")).equals(str(id)))
				return c;
		return null;
	}

	/** A job as a list row: the JSON of LatestJobs (also CollectionJobs, CompanySendJobs; Querys has no "salary"). */
	static Map<String, Object> row(JobServer server, Map<String, Object> job, Map<String, Object> user) {
		Integer m = match(job, user);
		Map<String, Object> company = company(server, job.get("companyid"));
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("jobid", job.get("jobid"));
		r.put("title", job.get("title"));
		r.put("salary", name(meta(server, "salaryRange"), job.get("salary")));
		r.put("annualSalary", job.get("annualsalary"));
		r.put("address", address(server, job));
		r.put("workage", name(meta(server, "workageRange"), job.get("workage")));
		r.put("company", Map.of("id", company.get("id"), "name", company.get("name")));
		r.put("updatetime", updatetime(job));
		r.put("matchdegree", m == null ? 0 : m);
		r.put("nomatchdegree", m == null);
		return r;
	}

	/** The job's city names. */
	static List<String> address(JobServer server, Map<String, Object> job) {
		List<String> names = new ArrayList<>();
		for (Object code : list(job.get("cities")))
			for (Map<String, Object> c : cities(server))
				if (c.get("id").equals(code))
					names.add(str(c.get("name")));
		return names;
	}

	/** Publication date: "posted" days before today. */
	static String updatetime(Map<String, Object> job) {
		return LocalDate.now().minusDays((Integer) job.get("posted")).toString();
	}

	/**
	 * How far the job meets the user's stored expectation (WantExpect JSON), 0..100, weighing the
	 * position 30, city 25, industry 20, salary 15 and work type 10 over the parts the user set;
	 * null when the user set none.
	 */
	static Integer match(Map<String, Object> job, Map<String, Object> user) {
		Map<String, Object> e = user == null ? null : map(user.get("expect"));
		if (e == null)
			return null;
		int got = 0, total = 0;
		List<String> cities = ids(job.get("cities"));
		Object[][] parts = { { "position", 30, job.get("jobcode") }, { "address", 25, null }, { "industry", 20, job.get("industry") } };
		for (Object[] p : parts) {
			List<String> want = ids(e.get(p[0]));
			if (want.isEmpty())
				continue;
			total += (Integer) p[1];
			boolean hit = p[2] == null ? cities.stream().anyMatch(want::contains) : want.contains(str(p[2]));
			if (hit)
				got += (Integer) p[1];
		}
		Map<String, Object> salary = map(e.get("salary"));
		if (salary != null && !"".equals(str(salary.get("id")))) {
			total += 15;
			if (Integer.parseInt(str(job.get("salary"))) >= Integer.parseInt(str(salary.get("id"))))
				got += 15;
		}
		Map<String, Object> type = map(e.get("worktype"));
		if (type != null && !"".equals(str(type.get("id")))) {
			total += 10;
			if (str(type.get("id")).equals(str(job.get("type"))))
				got += 10;
		}
		return total == 0 ? null : Math.round(got * 100f / total);
	}

	/**
	 * Whether the job passes the filter codes of a feed or query form (address, jobcode, workage,
	 * edu, salary, type, minscore, updatetime, industry); empty codes do not filter. A job with no
	 * degree required passes any degree.
	 */
	static boolean fits(JobServer server, Map<String, Object> job, Map<String, String> form, Map<String, Object> user) {
		String v;
		if (!(v = form.getOrDefault("address", "")).isEmpty() && !ids(job.get("cities")).contains(v))
			return false;
		for (String k : new String[] { "jobcode", "workage", "salary", "type", "industry" })
			if (!(v = form.getOrDefault(k, "")).isEmpty() && !v.equals(str(job.get(k))))
				return false;
		if (!(v = form.getOrDefault("edu", "")).isEmpty() && !"".equals(job.get("edu")) && !v.equals(job.get("edu")))
			return false;
		if (!(v = form.getOrDefault("updatetime", "")).isEmpty() && (Integer) job.get("posted") >= Integer.parseInt(v))
			return false;
		if (!(v = form.getOrDefault("minscore", "")).isEmpty()) {
			Integer m = match(job, user);
			return m != null && m >= Integer.parseInt(v);
		}
		return true;
	}

	static List<Map<String, Object>> meta(JobServer server, String key) {
		return list(server.<Map<String, Object>>data("meta").get(key));
	}

	/** The name of the entry with this id in an {id, name} list, or "". */
	static String name(List<Map<String, Object>> entries, Object id) {
		for (Map<String, Object> x : entries)
			if (x.get("id").equals(str(id)))
				return str(x.get("name"));
		return "";
	}

	private static List<Map<String, Object>> hotCities(JobServer server) {
		List<Map<String, Object>> hot = new ArrayList<>();
		for (Object code : server.<List<Object>>data("hotCities"))
			for (Map<String, Object> c : cities(server))
				if (c.get("id").equals(code))
					hot.add(c);
		return hot;
	}

	static List<Map<String, Object>> cities(JobServer server) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> p : server.<List<Map<String, Object>>>data("provinces"))
			all.addAll(list(p.get("cityList")));
		return all;
	}

	/** Tree nodes without their "children". */
	private static List<Map<String, Object>> level(Collection<Map<String, Object>> nodes) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : nodes) {
			Map<String, Object> m = new LinkedHashMap<>(n);
			m.remove("children");
			out.add(m);
		}
		return out;
	}

	/** The children of the node with this id. */
	private static Object children(List<Map<String, Object>> tree, String parentId) {
		Map<String, Object> n = node(tree, parentId);
		return n == null ? JobServer.reply("1", "类别不存在") : JobServer.ok(level(list(n.get("children"))));
	}

	/** The node with this id at any depth of a tree, or null. */
	static Map<String, Object> node(List<Map<String, Object>> tree, String id) {
		for (Map<String, Object> n : tree) {
			if (str(n.get("id")).equals(id))
				return n;
			Map<String, Object> found = node(list(n.get("children")), id);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The ids of a ChildForName list (or of a list of ids). */
	private static List<String> ids(Object o) {
		List<String> out = new ArrayList<>();
		for (Object x : list(o))
			out.add(x instanceof Map ? str(((Map<?, ?>) x).get("id")) : str(x));
		return out;
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> list(Object o) {
		return o == null ? new ArrayList<>() : (List<T>) o;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}
}
