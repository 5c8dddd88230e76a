/*
 * Declares no fields or methods, so its instances carry no state.
 */
package app.draw.layer.listener;

public class EmptyDrawHolder {

}
