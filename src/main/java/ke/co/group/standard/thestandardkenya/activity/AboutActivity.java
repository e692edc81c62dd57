package ke.co.group.standard.thestandardkenya.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

import ke.co.group.standard.thestandardkenya.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        TextView copyright = (TextView) findViewById(R.id.copyright);
        final TextView version = (TextView) findViewById(R.id.version);

        final int year = Calendar.getInstance().get(Calendar.YEAR);

        copyright.setText("© 2010 - " + year + " news-site.example \nAll rights Reserved.");
        // The version shown is a literal string and is not read from the installed package.
        version.setText("Version: " + "25.0");

        final ImageView imageView = (ImageView) findViewById(R.id.logo);

        // A second Calendar reads the same device clock. Both describe the moment onCreate runs.
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Saturday only swaps the logo, Sunday also turns the background red and the text white,
        // and other days keep the layout defaults.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek == Calendar.SATURDAY) {

            Picasso.with(this)
                    .load(R.drawable.logo3) // load the image to be displayed
                    .into(imageView);
        } else if (dayOfWeek == Calendar.SUNDAY) {

            // The Sunday branch needs the layout to contain splashbg and license as well as the
            // two text views. A missing id makes the call on it throw NullPointerException.
            RelativeLayout my_layout = (RelativeLayout) findViewById(R.id.splashbg);
            my_layout.setBackgroundColor(Color.parseColor("#ED1A3B"));

            TextView title = (TextView) findViewById(R.id.copyright);
            title.setTextColor(Color.parseColor("#FFFFFF"));

            TextView subtitle = (TextView) findViewById(R.id.version);
            subtitle.setTextColor(Color.parseColor("#FFFFFF"));

            TextView body = (TextView) findViewById(R.id.license);
            body.setTextColor(Color.parseColor("#FFFFFF"));


            Picasso.with(this)
                    .load(R.drawable.logo4) // load the image to be displayed
                    .into(imageView);
        }

    }


}
