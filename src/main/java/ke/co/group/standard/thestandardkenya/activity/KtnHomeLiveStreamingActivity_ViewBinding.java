/*
 * Connects the live-stream screen's view fields to views in its layout and later cuts those links.
 * The one-argument constructor searches the activity window's decor view, and the two-argument
 * form fills seven fields from the root it is given. Unbind nulls the same seven fields, and after
 * that this object can't be unbound again.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dailymotion.android.player.sdk.PlayerWebView;

import ke.co.group.standard.thestandardkenya.R;

public class KtnHomeLiveStreamingActivity_ViewBinding implements Unbinder {
    private KtnHomeLiveStreamingActivity target;

    @UiThread
    public KtnHomeLiveStreamingActivity_ViewBinding(KtnHomeLiveStreamingActivity target) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KtnHomeLiveStreamingActivity_ViewBinding(KtnHomeLiveStreamingActivity target, View source) {
        this.target = target;

        target.ktnHomeBackImageView = Utils.findRequiredViewAsType(source, R.id.ktnHomeBackImageView, "field 'ktnHomeBackImageView'", ImageView.class);
        target.stream = Utils.findRequiredViewAsType(source, R.id.ktn_home_stream, "field 'stream'", PlayerWebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
        target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
        target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KtnHomeLiveStreamingActivity target = this.target;
        // Clearing target before the fields means a second call fails here, so unbinding happens
        // at most once per instance.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ktnHomeBackImageView = null;
        target.stream = null;
        target.progressBar = null;
        target.swipeRefreshLayout = null;
        target.noInternet = null;
        target.btn_retry = null;
        target.limit = null;
    }
}
