/*
 * Holds one shared integer constant, the payment amount of 90.
 */
package a.dongfang.weather.theme.ad;

public class Constant {
    public static final int PAYMENT_AMOUNT = 90;

}
