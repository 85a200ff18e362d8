/*
 * Checks that tapping each of the three profile pictures leads through the crop helper to a square
 * bitmap on that same view. It runs under Robolectric with the ShadowImageDecoderUri shadow. Each
 * pass uses different sizes, so a picture left over from an earlier pass fails the check.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalvolix.tweeteditorfortweeter.R;
import com.dalvolix.tweeteditorfortweeter.ShadowImageDecoderUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImageDecoderUri.class)
public class PhotoTest {

    // Job 8: the profile photo and each quoted tweet's photo show the 1:1 crop of the picked image.
    @Test
    public void profilePhotosArePickedAndCroppedSquare() throws Exception {
        MainActivity editor = Editor.start();
        int[] photos = {R.id.img_profile, R.id.imgProfileRetweet, R.id.imgProfileRetweet2};
        for (int i = 0; i < photos.length; i++) {
            ImageView photo = editor.findViewById(photos[i]);
            photo.performClick();
            // With i = 1 the helper gets 81 and 41, and the view must then show a bitmap of 41 by
            // 41 pixels.
            Editor.crop(editor, 80 + i, 40 + i);
            Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            assertEquals(40 + i, shown.getWidth());
            assertEquals(40 + i, shown.getHeight());
        }
    }
}
