/*
 * Draws a circular progress indicator in onDraw: a full grey ring, then a gradient arc that starts
 * at twelve o'clock and sweeps clockwise in proportion to percent, then 36 short radial ticks
 * inside the ring. Every constructor calls init(), which prepares the three paints once, while
 * onDraw builds the rect and shaders anew on each pass. setPercent clamps its value to 0..100 and
 * calls invalidate() so the next draw uses it.
 */
package com.drararex.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class GradientProgressBar extends View {
    private Paint backCirclePaint;
    private Paint gradientCirclePaint;
    private Paint linePaint;

    /**
     * Field initializers run after the View superclass constructor, so getResources() is available
     * here, and 10dp and 15dp become pixels for the display density.
     */
    private float circleBorderWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    private float circlePadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

    private int percent = 0;

    private int[] gradientColorArray = {
            Color.parseColor("#ffffff"),
            Color.parseColor("#7feae4"),
            Color.parseColor("#ffb064"),
            Color.parseColor("#ff9979")};

    private int[] lineGradientColorArray = {
            Color.parseColor("#ffffff"),
            Color.parseColor("#7feae4"),
            Color.parseColor("#ffb064"),
            Color.parseColor("#ff9979")
    };

    public GradientProgressBar(Context context) {
        super(context);
        init();
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //背景弧线的画笔
        backCirclePaint = new Paint();
        backCirclePaint.setStyle(Paint.Style.STROKE);
        backCirclePaint.setAntiAlias(true);
        backCirclePaint.setColor(Color.parseColor("#7F7C7D7D"));
        backCirclePaint.setStrokeWidth(circleBorderWidth);

        //渐变弧线的画笔
        gradientCirclePaint = new Paint();
        gradientCirclePaint.setStyle(Paint.Style.STROKE);
        gradientCirclePaint.setAntiAlias(true);
        gradientCirclePaint.setDither(true);
        gradientCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        gradientCirclePaint.setColor(Color.LTGRAY);
        gradientCirclePaint.setStrokeWidth(circleBorderWidth);

        //圆内的射线
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(1);

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制灰色的圆环背景
        RectF backCircleRectF = new RectF(
                circlePadding * 2,
                circlePadding * 2,
                getMeasuredWidth() - circlePadding * 2,
                getMeasuredHeight() - circlePadding * 2);
        canvas.drawArc(backCircleRectF, -90, 360, false, backCirclePaint);

        //渐变圆环
        LinearGradient linearGradient = new LinearGradient(
                getMeasuredWidth() - circlePadding, circlePadding,
                100,
                100,
                gradientColorArray, null, Shader.TileMode.CLAMP);
        gradientCirclePaint.setShader(linearGradient);
        gradientCirclePaint.setShadowLayer(10, 10, 10, Color.RED);
        // Dividing by 100.0 keeps the fraction from truncating to zero. For example, percent 25
        // gives 0.25 × 360 = 90 degrees, a quarter arc from the top.
        canvas.drawArc(backCircleRectF, -90, (float) (percent / 100.0) * 360, false, gradientCirclePaint);

        // 画内圆的射线
        float backCircleRadius = (getMeasuredWidth() - circlePadding * 6) / 2f;
        int centre = getMeasuredWidth() / 2;
        // Steps of 10 from 0 up to, but not including, 360 give 36 ticks. Since sin drives x and
        // cos drives y, angle 0 points straight down.
        for (float angle = 0; angle < 360; angle += 10) {
            double radian = angle * Math.PI / 180;
            // Each tick runs from circleBorderWidth inside the tick radius out to the radius
            // itself. With a radius of 60 px and a border of 20 px it spans 40 to 60 px from the
            // centre, and its end point is nudged one pixel on each axis.
            float startX = (float) (centre + (backCircleRadius - circleBorderWidth) * Math.sin(radian));
            float startY = (float) (centre + (backCircleRadius - circleBorderWidth) * Math.cos(radian));
            float stopX = (float) (centre + (backCircleRadius * Math.sin(radian)) + 1);
            float stopY = (float) (centre + (backCircleRadius * Math.cos(radian)) + 1);

            LinearGradient lineGradient = new LinearGradient(
                    circlePadding,
                    circlePadding,
                    getMeasuredWidth() - circlePadding,
                    getMeasuredHeight() - circlePadding,
                    lineGradientColorArray, null, Shader.TileMode.MIRROR);
            linePaint.setShader(lineGradient);
            linePaint.setShadowLayer(20, 20, 20, Color.RED);
            canvas.drawLine(startX, startY, stopX, stopY, linePaint);
        }
    }

    public void setPercent(int percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        this.percent = percent;
        invalidate();
    }
}
