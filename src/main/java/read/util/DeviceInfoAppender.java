package read.util;

/**
 * Builds the short device fingerprint: each build field adds its length modulo a bound.
 */
public class DeviceInfoAppender {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * A 7-character field with max 5 appends 2; a max of 0 throws ArithmeticException.
     */
    public static StringBuilder append(String field, int max, StringBuilder sb) {
        return sb.append(field.length() % max);
    }
}
