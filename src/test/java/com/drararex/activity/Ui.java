package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drararex.entity.Result;
import com.drararex.layout.Touch;
import com.drararex.server.JobServer;
import com.drararex.server.ResumeHandlers;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** What the tests share: signing in, waiting for the stand-in's answers, working and reading the screens. */
public class Ui {
	/** Requests of the app's client on their way; its Retrofit executor counts them once a screen starts. */
	private static final AtomicInteger pending = new AtomicInteger();
	private static Executor counted;

	/** Runs the main looper until the app's requests have answered and the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			boolean answered = pending.get() == 0;
			shadowOf(Looper.getMainLooper()).idle();
			if (answered && pending.get() == 0 && condition.getAsBoolean())
				break;
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Has the app's client, pointed at the stand-in, run its requests through a counting executor. */
	private static void countRequests() {
		try {
			JobServer.get();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Object adapter = ReflectionHelpers.getField(Proxy.getInvocationHandler(HttpServiceClient.getInstance()), "this$0");
		Executor http = ReflectionHelpers.getField(adapter, "httpExecutor");
		if (http == counted)
			return;
		counted = task -> {
			pending.incrementAndGet();
			http.execute(() -> {
				try {
					task.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		};
		ReflectionHelpers.setField(adapter, "httpExecutor", counted);
	}

	/**
	 * Lets an ActivityGroup start its children: Robolectric 4.18.1 does not answer SDK 35's
	 * sandbox-activity check that LocalActivityManager makes, so that flag is turned off.
	 */
	public static void allowActivityGroups() throws ClassNotFoundException {
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS",
				Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags }, (proxy, method, args) -> false));
	}

	/** Has the stand-in answer the path with the handler until the test closes it; null answers 404, a failed request. */
	public static AutoCloseable answer(String path, JobServer.Handler handler) throws IOException {
		Map<String, JobServer.Handler> routes = ReflectionHelpers.getField(JobServer.get(), "routes");
		JobServer.Handler kept = routes.put(path, handler);
		return () -> routes.put(path, kept);
	}

	/** Runs the steps while the stand-in's job lists no city, as a job open to any place does. */
	public static void withoutCity(int jobid, Steps steps) throws Exception {
		for (Map<String, Object> company : JobServer.get().<List<Map<String, Object>>>data("companies"))
			for (Map<String, Object> job : JobServer.list(company, "jobs"))
				if (job.get("jobid").equals(jobid)) {
					Object cities = job.put("cities", List.of());
					try {
						steps.run();
					} finally {
						job.put("cities", cities);
					}
				}
	}

	public interface Steps {
		void run() throws Exception;
	}

	/** A new session of the phone, kept where the login screen keeps it; gives the stand-in's user. */
	public static Map<String, Object> signIn(String phone) throws Exception {
		JobServer server = JobServer.get();
		countRequests();
		TApplication.token = server.signIn(phone);
		HelpUtils.setStringValue("userInfo", "token", TApplication.token, RuntimeEnvironment.getApplication());
		HelpUtils.setStringValue("userInfo", "username", phone, RuntimeEnvironment.getApplication());
		return server.userByPhone(phone);
	}

	/** Sends a request through the app's client and waits for the stand-in's "0". */
	public static void send(Consumer<Callback<Result>> request) throws InterruptedException {
		String[] code = new String[1];
		request.accept(new Callback<Result>() {
			@Override
			public void success(Result result, Response response) {
				code[0] = result.getCode();
			}

			@Override
			public void failure(RetrofitError error) {
				code[0] = String.valueOf(error);
			}
		});
		waitFor(() -> code[0] != null);
		assertEquals("0", code[0]);
	}

	/** The pickers hand their choices back through TApplication's static fields. */
	public static void forgetPicks() throws IllegalAccessException {
		for (Field f : TApplication.class.getFields())
			if (f.getName().matches("(OJA|EXPECT|STUDENT|WORK|JOB_SEARCH)_.*"))
				f.set(null, f.getType() == String.class ? "" : 0);
		TApplication.selectJob.clear();
	}

	/** A new resume of the user, complete enough to apply with. */
	public static Map<String, Object> fitResume(Map<String, Object> user, String title) {
		Map<String, Object> r = ResumeHandlers.newResume(user, title);
		for (String k : new String[] { "works", "educations" })
			JobServer.list(r, k).add(Map.of("id", 1));
		return r;
	}

	/** A finished BEST sheet: "most like me" the type at mostFirst of "BEST" for questions 1-12, mostLast after; "least" least. */
	public static Map<String, Object> bestSheet(String id, String time, int mostFirst, int mostLast, int least) {
		List<Map<String, Object>> answers = new ArrayList<>();
		for (int t = 1; t <= 24; t++)
			answers.add(Map.of("topicid", t, "most", t * 10 + (t <= 12 ? mostFirst : mostLast) + 1, "least", t * 10 + least + 1,
					"timespent", 20));
		Map<String, Object> sheet = new LinkedHashMap<>(Map.of("sheetid", id, "status", 2, "time", time, "name", "王芳", "sex", 0));
		sheet.put("answers", answers);
		return sheet;
	}

	/** A current position recorded today, as setCurrentJob keeps it. */
	public static Map<String, Object> currentJava(Map<String, Object> user) {
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("position", Map.of("id", "1101", "title", "Java"));
		c.put("address", Map.of("id", "110100", "name", "北京"));
		c.put("industry", Map.of("id", "102", "name", "计算机软件"));
		c.put("edu", Map.of("id", "3", "name", "本科"));
		c.put("firstjobtime", 2015);
		c.put("current_updatetime", LocalDate.now().toString());
		user.put("current", c);
		return c;
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		countRequests();
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The activity the screen started next, opened as the app would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** The visible texts under a view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the latest toast, whose view HelpUtils makes. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", texts(toast.getView()));
	}

	/** Clicks the view and gives the toast it brings. */
	public static String toastOf(View clicked) throws InterruptedException {
		waitFor(() -> true);
		ShadowToast.reset();
		clicked.performClick();
		waitFor(() -> toast() != null);
		return toast();
	}

	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The list's own adapter, without the header and footer rows. */
	public static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** A row as the adapter makes it. */
	public static View row(ListView list, int i) {
		return adapter(list).getView(i, null, list);
	}

	/** The first text of each row. */
	public static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter(list).getCount(); i++)
			out.add(texts(row(list, i)).get(0));
		return out;
	}

	/** The text of one view of each row. */
	public static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter(list).getCount(); i++)
			out.add(text(row(list, i), id));
		return out;
	}

	/** Taps the adapter's row i. */
	public static void click(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), position, position);
	}

	/** Taps the row showing the name once the list shows it. */
	public static void pick(ListView list, String name) throws InterruptedException {
		waitFor(() -> indexOf(list, name) >= 0);
		int i = indexOf(list, name);
		if (i < 0)
			throw new AssertionError(name);
		click(list, i);
	}

	private static int indexOf(ListView list, String name) {
		for (int i = 0; adapter(list) != null && i < adapter(list).getCount(); i++)
			if (texts(row(list, i)).contains(name))
				return i;
		return -1;
	}

	/** Pulls the list down from its first row, as a finger does to reload it. */
	public static void pullDown(PullToRefreshListView pull) throws InterruptedException {
		waitFor(() -> !pull.isRefreshing());
		pull.getRefreshableView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		Touch.drag(pull, 10, 10, 10, pull.getHeight() - 10);
	}

	/** How many of its adapter's rows the list view was last told of. */
	public static int shown(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Binds row i on the reused view of a row that showed an unmatched job: only its match ring shows. */
	public static void assertMatchedOn(ListView list, int i, View unmatched) {
		assertTrue(texts(unmatched).contains("未匹配"));
		View row = adapter(list).getView(i, unmatched, list);
		assertEquals(List.of(View.VISIBLE, View.GONE),
				List.of(row.findViewById(R.id.imageView1).getVisibility(), row.findViewById(R.id.imageView4).getVisibility()));
		assertFalse(texts(row).contains("未匹配"));
	}

	/** The screen comes to the front again, as when the user returns to it. */
	public static void resume(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** Pulls the list up from its last row, as a finger does to load the next page. */
	public static void pullUp(PullToRefreshListView pull) throws InterruptedException {
		waitFor(() -> !pull.isRefreshing());
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		Touch.drag(pull, 10, pull.getHeight() - 10, 10, 10);
	}

	/**
	 * Drags a page's PullToRefreshLayout (refresh_view round scrollview) up from its bottom end and
	 * lets go; then the page's second-long load delay and the layout's second-long reset pass.
	 */
	public static void pullUpPage(Activity a) {
		ScrollView scroll = (ScrollView) a.findViewById(R.id.scrollview);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		Touch.drag(a.findViewById(R.id.refresh_view), 10, 400, 10, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	/** Opens the date popup of a field, turns its year wheel back by some years and confirms. */
	public static void pickYear(Activity a, int field, int yearsBack) {
		a.findViewById(field).performClick();
		View wheels = popup().getContentView();
		Touch.drag(wheels.findViewById(R.id.year), 10, 100, 10, 100 + yearsBack * 40);
		wheels.findViewById(R.id.set).performClick();
	}

	/** The text a page's body shows, fetched from the address the WebView loaded. */
	public static String page(WebView web) throws Exception {
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return html.substring(html.indexOf("<body>")).replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
		}
	}
}
