package app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.evrelix.volumepanem.R;

import app.appbar.LocaleUtils;
import app.dialog.DismissOnlyListener;
import app.dialog.OpenHelpAndCloseListener;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A base activity for implementing slide transitions and dialog interactions.
 */
public abstract class BaseSlideActivity extends AppCompatActivity {

    /**
     * Called after activity has finished with a result.
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param data        An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the premium screen, matched by its request code, shows the
        // dialog. Other results and cancellations are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_CODE_TO_PREMIUM_ACTIVITY) return;

        if (resultCode != Activity.RESULT_OK) return;

        // Purchase was successful, display the success dialog.
        dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder bVar = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this);
        bVar.setTitle(getString(R.string.premium_purchased_dialog_title));
        bVar.setCancelable(true);
        bVar.setAnimation(R.raw.lottie_success);
        bVar.setPositiveButton(getString(R.string.done), R.drawable.ic_check, DismissOnlyListener.INSTANCE);
        bVar.setNegativeButton(getString(R.string.premium_purchased_dialog_btn_rate), R.drawable.ic_star_border, new OpenHelpAndCloseListener(this));
        dev.shreyaspatil.MaterialDialog.AbstractDialog dialog = bVar.build();

        // Update the animation.
        LottieAnimationView animationView = dialog.getAnimationView();
        animationView.setSpeed(0.45f);
        animationView.setRepeatCount(0);

        dialog.show();
    }

    /**
     * Called when the activity is first created. This is where you should do all of your normal static set up: create
     * views, bind data to lists, and so on. This method is passed a Bundle object containing the activity's previous state,
     * if that state was captured otherwise it is null. Always followed by onStart().
     *
     * @param savedInstanceState Bundle containing the activity's previous state, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the stored locale is applied before the base class
        // creates anything.
        LocaleUtils.applyStoredLocale(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Called when the current activity finishes and returns back to the previous activity.
     */
    @Override
    public void finish() {
        // overridePendingTransition only takes effect right after finish() or startActivity(), so
        // the transition is chosen after super.finish().
        super.finish();

        // Get the integer extra that stores which direction this activity slides from,
        // if available. The extra gets set when the activity is started.
        Intent i = getIntent();
        // Without the extra, getIntExtra returns SLIDE_NONE, and neither branch below applies. The
        // platform's default close animation is used.
        Integer from = i != null? i.getIntExtra(EXTRA_SLIDE_FROM, SLIDE_NONE) : null;

        // Apply the finish transition depending on the direction that the activity slides from.
        if (from != null && from == SLIDE_UP) {
            overridePendingTransition(R.anim.activity_slide_up_finish_enter, R.anim.activity_slide_up_finish_exit);
        } else if (from != null && from == SLIDE_SIDE) {
            overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
        }
    }

    /**
     * Request code, extra key and slide directions used for the activity transitions.
     */
    public static final int REQUEST_CODE_TO_PREMIUM_ACTIVITY = 4321;
    /**
     * Intent extra holding the slide direction. startSlideActivity writes it and finish() reads
     * it, so the close animation mirrors the open one.
     */
    private static final String EXTRA_SLIDE_FROM = "extra_slide_from";

    private static final int SLIDE_NONE = 0;
    public static final int SLIDE_UP = 1;

    public static final int SLIDE_SIDE = 2;

    /**
     * Starts a new activity for a result with a slide transition.
     *
     * @param srcActivity    The activity to transition from.
     * @param i              The new activity's intent.
     * @param requestCode    The request code for the result.
     * @param transitionType The type of transition to apply (either {@link #SLIDE_SIDE} or {@link #SLIDE_UP}).
     */
    public static final void startSlideActivity(Activity srcActivity, Intent i, int requestCode, int transitionType) {
        // The extra must be set before starting, so the started activity can read it back in
        // finish().
        i.putExtra(EXTRA_SLIDE_FROM, transitionType);
        srcActivity.startActivityForResult(i, requestCode);
        // Called right after the start call, as overridePendingTransition requires.
        applySlideTransition(transitionType, srcActivity);
    }

    /**
     * Loads the proper activity transition resources depending on the provided
     * {@code transitionType}.
     *
     * @param transitionType The type of transition to apply (either {@link #SLIDE_SIDE} or {@link #SLIDE_UP}).
     * @param activity       The activity to apply the animations to.
     */
    public static final void applySlideTransition(int transitionType, Activity activity){
        // Values other than SLIDE_UP and SLIDE_SIDE apply no override.
        if (transitionType == SLIDE_UP) {
            activity.overridePendingTransition(R.anim.activity_slide_up_start_enter, R.anim.activity_slide_up_start_exit);
        } else if (transitionType == SLIDE_SIDE) {
            activity.overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit);
        }
    }
}
