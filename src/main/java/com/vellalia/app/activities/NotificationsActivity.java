/*
 * Lists the current user's notifications in a swipeable list. Each row's swipe menu holds one
 * delete item, and a tap on an achievement notification opens that achievement. onCreate loads the
 * list from DataManager, then builds the adapter, the swipe menu and the listeners. All of them
 * share the userNotifications list, so a delete removes the entry from that list, from DataManager
 * and from the view. The empty-state text shows whenever the list size is zero, both at start and
 * after each delete.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.adapters.NotificationListAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.Achievement;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationsActivity extends BaseActivity {

    /**
     * The adapter, the delete handler and the tap handler all index into this list by row
     * position, so its order must match the rows.
     */
    public List<UserNotification> userNotifications = new ArrayList<>();

    @BindView(R.id.empty_notifications)
    TextView emptyNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        prepareData();
        prepareExpandableList();

        tagScreenOpen("Account Notifications", "my account");
        tagEvent("Notifications Viewed", new HashMap<>());
    }

    public void prepareData() {
        DataManager dataManager = DataManager.getInstance();
        User currentUser = dataManager.getCurrentUser();

        // A missing user or a missing notification list aborts the screen with an exception rather
        // than showing an empty list.
        if (currentUser == null) {
            throw new RuntimeException("Trying to access a missing user");
        }

        userNotifications = currentUser.getNotifications();

        if (userNotifications == null) {
            throw new RuntimeException("Trying to access a missing user notifications");
        }
    }

    public void prepareExpandableList() {
        // display empty field if list does not have data
        this.emptyNotifications.setVisibility(userNotifications.size() == 0 ? View.VISIBLE : View.GONE);

        // create list adapter
        final NotificationListAdapter mNotificationListAdapter = new NotificationListAdapter(NotificationsActivity.this, R.layout.list_item_notification, userNotifications);

        SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.listView);

        // set list adapter
        listView.setAdapter(mNotificationListAdapter);

        // set swipe menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // This single item gets index 0, which is the case the click listener handles
                // below.
                SwipeMenuItem deleteUserNotificationItem = new SwipeMenuItem(BaseApplication.getContext());
                deleteUserNotificationItem.setTitle("DELETE");
                deleteUserNotificationItem.setTitleSize(18);
                deleteUserNotificationItem.setTitleColor(getResources().getColor(R.color.button_red_text));
                deleteUserNotificationItem.setBackground(new ColorDrawable(getResources().getColor(R.color.button_red_background)));
                // 90 dp becomes pixels for this screen, for example 180 px at a density of 2.0.
                deleteUserNotificationItem.setWidth(dp2px(90));
                // add menu item
                menu.addMenuItem(deleteUserNotificationItem);
            }
        };

        // set creator
        listView.setMenuCreator(creator);

        // set click listener

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Read before the removal, since afterwards the same position holds the next
                // notification or lies past the end.
                UserNotification currentNotification = userNotifications.get(position);
                switch (index) {
                    case 0:
                        // delete notification
                        userNotifications.remove(position);

                        // delete local user notification
                        DataManager.getInstance().removeNotification(currentNotification);
                        // userNotifications is the list the adapter was built on, so this redraw
                        // shows the row gone.
                        mNotificationListAdapter.notifyDataSetChanged();

                        // display empty field if list does not have data
                        emptyNotifications.setVisibility(userNotifications.size() == 0 ? View.VISIBLE : View.GONE);

                        break;
                }
                return false;
            }
        });

        // set click listener for list item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // get selected notification
                UserNotification notification = userNotifications.get(position);
                // if is new achievement, open new achievement activity
                if (notification.getKind().equals("new_achievement")) {
                    // get callback url with achievement uid
                    String achievementUID = notification.getCallbackURL();
                    // find achievement by uid
                    Achievement achievement = Achievement.findByUID(achievementUID);

                    // For achievement notifications, the callback URL field is used as the
                    // achievement UID; if no achievement matches, the tap does nothing.
                    if (achievement != null) {
                        Intent intent = new Intent(NotificationsActivity.this, AchievementActivity.class);
                        intent.putExtra(Constants.INTENT_EXTRA_ACHIEVEMENT_UID, achievement.getUID());

                        presentActivity(intent, false);
                    }
                }
            }
        });

    }

    /**
     * Converts density-independent pixels with the display metrics and truncates the float result,
     * so 90 dp at density 1.5 gives 135.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }
}
