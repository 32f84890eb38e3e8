package net.renvanix;

import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLEngine;

/**
 * Exposes a channel source.
 */
public interface ChannelSource {
    /**
     * Get the SocketChannel associated with this channel source.
     *
     * @return associated SocketChannel
     */
    SocketChannel getChannel();

    /**
     * Get the SSLEngine associated with this source.
     *
     * @return associated SSLEngine
     */
    SSLEngine getSslEngine();
}
