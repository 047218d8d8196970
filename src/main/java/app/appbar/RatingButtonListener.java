package app.appbar;

import app.permission3.StoreLauncher;

public final class RatingButtonListener implements Runnable {
    /**
     * Selects the branch in run(): 0 opens the store page, 1 declines. Any other value throws.
     */
    public final int buttonId;
    public final Object prompt;

    public RatingButtonListener(int id, Object prompt) {
        this.buttonId = id;
        this.prompt = prompt;
    }

    @Override
    public final void run() {
        int id = this.buttonId;
        // Both buttons store the flag. The store page opens only for the positive button.
        if (id == 0) {
            ((RatingPromptRunnable) this.prompt).preferences.edit().putBoolean("has_shown_rate_dialog", true).apply();
            StoreLauncher.openStorePage(((RatingPromptRunnable) this.prompt).activity);
        } else if (id == 1) {
            ((RatingPromptRunnable) this.prompt).preferences
                    .edit().putBoolean("has_shown_rate_dialog", true).apply();
        } else {
            throw null;
        }
    }
}
