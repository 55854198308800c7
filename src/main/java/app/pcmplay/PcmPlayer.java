package app.pcmplay;

import android.media.AudioTrack;

/** Holds the AudioTrack the decoded PCM is written to. */
public class PcmPlayer {
    public AudioTrack audioTrack;
}
