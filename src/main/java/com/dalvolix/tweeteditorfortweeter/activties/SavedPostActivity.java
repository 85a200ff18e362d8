/*
 * Lists the .jpeg files of the saved folder as a column of downscaled images, newest first, and
 * shows their count. It rebuilds Glob.IMAGEALLARY in the same order and sends back to the editor.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolix.tweeteditorfortweeter.R;
import com.dalvolix.tweeteditorfortweeter.Utils.Glob;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class SavedPostActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_post);
        LinearLayout llSaved = findViewById(R.id.llSaved);

        File[] files = new File(Glob.Edit_Folder_name).listFiles((dir, name) -> name.endsWith(".jpeg"));
        // listFiles gives null when the folder is missing or unreadable; an empty array then shows
        // "0 saved posts". The sort that follows is reversed as a whole, so the newest time comes
        // first and equal times fall back to descending names.
        if (files == null) files = new File[0];
        // Newest first.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());

        // Cleared first, so reopening the screen does not append the same paths again.
        Glob.IMAGEALLARY.clear();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each image is decoded at a quarter of its width and height, one sixteenth of the pixels,
        // which keeps a long list small in memory.
        options.inSampleSize = 4;
        for (File file : files) {
            Glob.IMAGEALLARY.add(file.getAbsolutePath());
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setPadding(0, 8, 0, 8);
            image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
            llSaved.addView(image);
        }
        ((TextView) findViewById(R.id.txtSavedCount)).setText(files.length + " saved posts");
    }

    // The editor finishes itself when it opens this screen, so back opens it again.
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
