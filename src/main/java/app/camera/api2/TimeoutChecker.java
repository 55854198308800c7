/*
 * One-shot watchdog: it waits three seconds, then reports an error if the encoder still has a
 * codec but no output and video state is still 2; the first output sets that state to 3.
 */
package app.camera.api2;

import app.camera.CameraEncoder;
import app.camera.CameraState;

public class TimeoutChecker implements Runnable {

    public final VideoEncoder2 encoder;

    public TimeoutChecker(VideoEncoder2 encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!encoder.hasOutput && encoder.codec != null &&
                CameraState.getSVideoState() == 2) {
            CameraEncoder.handleError(null, "mediacodec start no output timeout, need change encode type");
        }
    }
}
