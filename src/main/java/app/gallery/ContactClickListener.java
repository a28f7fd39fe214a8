/*
 * Sends the user toward a mail app from the settings screen: a click fills an ACTION_SEND intent
 * with one recipient and a subject, wraps it in a chooser so the user picks the app, and starts
 * that chooser through the held Settings activity.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import in.alrora.Sads.Settings;

/**
 * The settings screen's Contact button: opens a chooser over apps that handle ACTION_SEND,
 * prefilled with the contact address and subject.
 */
public class ContactClickListener implements View.OnClickListener {
    public final Settings activity;

    public ContactClickListener(Settings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Contact - Sads");
        activity.startActivity(Intent.createChooser(intent, "Send Email"));
    }
}
