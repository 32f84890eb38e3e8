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
        // On a false append only the sink is flushed; the packet is not appended again here.
        if (!buffer.append(packet)) {
            sink.flush();
        }
    }

    @Override
    public void close() throws IOException {
        // If sink.close throws, the buffer stays open.
        sink.close();
        buffer.close();
    }
}
