package com.drararex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the stand-in's answers and reading what a screen shows. */
public class Ui {
	/** Runs the main looper until the condition holds; Retrofit answers on its own thread. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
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

	/** The text of the latest toast, whose view HelpUtils makes. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", texts(toast.getView()));
	}
}
