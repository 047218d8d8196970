/*
 * Receives the keys left checked when a multi-choice dialog is confirmed.
 */
package app.dialog;

import java.util.Set;

public interface SelectionListener {
    void onSelected(Set<Integer> set);
}
