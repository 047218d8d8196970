package app.ui.settings;

import l.p.l0;

public final class SettingsViewModel extends l0 {
}
