/*
 * Bus event with no data; subscribers recognize it by its type.
 */
package app.feed.model;

import app.feed.bus.BusEvent;

public class FooterItem extends BusEvent {
}
