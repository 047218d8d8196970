package app.panel;

import f.i.b.c.g.a.l4;

import java.util.List;

public final class AppExclusionList  {

    public final List<String> snapchatPackages;
    public final List<String> excludedActivities;

    public boolean enabled;
    public boolean pending;

    public AppExclusionList() {
        snapchatPackages = l4.f("com.snapchat.android");
        excludedActivities = l4.b(new String[]{"com.instagram.modal.TransparentModalActivity", "com.whatsapp.status.playback.StatusPlaybackActivity"});
    }

}
