/*
 * Attaches the four annotated views to RadioMaishaActivity's fields when ButterKnife binds it, and
 * clears them again on unbind. Each lookup fails at once if its id is missing from the layout or
 * the view has the wrong type.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

public class RadioMaishaActivity_ViewBinding implements Unbinder {
    private RadioMaishaActivity target;

    @UiThread
    public RadioMaishaActivity_ViewBinding(RadioMaishaActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RadioMaishaActivity_ViewBinding(RadioMaishaActivity target, View source) {
        this.target = target;

        // The quoted field name is only used in the exception message if the lookup fails.
        target.backspaceImageView = Utils.findRequiredViewAsType(source, R.id.backspaceImageView, "field 'backspaceImageView'", ImageView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
        target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RadioMaishaActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backspaceImageView = null;
        target.swipeRefreshLayout = null;
        target.noInternet = null;
        target.btn_retry = null;
    }
}
