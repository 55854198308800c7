/*
 * Opens a camera2 device and streams its frames into an AVC encoder's input surface, with an
 * optional TextureView preview. Calls must follow a set order. setupCamera picks the camera id,
 * preview size and frame-rate ranges. openCamera then starts a handler thread and opens the device
 * there. onOpened runs startPreview, which builds the encoder and a TEMPLATE_RECORD request and
 * asks for a capture session; CameraSessionCallback then starts the repeating request and the
 * codec. stopCamera closes the session, device, encoder and thread and clears config and
 * cameraManager, so setupCamera must run again before another openCamera.
 */
package app.camera.api2;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;

import app.camera.CameraState;
import app.camera.EncodedDataSink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static app.camera.CameraEncoder.handleError;
import static app.camera.CameraEncoder.logMessage;

public class CameraController {

    /**
     * Maps each Surface rotation constant to a degree value: rotations 0, 90, 180 and 270 map to
     * 90, 0, 270 and 180.
     */
    public final static SparseIntArray orientationMap = new SparseIntArray();

    static {
        orientationMap.append(Surface.ROTATION_0, 90);
        orientationMap.append(Surface.ROTATION_90, 0);
        orientationMap.append(Surface.ROTATION_180, 270);
        orientationMap.append(Surface.ROTATION_270, 180);
    }

    public CameraConfig config;
    public String cameraId;
    public CameraManager cameraManager;
    public CameraDevice cameraDevice;
    public CaptureRequest.Builder requestBuilder;

    public EncodedDataSink sink;
    public VideoEncoder2 videoEncoder;
    /**
     * Passed to createEncoder as forceCreateByName, so the codec is taken by name from
     * VideoEncoder2.encoderNames rather than by MIME type.
     */
    public boolean needChangeEncodeType = false;

    public HandlerThread cameraThread;
    public Handler handler;

    public CameraCaptureSession captureSession;
    public CaptureRequest request;

    public Size previewSize;
    /**
     * Static, so it is shared by all controllers: each setupCamera overwrites it and each
     * startPreview reads it.
     */
    public static Range<Integer>[] fpsRanges;

    public Surface encoderSurface;
    public TextureView previewView;

    public CameraController(boolean needChangeEncodeType, TextureView previewView) {
        this.needChangeEncodeType = needChangeEncodeType;
        this.previewView = previewView;
    }

    @SuppressLint("MissingPermission")
    public void openCamera() {
        // Both fields are set by setupCamera only when a camera with the requested facing is
        // found; otherwise this returns without opening anything or reporting.
        if (cameraManager == null || TextUtils.isEmpty(cameraId)) {
            return;
        }

        // A new thread is started per open; device callbacks, session callbacks and
        // repeating-request callbacks all run on its looper through handler.
        cameraThread = new HandlerThread("CameraThread");

        cameraThread.start();

        handler = new Handler(cameraThread.getLooper());

        try {
            cameraManager.openCamera(cameraId, cameraStateCallback, handler);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(e, "openCamera");
        }
    }

    /**
     * Teardown order: session before device, so no request targets the encoder surface once the
     * codec is stopped; then the codec, then the thread.
     */
    public void stopCamera() {

        logMessage("stopCamera start mVideoEncode = " + videoEncoder);

        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }

        if(cameraDevice != null){
            cameraDevice.close();
            cameraDevice = null;
        }

