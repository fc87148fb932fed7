/*
 * Renders a CircleImageView into a 100x100 bitmap with native graphics, then samples three pixels:
 * the image fill, the border ring and a corner outside the circle.
 */
package com.drararex.layout;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
public class CircleImageViewTest {

	@Test
	public void drawsImageAsCircleInsideBorder() {
		// Sizes are given in px, so the 4 px border needs no density conversion.
		CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.border_width, "4px").addAttribute(R.attr.border_color, "#0000ff").build());
		view.setImageDrawable(new ColorDrawable(Color.RED));
		view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 100);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

		view.draw(new Canvas(bitmap));

		// The centre (50,50) must show the red drawable. (50,2) lies 2 px inside the top edge,
		// within the 4 px border, so it is blue. (3,3) is about 66 px from the centre, outside the
		// radius of 50, so nothing is drawn there.
		assertEquals(Color.RED, bitmap.getPixel(50, 50));
		assertEquals(Color.BLUE, bitmap.getPixel(50, 2));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(3, 3));
	}
}
