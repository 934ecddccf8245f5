package kotlinx.coroutines.internal;

/**
 * Each method passes its arguments unchanged to d0_2 or e0_2 and returns that result. This class
 * adds no checks, defaults or clamping of its own.
 */
public final class c0_2 {
    public static final String d(String name) {
        return d0_2.b(name);
    }

    public static final boolean e(String name, boolean defaultValue) {
        return e0_2.c(name, defaultValue);
    }

    public static int f(String name, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return e0_2.d(name, defaultValue, minValue, maxValue, mask, marker);
    }

    public static final int b(String name, int defaultValue, int minValue, int maxValue) {
        return e0_2.a(name, defaultValue, minValue, maxValue);
    }

    public static long g(String name, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return e0_2.e(name, defaultValue, minValue, maxValue, mask, marker);
    }

    public static final long c(String name, long defaultValue, long minValue, long maxValue) {
        return e0_2.b(name, defaultValue, minValue, maxValue);
    }

    public static final int a() {
        return d0_2.a();
    }
}
