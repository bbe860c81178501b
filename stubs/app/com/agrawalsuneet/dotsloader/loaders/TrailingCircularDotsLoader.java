// Stand-in for DotsLoader's TrailingCircularDotsLoader (com.agrawalsuneet.dotsloader.loaders),
// written for this project from its callers: a loading indicator in which a dot runs round a
// circle, followed by fainter trailing dots. The constructor takes the dot radius, dot colour,
// circle radius (both in dp) and the number of trailing dots; animDuration is the time of one turn
// and animDelay the lag of each trailing dot, in milliseconds.
package com.agrawalsuneet.dotsloader.loaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class TrailingCircularDotsLoader extends View {

    private final float dotsRadius;
    private final float bigCircleRadius;
    private final int noOfTrailingDots;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final long startTime = SystemClock.uptimeMillis();
    private int animDuration = 2000;
    private int animDelay = 100;

    public TrailingCircularDotsLoader(Context context, int dotsRadius, int dotsColor, int bigCircleRadius,
                                      int noOfTrailingDots) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        this.dotsRadius = dotsRadius * density;
        this.bigCircleRadius = bigCircleRadius * density;
        this.noOfTrailingDots = noOfTrailingDots;
        paint.setColor(dotsColor);
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
        invalidate();
    }

    public int getAnimDelay() {
        return animDelay;
    }

    public void setAnimDelay(int animDelay) {
        this.animDelay = animDelay;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(2 * (bigCircleRadius + dotsRadius));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int duration = Math.max(animDuration, 1);
        int alpha = paint.getAlpha();
        for (int i = 0; i <= noOfTrailingDots; i++) {
            long time = Math.max(elapsed - (long) i * animDelay, 0);
            float turn = interpolator.getInterpolation((time % duration) / (float) duration);
            double angle = 2 * Math.PI * turn - Math.PI / 2;
            paint.setAlpha(alpha * (noOfTrailingDots + 1 - i) / (noOfTrailingDots + 1));
            canvas.drawCircle(centerX + (float) (bigCircleRadius * Math.cos(angle)),
                    centerY + (float) (bigCircleRadius * Math.sin(angle)),
                    dotsRadius * (noOfTrailingDots + 1 - i) / (noOfTrailingDots + 1), paint);
        }
        paint.setAlpha(alpha);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
