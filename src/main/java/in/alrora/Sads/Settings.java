package in.alrora.Sads;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import b.a.a.o;

import app.gallery.ContactClickListener;

public class Settings extends o {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        k().c(true);

        final Button fab = (Button) findViewById(R.id.btnContact);

        // The contact button is the only control wired here; its listener receives this screen.
        fab.setOnClickListener(new ContactClickListener(this));
    }

}
