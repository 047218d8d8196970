package app.system.monitor;

import android.hardware.camera2.CameraManager;

public final class TorchListener extends CameraManager.TorchCallback {

    public final TorchMonitor owner;

    public TorchListener(TorchMonitor torchMonitor) {
        this.owner = torchMonitor;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        TorchMonitor torchMonitor = this.owner;
        // The state is stored before listeners run, so a listener reading torchOn sees the new
        // value.
        torchMonitor.torchOn = enabled;

        for (TorchMonitor.Listener listener : torchMonitor.listeners) {
            listener.onTorchModeChanged(cameraId, enabled);
        }
    }

    @Override
    public void onTorchModeUnavailable(String cameraId) {
        for (TorchMonitor.Listener listener : owner.listeners) {
            listener.onTorchUnavailable(cameraId);
        }
    }
}
