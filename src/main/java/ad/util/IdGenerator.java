package ad.util;

import java.util.UUID;

public class IdGenerator {

    /** A new id, unique in the process, to tell one ad's events from another's. */
    public static String generate() {
        // A random UUID string of 36 characters with hyphens, taken from no ad data.
        return UUID.randomUUID().toString();
    }
}
