/*
 * Shared fragment base that inflates the subclass's layout, binds its views with ButterKnife and
 * unbinds them when the view is destroyed. Each resume runs prepareData and then prepareUI, after
 * which viewDidLoad is set, so subclasses can tell a first resume from later ones. It also offers
 * activity-launch helpers that finish the host activity only when attached, a helper that removes
 * the child fragments of one container, and analytics tagging that is skipped in offline mode;
 * screen and hit tags are also skipped when the fragment has no activity.
 */
package com.vellalia.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vellalia.app.config.Config;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.localytics.android.Localytics;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Base fragment class - inflates the layout given by layoutResource and binds its views with ButterKnife.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * False until the first onResume finishes; it is never reset, so it stays true across later
     * pauses and view recreation.
     */
    protected Boolean viewDidLoad = false;
    protected Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // -1 marks an unset layout, so a subclass that doesn't override layoutResource gets a
        // RuntimeException when its view is created.
        if (layoutResource() != -1) {
            View view = inflater.inflate(layoutResource(), container, false);
            // The unbinder is kept so the views can be unbound when this view is destroyed.
            unbinder = ButterKnife.bind(this, view);
            return view;
        } else {
            throw new RuntimeException("You need to override the layoutResource to use the BaseFragment");
        }
    }

    /**
     * Return the layout resource that will be used as content of the BaseFragment
     *
     * @return represents the layout
     */
    protected @LayoutRes
    int layoutResource() {
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();

        // prepareData runs before prepareUI on every resume, so UI setup can rely on data prepared
        // in the same pass; during the first pass viewDidLoad is still false.
        prepareData();
        prepareUI();

        viewDidLoad = true;
    }

    /**
     * This method is called on onResume state of fragment
     */
    protected void prepareData() {

    }

    /**
     * This method is called on onResume state of fragment, after prepareData
     */
    public void prepareUI() {

    }

    /**
     * Removes the child fragments held in the container: those that earlier calls added, or that
     * the child fragment manager restored there. Headless children stay.
     */
    protected void removeChildFragmentsIn(View container) {
        // A null or empty list commits nothing; otherwise all matching children are removed in one
        // transaction.
        List<Fragment> children = getChildFragmentManager().getFragments();
        if (children != null && !children.isEmpty()) {
            FragmentTransaction removal = getChildFragmentManager().beginTransaction();
            for (Fragment child : children) {
                // A child's getId() is the id of the container view it was added to, so only
                // children in this container match; null entries in the list are skipped.
                if (child != null && child.getId() == container.getId()) {
                    removal.remove(child);
                }
            }
            // commit() is asynchronous, so the removed children still appear in getFragments until
            // the transaction executes.
            removal.commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void pushActivity(Intent intent, boolean finish) {
        // getActivity() is null when the fragment is detached; then only the launch is attempted,
        // and Fragment.startActivity itself needs the fragment to be attached.
        if (finish && getActivity() != null) {
            getActivity().finish();
        }
        startActivity(intent);
    }

    protected void presentActivity(Intent intent, boolean finish) {
        if (finish && getActivity() != null) {
            getActivity().finish();
        }
        startActivity(intent);
    }

    // region Implementation missing alert
    public void onClickMissingImplementation(View view) {
        Toast.makeText(getContext(), "This functionality is under development", Toast.LENGTH_LONG).show();
    }

    public void webServiceImplementationAlert(View view) {
        Toast.makeText(getContext(), "WebService Implementation missing", Toast.LENGTH_LONG).show();
    }
    // endregion

    // region TagManager

    public void tagScreenOpen(String screenName, String screenType) {
        if (!Config.OFFLINE_MODE) {
            // This check comes after the offline check and before any push, so a detached fragment
            // sends neither the Tag Manager event nor the Localytics screen tag.
            if (getActivity() == null) {
                return;
            }
            TagManager tm = TagManager.getInstance(BaseApplication.getContext());
            DataLayer dataLayer = tm.getDataLayer();
            dataLayer.push(DataLayer.mapOf("event", "openScreen",
                    "screenName", screenName,
                    "brand", "CLA",
                    "language", "en",
                    "country", "us",
                    "siteTypeLevel", "app",
                    "pageCategory", screenType,
                    "uiEmailID", "92hsheio73gg7ds8",
                    "userTimeZone", "EST"));
            // Localytics
            Localytics.tagScreen(screenName);
        }
    }

    public void tagHitEvent(String eventCategory, String eventAction, String eventLabelValue, String[] additionalValues) {
        if (!Config.OFFLINE_MODE) {
            // Builds the label the same way as BaseActivity.tagHitEvent, then drops the event if
            // the fragment is detached.
            String eventLabel = StringUtils.defaultString(eventLabelValue, "");
            if (additionalValues != null && additionalValues.length > 0) {
                eventLabel = eventLabel + "::" + StringUtils.join(additionalValues, "::");
            }
            if (getActivity() == null) {
                return;
            }
            TagManager tm = TagManager.getInstance(BaseApplication.getContext());
            DataLayer dataLayer = tm.getDataLayer();
            dataLayer.push(DataLayer.mapOf(
                    "event", "uaevent",
                    "eventCategory", eventCategory,
                    "eventAction", eventAction,
                    "eventLabel", eventLabel));
        }
    }

    // region Localytics

    public void tagEvent(String event, HashMap<String, String> eventDetails) {
        if (!Config.OFFLINE_MODE) {
            // Unlike the two methods above, this one doesn't check for an attached activity.
            Localytics.tagEvent(event, eventDetails);
        }
    }

    // endregion
}
