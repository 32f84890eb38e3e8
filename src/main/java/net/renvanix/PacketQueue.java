package net.renvanix;

import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * Holds the active packets and the pending packets, ordered by priority.
 */
class PacketQueue {
    private final PacketHeap pending = new PacketHeap();
    private final PacketHeap queue = new PacketHeap();

    private final int maxLength;

    /**
     * Construct a new queue with a length budget used when packets are moved
     * to the pending buffer.
     *
     * @param maxLength length budget used when moving packets to pending
     */
    public PacketQueue(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Get a stream over the head of the queue. Empty packets at the head are
     * closed and removed first.
     *
     * @return a stream over the head packet, or null if the queue is empty
     */
    public BillingManager peekStream() throws TransportException {
        var packet = queue.peek();
        if (packet == null) {
            return null;
        }

        return openStream(packet);
    }

    /**
     * Add the packet to the queue.
     *
     * @param packet the packet to enqueue
     * @return the head of queue stream, same as calling peekStream
     */
    public BillingManager addPacket(PurchasesListener packet) throws TransportException {
        boolean added = queue.offer(packet);
        var id = packet.getId();
        if (!added) {
            throw new TransportException("Could not add packet " + id);
        }

        // This returns the stream of the current head, which need not be the packet just added.
        return peekStream();
    }

    /**
     * Close all packets within the queue and clear it.
     */
    public void closeAll() throws TransportException {
        for (var frame : queue) {
            frame.close();
        }

        // If a close throws, clear is skipped and every packet stays queued, including the ones
        // already closed.
        queue.clear();
    }

    /**
     * Move all packets in the queue to the pending buffer, then put them back
     * into the queue. Packets that still fit into {@link #maxLength}, counted
     * from the head of the queue, are replaced by their detached form.
     */
    public void moveToPending() throws TransportException {
        // This drains the whole queue into pending. The last poll returns null and ends the loop,
        // and an empty queue skips it.
        for (var frame = queue.peek(); frame != null; ) {
            frame = queue.poll();
            if (frame != null) {
                pending.offer(frame);
            }
        }

        // remaining length budget
        int discard = maxLength;

        // Packets are polled from pending in priority order, starting at the head. Offering to the
        // separate queue does not disturb it. With budget 100 and lengths 40, 70, 50 in head order,
        // 40 and 50 are detached, 70 is kept and 10 remains.
        for (var frame = pending.poll(); frame != null; frame = pending.poll()) {
            // packets that fit into the remaining budget are detached,
            // the others are queued again unchanged; a null result is dropped
            int length = frame.length();
            if (length <= discard) {
                frame = frame.detach();
                discard -= length;
            }

            if (frame != null) {
                queue.offer(frame);
            }
        }

        pending.clear();
    }

    /**
     * Should be called by {@link #peekStream} ONLY.
     */
    private BillingManager openStream(PurchasesListener packet) throws TransportException {
        if (packet.length() <= 0) {
            packet.close();
            // This removes packet only because it is the head taken by peekStream. Each empty head
            // adds one recursion level.
            queue.poll();

            // empty packet dropped, retry with the next head
            return peekStream();
        }

        // The stream gets the live queue, not a copy.
        return new BillingManager(packet, queue);
    }

    public boolean hasReference() {
        for (var frame : queue) {
            if (frame.isReference()) {
                return true;
            }
        }

        return false;
    }

    public int totalLength() {
        int retValue = 0;
        for (var frame : queue) {
            retValue += frame.length();
        }

        return retValue;
    }

    /**
     * This uses natural ordering, so every PurchasesListener added must be Comparable or offer
     * throws ClassCastException.
     */
    private class PacketHeap extends PriorityQueue<PurchasesListener> {
        public PacketHeap() {}
    }
}
