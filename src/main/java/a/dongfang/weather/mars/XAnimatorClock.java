/*
 * Declares a clock giving current and delta time, with start, pause, reset and frame-tick
 * controls.
 */
package a.dongfang.weather.mars;

public interface XAnimatorClock {
    long getCurrentTime();

    long getDeltaTime();

    void pause();

    void reset();

    void start();

    void tickFrame();
}
