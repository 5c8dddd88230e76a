/*
 * EventBus payload: 0 dialog shown, 1 ignore tapped, 2 upgrade tapped.
 */
package app.update;

public class UpgradeEvent {
    public int code;

    public UpgradeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
