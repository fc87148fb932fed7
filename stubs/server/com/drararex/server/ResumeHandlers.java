/*
 * Registers the resume paths on a JobServer and keeps each user's resumes as maps in the user's
 * "resumes" list, with one static counter giving ids to both resumes and their entries. Most
 * resume paths go through withResume, which looks up the form's resumeid and answers code 2 when
 * no resume has it. Importing from a seeded site runs in order: a site that asks for a captcha
 * first hands out a captcha and cookie kept in the static maps, a successful login records a new
 * cookie in signedIn, and loadresume requires that cookie before it replaces the account's earlier
 * imports with fresh copies.
 */
package com.drararex.server;

import java.awt.Color;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The resume group's paths: a user's resumes and their sections, and the resume-import service of
 * the other job sites (VCORD, LOGIN, LOAD_RESUME), which reads the seeded site accounts.
 * A user's "resumes" are docs {id, title, type, updatetime, isdefault, websit, works, projects,
 * educations, lang, selfreview, extra}; the entries are kept in the JSON of ResumeWorks,
 * ResumeProjects and ResumeEducations; row() gives the Resumes JSON.
 */
public class ResumeHandlers {
	static final Map<String, Object> OWN_SITE = Map.of("id", 0, "name", "自建");
	static final int FAILURES_MAX = 5;
	private static final AtomicInteger ids = new AtomicInteger(100);
	private static final SecureRandom random = new SecureRandom();
	/** "websitid/username" -> the captcha last shown for that account (the picture is not served). */
	public static final Map<String, String> captchas = new ConcurrentHashMap<>();
	/** cookie -> the site account whose captcha it was shown with. */
	static final Map<String, String> cookies = new ConcurrentHashMap<>();
	/** cookie -> the site account it signed in to. */
	static final Map<String, String> signedIn = new ConcurrentHashMap<>();
	static final Map<String, Integer> failures = new ConcurrentHashMap<>();

