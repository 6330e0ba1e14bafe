package app.update;

/**
 * The server's answer to an update check.
 */
public class UpdateResult {

    public enum Status {
        /** A newer version is offered. */
        HAS_UPDATE,
        /** This is the newest version. */
        NO_UPDATE,
        /** No answer could be had. */
        FAIL
    }

    /**
     * Public fields with no defaults: status and the strings stay null until they are set.
     */
    public Status status;
    public String version;
    public String url;
    public String description;
}
