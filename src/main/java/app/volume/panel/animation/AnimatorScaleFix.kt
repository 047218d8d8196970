package app.volume.panel.animation

/** Whether the animator duration scale has already been forced on (done once per process). */
object AnimatorScaleFix {
    @JvmField var applied = false
}
