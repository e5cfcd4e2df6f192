/*
 * Animates a progress view's width toward each new loading percentage and hides the view after it
 * reaches 100. Each setProgress call restarts a 300 ms animation from the last stored percentage.
 * destroy drops the view, so later calls do nothing.
 */
package com.valtetro.mobileoffice.fun.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 网页加载进度条：按加载进度慢慢拉长一个视图，加载完成后隐藏
 */
public class SlowlyProgressBar {
	/** 每一次进度变化的动画时长 */
	private static final long DURATION = 300;

	private View view;
	private int width;
	private int progress;
	private ValueAnimator animator;

	/**
	 * @param view
	 *            显示进度的视图（R.id.p）
	 * @param width
	 *            屏幕宽度，即进度100时视图的宽度
	 */
	public SlowlyProgressBar(View view, int width) {
		this.view = view;
		this.width = width;
	}

	/**
	 * 设置进度条的高度
	 * 
	 * @param height
	 *            单位dp
	 */
	public void setViewHeight(int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Converts dp to pixels with rounding; for example, 3 dp at density 2.0 gives 6.5, stored
		// as 6.
		params.height = (int) (height * view.getResources().getDisplayMetrics().density + 0.5f);
		view.setLayoutParams(params);
	}

	/**
	 * 设置加载进度（0-100），进度条从当前长度慢慢拉长到新长度
	 */
	public void setProgress(int newProgress) {
		if (view == null) {
			return;
		}
		if (animator != null) {
			// Cancelling runs the old animator's end listener. An unfinished move to 100 can
			// therefore hide the view and reset progress to 0 before this call shows it again.
			animator.cancel();
		}
		view.setVisibility(View.VISIBLE);
		final boolean finished = newProgress >= 100;
		// Widths are percentages of the full width; for example, width 1080 going from 30 to 60
		// animates from 324 to 648 px.
		animator = ValueAnimator.ofInt(width * progress / 100, width * newProgress / 100);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(params);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// 加载完成后隐藏，下次加载从0开始
				if (finished && view != null) {
					view.setVisibility(View.GONE);
					progress = 0;
				}
			}
		});
		// Stored before the animation runs so the next call starts from this target; anything at
		// or above 100 is stored as 100.
		progress = finished ? 100 : newProgress;
		animator.start();
	}

	/**
	 * 页面关闭时停止动画并释放视图
	 */
	public void destroy() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		view = null;
	}
}
