/*
 * Lists the font names from R.array.font_names as plain rows; the tapped row's index is the only
 * value passed back, so the array's order must match the order the editor uses to pick fonts by
 * that index.
 */
package com.misavio.policesuitphotoframes;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Text style: lists the fonts in FinalActivity.onResume's order. A tap stores its index as "pos"
 * in the onexmobile prefs, which FinalActivity reads when it comes back, and closes this screen.
 */
public class Activity2 extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.font_names)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // commit() writes before it returns, so the index is stored before finish() sends the user
        // back to the editor's onResume.
        getSharedPreferences("onexmobile", MODE_PRIVATE).edit().putInt("pos", position).commit();
        finish();
    }
}
