/*
 * Helpers shared by the activity tests. They start the editor as the app does and return the
 * latest dialog after idling. They also fill and confirm the one-line dialog, tap rows of the
 * settings sheet, wait for values produced later, and run the image cropper from pick to result.
 * The helpers that tap or type idle the main looper afterwards, so callers can check the result at
 * once.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.dalvolix.tweeteditorfortweeter.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Test helpers: start the editor as the app does and act on it as a user would. */
final class Editor {

    /**
     * Opens the launcher screen, taps its button and starts the editor with the intent it sent. The
     * editor's permission request at start is taken off the list of started activities.
     */
    static MainActivity start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        // The intent the button really sent, so the editor starts with whatever StartActivity put
        // into it.
        Intent intent = shadowOf(start).getNextStartedActivity();
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(editor).getNextStartedActivity();
        return editor;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // Idles first, so a dialog posted by the last tap exists before ShadowDialog is asked;
        // returns null when no dialog has been shown.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the open one-line dialog and taps its Done. */
    static void type(String text) {
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.input)).setText(text);
        dialog.findViewById(R.id.txtdone).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row of the settings sheet, opening the sheet first when it is closed. */
    static void sheetRow(MainActivity editor, int rowId) {
        Dialog sheet = dialog();
        // The latest dialog may be one that was already dismissed, so isShowing is checked as well
        // as null.
        if (sheet == null || !sheet.isShowing()) {
            editor.findViewById(R.id.imgMore).performClick();
            sheet = dialog();
        }
        sheet.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper, its clock and background work run until the value appears (5 s at most). */
    static <T> T idleUntil(java.util.function.Supplier<T> value) throws InterruptedException {
        T result = value.get();
        // Tries at most 100 rounds. Each round sleeps 50 ms of real time, for work on other
        // threads, and advances the looper clock by 100 ms. That makes about 5 s of real time and
        // 10 s of looper time before the method gives up and returns null.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            result = value.get();
        }
        return result;
    }

    static void closeSheet() {
        // Dismisses the latest dialog, whichever it is; with no dialog shown, this throws
        // NullPointerException.
        dialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the cropper that the editor started, as the gallery and the cropper would: the gallery
     * hands it an image of the given size, and its result goes back to the editor.
     */
    static Uri crop(MainActivity editor, int width, int height) throws Exception {
        // The cropper's request is the next activity the editor started for a result; the same
        // intent is needed again to send the answer back.
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // The cropper's own pick request, answered below as a gallery would answer it.
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        // A real PNG of width by height pixels in a temp file, so the cropper decodes an actual
        // image from a file Uri.
        File image = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent result = shadowOf(cropper).getResultIntent();
        // Passes the cropper's own result code and intent back to the editor as the answer to
        // cropIntent.
        shadowOf(editor).receiveResult(cropIntent, shadowOf(cropper).getResultCode(), result);
        ShadowLooper.idleMainLooper();
        // null when the cropper left no result intent; otherwise the Uri of the cropped image.
        return result == null ? null : CropImage.getActivityResult(result).getUri();
    }
}
