/*
 * Called only when a sign-in task succeeds. It stamps the check time on the view model and hands
 * it the signed-in account; failures never reach this listener.
 */
package app.style.feed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

public final class SignInSuccessListener implements OnSuccessListener<GoogleSignInAccount> {

  public final StyleFeedViewModel viewModel;

  @Override
  public final void onSuccess(GoogleSignInAccount result) {
    GoogleSignInAccount account = (GoogleSignInAccount) result;
    viewModel.lastCheckTime = System.currentTimeMillis();
    viewModel.updateAccount(account);
  }

  public SignInSuccessListener(StyleFeedViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
