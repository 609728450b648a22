/*
 * LoadingDialog builds its title-less content view in the constructor and keeps the message view.
 * Any of its three setters can then change the text before or while it shows.
 */
package com.melvodor.nakamap.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/** A dialog with a message that shows a request is under way (layout lobi_custom_progress_dialog). */
public class LoadingDialog extends Dialog {
    private final TextView message;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.getResourceId("layout", "lobi_custom_progress_dialog"));
        message = (TextView) findViewById(ResourceIds.getResourceId("id", "lobi_custom_progress_dialog_message"));
        // The dialog is not cancelable, so Back does not close it. The code that shows it must
        // call dismiss.
        setCancelable(false);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * setLoadingText and setLoadingMessage both do exactly what setMessage does.
     */
    public void setLoadingText(String text) {
        setMessage(text);
    }

    public void setLoadingMessage(String text) {
        setMessage(text);
    }
}
