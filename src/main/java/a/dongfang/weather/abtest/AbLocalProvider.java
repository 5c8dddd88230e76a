/*
 * Supplies its base class with fixed A/B test settings: two groups, a constant begin date and a
 * duration of 15.
 */
package a.dongfang.weather.abtest;

import O00000oO.O0000o.O000000o.O00000Oo_2;

public class AbLocalProvider extends O00000Oo_2 {
    @Override
    public int getAbCount() {
        return 2;
    }

    @Override
    public long getBeginDate() {
        return 1627896486473L;
    }

    @Override
    public int getAbDuration() {
        return 15;
    }

}
