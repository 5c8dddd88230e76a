/*
 * Plain holder pairing an action tag with the module ids to fetch and the listener for results;
 * ConfigFetcher reads all three once in its constructor.
 */
package app.daemon.config;

import java.util.Arrays;

public class ConfigAction {
    /**
     * Becomes the fetcher's tag, so the retry broadcast action is "FETCHER_" followed by this
     * value.
     */
    public String action;
    public int[] moduleIds;
    public ConfigListener callback;

    public ConfigAction(String action, int[] moduleIds, ConfigListener callback) {
        this.action = action;
        this.moduleIds = moduleIds;
        this.callback = callback;
    }

    public String getAction() {
        return action;
    }

    public ConfigListener getCallback() {
        return callback;
    }

    public int[] getModuleIds() {
        return moduleIds;
    }

    @Override
    public String toString() {
        return "ConfigAction{" +
            "action='" + action + '\'' +
            ", moduleIds=" + Arrays.toString(moduleIds) +
            '}';
    }
}
