package slider.control;

/**
 * Receives progress changes, with their isFromUser flag, plus the start and end of tracking.
 */
public interface SliderListener {

    void onProgressChanged(int progress, boolean isFromUser);

    void onStartTracking();

    void onStopTracking();
}
