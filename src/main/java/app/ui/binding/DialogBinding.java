/*
 * Plain holder for a dialog's views: two cards, an icon image, two buttons and a message text. It
 * stores the references it is given and does no inflation or lookup, so callers must pass views
 * they have already found.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

public final class DialogBinding {
    
    public final CardView firstCard;
    
    public final CardView secondCard;
    
    public final AppCompatImageView iconView;
    
    public final Button firstButton;
    
    public final Button secondButton;
    
    public final TextView messageView;
    
    /**
     * Each argument goes to the field of the same role, in the same order, with no null checks.
     */
    public DialogBinding(CardView firstCard, CardView secondCard, 
                    AppCompatImageView iconView, Button firstButton,
                    Button secondButton, TextView messageView) {
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.iconView = iconView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.messageView = messageView;
    }
}
