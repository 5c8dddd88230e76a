/*
 * Holds one chart sample: a temperature, an icon code, an hour of day and a flag for the current
 * hour. HourlyLineChart reads these to place, colour and label each point.
 */
package a.dongfang.weather.function.weather.ui.chart;

public class Hourly {
    public int mDegree;
    public int mIcon;
    /**
     * Hour of day. The chart prints 0 as the tomorrow string and any other value as a plain
     * number.
     */
    public int mHour;
    /**
     * Set only through setCurrent, so the three-argument constructor leaves it false. The chart
     * dims points that come before the first sample flagged true.
     */
    public boolean mIsCurrent;


    public Hourly() {

    }

    public Hourly(int degree, int icon, int hour) {
        mDegree = degree;
        mIcon = icon;
        mHour = hour;
    }

    public int getDegree() {
        return mDegree;
    }

    public int getHour() {
        return mHour;
    }

    public int getIcon() {
        return mIcon;
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    public void setCurrent(boolean current) {
        mIsCurrent = current;
    }

    public void setDegree(int degree) {
        mDegree = degree;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    @Override
    public String toString() {
        return "Hourly{" +
                "mDegree=" + mDegree +
                ", mIcon=" + mIcon +
                ", mHour=" + mHour +
                ", mIsCurrent=" + mIsCurrent +
                '}';
    }
}
