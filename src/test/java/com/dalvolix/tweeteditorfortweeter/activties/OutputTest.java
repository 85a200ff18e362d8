/*
 * Tests what the editor writes and where it leads: the shared and saved JPEGs, the saved list,
 * preview, intro, drawer items, the double back, the timed interstitial path and the permission
 * request at start. The editor may start the next screen only after later looper or background
 * work, so the tests wait for it with Editor.idleUntil instead of reading it once. Tests that
 * count files empty the saved folder first.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvolix.tweeteditorfortweeter.R;
import com.dalvolix.tweeteditorfortweeter.Utils.Glob;
import com.dalvolix.tweeteditorfortweeter.Utils.Utility;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OutputTest {

    /**
     * The id in the store link; both the share text and the rate intent must contain it.
     */
    private static final String STORE_ID = "com.dalvolix.tweeteditorfortweeter2020";

    /**
     * Waits until an activity for screen starts. Started activities for other screens are taken
     * off the queue and dropped on the way; returns null after the wait runs out.
     */
    private static Intent started(Activity activity, Class<?> screen) throws InterruptedException {
        return Editor.idleUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()) ? next : null;
        });
    }

    /**
     * Waits for the next started activity, checks that it is a chooser and returns the intent
     * wrapped inside it.
     */
    private static Intent chooser(Activity activity) throws InterruptedException {
        Intent chooser = Editor.idleUntil(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The JPEG is the mock-up: the scroll view's content, at its size. */
    private static void assertMockUp(MainActivity editor, File jpeg) throws IOException {
        // Reads the first two bytes; if fewer are read, the assert fails before the header
        // comparison.
        byte[] start = new byte[2];
        try (FileInputStream in = new FileInputStream(jpeg)) {
            assertEquals(2, in.read(start));
        }
        // The file must begin with the JPEG header bytes.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, start);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), bounds);
        // Sized like the scroll view's first child, so the whole content was captured and not only
        // the part on screen.
        assertEquals(editor.scrollView.getChildAt(0).getWidth(), bounds.outWidth);
        assertEquals(editor.scrollView.getChildAt(0).getHeight(), bounds.outHeight);
    }

    private static void emptySavedFolder() {
        File[] files = new File(Glob.Edit_Folder_name).listFiles();
        // Deletes only files at the folder's top level; a missing folder is skipped.
        if (files != null) for (File file : files) file.delete();
    }

    // Job 14: share writes the mock-up as a JPEG into the share folder and offers it in the chooser.
    @Test
    public void shareWritesTheMockUpAndOffersIt() throws Exception {
        MainActivity editor = Editor.start();
        editor.findViewById(R.id.img_share).performClick();
        Intent send = chooser(editor);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Glob.app_link));
        // The stream is a file Uri, so its path is the JPEG on disk.
        File jpeg = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Written to the Shared folder, Edit_Folder_name1, not to the Saved one.
        assertEquals(new File(Glob.Edit_Folder_name1), jpeg.getParentFile());
        assertTrue(jpeg.getName().endsWith(".jpeg"));
        assertMockUp(editor, jpeg);
    }

    // Job 15: save writes the mock-up into the saved folder and the saved posts screen lists it.
    @Test
    public void saveWritesTheMockUpAndListsIt() throws Exception {
        emptySavedFolder();
        MainActivity editor = Editor.start();
        // clickMenuItem returns true only when the item was handled.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_save));
        Intent saved = started(editor, SavedPostActivity.class);
        assertNotNull(saved);
        // Save finishes the editor; the back handler of SavedPostActivity starts it again.
        assertTrue(editor.isFinishing());
        File[] files = new File(Glob.Edit_Folder_name).listFiles();
        // Exactly one file, because the folder was emptied first.
        assertEquals(1, files.length);
        assertMockUp(editor, files[0]);

        SavedPostActivity list = Robolectric.buildActivity(SavedPostActivity.class, saved).setup().get();
        assertEquals(files[0].getAbsolutePath(), Glob.IMAGEALLARY.get(0));
        // The layout already holds one child before the loop adds one ImageView per file, so one
        // saved post gives 2.
        assertEquals(2, ((LinearLayout) list.findViewById(R.id.llSaved)).getChildCount());
        assertEquals("1 saved posts", ((TextView) list.findViewById(R.id.txtSavedCount)).getText().toString());
        // Back from the list opens the editor again.
        list.onBackPressed();
        assertNotNull(started(list, MainActivity.class));
    }

    // The saved posts screen lists the newest first.
    @Test
    public void savedPostsAreListedNewestFirst() throws Exception {
        emptySavedFolder();
        File folder = new File(Glob.Edit_Folder_name);
        folder.mkdirs();
        // Empty files: decoding them gives no bitmap, and only the names and times matter here.
        File older = new File(folder, "20200101_000000.jpeg");
        File newer = new File(folder, "20210101_000000.jpeg");
        assertTrue(older.createNewFile() && newer.createNewFile());
        // Times 600,000,000,000 ms apart, so the modification time decides the order and the name
        // tie-break never applies.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_600_000_000_000L);
        // Started without an intent; the screen reads only the folder.
        Robolectric.buildActivity(SavedPostActivity.class).setup();
        assertEquals(newer.getAbsolutePath(), Glob.IMAGEALLARY.get(0));
        assertEquals(older.getAbsolutePath(), Glob.IMAGEALLARY.get(1));
    }

    // Job 16: preview shows the snapshot of the mock-up.
    @Test
    public void previewShowsTheMockUp() throws Exception {
        MainActivity editor = Editor.start();
        shadowOf(editor).clickMenuItem(R.id.action_preview);
        Intent preview = started(editor, PreviewPostActivity.class);
        // The snapshot has the full content height, not the height of the screen.
        assertEquals(editor.scrollView.getChildAt(0).getHeight(), Utility.myBitmap.getHeight());
        PreviewPostActivity screen = Robolectric.buildActivity(PreviewPostActivity.class, preview).setup().get();
        // assertSame: the preview shows that very Bitmap object, which it takes from
        // Utility.myBitmap.
        assertSame(Utility.myBitmap, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgPreview)).getDrawable()).getBitmap());
    }

    // Job 17: the intro screen opens from the menu and its button closes it.
    @Test
    public void introOpensAndCloses() throws Exception {
        MainActivity editor = Editor.start();
        shadowOf(editor).clickMenuItem(R.id.action_intro);
        Intent intro = started(editor, IntroPage1Activity.class);
        IntroPage1Activity screen = Robolectric.buildActivity(IntroPage1Activity.class, intro).setup().get();
        screen.findViewById(R.id.btnGotIt).performClick();
        assertTrue(screen.isFinishing());
    }

    // Job 18: the drawer opens the saved posts, shares the app and links to its store page.
    @Test
    public void drawerItems() throws Exception {
        MainActivity editor = Editor.start();
        NavigationView drawer = editor.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer menu's handler as tapping the item would.
        drawer.getMenu().performIdentifierAction(R.id.share_app, 0);
        Intent share = chooser(editor);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + STORE_ID));

        drawer.getMenu().performIdentifierAction(R.id.rate_app, 0);
        // Rate starts a VIEW intent directly, not through a chooser.
        Intent rate = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + STORE_ID), rate.getData());

        drawer.getMenu().performIdentifierAction(R.id.saved_list, 0);
        assertNotNull(started(editor, SavedPostActivity.class));
        // Like save, opening the saved list finishes the editor.
        assertTrue(editor.isFinishing());
    }

    // Job 19: back twice within two seconds opens the start screen; a back after that waits again.
    @Test
    public void backTwiceOpensTheStartScreen() throws Exception {
        MainActivity editor = Editor.start();
        editor.onBackPressed();
        // The first back only warns with a toast.
        assertEquals("Please Click BACK Again To Exit", ShadowToast.getTextOfLatestToast());
        // Moves the looper clock 2.1 s ahead, past the two-second window, so the next back counts
        // as a first press again.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        editor.onBackPressed();
        // That press starts nothing; the back right after it, inside the window, starts
        // StartActivity.
        assertNull(shadowOf(editor).getNextStartedActivity());
        editor.onBackPressed();
        assertNotNull(started(editor, StartActivity.class));
    }

    // Job 20: after 30 s, preview, save and the saved list go through the interstitial and still run.
    @Test
    public void after30SecondsActionsGoThroughTheInterstitial() throws Exception {
        // 31 s in the past, just over the 30 s threshold; it is assigned straight to datecount
        // below.
        Date longAgo = new Date(System.currentTimeMillis() - 31_000);
        MainActivity editor = Editor.start();
        editor.datecount = longAgo;
        shadowOf(editor).clickMenuItem(R.id.action_preview);
        // AdmobInterstitial calls its callback at once, so the action still starts.
        assertNotNull(started(editor, PreviewPostActivity.class));
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertNotNull(started(editor, SavedPostActivity.class));

        // A new editor, because save finished the first one.
        editor = Editor.start();
        editor.datecount = longAgo;
        ((NavigationView) editor.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.saved_list, 0);
        assertNotNull(started(editor, SavedPostActivity.class));
    }

    /**
     * Robolectric records requestPermissions as a started activity with
     * ACTION_REQUEST_PERMISSIONS; this takes that intent off the queue and checks its action.
     */
    private static Intent permissionRequest(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        return request;
    }

    // Job 21: permissions are asked at start; a refusal with a rationale explains, and OK asks again.
    @Test
    public void refusedPermissionsAreExplainedAndAskedAgain() {
        String[] asked = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};
        // All three are denied; the same answer is used for both editors.
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The answer carries the permission names and their results in the extras that the
        // permission request returns.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused);

        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = permissionRequest(editor);
        assertArrayEquals(asked, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, answer);
        // Without a rationale, the refusal shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // With a rationale for READ_EXTERNAL_STORAGE, the same refusal shows an explanation in a
        // second editor.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(editor).receiveResult(permissionRequest(editor), Activity.RESULT_OK, answer);
        Dialog explanation = Editor.dialog();
        assertTrue(explanation.isShowing());
        ((AlertDialog) explanation).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that OK's handler has run; it asks again for the same three permissions.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(asked, permissionRequest(editor).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }
}
