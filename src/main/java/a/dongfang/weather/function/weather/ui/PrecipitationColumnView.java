/*
 * Lays out one equal-width PrecipitationUnit per daily forecast in a horizontal row and reveals
 * the units one by one in a staggered animation. updateView finds the highest day precipitation
 * probability, wraps each day in a ColumnData with the first day flagged as today, grows or
 * shrinks the unit list to the data size, and then pushes each ColumnData to its unit. startAnim
 * sets the shared volatile mIsHasAnim flag and schedules mAnimRunnable, which sleeps between units
 * and posts each reveal through RemoteModuleInitializer.runOnMainThread. stopAnim clears the flag,
 * hides every unit and removes the pending task. mUnits is a CopyOnWriteArrayList, so the
 * animation loop can read it while updateView adds or removes units.
 */
package a.dongfang.weather.function.weather.ui;

import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.function.weather.bean.Forecast10DayBean;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrecipitationColumnView extends LinearLayout {
    public List<PrecipitationUnit> mUnits = new CopyOnWriteArrayList<PrecipitationUnit>();
    public Context mContext;
    /**
     * Rebuilt in place on each updateView, so index i matches the i-th unit and the i-th day.
     */
    public List<PrecipitationUnit.ColumnData> mColumnData;

    public PrecipitationColumnView(Context context) {
        super(context);
        mContext = context;
        setOrientation(HORIZONTAL);
        // Ten hidden units are created up front, so a ten-day forecast needs no views added or
        // removed, and the units stay INVISIBLE until the animation reveals them.
        initUnitViewSize(10);
    }

    public PrecipitationColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(HORIZONTAL);
        initUnitViewSize(10);
    }

    /**
     * Highest probability from the last update, or 0 for an empty list.
     */
    public int mMaxValue = 0;

    private void addUnitView(PrecipitationUnit unit) {
        // A zero width with weight 1 splits the row equally, so with ten units each gets a tenth
        // of the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        addView(unit, layoutParams);
        unit.requestLayout();
    }

    private void initUnitViewSize(int size) {
        for (int i = 0; i < size; i++) {
            PrecipitationUnit unit = new PrecipitationUnit(mContext);
            unit.setVisibility(INVISIBLE);
            mUnits.add(unit);
            addUnitView(unit);
        }
    }

    /**
     * Adds units when the data grows and removes the surplus units when it shrinks.
     */
    private void adjustViewSize(int size) {
        int initSize = mUnits.size();
        if (initSize < size) {
            for (int i = 0; i < size - initSize; i++) {
                // Units added here keep the default visibility, unlike the ten created at
                // construction.
                PrecipitationUnit unit = new PrecipitationUnit(mContext);
                mUnits.add(unit);
                addUnitView(unit);
            }
        } else if (initSize > size) {
            // Removes from the end downward, so every index stays valid; with 10 units and a size
            // of 7 it removes indices 9, 8 and 7.
            for (int i = initSize - 1; i >= size; i--) {
                removeView(mUnits.remove(i));
            }
        }
    }

    private int getMaxValue(List<Forecast10DayBean.DailyForecasts> data) {
        // Starting at 0 means an empty list, or days whose probabilities are all 0, yield 0.
        int maxValue = 0;
        for (int i = 0; i < data.size(); i++) {
            Forecast10DayBean.DailyForecasts d = data.get(i);
            int probability = d.getDay().getPrecipitationProbability();
            if (maxValue < probability) {
                maxValue = probability;
            }
        }
        return maxValue;
    }

    private void convertData(List<Forecast10DayBean.DailyForecasts> data) {
        if (mColumnData == null) {
            mColumnData = new ArrayList<PrecipitationUnit.ColumnData>();
        }
        mColumnData.clear();
        for (int i = 0; i < data.size(); i++) {
            Forecast10DayBean.DailyForecasts d = data.get(i);
            PrecipitationUnit.ColumnData c = new PrecipitationUnit.ColumnData(d, i == 0);
            c.setMaxValue(mMaxValue);
            mColumnData.add(c);
        }

    }

    public void updateView(List<Forecast10DayBean.DailyForecasts> data) {
        // The max must be computed before convertData, which copies mMaxValue into every
        // ColumnData.
        mMaxValue = getMaxValue(data);
        convertData(data);
        adjustViewSize(data.size());
        // Stops at the shortest of the three lists; after adjustViewSize all three are data.size()
        // long.
        for (int i = 0;
             i < mUnits.size() && i < data.size()
                     && i < mColumnData.size();
             i++) {
            PrecipitationUnit unit = mUnits.get(i);
            unit.updateView(mColumnData.get(i));
        }
    }

    public volatile boolean mIsHasAnim = false;

    public void startAnim() {
        // The flag is set before the task is scheduled, because the loop and the posted reveals
        // check it.
        mIsHasAnim = true;
        RemoteModuleInitializer.runInBackground(mAnimRunnable);
    }

    public void stopAnim() {
        for (int i = 0; i < mUnits.size(); i++) {
            PrecipitationUnit unit = mUnits.get(i);
            unit.stopAnim();
            unit.setVisibility(INVISIBLE);
        }
        RemoteModuleInitializer.removeTask(mAnimRunnable);
        // Once this is false, reveals already posted to the main thread skip their unit, and a
        // loop still running breaks after its next sleep.
        mIsHasAnim = false;
    }

    // Reveals the columns one after another, 100 ms apart
    public Runnable mAnimRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < mUnits.size(); i++) {
                // With ten units, the last reveal is posted about 1000 ms after startAnim.
                SystemClock.sleep(100);
                // Checked after each sleep, so stopAnim during a sleep prevents any further
                // reveals, and units removed during a sleep are not read.
                if (!mIsHasAnim || i >= mUnits.size()) {
                    break;
                }
                final PrecipitationUnit u = mUnits.get(i);
                RemoteModuleInitializer.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again on the main thread, because stopAnim may run between
                        // posting and running this reveal.
                        if (u != null && mIsHasAnim) {
                            u.setVisibility(VISIBLE);
                            u.startAnim();
                        }
                    }
                });
            }
        }
    };

}
