/*
 * Single-method strategy that lays out a given XPanel.
 */
package a.dongfang.weather.mars;

public interface ILayoutManager {
    public  void layout(XPanel panel);
}
