/*
 * Shows the achievements screen as a grid of all system achievements, marking the ones the current
 * user has unlocked. prepareData loads both lists and records the user's last achievement.
 * prepareUI then picks one grid header: an empty-state header when the user has none, or a
 * highlighted latest-achievement header when they do. prepareUI also rebuilds the adapter, whose
 * item clicks open AchievementActivity for the tapped achievement.
 */
package com.vellalia.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.AchievementActivity;
import com.vellalia.app.adapters.AchievementsGridBaseAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.Achievement;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserAchievement;
import com.vellalia.app.utils.FileHelper;
import com.vellalia.app.widgets.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class AchievementsFragment extends BaseFragment {
    @SuppressWarnings("unused")
    private static final String TAG = AchievementsFragment.class.getSimpleName();

    @BindView(R.id.gridView)
    HeaderGridView mGridView;

    @BindArray(R.array.achievements_colors)
    protected int mAchievementsColors[];

    /**
     * Holds every system achievement. unlocked holds the Achievement objects taken from the user's
     * UserAchievement records.
     */
    public List<Achievement> achievements = new ArrayList<>();
    public List<Achievement> unlocked = new ArrayList<>();

    private View emptyAchievementsHeader;
    private View latestAchievementHeader;
    /**
     * Set to the last entry of the user's achievement list. Null means the user has unlocked
     * nothing, which selects the empty header.
     */
    private Achievement latestAchievement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set ActionBar Title
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.title_activity_achievements);
        }

        // Tag Open Screen - Analytics
        tagScreenOpen("Achievements", "my account");
    }

    @Override
    public void onResume() {
        // The title is set again on resume so it is restored after another screen has changed it.
        super.onResume();

        // Set ActionBar Title
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.title_activity_achievements);
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_achievements;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Instantiate Headers
        emptyAchievementsHeader = inflater.inflate(R.layout.grid_header_achievements_empty, null);
        // Both headers are inflated without a parent because they are attached later as grid
        // header views rather than to container.
        latestAchievementHeader = inflater.inflate(R.layout.grid_header_achievements, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void prepareData() {
        // Get System Achievements
        achievements = Achievement.getAll();
        // A null list is treated as a fatal data error rather than shown as an empty grid.
        if (achievements == null) {
            throw new RuntimeException("Trying to access missing achievements");
        }

        // Get User Achievements
        User user = DataManager.getInstance().getCurrentUser();
        if (user.getAchievements().size() > 0) {
            for (UserAchievement achievement : user.getAchievements()) {
                unlocked.add(achievement.getAchievement());
                // Reassigned on every iteration, so after the loop it holds the achievement from
                // the final list entry.
                latestAchievement = achievement.getAchievement();
            }
        }
    }

    @Override
    public void prepareUI() {
        // The headers are only rearranged before the view has loaded. The adapter is rebuilt on
        // every call.
        if (!viewDidLoad) {
            prepareGridUI();
        }

        // Update Adapter
        prepareGridAdapter();
    }

    public void prepareGridUI() {
        // Remove Headers If Needed
        mGridView.removeHeaderView(emptyAchievementsHeader);
        mGridView.removeHeaderView(latestAchievementHeader);

        if (latestAchievement == null) {
            mGridView.addHeaderView(emptyAchievementsHeader);
        } else {
            mGridView.addHeaderView(latestAchievementHeader);
        }
    }

    public void prepareGridAdapter() {
        // The header is filled only when there is a latest achievement, because
        // prepareLatestAchievementHeader dereferences it.
        if (latestAchievement != null) {
            prepareLatestAchievementHeader();
        }

        AchievementsGridBaseAdapter adapter = new AchievementsGridBaseAdapter(getContext(), achievements, unlocked, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), AchievementActivity.class);
                // position is used as an index into achievements, the full list, and that
                // achievement's UID is passed to the detail screen.
                intent.putExtra(Constants.INTENT_EXTRA_ACHIEVEMENT_UID, achievements.get(position).getUID());
                pushActivity(intent, false);
            }
        });
        mGridView.setAdapter(adapter);
    }

    public void prepareLatestAchievementHeader() {
        // Ordination is treated as 1-based, so ordination 1 maps to index 0 for the colour,
        // background and badge lookups.
        int id = latestAchievement.getOrdination() - 1;

        int color = getColorResource(id);

        View latestAchievementBackground = latestAchievementHeader.findViewById(R.id.latest_achievement_background);
        ImageView latestAchievementGradientBackground = (ImageView) latestAchievementHeader.findViewById(R.id.latest_achievement_gradient_background);
        ImageView latestAchievementBadgeImageShadow = (ImageView) latestAchievementHeader.findViewById(R.id.latest_achievement_badge_image_shadow);
        ImageView latestAchievementBadgeImage = (ImageView) latestAchievementHeader.findViewById(R.id.latest_achievement_badge_image);
        ImageView latestAchievementBadgeIcon = (ImageView) latestAchievementHeader.findViewById(R.id.latest_achievement_badge_icon);
        TextView latestAchievementName = (TextView) latestAchievementHeader.findViewById(R.id.latest_achievement_name);

        latestAchievementBackground.setBackgroundColor(color);
        latestAchievementGradientBackground.setImageResource(getBackgroundDrawable(id));
        latestAchievementBadgeImage.setImageResource(getBadgeDrawable(id));
        latestAchievementName.setText(latestAchievement.getTitle());
        latestAchievementBadgeIcon.setImageResource(FileHelper.getDrawable(latestAchievement.getImageURL()));

        // Both alphas are reset to zero before animating, so the fade-in replays each time the
        // header is prepared.
        latestAchievementGradientBackground.setAlpha(0f);
        latestAchievementBadgeImageShadow.setAlpha(0.00f);

        // The view property animation starts on its own after ANIMATION_SHORT and fades to full
        // opacity over ANIMATION_MEDIUM. The shadow stops at 0.75.
        latestAchievementGradientBackground.animate().alpha(1f).setStartDelay(Constants.ANIMATION_SHORT).setDuration(Constants.ANIMATION_MEDIUM);
        latestAchievementBadgeImageShadow.animate().alpha(0.75f).setStartDelay(Constants.ANIMATION_SHORT).setDuration(Constants.ANIMATION_MEDIUM);
    }

    public int getColorResource(int id) {
        // Colours cycle with the remainder, so the array must hold at least
        // ACHIEVEMENTS_COLORS_COUNT entries. If the count were 5, ordination 7 would give id 6 and
        // colour index 1.
        return mAchievementsColors[id % Constants.ACHIEVEMENTS_COLORS_COUNT];
    }

    public int getBackgroundDrawable(int id) {
        // The drawable name is the fixed prefix plus the remainder, so a remainder of 1 looks up
        // achievements_background_001.
        return FileHelper.getDrawable("achievements_background_00" + String.valueOf(id % Constants.ACHIEVEMENTS_COLORS_COUNT));
    }

    public int getBadgeDrawable(int id) {
        return FileHelper.getDrawable("achievements_badge_00" + String.valueOf(id % Constants.ACHIEVEMENTS_COLORS_COUNT));
    }
}
