/*
 * Bus event holding one text string, read through getText.
 */
package app.feed.model;

import app.feed.bus.BusEvent;

public final class TextItem extends BusEvent {

  public String text;

  public String getText() {
    return text;
  }
}
