/*
 * Event wrapping one Android Bundle, set by the constructor and publicly writable.
 */
package a.dongfang.weather.event;

import android.os.Bundle;

public class NavigationEvent {

   public Bundle bundle;

   public NavigationEvent(Bundle bundle) {
      this.bundle = bundle;
   }

}
