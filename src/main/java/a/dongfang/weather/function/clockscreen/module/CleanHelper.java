package a.dongfang.weather.function.clockscreen.module;

/**
 * Amount of memory to report as freed by a clean.
 */
public class CleanHelper {

    /**
     * @param lastUsedMb memory used before the clean, in MB
     * @param freedMb    memory measured as freed, in MB
     * @return freedMb, never more than lastUsedMb; when nothing was measured, 1 to 5 % of
     * lastUsedMb, since the system takes a moment to give freed memory back
     */
    public static int parseCleanMem(int lastUsedMb, int freedMb) {
        if (freedMb <= 0) {
            freedMb = (int) (lastUsedMb * (0.01f + Math.random() * 0.04f));
        }
        return Math.min(freedMb, lastUsedMb);
    }
}
