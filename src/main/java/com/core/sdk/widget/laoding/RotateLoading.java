/*
 * Draws two quarter-circle arcs half a turn apart and moves their start angle forward on every
 * frame while started. Each onDraw asks for the next frame, so the spin goes on until stop clears
 * the flag and hides the view.
 */
package com.core.sdk.widget.laoding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: two arcs that turn while it is started.
 */
public class RotateLoading extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mAngle;
    private boolean mStarted;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    public void setLoadingColor(int colorResId) {
        mPaint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    public void start() {
        mStarted = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        mStarted = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted) {
            return;
        }
        // The stroke is a tenth of the width, at least 4 px, and the arc rectangle is inset by it
        // so the thick line stays inside the view. A 100-px-wide view gets a 10-px stroke, drawn
        // inside 10..90.
        float stroke = Math.max(4f, getWidth() / 10f);
        mPaint.setStrokeWidth(stroke);
        mBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(mBounds, mAngle, 90, false, mPaint);
        canvas.drawArc(mBounds, mAngle + 180, 90, false, mPaint);
        mAngle = (mAngle + 10) % 360;
        postInvalidateOnAnimation();
    }
}
