package app.permission2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrelix.volumepanem.service.MyAccessibilityService;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationChangeReceiver extends BroadcastReceiver {

    public final MyAccessibilityService service;

    public ConfigurationChangeReceiver(MyAccessibilityService myAccessibilityService) {
        service = myAccessibilityService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, Intent.ACTION_CONFIGURATION_CHANGED)) {
            MyAccessibilityService.DeviceConfig myDeviceConfig = new MyAccessibilityService.DeviceConfig(0, 0, 0, 0, 0.0F, null, 63);
            // The configuration comes from the application context, not the receiver's context.
            MyAccessibilityService.fillDeviceConfig(service, myDeviceConfig, service.getApplicationContext().getResources().getConfiguration());
            this.service.updateDeviceConfig(myDeviceConfig);
        }
    }

}
