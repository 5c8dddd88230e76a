package O00000oO.O0000o.O000000o;

/**
 * Stand-in for the provider base class of the A/B-test SDK (not served on Maven Central): a
 * provider gives the number of groups, the test's begin date and its duration.
 */
public abstract class O00000Oo_2 {
    public abstract int getAbCount();

    public abstract long getBeginDate();

    public abstract int getAbDuration();
}