        if(videoEncoder != null){
            // Setting stopped first makes onOutputBufferAvailable stop handing buffers to the sink
            // before the codec is stopped.
            videoEncoder.stopped = true;
            if (videoEncoder.running) {
                videoEncoder.running = false;
            }
            logMessage("stopCodec start mCodec = " + videoEncoder.codec);
            if (videoEncoder.codec != null) {
                try {
                    logMessage("stopCodec mCodec.stop();");
                    try {
                        // A failing stop is swallowed here so release below still runs.
                        videoEncoder.codec.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logMessage("stopCodec mCodec.release();");
                    videoEncoder.codec.release();
                    if (videoEncoder.inputSurface != null) {
                        videoEncoder.inputSurface.release();
                        videoEncoder.inputSurface = null;
                    }
                    videoEncoder.codec = null;
                    logMessage("stopCodec end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            videoEncoder.config = null;
            videoEncoder.sink = null;
            videoEncoder.inputSurface = null;
            videoEncoder = null;
        }
        if(cameraThread != null){
            cameraThread.quit();
            cameraThread = null;
        }

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if(requestBuilder != null) {
            requestBuilder.removeTarget(encoderSurface);
            requestBuilder = null;
        }

        // With cameraManager cleared, a later openCamera returns at once until setupCamera
        // supplies a manager again.
        config = null;
        cameraManager = null;
        sink = null;
        encoderSurface = null;
        previewView = null;
        logMessage("stopCamera end mVideoEncode = " + videoEncoder);
    }

    /**
     * Receives device events on handler; opening runs startPreview from here, while an error or
     * disconnect only closes the device and leaves session and encoder for stopCamera.
     */
    public CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            // Up to three attempts, sleeping 500 ms on the camera thread between them; the third
            // failure goes to handleError. Later attempts reuse the encoder made by the first, so
            // create is false for them and the session callback will not start the codec.
            int tryCount = 3;
            while (tryCount > 0) {
                try {
                    startPreview(CameraController.this);
                    break;
                } catch (Exception e) {
                    tryCount--;
                    e.printStackTrace();
                    if (tryCount == 0) {
                        handleError(e, "startPreview");
                        break;
                    } else {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            logMessage("camera onError");
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            logMessage("camera onDisconnected");
            camera.close();
            cameraDevice = null;
        }

    };

    /**
     * Static, and it works entirely through the passed controller's fields; it must run after the
     * device is open because it uses cameraDevice.
     */
    public static void startPreview(CameraController controller) throws CameraAccessException {

        // True only when this call builds the encoder; it reaches CameraSessionCallback as
        // encodeEnabled, so the codec is started only for the session made right after creation.
        boolean create = false;
        if (controller.videoEncoder == null) {
            create = true;
            controller.videoEncoder = new VideoEncoder2(controller.config);
            try {
                controller.encoderSurface =controller.videoEncoder.createEncoder(controller.previewSize, controller.needChangeEncodeType);
            }catch (Exception e){
                e.printStackTrace();
                handleError(e, "mediacodec configure exception, need change encode type");
                // Returns normally after reporting, so the retry loop in onOpened does not run
                // again.
                return;
            }
        }
        // The surface is null when createEncoder skipped setup (no config, or paused); video state
        // 3 is set and no session is created.
        if(controller.encoderSurface == null){
            CameraState.setSVideoState(3);
            return;
        }
        controller.videoEncoder.sink = controller.sink;
        controller.requestBuilder = controller.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

        int fps = controller.config.frameRate;

        // Used as is when the device lists no ranges or none has an upper bound at or below fps.
        Range<Integer> fpsRange = new Range<>(fps, fps);

        // pick the last supported range whose upper bound does not exceed the requested fps
        if(fpsRanges != null && fpsRanges.length > 0){
            // Example: ranges [15,15], [7,30], [30,30] with fps 30 all qualify and [30,30] is
            // used; with fps 24 only [15,15] qualifies.
            ArrayList<Range<Integer>> fpsList = new ArrayList<>();
            for (Range<Integer> range : fpsRanges) {
                if (range.getUpper() <= fps) {
                    fpsList.add(range);
                }
            }
            if(fpsList.size() > 0){
                fpsRange = fpsList.get(fpsList.size() - 1);
                fpsList.clear();
            }
        }

        controller.requestBuilder.set(
                CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);


        // The preview surface is added as a target later, in onConfigured.
        controller.requestBuilder.addTarget(controller.encoderSurface);

        try {
            List<Surface> list;
            // Without a SurfaceTexture the session gets the encoder surface alone and frames are
            // only encoded.
            if(controller.previewView != null && controller.previewView.getSurfaceTexture() != null){
                Surface surface = new Surface(controller.previewView.getSurfaceTexture());
                list = new ArrayList<>(2);
                list.add(surface);
                list.add(controller.encoderSurface);
            }else{
                list = Collections.singletonList(controller.encoderSurface);
            }

            // Session creation is asynchronous; the result arrives on controller.handler in
            // CameraSessionCallback.
            controller.cameraDevice.createCaptureSession(list, new CameraSessionCallback(controller, create),  controller.handler);
        }catch (Exception e){
            e.printStackTrace();
            handleError(e, "createCaptureSession");
        }

    }

    /**
     * Keeps sizes at least as large as the request, with the request read as landscape either way,
     * and returns the one with the smallest area. Example: request 1280x720 or 720x1280 against
     * 1920x1080, 1280x720 and 640x480 keeps the first two and returns 1280x720. If nothing is
     * large enough the first listed size is returned; an empty array throws at that index.
     */
    public final Size chooseVideoSize(Size[] sizeList, int requestWidth, int requestHeight) {
        List<Size> choices = new ArrayList<>();
        for(Size size : sizeList){
            logMessage("a getVideoSize support  resolution: " + size.getWidth() + " x " + size.getHeight());
            if(requestWidth > requestHeight){
                if(size.getWidth() >= requestWidth &&  size.getHeight() >= requestHeight){
                    choices.add(size);
                }
            }else{
                if(size.getWidth() >= requestHeight &&  size.getHeight() >= requestWidth){
                    choices.add(size);
                }
            }
        }
        Size choiceSize;
        if(choices.size() > 0){
            choiceSize = Collections.min(choices, new Comparator<Size>() {
                @Override
                public int compare(Size o1, Size o2) {
                    // The sign of the area difference orders sizes by pixel count only, so two
                    // sizes with equal area compare as equal.
                    return Long.signum(o1.getWidth() * o1.getHeight()
                            - o2.getWidth() * o2.getHeight());
                }
            });
        }else{
            choiceSize = sizeList[0];
        }

        return choiceSize;
    }

    /**
     * Takes the first camera with the requested facing. If none qualifies,
     * cameraId is unchanged. A camera without a stream map throws here and is reported through
     * handleError.
     */
    public void setupCamera(CameraManager manager, CameraConfig config) {

        // Null arguments leave every field unchanged, including config.
        if (manager == null || config == null) {
            return;
        }
        // Stored before the search, so config is set even when no camera matches.
        this.config = config;

        // cameras with another facing are skipped
        int facing = config.frontCamera ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {

            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera reporting no facing is treated as a match.
                if (lensFacing != null && lensFacing != facing) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                logMessage("a request size : " + config.width + " x " + config.height);
                // Sizes come from the YUV_420_888 output list and are chosen against the
                // configured width and height.
                previewSize = chooseVideoSize(map.getOutputSizes(ImageFormat.YUV_420_888), config.width, config.height);
                fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                logMessage("a SYNC_MAX_LATENCY_PER_FRAME_CONTROL: " + Arrays.toString(fpsRanges));
                // cameraId and cameraManager are set together and only on the first match;
                // openCamera needs both.
                this.cameraId = cameraId;
                this.cameraManager = manager;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(e, "setupCamera");
        }
    }

}
