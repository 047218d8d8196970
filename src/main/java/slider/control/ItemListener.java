package slider.control;

import app.panel.style.StreamTypes;

/**
 * Callbacks fired as stream items are added, removed or changed.
 */
public interface ItemListener {
    void onItemAdded(StreamTypes.StreamType toAdd);
    void onItemRemoved(StreamTypes.StreamType toRemove);
    void onItemChanged(int index, boolean userChanged, StreamTypes.StreamType disabledStream);
}
