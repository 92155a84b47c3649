/*
 * Feedback form: the send button trims the message and flags an empty one with an error on the
 * field. Otherwise it opens a chooser for a mailto intent to the configured feedback address, with
 * the message as body text. The screen finishes right after the chooser starts, so the typed text
 * is not kept.
 */
package pro.rennotec.onevpnandroid.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

/**
 * The feedback form. Send hands the message to an e-mail app and closes the screen.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final EditText messageView = (EditText) this.findViewById(R.id.feedback_message);
        this.findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String message = messageView.getText().toString().trim();
                // Whitespace-only text counts as empty because of the trim above, so nothing is
                // sent.
                if (message.isEmpty()) {
                    messageView.setError(getString(R.string.feedback_empty));
                    return;
                }
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle e-mail.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent, getString(R.string.menu_feedback)));
                finish();
            }
        });
    }
}
