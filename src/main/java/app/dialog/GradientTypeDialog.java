/*
 * Builds and shows an AlertDialog that lets the user pick a gradient animation type and speed,
 * with a live preview of each type. For each of the three types it inflates a row with a title and
 * an animated gradient drawable built from the host's colors and current speed. It attaches a
 * GradientTypeClickListener that reports the choice to the host, and it stores the drawable in one
 * shared list. The speed seek bar writes the new speed to the host and to every drawable in that
 * list. A single cleanup Runnable stops those drawables' animators when the dialog is canceled or
 * dismissed.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.panel.style.GradientData;
import app.panel.style.GradientType;
import app.shortcuts.gradient.GradientDrawableAnimated;
import app.ui.binding.SeekBarScrollBinding;

import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.R;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedList;

import kotlin.NoWhenBranchMatchedException;

public final class GradientTypeDialog {

    /**
     * Implemented by the caller. The dialog reads the colors and speed once, when it is built, and
     * writes back the chosen type name and any new speed.
     */
    public interface GradientTypeHost {
        long getAnimationSpeed();

        ArrayList<Integer> getColors();

        void setAnimationSpeed(long speed);

        void setGradientType(String type);
    }

    /**
     * Each call builds a new dialog, new rows and new drawables, and nothing carries over between
     * calls. A missing view in either layout throws NullPointerException with the view's binding
     * name.
     */
    public static final void show(Context context, GradientTypeHost host) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The root is cast to ScrollView when the binding is made, so the layout's root must be a
        // ScrollView.
        View dialogView = inflater.inflate(R.layout.dialog_gradient_type, null, false);
        AdvancedSeekBarLayout advancedSeekBarLayout = (AdvancedSeekBarLayout) dialogView.findViewById(R.id.seekbar_animation_speed);
        if (advancedSeekBarLayout != null) {
            LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.types_list);
            if (linearLayout != null) {
                SeekBarScrollBinding seekBarScrollBinding = new SeekBarScrollBinding((ScrollView) dialogView, advancedSeekBarLayout, linearLayout);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.accent_gradient_animation);
                builder.setView(seekBarScrollBinding.scrollView);
                // The negative button is labeled OK and has no listener, so it only closes the
                // dialog, which still triggers the dismiss cleanup.
                builder.setNegativeButton(android.R.string.ok, null);
                AlertDialog dialog = builder.create();
                ArrayList<Integer> colors = host.getColors();
                // Rows are added in this order, so the list shows none, reflect and pulse from top
                // to bottom.
                Iterable types = CollectionsKt.arrayListOf(new GradientType[]{GradientType.NONE, GradientType.REFLECT, GradientType.PULSE});
                long animationSpeed = host.getAnimationSpeed();
                // Shared by the row listeners, the seek bar listener and the cleanup Runnable. It
                // is filled only in this loop, before the dialog is shown.
                LinkedList<GradientDrawableAnimated> drawables = new LinkedList<>();
                for (GradientType type : (Iterable<GradientType>) types) {
                    // Every row previews the same colors and speed and differs only by type.
                    GradientData data = new GradientData(colors, type, animationSpeed);
                    View itemView = inflater.inflate(R.layout.dialog_gradient_type_item, null, false);
                    CardView cardView = (CardView) itemView.findViewById(R.id.gradient_preview_card);
                    if (cardView != null) {
                        AppCompatImageView appCompatImageView = (AppCompatImageView) itemView.findViewById(R.id.gradient_preview_holder);
                        if (appCompatImageView != null) {
                            TextView textView = (AppCompatTextView) itemView.findViewById(R.id.title);
                            if (textView != null) {
                                ConstraintLayout constraintLayout = (ConstraintLayout) itemView;
                                // Each row gets its own listener bound to its type, while all rows
                                // share the same dialog and host.
                                constraintLayout.setOnClickListener(new GradientTypeClickListener(type, data, colors, animationSpeed, inflater, host, dialog, context, drawables, seekBarScrollBinding));
                                // Uses the same 0, 1, 2 ordinal scheme that
                                // GradientTypeClickListener uses to name the type, so each row's
                                // label matches the name it reports.
                                int ordinal = type.ordinal();
                                int titleRes;
                                if (ordinal == 0) {
                                    titleRes = R.string.accent_gradient_type_none;
                                } else if (ordinal == 1) {
                                    titleRes = R.string.accent_gradient_type_reflect;
                                } else if (ordinal == 2) {
                                    titleRes = R.string.accent_gradient_type_pulse;
                                } else {
                                    throw new NoWhenBranchMatchedException();
                                }
                                textView.setText(context.getString(titleRes));
                                // The drawable is configured with this row's data and kept in
                                // drawables so the speed and cleanup handlers can reach it later.
                                GradientDrawableAnimated gradientDrawableAnimated = new GradientDrawableAnimated();
                                gradientDrawableAnimated.setConfig(data);
                                drawables.add(gradientDrawableAnimated);
                                appCompatImageView.setImageDrawable(gradientDrawableAnimated);
                                // A row is attached only after its three child views are found. If
                                // one is missing, the throw comes before that row is attached,
                                // though earlier rows already are.
                                seekBarScrollBinding.container.addView(constraintLayout);
                            } else {
                                throw new NullPointerException("Missing required view with ID: ".concat("title"));
                            }
                        } else {
                            throw new NullPointerException("Missing required view with ID: ".concat("gradientPreviewHolder"));
                        }
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat("gradientPreviewCard"));
                    }
                }
                // Starts the seek bar at the host's current speed, narrowed from long to int.
                seekBarScrollBinding.seekBar.setProgress((int) animationSpeed);
                // Only the end of a drag is handled, so the host and previews update once per
                // gesture and not at every progress step.
                seekBarScrollBinding.seekBar.setSeekBarChangeListener(new AdvancedSeekBarLayout.SeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch2() {
                    }

                    // Applies the chosen speed to every preview and restarts stopped ones.
                    @Override
                    public void onStopTrackingTouch2(int progress) {
                        // The progress is used directly as the speed and as the animator duration
                        // in milliseconds; for example, progress 1500 makes every preview cycle
                        // take 1500 ms.
                        long speed = progress;
                        host.setAnimationSpeed(speed);
                        for (GradientDrawableAnimated drawable : drawables) {
                            GradientData config = drawable.config;
                            if (config != null) {
                                config.animSpeed = speed;
                            }
                            ValueAnimator animator = drawable.animator;
                            if (animator != null) {
                                animator.setDuration(speed);
                            }
                            ValueAnimator currentAnimator = drawable.animator;
                            // A stopped animator is restarted only for a positive speed. At
                            // progress 0 the duration becomes 0 but nothing is started, so idle
                            // previews stay idle.
                            if (currentAnimator != null && !currentAnimator.isRunning() && speed > 0L) {
                                ValueAnimator animatorToStart = drawable.animator;
                                if (animatorToStart != null) {
                                    animatorToStart.start();
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged2(int progress, boolean fromUser) {
                    }
                });
                // Shared cleanup for cancel and dismiss. For each preview it removes the update
                // and lifecycle listeners before canceling, so cancel() does not call back into
                // the drawable.
                Runnable cancelAnimations = new Runnable() {
                    @Override
                    public final void run() {
                        for (GradientDrawableAnimated drawable : drawables) {
                            ValueAnimator animator = drawable.animator;
                            if (animator != null) {
                                animator.removeAllUpdateListeners();
                            }
                            Animator listenedAnimator = drawable.animator;
                            if (listenedAnimator != null) {
                                listenedAnimator.removeAllListeners();
                            }
                            ValueAnimator animatorToCancel = drawable.animator;
                            if (animatorToCancel != null) {
                                animatorToCancel.cancel();
                            }
                        }
                    }
                };
                DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                    @Override // android.content.DialogInterface.OnCancelListener
                    public final void onCancel(DialogInterface dialogInterface) {
                        cancelAnimations.run();
                    }
                };
                // An Android cancel also leads to a dismiss, so the cleanup can run twice; on the
                // second run it finds no listeners to remove and no animator running.
                dialog.setOnCancelListener(onCancelListener);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override // android.content.DialogInterface.OnDismissListener
                    public final void onDismiss(DialogInterface dialogInterface) {
                        cancelAnimations.run();
                    }
                });
                // The method returns right after show(), and everything after that happens in the
                // listeners set above.
                dialog.show();
                return;
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat("typesList"));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat("seekbarAnimationSpeed"));
        }
    }
}
