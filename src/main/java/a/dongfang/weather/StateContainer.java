/*
 * Holds the current BaseState and forwards LifeEvent codes to it; with no state set, events are
 * dropped and an error is logged.
 */
package a.dongfang.weather;

import android.util.Log;

public class StateContainer {
    public static final String TAG = "StateContainer";
    public BaseState mCurrentState;

    public void setCurrentState(BaseState state) {
        this.mCurrentState = state;
    }

    public BaseState getCurrentState() {
        return this.mCurrentState;
    }

    public void handleEvent(@LifeEvent int event) {
        if (this.mCurrentState != null) {
            this.mCurrentState.handleEvent(event);
        } else {
            Log.e(TAG, "State lose.");
        }
    }
}