	static void register(JobServer s) {
		s.signedIn("/myHandler/resumeList/", (form, user) -> rows(JobServer.list(user, "resumes"), form, null));
		s.signedIn("/myHandler/getResumeListByWebsit/", (form, user) -> rows(JobServer.list(user, "resumes"), form, form.get("websitid")));
		withResume(s, "/myHandler/setDefaultResume/", (form, user, r) -> {
			for (Map<String, Object> x : JobServer.list(user, "resumes"))
				x.put("isdefault", x == r ? 1 : 0);
			return JobServer.ok(null);
		});
		withResume(s, "/myHandler/refreshResume/", (form, user, r) -> {
			r.put("updatetime", SearchHandlers.now());
			return JobServer.ok(null);
		});
		withResume(s, "/resumeHandler/delete/", (form, user, r) -> {
			JobServer.list(user, "resumes").remove(r);
			return JobServer.ok(null);
		});
		withResume(s, "/resumeHandler/get/", (form, user, r) -> {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("base", Map.of("title", r.get("title")));
			for (String k : new String[] { "works", "projects", "educations", "lang" })
				d.put(k, r.get(k));
			d.put("selfreview", content(r.get("selfreview")));
			d.put("extra", content(r.get("extra")));
			return JobServer.ok(d);
		});
		s.signedIn("/resumeHandler/saveResume/", (form, user) -> {
			String title = form.getOrDefault("title", "").trim();
			if (title.isEmpty())
				return JobServer.reply("1", "简历名称不能为空");
			Map<String, Object> r = find(user, form.get("id"));
			if (r == null) {
				if (!form.getOrDefault("id", "").isEmpty())
					return JobServer.reply("2", "简历不存在");
				r = newResume(user, title);
			}
			r.put("title", title);
			r.put("type", "2".equals(form.get("type")) ? "英文简历" : "中文简历");
			r.put("updatetime", SearchHandlers.now());
			return JobServer.ok(r.get("id"));
		});
		withResume(s, "/resumeHandler/saveWork/", (form, user, r) -> saveEntry(s, form, r, "works"));
		withResume(s, "/resumeHandler/saveProject/", (form, user, r) -> saveEntry(s, form, r, "projects"));
		withResume(s, "/resumeHandler/saveEducation/", (form, user, r) -> saveEntry(s, form, r, "educations"));
		withResume(s, "/resumeHandler/deleteWork/", (form, user, r) -> deleteEntry(form, r, "works"));
		withResume(s, "/resumeHandler/deleteProject/", (form, user, r) -> deleteEntry(form, r, "projects"));
		withResume(s, "/resumeHandler/deleteEducation/", (form, user, r) -> deleteEntry(form, r, "educations"));
		withResume(s, "/resumeHandler/saveLang/", (form, user, r) -> {
			List<Map<String, Object>> langs = langs(s, form.getOrDefault("langs", ""));
			if (langs.isEmpty())
				return JobServer.reply("1", "请选择语言");
			return saved(r, "lang", langs, r.get("id"));
		});
		withResume(s, "/resumeHandler/saveSelfreview/", (form, user, r) -> saveText(form, r, "selfreview"));
		withResume(s, "/resumeHandler/saveExtra/", (form, user, r) -> saveText(form, r, "extra"));
		s.route("/metaHandler/language/", (form, server) -> JobServer.ok(server.data("languages")));
		s.route("/MetaHandler/getResumeThirdpartyList/", (form, server) -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> site : server.<List<Map<String, Object>>>data("resumeSites")) {
				Map<String, Object> src = new LinkedHashMap<>();
				src.put("id", site.get("websitid"));
				for (String k : new String[] { "websitid", "websitname", "logo" })
					src.put(k, site.get(k));
				out.add(src);
			}
			return JobServer.ok(out);
		});
		s.route("/resume/vcode", (form, server) -> {
			Map<String, Object> req = json(form, server);
			if (site(server, req.get("websitid")) == null)
				return JobServer.reply("-1", "不支持该网站");
			return captcha(server, req, "0");
		});
		s.route("/resume/login", ResumeHandlers::siteLogin);
		s.route("/resume/vimage", (form, server) -> {
			String digits = captchas.get(cookies.getOrDefault(form.get("cookie"), ""));
			return digits == null ? null : JobServer.png(90, 36, Color.WHITE, digits);
		});
		s.route("/resume/loadresume", (form, server) -> {
			Map<String, Object> req = json(form, server);
			Map<String, Object> user = server.user(Map.of("token", HomeHandlers.str(req.get("token"))));
			Map<String, Object> site = site(server, req.get("websitid"));
			String account = req.get("websitid") + "/" + req.get("username");
			if (user == null || site == null || !account.equals(signedIn.get(HomeHandlers.str(req.get("cookie")))))
				return JobServer.reply("-1", "导入失败");
			List<Map<String, Object>> found = HomeHandlers.list(siteAccount(site, req.get("username")).get("resumes"));
			if (found.isEmpty())
				return JobServer.reply("-4", "未找到简历");
			List<Map<String, Object>> resumes = JobServer.list(user, "resumes");
			resumes.removeIf(r -> account.equals(r.get("account")));
			for (Map<String, Object> seed : found) {
				Map<String, Object> r = newResume(user, HomeHandlers.str(seed.get("title")));
				r.put("account", account);
				r.put("websit", Map.of("id", site.get("websitid"), "name", site.get("websitname")));
				r.put("updatetime", seed.get("updatetime"));
				for (String k : new String[] { "works", "projects", "educations" })
					for (Map<String, String> e : HomeHandlers.<Map<String, String>>list(seed.get(k)))
						JobServer.list(r, k).add(entry(server, k, e, ids.incrementAndGet(), r.get("id")));
				r.put("lang", langs(server, HomeHandlers.str(seed.get("lang"))));
				r.put("selfreview", seed.get("selfreview"));
				r.put("extra", seed.get("extra"));
			}
			return JobServer.ok(null);
		});
	}

	/** A resume as a list row: the JSON of Resumes. */
	static Map<String, Object> row(Map<String, Object> r) {
		int completion = completion(r);
		Map<String, Object> row = new LinkedHashMap<>();
		for (String k : new String[] { "id", "title", "type", "updatetime", "isdefault", "websit" })
			row.put(k, r.get(k));
		row.put("status", completion >= 60 ? "可投递" : "不可投递");
		row.put("completion", completion);
		return row;
	}

	/** The filled share of the resume: title 10, works 25, educations 25, projects, languages, self-review, extra 10 each. */
	static int completion(Map<String, Object> r) {
		int c = HomeHandlers.str(r.get("title")).isEmpty() ? 0 : 10;
		for (String k : new String[] { "works", "educations" })
			c += HomeHandlers.list(r.get(k)).isEmpty() ? 0 : 25;
		for (String k : new String[] { "projects", "lang" })
			c += HomeHandlers.list(r.get(k)).isEmpty() ? 0 : 10;
		for (String k : new String[] { "selfreview", "extra" })
			c += r.get(k) == null ? 0 : 10;
		return c;
	}

	/** A new, empty resume of the user, the default one when it is the first. */
	public static Map<String, Object> newResume(Map<String, Object> user, String title) {
		List<Map<String, Object>> resumes = JobServer.list(user, "resumes");
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", ids.incrementAndGet());
		r.put("title", title);
		r.put("type", "中文简历");
		r.put("updatetime", SearchHandlers.now());
		r.put("isdefault", resumes.isEmpty() ? 1 : 0);
		r.put("websit", OWN_SITE);
		for (String k : new String[] { "works", "projects", "educations", "lang" })
			r.put(k, new ArrayList<Map<String, Object>>());
		resumes.add(r);
		return r;
	}

	/** One page of the user's resumes (of one site when websitid is given), newest first. */
	private static Object rows(List<Map<String, Object>> resumes, Map<String, String> form, String websitid) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : resumes)
			if (websitid == null || websitid.equals(HomeHandlers.str(HomeHandlers.map(r.get("websit")).get("id"))))
				rows.add(row(r));
		rows.sort(Comparator.comparingInt((Map<String, Object> x) -> (Integer) x.get("id")).reversed());
		return JobServer.ok(Map.of("result", JobServer.page(rows, form)));
	}

	interface ResumeAction {
		Object apply(Map<String, String> form, Map<String, Object> user, Map<String, Object> resume) throws Exception;
	}

	/** A signed-in path about one of the user's resumes. */
	private static void withResume(JobServer s, String path, ResumeAction action) {
		s.signedIn(path, (form, user) -> {
			Map<String, Object> r = find(user, form.get("resumeid"));
			return r == null ? JobServer.reply("2", "简历不存在") : action.apply(form, user, r);
		});
	}

	private static Map<String, Object> find(Map<String, Object> user, String id) {
		for (Map<String, Object> r : JobServer.list(user, "resumes"))
			if (HomeHandlers.str(r.get("id")).equals(id))
				return r;
		return null;
	}

	private static Object saved(Map<String, Object> r, String key, Object value, Object id) {
		r.put(key, value);
		r.put("updatetime", SearchHandlers.now());
		return JobServer.ok(id);
	}

	private static Object saveText(Map<String, String> form, Map<String, Object> r, String key) {
		String text = form.getOrDefault("content", "").trim();
		return text.isEmpty() ? JobServer.reply("1", "内容不能为空") : saved(r, key, text, r.get("id"));
	}

	/** Adds the entry, or replaces the one with the form's id. */
	private static Object saveEntry(JobServer server, Map<String, String> form, Map<String, Object> r, String key) {
		List<Map<String, Object>> entries = JobServer.list(r, key);
		String childid = form.getOrDefault("id", "");
		int at = entries.indexOf(entry(entries, childid));
		if (at < 0 && !childid.isEmpty())
			return JobServer.reply("3", "记录不存在");
		int id = at < 0 ? ids.incrementAndGet() : Integer.parseInt(childid);
		Map<String, Object> e = entry(server, key, form, id, r.get("id"));
		if (at < 0)
			entries.add(e);
		else
			entries.set(at, e);
		return saved(r, key, entries, id);
	}

	private static Object deleteEntry(Map<String, String> form, Map<String, Object> r, String key) {
		List<Map<String, Object>> entries = JobServer.list(r, key);
		Map<String, Object> e = entry(entries, form.get("id"));
		if (e == null)
			return JobServer.reply("3", "记录不存在");
		entries.remove(e);
		r.put("updatetime", SearchHandlers.now());
		return JobServer.ok(null);
	}

	private static Map<String, Object> entry(List<Map<String, Object>> entries, String id) {
		for (Map<String, Object> e : entries)
			if (HomeHandlers.str(e.get("id")).equals(id))
				return e;
		return null;
	}

	/** An entry in the JSON of ResumeWorks, ResumeProjects or ResumeEducations, its codes named from the seed lists. */
	private static Map<String, Object> entry(JobServer server, String key, Map<String, String> f, int id, Object resumeid) {
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("id", id);
		if (key.equals("educations")) {
			for (String k : new String[] { "name", "major", "edubegin", "eduend" })
				e.put(k, f.getOrDefault(k, ""));
			e.put("degree", named(server.data("degrees"), f.get("degree")));
			e.put("oversea", f.getOrDefault("oversea", "0"));
			return e;
		}
		e.put("resumeid", resumeid);
		if (key.equals("projects")) {
			for (String k : new String[] { "companyname", "projectname", "projectpost", "projectbegin", "projectend", "projectdesc" })
				e.put(k, f.getOrDefault(k, ""));
			return e;
		}
		for (String k : new String[] { "companyname", "postname", "workbegin", "workend", "postdesc" })
			e.put(k, f.getOrDefault(k, ""));
		e.put("oversea", f.getOrDefault("oversea", "0"));
		e.put("salarymonth", 0);
		e.put("industry", named(server.data("industries"), f.get("industry")));
		e.put("companytype", named(HomeHandlers.meta(server, "companyType"), f.get("companytype")));
		e.put("employeecount", named(HomeHandlers.meta(server, "companySize"), f.get("employeecount")));
		e.put("city", named(HomeHandlers.cities(server), f.get("city")));
		e.put("posttype", named(server.data("jobtitles"), f.get("posttype")));
		e.put("salary", named(HomeHandlers.meta(server, "salaryRange"), f.get("salary")));
		return e;
	}

	/** {id, name} of the node with this id in a seed list or tree ({id: 0, name: ""} when none). */
	private static Map<String, Object> named(List<Map<String, Object>> nodes, String id) {
		Map<String, Object> n = HomeHandlers.node(nodes, id);
		return n == null ? Map.of("id", 0, "name", "") : Map.of("id", Integer.parseInt(id), "name", n.getOrDefault("name", n.get("title")));
	}

	private static List<Map<String, Object>> langs(JobServer server, String codes) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String code : codes.split(","))
			for (Map<String, Object> l : server.<List<Map<String, Object>>>data("languages"))
				if (HomeHandlers.str(l.get("id")).equals(code))
					out.add(l);
		return out;
	}

	private static Map<String, Object> content(Object text) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("content", text);
		return m;
	}

	/**
	 * Signs in to a site account. A site that asks for a captcha answers -7 with one until it is
	 * typed, -11 when it is wrong; a wrong password answers -3 (with a new captcha on such a site);
	 * after FAILURES_MAX failures -8; an account waiting for the site's own check -10.
	 */
	static Object siteLogin(Map<String, String> form, JobServer server) throws IOException {
		Map<String, Object> req = json(form, server);
		Map<String, Object> site = site(server, req.get("websitid"));
		if (site == null)
			return JobServer.reply("-1", "不支持该网站");
		String account = req.get("websitid") + "/" + req.get("username");
		if (failures.getOrDefault(account, 0) >= FAILURES_MAX)
			return login("-8", "");
		boolean needsCaptcha = Boolean.TRUE.equals(site.get("captcha"));
		String vcode = HomeHandlers.str(req.get("vcode"));
		if (needsCaptcha && vcode.isEmpty())
			return captcha(server, req, "-7");
		if (needsCaptcha && !(account.equals(cookies.get(HomeHandlers.str(req.get("cookie")))) && vcode.equals(captchas.get(account)))) {
			failures.merge(account, 1, Integer::sum);
			return captcha(server, req, "-11");
		}
		Map<String, Object> a = siteAccount(site, req.get("username"));
		if (a == null || !HomeHandlers.str(a.get("password")).equals(req.get("password"))) {
			failures.merge(account, 1, Integer::sum);
			return needsCaptcha ? captcha(server, req, "-3") : login("-3", "");
		}
		failures.remove(account);
		captchas.remove(account);
		if (Boolean.TRUE.equals(a.get("verify")))
			return login("-10", "");
		String cookie = UUID.randomUUID().toString();
		signedIn.put(cookie, account);
		return login("0", cookie);
	}

	/** A new captcha for the request's account under a new cookie; like an SMS code, it is read off captchas. */
	private static Map<String, Object> captcha(JobServer server, Map<String, Object> req, String code) {
		String account = req.get("websitid") + "/" + req.get("username");
		String cookie = UUID.randomUUID().toString();
		captchas.put(account, String.format("%04d", random.nextInt(10000)));
		cookies.put(cookie, account);
		Map<String, Object> m = login(code, cookie);
		m.put("vimage", server.url() + "/resume/vimage?cookie=" + cookie);
		return m;
	}

	private static Map<String, Object> login(String code, String cookie) {
		Map<String, Object> m = JobServer.reply(code, code.equals("0") ? "成功" : "登录失败");
		m.put("cookie", cookie);
		m.put("vimage", "");
		return m;
	}

	private static Map<String, Object> site(JobServer server, Object websitid) {
		for (Map<String, Object> s : server.<List<Map<String, Object>>>data("resumeSites"))
			if (HomeHandlers.str(s.get("websitid")).equals(HomeHandlers.str(websitid)))
				return s;
		return null;
	}

	private static Map<String, Object> siteAccount(Map<String, Object> site, Object username) {
		for (Map<String, Object> a : HomeHandlers.<Map<String, Object>>list(site.get("accounts")))
			if (a.get("username").equals(username))
				return a;
		return null;
	}

	/** The JSON the import service is posted. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> json(Map<String, String> form, JobServer server) throws IOException {
		return server.mapper.readValue(form.get("json"), Map.class);
	}
}
