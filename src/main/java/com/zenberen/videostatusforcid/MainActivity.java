/*
 * Inflates activity_main and adds a TVstatus fragment to R.id.container only on a fresh start, so
 * after recreation the fragment manager's restored fragment is kept rather than duplicated.
 */
package com.zenberen.videostatusforcid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen: it holds the TVstatus list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new TVstatus()).commit();
        }
    }
}
