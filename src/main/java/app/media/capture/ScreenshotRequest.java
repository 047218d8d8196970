package app.media.capture;

/**
 * Pairs the recorder to release after capture with the listener that receives the frame.
 */
public final class ScreenshotRequest extends ScreenshotReader.ScreenshotCallback {

    public final ScreenRecorder controller;
    public final ScreenRecorder.FrameListener listener;

    public ScreenshotRequest(ScreenRecorder controller, ScreenRecorder.FrameListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

}
