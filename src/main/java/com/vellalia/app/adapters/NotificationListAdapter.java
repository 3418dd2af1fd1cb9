/*
 * Shows notifications in a list view. ArrayAdapter owns the list and item access, and getView
 * fills each row. A recycled row is reused when one is passed in. Every field is set on each call,
 * so nothing from the notification the row showed before is left behind.
 */
package com.vellalia.app.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalia.app.R;
import com.vellalia.app.models.UserNotification;
import com.vellalia.app.utils.FileHelper;

import java.util.List;

/**
 * Rows of the notifications inbox: icon, title and body. The icon is the drawable named by the
 * notification's image URL; a name with no drawable leaves the icon empty.
 */
public class NotificationListAdapter extends ArrayAdapter<UserNotification> {

    /**
     * Inflated for each new row. This caller-chosen layout must contain notification_icon,
     * notification_title and notification_body.
     */
    @LayoutRes
    private final int layoutResource;

    public NotificationListAdapter(Context context, @LayoutRes int layoutResource, List<UserNotification> objects) {
        super(context, layoutResource, objects);
        this.layoutResource = layoutResource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        }
        UserNotification notification = getItem(position);

        ImageView icon = (ImageView) itemView.findViewById(R.id.notification_icon);
        TextView title = (TextView) itemView.findViewById(R.id.notification_title);
        TextView body = (TextView) itemView.findViewById(R.id.notification_body);

        // A null image URL gives 0, and setImageResource(0) clears the image. A reused row
        // therefore never keeps the previous notification's icon.
        int iconResource = notification.getImageURL() == null ? 0 : FileHelper.getDrawable(notification.getImageURL());
        icon.setImageResource(iconResource);
        title.setText(notification.getTitle());
        body.setText(notification.getBody());

        return itemView;
    }
}
