package a.dongfang.weather.theme.ui;

import a.dongfang.weather.function.background.bean.ScriptBean;
import a.dongfang.weather.function.background.module.DynamicBackgroundManager;

/**
 * Gives the background preview the scripts of the dynamic backgrounds.
 */
public class DynamicBackgroundPreviewManager {

    /**
     * @return the script, or null when it is not there
     */
    public ScriptBean getScriptBean(String scriptName) {
        return DynamicBackgroundManager.getInstance().getScriptBean(scriptName);
    }

    /**
     * Loads a script that was missing again, so that a later preview finds it.
     */
    public void replenishLoadingGg(String scriptName) {
        DynamicBackgroundManager.getInstance().getScriptBean(scriptName);
    }
}
