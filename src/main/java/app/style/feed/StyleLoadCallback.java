package app.style.feed;

import android.content.Context;

import app.api.response.StyleDataResponse;
import app.model.style.CustomStyleData;
import app.permission3.ErrorLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one style; a failure, an empty body or a missing style all end in onEmpty.
 */
public final class StyleLoadCallback implements Callback<StyleDataResponse> {

  public final StyleFeedViewModel viewModel;
  public final StyleFeedViewModel.ItemListener listener;
  public final Context context;

  @Override
  public void onFailure(Call<StyleDataResponse> call, Throwable t) {
    ErrorLogger.logThrowable(t);
    listener.onEmpty();
  }

  @Override
  public void onResponse(Call<StyleDataResponse> call, Response<StyleDataResponse> response) {
    StyleDataResponse result = response.body();
    if (response.isSuccessful() && result != null) {
      CustomStyleData data = result.style;
      if (data != null) {
        // Defaults from the feed source are filled in before the listener sees the style.
        data.applyDefaults(context, viewModel.getFeedSource());
        listener.onItemSelected(result);
        return;
      }
    }

    listener.onEmpty();
  }

  public StyleLoadCallback(StyleFeedViewModel viewModel, StyleFeedViewModel.ItemListener listener, Context context) {
    this.viewModel = viewModel;
    this.listener = listener;
    this.context = context;
  }
}
