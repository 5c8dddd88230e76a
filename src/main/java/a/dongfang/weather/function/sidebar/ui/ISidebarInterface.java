/*
 * Lets a sidebar host receive city tiles and temperature refreshes, and report whether it is
 * hidden.
 */
package a.dongfang.weather.function.sidebar.ui;

import a.dongfang.weather.function.sidebar.ui.LocationItem.EditLocationBean;

public interface ISidebarInterface {
    void addOrUpdateLocationToUI(EditLocationBean editLocationBean);

    boolean isHidden();

    void updateLocationTemperature(EditLocationBean editLocationBean);
}
