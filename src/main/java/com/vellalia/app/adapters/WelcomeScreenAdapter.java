/*
 * Drives a two-page welcome carousel: page 0 shows the logo, body copy and a language picker, and
 * page 1 shows five value-proposition rows. getItemViewType returns the position itself, so
 * position 1 inflates the second layout and position 0 the first. Binding page 0 sets up the
 * language button, tags the screen, and the first time only, runs a chained entry animation.
 * Binding page 1 gathers its five rows, which scrollProgressChanged then slides and fades as the
 * caller reports scroll progress. The context must be a BaseActivity, since both pages cast it to
 * tag screens and the language button uses it to open the selector.
 */
package com.vellalia.app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.LanguageSelectorActivity;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class WelcomeScreenAdapter extends RecyclerView.Adapter<WelcomeScreenAdapter.ViewHolder> {
    /**
     * Used as the item count, so the carousel always has exactly two pages.
     */
    private static int viewTypes = 2;
    private Context mContext;
    /**
     * Shared by every bind of page 0 on this adapter instance, so the entry animation plays only
     * once even when the page is rebound.
     */
    private boolean alreadyAnimated = false;
    /**
     * Filled only when page 1 is bound; until then scrollProgressChanged has nothing to move.
     */
    private ArrayList<View> mWelcomeListItems = new ArrayList<>();
    /**
     * Language codes offered by the app, read from a string array resource in the constructor.
     */
    private ArrayList<String> languageCodes = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;

        public ViewHolder(View v) {
            super(v);
            mView = v;
        }
    }

    public WelcomeScreenAdapter(Context context) {
        this.mContext = context;

        languageCodes = new ArrayList<>(Arrays.asList(ResourceHelper.getStringArray(R.array.Localizations)));

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v;
        // View type equals position, so case 1 is the second page and the default branch covers
        // page 0.
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welcome_second, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welcome_first, parent, false);
                break;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All page setup happens on bind, so it runs again each time a page is rebound.
        triggerAnimations(holder.mView, position);
    }

    @Override
    public int getItemCount() {
        return viewTypes;
    }

    /**
     * Position 0 takes the first branch and position 1 the second, matching the layouts chosen in
     * onCreateViewHolder.
     */
    private void triggerAnimations(View v, int position) {
        if (position != 1) {
            final ImageView logotypeImageView = (ImageView) v.findViewById(R.id.logotypeImageView);
            final TextView bodyCopyTextView = (TextView) v.findViewById(R.id.bodyCopyTextView);
            final RelativeLayout containerRelativeLayout = (RelativeLayout) v.findViewById(R.id.containerRelativeLayout);
            final LinearLayout languageContainer = (LinearLayout) v.findViewById(R.id.select_language_container);
            EditText languageButton = (EditText) v.findViewById(R.id.form_select_language);

            // With an empty code list the language container stays at its layout visibility and
            // gets no listener.
            if(languageCodes.size() > 0){
                String currentCode = Locale.getDefault().getLanguage();
                // Falls back to the first listed code when the device language is not offered.
                // Example: with codes en and fr and a device set to de, the button shows the
                // display name for en.
                if (!languageCodes.contains(currentCode)) {
                    currentCode = languageCodes.get(0);
                }

                Locale currentLocale = new Locale(currentCode);
                languageButton.setText(currentLocale.getDisplayName());
                // Opens the language selector through the BaseActivity, passing false as its
                // second argument.
                languageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseActivity baseActivity = (BaseActivity)mContext;
                        Intent languageSelectorActivityIntent = new Intent(baseActivity, LanguageSelectorActivity.class);
                        baseActivity.presentActivity(languageSelectorActivityIntent,false);
                    }
                });

                languageContainer.setVisibility(View.VISIBLE);
            }
            //Tagging
            BaseActivity baseActivity = (BaseActivity)mContext;
            // Runs before the animation check, so the screen is tagged on every bind of page 0,
            // not only the first.
            baseActivity.tagScreenOpen("Home Screen","homepage");

            // The check comes after the language setup so that later rebinds still fill the button
            // text and listener, and only the animation is skipped.
            if (alreadyAnimated) {
                return;
            } else {
                alreadyAnimated = true;
            }

            // Starting values for the animation: the logo at 0.1 alpha and 80 percent scale, with
            // the body copy and the language container hidden.
            logotypeImageView.setAlpha(.1f);
            logotypeImageView.setScaleX(.8f);
            logotypeImageView.setScaleY(.8f);
            bodyCopyTextView.setAlpha(0f);
            languageContainer.setAlpha(0f);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) containerRelativeLayout.getLayoutParams();
            // Pushes the container down by its bottom margin so it can slide back up to its
            // laid-out position.
            containerRelativeLayout.setTranslationY(layoutParams.bottomMargin);

            // The logo grows and fades in first; when it ends, the body copy fades in and the
            // container slides up at the same time, and the language container fades in after the
            // body copy. Each end handler sets the final value again.
            logotypeImageView.
                    animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(Constants.ANIMATION_NORMAL)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            logotypeImageView.setAlpha(1f);

                            bodyCopyTextView
                                    .animate()
                                    .alpha(1f)
                                    .setDuration(Constants.ANIMATION_NORMAL)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            bodyCopyTextView.setAlpha(1f);

                                            languageContainer
                                                    .animate()
                                                    .alpha(1f)
                                                    .setDuration(Constants.ANIMATION_NORMAL)
                                                    .setListener(new AnimatorListenerAdapter() {
                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            super.onAnimationEnd(animation);
                                                            languageContainer.setAlpha(1f);
                                                        }
                                                    });
                                        }
                                    });

                            containerRelativeLayout
                                    .animate().
                                    translationY(0)
                                    .setDuration(Constants.ANIMATION_NORMAL)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            containerRelativeLayout.setTranslationY(0);
                                        }
                                    });
                        }
                    });
        } else {
            // Cleared first so a rebind of page 1 replaces the five rows instead of adding another
            // five.
            mWelcomeListItems.clear();
            mWelcomeListItems.add(v.findViewById(R.id.list_item_welcome_000));
            mWelcomeListItems.add(v.findViewById(R.id.list_item_welcome_001));
            mWelcomeListItems.add(v.findViewById(R.id.list_item_welcome_002));
            mWelcomeListItems.add(v.findViewById(R.id.list_item_welcome_003));
            mWelcomeListItems.add(v.findViewById(R.id.list_item_welcome_004));
            BaseActivity baseActivity = (BaseActivity)mContext;
            baseActivity.tagScreenOpen("Home Screen - Value Proposition","homepage");
        }
    }

    /**
     * Expects progress between 0 and 1. Each row's alpha equals progress, and its horizontal
     * offset is its width times its index, counted from 1, times the remaining progress, so lower
     * rows start farther out. Example: at 0.5 with rows 200 wide, the first row sits 100 to the
     * right and the fifth 500; at 1 all rows are in place and fully shown.
     */
    public void scrollProgressChanged(float progress) {
        float inverseProgress = 1f - progress;
        int i = 1;
        for (View v : mWelcomeListItems) {
            v.setAlpha(progress);
            v.setTranslationX(v.getWidth() * i * inverseProgress);
            i++;
        }
    }

    /**
     * One view type per position, so each of the two pages gets its own layout and recycled views
     * are never swapped between them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
