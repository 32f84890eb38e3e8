package app.useragent;

/**
 * Gives the user agent string that heartbeats are sent with.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
