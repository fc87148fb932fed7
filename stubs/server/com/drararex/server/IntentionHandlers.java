package com.drararex.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The job intention's paths: the current position and the expectation, the matching weights, the
 * contact ways, the resume access, and the jobs that fit a position. Per user it keeps "expect"
 * (WantExpect JSON), "current" (NowCurrent JSON, only once a position is recorded; "updatable" is
 * worked out from current_updatetime), "workstate" ({id, name}), "student" (the student's years and
 * major), "weights" (MatchWeights list), "contact" (ContactWay) and "access" (ResumeSetting).
 */
class IntentionHandlers {
	static final String INCOMPLETE = "需要填写完整信息";

	static void register(JobServer s) {
		s.signedIn("/myHandler/getExpectation/", (form, u) -> {
			Map<String, Object> current = current(u);
			if (u.get("workstate") != null) {
				current = current == null ? new LinkedHashMap<>() : current;
				current.put("state", u.get("workstate"));
			}
			return wantJob(current, u);
		});
		s.signedIn("/myHandler/getCurrentAndExpectationJob/", (form, u) -> wantJob(current(u), u));
		s.signedIn("/myHandler/setCurrentAndExpectation/", (form, u) -> {
			Map<String, Object> state = meta(s, "workStatus", form.get("current_state"));
			Map<String, Object> e = expect(s, form, "expect_worktype", "expect_salary", "expect_jobcode", "expect_industry", "expect_address");
			if (state == null || e == null)
				return JobServer.reply("1", "请填写完整的求职意向");
			String[][] more = { { "matchdegree", "matchAbove", "expect_matchdegree" }, { "publishtime", "timeRange", "expect_updatetime" },
					{ "companytype", "companyType", "expect_companytype" }, { "companysize", "companySize", "expect_companysize" } };
			for (String[] m : more)
				e.put(m[0], meta(s, m[1], form.get(m[2])));
			if (e.containsValue(null))
				return JobServer.reply("1", "请填写完整的求职意向");
			u.put("workstate", state);
			u.put("expect", e);
			return JobServer.ok(null);
		});
		s.signedIn("/myHandler/setExpectationJob/", (form, u) -> {
			Map<String, Object> e = expect(s, form, "worktype", "salary", "jobcode", "industry", "address");
			if (e == null)
				return JobServer.reply("1", INCOMPLETE);
			Map<String, Object> old = HomeHandlers.map(u.get("expect"));
			if (old != null)
				for (String k : new String[] { "matchdegree", "publishtime", "companytype", "companysize" })
					if (old.containsKey(k))
						e.put(k, old.get(k));
			e.putIfAbsent("publishtime", Map.of("id", "", "name", ""));
			u.put("expect", e);
			return JobServer.ok(null);
		});
		s.signedIn("/myHandler/setCurrentJob/", (form, u) -> {
			Map<String, Object> c = current(s, form.get("jobcode"), form.get("address"), form.get("firstjobtime"));
			Map<String, Object> industry = HomeHandlers.node(s.data("industries"), form.get("industry"));
			Map<String, Object> edu = HomeHandlers.node(s.data("degrees"), form.get("edu"));
			if (c == null || industry == null || edu == null)
				return JobServer.reply("1", INCOMPLETE);
			if (!updatable(u))
				return JobServer.reply("2", "一个月只能修改一次");
			c.put("industry", Map.of("id", industry.get("id"), "name", industry.get("name")));
			c.put("edu", Map.of("id", edu.get("id"), "name", edu.get("name")));
			u.remove("student");
			u.put("current", c);
			return JobServer.ok(null);
		});
		s.signedIn("/myHandler/saveStudentInfo/", (form, u) -> {
			Map<String, Object> c = current(s, form.get("jobcode"), form.get("address"), form.get("graduationYear"));
			Map<String, Object> edu = HomeHandlers.node(s.data("degrees"), form.get("edudegree"));
			String major = form.getOrDefault("major", "");
			Integer start = year(form.get("startYear"));
			if (c == null || edu == null || major.isEmpty() || start == null || start > (Integer) c.get("firstjobtime"))
				return JobServer.reply("1", INCOMPLETE);
			if (!updatable(u))
				return JobServer.reply("2", "一个月只能修改一次");
			c.remove("firstjobtime");
			c.put("edu", Map.of("id", edu.get("id"), "name", edu.get("name")));
			u.put("student", Map.of("startYear", form.get("startYear"), "graduationYear", form.get("graduationYear"), "major", major));
			u.put("current", c);
			return JobServer.ok(null);
		});
		s.route("/myHandler/getDefaultMatchWeights/", (form, server) -> JobServer.ok(server.data("matchWeights")));
		s.signedIn("/myHandler/getMatchWeights/", (form, u) -> JobServer.ok(u.getOrDefault("weights", s.data("matchWeights"))));
		s.signedIn("/myHandler/setMatchWeights/", (form, u) -> {
			List<String> ids = ids(form.get("factors"));
			List<Map<String, Object>> set = new ArrayList<>(), unset = new ArrayList<>();
			for (Map<String, Object> w : s.<List<Map<String, Object>>>data("matchWeights")) {
				Map<String, Object> m = new LinkedHashMap<>(w);
				m.put("isset", ids.contains(w.get("id")) ? 1 : 0);
				(ids.contains(w.get("id")) ? set : unset).add(m);
			}
			if (ids.isEmpty() || set.size() != ids.size())
				return JobServer.reply("1", "匹配因素有误");
			set.sort(Comparator.comparingInt(m -> ids.indexOf(m.get("id"))));
			set.addAll(unset);
			u.put("weights", set);
			return JobServer.ok(null);
		});
		s.signedIn("/settingHandler/getContactWay/", (form, u) -> JobServer.ok(u.getOrDefault("contact", s.data("contactWay"))));
		s.signedIn("/settingHandler/setContactWay/", (form, u) -> {
			Map<String, Object> c = new LinkedHashMap<>();
			for (String k : new String[] { "phone", "mail", "message" })
				c.put(k, flag(form.get(k)));
			if (c.containsValue(null))
				return JobServer.reply("1", "设置有误");
			u.put("contact", c);
			return JobServer.ok(null);
		});
		s.signedIn("/settingHandler/getResumeAccess/", (form, u) -> JobServer.ok(u.getOrDefault("access", s.data("resumeAccess"))));
		s.signedIn("/settingHandler/setResumeAccess/", (form, u) -> {
			Map<String, Object> a = new LinkedHashMap<>();
			for (String k : new String[] { "resume", "salary", "blockpastemployer" })
				a.put(k, flag(form.get(k)));
			List<Integer> reports = new ArrayList<>();
			for (String r : ids(form.get("bestreport")))
				reports.add(flag(r));
			a.put("bestreport", reports);
			a.put("blockcompany", form.getOrDefault("blockcompany", ""));
			if (a.containsValue(null) || reports.contains(null))
				return JobServer.reply("1", "请选择简历和薪资的公开方式");
			u.put("access", a);
			return JobServer.ok(null);
		});
		s.signedIn("/jobHandler/getSuggestExpectJobs/", (form, u) -> {
			List<Map<String, Object>> rows = SearchHandlers.found(s, form, u);
			rows.sort(SearchHandlers.BY_MATCH);
			return JobServer.ok(Map.of("jobs", JobServer.page(rows, form)));
		});
	}

