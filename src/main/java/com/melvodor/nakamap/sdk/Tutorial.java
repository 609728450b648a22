/*
 * Shows first-run hints as translucent full-screen dialogs and remembers, per hint key, that each
 * was closed. A Controller reads its flag from PreferenceStore under the "TUTORIAL" group, and its
 * dismiss handler writes the flag and then notifies onFinishListener. GroupListHint and
 * StartupHint only pair a distinct key with a layout, and TimedDialog is a separate menu note that
 * dismisses itself on a timer.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

/** The first-run hints of the group list. */
public final class Tutorial {

    public static final class Hint {

        /**
         * A hint shown once per device: a full-screen layout that a tap closes. Closing records it
         * as shown and calls onFinishListener.
         */
        public static final class Controller {

            public interface OnFinishListener {
                void onFinish();
            }

            /**
             * Read when the dialog is dismissed, not when show() runs, so it may be set or
             * replaced after show().
             */
            public OnFinishListener onFinishListener;
            private final Context context;
            private final String key;
            private final int layoutId;

            Controller(Context context, String key, int layoutId) {
                this.context = context;
                this.key = key;
                this.layoutId = layoutId;
            }

            public boolean isShown() {
                // A key that was never written yields the default FALSE, so every hint counts as
                // not shown until its first close.
                return (Boolean) PreferenceStore.getValue("TUTORIAL", key, Boolean.FALSE);
            }

            public void show() {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(layoutId);
                // The listener sits on the content root, so a tap anywhere in the inflated layout
                // closes the hint.
                dialog.findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Cancelling with the back key also ends in dismiss, so either way of closing
                // records the hint.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Written before the callback, so a listener that checks isShown() already
                        // sees true.
                        PreferenceStore.setValue("TUTORIAL", key, Boolean.TRUE);
                        if (onFinishListener != null) {
                            onFinishListener.onFinish();
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /** How the two tabs differ (layout lobi_hint_groups). */
    public static final class GroupListHint {
        public static Hint.Controller create(Context context) {
            return new Hint.Controller(context, "GROUP_LIST_HINT", ResourceIds.get("layout", "lobi_hint_groups"));
        }
    }

    /** Where to start (layout lobi_hint). */
    public static final class StartupHint {
        public static Hint.Controller create(Context context) {
            return new Hint.Controller(context, "STARTUP_HINT", ResourceIds.get("layout", "lobi_hint"));
        }
    }

    /** A note on the menu (layout lobi_tutorial_menu) that closes by itself after its duration. */
    public static final class TimedDialog extends Dialog {
        /**
         * Stays 0 unless setDuration is called, and a 0 delay closes the note almost at once.
         */
        private int duration;

        public TimedDialog(Activity activity) {
            super(activity);
            setContentView(ResourceIds.get("layout", "lobi_tutorial_menu"));
            setCanceledOnTouchOutside(true);
        }

        public void setDuration(int milliseconds) {
            duration = milliseconds;
        }

        @Override
        public void show() {
            super.show();
            // new Handler() binds to the calling thread's Looper, so show() must run on a thread
            // that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the note was already closed by a touch outside, the timer does nothing.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, duration);
        }
    }
}
