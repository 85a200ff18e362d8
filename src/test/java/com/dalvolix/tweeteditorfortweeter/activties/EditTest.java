/*
 * Tests of editing in place. Each test starts MainActivity through Editor.start, taps a view of
 * the mock-up, acts in the dialog or picker that opens, then checks what results: text, colour
 * spans, toasts, whether the dialog is still open, the picker's values or fonts. deviceZone and
 * restoreZone put the JVM default time zone at UTC for each test and restore it afterwards, so
 * every date and time label is formatted in that zone. After each tap the main looper is idled, so
 * posted dialog work has run before anything is checked.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvolix.tweeteditorfortweeter.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    private TimeZone zone;

    // A device zone other than +5:30, so that a label computed in a fixed zone shows.
    @Before
    public void deviceZone() {
        zone = TimeZone.getDefault();
        // Changes the default for the whole JVM; restoreZone puts it back even when the test
        // fails, since @After always runs.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Clicks the given Done view in dialog, then idles the main looper so work posted by the
     * click, such as dismissing, has run before the caller checks.
     */
    private static void pressDone(Dialog dialog, int doneId) {
        dialog.findViewById(doneId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts CharacterStyle spans over the whole text; a plain String gives 0, and "Hello #world
     * and #news" with both hashtags coloured gives 2.
     */
    private static int coloured(TextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), CharacterStyle.class).length : 0;
    }

    // Job 1: the start screen opens the editor on the mock-up, dated now, in the theme saved last.
    @Test
    public void startOpensTheEditorOnTheMockUp() {
        // commit() stores the preference synchronously, so it is in place before the editor reads
        // it during start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("darkmode", true).commit();
        // The labels taken before and after bracket the start, so the check still passes if the
        // minute turns over during start.
        String before = new SimpleDateFormat("hh:mm a").format(new Date());
        MainActivity editor = Editor.start();
        String after = new SimpleDateFormat("hh:mm a").format(new Date());

        assertEquals("@UserName", Editor.text(editor, R.id.txtUserName));
        assertFalse(Editor.text(editor, R.id.txtName).isEmpty());
        assertTrue(Editor.text(editor, R.id.txtBio).contains("#"));
        String time = Editor.text(editor, R.id.txtTime);
        // Passing time as the message shows the label actually found when neither expected label
        // matches.
        assertTrue(time, time.equals(before) || time.equals(after));
        // Formatted in the default zone, UTC here, the same zone the editor is expected to use; 5
        // September 2020 would read "05 Sep 20".
        assertEquals(new SimpleDateFormat("dd MMM yy").format(new Date()), Editor.text(editor, R.id.txtDate));
        // The counts start as 100000000 and 200, which are shown shortened as "100M" and "200".
        assertEquals("100M", Editor.text(editor, R.id.txtReTweets));
        assertEquals("200", Editor.text(editor, R.id.txtLikes));
        assertTrue(Editor.text(editor, R.id.txtReplayinto).startsWith("Replying to @Username"));
        assertTrue(Editor.text(editor, R.id.txtReplayinto2).startsWith("Replying to @Username"));
        // With darkmode stored as true before start, the name is drawn in white.
        assertEquals(editor.getColor(R.color.white), ((TextView) editor.findViewById(R.id.txtName)).getCurrentTextColor());
    }

    // Job 2: each text of the mock-up is edited in the one-line dialog; blank text is refused.
    @Test
    public void textsAreEditedInTheDialog() {
        MainActivity editor = Editor.start();
        // Ten plain one-line texts, each edited and checked the same way in the loop.
        int[] texts = {R.id.txtName, R.id.txtUserName, R.id.txtTranslateFrom, R.id.txtTweetTranslate,
                R.id.txtNameRetweet, R.id.txtUserNameRetweet, R.id.txtDaysAgoRetweet,
                R.id.txtNameRetweet2, R.id.txtUserNameRetweet2, R.id.txtDaysAgoRetweet2};
        for (int id : texts) {
            editor.findViewById(id).performClick();
            // The spaces typed around the text are there on purpose: the stored text is expected
            // trimmed.
            Editor.type("  Edited " + id + "  ");
            assertEquals("Edited " + id, Editor.text(editor, id));
        }

        editor.findViewById(R.id.txtName).performClick();
        // Reopening the dialog shows the text saved last in the input.
        assertEquals("Edited " + R.id.txtName, ((TextView) Editor.dialog().findViewById(R.id.input)).getText().toString());
        // Spaces alone count as blank: the toast shows, the dialog stays open and the old name is
        // kept.
        Editor.type("   ");
        assertEquals("Blank text is not allowed!", ShadowToast.getTextOfLatestToast());
        assertTrue(Editor.dialog().isShowing());
        assertEquals("Edited " + R.id.txtName, Editor.text(editor, R.id.txtName));

        // The refused dialog is still open and Editor.type always acts on the latest dialog, so
        // this fills it and the name becomes "Bio" before the bio is tapped.
        Editor.type("Bio");
        editor.findViewById(R.id.txtBio).performClick();
        Editor.type("Hello #world and #news");
        assertEquals("Hello #world and #news", Editor.text(editor, R.id.txtBio));
        // One span for each hashtag; the plain words get none.
        assertEquals(2, coloured(editor.findViewById(R.id.txtBio)));
    }

    // Job 3: the reply lines take any non-empty text and colour its @mentions and #hashtags.
    @Test
    public void replyLinesAreEditedAndColoured() {
        MainActivity editor = Editor.start();
        // Both reply lines follow the same rules, so the same steps run for each.
        for (int id : new int[]{R.id.txtReplayinto, R.id.txtReplayinto2}) {
            editor.findViewById(id).performClick();
            // Empty text is refused with the same toast as the other texts, and the dialog stays
            // open.
            Editor.type("");
            assertEquals("Blank text is not allowed!", ShadowToast.getTextOfLatestToast());
            assertTrue(Editor.dialog().isShowing());

            Editor.type("Replying to @ann about #rain");
            // A valid text closes the dialog.
            assertFalse(Editor.dialog().isShowing());
            assertEquals("Replying to @ann about #rain", Editor.text(editor, id));
            // One span for @ann and one for #rain.
            assertEquals(2, coloured(editor.findViewById(id)));
        }
        // Only empty text is refused here: spaces are kept as typed.
        editor.findViewById(R.id.txtReplayinto).performClick();
        // In textsAreEditedInTheDialog the same input is refused as blank.
        Editor.type("  ");
        assertEquals("  ", Editor.text(editor, R.id.txtReplayinto));
    }

    // Job 4: the counts take digits, show them shortened and reopen on the digits typed last.
    @Test
    public void countsAreShortenedAndReopenOnTheDigits() {
        MainActivity editor = Editor.start();
        // As on a phone: out of touch mode the field's focus would move the cursor to the end.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        editor.findViewById(R.id.txtReTweets).performClick();
        TextView input = Editor.dialog().findViewById(R.id.input);
        // The input opens on the full digits, not on the shortened label "100M".
        assertEquals("100000000", input.getText().toString());
        Editor.type("1500");
        // 1500 is 1.5 thousands, so it shows as "1.5K", as formatShortensCounts also checks.
        assertEquals("1.5K", Editor.text(editor, R.id.txtReTweets));
        editor.findViewById(R.id.txtReTweets).performClick();
        input = Editor.dialog().findViewById(R.id.input);
        // The dialog reopens on the digits typed last, not on "1.5K".
        assertEquals("1500", input.getText().toString());
        // The cursor sits at 4, the end of the four digits, and is not left at 0.
        assertEquals(4, input.getSelectionStart());
        // A single space is refused with the toast, and the label stays "1.5K".
        Editor.type(" ");
        assertEquals("Blank text is not allowed!", ShadowToast.getTextOfLatestToast());
        assertEquals("1.5K", Editor.text(editor, R.id.txtReTweets));
        // Closes the dialog that is still open with the same value, so the next tap opens a fresh
        // dialog.
        Editor.type("1500");

        editor.findViewById(R.id.txtLikes).performClick();
        assertEquals("200", ((TextView) Editor.dialog().findViewById(R.id.input)).getText().toString());
        // 100000000 is 100 millions, so it shows as "100M".
        Editor.type("100000000");
        assertEquals("100M", Editor.text(editor, R.id.txtLikes));
        editor.findViewById(R.id.txtLikes).performClick();
        input = Editor.dialog().findViewById(R.id.input);
        assertEquals("100000000", input.getText().toString());
        // Again the cursor sits at the end, after the nine digits.
        assertEquals(9, input.getSelectionStart());
        // Empty input leaves the previous label, "100M", in place.
        Editor.type("");
        assertEquals("100M", Editor.text(editor, R.id.txtLikes));
    }

    @Test
    public void formatShortensCounts() {
        assertEquals("0", MainActivity.format(0));
        // Below 1000 the number is shown as it is.
        assertEquals("999", MainActivity.format(999));
        // A whole thousand shows no decimal: "1K", not "1.0K".
        assertEquals("1K", MainActivity.format(1_000));
        assertEquals("1.5K", MainActivity.format(1_500));
        // The decimal is cut off, not rounded: 1999 gives "1.9K", just as 999999 gives "999K" and
        // never "1M".
        assertEquals("1.9K", MainActivity.format(1_999));
        // With two or more digits before the point there is no decimal: 12345 gives "12K".
        assertEquals("12K", MainActivity.format(12_345));
        assertEquals("999K", MainActivity.format(999_999));
        assertEquals("1M", MainActivity.format(1_000_000));
        assertEquals("100M", MainActivity.format(100_000_000));
        // Each further factor of 1000 takes the next unit, G, T, P, then E; 2,500,000,000 gives
        // "2.5G".
        assertEquals("2.5G", MainActivity.format(2_500_000_000L));
        assertEquals("1T", MainActivity.format(1_000_000_000_000L));
        assertEquals("1P", MainActivity.format(1_000_000_000_000_000L));
        assertEquals("1E", MainActivity.format(1_000_000_000_000_000_000L));
        // Long.MAX_VALUE is about 9.22 times 10 to the 18th, so cutting off gives "9.2E".
        assertEquals("9.2E", MainActivity.format(Long.MAX_VALUE));
        assertEquals("-1.5K", MainActivity.format(-1_500));
        // Negatives keep the sign and shorten the magnitude. This includes Long.MIN_VALUE, whose
        // magnitude is one more than Long.MAX_VALUE, so negating it in a long would overflow.
        assertEquals("-9.2E", MainActivity.format(Long.MIN_VALUE));
    }

    // Job 5: the date picker opens on the date shown, allows no future date, and writes "dd MMM yy".
    @Test
    public void datePickerRoundTrip() {
        MainActivity editor = Editor.start();
        editor.findViewById(R.id.txtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) Editor.dialog();
        // The picker opens on today's date.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker.getDatePicker().getYear());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        // The maximum date is at or before now, so no future day can be picked.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());

        // Picks 5 September 2020 and confirms; idling lets the date callback run before the label
        // is read.
        picker.getDatePicker().updateDate(2020, Calendar.SEPTEMBER, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The label is "dd MMM yy": "05 Sep 20".
        assertEquals("05 Sep 20", Editor.text(editor, R.id.txtDate));

        // Reopening reads the label back, so the picker opens on 2020, September, 5 and not on
        // today.
        editor.findViewById(R.id.txtDate).performClick();
        picker = (DatePickerDialog) Editor.dialog();
        assertEquals(2020, picker.getDatePicker().getYear());
        assertEquals(Calendar.SEPTEMBER, picker.getDatePicker().getMonth());
        assertEquals(5, picker.getDatePicker().getDayOfMonth());
    }

    // Job 6: the time picker opens on the time shown and writes "hh:mm a" in the device's zone.
    @Test
    public void timePickerRoundTrip() {
        MainActivity editor = Editor.start();
        // picks and labels are parallel arrays. 12:30 and 0:30 test the 12-hour edge: noon shows
        // 12 PM and half past midnight "12:30 AM".
        int[][] picks = {{10, 0}, {12, 30}, {0, 30}};
        String[] labels = {"10:00 AM", "12:30 PM", "12:30 AM"};
        for (int i = 0; i < picks.length; i++) {
            editor.findViewById(R.id.txtTime).performClick();
            TimePickerDialog picker = (TimePickerDialog) Editor.dialog();
            // Hours are given in 24-hour form.
            picker.updateTime(picks[i][0], picks[i][1]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Formatted as "hh:mm a" in the default zone set by deviceZone.
            assertEquals(labels[i], Editor.text(editor, R.id.txtTime));

            editor.findViewById(R.id.txtTime).performClick();
            picker = (TimePickerDialog) Editor.dialog();
            // Reopening gives back the 24-hour values, for example hour 0 for "12:30 AM", read
            // from the shadow's record of the picker.
            assertEquals(picks[i][0], shadowOf(picker).getHourOfDay());
            assertEquals(picks[i][1], shadowOf(picker).getMinute());
            // Dismissed so that the next round's tap opens a fresh picker, which is then the
            // latest dialog.
            picker.dismiss();
        }
    }

    /**
     * Returns the family name Robolectric records for the view's typeface; the tests match the
     * font file name inside it with contains.
     */
    private static String font(MainActivity editor, int id) {
        Typeface typeface = ((TextView) editor.findViewById(id)).getTypeface();
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    // Job 7: the source label is chosen in its dialog; iPhone takes SF-Pro, Android and Web Roboto.
    @Test
    public void sourceLabelIsChosenWithItsFonts() {
        MainActivity editor = Editor.start();
        editor.findViewById(R.id.txtForOS).performClick();
        Dialog dialog = Editor.dialog();
        // cbforAndroid is checked by default.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.cbforAndroid)).isChecked());
        dialog.findViewById(R.id.cbForIos).performClick();
        // The choices are exclusive: checking cbForIos unchecks cbforAndroid.
        assertFalse(((CompoundButton) dialog.findViewById(R.id.cbforAndroid)).isChecked());
        pressDone(dialog, R.id.txtdoneForOs);
        // Done changes the label and both fonts: the bold face on the name, the regular face on
        // the bio.
        assertEquals("Twitter for iPhone", Editor.text(editor, R.id.txtForOS));
        assertTrue(font(editor, R.id.txtName).contains("SF-Pro-Text-Bold.otf"));
        assertTrue(font(editor, R.id.txtBio).contains("SF-Pro-Text-Regular.otf"));

        editor.findViewById(R.id.txtForOS).performClick();
        dialog = Editor.dialog();
        // The dialog reopens on the choice made last.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.cbForIos)).isChecked());
        dialog.findViewById(R.id.cbForWeb).performClick();
        pressDone(dialog, R.id.txtdoneForOs);
        assertEquals("Twitter for Web", Editor.text(editor, R.id.txtForOS));
        assertTrue(font(editor, R.id.txtName).contains("Roboto-Bold.ttf"));
        assertTrue(font(editor, R.id.txtBio).contains("Roboto-Regular.ttf"));

        editor.findViewById(R.id.txtForOS).performClick();
        dialog = Editor.dialog();
        assertTrue(((CompoundButton) dialog.findViewById(R.id.cbForWeb)).isChecked());
        dialog.findViewById(R.id.cbOther).performClick();
        // Choosing cbOther shows the row with the free-text input.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtinpput).getVisibility());
        pressDone(dialog, R.id.txtdoneForOs);
        // Done with the input empty is refused with a toast, and the dialog stays open.
        assertEquals("Please Enter Some Input", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.inputForios)).setText("Tweet Deck");
        pressDone(dialog, R.id.txtdoneForOs);
        assertEquals("Tweet Deck", Editor.text(editor, R.id.txtForOS));

        editor.findViewById(R.id.txtForOS).performClick();
        dialog = Editor.dialog();
        assertTrue(((CompoundButton) dialog.findViewById(R.id.cbOther)).isChecked());
        // The custom text typed last is kept when the dialog reopens.
        assertEquals("Tweet Deck", ((TextView) dialog.findViewById(R.id.inputForios)).getText().toString());
        dialog.findViewById(R.id.cbforAndroid).performClick();
        // Leaving cbOther hides the row again, as GONE, so it takes no space.
        assertEquals(View.GONE, dialog.findViewById(R.id.txtinpput).getVisibility());
        pressDone(dialog, R.id.txtdoneForOs);
        // A fixed choice replaces the custom label.
        assertEquals("Twitter for Android", Editor.text(editor, R.id.txtForOS));
    }
}
