/*
 * Drives the tweet editor screen under Robolectric and checks what its icons and the rows of its
 * options sheet do to the mock-up's views. Each test gets an activity from Editor.start(), taps
 * views or sheet rows through the Editor helpers, and reads back visibility, colours, bitmaps and
 * default shared preferences. Tests that call Editor.start() twice check what the second activity
 * picks up from the first, so state saved by one run of the screen matters to the next. Image and
 * video picks go through the ShadowImageDecoderUri shadow, Robolectric's activity-result shadow
 * and fake content-resolver cursors, with no real gallery.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.tweeteditorfortweeter.R;
import com.dalvolix.tweeteditorfortweeter.ShadowImageDecoderUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImageDecoderUri.class)
public class SheetTest {

    /**
     * If the id is not in the current layout, findViewById gives null and this throws
     * NullPointerException. Such a failure means the view is missing, not that it has the wrong
     * visibility.
     */
    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Reads a box in the dialog that Editor.dialog() returns; the cast fails if the id is not a
     * CompoundButton.
     */
    private static boolean ticked(int id) {
        return ((CompoundButton) Editor.dialog().findViewById(id)).isChecked();
    }

    // Job 9: the retweet icon hides and shows the "retweeted" line, the comment icon the quoted tweet.
    @Test
    public void iconsToggleTheRetweetLineAndTheQuotedTweet() {
        MainActivity editor = Editor.start();
        editor.findViewById(R.id.imgRetweetshow).performClick();
        assertEquals(View.GONE, visibility(editor, R.id.txtRetweet));
        assertEquals(View.GONE, visibility(editor, R.id.imgRetweetabove));
        // Each tap flips the state, so the second tap must restore both the text and its icon
        // together.
        editor.findViewById(R.id.imgRetweetshow).performClick();
        assertEquals(View.VISIBLE, visibility(editor, R.id.txtRetweet));
        assertEquals(View.VISIBLE, visibility(editor, R.id.imgRetweetabove));

        editor.findViewById(R.id.imgCommentShow).performClick();
        assertEquals(View.GONE, visibility(editor, R.id.rlRetweetMain));
        editor.findViewById(R.id.imgCommentShow).performClick();
        assertEquals(View.VISIBLE, visibility(editor, R.id.rlRetweetMain));
    }

    // Job 10: each row of the sheet hides or shows its part of the mock-up.
    @Test
    public void sheetRowsHideAndShowParts() {
        MainActivity editor = Editor.start();
        // Each pair is a sheet row and the view that row hides. The first pass taps every row once
        // and expects its view to go.
        int[][] rows = {
                {R.id.rl_show_twitter_for, R.id.txtForOS},
                {R.id.rel_show_verified_icon, R.id.img_varifiedAcc},
                {R.id.rl_show_more_reply, R.id.rlRetweetMain},
                {R.id.rel_show_translate_form, R.id.txtTweetTranslate},
                {R.id.rel_show_likes, R.id.txtLikes},
                {R.id.rel_show_retweets, R.id.txtReTweets}};
        for (int[] row : rows) {
            Editor.sheetRow(editor, row[0]);
            assertEquals(View.GONE, visibility(editor, row[1]));
        }
        // No pair names viewTime, yet it must be gone after the first pass and back after the
        // second.
        assertEquals(View.GONE, visibility(editor, R.id.viewTime));
        // Unlike the rows above, this one shows its view, rlRetweetMain2, on the first tap.
        Editor.sheetRow(editor, R.id.rlOnemoretweet);
        assertEquals(View.VISIBLE, visibility(editor, R.id.rlRetweetMain2));

        // The second pass runs after closeSheet(), so each row must still toggle back from the
        // state the first pass left.
        Editor.closeSheet();
        Editor.sheetRow(editor, R.id.rl_show_twitter_for);
        assertEquals(View.VISIBLE, visibility(editor, R.id.txtForOS));
        // Turning the source label back on must also bring back txtdatedot, which no pair lists.
        assertEquals(View.VISIBLE, visibility(editor, R.id.txtdatedot));
        for (int[] row : rows) {
            // The source row was already tapped above, so it is skipped here; another tap would
            // hide txtForOS again.
            if (row[0] != R.id.rl_show_twitter_for) Editor.sheetRow(editor, row[0]);
            assertEquals(View.VISIBLE, visibility(editor, row[1]));
        }
        assertEquals(View.VISIBLE, visibility(editor, R.id.viewTime));
    }

    // The "one more quoted tweet" box follows the second quoted tweet, whatever the source label does.
    @Test
    public void oneMoreQuotedTweetBoxFollowsTheSecondQuotedTweet() {
        MainActivity editor = Editor.start();
        // Two taps turn the source label off and back on, so only the second quoted tweet differs
        // below.
        Editor.sheetRow(editor, R.id.rl_show_twitter_for);
        Editor.sheetRow(editor, R.id.rl_show_twitter_for);
        Editor.closeSheet();
        // In the reopened sheet, cb_onemoreRetweet must be clear while rlRetweetMain2 is gone.
        editor.findViewById(R.id.imgMore).performClick();
        assertEquals(View.GONE, visibility(editor, R.id.rlRetweetMain2));
        assertFalse(ticked(R.id.cb_onemoreRetweet));

        // The second quoted tweet is turned on and the source label is turned off in the same
        // sheet. The box must still show the tweet's state.
        Editor.sheetRow(editor, R.id.rlOnemoretweet);
        Editor.sheetRow(editor, R.id.rl_show_twitter_for);
        Editor.closeSheet();
        editor.findViewById(R.id.imgMore).performClick();
        assertTrue(ticked(R.id.cb_onemoreRetweet));
    }

    // Job 11: dark mode from the sheet recolours the mock-up and is kept across starts.
    @Test
    public void darkModeIsKeptAcrossStarts() {
        MainActivity editor = Editor.start();
        Editor.sheetRow(editor, R.id.rl_dark_mode);
        // The colour is read from rlMainsave's background, which must be a plain ColorDrawable for
        // the cast to work.
        assertEquals(editor.getColor(R.color.dark_mode), ((ColorDrawable) editor.findViewById(R.id.rlMainsave).getBackground()).getColor());
        // The default here is false, so this passes only if true was stored under "darkmode".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(editor).getBoolean("darkmode", false));

        // The second activity shares the default shared preferences, so it must start dark without
        // any tap.
        MainActivity again = Editor.start();
        assertEquals(again.getColor(R.color.dark_mode), ((ColorDrawable) again.findViewById(R.id.rlMainsave).getBackground()).getColor());
        again.findViewById(R.id.imgMore).performClick();
        assertTrue(ticked(R.id.cb_Darkmode));
        Editor.sheetRow(again, R.id.rl_dark_mode);
        assertEquals(again.getColor(R.color.white), ((ColorDrawable) again.findViewById(R.id.rlMainsave).getBackground()).getColor());
        // The default here is true, so only a stored false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(again).getBoolean("darkmode", true));
    }

    // Job 12: one to four images; each cell opens the cropper and shows the crop; the count is kept.
    @Test
    public void imageGridsTakeCroppedImagesAndKeepTheirCount() throws Exception {
        MainActivity editor = Editor.start();
        // Turning images on must give a single-image grid at once, so img1_1 exists before any
        // count is picked.
        Editor.sheetRow(editor, R.id.rl_showImage);
        assertEquals(View.VISIBLE, visibility(editor, R.id.rlMainImg));
        assertNotNull(editor.findViewById(R.id.img1_1));

        // counts[n] is the sheet's option for n + 1 images. cells[n] lists that grid's image
        // views, and hints[n] lists, in the same order, the text views that must hide once their
        // cell has a picture.
        int[] counts = {R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4};
        int[][] cells = {{R.id.img1_1}, {R.id.img1_2, R.id.img2_2}, {R.id.img1_3, R.id.img2_3, R.id.img3_3},
                {R.id.img1_4, R.id.img2_4, R.id.img3_4, R.id.img4_4}};
        int[][] hints = {{R.id.txt1_1}, {R.id.txt1_2, R.id.txt2_2}, {R.id.txt1_3, R.id.txt2_3, R.id.txt3_3},
                {R.id.txt1_4, R.id.txt2_4, R.id.txt3_4, R.id.txt4_4}};
        for (int n = 0; n < 4; n++) {
            Editor.sheetRow(editor, counts[n]);
            // Each count replaces the grid rather than adding to it, so rlMainImg keeps exactly
            // one child.
            assertEquals(1, ((android.view.ViewGroup) editor.findViewById(R.id.rlMainImg)).getChildCount());
            for (int c = 0; c < cells[n].length; c++) {
                ImageView cell = editor.findViewById(cells[n][c]);
                cell.performClick();
                // With c = 2 the helper gets 32 and 60, and the cell's bitmap must then be 32
                // pixels high.
                Editor.crop(editor, 30 + c, 60);
                assertEquals(30 + c, ((BitmapDrawable) cell.getDrawable()).getBitmap().getHeight());
                assertEquals(View.GONE, visibility(editor, hints[n][c]));
            }
        }
        // Three images is the count left selected when the sheet closes.
        Editor.sheetRow(editor, R.id.txt3);
        Editor.closeSheet();

        // The new activity, with images turned on, must rebuild the three-image grid and mark txt3
        // in colorPrimary. That shows the count was kept.
        MainActivity again = Editor.start();
        Editor.sheetRow(again, R.id.rl_showImage);
        assertNotNull(again.findViewById(R.id.img3_3));
        assertEquals(again.getColor(R.color.colorPrimary), ((TextView) Editor.dialog().findViewById(R.id.txt3)).getCurrentTextColor());
    }

    // Reopening the sheet with images on keeps the count: unticking and ticking rebuilds the same grid.
    @Test
    public void reopenedSheetRebuildsTheSavedGrid() {
        MainActivity editor = Editor.start();
        Editor.sheetRow(editor, R.id.rl_showImage);
        Editor.closeSheet();
        // Images are on with the default single grid. Tapping the row after reopening turns them
        // off, and tapping again must bring back a one-image grid with no two-image cell.
        Editor.sheetRow(editor, R.id.rl_showImage);
        assertEquals(View.GONE, visibility(editor, R.id.rlMainImg));
        Editor.sheetRow(editor, R.id.rl_showImage);
        assertNotNull(editor.findViewById(R.id.img1_1));
        assertNull(editor.findViewById(R.id.img1_2));
    }

    // Job 13: the video row shows a cell that opens the gallery; the picked video's thumbnail shows.
    @Test
    public void videoIsPickedFromTheGallery() throws Exception {
        MainActivity editor = Editor.start();
        Editor.sheetRow(editor, R.id.rl_add_video);
        assertEquals(View.VISIBLE, visibility(editor, R.id.rlMainImg));
        // The shadow records the intent passed to startActivityForResult without starting
        // anything, so the test can inspect it and answer it.
        editor.findViewById(R.id.imgvideo).performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.getData());

        // The temp "video" is really a 16 by 9 PNG; the thumbnail check below only needs some
        // drawable to appear.
        File video = File.createTempFile("video", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://gallery/video/7");
        RoboCursor cursor = new RoboCursor();
        // MediaStore.Images.Media.DATA is the same _data column name that the video table uses.
        // The single row gives the temp file's path for the picked Uri.
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{video.getPath()}});
        shadowOf(editor.getContentResolver()).setCursor(picked, cursor);
        // Delivers RESULT_OK with the picked Uri to the activity, as a gallery answering the
        // stored intent would.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        // The pick button hides and the play icon shows at once. The thumbnail may arrive later,
        // so the test waits for it with idleUntil.
        assertEquals(View.GONE, visibility(editor, R.id.imgvideo));
        assertEquals(View.VISIBLE, visibility(editor, R.id.imgplay));
        ImageView thumb = editor.findViewById(R.id.img_videothumb);
        assertNotNull(Editor.idleUntil(thumb::getDrawable));

        // A picked video whose row gives no file path still shows its thumbnail.
        Uri noPath = Uri.parse("content://gallery/video/8");
        // This row's DATA is null, so the only route to the file's bytes is the input stream
        // registered below for the same Uri.
        RoboCursor noData = new RoboCursor();
        noData.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        noData.setResults(new Object[][]{{null}});
        shadowOf(editor.getContentResolver()).setCursor(noPath, noData);
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(noPath, () -> {
            try {
                return new FileInputStream(video);
            } catch (IOException e) {
                // A supplier lambda cannot throw a checked exception, so the IOException is
                // wrapped.
                throw new UncheckedIOException(e);
            }
        });
        // Clearing the drawable first makes the wait below prove that a new thumbnail was set, not
        // the one from the first pick.
        thumb.setImageDrawable(null);
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(noPath));
        assertNotNull(Editor.idleUntil(thumb::getDrawable));
    }
}
