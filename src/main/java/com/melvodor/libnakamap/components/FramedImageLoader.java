/*
 * The picture is downloaded and decoded on the NakamapApi executor, then posted to the main
 * thread. The url field holds the most recently requested URL, and a result arriving for any other
 * URL is dropped. Nothing is cached, so each call downloads again.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvodor.nakamap.sdk.NakamapApi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** An image view that shows the picture at a URL, downloaded and decoded off the UI thread. */
public class FramedImageLoader extends ImageView {
    /**
     * A single handler on the main looper carries the results from the executor threads back to
     * the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private String url;

    public FramedImageLoader(Context context) {
        this(context, null);
    }

    public FramedImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Clears the view, then shows the picture once it has loaded; "" or null leaves it empty. */
    public void loadImage(final String url) {
        this.url = url;
        // The view is cleared at once, so the old picture does not stay visible while the new one
        // loads.
        setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NakamapApi.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        // decodeStream returns null when the data is not an image. In that case,
                        // and after an IOException, the view stays empty.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 読み込み中に別の画像に変わっていたら捨てる
                        if (url.equals(FramedImageLoader.this.url) && loaded != null) {
                            // For example, loadImage("a") followed by loadImage("b"): if "a"
                            // finishes last, the field holds "b", so "a" is dropped.
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }
}
