// Stand-in for pl.droidsonroids.gif (android-gif-drawable), whose served build draws through
// Android-only native code that cannot load on the JVM. A plain stand-in: it shows the source
// drawable as a still picture; start/pause only switch the running flag.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {
	private final Drawable frame;
	private boolean running;

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException {
		frame = res.getDrawable(id);
	}

	@Override
	public void start() {
		running = true;
	}

	@Override
	public void stop() {
		running = false;
	}

	public void pause() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void draw(Canvas canvas) {
		frame.draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		frame.setBounds(bounds);
	}

	@Override
	public int getIntrinsicWidth() {
		return frame.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return frame.getIntrinsicHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		frame.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		frame.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return frame.getOpacity();
	}
}
