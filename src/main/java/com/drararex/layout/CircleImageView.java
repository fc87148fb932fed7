/*
 * Image view that draws its drawable clipped to a circle, with an optional ring border. The
 * constructor reads the border width, color and overlay flag from the CircleImageView styleable.
 * onDraw turns the drawable into a bitmap through toBitmap, scales it to cover the circle and
 * paints it through a BitmapShader.
 */
package com.drararex.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drararex.activity.R;

/**
 * 圆形头像,可带边框
 *
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private int borderWidth;
	private boolean borderOverlay;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		// recycle hands the TypedArray back to the framework, so every attribute must be read
		// before this call.
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float outer = Math.min(cx, cy);
		// Without overlay, the image shrinks by borderWidth so the ring sits outside it. For
		// example, a 200x100 view with a 4px border gives outer 50 and radius 46.
		float radius = borderOverlay ? outer : outer - borderWidth;
		// 图片居中裁剪后填满圆
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		matrix.setScale(scale, scale);
		// Continuing the example, a 300x150 bitmap gets scale max(92/300, 92/150) = 0.613,
		// becoming 184x92. It is then shifted by (8, 4) so its centre lands on (100, 50).
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so the radius outer - borderWidth/2 keeps the ring
			// inside the view: 48 with a 4px stroke spans 46 to 50.
			canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables that are not bitmaps are rendered into a new bitmap. Without an intrinsic
		// size, the view size is used, kept at least 1 because createBitmap rejects zero sizes.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
