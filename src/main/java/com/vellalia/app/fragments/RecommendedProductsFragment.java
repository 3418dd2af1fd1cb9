/*
 * Shows a horizontal list of recommended products when Config.IS_RECOMMENDED_PRODUCTS_ENABLED is
 * set, and hides the fragment's root view otherwise. prepareData loads products from local storage
 * and starts a web-service load when storage is empty. prepareRecycler hands that list to the
 * adapter. Tapping an item, or the shop button, opens a web address with ACTION_VIEW.
 */
package com.vellalia.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.adapters.RecommendedProductsAdapter;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.communicators.RecommendedProductsCommunicator;
import com.vellalia.app.config.Config;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.Product;

import java.util.ArrayList;
import java.util.List;

public class RecommendedProductsFragment extends BaseFragment {

    private static final String TAG = "RecommendedProductsFragment";

    //// UI && DATA

    @BindView(R.id.recommended_products_recyclerView)    RecyclerView mRecyclerView;
    /**
     * Starts as an empty list, so the adapter still gets a valid, empty list when the feature is
     * off and prepareData returns early.
     */
    List<Product> products = new ArrayList<>();

    //// METHODS

    @Override
    protected int layoutResource() {
        return R.layout.fragment_recommended_products;
    }

    @Override
    public void prepareData() {
        if(!Config.IS_RECOMMENDED_PRODUCTS_ENABLED) {
            return;
        }
        products = Product.getAll();
        // The fetch starts only when storage is empty. Nothing in this class adds the fetched
        // results to products.
        if(products.size() == 0) {
            // nothing stored yet, load the products from the web service
            RecommendedProductsCommunicator recommendedProductsCommunicator = new RecommendedProductsCommunicator(BaseApplication.getContext());
            recommendedProductsCommunicator.loadFromWebService();
        }
    }

    @Override
    public void prepareUI() {
        // getView() may be null. When the feature is off the root view becomes GONE, but the
        // recycler is still prepared.
        View view = getView();
        if (view != null) {
            view.setVisibility( Config.IS_RECOMMENDED_PRODUCTS_ENABLED ? View.VISIBLE : View.GONE );
        }
        prepareRecycler();
    }

    public void prepareRecycler() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(horizontalLayoutManager);
        // The click handler reads products at click time, by adapter position, and opens that
        // product's click URL in whichever app handles it.
        RecommendedProductsAdapter recommendedProductsAdapter = new RecommendedProductsAdapter(products, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Product currentProduct = products.get(position);
                Intent productDetailsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentProduct.getClickURL()));
                startActivity(productDetailsIntent);
            }
        });
        mRecyclerView.setAdapter(recommendedProductsAdapter);
    }


    //// CLICKS

    @OnClick(R.id.shop_on_vellalia_button)
    public void onClickShopOnVellalia(Button button) {
        Intent shopOnClarisonicsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.skincare-shop.example"));
        startActivity(shopOnClarisonicsIntent);
    }
}
