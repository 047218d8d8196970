/*
 * Shows a bottom sheet that explains why sign-in is needed and starts Google Sign-In with the feed
 * ViewModel's client. The button launches the sign-in intent with request code 1. onActivityResult
 * matches that code, reads the account from the returned intent and passes it, together with this
 * sheet, to the listener. A failed or cancelled sign-in is caught, which leaves the sheet open
 * without calling the listener. The ViewModel is taken from the activity's store through the two
 * nested suppliers, so it is shared with the activity.
 */
package app.style.creator.sheets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.evrelix.volumepanem.R;

import app.ui.binding.SignInBinding;
import app.sheet.BottomSheetFragment;
import app.style.feed.StyleFeedViewModel;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class StyleSignInSheet extends BottomSheetFragment {
    public final Lazy viewModel;

    @Override
    public void setUp() {

    }

    /**
     * Called only after a successful sign-in. It also receives the sheet, so closing the sheet is
     * up to the listener.
     */
    public final SignInListener onResult;
    /**
     * Shown as the reason text above the sign-in button.
     */
    public final String hint;

    public StyleSignInSheet() {
        // A recreated instance has a null listener and hint, which is why onCreateView closes it
        // when it is restored.
        this(null, null);
        if (isAdded()) {
            dismiss();
        }
    }

    public StyleSignInSheet(SignInListener onResult, String hint) {
        super();
        this.onResult = onResult;
        this.hint = hint;
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StyleFeedViewModel.class), new SignInViewModelStoreSupplier(this), new SignInViewModelFactorySupplier(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dismiss();
            return null;
        }

        SignInBinding binding = SignInBinding.bind(inflater.inflate(R.layout.style_creator_sheet_sign_in_, container, false));
        return binding.rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 matches the request code used when the sign-in intent is started below.
        if (requestCode == 1) {
            Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(data);

            GoogleSignInAccount result = null;
            try {
                // getResult rethrows the task's ApiException on failure. The exception is
                // swallowed here, so result stays null.
                result = (GoogleSignInAccount) signInTask.getResult(ApiException.class);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final SignInBinding binding = SignInBinding.bind(view);

        binding.signInReasonText.setText(this.hint);

        binding.signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StyleSignInSheet sheet = StyleSignInSheet.this;
                // Resolving the lazy ViewModel here needs the sheet to be attached, which holds
                // while its button can be clicked.
                GoogleSignInClient client = ((StyleFeedViewModel) sheet.viewModel.getValue()).signInClient;
                Intent signInIntent = client.getSignInIntent();
                sheet.startActivityForResult(signInIntent, 1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Plays the same role as ActivityViewModelStoreSupplier and scopes the lazy ViewModel to the
     * activity's store.
     */
    public final class SignInViewModelStoreSupplier extends Lambda implements Function0 {

        public final Fragment fragment;

        public SignInViewModelStoreSupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            return fragment.requireActivity().getViewModelStore();
        }
    }

    /**
     * Plays the same role as ActivityViewModelFactorySupplier and builds the ViewModel with the
     * activity's default factory.
     */
    public final class SignInViewModelFactorySupplier extends Lambda implements Function0 {

        public final Fragment fragment;

        public SignInViewModelFactorySupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            return fragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }
}
