/*
 * Connects the six @BindView fields of SdeNewsFragment to views found by id under a root view, and
 * unbind sets them back to null; ButterKnife.bind(this, view) in the fragment's onViewCreated is
 * what builds this binding.
 */
package ke.co.group.standard.thestandardkenya.fragments;

import android.view.View;
import android.widget.Button;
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

public class SdeNewsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to tell whether the bindings are
     * still live.
     */
    private SdeNewsFragment target;

    @UiThread
    public SdeNewsFragment_ViewBinding(SdeNewsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name goes into that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
        target.entertainmentSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.entertainmentSwipeRefreshLayout, "field 'entertainmentSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
        target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SdeNewsFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment no longer holds references to the old view tree.
        target.recyclerView = null;
        target.progressBar = null;
        target.btn_retry = null;
        target.entertainmentSwipeRefreshLayout = null;
        target.noInternet = null;
        target.limit = null;
    }
}
