package read.request;

/**
 * A failed request: the server's error code and message, or -1000 for a network failure.
 */
public class ApiException extends Exception {

    /**
     * A checked exception, so callers must catch or declare it.
     */
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
