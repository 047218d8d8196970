/*
 * Confirm-button handler for an Android multi-choice dialog. It pairs the keys of items, in the
 * map's iteration order, with the flags in selection, keeps the keys whose flag is true, passes
 * them to the callback and then dismisses the dialog.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public final class MultiChoiceConfirmListener implements DialogInterface.OnClickListener {
    public final SelectionListener callback;
    public final HashMap items;
    public final boolean[] selection;

    public MultiChoiceConfirmListener(HashMap items, boolean[] selection, SelectionListener callback) {
        this.items = items;
        this.selection = selection;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The keys come from a HashMap, so the i-th flag is matched to the i-th key in the map's
        // own iteration order.
        Iterable keys = this.items.keySet();
        boolean[] selection = this.selection;
        int length = selection.length;
        Boolean[] boxedSelection = new Boolean[length];
        int count = selection.length;
        int index = 0;
        for (int i = 0; i < count; i++) {
            boxedSelection[i] = selection[i];
        }
        // Pair each key with its checked state, stopping at the shorter of both.
        ArrayList pairs = new ArrayList<>(Math.min(CollectionsKt.collectionSizeOrDefault(keys, 10), length));
        for (Object key : keys) {
            if (index >= length) {
                break;
            }
            Boolean checked = boxedSelection[index];
            pairs.add(new Pair(key, checked));
            index++;
        }
        // The keys are distinct, so toMap drops no pairs, and the resulting map keeps the order of
        // the pairs.
        Map map = MapsKt.toMap((Iterable) pairs);
        LinkedHashMap selected = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Example: keys iterated as 7, 3, 9 with selection {true, false, true} give {7, 9}. If
            // selection is shorter than the key list, the extra keys are never selected.
            if ((Boolean) entry.getValue()) {
                selected.put(entry.getKey(), entry.getValue());
            }
        }
        // The callback gets the key set of a local map, and it runs before the dialog is
        // dismissed.
        this.callback.onSelected(selected.keySet());
        dialogInterface.dismiss();
    }
}
