package net.renvanix;

import java.io.IOException;

/**
 * Writes packets into a channel buffer, flushing when the buffer does not accept them.
 */
class PacketWriter implements PacketOutput {
    private final PacketBuffer buffer;
    private final OutputSink sink;

    public PacketWriter(ChannelSource channel, config.TransportOptions opts, int maxPayload) {
        this.buffer = new ChannelBuffer(channel, maxPayload);
        this.sink = new BufferSink(opts, buffer);
    }

    @Override
    public void write(PurchasesListener packet) throws IOException {
        // On a false append the sink is flushed and the packet is appended again.
        if (!buffer.append(packet)) {
            sink.flush();
            buffer.append(packet);
        }
    }

    @Override
    public void close() throws IOException {
        // The buffer is closed even if sink.close throws.
        try {
            sink.close();
        } finally {
            buffer.close();
        }
    }
}
