/*
 * An activity with no UI. It either answers a launcher's create-shortcut request with a shortcut
 * back to itself, or opens the accessibility service's overlay panel. It finishes at once in both
 * cases.
 */
package com.evrelix.volumepanem.app.ui.widgetshortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.MyAccessibilityService;

import es.dmoral.toasty.Toasty;

public final class OpenPanelShortcutActivity extends Activity {
    
    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        // Any action other than CREATE_SHORTCUT, a null action included, is treated as a launch
        // from the shortcut.
        if (!"android.intent.action.CREATE_SHORTCUT".equals(action)) {
            // When the service is not running but an instance exists, the service is started
            // before the overlay is shown. With no instance, only a toast appears.
            if (!MyAccessibilityService.isRunning) {
                if (MyAccessibilityService.instance == null) {
                    Toasty.info(this, R.string.service_not_running, 0, true).show();
                } else {
                    MyAccessibilityService.companion.start(this);
                    MyAccessibilityService.instance.overlayController.show();
                }
            } else {
                MyAccessibilityService.instance.overlayController.show();
            }
        } else {
            // Return the launcher shortcut that opens this activity
            Intent intent = new Intent("android.intent.action.MAIN");
            // The shortcut points at this same activity, so tapping it comes back into onCreate
            // with the MAIN action.
            intent.setClassName(this, getComponentName().getClassName());
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_app_icon);
            Intent result = new Intent();
            result.putExtra("android.intent.extra.shortcut.INTENT", intent)
                    .putExtra("android.intent.extra.shortcut.NAME", getString(R.string.open_volume_panel))
                    .putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
            setResult(RESULT_OK, result);
        }
        // Both branches end here, so the activity never stays on screen.
        finish();
    }
}
