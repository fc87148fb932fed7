/*
 * Boots the application under Robolectric and resolves whichever activity the manifest registers
 * for the launcher intent. It then starts that activity through its full setup lifecycle and
 * prints every text on its window. The test expects that activity to be LoginActivity, with a
 * screen that shows the text asking for a verification code.
 */
package com.drararex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.drararex.server.JobServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app: the stand-in, then the manifest's launcher activity; prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		JobServer.get();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity returns null when no launcher activity matches, and the next line then
		// fails with NullPointerException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		String texts = String.join("\n", Ui.texts(activity.getWindow().getDecorView()));
		System.out.println(cls.getSimpleName() + ":\n" + texts);
		assertEquals(LoginActivity.class, cls);
		assertTrue(texts.contains("获取验证码"));
	}
}
