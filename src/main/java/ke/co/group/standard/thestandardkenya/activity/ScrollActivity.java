/*
 * Inflates a layout with a collapsing toolbar and gives that toolbar a fixed title in onCreate.
 * There is no other state or behaviour, so the layout supplies everything else on screen.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import ke.co.group.standard.thestandardkenya.R;

public class ScrollActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroll);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitle("Daily Media");
    }
}
