/*
 * Caches the retry button and the Lottie animation view of the load-failed row, looked up by id
 * once per holder. RetryClickListener is the callback that RetryButtonClickListener calls when the
 * row's retry button is pressed.
 */
package app.listitem.holder;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrelix.volumepanem.R;

public final class LoadFailedViewHolder extends RecyclerView.ViewHolder {

    public final Button retryButton;
    public final LottieAnimationView animationView;

    public LoadFailedViewHolder(View view) {
        super(view);

        retryButton = (Button) view.findViewById(R.id.retry_btn);
        animationView = (LottieAnimationView) view.findViewById(R.id.lottie_animation_view);
    }
    public interface RetryClickListener {
        void onRetry();
    }
}
