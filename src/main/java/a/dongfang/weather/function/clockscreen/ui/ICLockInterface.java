package a.dongfang.weather.function.clockscreen.ui;

/**-------------------------------------------------------------------
 * Description ： 本地闹钟
 *------ --------------------------------------------------------------
 */
public interface ICLockInterface {
}
