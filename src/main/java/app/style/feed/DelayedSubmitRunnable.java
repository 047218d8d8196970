/*
 * Runs after a successful submission to close the submitting sheet and open a preview of the newly
 * stored style. It builds a StyleDataResponse from the returned style id, the account name, the
 * signed-in account's display name, the current time, the chosen style name and the panel's
 * current style data. It then shows this in a StyleSelectionSheet that is also kept on the creator
 * activity.
 */
package app.style.feed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

import app.api.response.StyleDataResponse;
import app.listitem.holder.ListItemViewHolder;
import app.model.style.CustomStyleData;
import app.style.creator.sheets.StyleSelectionSheet;

public final class DelayedSubmitRunnable implements Runnable {

  public final StyleSubmitResultHandler handler;
  public final String styleId;

  public DelayedSubmitRunnable(StyleSubmitResultHandler handler, String styleId) {
    super();
    this.handler = handler;
    this.styleId = styleId;
  }

  @Override
  public final void run() {
    try {
      // dismiss throws IllegalStateException when the sheet can no longer be dismissed, for
      // example after the activity has saved its state; the preview is still shown in that case.
      handler.submitter.view.dismiss();
    } catch (IllegalStateException e) {
    }

    StyleCreatorActivity activity = handler.submitter.activity;
    String styleId1 = styleId;
    String accountName = handler.submitter.activity.getFeedViewModel().getAccountName();
    GoogleSignInAccount account = (GoogleSignInAccount) handler.submitter.activity.getFeedViewModel().getAccountLive()
        .getValue();
    // Display name of the signed-in account, or an empty string when no account is present.
    String oauthAuthToken = account != null ? account.getDisplayName() : null;
    if (oauthAuthToken == null) {
      oauthAuthToken = "";
    }

    long lastModified = System.currentTimeMillis();
    StyleSubmitResultHandler resultHandler = handler;
    String styleName = resultHandler.styleName;
    CustomStyleData styleData = resultHandler.submitter.activity.panel.getCustomStyleData();
    StyleDataResponse stylePreviewData = new StyleDataResponse(styleId1, accountName, oauthAuthToken, lastModified, styleName, 0,
        false, null, styleData, 128);
    ListItemViewHolder.ListItemActionListener listener = handler.submitter.activity.listItemListener;
    activity.stylePreviewSheet = new StyleSelectionSheet(stylePreviewData, listener, null, null, 12);
    StyleCreatorActivity currentActivity = handler.submitter.activity;
    // The sheet is stored on the activity before show, and its own tag is used as the fragment
    // tag.
    currentActivity.stylePreviewSheet.show(currentActivity.getSupportFragmentManager(), handler.submitter.activity.stylePreviewSheet.getTag());
  }
}
