package app.permission2;

import android.app.Activity;
import android.content.Intent;

import app.ui.base.BaseSlideActivity;
import app.permission3.PermissionUtils;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;
import com.evrelix.volumepanem.service.MyAccessibilityService;

import f.i.b.c.g.a.l4;

import o.a.a.e;
import o.a.a.k.a;

public final class PermissionRequestListener implements e.b {

    public final Activity activity;

    public PermissionRequestListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(a aVar, int i) {
        ((e) aVar).a();
        MyAccessibilityService.ServiceController m = MyAccessibilityService.companion;
        BaseSlideActivity.startSlideActivity(
                activity,
                new Intent(
                        activity,
                        PermissionActivity.class
                ).putExtra(
                        "extra_permissions",
                        l4.a(new PermissionUtils.PermissionType[]{PermissionUtils.PermissionType.ACCESSIBILITY})
                ),
                1,
                2
        );
    }

}
