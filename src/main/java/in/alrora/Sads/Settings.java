/*
 * Shows the settings screen with an up arrow in its toolbar and hands taps on the contact button
 * to ContactClickListener.
 */
package in.alrora.Sads;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.ContactClickListener;

public class Settings extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Button contactButton = (Button) findViewById(R.id.btnContact);

        contactButton.setOnClickListener(new ContactClickListener(this));
    }

}
