/*
 * Reads JVM system properties through SystemPropsKt. The calls cover a string, a boolean with a
 * default, int and long values bounded to a range, and the available processor count. The f and g
 * variants take a bit mask that can swap in fixed bounds before the call is forwarded.
 */
package kotlinx.coroutines.internal;

/**
 * Each method passes its arguments unchanged to kotlinx-coroutines' SystemPropsKt and returns that result. This class
 * adds no checks, defaults or clamping of its own.
 */
public final class c0_2 {
    public static final String d(String name) {
        return SystemPropsKt.systemProp(name);
    }

    public static final boolean e(String name, boolean defaultValue) {
        return SystemPropsKt.systemProp(name, defaultValue);
    }

    /**
     * Bit 4 of mask replaces minValue with 1 and bit 8 replaces maxValue with Integer.MAX_VALUE.
     * Example: mask 12 with bounds 5..10 forwards bounds 1..Integer.MAX_VALUE.
     */
    public static int f(String name, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return SystemPropsKt.systemProp(name, defaultValue, (mask & 4) != 0 ? 1 : minValue,
                (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static final int b(String name, int defaultValue, int minValue, int maxValue) {
        return SystemPropsKt.systemProp(name, defaultValue, minValue, maxValue);
    }

    /**
     * Same mask rule as f, with long bounds: bit 4 forwards a minimum of 1L and bit 8 forwards
     * Long.MAX_VALUE.
     */
    public static long g(String name, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return SystemPropsKt.systemProp(name, defaultValue, (mask & 4) != 0 ? 1L : minValue,
                (mask & 8) != 0 ? Long.MAX_VALUE : maxValue);
    }

    public static final long c(String name, long defaultValue, long minValue, long maxValue) {
        return SystemPropsKt.systemProp(name, defaultValue, minValue, maxValue);
    }

    public static final int a() {
        return SystemPropsKt.getAVAILABLE_PROCESSORS();
    }
}
