/*
 * Reports whether a header's light is currently switched on.
 */
package a.dongfang.weather.function.clockscreen.ui;

public interface ILightHeader {
     boolean isLightOn() ;
}
