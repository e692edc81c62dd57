/*
 * Shows one slideshow as a pager of images with a horizontal thumbnail strip, inside a
 * DialogFragment. onCreateView reads the slideshow id, source, title and start position from the
 * arguments, binds views, requests the slideshow and wires the listeners; handleResponse later
 * builds both adapters over the returned images. The pager and the strip follow each other: a
 * settled swipe scrolls and highlights the strip, and a strip selection moves the pager. Each
 * touch-down on the pager fades the caption out, or back in.
 */
package ke.co.group.standard.thestandardkenya.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.GalleryStripAdapter;
import ke.co.group.standard.thestandardkenya.adapter.SlideShowPagerAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.SlideshowResponse;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.Image;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SingleSlideShowFragment extends DialogFragment implements GalleryStripAdapter.GalleryStripCallBacks {

    public static final String TAG = EntertainmentFragment.class.getSimpleName();
    private static final String ARG_CURRENT_POSITION = "position";

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.entertainmentSwipeRefreshLayout)
    SwipeRefreshLayout entertainmentSwipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    private CompositeSubscription mCompositeSubscription;
    LinearLayoutManager manager;
    int currentItems, totalItems, scrollOutItems;
    @BindView(R.id.limit)
    TextView limit;

    private int id;
    private String source, thumbURL, title;

    /**
     * Starts true, matching the caption as first shown; the two fade methods flip it.
     */
    boolean isBottomBarVisible = true;
    Boolean isScrolling = false;
    int offset = 0;

    ViewPager mViewPagerGallery;
    GalleryStripAdapter mGalleryStripAdapter;
    SlideShowPagerAdapter mSlideShowPagerAdapter;

    private int mCurrentPosition;

    RecyclerView recyclerViewGalleryStrip;
    TextView textViewImageName;
    private List<Image> images;

    /**
     * Stores only the start position; id, source, thumbURL and title are read from keys the caller
     * must add itself, and a missing int reads as 0 and a missing string as null.
     */
    public static SingleSlideShowFragment newInstance(int currentPosition) {
        SingleSlideShowFragment fragment = new SingleSlideShowFragment();

        Bundle args = new Bundle();
        args.putInt("position", currentPosition);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds the slideshow requests so onDestroy can cancel them.
        mCompositeSubscription = new CompositeSubscription();

        // Replaced by the response's list in handleResponse.
        images = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the slideshow layout.
        View rootView = inflater.inflate(R.layout.fragment_single_slide_show, container, false);

        mViewPagerGallery = (ViewPager) rootView.findViewById(R.id.viewPagerGallery);


        // getArguments() has to be non-null here; newInstance always sets it.
        id = getArguments().getInt("id");
        source = getArguments().getString("source");
        thumbURL = getArguments().getString("thumbURL");
        title = getArguments().getString("title");

        // Start image index, used for the pager and as the strip's first selection once the
        // adapters exist.
        mCurrentPosition = getArguments().getInt(ARG_CURRENT_POSITION);


        // Binds the @BindView fields, which the swipe listener below and the response handlers
        // use.
        ButterKnife.bind(this, rootView);
        fetchArticles(id, source);


        entertainmentSwipeRefreshLayout.setOnRefreshListener(this::updateFragment);
        // Every touch-down flips the caption, fading it out when shown and in when hidden;
        // returning false leaves the touch to the pager, so swipes still work.
        mViewPagerGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isBottomBarVisible) {
                        FadeOutBottomBar();
                    }else {
                        FadeInBottomBar();
                    }
                }
                return false;
            }
        });

        textViewImageName = (TextView) rootView.findViewById(R.id.textViewImageName);
        recyclerViewGalleryStrip = (RecyclerView) rootView.findViewById(R.id.recyclerViewGalleryStrip);

        // Horizontal and not reversed, so the strip scrolls sideways in image order.
        RecyclerView.LayoutManager mGalleryStripLayoutManger = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewGalleryStrip.setLayoutManager(mGalleryStripLayoutManger);


        mViewPagerGallery.setCurrentItem(mCurrentPosition);
        // The caption is the slideshow title, not a per-image name.
        textViewImageName.setText(title);

        mViewPagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page keeps the same title, so paging never changes the caption text.
                textViewImageName.setText(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only once a swipe has settled does the strip catch up: it scrolls to the pager's
                // current item and marks it selected in the adapter built by handleResponse.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int current = mViewPagerGallery.getCurrentItem();
                    mGalleryStripLayoutManger.smoothScrollToPosition(recyclerViewGalleryStrip, null, current);
                    mGalleryStripAdapter.setSelected(current);
                }
            }


        });
        return rootView;
    }


    @Override
    public void onGalleryStripItemSelected(int position) {
        mViewPagerGallery.setCurrentItem(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter only exists once the slideshow has loaded.
        if (mGalleryStripAdapter != null) {
            mGalleryStripAdapter.removeSelection();
        }
    }

    /**
     * The caption becomes VISIBLE as the 1200 ms fade starts. The flag flips at once, so a touch
     * during the fade already reverses direction.
     */
    public void FadeInBottomBar() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1200);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                textViewImageName.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        // A GONE view does not animate, so the caption is shown before its fade starts.
        textViewImageName.setVisibility(View.VISIBLE);
        textViewImageName.startAnimation(fadeIn);
        isBottomBarVisible = true;

    }

    /**
     * Mirror of FadeInBottomBar: the caption is set GONE only when the 1200 ms fade ends, while
     * the flag turns false at once.
     */
    public void FadeOutBottomBar() {


        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                textViewImageName.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        textViewImageName.startAnimation(fadeOut);
        isBottomBarVisible = false;

    }


    /**
     * Requests the slideshow by source and id on the io scheduler; handleResponse and handleError
     * run on the main thread.
     */
    private void fetchArticles(int id, String source) {

        mCompositeSubscription.add(RetroClient.getApiService().getSingleSlideShows(
                source, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError));

    }

    /**
     * Starts a new request and stops the swipe spinner at once, without waiting for the reply.
     */
    private void updateFragment() {
        fetchArticles(id, source);
        entertainmentSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Each non-empty reply replaces the image list and builds fresh adapters, so after a refresh
     * the pager and strip go back to mCurrentPosition rather than the page last shown. A null or
     * empty list only hides the progress bar.
     */
    private void handleResponse(SlideshowResponse slideshowResponse) {

        progressBar.setVisibility(View.GONE);

        if (slideshowResponse.getArticles() != null) {
            if (!slideshowResponse.getArticles().isEmpty()) {

                images = slideshowResponse.getArticles();

                mSlideShowPagerAdapter = new SlideShowPagerAdapter(getContext(),images);
                // The fragment itself, as a GalleryStripCallBacks, goes to the strip adapter along
                // with the start position.
                mGalleryStripAdapter = new GalleryStripAdapter(images, getContext(), this, mCurrentPosition);


                mViewPagerGallery.setAdapter(mSlideShowPagerAdapter);
                recyclerViewGalleryStrip.setAdapter(mGalleryStripAdapter);
                // The pager can only move to the start position once it has its adapter.
                mViewPagerGallery.setCurrentItem(mCurrentPosition);

                mSlideShowPagerAdapter.notifyDataSetChanged();
                mGalleryStripAdapter.notifyDataSetChanged();

                // offset is never changed in this class, so limit always reads 0 here.
                limit.setText("" + offset);
            }
        }
    }


    /**
     * Only hides the progress bar and logs; any images already shown stay as they were.
     */
    private void handleError(Throwable error) {
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: " + error.getMessage());

    }


    //check if no internet android
    private void showNoConnectionDialog() {
        // Yes shows a progress dialog, then after 2000 ms logs out through SettingsMy and
        // dismisses it; No just closes the dialog.
        new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                .setTitle("No internet")
                .setMessage("No internet connection. Please try again")
                .setPositiveButton("Yes", (dialogInterface, i) -> {

                    final ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage("Loading...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();

                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        progressDialog.dismiss();
                    }, 2000);
                })
                .setNegativeButton("No", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending slideshow request, so its handlers do not run after the
        // fragment is destroyed.
        mCompositeSubscription.clear();
    }

}
