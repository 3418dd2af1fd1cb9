/*
 * Shows one article library: its title, its description and a horizontal list of article cards;
 * tapping a card opens that article's web page through an ACTION_VIEW Intent. newInstance stores
 * the library in a plain field, and prepareUI fills the texts and calls prepareRecycler, which
 * chooses the layout manager by the number of articles. Because the library is not kept in the
 * fragment arguments, an instance the system recreates has a null library and prepareUI then
 * leaves the views empty.
 */
package com.vellalia.app.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.LibraryArticlesAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.ArticlesLibrary;
import com.vellalia.app.views.CenterItemLayoutManager;

public class LibraryArticleFragment extends BaseFragment {

    private static final String TAG = LibraryArticleFragment.class.getSimpleName();
    /**
     * Set only by newInstance; while it is null, prepareUI shows nothing.
     */
    ArticlesLibrary articlesLibrary;
    @BindView(R.id.library_articles_recyclerView)   RecyclerView    mRecyclerView;
    @BindView(R.id.library_articles_title)          TextView        title;
    @BindView(R.id.library_articles_description)    TextView        description;
    @BindView(R.id.v000_separatorLine)              View            separatorLine;

    @Override
    protected int layoutResource() { return R.layout.fragment_library_article; }


    public static Fragment newInstance(ArticlesLibrary articlesLibrary)
    {
        LibraryArticleFragment fragment = new LibraryArticleFragment();
        fragment.articlesLibrary = articlesLibrary;
        return fragment;
    }

    // ################################################################################################
    // BaseFragment Methods

    @Override
    public void prepareUI() {

        if (null != articlesLibrary) {
            // The separator line is hidden only for the library whose ordination is 0.
            if(articlesLibrary.getOrdination() == 0) separatorLine.setVisibility(View.GONE);
            title.setText(articlesLibrary.getTitle());
            description.setText(articlesLibrary.getDescription());
            prepareRecycler();
        }
    }


    // ################################################################################################
    // CUSTOM Methods

    public void prepareRecycler() {

        mRecyclerView.setHasFixedSize(true);

        // Example: with two or more articles a plain horizontal LinearLayoutManager is used; with
        // one or zero, CenterItemLayoutManager receives the screen width and the card width.
        if (articlesLibrary.getArticles().size() > 1) {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        } else {

            DisplayMetrics displayMetrics   = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height                      = displayMetrics.heightPixels;
            int width                       = displayMetrics.widthPixels;
            // single element is 320dp wide
            int elementWidth                = (int) (Resources.getSystem().getDisplayMetrics().density * 320.0F);

            CenterItemLayoutManager linearLayoutManager = new CenterItemLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false, width, elementWidth);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }

        LibraryArticlesAdapter adapter = new LibraryArticlesAdapter(articlesLibrary.getArticles(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The page address is a fixed prefix plus the tapped article's UID as the cid
                // parameter.
                String url = "https://www.skincare.example/on/demandware.store/Sites-Skincare-US-Site/default/Page-Show?cid=" + articlesLibrary.getArticles().get(position).getUID();

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // startActivity throws ActivityNotFoundException if no installed app handles the
                // ACTION_VIEW Intent.
                startActivity(i);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The snap helper is attached only while viewDidLoad is false;
        // SnapHelper.attachToRecyclerView throws IllegalStateException when a different fling
        // listener is already set on the RecyclerView. A PagerSnapHelper makes each fling stop on
        // a single card.
        if (!this.viewDidLoad) {

            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mRecyclerView);
        }
    }
}
