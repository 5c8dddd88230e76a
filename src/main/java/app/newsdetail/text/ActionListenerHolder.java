/*
 * Holds a reference to the owning fragment as a HostLayout listener; it overrides no listener
 * methods itself.
 */
package app.newsdetail.text;

import app.core.widget.HostLayout;

public class ActionListenerHolder implements HostLayout.Listener {

  public final NewsDetailTextFragment fragment;

  public ActionListenerHolder(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

}
