/*
 * Handles the star rating from the main screen's rating panel. Four stars or more opens a dialog
 * whose button calls UtilManager.openGooglePlay; fewer stars opens a dialog whose button starts
 * FeedbackActivity. In both dialogs, either the button or a cancel switches the main header back
 * to its info panel, which hides the rating panel.
 */
package pro.rennotec.onevpnandroid.controller;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

import pro.rennotec.onevpnandroid.manager.UtilManager;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    /**
     * activity receives the panel changes and starts screens, while context builds the dialogs;
     * MainActivity passes itself for both.
     */
    final MainActivity activity;
    final MainActivity context;
    RatingChangeListener(MainActivity activity, MainActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The threshold is inclusive and compares floats: 4.0 or 4.5 stars choose the review
        // dialog, while 3.5 chooses the feedback dialog.
        if (rating >= 4) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.rating_alert_review_content)
                    .setCancelable(true)
                    .setPositiveButton(R.string.menu_rate_us,
                            // Handle Rate Us
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(android.content.DialogInterface dialogInterface, int i) {
                                    UtilManager.getInstance().openGooglePlay();
                                    // The header returns to the info panel after the button, so
                                    // the rating panel is no longer shown.
                                    activity.showHeaderPanel(MainActivity.HEADER_PANEL_ONLY_INFO);
                                }
                            })
                    .setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(android.content.DialogInterface dialogInterface) {
                            // A cancel is possible because of setCancelable(true); it also
                            // restores the info panel. The dialog has no negative button.
                            activity.showHeaderPanel(MainActivity.HEADER_PANEL_ONLY_INFO);
                        }
                    })
                    .show();
        } else {
            // Show a feedback box
            new AlertDialog.Builder(this.context)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.rating_alert_feedback_content)
                    .setCancelable(true)
                    .setPositiveButton(R.string.menu_feedback,

                            // Handle Feedback
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(android.content.DialogInterface dialogInterface, int i) {
                                    // Go to feedback form page.
                                    Intent intent = new Intent(context, FeedbackActivity.class);
                                    // Started from activity rather than context; both refer to the
                                    // same MainActivity when MainActivity creates this listener.
                                    activity.startActivity(intent);
                                    activity.showHeaderPanel(MainActivity.HEADER_PANEL_ONLY_INFO);
                                }
                            })
                    .setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(android.content.DialogInterface dialogInterface) {
                            activity.showHeaderPanel(MainActivity.HEADER_PANEL_ONLY_INFO);
                        }
                    })
                    .show();
        }

    }
}
