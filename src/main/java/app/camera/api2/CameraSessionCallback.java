/*
 * Finishes camera setup once the capture session is configured. It turns on continuous-video
 * autofocus, adds the preview surface as a target, builds and stores the request and starts it
 * repeating. When encodeEnabled is set it also starts the encoder's codec in callback mode and
 * launches a TimeoutChecker. Configuration failure closes the session and reports through
 * handleError.
 */
package app.camera.api2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import app.camera.CameraEncoder;

public class CameraSessionCallback extends CameraCaptureSession.StateCallback {

    public final CameraController controller;
    /**
     * True only when startPreview created the encoder just before this session, so a reused
     * encoder is not started twice.
     */
    public final boolean encodeEnabled;

    public CameraSessionCallback(CameraController controller, boolean encodeEnabled){
        this.controller = controller;
        this.encodeEnabled = encodeEnabled;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        try {

            controller.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            if(controller.previewView != null && controller.previewView.getSurfaceTexture() != null){
                // A new Surface on the TextureView's texture; the session was created with a
                // Surface on the same texture.
                Surface surface = new Surface(controller.previewView.getSurfaceTexture());
                controller.requestBuilder.addTarget(surface);
            }
            // Built only after every target is added; the stored request is what repeats.
            controller.request = controller.requestBuilder.build();
            controller.captureSession = session;
            // No capture listener is passed; the repeating request runs on the controller's camera
            // thread.
            controller.captureSession.setRepeatingRequest(controller.request, null, controller.handler);

            if(encodeEnabled){
                try {
                    if (controller.videoEncoder.codec != null) {
                        // stopped is cleared before start so the first outputs reach the sink.
                        controller.videoEncoder.stopped = false;
                        controller.videoEncoder.codec.setCallback(controller.videoEncoder.new VideoCodecCallback());
                        controller.videoEncoder.codec.start();
                        controller.videoEncoder.running = true;
                        // Starts the watchdog after the codec so its three-second wait covers the
                        // codec's first output.
                        new Thread(new TimeoutChecker(controller.videoEncoder)).start();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CameraEncoder.handleError(e, "mediacodec start exception, need change encode type");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CameraEncoder.handleError(e, "onConfigured");
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        try {
            session.close();
        } catch (Exception e) {
            e.printStackTrace();
            CameraEncoder.handleError(e, "onConfigureFailed");
        }
        // Reported even when close succeeds; a failing close therefore produces two reports.
        CameraEncoder.handleError(null, "onConfigureFailed");
    }

}
