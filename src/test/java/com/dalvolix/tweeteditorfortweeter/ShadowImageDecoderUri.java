/*
 * Robolectric shadow for ImageDecoder.decodeDrawable. A source whose class is named
 * ContentResolverSource is opened through its own resolver and Uri and decoded with BitmapFactory
 * into a BitmapDrawable. Every other source is passed to the framework's real static method
 * through a reflector, so only that one path changes.
 */
package com.dalvolix.tweeteditorfortweeter;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's default graphics mode cannot decode a file or content Uri through ImageDecoder on
 * SDK 35, which ImageView.setImageURI uses. This test shadow decodes such a Uri with BitmapFactory
 * and leaves every other source to ImageDecoder.
 */
@Implements(ImageDecoder.class)
public class ShadowImageDecoderUri extends ShadowImageDecoder {

    @Implementation
    protected static Drawable decodeDrawable(ImageDecoder.Source source, ImageDecoder.OnHeaderDecodedListener listener)
            throws IOException {
        // Matched by simple name, which needs no compile-time reference to the source class.
        if (!source.getClass().getSimpleName().equals("ContentResolverSource")) {
            // @Direct calls the framework's own code instead of this shadow, so the call does not
            // loop back here.
            return reflector(DecoderReflector.class).decodeDrawable(source, listener);
        }
        // The resolver and Uri are read by reflection from the source's private fields.
        ContentResolver resolver = ReflectionHelpers.getField(source, "mResolver");
        Uri uri = ReflectionHelpers.getField(source, "mUri");
        try (InputStream in = resolver.openInputStream(uri)) {
            // The listener is not called on this path. The stream closes when the try block ends,
            // after decoding.
            return new BitmapDrawable(null, BitmapFactory.decodeStream(in));
        }
    }

    @ForType(ImageDecoder.class)
    interface DecoderReflector {
        @Static
        @Direct
        Drawable decodeDrawable(ImageDecoder.Source source, ImageDecoder.OnHeaderDecodedListener listener);
    }
}
