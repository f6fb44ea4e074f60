// Stand-in for Android-Image-Cropper's CropImageView option enums (not served): only the members the app calls.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    /** No crop window is shown, so guidelines change nothing. */
    public enum Guidelines { ON }

    public enum CropShape { RECTANGLE, OVAL }
}
