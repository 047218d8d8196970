/*
 * Callback for bodiless requests whose outcome is not acted on: failures are logged, and a
 * received response leads to no further action, whether it succeeded or not.
 */
package app.style.feed;

import app.permission3.ErrorLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VoidResponseCallback implements Callback<Void> {

  @Override
  public void onFailure(Call<Void> call, Throwable t) {
    ErrorLogger.logThrowable(t);
  }

  @Override
  public void onResponse(Call<Void> call, Response<Void> response) {
    response.isSuccessful();
  }
}
