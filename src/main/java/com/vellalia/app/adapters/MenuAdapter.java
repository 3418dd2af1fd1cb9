/*
 * Gives a list view its drawer rows. getView reuses a recycled row when one is passed in, sets the
 * title and then chooses where the icon comes from. When the adapter is built with
 * firstItemIsProfile true, position 0 is loaded through Glide as a circle-cropped picture. Every
 * other row turns its icon name into a drawable id with FileHelper.getDrawable.
 */
package com.vellalia.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.vellalia.app.R;
import com.vellalia.app.base.GlideApp;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.MenuItem;
import com.vellalia.app.utils.FileHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the navigation drawer. Each row's icon is a drawable name; when the first row is the
 * user's profile row, its icon is the user's picture (a file in the documents folder or a URL).
 */
public class MenuAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MenuItem> mItems;
    /**
     * Set only in the constructor. When it is false, position 0 is handled like any other
     * drawable-named row.
     */
    private boolean mFirstItemIsProfile;

    public MenuAdapter(Context context, ArrayList<MenuItem> items, boolean firstItemIsProfile) {
        this.mContext = context;
        this.mItems = items;
        this.mFirstItemIsProfile = firstItemIsProfile;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they stay stable only while the order of the list does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_menu, parent, false);
        }
        MenuItem item = getItem(position);
        ((TextView) view.findViewById(R.id.menu_item_title)).setText(item.getTitle());
        ImageView iconImageView = (ImageView) view.findViewById(R.id.menu_item_icon);

        // For the profile row the icon string is a picture file name or a URL, not a drawable
        // name.
        if (mFirstItemIsProfile && position == 0) {
            String picture = item.getIcon();
            // A null or empty picture shows the placeholder, circle-cropped like a real photo
            // would be.
            if (picture == null || picture.isEmpty()) {
                GlideApp.with(mContext).load(R.drawable.placeholder_profile_photo)
                        .apply(RequestOptions.circleCropTransform()).into(iconImageView);
            } else {
                // A local copy is preferred to the URL, as on the dashboard.
                File file = new File(DataManager.getInstance().fileFromDocumentDirectory(picture));
                // Glide gets either the File or the raw string treated as a URL. In both cases the
                // placeholder stays visible until the load finishes.
                GlideApp.with(mContext).load(file.exists() ? file : picture)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.placeholder_profile_photo).into(iconImageView);
            }
        } else {
            // Rows other than the profile row set the drawable at once, with no Glide request.
            iconImageView.setImageResource(FileHelper.getDrawable(item.getIcon()));
        }
        return view;
    }
}
