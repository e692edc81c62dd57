/*
 * Attaches RegisterActivity's five form views to its fields and wires the register and sign-up
 * buttons to validate and launchLogin. Both buttons use debouncing click listeners, which turn a
 * fast repeated tap into a single call. The two button views are kept only so that unbind can
 * remove their listeners. Each lookup fails at once if the id is missing from the layout or, for
 * the fields, the view has the wrong type. unbind may run only once; it nulls the fields and
 * detaches both listeners.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * References to the two clickable buttons, kept so unbind can detach their listeners.
     */
    private View view2131361894;
    private View view2131361896;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
        target.termsTextView = Utils.findRequiredViewAsType(source, R.id.termsTextView, "field 'termsTextView'", TextView.class);
        // The quoted method name is only used in the exception message if the button is missing.
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'validate'");
        view2131361894 = view;
        // The debouncing listener ignores further clicks until its reset runs on the main thread,
        // so a double tap calls validate once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.validate();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'launchLogin'");
        view2131361896 = view;
        // Same debouncing for the sign-up button, which calls launchLogin.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.launchLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEditText = null;
        target.emailEditText = null;
        target.phoneEditText = null;
        target.passwordEditText = null;
        target.termsTextView = null;

        // Removing the listeners stops the buttons from calling into the activity after unbind.
        view2131361894.setOnClickListener(null);
        view2131361894 = null;
        view2131361896.setOnClickListener(null);
        view2131361896 = null;
    }
}
