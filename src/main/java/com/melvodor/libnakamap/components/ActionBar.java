package com.melvodor.libnakamap.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A screen's top bar: a content on the left, chosen by the attribute lobi_content_type (layout
 * "lobi_action_bar_content_" + type), and buttons on the right.
 */
public class ActionBar extends LinearLayout {

    /**
     * Always child 0; removeButtons relies on this to keep it.
     */
    private final View content;
    /**
     * Keyed buttons stay here after removeButtons detaches them, so updateButton can add them
     * back.
     */
    private final Map<String, Button> keyedButtons = new HashMap<String, Button>();

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only one attribute is requested, so its value is at index 0.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { ResourceIds.get("attr", "lobi_content_type") });
        // Without lobi_content_type this is null, and the layout name becomes
        // "lobi_action_bar_content_null".
        String type = a.getString(0);
        a.recycle();
        // Inflated without attaching, so the weighted layout params given to addView below are the
        // ones used.
        content = LayoutInflater.from(context).inflate(ResourceIds.get("layout", "lobi_action_bar_content_" + type), this, false);
        // Width 0 with weight 1 gives the content all the width the buttons leave free.
        addView(content, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public View getContent() {
        return content;
    }

    public void addButton(Button button) {
        // Buttons are appended after the content and take only their own width.
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Removes every button; the content stays. */
    public void removeButtons() {
        // Removes everything from index 1 on. With no buttons the count is 1 - 1 = 0, and nothing
        // is removed.
        removeViews(1, getChildCount() - 1);
    }

    /**
     * Same as removeButtons.
     */
    public void clearButtons() {
        removeButtons();
    }

    /**
     * Same as removeButtons.
     */
    public void removeAllButtons() {
        removeButtons();
    }

    /** Adds the button and keeps it under the key for updateButton. */
    public void putButton(String key, Button button) {
        // Putting a key again replaces the kept button, but the earlier button stays in the bar.
        keyedButtons.put(key, button);
        addButton(button);
    }

    /** Shows the keyed button again at the end of the bar if removeButtons took it off. */
    public void updateButton(String key) {
        Button button = keyedButtons.get(key);
        // A button that is still attached is left where it is, because adding a view that already
        // has a parent throws.
        if (button != null && button.getParent() == null) {
            addButton(button);
        }
    }

    /** An icon button (layout lobi_action_bar_button). */
    public static class Button extends FrameLayout {
        private final ImageView image;

        public Button(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(ResourceIds.get("layout", "lobi_action_bar_button"), this, true);
            // The image view comes from the inflated layout, so setIconImage works right after
            // construction.
            image = (ImageView) findViewById(ResourceIds.get("id", "lobi_action_bar_button_image"));
        }

        public void setIconImage(int drawableId) {
            image.setImageResource(drawableId);
        }

        /** What an edit button does now: start editing, or save (once something has changed). */
        public enum State { STATE_DEFAULT, STATE_EDITABLE, STATE_EDITABLE_ENABLE }

        /**
         * Starts as STATE_DEFAULT. This class only stores the state and never reads it.
         */
        private State state = State.STATE_DEFAULT;

        public void setState(State state) {
            this.state = state;
        }

        public State getState() {
            return state;
        }
    }

    /** A back button and a title (layout lobi_action_bar_content_backable). */
    public static class BackableContent extends LinearLayout {
        public BackableContent(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The title view is looked up on each call, so this works only once the content layout has
         * been inflated.
         */
        public void setText(String title) {
            ((TextView) findViewById(ResourceIds.get("id", "lobi_action_bar_title"))).setText(title);
        }

        public void setText(int title) {
            // Takes a string resource id.
            setText(getContext().getString(title));
        }

        public void setOnBackButtonClickListener(View.OnClickListener listener) {
            findViewById(ResourceIds.get("id", "lobi_action_bar_back_button")).setOnClickListener(listener);
        }
    }

    /** An icon button with a short text over it, such as a count. */
    public static class TextButton extends Button {
        private final TextView text;

        public TextButton(Context context) {
            super(context);
            // Found in the button layout that the Button constructor inflated.
            text = (TextView) findViewById(ResourceIds.get("id", "lobi_action_bar_new_text"));
        }

        public void setText(String value) {
            // Setting text also shows it; hideText hides it again without clearing it.
            text.setText(value);
            text.setVisibility(View.VISIBLE);
        }

        public void hideText() {
            text.setVisibility(View.GONE);
        }

        public void select() {
            // Uses the view's selected state, which selector drawables in the layout can react to.
            setSelected(true);
        }

        public void deselect() {
            setSelected(false);
        }
    }

    /** The current account's name and icon (layout lobi_action_bar_content_select_account). */
    public static class SelectAccountContent extends LinearLayout {
        public SelectAccountContent(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setText(String name) {
            ((TextView) findViewById(ResourceIds.get("id", "lobi_action_bar_account_name"))).setText(name);
        }

        /** Loads the icon from its URL off the UI thread; an empty URL leaves the placeholder. */
        public void setIcon(final String url) {
            final ImageView icon = (ImageView) findViewById(ResourceIds.get("id", "lobi_action_bar_account_icon"));
            if (TextUtils.isEmpty(url)) {
                return;
            }
            NakamapApi.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // try-with-resources closes the stream even when decoding fails.
                    try (InputStream in = new URL(url).openStream()) {
                        // decodeStream gives null for data it cannot decode, and that null is
                        // posted as it is.
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // The bitmap is set through post because views may only be touched on the
                        // UI thread.
                        icon.post(new Runnable() {
                            @Override
                            public void run() {
                                icon.setImageBitmap(bitmap);
                            }
                        });
                    } catch (IOException e) {
                        // A failed download is only printed, and the icon keeps what it showed.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
