/*
 * Shows the welcome carousel: a horizontal, page-snapping list over a dark overlay, with a bottom
 * bar holding the start button. On creation the overlay fades from 0.9 to 0.5 alpha and the bottom
 * bar slides in; when the overlay fade ends, the line page indicator fades in. Scrolling adds up
 * the horizontal offset in overallXScroll, which sets the overlay darkness, feeds the adapter's
 * scroll progress and decides whether the indicator fades in or out when scrolling stops. The
 * start button routes to the getting-started, sign-in or welcome-back screen, finishing this
 * task's activities first.
 */
package com.vellalia.app.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.adapters.WelcomeScreenAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.config.Config;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.User;
import com.vellalia.app.views.WelcomeLinePagerIndicatorDecoration;

public class WelcomeActivity extends BaseActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Running sum of every horizontal scroll delta since creation, in pixels. Both scroll
     * callbacks read it, so it must only be changed in onScrolled.
     */
    private int overallXScroll = 0;

    //region Views

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.black_overlay_view)
    View mBlackOverlayView;
    @BindView(R.id.bottom_linear_view)
    LinearLayout mBottomLinearView;
    @BindView(R.id.start_now_button)
    Button startNowButton;

    //endregion

    //region Instance Variables

    private WelcomeScreenAdapter mWelcomeScreenAdapter;
    /**
     * Holds the alphaValue that animateLinePagerIndicator animates; the decoration reads it when
     * the list redraws.
     */
    private WelcomeLinePagerIndicatorDecoration mLinePagerIndicatorDecoration;

    //endregion

    //region Override Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        prepareUI();
        prepareRecycler();
    }

    //endregion

    //region Methods

    private void prepareUI() {
        // The overlay starts darker at 0.9, waits ANIMATION_NORMAL, then fades to 0.5 over
        // ANIMATION_NORMAL. The end listener chains the indicator fade-in after it.
        mBlackOverlayView.setAlpha(0.9f);
        mBlackOverlayView.animate().alpha(0.5f).setDuration(Constants.ANIMATION_NORMAL).setStartDelay(Constants.ANIMATION_NORMAL).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Lets finish the animation specifically in 0.5f
                mBlackOverlayView.setAlpha(0.5f);
                animateLinePagerIndicator(true);

            }
        });
        // The bottom bar starts 114 pixels below its place and transparent, then slides up and
        // fades in on the same delay and duration as the overlay.
        mBottomLinearView.setTranslationY(114);
        mBottomLinearView.setAlpha(0);
        mBottomLinearView.animate().alpha(1.0f).translationY(0f).setDuration(Constants.ANIMATION_NORMAL).setStartDelay(Constants.ANIMATION_NORMAL);
    }

    private void prepareRecycler() {

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(llm);
        mWelcomeScreenAdapter = new WelcomeScreenAdapter(WelcomeActivity.this);
        mRecyclerView.setAdapter(mWelcomeScreenAdapter);
        // PagerSnapHelper settles the list on one whole page after each fling or drag.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mLinePagerIndicatorDecoration = new WelcomeLinePagerIndicatorDecoration();
        // Zero keeps the indicator invisible until the overlay fade finishes and fades it in.
        mLinePagerIndicatorDecoration.alphaValue = 0;
        mRecyclerView.addItemDecoration(mLinePagerIndicatorDecoration);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the indicator fades in if less than one overlay width
                    // has been scrolled, otherwise it fades out; with a width of 1080, resting at
                    // 0 shows it and resting at 1080 hides it.
                    animateLinePagerIndicator(overallXScroll < mBlackOverlayView.getWidth());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Left scrolls give negative dx, so the sum drops back toward 0 when the user
                // returns to the first page.
                overallXScroll += dx;

                // Progression is scrolled distance over overlay width; with width 1080, a scroll
                // of 540 gives 0.5 and 1080 gives 1.0. The overlay alpha is floored at 0.5, so it
                // only darkens once past half a width.
                if (overallXScroll > 0) {
                    // User has started dragging, so lets start animating the background alpha value
                    float progression = (float) overallXScroll / (float) mBlackOverlayView.getWidth();
                    // Keep the overlay alpha at 0.5f or above
                    mBlackOverlayView.setAlpha(Math.max(0.5f, progression));
                    mWelcomeScreenAdapter.scrollProgressChanged(progression);
                }
            }

        });
    }

    private void animateLinePagerIndicator(Boolean fadeIn) {

        // Counts from 0 to 255 to fade in or from 255 to 0 to fade out, over ANIMATION_SHORT.
        ValueAnimator animator = ValueAnimator.ofInt(fadeIn ? new int[]{0, 255} : new int[]{255, 0});
        animator.setEvaluator(new ArgbEvaluator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                mLinePagerIndicatorDecoration.alphaValue = (int) animation.getAnimatedValue();
                // Invalidating on each frame makes the list redraw so the decoration paints with
                // the new alpha.
                mRecyclerView.invalidate();
            }
        });
        animator.setDuration(Constants.ANIMATION_SHORT);
        animator.start();
    }

    //endregion

    //region Interface Builder Actions

    @OnClick(R.id.start_now_button)
    public void onClickStartNow(View v) {
        User currentUser = DataManager.getInstance().getCurrentUser();

        // Offline mode goes straight to the getting-started screen without reading the user.
        if (Config.OFFLINE_MODE) {
            Intent letsGetStartedIntent = new Intent(WelcomeActivity.this, LetsGetStartedActivity.class);
            ActivityCompat.finishAffinity(WelcomeActivity.this); // Since we are starting another activity, make sure to call finishAffinity of the current.
            startActivity(letsGetStartedIntent);
        } else {
            // Sign-in is chosen when the stored user is new or sync is safe; otherwise the
            // welcome-back screen appears first, which in turn leads to sign-in.
            if (currentUser.isNewUser() || DataManager.getInstance().isSafeToSync()) {
                Intent signInActivity = new Intent(WelcomeActivity.this, SignInActivity.class);
                ActivityCompat.finishAffinity(WelcomeActivity.this); // Since we are starting another activity, make sure to call finishAffinity of the current.
                startActivity(signInActivity);
            }  else {
                Intent welcomeBackScreen = new Intent(WelcomeActivity.this, WelcomeBackActivity.class);
                ActivityCompat.finishAffinity(WelcomeActivity.this); // Since we are starting another activity, make sure to call finishAffinity of the current.
                startActivity(welcomeBackScreen);
            }
        }
    }
    //endregion
}
