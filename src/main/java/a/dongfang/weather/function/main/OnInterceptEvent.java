/*
 * Event object carrying a single intercept flag with a getter and setter.
 */
package a.dongfang.weather.function.main;

public class OnInterceptEvent {

    public boolean intercept;

    public boolean isIntercept() {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
