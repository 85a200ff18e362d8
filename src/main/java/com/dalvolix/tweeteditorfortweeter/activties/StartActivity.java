/*
 * Launch screen whose button starts MainActivity with a plain intent; this screen does not finish,
 * so it stays below the editor.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolix.tweeteditorfortweeter.R;

public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnStart).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
    }
}
