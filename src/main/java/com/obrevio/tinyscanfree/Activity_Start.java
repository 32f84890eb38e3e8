package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevio.maintab.ActivityMainTab;

/**
 * The launcher. The first launch shows the welcome pages (they store "login" when done); later
 * launches, and the widgets and shortcuts, go to the main tab with the action and extras they
 * were started with.
 */
public class Activity_Start extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        Intent intent;
        if (prefs.getInt("login", 0) == 1) {
            intent = new Intent(this, ActivityMainTab.class);
            intent.setAction(getIntent().getAction());
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        } else {
            intent = new Intent(this, Activity_Welcome.class);
        }
        startActivity(intent);
        finish();
    }
}
