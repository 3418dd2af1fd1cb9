/*
 * Lists every stored article library, with one child LibraryArticleFragment per library stacked in
 * a LinearLayout. prepareData reads the stored libraries and, when there are none, asks
 * ArticlesLibraryCommunicator to load them from the web service. prepareUI rebuilds the child
 * fragments from that list. In offline mode nothing is loaded and the whole view is hidden.
 */
package com.vellalia.app.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.communicators.ArticlesLibraryCommunicator;
import com.vellalia.app.config.Config;
import com.vellalia.app.models.ArticlesLibrary;

import java.util.ArrayList;
import java.util.List;

public class LibraryArticlesFragment extends BaseFragment {

    private static final String TAG = LibraryArticlesFragment.class.getSimpleName();
    @BindView(R.id.fragments_container)         LinearLayout        mLinearLayout;

    public List<ArticlesLibrary> articlesLibraries = new ArrayList<ArticlesLibrary>();

    @Override
    protected int layoutResource() { return R.layout.fragment_library_articles; }

    public static Fragment newInstance()
    {
        return new LibraryArticlesFragment();
    }

    /*********************************************************************************************
     *  BaseFragment Methods
     *********************************************************************************************/
    @Override
    public void prepareData() {

        // In offline mode articlesLibraries keeps its previous contents, which is an empty list on
        // a new instance.
        if (Config.OFFLINE_MODE) return;

        articlesLibraries = ArticlesLibrary.getAll();

        // The web service load is only started here; this call still leaves the list empty, so
        // nothing is shown until prepareData runs again.
        if (articlesLibraries.size() == 0 ) new ArticlesLibraryCommunicator(BaseApplication.getContext()).loadFromWebService();
    }


    @Override
    public void prepareUI() {

        if (getView() != null) getView().setVisibility(Config.OFFLINE_MODE ? View.GONE : View.VISIBLE);

        // Old views and child fragments are both removed first, so repeated prepareUI calls do not
        // show any library twice.
        mLinearLayout.removeAllViews();

        removeChildFragmentsIn(mLinearLayout);

        for (final ArticlesLibrary al: articlesLibraries) {
            // Each library gets its own transaction, and all of them add to the same container in
            // list order; commit() runs asynchronously, so the children appear once the
            // transactions execute.
            getChildFragmentManager().beginTransaction()
                    .add(mLinearLayout.getId(), LibraryArticleFragment.newInstance(al))
                    .commit();
        }
    }

}
