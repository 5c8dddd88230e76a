/*
 * Moves a float toward a target over a duration, one step per animate() call. start() stores the
 * target and duration and leaves the start time pending (-1), so the first animate() call stamps
 * the start and end times from the animation clock. Later calls move value toward dstValue until
 * the elapsed fraction passes 1.
 */
package com.go.gl.animation;

import android.view.animation.AnimationUtils;

public class ValueAnimation {
  public float value;
  public float dstValue;
  public boolean finished = true;
  
  public long duration;
  public long startTime;
  public long endTime;

  public ValueAnimation(float value) {
    this.value = value;
    this.dstValue = value;
  }
  
  public boolean animate() {
    if (finished) {
      return false;
    }
    
    long currentTime = AnimationUtils.currentAnimationTimeMillis();
    if (startTime == -1) {
      startTime = currentTime;
      endTime = startTime + duration;
    }
    
    float normalizedTime = (float) (currentTime - startTime)
        / (float) (endTime - startTime);
    
    // a zero duration gives NaN here; treat it as already finished
    if(normalizedTime > 1 || Float.isNaN(normalizedTime)) {
      normalizedTime = 1;
      finished = true;
    }
    
    // Each step closes the elapsed fraction of the remaining gap, so from 0 to 10 the fractions
    // 0.5 then 0.75 give 5 then 8.75; a fraction of 1 lands on dstValue.
    value += (dstValue - value) * normalizedTime;

    return true;
  }
  
  public float getDstValue() {
    return dstValue;
  }

  public float getValue() {
    return value;
  }
  
  public boolean isFinished() {
    return finished;
  }

  public void setDstValue(float dstValue) {
    this.dstValue = dstValue;
  }

  public void setValue(float value) {
    this.value = value;
  }
  
  public void start(float dstValue, long duration) {
    start(this.value, dstValue, duration);
  }

  public void start(float value, float dstValue, long duration) {
    if (this.dstValue == dstValue && !isFinished()) {
      return;
    }
    this.value = value;
    this.dstValue = dstValue;
    this.duration = duration;
    this.startTime = -1;
    this.finished = false;
  }
}
