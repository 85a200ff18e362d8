package com.volokh.danylo.hashtaghelper;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the hashtag helper library, which no registry here serves. Each #tag (a # and the
 * letters or digits after it) in the handled TextView shows in the given colour, at once and
 * whenever the text changes; a tap on a tag calls the listener with it.
 */
public final class HashTagHelper implements TextWatcher {

    /**
     * Only letters and digits may follow the # here. The Creator has no form that adds more
     * allowed characters, as the library's does, and this helper cannot list the tags it found.
     */
    private static final Pattern TAG = Pattern.compile("#[\\p{L}\\p{N}]+");

    private final int color;
    private final OnHashTagClickListener listener;

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static final class Creator {
        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    private HashTagHelper(int color, OnHashTagClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    public void handle(TextView textView) {
        // A TextView with a TextWatcher keeps its text Editable, so the spans can be set in place.
        textView.addTextChangedListener(this);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(textView.getText());
    }

    @Override
    public void afterTextChanged(Editable text) {
        for (TagSpan span : text.getSpans(0, text.length(), TagSpan.class)) text.removeSpan(span);
        Matcher matcher = TAG.matcher(text);
        while (matcher.find()) {
            text.setSpan(new TagSpan(matcher.group()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    private final class TagSpan extends ClickableSpan {
        private final String tag;

        TagSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View widget) {
            listener.onHashTagClicked(tag);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(color);
        }
    }
}
