/*
 * Hosting activities implement this; BaseFragment reports its selected fragment through it.
 */
package a.dongfang.weather.ui;

public abstract interface BackHandledInterface {
	
	public abstract void setSelectedFragment(BaseFragment fragment);

}
