/*
 * Bus event carrying a duration, visibility flag and position, set through chained setters that
 * each return the same object.
 */
package app.feed.model;

import app.feed.bus.BusEvent;

public class ItemOptions extends BusEvent {
  /**
   * Defaults are 0, false and 0 until set.
   */
  public long duration;
  public boolean visible;
  public int position;

  public ItemOptions setDuration(long duration) {
    this.duration = duration;
    return this;
  }

  public long getDuration() {
    return duration;
  }

  public boolean isVisible() {
    return visible;
  }

  public int getPosition() {
    return position;
  }

  public ItemOptions setVisible(boolean visible) {
    this.visible = visible;
    return this;
  }

  public ItemOptions setPosition(int position) {
    this.position = position;
    return this;
  }
}
