/*
 * prepareData takes the current user's reminders from DataManager, and prepareUI sets the edit
 * button's label and builds a new adapter over that list. userReminders is shared: the adapter and
 * its three row callbacks read and change it by position, so a delete removes the entry from the
 * list before telling the adapter. editReminder is held by the fragment and passed to each new
 * adapter, so the mode carries over when the adapter is rebuilt.
 */
package com.vellalia.app.fragments;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.EditReminderActivity;
import com.vellalia.app.adapters.MyRemindersAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.interfaces.OnItemSwitchChangeListener;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserReminder;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's reminders. Each switch turns its reminder's alarm on or off; the edit button
 * toggles edit mode, where a row opens its reminder and can be deleted. The list is read again on
 * every resume, so a reminder added or edited elsewhere shows on return.
 */
public class MyRemindersFragment extends BaseFragment {

    /**
     * Starts as an empty list so the adapter has data even before prepareData replaces it.
     */
    List<UserReminder> userReminders = new ArrayList<>();
    /**
     * Whether rows show their edit controls; only onClickEditButton flips it.
     */
    private boolean editReminder = false;
    /**
     * Kept so the delete callback and the edit toggle reach the current adapter; each
     * prepareRecycler replaces it.
     */
    private MyRemindersAdapter adapter;

    @BindView(R.id.edit_reminder_button)
    Button mEditReminderButton;
    @BindView(R.id.my_reminders_recyclerView)
    RecyclerView mRecyclerView;

    public MyRemindersFragment() {
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_my_reminders;
    }

    @Override
    public void prepareData() {
        User currentUser = DataManager.getInstance().getCurrentUser();
        // Fails loudly instead of showing an empty list when DataManager has no current user.
        if (currentUser == null) throw new RuntimeException("Trying to access a missing user");

        userReminders = currentUser.getReminders();
    }

    @Override
    public void prepareUI() {
        // The label names the button's next action: the done text while editing, the edit text
        // otherwise.
        mEditReminderButton.setText(editReminder ? R.string.my_reminders_done : R.string.my_reminders_edit);
        prepareRecycler();
    }

    public void prepareRecycler() {
        // Fixed size lets RecyclerView skip measuring itself again when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The callbacks follow MyRemindersAdapter's constructor order: row click, delete click,
        // then switch change.
        adapter = new MyRemindersAdapter(userReminders, editReminder, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), EditReminderActivity.class);
                // The position indexes userReminders directly, so it must match the adapter's row
                // order.
                intent.putExtra(Constants.INTENT_EXTRA_USER_REMINDER_UID, userReminders.get(position).getUID());
                presentActivity(intent, false);
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removing from the shared list before notifyItemRemoved keeps the count and data
                // in step. With 3 reminders, deleting position 1 leaves 2, and the old position 2
                // moves to 1.
                UserReminder userReminder = userReminders.remove(position);
                // DataManager is told as well, so the removal reaches storage and not only this
                // list.
                DataManager.getInstance().removeReminder(userReminder);
                adapter.notifyItemRemoved(position);
            }
        }, new OnItemSwitchChangeListener() {
            @Override
            public void onSwitchChanged(View view, int position, boolean state) {
                // A row that is no longer bound reports no position.
                if (position == RecyclerView.NO_POSITION) return;
                UserReminder userReminder = userReminders.get(position);
                // The switch state is written to the reminder, and updateReminder then passes the
                // changed object to DataManager.
                userReminder.setCanSnooze(state);
                DataManager.getInstance().updateReminder(userReminder);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The list scrolls with the screen that hosts it.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    @OnClick(R.id.edit_reminder_button)
    public void onClickEditButton(View view) {
        editReminder = !editReminder;
        mEditReminderButton.setText(editReminder ? R.string.my_reminders_done : R.string.my_reminders_edit);
        // The existing adapter is told of the new mode; no new adapter is built.
        adapter.setEditReminder(editReminder);
    }

    @OnClick(R.id.add_reminder_button)
    public void onClickAddReminderButton(View view) {
        // Unlike a row click, no reminder UID is put in the intent.
        presentActivity(new Intent(getActivity(), EditReminderActivity.class), false);
    }
}
