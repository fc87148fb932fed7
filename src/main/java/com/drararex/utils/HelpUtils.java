/*
 * Gathers static helpers for preferences, icon toasts, navigation, input checks and unit
 * conversion, plus one shared piece of state: the loading dialog, which loading replaces and
 * closeLoading clears so at most one is tracked. Preference reads fall back to 0 or an empty
 * string for missing keys, and writes commit before returning.
 */
package com.drararex.utils;

import java.util.regex.Pattern;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drararex.activity.R;

public class HelpUtils {
	/**
	 * Eleven digits, starting with 1 and then a digit from 3 to 9; a number beginning 12, or one
	 * of ten digits, does not match.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * A local part of letters, digits and _.+-, then a domain of dot-separated labels whose last
	 * label has at least two letters.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private static Dialog loadingDialog;

	public static int getValue(String fileName, String key, Context context) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static void setValue(String fileName, String key, int value, Context context) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static String getStringValue(String fileName, String key, Context context) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setStringValue(String fileName, String key, String value, Context context) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// 显示加载框
	public static void loading(Context context) {
		// Dismisses any earlier dialog first, so it is not left showing and untracked.
		closeLoading();
		// a tab's activity has no window token of its own
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		loadingDialog = new Dialog(context, R.style.MyDialogStyle);
		loadingDialog.setContentView(R.layout.dialog_loading);
		// A tap outside does not close it; the back key still can, because cancelable stays at its
		// default.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	// 关闭加载框
	public static void closeLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Cleared so that a second call does nothing.
			loadingDialog = null;
		}
	}

	public static void initImgErrorToast(Context context, String text) {
		showImgToast(context, text, R.drawable.login_pop_no_icon);
	}

	public static void initImgSuccessToast(Context context, String text) {
		showImgToast(context, text, R.drawable.login_pop_icon);
	}

	private static void showImgToast(Context context, String text, int icon) {
		View view = LayoutInflater.from(context).inflate(R.layout.top_dialog_loading, null);
		((ImageView) view.findViewById(R.id.img)).setImageResource(icon);
		((TextView) view.findViewById(R.id.tipTextView)).setText(text);
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void skipActivityNoFinsh(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void skipActivityFinsh(Context context, Class<?> cls) {
		// context must be an Activity, or the cast throws ClassCastException after the new screen
		// has already been started.
		context.startActivity(new Intent(context, cls));
		((Activity) context).finish();
	}

	// 11位大陆手机号
	public static boolean isMobileNO(String mobile) {
		// A null argument throws NullPointerException from matcher.
		return MOBILE.matcher(mobile).matches();
	}

	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	public static int Dp2Px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px.
		return (int) (dp * density + 0.5f);
	}
}
