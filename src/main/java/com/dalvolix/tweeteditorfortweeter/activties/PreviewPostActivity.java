/*
 * Shows whatever bitmap the caller left in Utility.myBitmap, so that field must be set before this
 * screen starts; a null field leaves the image empty.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolix.tweeteditorfortweeter.R;
import com.dalvolix.tweeteditorfortweeter.Utils.Utility;

public class PreviewPostActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_post);
        ((ImageView) findViewById(R.id.imgPreview)).setImageBitmap(Utility.myBitmap);
    }
}
