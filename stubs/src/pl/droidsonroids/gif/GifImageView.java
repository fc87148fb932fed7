// Stand-in for pl.droidsonroids.gif (android-gif-drawable), whose served build draws through
// Android-only native code that cannot load on the JVM. A plain stand-in: it shows the source
// drawable as a still picture; start/pause only switch the running flag.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// An android:src given in XML is shown through a GifDrawable.
public class GifImageView extends ImageView {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applySource(attrs);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applySource(attrs);
	}

	private void applySource(AttributeSet attrs) {
		int id = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
		if (id != 0) {
			setImageDrawable(new GifDrawable(getResources(), id));
		}
	}
}
