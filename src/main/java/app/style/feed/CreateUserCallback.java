/*
 * Turns the result of a bodiless create-user request into one listener call: onSuccess for a 2xx
 * reply, onError for a non-2xx reply or a transport failure, which is also logged.
 */
package app.style.feed;

import app.permission3.ErrorLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CreateUserCallback implements Callback<Void> {

  public final StyleFeedViewModel.ActionListener callback;

  @Override
  public void onFailure(Call<Void> call, Throwable t) {
    ErrorLogger.logThrowable(t);
    callback.onError();
  }

  @Override
  public void onResponse(Call<Void> call, Response<Void> response) {
    if (!response.isSuccessful()) {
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
