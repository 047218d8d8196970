package app.style.creator.sheets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.evrelix.volumepanem.R;

import app.ui.binding.SignInBinding;
import app.sheet.BottomSheetFragment;
import app.style.feed.StyleFeedViewModel;
import f.i.b.c.b.a.d.c.p_2;
import f.i.b.c.g.a.l4;

import l.b.k.r_2;
import l.m.d.m_2;
import l.z.t_2;

import s.p.c.s_2;

public final class StyleSignInSheet extends BottomSheetFragment {
    public final s.d viewModel;

    @Override
    public void setUp() {

    }

    public final SignInListener onResult;
    public final String hint;

    public StyleSignInSheet() {
        this(null, null);
        if (E()) {
            V();
        }
    }

    public StyleSignInSheet(SignInListener onResult, String hint) {
        super();
        this.onResult = onResult;
        this.hint = hint;
        this.viewModel = r_2.e.a(this, s_2.a(StyleFeedViewModel.class), new SignInViewModelStoreSupplier(this), new SignInViewModelFactorySupplier(this));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            V();
            return null;
        }

        SignInBinding binding = SignInBinding.bind(inflater.inflate(R.layout.style_creator_sheet_sign_in_, container, false));
        return binding.root;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);

        if (requestCode == 1) {
            f.i.b.c.b.a.d.b signInResult = p_2.a(data);

            GoogleSignInAccount signInCredential = signInResult.q;
            f.i.b.c.j.i signInTask;
            if (signInResult.p.u() && signInCredential != null) {
                signInTask = l4.c(signInCredential);
            } else {
                signInTask = l4.a(t_2.a(signInResult.p));
            }

            GoogleSignInAccount result = null;
            try {
                result = (GoogleSignInAccount) signInTask.a(f.i.b.c.d.m.b.class);
            } catch (Exception e) {}
            if (result != null) {
                this.onResult.onSignIn(result, this);
            }
        }
    }

    public interface SignInListener {
        void onSignIn(GoogleSignInAccount credential, StyleSignInSheet dialog);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        final SignInBinding binding = SignInBinding.bind(view);

        binding.reasonText.setText(this.hint);

        binding.signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StyleSignInSheet sheet = StyleSignInSheet.this;
                f.i.b.c.b.a.d.a client = ((StyleFeedViewModel) sheet.viewModel.getValue()).signInClient;
                Context context = client.a_4;
                int mode = client.c();
                int modeIndex = mode - 1;
                if (mode == 0) {
                    throw null;
                }
                // Picks the sign-in intent that fits the client's sign-in mode
                Intent signInIntent;
                String action;
                if (modeIndex != 2) {
                    GoogleSignInOptions options = (GoogleSignInOptions) client.d_3;
                    if (modeIndex == 3) {
                        signInIntent = p_2.a(context, options);
                    } else {
                        p_2.a.a("getNoImplementationSignInIntent()");
                        signInIntent = p_2.a(context, options);
                        action = "com.google.android.gms.auth.NO_IMPL";
                        signInIntent.setAction(action);
                    }
                } else {
                    GoogleSignInOptions options = (GoogleSignInOptions) client.d_3;
                    p_2.a.a("getFallbackSignInIntent()");
                    signInIntent = p_2.a(context, options);
                    action = "com.google.android.gms.auth.APPAUTH_SIGN_IN";
                    signInIntent.setAction(action);
                }
                sheet.startActivityForResult(signInIntent, 1);
            }
        });
    }

    @Override
    public void J() {
        super.J();
    }

    public final class SignInViewModelStoreSupplier extends s.p.c.k_2 implements s.p.b.a {

        public final m_2 fragment;

        public SignInViewModelStoreSupplier(m_2 fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object c() {
            return f.c.b.a.a.b(fragment, "requireActivity()", "requireActivity().viewModelStore");
        }
    }

    public final class SignInViewModelFactorySupplier extends s.p.c.k_2 implements s.p.b.a {

        public final m_2 fragment;

        public SignInViewModelFactorySupplier(m_2 fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object c() {
            return f.c.b.a.a.a(fragment, "requireActivity()", "requireActivity().defaultViewModelProviderFactory");
        }
    }
}
