/*
 * Mutable frame holder that carries bytes and timestamps between the source and the players.
 */
package com.smart.play;

/** One encoded (or decoded) frame passed between the data source and the players. */
public class DecoderInputBuffer {
    public byte[] data;
    public long pts;
    public long dts;
    public long discardPts;
    public long discardDts;

    public DecoderInputBuffer(byte[] data) {
        this.data = data;
    }

    public boolean haveData() {
        // False for null data or data of length zero.
        return data != null && data.length > 0;
    }

    public void copyFrom(DecoderInputBuffer other) {
        // Shares the other buffer's array rather than copying it, so both buffers then point at
        // the same bytes.
        data = other.data;
        pts = other.pts;
        dts = other.dts;
        discardPts = other.discardPts;
        discardDts = other.discardDts;
    }

    public void reset() {
        data = null;
        pts = 0;
        dts = 0;
        discardPts = 0;
        discardDts = 0;
    }
}
