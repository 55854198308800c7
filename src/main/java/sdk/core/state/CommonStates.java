package sdk.core.state;

/** Play state shared by the SDK manager, the data source and the players. */
public class CommonStates {
    public volatile boolean playing = false;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isStopped() {
        return !playing;
    }
}
