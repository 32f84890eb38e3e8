package net.renvanix;

/**
 * Listener for new connections.
 */
public interface ConnectionHandler {
    /**
     * Called on a new ChannelSource.
     *
     * @param channel new ChannelSource
     */
    void onChannel(ChannelSource channel);

    /**
     * Stop the listener.
     */
    void stop();
}
