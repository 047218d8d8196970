package app.style.feed;

import app.permission3.ErrorLogger;

import x.c0;

public final class CreateUserCallback implements x.f_2<Void> {

  public final StyleFeedViewModel.ActionListener callback;

  @Override
  public void a(x.d<Void> call, Throwable t) {
    ErrorLogger.logThrowable(t);
    callback.onError();
  }

  @Override
  public void a(x.d<Void> call, c0<Void> response) {
    if (!response.a()) {
      new Exception("Create user response from server not successful.");
      callback.onError();
    } else {
      callback.onSuccess();
    }
  }

  public CreateUserCallback(StyleFeedViewModel.ActionListener callback) {
    this.callback = callback;
  }
}
