/*
 * Shows the intro layout; its one button finishes this activity and adds nothing to the back
 * stack.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolix.tweeteditorfortweeter.R;

public class IntroPage1Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_page1);
        findViewById(R.id.btnGotIt).setOnClickListener(v -> finish());
    }
}
