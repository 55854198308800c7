package app.camera;

/** Where an encoder hands its frames; the sink takes them as a CameraEncoder.EncodedDataListener. */
public interface EncodedDataSink {
}
