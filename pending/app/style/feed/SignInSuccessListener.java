package app.style.feed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInSuccessListener<TResult> implements f.i.b.c.j.f_2 {

  public final StyleFeedViewModel viewModel;

  @Override
  public final void a(Object result) {
    GoogleSignInAccount account = (GoogleSignInAccount) result;
    viewModel.lastCheckTime = System.currentTimeMillis();
    viewModel.updateAccount(account);
  }

  public SignInSuccessListener(StyleFeedViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
