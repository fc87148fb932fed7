package com.drararex.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Me group's paths: the messages tab, the applied and favourite jobs, the profile, the phone,
 * the notification switches and the feedback. Per user it keeps "messages" (Message JSON threads;
 * the employer threads of the data file are copied in once per user, applying adds status ones),
 * "info" (UserInfo JSON, without the parts computed on reading), "msgsetting" ({applystate, hrmsg,
 * news}) and "feedback" ({feedback, contacts, time}).
 */
class MineHandlers {
	static final String[] INFO_TEXTS = { "avator", "nick", "name", "contactphone", "email", "hobbies", "birthday",
			"firstjobtime" };
	static final String[] INFO_INTS = { "sex", "ismarried", "unemployed" };
	static final String[] SWITCHES = { "applystate", "hrmsg", "news" };

	static void register(JobServer s) {
		s.signedIn("/messageHandler/getMessages/", (form, user) -> {
			List<Map<String, Object>> threads = messages(s, user);
			long since = Long.parseLong(form.getOrDefault("time", "0"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> t : threads)
				if (latest(t) > since)
					rows.add(t);
			rows.sort(Comparator.comparingLong(t -> -latest(t)));
			return JobServer.ok(rows);
		});
		s.signedIn("/messageHandler/deleteMessages/", (form, user) -> {
			boolean chat = "0".equals(form.get("type"));
			boolean gone = messages(s, user).removeIf(t -> HomeHandlers.str(t.get("id")).equals(form.get("id"))
					&& (0 == (Integer) t.get("type")) == chat);
			return gone ? JobServer.ok(null) : JobServer.reply("1", "消息不存在");
		});
		s.signedIn("/myHandler/appliedJobs/", (form, user) -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> a : JobServer.list(user, "applied")) {
				Map<String, Object> job = HomeHandlers.job(s, a.get("jobid"));
				Map<String, Object> row = HomeHandlers.row(s, job, user);
				row.put("companyname", HomeHandlers.map(row.remove("company")).get("name"));
				row.put("applyid", a.get("applyid"));
				row.put("applystate", a.get("applystate"));
				row.put("progress", a.get("progress"));
				rows.add(row);
			}
			return JobServer.ok(Map.of("jobs", JobServer.page(rows, form)));
		});
		s.signedIn("/myHandler/favJobs/", (form, user) -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> f : JobServer.list(user, "favs"))
				rows.add(HomeHandlers.row(s, HomeHandlers.job(s, f.get("jobid")), user));
			return JobServer.ok(Map.of("jobs", JobServer.page(rows, form)));
		});
		s.signedIn("/userHandler/getInfo/", (form, user) -> {
			Map<String, Object> d = new LinkedHashMap<>(info(s, user));
			int year = LocalDate.now().getYear();
			String birthday = HomeHandlers.str(d.get("birthday"));
			d.put("age", birthday.isEmpty() ? "" : String.valueOf(year - Integer.parseInt(birthday)));
			String first = HomeHandlers.str(d.get("firstjobtime"));
			d.put("workage", first.isEmpty() ? "" : (year - Integer.parseInt(first)) + "年");
			d.put("matchdegree", BestHandlers.matchDegree(s, user));
			d.put("isbind", user.containsKey("wechat"));
			d.put("disc", BestHandlers.disc(s, user));
			return JobServer.ok(d);
		});
		s.signedIn("/userHandler/updateInfo/", (form, user) -> {
			Map<String, Object> info = info(s, user);
			String v;
			if (!(v = form.getOrDefault("email", "")).isEmpty() && !v.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)+"))
				return JobServer.reply("1", "邮箱格式不正确");
			if (!(v = form.getOrDefault("contactphone", "")).isEmpty() && !v.matches("1[3-9]\\d{9}"))
				return JobServer.reply("2", "手机格式不正确");
			String city = name(HomeHandlers.cities(s), form.getOrDefault("address", ""));
			String edu = HomeHandlers.name(s.data("degrees"), form.getOrDefault("edu", ""));
			if (city == null || !form.getOrDefault("edu", "").isEmpty() && edu.isEmpty())
				return JobServer.reply("3", "城市或学历不存在");
			for (String k : INFO_TEXTS)
				if (form.containsKey(k))
					info.put(k, form.get(k));
			for (String k : INFO_INTS)
				if (form.containsKey(k))
					info.put(k, Integer.parseInt(form.get(k)));
			if (!city.isEmpty())
				info.put("address", city);
			if (!edu.isEmpty())
				info.put("edu", edu);
			return JobServer.ok(null);
		});
		s.signedIn("/settingHandler/setPhone/", (form, user) -> {
			String phone = form.getOrDefault("phone", "");
			String code = s.smsCodes.get(phone);
			if (code == null || !code.equals(form.get("code")))
				return JobServer.reply("2", "验证码错误");
			if (System.currentTimeMillis() - s.smsSent.get(phone) > UserHandlers.CODE_LIFE)
				return JobServer.reply("3", "验证码已过期");
			if (s.users.containsKey(phone) && s.users.get(phone) != user)
				return JobServer.reply("4", "该手机号已被其他账号使用");
			s.smsCodes.remove(phone);
			s.users.remove(user.get("phone"));
			user.put("phone", phone);
			s.users.put(phone, user);
			return JobServer.ok(null);
		});
		s.signedIn("/settingHandler/getMessageOnOff/", (form, user) -> JobServer.ok(switches(user)));
		s.signedIn("/settingHandler/setMessageOnOff/", (form, user) -> {
			Map<String, Object> set = new LinkedHashMap<>(switches(user));
			for (String k : SWITCHES) {
				String v = form.getOrDefault(k, "");
				if (!v.equals("0") && !v.equals("1"))
					return JobServer.reply("1", "设置有误");
				set.put(k, Integer.parseInt(v));
			}
			user.put("msgsetting", set);
			return JobServer.ok(null);
		});
		s.signedIn("/settingHandler/sendFeedback/", (form, user) -> {
			String text = form.getOrDefault("feedback", "").trim();
			if (text.isEmpty())
				return JobServer.reply("1", "内容不可为空");
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("feedback", text);
			f.put("contacts", form.getOrDefault("contacts", ""));
			f.put("time", SearchHandlers.now());
			JobServer.list(user, "feedback").add(f);
			return JobServer.ok(null);
		});
	}

	/** The user's threads, with the data file's employer threads copied in on first use. */
	static List<Map<String, Object>> messages(JobServer server, Map<String, Object> user) {
		List<Map<String, Object>> threads = JobServer.list(user, "messages");
		if (user.putIfAbsent("messagesSeeded", true) == null)
			for (Map<String, Object> e : server.<List<Map<String, Object>>>data("employerMessages")) {
				Map<String, Object> company = HomeHandlers.company(server, e.get("company"));
				List<Map<String, Object>> items = new ArrayList<>();
				for (Map<String, Object> m : HomeHandlers.<Map<String, Object>>list(e.get("messages"))) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("messagetype", m.get("messagetype"));
					item.put("title", HomeHandlers.str(m.get("title")));
					item.put("content", m.get("content"));
					item.put("image", m.get("image"));
					item.put("time", System.currentTimeMillis() - (Integer) m.get("minutesAgo") * 60000L);
					items.add(item);
				}
				Map<String, Object> t = new LinkedHashMap<>();
				t.put("id", company.get("id"));
				t.put("type", 0);
				t.put("name", company.get("name"));
				t.put("logo", company.get("logo"));
				t.put("lastmessage", items.get(items.size() - 1).get("content"));
				t.put("messages", items);
				threads.add(t);
			}
		return threads;
	}

	/** The time of a thread's newest message. */
	static long latest(Map<String, Object> thread) {
		long t = 0;
		for (Map<String, Object> m : HomeHandlers.<Map<String, Object>>list(thread.get("messages")))
			t = Math.max(t, ((Number) m.get("time")).longValue());
		return t;
	}

	/** The kept profile, made on first use with nothing filled in. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> info(JobServer server, Map<String, Object> user) {
		return (Map<String, Object>) user.computeIfAbsent("info", k -> {
			Map<String, Object> i = new LinkedHashMap<>();
			for (String t : INFO_TEXTS)
				i.put(t, "");
			i.put("avator", server.url() + "/image/?name=avatar" + user.get("phone"));
			i.put("sex", -1);
			i.put("ismarried", -1);
			i.put("unemployed", 0);
			i.put("address", "");
			i.put("edu", "");
			return i;
		});
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> switches(Map<String, Object> user) {
		return (Map<String, Object>) user.computeIfAbsent("msgsetting",
				k -> new LinkedHashMap<>(Map.of("applystate", 1, "hrmsg", 1, "news", 1)));
	}

	/** The city's name for a code, "" for no code, null for an unknown one. */
	static String name(List<Map<String, Object>> cities, String code) {
		if (code.isEmpty())
			return "";
		String n = HomeHandlers.name(cities, code);
		return n.isEmpty() ? null : n;
	}
}
