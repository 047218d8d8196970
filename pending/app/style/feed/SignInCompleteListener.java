package app.style.feed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInCompleteListener<TResult> implements f.i.b.c.j.d<GoogleSignInAccount> {

  public final StyleFeedViewModel viewModel;

  @Override
  public final void a(f.i.b.c.j.i<GoogleSignInAccount> task) {
    viewModel.lastCheckTime = System.currentTimeMillis();
    GoogleSignInAccount account = null;

    try {
      account = task.b();
    } catch (Exception e) {
    }
    viewModel.updateAccount(account);
  }

  public SignInCompleteListener(StyleFeedViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
