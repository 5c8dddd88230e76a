/*
 * Base type for lifecycle states, each reacting to a LifeEvent code.
 */
package a.dongfang.weather;

public abstract class BaseState {
    public abstract void handleEvent(@LifeEvent int event);
}
