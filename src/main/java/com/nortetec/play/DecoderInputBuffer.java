package com.nortetec.play;

/** One encoded frame popped from the engine; the native side fills data and pts. */
public class DecoderInputBuffer {
    public Object owner;
    public byte[] data;
    public long pts;
    public long discardPts;

    public DecoderInputBuffer(Object owner) {
        this.owner = owner;
    }

    public boolean haveData() {
        return data != null && data.length > 0;
    }

    public void copyFrom(DecoderInputBuffer other) {
        data = other.data;
        pts = other.pts;
        discardPts = other.discardPts;
    }

    public void reset() {
        data = null;
        pts = 0;
        discardPts = 0;
    }
}
