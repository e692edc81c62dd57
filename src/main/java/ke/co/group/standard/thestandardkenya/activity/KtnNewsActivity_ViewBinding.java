/*
 * Links the news list screen's eight view fields to views in its layout and later cuts those
 * links. The one-argument constructor searches the activity window's decor view, and the
 * two-argument form searches the root it is given. Unbind nulls the same eight fields, and after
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

public class KtnNewsActivity_ViewBinding implements Unbinder {
    private KtnNewsActivity target;

    @UiThread
    public KtnNewsActivity_ViewBinding(KtnNewsActivity target) {
        // The content view must already be set, since the lookup searches the window's whole view
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KtnNewsActivity_ViewBinding(KtnNewsActivity target, View source) {
        // Each lookup finds a view by id and casts it to the field's type. It fails with the
        // quoted field name in the message when the view is missing or of another type.
        this.target = target;

        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.sdvRV = Utils.findRequiredViewAsType(source, R.id.sdvRV, "field 'sdvRV'", RecyclerView.class);
        target.liveStreamImageView = Utils.findRequiredViewAsType(source, R.id.liveStreamImageView, "field 'liveStreamImageView'", ImageView.class);
        target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
        target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
        target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KtnNewsActivity target = this.target;
        // Clearing target first makes any second unbind call fail here instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backImageView = null;
        target.progressBar = null;
        target.swipeRefreshLayout = null;
        target.sdvRV = null;
        target.liveStreamImageView = null;
        target.noInternet = null;
        target.btn_retry = null;
        target.limit = null;
    }
}
