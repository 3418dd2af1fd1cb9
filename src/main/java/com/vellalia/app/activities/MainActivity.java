/*
 * Runs the app's main screen: a tab bar that swaps one fragment at a time into R.id.frameLayout, a
 * start-side navigation drawer with its own fading scrim, a language field and a sign-out button.
 * onCreate sets the layout and loads the language codes. It then prepares the drawer toggle, the
 * language form and the tab listener, and fills the drawer menu with the loyalty or standard list
 * according to Config.IS_LOYALTY_ENABLED. closeDrawer is the shared closing path: back presses,
 * tab selections, menu clicks and the home button all go through it, and each call also resets the
 * hidden toolkit tap counter.
 */
package com.vellalia.app.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.vellalia.app.R;
import com.vellalia.app.adapters.MenuAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.base.GlideApp;
import com.vellalia.app.config.Config;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.fragments.AchievementsFragment;
import com.vellalia.app.fragments.DashboardFragment;
import com.vellalia.app.fragments.LibraryFragment;
import com.vellalia.app.fragments.LoyaltyFragment;
import com.vellalia.app.fragments.ProductShelfFragment;
import com.vellalia.app.models.MenuItem;
import com.vellalia.app.models.User;
import com.vellalia.app.utils.Metrics;
import com.vellalia.app.utils.ResourceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * MainActivity creates and controls the app layout behaviour.
 * It also handles fragments changing.
 */
public class MainActivity extends BaseActivity {

