/*
 * Colours #tags and @mentions by regex only inside setText, so the colour and detection setters
 * must be called before the text is set; changing them later leaves the shown text as it is until
 * setText runs again.
 */
package com.wordpress.priyankvex.smarttextview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SmartTextView library, which no registry here serves: a TextView whose text,
 * each time it is set, shows #hashtags and @mentions in the given colours where detection is on.
 */
public class SmartTextView extends AppCompatTextView {

    private static final Pattern HASHTAG = Pattern.compile("#[\\p{L}\\p{N}_]+");
    private static final Pattern MENTION = Pattern.compile("@[\\p{L}\\p{N}_]+");

    private String hashTagColorCode, mentionColorCode;
    private boolean detectHashTags, detectMentions;

    public SmartTextView(Context context) {
        super(context);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHashTagColorCode(String hashTagColorCode) {
        this.hashTagColorCode = hashTagColorCode;
    }

    public void setMentionColorCode(String mentionColorCode) {
        this.mentionColorCode = mentionColorCode;
    }

    public void setDetectHashTags(boolean detectHashTags) {
        this.detectHashTags = detectHashTags;
    }

    public void setDetectMentions(boolean detectMentions) {
        this.detectMentions = detectMentions;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The TextView constructor sets the text before these fields exist; nothing is coloured then.
        if (text != null && (detectHashTags || detectMentions)) {
            SpannableString spannable = new SpannableString(text);
            if (detectHashTags && hashTagColorCode != null) colour(spannable, HASHTAG, hashTagColorCode);
            if (detectMentions && mentionColorCode != null) colour(spannable, MENTION, mentionColorCode);
            text = spannable;
            type = BufferType.SPANNABLE;
        }
        super.setText(text, type);
    }

    private static void colour(SpannableString text, Pattern pattern, String colorCode) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
