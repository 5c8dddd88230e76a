/*
 * A single callback, tick, that takes a long time value.
 */
package a.dongfang.weather.mars;

public interface ITicker
{
    public void tick(long time);
}
