/*
 * Annotation holding the int codes 0 to 5 for lifecycle events.
 */
package a.dongfang.weather;

public @interface LifeEvent {
    int CREATE = 0;
    int START = 1;
    int RESUME = 2;
    int PAUSE = 3;
    int STOP = 4;
    int DESTROY = 5;
}
