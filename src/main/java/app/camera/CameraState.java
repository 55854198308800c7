package app.camera;

/**
 * Capture state shared by the encoders: the video state (2 while the codec starts, 3 once it
 * gives output or gets no surface) and whether capture is paused.
 */
public class CameraState {
    public static volatile boolean isPaused;
    private static volatile int sVideoState;

    public static int getSVideoState() {
        return sVideoState;
    }

    public static void setSVideoState(int state) {
        sVideoState = state;
    }
}
