package app.bluetooth;

import lib.resources.attach.Attacher;

/**
 * A simple holder class which keeps track of an {@link Attacher}
 *
 * @see Attacher
 */
public final class AttacherHolder {

    // The attacher instance
    public final Attacher attacher;

    /**
     * Construct a new {@link AttacherHolder} instance
     *
     * @param attacher The attacher instance
     */
    public AttacherHolder(final Attacher attacher) {
        // Stored as given and never replaced; a null attacher is accepted here without a check.
        this.attacher = attacher;
    }
}
