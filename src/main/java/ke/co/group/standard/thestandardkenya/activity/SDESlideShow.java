/*
 * Displays one fixed layout and holds no state or logic of its own; everything shown comes from
 * that layout.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ke.co.group.standard.thestandardkenya.R;

public class SDESlideShow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdeslide_show);
    }
}
