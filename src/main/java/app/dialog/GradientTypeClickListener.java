/*
 * Click handler for one gradient-type row in GradientTypeDialog. It maps the row's GradientType
 * ordinal to a type name, passes that name to the host and closes the dialog. The constructor also
 * receives the row's data, colors, speed, inflater, context, drawable list and binding, but keeps
 * only the type, host and dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import app.panel.style.GradientData;
import app.panel.style.GradientType;
import app.ui.binding.SeekBarScrollBinding;

import java.util.ArrayList;
import java.util.LinkedList;

import kotlin.NoWhenBranchMatchedException;

public final class GradientTypeClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final GradientType type;
    public final GradientTypeDialog.GradientTypeHost host;

    public GradientTypeClickListener(GradientType gradientType, GradientData gradientData, ArrayList colors, long animationSpeed, LayoutInflater layoutInflater, GradientTypeDialog.GradientTypeHost gradientTypeHost, AlertDialog dialog, Context context, LinkedList drawables, SeekBarScrollBinding seekBarScrollBinding) {
        this.type = gradientType;
        this.host = gradientTypeHost;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String typeName = "none";
        int ordinal = this.type.ordinal();
        // Ordinal 0 keeps the "none" default, 1 gives "reflect" and 2 gives "pulse". Any higher
        // ordinal throws NoWhenBranchMatchedException before the host is called, so the dialog
        // stays open.
        if (ordinal != 0) {
            if (ordinal == 1) {
                typeName = "reflect";
            } else if (ordinal == 2) {
                typeName = "pulse";
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        this.host.setGradientType(typeName);
        // Dismissal comes after the host update and fires the dialog's dismiss listener, which
        // stops all the preview animations.
        this.dialog.dismiss();
    }
}
