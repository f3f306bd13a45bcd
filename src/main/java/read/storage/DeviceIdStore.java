package read.storage;

/**
 * The device id once worked out, for the life of the process.
 */
public class DeviceIdStore {
    /**
     * A plain static field: null until assigned, and not saved anywhere here.
     */
    public static String deviceId;
}
