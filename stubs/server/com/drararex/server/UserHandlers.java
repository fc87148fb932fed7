package com.drararex.server;

import java.security.SecureRandom;
import java.util.Map;

/** The stand-in's SMS and sign-in paths. */
class UserHandlers {
	static final long CODE_LIFE = 5 * 60 * 1000;
	private static final SecureRandom random = new SecureRandom();

	static void register(JobServer s) {
		s.route("/smsHandler/sendSms/", (form, server) -> {
			String phone = form.get("phonenum");
			if (phone == null || !phone.matches("1[3-9]\\d{9}"))
				return JobServer.reply("1", "手机号码有误");
			server.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
			server.smsSent.put(phone, System.currentTimeMillis());
			return JobServer.ok(null);
		});
		s.route("/userHandler/userLogin/", (form, server) -> {
			String phone = form.get("phonenum");
			String code = phone == null ? null : server.smsCodes.get(phone);
			if (code == null || !code.equals(form.get("code")))
				return JobServer.reply("2", "验证码错误");
			if (System.currentTimeMillis() - server.smsSent.get(phone) > CODE_LIFE)
				return JobServer.reply("3", "验证码已过期");
			server.smsCodes.remove(phone);
			return JobServer.ok(Map.of("token", server.signIn(phone)));
		});
	}
}
