/*
 * Runnable that invalidates the MIUISlideTrack given as target and serves as its gradient layers'
 * update callback; ids 0 and 1 act alike, and any other id throws a NullPointerException.
 */
package com.evrelix.volumepanem.service.ui.views;

public final class InvalidateTask implements Runnable {
    public final int id;
    public final Object target;

    public InvalidateTask(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                ((MIUISlideTrack) this.target).invalidate();
                return;
            case 1:
                ((MIUISlideTrack) this.target).invalidate();
                return;
            default:
                throw null;
        }
    }
}
