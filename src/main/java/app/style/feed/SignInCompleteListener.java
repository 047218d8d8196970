/*
 * Records when the sign-in check finished, then passes the resulting account to the view model. A
 * failed task yields null, so a failed check still updates the account.
 */
package app.style.feed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInCompleteListener implements OnCompleteListener<GoogleSignInAccount> {

  public final StyleFeedViewModel viewModel;

  @Override
  public final void onComplete(Task<GoogleSignInAccount> task) {
    viewModel.lastCheckTime = System.currentTimeMillis();
    GoogleSignInAccount account = null;

    try {
      // getResult throws when the task did not succeed; the exception is swallowed so that null is
      // reported instead.
      account = task.getResult();
    } catch (Exception e) {
    }
    viewModel.updateAccount(account);
  }

  public SignInCompleteListener(StyleFeedViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
