/*
 * Custom on/off switch that draws itself from one boolean. A click toggles the state and notifies
 * the listener, while setSwitchState sets it with or without notification. Every change calls
 * invalidate, so onDraw repaints the track colour and the knob position.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换状态并通知监听；setSwitchState(boolean) 只设置状态，不通知监听
 */
public class SwitchButton extends View implements View.OnClickListener {

	/** 开关状态改变的监听 */
	public interface OnSwitchListener {
		void onSwitched(SwitchButton switchButton, boolean isSwitchOn);
	}

	private static final int COLOR_ON = Color.rgb(23, 126, 214);
	private static final int COLOR_OFF = Color.rgb(204, 204, 204);

	private boolean isSwitchOn = false;
	private OnSwitchListener onSwitchListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view is its own click listener; a later setOnClickListener call replaces it, and
		// clicks then no longer toggle.
		setOnClickListener(this);
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.onSwitchListener = listener;
	}

	public boolean isSwitchOn() {
		return isSwitchOn;
	}

	/**
	 * 设置开关状态，不通知监听
	 */
	public void setSwitchState(boolean isSwitchOn) {
		setSwitchState(isSwitchOn, false);
	}

	/**
	 * 设置开关状态
	 * 
	 * @param notify
	 *            是否通知监听
	 */
	public void setSwitchState(boolean isSwitchOn, boolean notify) {
		this.isSwitchOn = isSwitchOn;
		// When notify is true, the listener is called even if the state did not change.
		invalidate();
		if (notify && onSwitchListener != null) {
			onSwitchListener.onSwitched(this, isSwitchOn);
		}
	}

	@Override
	public void onClick(View v) {
		setSwitchState(!isSwitchOn, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A radius of half the height rounds the track's ends; for example, a 100 by 40 view gives
		// r 20 and an on-state knob centred at x 80.
		float r = h / 2f;
		// 底
		paint.setColor(isSwitchOn ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块：开在右，关在左
		paint.setColor(Color.WHITE);
		float cx = isSwitchOn ? w - r : r;
		// The radius 2 px smaller leaves a rim of track colour around the knob.
		canvas.drawCircle(cx, r, r - 2, paint);
	}
}
