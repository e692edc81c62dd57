/*
 * Shows an intro screen only on first launch. On later launches it goes straight to MainActivity.
 * Otherwise it colours the status bar and waits for the next button, whose tap clears the
 * first-launch flag in PrefManager and opens MainActivity.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.app.PrefManager;

public class AppIntroActivity extends AppCompatActivity {

    private PrefManager prefManager;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        prefManager = new PrefManager(this);
        // launchHomeScreen already calls finish. Execution still continues through the rest of
        // onCreate, so the window styling below also runs on this path.
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
            finish();
        }

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#075087"));
        // @RequiresApi already sets the floor at Lollipop, so this check passes on every device
        // that is allowed to run this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }

        TextView btnNext = (TextView) findViewById(R.id.btn_next);
        // This button records that the intro was seen and opens MainActivity.
        btnNext.setOnClickListener(v -> {
            launchHomeScreen();
        });

    }

    private void launchHomeScreen() {

        // The flag is cleared before MainActivity starts, so every later launch takes the early
        // branch in onCreate.
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(AppIntroActivity.this, MainActivity.class));
        finish();
    }
}
