/*
 * Implements TransitionListener with an empty body for each callback, so a subclass overrides only
 * the events it cares about and inherits no-ops for the rest.
 */
package app.sheet;

import androidx.transition.Transition;

public class TransitionAdapter implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
