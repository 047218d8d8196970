package app.permission2;

import android.app.Activity;
import android.content.Intent;

import app.ui.base.BaseSlideActivity;
import app.permission3.PermissionUtils;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;
import com.evrelix.volumepanem.service.MyAccessibilityService;

import kotlin.collections.CollectionsKt;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class PermissionRequestListener implements AbstractDialog.OnClickListener {

    public final Activity activity;

    public PermissionRequestListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface aVar, int i) {
        ((AbstractDialog) aVar).dismiss();
        MyAccessibilityService.ServiceController m = MyAccessibilityService.companion;
        BaseSlideActivity.startSlideActivity(
                activity,
                new Intent(
                        activity,
                        PermissionActivity.class
                ).putExtra(
                        "extra_permissions",
                        CollectionsKt.arrayListOf(new PermissionUtils.PermissionType[]{PermissionUtils.PermissionType.ACCESSIBILITY})
                ),
                1,
                2
        );
    }

}
