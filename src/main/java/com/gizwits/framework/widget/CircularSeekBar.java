/*
 * Draws a ring with a thumb placed by progress, and turns touches into progress. Down and move
 * events report each step to the continue listener. Lifting the finger reports the final value to
 * the change listener.
 */
package com.gizwits.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形拖动条：圆环上的滑块，从正上方顺时针一周对应 0 到最大进度
 */
public class CircularSeekBar extends View {

	public interface OnSeekChangeListener {
		void onProgressChange(CircularSeekBar view, int newProgress);
	}

	public interface OnSeekContinueChangeListener {
		void onProgressContinueChange(CircularSeekBar view, int newProgress);
	}

	private int maxProgress = 100;
	private int progress;
	private OnSeekChangeListener changeListener;
	private OnSeekContinueChangeListener continueListener;
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(8);
		ringPaint.setColor(Color.LTGRAY);
		thumbPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
		invalidate();
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	/** 放置滑块 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/** 放置滑块，并告诉持续变化的监听 */
	public void setMProgress(int progress) {
		setProgress(progress);
		if (continueListener != null) {
			continueListener.onProgressContinueChange(this, progress);
		}
	}

	public void setSeekBarChangeListener(OnSeekChangeListener listener) {
		changeListener = listener;
	}

	public void setSeekContinueChangeListener(OnSeekContinueChangeListener listener) {
		continueListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The thumb radius is an eighth of the half-size. The ring is inset by that radius so the
		// thumb stays inside the view.
		float thumb = Math.min(cx, cy) / 8;
		float r = Math.min(cx, cy) - thumb;
		canvas.drawCircle(cx, cy, r, ringPaint);
		double angle = Math.toRadians(360.0 * progress / maxProgress);
		// Using sin for x and minus cos for y puts progress 0 at the top and runs clockwise, so a
		// quarter of maxProgress lands at the right.
		canvas.drawCircle(cx + r * (float) Math.sin(angle), cy - r * (float) Math.cos(angle),
				thumb, thumbPaint);
	}

	/** 拖动时滑块跟随手指的角度，抬起时告诉变化的监听 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// atan2 of the offset gives degrees clockwise from the top, negative on the left half. A
		// touch at the left gives -90, which is shifted to 270, or 75 with maxProgress 100.
		double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
				getHeight() / 2f - event.getY()));
		// Rounding lets a touch just left of the top give maxProgress itself, so results span 0 to
		// maxProgress inclusive.
		int newProgress = (int) Math.round((degrees < 0 ? degrees + 360 : degrees)
				* maxProgress / 360);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setMProgress(newProgress);
			break;
		case MotionEvent.ACTION_UP:
			setProgress(newProgress);
			if (changeListener != null) {
				changeListener.onProgressChange(this, newProgress);
			}
			break;
		}
		return true;
	}
}
