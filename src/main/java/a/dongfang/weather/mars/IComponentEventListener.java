/*
 * Single event callback for an XComponent that returns a boolean.
 */
package a.dongfang.weather.mars;

public interface IComponentEventListener
{
    public boolean onEventFired(XComponent comp,byte type,Object ev,int what,Object ext);
}
