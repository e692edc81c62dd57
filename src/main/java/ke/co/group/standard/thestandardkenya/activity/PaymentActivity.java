/*
 * Checks with the subscription API whether the active user already has a subscription. If so, it
 * opens the passed article at once; if not, it loads the payment portal in a WebView and keeps
 * asking the same API until payment shows up. The first answer goes to handleResponse. Once the
 * portal is loaded, checkPayment and handlePaymentResponse form a loop driven by the shared
 * handler and count. A positive answer always leads to SingleArticleActivity, while enough
 * negative answers end on MainActivity.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.SubscriptionResponse;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PaymentActivity extends AppCompatActivity {

    String url = "";
    private WebView webView;
    /**
     * Number of delayed checks already started; handlePaymentResponse compares it with 12 to end
     * the polling.
     */
    private int count = 0;
    /**
     * Drives the delayed polling; it is cleared in one call when payment is confirmed or failed,
     * or the screen is destroyed.
     */
    final Handler handler = new Handler();
    private User user;
    /**
     * Article taken from the launching intent and handed on unchanged to SingleArticleActivity on
     * both success paths.
     */
    private Article article;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Progress dialog shown from onCreate; it is dismissed when the first answer or error arrives
     * and is later changed in place to show the payment result.
     */
    private SweetAlertDialog sweetAlertDialog;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        article = getIntent().getParcelableExtra("article");
        mCompositeSubscription = new CompositeSubscription();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        user = SettingsMy.getActiveUser();
        if (user.getName() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(user.getId()));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, user.getName());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, user.getEmail());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, user.getPhone());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("Processing...");
        sweetAlertDialog.setCanceledOnTouchOutside(false);
        sweetAlertDialog.setContentText("Processing...");
        sweetAlertDialog.show();

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new MyBrowser());

        // Decides between opening the article and loading the portal, which starts the payment
        // polling.
        subscription();
    }

    private void subscription() {
        // When offline, no request is made and the progress dialog is dismissed.
        if (InternetManager.isConnected()) {
            // The request runs on an IO thread and its result comes back on the main thread, where
            // the WebView and dialog can be touched.
            mCompositeSubscription.add(RetroClient.getApiService().subscription(user.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        } else {
            sweetAlertDialog.dismissWithAnimation();
        }
    }

    private void handleResponse(SubscriptionResponse subscriptionResponse) {
        // A true flag skips the portal, and finish keeps back navigation from returning to this
        // screen.
        if (subscriptionResponse.getSubscription()) {
            Intent intent = new Intent(this, SingleArticleActivity.class);
            intent.putExtra("article", article);
            startActivity(intent);
            finish();
        } else {
            // Settings are applied before loadUrl so the portal's first load already runs with
            // JavaScript and images enabled.
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(subscriptionResponse.getPortalurl());
            sweetAlertDialog.dismissWithAnimation();
            // Polling starts with one immediate check; every later check is posted through handler
            // from handlePaymentResponse.
            checkPayment();
        }
    }

    /**
     * Here only the dialog is closed and the error logged; the portal is not loaded and no polling
     * starts.
     */
    private void handleError(Throwable error) {
        sweetAlertDialog.dismissWithAnimation();
        Log.e("Subscription Error", "handleError: " + error.getMessage());
    }


    /**
     * Keeps every link the portal follows inside this WebView by loading it here and returning
     * true.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Offline, this returns without posting anything, so no further check is scheduled and the
     * polling stops.
     */
    private void checkPayment() {
        if (InternetManager.isConnected()) {
            mCompositeSubscription.add(RetroClient.getApiService().subscription(user.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handlePaymentResponse, this::handlePaymentError));
        }
    }

    /**
     * Worked case: the immediate check runs with count 0, each negative answer posts one more
     * check, and each posted check raises count by one. After the twelfth posted check count is
     * 12, so the thirteenth negative answer ends the loop, about 12 × 20000 ms = 240 s after the
     * portal loaded. The answer arrives later on the main thread, so count has already been raised
     * when it is judged here.
     */
    private void handlePaymentResponse(SubscriptionResponse subscriptionResponse) {
        if (subscriptionResponse.getSubscription()) {
            // Pending checks are dropped first so no later post runs checkPayment after the screen
            // has moved on.
            handler.removeCallbacksAndMessages(null);
            sweetAlertDialog.setTitleText("Payment Successful")
                    .setCancelText("Close")
                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                    .setContentText("Payment Successful...You will be redirected shortly...")
                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            Intent intent = new Intent(this, SingleArticleActivity.class);
            intent.putExtra("article", article);
            startActivity(intent);
            finish();
        } else {
            if (count >= 12) {
                sweetAlertDialog.setTitleText("Payment Error")
                        .setCancelText("Close")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                        .setContentText("Payment Failed")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                handler.removeCallbacksAndMessages(null);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                // The next check runs 20000 ms after a negative answer and adds 1 to count.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPayment();
                        count += 1;
                    }
                }, 20000);
            }
        }
    }

    /**
     * Only logs; nothing is posted to handler here, so a failed check ends the polling.
     */
    private void handlePaymentError(Throwable error) {
        Log.e("Payment Error", "handleError: " + error.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing callbacks keeps a pending 20000 ms check from running after destroy, and
        // clearing unsubscribes any request still in flight so its handlers are not called.
        handler.removeCallbacksAndMessages(null);
        mCompositeSubscription.clear();
    }
}
