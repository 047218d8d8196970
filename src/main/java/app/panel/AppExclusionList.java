package app.panel;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * The package and activity names are fixed per instance; both flags start false.
 */
public final class AppExclusionList  {

    public final List<String> snapchatPackages;
    public final List<String> excludedActivities;

    public boolean enabled;
    public boolean pending;

    public AppExclusionList() {
        snapchatPackages = CollectionsKt.listOf("com.snapchat.android");
        excludedActivities = CollectionsKt.listOf(new String[]{"com.instagram.modal.TransparentModalActivity", "com.whatsapp.status.playback.StatusPlaybackActivity"});
    }

}
