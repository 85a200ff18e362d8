package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the cropper library's view: only the option values that the app passes to
 * CropImage.ActivityBuilder.
 */
public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