	static Map<String, Object> wantJob(Map<String, Object> current, Map<String, Object> user) {
		Map<String, Object> d = new LinkedHashMap<>();
		if (current != null)
			d.put("current", current);
		if (user.get("expect") != null)
			d.put("expect", user.get("expect"));
		return JobServer.ok(d);
	}

	/** A copy of the user's current position with its "updatable", or null. */
	static Map<String, Object> current(Map<String, Object> user) {
		if (user.get("current") == null)
			return null;
		Map<String, Object> c = new LinkedHashMap<>(HomeHandlers.map(user.get("current")));
		c.put("updatable", updatable(user));
		return c;
	}

	/** A current position may change once a month. */
	static boolean updatable(Map<String, Object> user) {
		Map<String, Object> c = HomeHandlers.map(user.get("current"));
		return c == null || !LocalDate.parse((String) c.get("current_updatetime")).plusMonths(1).isAfter(LocalDate.now());
	}

	/** A new current position at a job title and a city, from a year; null when one is unknown. */
	static Map<String, Object> current(JobServer server, String jobcode, String address, String year) {
		Map<String, Object> title = HomeHandlers.node(server.data("jobtitles"), jobcode);
		Map<String, Object> city = HomeHandlers.node(HomeHandlers.cities(server), address);
		if (title == null || title.get("children") != null || city == null || year(year) == null)
			return null;
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("position", Map.of("id", title.get("id"), "title", title.get("title")));
		c.put("address", Map.of("id", city.get("id"), "name", city.get("name")));
		c.put("firstjobtime", year(year));
		c.put("current_updatetime", LocalDate.now().toString());
		return c;
	}

	/** A new expectation from the form's fields (work type, salary, job codes, industries, cities); null when one is empty or unknown. */
	static Map<String, Object> expect(JobServer server, Map<String, String> form, String worktype, String salary, String jobs,
			String industries, String cities) {
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("worktype", meta(server, "workType", form.get(worktype)));
		e.put("salary", meta(server, "salaryRange", form.get(salary)));
		e.put("position", nodes(server.data("jobtitles"), form.get(jobs), "title"));
		e.put("industry", nodes(server.data("industries"), form.get(industries), "name"));
		e.put("address", nodes(HomeHandlers.cities(server), form.get(cities), "name"));
		e.put("updatetime", LocalDate.now().toString());
		return e.containsValue(null) ? null : e;
	}

	/** The {id, name} entry of a meta list, or null. */
	static Map<String, Object> meta(JobServer server, String list, String id) {
		for (Map<String, Object> m : HomeHandlers.meta(server, list))
			if (m.get("id").equals(id))
				return m;
		return null;
	}

	/** The entries of a comma list of ids as {id, key}, null when empty or one is unknown. */
	static List<Map<String, Object>> nodes(List<Map<String, Object>> tree, String list, String key) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : ids(list)) {
			Map<String, Object> n = HomeHandlers.node(tree, id);
			if (n == null)
				return null;
			out.add(Map.of("id", n.get("id"), key, n.get(key)));
		}
		return out.isEmpty() ? null : out;
	}

	static List<String> ids(String list) {
		List<String> out = new ArrayList<>();
		for (String id : (list == null ? "" : list).split(","))
			if (!id.trim().isEmpty())
				out.add(id.trim());
		return out;
	}

	/** A year up to this one, or null. */
	static Integer year(String s) {
		return s != null && s.matches("\\d{4}") && Integer.parseInt(s) <= LocalDate.now().getYear() ? Integer.valueOf(s) : null;
	}

	static Integer flag(String s) {
		return "0".equals(s) || "1".equals(s) ? Integer.valueOf(s) : null;
	}
}
