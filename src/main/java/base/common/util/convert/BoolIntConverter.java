package base.common.util.convert;

/**
 * Boolean flags as stored in the database: 1 for true, 0 for false.
 */
public class BoolIntConverter {

    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean toBoolean(int value) {
        return value == 1;
    }
}
