/*
 * One step of startup work that receives the Application.
 */
package a.dongfang.weather.applications;

import android.app.Application;

public interface InitialDelegate {
    void appCreate(Application application);
}
