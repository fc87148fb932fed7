/*
 * Custom view that draws a ring track, a progress arc starting at twelve o'clock and an optional
 * centred percentage. Colours, ring width, text size, max, text visibility and STROKE or FILL
 * style come from XML attributes, with defaults. setProgress and setRoundProgressColor store the
 * value and trigger a redraw.
 */
package com.drararex.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drararex.activity.R;

/**
 * 圆环进度条,中间显示百分比
 *
 */
public class RoundProgressBar extends View {
	public static final int STROKE = 0;
	public static final int FILL = 1;

	/**
	 * One paint is reused for the ring, the arc and the text, so each step sets style, width and
	 * colour before drawing.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused bounds for the arc, so a draw makes no new RectF.
	 */
	private final RectF oval = new RectF();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	/**
	 * Current value out of max; it is not clamped, and both the sweep and the percentage are
	 * derived from it.
	 */
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Default sizes are given in dp and converted with the density; e.g. at density 2 the ring
		// is 6 px wide and the text 24 px.
		float density = getResources().getDisplayMetrics().density;
		// Reads the RoundProgressBar styleable; each getter falls back to its default when the
		// attribute is absent.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar, defStyle, 0);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#EEEEEE"));
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.parseColor("#37C6C1"));
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.parseColor("#333333"));
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 12 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		// The TypedArray goes back to its pool once all values are read.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by half the stroke so the ring's outer edge touches the shorter side; e.g. 100 by
		// 80 with width 6 gives centre 50,40 and radius 37.
		float radius = Math.min(cx, cy) - roundWidth / 2;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		// 从12点方向顺时针画进度
		paint.setColor(roundProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Float math keeps the fraction; progress 25 of max 100 gives 90 degrees.
		float sweep = 360f * progress / max;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL);
			// useCenter true draws a filled pie wedge, while the stroke branch draws only the arc
			// line.
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}

		if (textIsDisplayable) {
			// The percentage is truncated, not rounded: 2 of 3 gives 66%.
			String text = (int) (100f * progress / max) + "%";
			paint.setStyle(Paint.Style.FILL);
			// The ring left the paint in stroke mode, so text needs fill style and zero width.
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Ascent is negative and descent positive, so subtracting their average centres the
			// glyphs vertically on cy.
			canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setRoundProgressColor(int roundProgressColor) {
		this.roundProgressColor = roundProgressColor;
		invalidate();
	}
}
