/*
 * Only shows the static contact layout; it holds no state and makes no requests.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ke.co.group.standard.thestandardkenya.R;

/**
 * The app's contact details.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
