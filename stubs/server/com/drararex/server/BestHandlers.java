package com.drararex.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The BEST test's paths: the user's test sheets, the questions one by one, the answers, the pairs
 * of finished sheets, binding WeChat, and the report pages under Constants.BEST_URL (plain HTML
 * computed from a sheet's answers). Per user it keeps "sheets" ({sheetid, status 1 running / 2
 * finished, time, name, sex, answers [{topicid, most, least, timespent}]}) and "wechat" (the unionid).
 * A question's options are its four words, one of each type B, E, S, T; an option's id is
 * topicid * 10 + the type's place in "BEST" + 1, shown in an order turned by the question's number.
 */
class BestHandlers {
	static final String TYPES = "BEST";

	static void register(JobServer s) {
		s.signedIn("/discHandler/getReportList/", (form, user) -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> sheet : JobServer.list(user, "sheets"))
				rows.add(0, Map.of("sheetid", sheet.get("sheetid"), "status", sheet.get("status"), "time", sheet.get("time")));
			return JobServer.ok(rows);
		});
		s.signedIn("/discHandler/readyForNewTest/",
				(form, user) -> JobServer.ok(Map.of("ready", user.containsKey("wechat") && running(user) == null)));
		s.signedIn("/discHandler/newTest/", (form, user) -> {
			if (!user.containsKey("wechat"))
				return JobServer.reply("1", "请先绑定微信");
			if (running(user) != null)
				return JobServer.reply("2", "请先完成未完成的测评");
			List<Map<String, Object>> sheets = JobServer.list(user, "sheets");
			String name = form.getOrDefault("name", "");
			if (name.isEmpty() && !sheets.isEmpty())
				name = (String) sheets.get(sheets.size() - 1).get("name");
			Map<String, Object> sheet = new LinkedHashMap<>();
			sheet.put("sheetid", UUID.randomUUID().toString().replace("-", ""));
			sheet.put("status", 1);
			sheet.put("time", LocalDate.now().toString());
			sheet.put("name", name);
			sheet.put("sex", Integer.parseInt(form.get("sex")));
			sheet.put("answers", new ArrayList<Map<String, Object>>());
			sheets.add(sheet);
			return JobServer.ok(Map.of("sheetid", sheet.get("sheetid")));
		});
		withRunning(s, "/discHandler/getNextQuestion/", (form, sheet) -> JobServer.ok(question(s, answers(sheet).size())));
		withRunning(s, "/discHandler/answerQuestion/", (form, sheet) -> {
			List<Map<String, Object>> answers = answers(sheet);
			int topic = answers.size() + 1;
			int most = Integer.parseInt(form.get("most")), least = Integer.parseInt(form.get("least"));
			if (Integer.parseInt(form.get("topicid")) != topic)
				return JobServer.reply("5", "题目不符");
			if (most / 10 != topic || least / 10 != topic || most == least || type(most) < 0 || type(least) < 0)
				return JobServer.reply("6", "请分别选择一个“最像你的” 和 “最不像你的”");
			answers.add(Map.of("topicid", topic, "most", most, "least", least, "timespent",
					Integer.parseInt(form.getOrDefault("timespent", "0"))));
			if (answers.size() < questions(s).size())
				return JobServer.ok(question(s, answers.size()));
			sheet.put("status", 2);
			sheet.put("time", LocalDate.now().toString());
			return JobServer.ok(Map.of("finished", 1, "answered", answers.size()));
		});
		s.signedIn("/discHandler/getCompareList/", (form, user) -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			Map<String, Object> before = null;
			for (Map<String, Object> sheet : JobServer.list(user, "sheets"))
				if (2 == (Integer) sheet.get("status")) {
					if (before != null)
						rows.add(0, Map.of("firstsheetid", before.get("sheetid"), "firstdate", before.get("time"),
								"secondsheetid", sheet.get("sheetid"), "seconddate", sheet.get("time")));
					before = sheet;
				}
			return JobServer.ok(rows);
		});
		s.signedIn("/userHandler/bindWeixin/", (form, user) -> {
			String unionid = form.getOrDefault("unionid", "");
			if (unionid.isEmpty())
				return JobServer.reply("1", "微信授权失败");
			for (Map<String, Object> other : s.users.values())
				if (other != user && unionid.equals(other.get("wechat")))
					return JobServer.reply("2", "该微信已绑定其他账号");
			user.put("wechat", unionid);
			return JobServer.ok(null);
		});
		s.route("/best/report/viewBestResult", (form, server) -> {
			Map<String, Object> sheet = finished(server, form.get("sheet_id"));
			if (sheet == null)
				return page("<p>报告不存在或测评尚未完成</p>");
			int[] most = count(sheet, "most"), least = count(sheet, "least");
			StringBuilder b = new StringBuilder("<h1>" + esc(sheet.get("name")) + "的BEST测评报告</h1><p>完成于" + sheet.get("time")
					+ "</p><table><tr><th>类型</th><th>最像</th><th>最不像</th></tr>");
			for (int t = 0; t < TYPES.length(); t++)
				b.append("<tr><td>").append(typeName(server, t)).append("</td><td>").append(most[t]).append("</td><td>")
						.append(least[t]).append("</td></tr>");
			int lead = lead(sheet);
			b.append("</table><h2>主导类型：").append(typeName(server, lead)).append("</h2><p>")
					.append(types(server).get(lead).get("desc")).append("</p>");
			return page(b.toString());
		});
		s.route("/best/report/viewCmpBESTReport", (form, server) -> {
			Map<String, Object> f = finished(server, form.get("sheet_id_f")), l = finished(server, form.get("sheet_id_l"));
			if (f == null || l == null)
				return page("<p>报告不存在或测评尚未完成</p>");
			StringBuilder b = new StringBuilder("<h1>" + esc(l.get("name")) + "的性格轨迹</h1><table><tr><th>类型</th><th>"
					+ f.get("time") + "</th><th>" + l.get("time") + "</th><th>变化</th></tr>");
			int[] first = score(f), last = score(l);
			for (int t = 0; t < TYPES.length(); t++)
				b.append("<tr><td>").append(typeName(server, t)).append("</td><td>").append(first[t]).append("</td><td>")
						.append(last[t]).append("</td><td>").append(String.format("%+d", last[t] - first[t])).append("</td></tr>");
			b.append("</table><h2>").append(lead(f) == lead(l) ? "主导类型保持为" + typeName(server, lead(l))
					: "主导类型由" + typeName(server, lead(f)) + "变为" + typeName(server, lead(l))).append("</h2>");
			return page(b.toString());
		});
		s.route("/best/report/viewJobfitResult", (form, server) -> {
			Map<String, Object> sheet = finished(server, form.get("sheet_id"));
			Map<String, Object> title = jobTitle(server, form.get("position_code"));
			if (sheet == null || title == null)
				return page("<p>请先完成BEST测评并填写当前职位</p>");
			return page("<h1>人岗匹配报告</h1><p>职位：" + title.get("title") + "</p><p>适合的类型：" + typeName(server, fitType(server, title))
					+ "</p><p>你的主导类型：" + typeName(server, lead(sheet)) + "</p><h2>匹配度 " + fit(server, sheet, title) + "%</h2>");
		});
	}

	interface SheetAction {
		Object apply(Map<String, String> form, Map<String, Object> sheet) throws Exception;
	}

	/** A signed-in path about one of the user's sheets while it runs. */
	static void withRunning(JobServer s, String path, SheetAction action) {
		s.signedIn(path, (form, user) -> {
			Map<String, Object> sheet = sheet(user, form.get("sheetid"));
			if (sheet == null)
				return JobServer.reply("3", "测评不存在");
			return 2 == (Integer) sheet.get("status") ? JobServer.reply("4", "测评已完成") : action.apply(form, sheet);
		});
	}

	/** The latest finished sheet's type as Disc JSON, for the profile. */
	static Map<String, Object> disc(JobServer server, Map<String, Object> user) {
		Map<String, Object> sheet = latest(user);
		Map<String, Object> d = new LinkedHashMap<>(Map.of("type", "", "typename", ""));
		if (sheet != null) {
			d.put("type", String.valueOf(TYPES.charAt(lead(sheet))));
			d.put("typename", types(server).get(lead(sheet)).get("typename"));
		}
		return d;
	}

	/** The profile's match degree: how the latest finished sheet fits the current position, 0 without both. */
	static int matchDegree(JobServer server, Map<String, Object> user) {
		Map<String, Object> sheet = latest(user), current = HomeHandlers.map(user.get("current"));
		Map<String, Object> title = current == null ? null : jobTitle(server, HomeHandlers.str(HomeHandlers.map(current.get("position")).get("id")));
		return sheet == null || title == null ? 0 : fit(server, sheet, title);
	}

	static Map<String, Object> latest(Map<String, Object> user) {
		Map<String, Object> last = null;
		for (Map<String, Object> sheet : JobServer.list(user, "sheets"))
			if (2 == (Integer) sheet.get("status"))
				last = sheet;
		return last;
	}

	static List<Map<String, Object>> types(JobServer server) {
		return server.data("bestTypes");
	}

	static List<List<String>> questions(JobServer server) {
		return server.data("bestQuestions");
	}

	static String typeName(JobServer server, int t) {
		return types(server).get(t).get("typename") + "（" + TYPES.charAt(t) + "）";
	}

	/** Question n (0-based) as Question JSON, its options turned by n. */
	static Map<String, Object> question(JobServer server, int n) {
		List<String> words = questions(server).get(n);
		List<Map<String, Object>> options = new ArrayList<>();
		for (int i = 0; i < words.size(); i++) {
			int t = (i + n) % words.size();
			options.add(Map.of("optionid", (n + 1) * 10 + t + 1, "desc", words.get(t)));
		}
		return Map.of("topicid", n + 1, "answered", n, "options", options, "finished", 0);
	}

	static int type(int optionid) {
		return optionid % 10 - 1 < TYPES.length() ? optionid % 10 - 1 : -1;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> answers(Map<String, Object> sheet) {
		return (List<Map<String, Object>>) sheet.get("answers");
	}

	static Map<String, Object> running(Map<String, Object> user) {
		for (Map<String, Object> sheet : JobServer.list(user, "sheets"))
			if (1 == (Integer) sheet.get("status"))
				return sheet;
		return null;
	}

	static Map<String, Object> sheet(Map<String, Object> user, String id) {
		for (Map<String, Object> sheet : JobServer.list(user, "sheets"))
			if (sheet.get("sheetid").equals(id))
				return sheet;
		return null;
	}

	/** A finished sheet of any user; the report pages carry no token. */
	static Map<String, Object> finished(JobServer server, String id) {
		for (Map<String, Object> user : server.users.values()) {
			Map<String, Object> sheet = sheet(user, id);
			if (sheet != null)
				return 2 == (Integer) sheet.get("status") ? sheet : null;
		}
		return null;
	}

	/** How often each type was chosen as "most" or "least". */
	static int[] count(Map<String, Object> sheet, String key) {
		int[] n = new int[TYPES.length()];
		for (Map<String, Object> a : answers(sheet))
			n[type((Integer) a.get(key))]++;
		return n;
	}

	static int[] score(Map<String, Object> sheet) {
		int[] most = count(sheet, "most"), least = count(sheet, "least");
		for (int t = 0; t < most.length; t++)
			most[t] -= least[t];
		return most;
	}

	static int lead(Map<String, Object> sheet) {
		int[] score = score(sheet);
		int lead = 0;
		for (int t = 1; t < score.length; t++)
			if (score[t] > score[lead])
				lead = t;
		return lead;
	}

	/** The job title with the code, and the code of its top-level title as "top"; null when unknown. */
	static Map<String, Object> jobTitle(JobServer server, String code) {
		for (Map<String, Object> t : server.<List<Map<String, Object>>>data("jobtitles")) {
			Map<String, Object> n = HomeHandlers.node(List.of(t), code);
			if (n != null)
				return Map.of("title", n.get("title"), "top", t.get("id"));
		}
		return null;
	}

	/** The type that suits the job title's family. */
	static int fitType(JobServer server, Map<String, Object> title) {
		return TYPES.indexOf(server.<Map<String, String>>data("bestFit").get(title.get("top")));
	}

	/** How well the sheet's answers show the type that suits the job title, 0..100. */
	static int fit(JobServer server, Map<String, Object> sheet, Map<String, Object> title) {
		return (score(sheet)[fitType(server, title)] + questions(server).size()) * 50 / questions(server).size();
	}

	static String page(String body) {
		return "<html><head><meta charset=\"utf-8\"><title>BEST</title></head><body>" + body + "</body></html>";
	}

	static String esc(Object s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
