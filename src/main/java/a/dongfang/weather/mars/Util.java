package a.dongfang.weather.mars;

/*
 * Global settings for all modules
 */

public class Util {
	public final static int DEFAULT_PAINT_COUNT	= 20;
	/**
	 * Full opacity for an alpha byte; also the scale for percent-based alpha.
	 */
	public final static int MAX_ALPHA = 255;
}
