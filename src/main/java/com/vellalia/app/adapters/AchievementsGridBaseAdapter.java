/*
 * Feeds a grid of achievements. Each cell shows the title and icon. An achievement found in the
 * unlocked list gets a colored badge and a white icon; any other gets a fixed badge and a
 * primary-colored icon. getView reuses recycled cells through the ViewHolder kept in the view tag.
 * Clicks reach the listener with the position last bound to that cell.
 */
package com.vellalia.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.Achievement;
import com.vellalia.app.utils.FileHelper;

import java.util.List;

public class AchievementsGridBaseAdapter extends BaseAdapter {

    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private List<Achievement> objects;
    /**
     * Matched against objects with List.contains, so whether a cell counts as unlocked depends on
     * Achievement.equals.
     */
    private List<Achievement> unlocked;

    public AchievementsGridBaseAdapter(Context context, List<Achievement> objects, List<Achievement> unlocked, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.objects = objects;
        this.unlocked = unlocked;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Achievement getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int adapterPosition, View convertView, ViewGroup parent) {
        Achievement currentObject = getItem(adapterPosition);
        // Ordination is 1-based and id is 0-based. It is used only to pick the unlocked badge
        // color in getBadgeDrawable.
        int id = currentObject.getOrdination().intValue() - 1;

        View itemView = convertView;
        if (convertView == null) {
            // A holder is created only for a newly inflated cell. It then travels with the view in
            // its tag, so recycled cells skip inflation and view lookup.
            itemView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_achievement, null);
            final ViewHolder holder = new ViewHolder(itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads holder.adapterPosition when the click happens, not when the listener
                    // is made, because a recycled cell is later rebound to other positions.
                    onItemClickListener.onItemClick(v, holder.adapterPosition);
                }
            });
            itemView.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) itemView.getTag();

        // Set on every call, for new and reused cells alike, so the click listener reports the
        // position the cell now shows.
        viewHolder.adapterPosition = adapterPosition;
        viewHolder.achievementTitle.setText(currentObject.getTitle());
        viewHolder.achievementBadgeIcon.setImageResource(FileHelper.getDrawable(currentObject.getImageURL()));

        // Both branches set the badge image and the color filter, so a recycled cell never keeps
        // the look of the other state.
        if (unlocked.contains(currentObject)) {
            viewHolder.achievementBadgeImage.setImageResource(getBadgeDrawable(id));
            viewHolder.achievementBadgeIcon.setColorFilter(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.achievementBadgeImage.setImageResource(FileHelper.getDrawable("achievements_badge_008"));
            viewHolder.achievementBadgeIcon.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        }

        return itemView;
    }

    private int getBadgeDrawable(int id) {
        // Cycles badge colors by id modulo ACHIEVEMENTS_COLORS_COUNT. For example, if the count
        // were 4, ordination 6 gives id 5, 5 % 4 = 1, and the name "achievements_badge_001".
        return FileHelper.getDrawable("achievements_badge_00"+String.valueOf(id%Constants.ACHIEVEMENTS_COLORS_COUNT));
    }

    /**
     * getView sets the click listener on this holder's itemView and stores the holder in that
     * view's tag. Butter Knife fills the annotated fields in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.achievement_badge_image)
        ImageView achievementBadgeImage;
        @BindView(R.id.achievement_badge_icon)
        ImageView achievementBadgeIcon;
        @BindView(R.id.achievement_title)
        TextView achievementTitle;

        /**
         * Position of the item the cell currently shows. getView writes it and the click listener
         * reads it.
         */
        int adapterPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
