package app.style.feed;

import android.content.Context;

import app.api.response.StyleDataResponse;
import app.model.style.CustomStyleData;
import app.permission3.ErrorLogger;

import x.c0;

public final class StyleLoadCallback implements x.f_2<StyleDataResponse> {

  public final StyleFeedViewModel viewModel;
  public final StyleFeedViewModel.ItemListener listener;
  public final Context context;

  @Override
  public void a(x.d<StyleDataResponse> call, Throwable t) {
    ErrorLogger.logThrowable(t);
    listener.onEmpty();
  }

  @Override
  public void a(x.d<StyleDataResponse> call, c0<StyleDataResponse> response) {
    StyleDataResponse result = response.b;
    if (response.a() && result != null) {
      CustomStyleData data = result.styleData;
      if (data != null) {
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
