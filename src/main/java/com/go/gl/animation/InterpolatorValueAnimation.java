/*
 * Drives one float toward a target over a duration after an optional delay, timed by
 * AnimationUtils. start() arms it, the caller calls animate() each frame and reads getValue(), and
 * reverse() restarts it toward its origin. state goes 0, 1 (waiting the offset), 2 (running), 3
 * (done), and the listener hears entry to 2 and to 3, each time with a null argument.
 */
package com.go.gl.animation;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 使用{@link Interpolator}计算的数值动画类
 */
public class InterpolatorValueAnimation {
	
	public Animation.AnimationListener animationListener;
	public float value;
	public float startValue;
	/**
	 * Despite the names, after start() endValue holds the origin and startValue the target:
	 * animate() blends from endValue at time 0 to startValue at time 1.
	 */
	public float endValue;
	public long duration;
	public long startTime;
	public long startOffset = 0;
	// 0: 已开始未执行, 1: 等待偏移时间, 2: 运行中, 3: 已结束
	public int state = 3;
	public boolean fillAfter = true;
	public boolean reverse = false;

	public Interpolator interpolator = InterpolatorFactory.getInterpolator(0);

	/**
	 * 默认结束值为设定值，可用{@link InterpolatorValueAnimation#start(float, float, long)}
	 * 或{@link #InterpolatorValueAnimation(float)}更改
	 * @param initialValue 初始值
	 */
	public InterpolatorValueAnimation(float initialValue) {
		this.value = initialValue;
		this.startValue = this.value;
		this.endValue = this.value;
	}

	/**
	 * 执行此动画
	 */
	public boolean animate() {
		if (state == 3) {
			return false;
		}

		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		// start() sets -1, so the clock begins on the first animate() after it, not at start()
		// itself.
		if (startTime == -1) {
			startTime = currentTime;
		}
		long elapsedTime = currentTime - startTime;
		if (elapsedTime < startOffset) {
			if (state != 1) {
				state = 1;
			}
			return true;
		}

		if (state != 2) {
			state = 2;
			if (animationListener != null) {
				animationListener.onAnimationStart(null);
			}
		}

		float normalizedTime = (float) (elapsedTime - startOffset) / (float) duration;

		// Ends only once past 1 and clamps, so that last call still yields the exact target and
		// returns true; the next call returns false.
		if (normalizedTime > 1) {
			state = 3;
			if (animationListener != null) {
				animationListener.onAnimationEnd(null);
			}
			normalizedTime = 1;
		}

		float interpolatedValue = interpolator.getInterpolation(normalizedTime);
		// E.g. start(0, 100, 200) with an interpolator returning its input, 50 ms in: t = 0.25,
		// value = (100 - 0) * 0.25 + 0 = 25.
		value = (startValue - endValue) * interpolatedValue + endValue;
		return true;
	}

	/**
	 * 取得当前值
	 */
	public float getValue() {
	    if(state == 3) {
	        return fillAfter ? value : endValue;
	    } else {
	        return value;
	    }
	}

	public boolean isFinished() {
		return state == 3;
	}

	public boolean isReverse() {
		return reverse;
	}

	/**
	 * 倒置此动画
	 */
	public void reverse() {
		animate();
		boolean wasReverse = !reverse;
		if (state == 3) {
			this.start(startValue, endValue, duration);
		} else {
			// Mid-run, head back to the origin over the time spent so far, e.g. 25 after 50 ms
			// becomes start(25, 0, 50); startOffset is kept, so the reversed run waits it again.
			long usedDuration = Math.max(0, AnimationUtils.currentAnimationTimeMillis() - startTime - startOffset);
			this.start(value, endValue, usedDuration);
		}
		reverse = wasReverse;
	}


	/**
	 * 设置此动画监听器
	 */
	public void setAnimationListener(Animation.AnimationListener listener) {
		this.animationListener = listener;
	}

	/**
	 * 设置此动画为结束后保持在结束值还是回到初始值，当动画完成后影响{@link #getValue()}
	 */
	public void setFillAfter(boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	/**
	 * 设置更改值的插值器
	 */
	public void setInterpolation(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/**
	 * 设置动画开始的偏移时间
	 */
	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	/**
	 * 开始此动画，由参数传入初始值
	 * @param initValue 此动画初始值
	 * @param finalValue 此动画结束值
	 * @param duration 此动画持续时间
	 */
	public void start(float initValue, float finalValue, long duration) {
		this.value = initValue;
		this.endValue = this.value;
		startValue = finalValue;
		this.duration = duration;
		startTime = -1;
		state = 0;
		reverse = false;
	}

	/**
	 * 开始此动画，由参数传入结束值
	 * @param finalValue 此动画结束值
	 * @param duration 此动画持续时间
	 */
	public void start(float finalValue, long duration) {
		start(value, finalValue, duration);
	}

}
