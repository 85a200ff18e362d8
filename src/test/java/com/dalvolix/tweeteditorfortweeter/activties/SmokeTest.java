package com.dalvolix.tweeteditorfortweeter.activties;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.dalvolix.tweeteditorfortweeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("TIME " + ((TextView) a.findViewById(R.id.txtTime)).getText());
        System.out.println("W " + a.scrollView.getChildAt(0).getWidth() + " H " + a.scrollView.getChildAt(0).getHeight());
    }
}
