/*
 * Holds the GetJar paid product identifier as a single string constant.
 */
package a.dongfang.weather.billing;

public class GetJarConstant {

	public final static String GETJAR_PAID_ID = "goweatherex_getjar_id";
	
}
