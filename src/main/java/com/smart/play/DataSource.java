package com.smart.play;

import sdk.core.state.CommonStates;

/** Base of the stream sources the players read from; the defaults answer "nothing there". */
public class DataSource {
    public CommonStates commonStates;
    public AudioFormat2 audioFormat;

    public void setCommonStates(CommonStates states) {
        this.commonStates = states;
    }

    public AudioFormat2 getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(AudioFormat2 audioFormat) {
        this.audioFormat = audioFormat;
    }

    public int popAudioFrame(DecoderInputBuffer buffer, int timeout) {
        return -1;
    }
}
