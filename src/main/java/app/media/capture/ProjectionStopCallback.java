package app.media.capture;

import android.media.projection.MediaProjection;

/**
 * When the projection stops, the recorder session is released.
 */
public final class ProjectionStopCallback extends MediaProjection.Callback {

    public final ScreenRecorder session;

    public ProjectionStopCallback(ScreenRecorder session) {
        this.session = session;
    }

    @Override
    public void onStop() {
        session.release();
    }

}
