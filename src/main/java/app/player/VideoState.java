package app.player;

/** The WebRTC stream's video size and the size of the surface it is shown on, shared process-wide. */
public class VideoState {
    public volatile int width;
    public volatile int height;
    public volatile int surfaceWidth;
    public volatile int surfaceHeight;

    public static class Holder {
        public static final VideoState INSTANCE = new VideoState();
    }
}