    /**
     * Counts calls to hiddenToolkit. Every closeDrawer call sets it back to 0, so the taps only
     * add up while nothing closes the drawer in between.
     */
    private int toolkitTapCount = 0;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.list_view_inside_nav)
    ListView listViewInsideNav;

    @BindView(R.id.drawer_custom_scrim_container)
    RelativeLayout drawerCustomScrimContainer;

    @BindView(R.id.select_language_container)
    View selectLanguageContainer;

    @BindView(R.id.form_select_language)
    EditText formSelectLanguage;

    @BindView(R.id.sign_out_button)
    Button signOutButton;

    /**
     * Filled from R.array.Localizations in onCreate. When it is empty, prepareLanguageUI leaves
     * the language selector untouched.
     */
    private ArrayList<String> languageCodes = new ArrayList<>();

    @OnClick(R.id.sign_out_button)
    public void onSignOutClicked(View view) {
        // One listener serves both dialog buttons; only BUTTON_POSITIVE disconnects the current
        // user through DataManager, so Cancel simply dismisses the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DataManager.getInstance().disconnectCurrentUser(true);
                }

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setMessage(R.string.prompt_sign_out)
                .setPositiveButton(R.string.alert_dialog_yes, dialogClickListener)
                .setNegativeButton(R.string.alert_dialog_cancel, dialogClickListener)
                .show();
    }

    public void hiddenToolkit(View view) {
        // The first five calls only raise the counter from 0 to 5. The sixth call in a row takes
        // the else branch, finishes every activity in the task with finishAffinity and opens
        // VellaliaToolKitActivity with CLEAR_TOP and NEW_TASK. The counter is not reset here.
        if (toolkitTapCount < 5) {
            toolkitTapCount++;
        } else {
            Intent intent = new Intent(this, VellaliaToolKitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityCompat.finishAffinity(this);
            presentActivity(intent, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be loaded before prepareLanguageUI, which reads it to choose the displayed
        // language.
        languageCodes = new ArrayList<>(Arrays.asList(ResourceHelper.getStringArray(R.array.Localizations)));
        prepareUI();
        prepareLanguageUI();
        onTabCreate();

        if (Config.IS_LOYALTY_ENABLED) {
            onLoyaltyListMenuCreate();
        } else {
            onListMenuCreate();
        }

        // After a recreation the fragment manager restores the previous fragment itself, so the
        // dashboard at position 0 is only forced on a fresh start.
        if (savedInstanceState == null) {
            displayFragment(0);
        }
    }

    public void prepareUI() {
        // The toggle tracks drawer slides, but its indicator is turned off below and toolbar
        // navigation clicks go to onClickHome, so opening and closing follow this class's own
        // scrim logic.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Drawer elevation and the built-in scrim are removed; drawerCustomScrimContainer replaces
        // the scrim and starts hidden at alpha 0 until onClickHome fades it in.
        mDrawerLayout.setDrawerElevation(0);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerCustomScrimContainer.setAlpha(0);
        drawerCustomScrimContainer.setVisibility(View.GONE);
        mDrawerToggle.syncState();

        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHome(v);
            }
        });

        // Offline mode hides sign-out entirely.
        if (Config.OFFLINE_MODE) {
            signOutButton.setVisibility(View.GONE);
        } else {
            signOutButton.setVisibility(View.VISIBLE);
        }

    }

    public void prepareLanguageUI() {
        // set the correct language to the language select form
        if (languageCodes.size() > 0) {
            String userLanguageCode = Locale.getDefault().getLanguage();
            // check if the default language is included in the language list
            if (!languageCodes.contains(userLanguageCode)) {
                userLanguageCode = languageCodes.get(0);
            }

            Locale locale = new Locale(userLanguageCode);
            formSelectLanguage.setText(locale.getDisplayName());

            formSelectLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent languageSelector = new Intent(MainActivity.this, LanguageSelectorActivity.class);
                    presentActivity(languageSelector, false);
                }
            });

            selectLanguageContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isHomeButtonVisible() {
        return true;
    }

    @Override
    public void onBackPressed() {
        closeDrawer();
    }

    /**
     * On click home listener for open and close navigation drawer.
     *
     * @param v parameter
     */
    @Override
    public void onClickHome(View v) {
        super.onClickHome(v);
        // closeDrawer returns false when the drawer is not visible; only then is it opened. The
        // header is refreshed first, and alpha is set to 0 before the scrim becomes visible so the
        // fade to 1 always starts from transparent.
        if (!closeDrawer()) {
            refreshSideMenuData();
            drawerCustomScrimContainer.setAlpha(0);
            drawerCustomScrimContainer.setVisibility(View.VISIBLE);
            drawerCustomScrimContainer.animate().alpha(1f);
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @OnClick(R.id.close_drawer)
    public void onClickCloseDrawer(View v) {
        onClickHome(v);
    }

    @OnClick(R.id.drawer_custom_scrim)
    public void onClickDrawerCustomScrim(View v) {
        onClickCloseDrawer(v);
    }

    /**
     * Display fragment according to position parameter. Each tab position has its
     * specific fragment.
     *
     * @param position tab position
     */
    public void displayFragment(int position) {
        BaseFragment fragment = null;
        String actionBarTitle = getString(R.string.app_name);

        Class cl = null;
        // Positions 0 to 4 match the tab order; any other value falls back to DashboardFragment.
        switch (position) {
            case 0:
                cl = DashboardFragment.class;
                break;

            case 1:
                cl = AchievementsFragment.class;
                break;

            case 2:

                cl = ProductShelfFragment.class;
                break;

            case 3:
                cl = LibraryFragment.class;
                break;
            case 4:
                cl = LoyaltyFragment.class;
                break;
            default:
                cl = DashboardFragment.class;
                break;

        }

        try {
            // newInstance needs each fragment class to have an accessible no-argument constructor.
            fragment = (BaseFragment) cl.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }

        // replace removes the fragment already in R.id.frameLayout, so only one tab fragment is
        // attached at a time.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commit();
    }

    public void onTabCreate() {
        // Only selection reacts; reselecting the current tab neither closes the drawer nor
        // rebuilds its fragment.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                closeDrawer();
                displayFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Every tab gets an equal share of the screen width, and the margin centres a 26dp-wide
        // area in that share. Example: a 1080px screen with 5 tabs gives 216px per tab; if 26dp is
        // 78px, the margin is (216 - 78) / 2 = 69px on each side. The layout must define at least
        // one tab for the division.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int mTabWidth = screenWidth / mTabLayout.getTabCount();
        int imageViewWidth = (int) Metrics.getDP(26);
        int margin = (mTabWidth - imageViewWidth) / 2;
        wrapTabIndicatorToTitle(mTabLayout, margin, margin);
    }

    /**
     * Modify tab size in order to wrap to its image
     *
     * @param tabLayout tab layout
     * @param externalMargin margin before the first and after the last tab
     * @param internalMargin margin between tabs
     */
    public void wrapTabIndicatorToTitle(TabLayout tabLayout, int externalMargin, int internalMargin) {
        // The first child of the TabLayout is taken as the strip holding the tab views; if it is
        // not a ViewGroup, nothing is changed.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            int childCount = ((ViewGroup) tabStrip).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);
                //set minimum width to 0 for instead for small texts, indicator is not wrapped as expected
                tabView.setMinimumWidth(0);
                // set padding to 0 for wrapping indicator as title
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                // setting margin
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    // onTabCreate passes the same value for both margins, so there every tab ends
                    // up with equal margins on both sides; the first and last cases only differ
                    // when the two arguments differ.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    // first child
                    if (i == 0) {
                        settingMargin(layoutParams, externalMargin, internalMargin);
                        // last child
                    } else if (i == childCount - 1) {
                        settingMargin(layoutParams, internalMargin, externalMargin);
                    } else {
                        // internal elements
                        settingMargin(layoutParams, internalMargin, internalMargin);
                    }
                }
            }

            // Requests a new layout pass so the changed widths, paddings and margins take effect.
            tabLayout.requestLayout();
        }
    }

    /**
     * Uses start and end rather than left and right, so the margins follow right-to-left layouts.
     */
    private void settingMargin(ViewGroup.MarginLayoutParams layoutParams, int startMargin, int endMargin) {
        layoutParams.setMarginStart(startMargin);
        layoutParams.setMarginEnd(endMargin);
    }

    public void onListMenuCreate() {
        // Click positions map to list indices, so the order of itemsMenu and the switch below must
        // stay in step. The first item uses the current user's picture URL as its icon instead of
        // a drawable name, and MenuAdapter receives true here where the loyalty menu passes false.
        ArrayList<MenuItem> itemsMenu = new ArrayList<>();
        itemsMenu.add(new MenuItem(getString(R.string.nav_account_information), DataManager.getInstance().getCurrentUser().getPictureURL()));
        itemsMenu.add(new MenuItem(getString(R.string.nav_notifications), "icon_navigation_notifications"));
        itemsMenu.add(new MenuItem(getString(R.string.nav_support_center), "icon_navigation_support_center"));
        itemsMenu.add(new MenuItem(getString(R.string.nav_faq), "icon_navigation_faq"));

        MenuAdapter menuAdapter = new MenuAdapter(this, itemsMenu, true);
        listViewInsideNav.setAdapter(menuAdapter);
        listViewInsideNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;

                closeDrawer();
                switch (position) {
                    case 0:
                        intent = new Intent(MainActivity.this, AccountInformationActivity.class);
                        presentActivity(intent, false);
                        break;
                    case 1:
                        intent = new Intent(MainActivity.this, NotificationsActivity.class);
                        presentActivity(intent, false);
                        break;
                    case 2:
                        intent = new Intent(MainActivity.this, SupportCenterActivity.class);
                        presentActivity(intent, false);
                        break;
                    case 3:
                        intent = new Intent(MainActivity.this, FrequentlyAskedQuestionsActivity.class);
                        presentActivity(intent, false);
                        break;
                }
            }
        });
    }

    public void onLoyaltyListMenuCreate() {
        // Loyalty variant: notifications come first, the account settings item opens
        // AccountInformationActivity, and FAQ opens the loyalty FAQ categories screen. The same
        // index coupling between list and switch applies.
        ArrayList<MenuItem> itemsMenu = new ArrayList<>();
        itemsMenu.add(new MenuItem(getString(R.string.nav_notifications), "icon_navigation_notifications"));
        itemsMenu.add(new MenuItem(getString(R.string.nav_account_settings), "icon_navigation_account_settings"));
        itemsMenu.add(new MenuItem(getString(R.string.nav_support_center), "icon_navigation_support_center"));
        itemsMenu.add(new MenuItem(getString(R.string.nav_faq), "icon_navigation_faq"));


        MenuAdapter menuAdapter = new MenuAdapter(this, itemsMenu, false);
        listViewInsideNav.setAdapter(menuAdapter);
        listViewInsideNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;

                closeDrawer();
                switch (position) {
                    case 0:
                        intent = new Intent(MainActivity.this, NotificationsActivity.class);
                        presentActivity(intent, false);
                        break;
                    case 1:
                        intent = new Intent(MainActivity.this, AccountInformationActivity.class);
                        presentActivity(intent, false);
                        break;
                    case 2:
                        intent = new Intent(MainActivity.this, SupportCenterActivity.class);
                        presentActivity(intent, false);
                        break;
                    case 3:
                        intent = new Intent(MainActivity.this, LoyaltyFrequentlyAskedQuestionsCategoriesActivity.class);
                        presentActivity(intent, false);
                        break;
                }
            }
        });
    }

    public void refreshSideMenuData() {
        // Runs only in loyalty mode. The header views are looked up on each call and skipped if
        // either is missing from the layout.
        if (!Config.IS_LOYALTY_ENABLED) {
            return;
        }

        TextView userNameTextView = (TextView) findViewById(R.id.user_name_textview);
        ImageView userAvatarImageView = (ImageView) findViewById(R.id.user_avatar_photo);
        if (userNameTextView != null && userAvatarImageView != null) {
            User currentUser = DataManager.getInstance().getCurrentUser();
            userNameTextView.setText(currentUser.getFirstName() + " " + currentUser.getLastName());
            // The avatar source is chosen in order: the local file at getPictureAbsolutePath when
            // a picture URL is set and that file exists, else the URL itself, else the placeholder
            // drawable. Each branch circle-crops with a cross-fade.
            if (currentUser.getPictureURL() != null && !currentUser.getPictureURL().isEmpty()) {
                File imageFile = new File(currentUser.getPictureAbsolutePath());
                if (imageFile.exists()) {
                    GlideApp.with(userAvatarImageView.getContext())
                            .load(imageFile)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(RequestOptions.circleCropTransform())
                            .placeholder(R.drawable.placeholder_profile_photo)
                            .into(userAvatarImageView);
                } else {
                    GlideApp.with(userAvatarImageView.getContext())
                            .load(currentUser.getPictureURL())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(RequestOptions.circleCropTransform())
                            .placeholder(R.drawable.placeholder_profile_photo)
                            .into(userAvatarImageView);
                }
            } else {
                GlideApp.with(userAvatarImageView.getContext())
                        .load(R.drawable.placeholder_profile_photo)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.placeholder_profile_photo)
                        .into(userAvatarImageView);
            }
        }
    }

    public boolean closeDrawer() {
        // Reset on every call, even when the drawer is already closed.
        toolkitTapCount = 0;
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            // The end listener removes itself before hiding the container; otherwise it would stay
            // on the view's animator and hide the scrim again when onClickHome later fades it in.
            drawerCustomScrimContainer.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    drawerCustomScrimContainer.animate().setListener(null);
                    drawerCustomScrimContainer.setVisibility(View.GONE);
                }
            });
            mDrawerLayout.closeDrawer(Gravity.START);
            // true tells onClickHome that a close was started, so the home button acts as a
            // toggle.
            return true;
        } else {
            return false;
        }
    }

    public void onClickTabItem(View v) {
        // The clicked view's index among its LinearLayout parent's children is used as the tab
        // index, so the view must be a direct child whose position matches the tab order.
        // Selecting a different tab triggers onTabSelected, which swaps the fragment.
        int tabIndex = ((LinearLayout) v.getParent()).indexOfChild(v);
        TabLayout.Tab tab = mTabLayout.getTabAt(tabIndex);
        if (tab != null) {
            tab.select();
        }
    }
}
