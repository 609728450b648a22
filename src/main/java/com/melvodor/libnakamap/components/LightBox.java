/*
 * Each call to open builds a new full-screen dialog with the picture on top and a save button
 * under it. The public listener fields are read only when a click or a dismissal happens, so they
 * can be set or changed at any time before that. Tapping the picture, the back key or anything
 * else that dismisses the dialog runs onCloseListener.
 */
package com.melvodor.libnakamap.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvodor.nakamap.sdk.ResourceIds;

/**
 * Shows a picture of the chat list over the whole screen. A tap on the picture closes it; the save
 * button hands the picture to onSaveListener.
 */
public class LightBox {
    public interface OnCloseListener {
        void onClose(ImageView image);
    }

    public interface OnSaveStartListener {
        void onSaveStart(View view);
    }

    public interface OnSaveListener {
        void onSave(View view);
    }

    public OnCloseListener onCloseListener;
    public OnSaveStartListener onSaveStartListener;
    public OnSaveListener onSaveListener;

    private final Context context;

    public LightBox(Context context) {
        this.context = context;
    }

    /** Opens image's picture in a dialog over window; onClose gets image back when it closes. */
    public void open(final ImageView image, Window window) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(context);
        // Shows the drawable the source view holds when open is called. If the source has none,
        // the picture is blank.
        picture.setImageDrawable(image.getDrawable());
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A height of 0 with weight 1 lets the picture take all the height the button leaves.
        root.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(context);
        // setText(int) treats the value as a string resource id.
        save.setText(ResourceIds.get("string", "lobi_save_image_to_gallery"));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSaveStartListener != null) {
                    // The start listener is called first and receives the button. The save
                    // listener then receives the original image view, not the copy shown in the
                    // dialog.
                    onSaveStartListener.onSaveStart(v);
                }
                if (onSaveListener != null) {
                    onSaveListener.onSave(image);
                }
            }
        });
        root.addView(save);
        dialog.setContentView(root);
        // This is set before show, so it covers every way the dialog can close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(image);
                }
            }
        });
        dialog.show();
    }
}
