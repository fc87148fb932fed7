/*
 * Draws a 100x100 RoundProgressBar at 25% progress into a bitmap, then samples the ring to check
 * that the progress arc starts at the top and runs clockwise.
 */
package com.drararex.layout;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;

import com.drararex.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundProgressBarTest {

	@Test
	public void progressFillsRingClockwiseFromTop() {
		// The width is given in px to avoid density scaling, so the 10 px ring spans radius 40 to
		// 50 around the centre (50,50).
		RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.roundWidth, "10px").addAttribute(R.attr.roundColor, "#cccccc").build());
		bar.setRoundProgressColor(Color.RED);
		bar.setProgress(25);
		bar.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		bar.layout(0, 0, 100, 100);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

		bar.draw(new Canvas(bitmap));

		// the ring's middle line has radius 45; 25% covers 12 to 3 o'clock
		assertEquals(Color.RED, bitmap.getPixel(82, 18));
		// (18,18) lies about 45 px from the centre in the upper-left quarter, and (50,95) lies 45
		// px straight below it. Both are outside the first quarter, so they keep the unfilled ring
		// colour.
		assertEquals(Color.parseColor("#cccccc"), bitmap.getPixel(18, 18));
		assertEquals(Color.parseColor("#cccccc"), bitmap.getPixel(50, 95));
	}
}
