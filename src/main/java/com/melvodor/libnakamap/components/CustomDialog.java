/*
 * Builds the dialog around a content view supplied by the caller, which goes into the layout's
 * content container. The static factories only build text or list content and hand it to the
 * constructor. The title and the two footer buttons are looked up by id in that layout, and their
 * setters switch them to VISIBLE. The alias methods (createMessageDialog, newDialog, setHeadline,
 * setTitleText) each forward to one implementation, so a change belongs in that one method.
 */
package com.melvodor.libnakamap.components;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.List;

/**
 * The SDK's dialog (layout lobi_custom_dialog): an optional title, a content view and up to two
 * buttons, which appear once they are set.
 */
public class CustomDialog extends Dialog {
    private final TextView title;

    public CustomDialog(Context context, View content) {
        super(context);
        // Android throws if a window feature is requested after content is added, so this has to
        // come before setContentView. It also removes the platform title bar, leaving the layout's
        // own title view as the only title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.getResourceId("layout", "lobi_custom_dialog"));
        // The title view is kept in a field for the setTitle overrides. The content container must
        // exist in the layout, or the addView call on the next line fails with a null reference.
        title = (TextView) findViewById(ResourceIds.getResourceId("id", "lobi_custom_dialog_title"));
        ((ViewGroup) findViewById(ResourceIds.getResourceId("id", "lobi_custom_dialog_content_view"))).addView(content);
    }

    /** A dialog that shows a message. */
    public static CustomDialog createTextDialog(Context context, String message) {
        // It is inflated with a null root, so the layout_* attributes of the text layout's root
        // are not turned into params, and the container's addView applies its default params.
        TextView text = (TextView) LayoutInflater.from(context).inflate(
                ResourceIds.getResourceId("layout", "lobi_custom_dialog_content_text"), null);
        text.setText(message);
        return new CustomDialog(context, text);
    }

    public static CustomDialog createMessageDialog(Context context, String message) {
        return createTextDialog(context, message);
    }

    public static CustomDialog newDialog(Context context, String message) {
        return createTextDialog(context, message);
    }

    /** A dialog that lists the items; the listener is told which one was picked. */
    public static CustomDialog newListDialog(Context context, List<String> items, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        // Each string is shown as one line of text, and the listener receives the tapped row's
        // index into items. Picking an item does not close the dialog here.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(listener);
        return new CustomDialog(context, list);
    }

    /**
     * This override sends the text to the layout's own title view instead of the window title,
     * which FEATURE_NO_TITLE removed.
     */
    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        // getText keeps any styling in the resource, where getString would drop it.
        setTitle(getContext().getText(resId));
    }

    public void setHeadline(String text) {
        setTitle(text);
    }

    public void setTitleText(String text) {
        setTitle(text);
    }

    public void setPositiveButton(String label, View.OnClickListener listener) {
        setButton("lobi_custom_dialog_footer_positive_button", label, listener);
    }

    public void setNegativeButton(String label, View.OnClickListener listener) {
        setButton("lobi_custom_dialog_footer_negative_button", label, listener);
    }

    /**
     * The id name is resolved to a resource id on each call, and the layout must hold a Button
     * under that name. Calling this again replaces the label and the listener. A click runs only
     * the listener, so it must dismiss the dialog itself if it should close.
     */
    private void setButton(String id, String label, View.OnClickListener listener) {
        Button button = (Button) findViewById(ResourceIds.getResourceId("id", id));
        button.setText(label);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /** A text field to put in a dialog (layout lobi_custom_dialog_content_edittext). */
    public static class EditTextContent extends FrameLayout {
        private final EditText editText;

        public EditTextContent(Context context, String hint) {
            super(context);
            // Passing this as the root attaches the inflated layout inside the frame, so the edit
            // text can be found from the frame afterwards.
            LayoutInflater.from(context).inflate(ResourceIds.getResourceId("layout", "lobi_custom_dialog_content_edittext"), this);
            editText = (EditText) findViewById(ResourceIds.getResourceId("id", "lobi_custom_dialog_content_edittext"));
            editText.setHint(hint);
        }

        /**
         * Returns the live Editable, so reading it after the user has typed gives the current
         * text.
         */
        public Editable getText() {
            return editText.getText();
        }
    }
}
