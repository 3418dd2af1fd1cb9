/*
 * Fills the list with every VellaliaRoutine through SkinRoutineListAdapter and closes when a
 * routine screen it started returns RESULT_OK.
 */
package com.vellalia.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.adapters.SkinRoutineListAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.models.VellaliaRoutine;

/**
 * Lists every routine; a card opens it in SkinQuizResultActivity (request ROUTINE_REQUEST). Once
 * one is adopted there, this list closes too.
 */
public class SkinRoutinesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_routines);
        setTitle(R.string.title_activity_skin_routines);

        ListView listView = (ListView) findViewById(R.id.skin_routines_listView);
        // getAll is read once, in onCreate, to build the adapter.
        listView.setAdapter(new SkinRoutineListAdapter(this, R.layout.list_item_skin_routine, VellaliaRoutine.getAll()));

        tagScreenOpen("Routines", "routine");
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first, so the base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, such as back from the routine screen, leaves the list
        // open.
        if (requestCode == Constants.ROUTINE_REQUEST && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
