package read.http;

/**
 * The HTTP layer's shared switches: whether requests are logged.
 */
public class GlobalState {
    /**
     * On by default; while on, each request's method and full url are logged.
     */
    public boolean enabled = true;
}
