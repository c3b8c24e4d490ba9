package com.selvano.ui.components.mysidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排 A-Z，按住或滑过某个字母时通知监听者
 */
public class LetterSideBar extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private int touched = -1;

	public LetterSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touched ? Color.RED : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touched = -1;
		} else {
			int i = (int) (event.getY() / getHeight() * LETTERS.length);
			if (i >= 0 && i < LETTERS.length && i != touched) {
				touched = i;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[i]);
				}
			}
		}
		invalidate();
		return true;
	}
}
