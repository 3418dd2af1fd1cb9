/*
 * Wires the main screen's drawer, tabs, navigation list, scrim container, sign-out button and
 * language picker into the activity's fields, and routes taps on three views to the activity's
 * handler methods. The constructor looks up every view at once, and unbind reverses each step. The
 * three view fields keep the tapped views so their listeners can still be removed after the
 * activity fields are cleared. unbind may run only once per binding.
 */
package com.vellalia.app.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.vellalia.app.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View view2131362325;

  private View view2131361925;

  private View view2131361983;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent from source or the view has another type; the
    // quoted text names the field or method in that failure.
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.listViewInsideNav = finder.findRequiredViewAsType(source, R.id.list_view_inside_nav, "field 'listViewInsideNav'", ListView.class);
    target.drawerCustomScrimContainer = finder.findRequiredViewAsType(source, R.id.drawer_custom_scrim_container, "field 'drawerCustomScrimContainer'", RelativeLayout.class);
    // One lookup serves both the sign-out field and its click handler, so the same view is cast to
    // Button and also given the listener.
    view = finder.findRequiredView(source, R.id.sign_out_button, "field 'signOutButton' and method 'onSignOutClicked'");
    target.signOutButton = finder.castView(view, R.id.sign_out_button, "field 'signOutButton'", Button.class);
    view2131362325 = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOutClicked(p0);
      }
    });
    target.selectLanguageContainer = finder.findRequiredView(source, R.id.select_language_container, "field 'selectLanguageContainer'");
    target.formSelectLanguage = finder.findRequiredViewAsType(source, R.id.form_select_language, "field 'formSelectLanguage'", EditText.class);
    view = finder.findRequiredView(source, R.id.close_drawer, "method 'onClickCloseDrawer'");
    view2131361925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseDrawer(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_custom_scrim, "method 'onClickDrawerCustomScrim'");
    view2131361983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDrawerCustomScrim(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawerLayout = null;
    target.mTabLayout = null;
    target.listViewInsideNav = null;
    target.drawerCustomScrimContainer = null;
    target.signOutButton = null;
    target.selectLanguageContainer = null;
    target.formSelectLanguage = null;

    view2131362325.setOnClickListener(null);
    view2131362325 = null;
    view2131361925.setOnClickListener(null);
    view2131361925 = null;
    view2131361983.setOnClickListener(null);
    view2131361983 = null;

    // Nulling target last marks the binding as cleared for the check above.
    this.target = null;
  }
}
