/*
 * Bumps a visit counter each time the screen is created, then waits for the start button, which
 * opens frame selection.
 */
package com.misavio.policesuitphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Home screen: starts a new picture. Each opening is counted in the default prefs' "posi", which
 * FinalActivity's rate prompt reads.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        SharedPreferences ratePrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read, add one, write back: the first visit stores 1 and the second stores 2. commit()
        // writes the value before the screen shows.
        ratePrefs.edit().putInt("posi", ratePrefs.getInt("posi", 0) + 1).commit();

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home is not finished, so it stays on the back stack under frame selection.
                startActivity(new Intent(HomeActivity.this, PhotoSelectionActivity.class));
            }
        });
    }
}
