package a.dongfang.weather.theme.bean;

/**
 * Ad state of the store as the server answers it. Nothing reads its content.
 */
public class AdMode {
}
