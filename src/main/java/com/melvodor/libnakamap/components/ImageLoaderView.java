package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;

/** The chat list's picture view: a FramedImageLoader that the list can clear. */
public class ImageLoaderView extends FramedImageLoader {

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearImage() {
        // Passing null clears the view and makes any pending download stale.
        loadImage(null);
    }

    /** The size the picture is scaled against; the view shows it as its layout says, so unused. */
    public void setBaseWidth(int width) {
    }

    /**
     * Ignored, like setBaseWidth.
     */
    public void setBaseHeigth(int height) {
    }
}
