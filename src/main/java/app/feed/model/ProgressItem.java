/*
 * Bus event carrying the unclamped swipe ratio CardPageChangeListener posts while a card is
 * dragged.
 */
package app.feed.model;

import app.feed.bus.BusEvent;

public final class ProgressItem extends BusEvent {

  public float progress;

  public static ProgressItem create() {
    return new ProgressItem();
  }

  public ProgressItem setProgress(float progress) {
    this.progress = progress;
    return this;
  }

  public float getProgress() {
    return progress;
  }
}
