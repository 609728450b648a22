package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * The group list's menu and footer targets. The screen hooks (attach, setupActionBar,
 * onActivityCreated, showPendingDialogs, detach) have nothing to do: no SDK code queues dialogs
 * for a later screen, and the group list sets up its own action bar.
 */
public final class DialogHelper {

    /** Overflow menu item id (array lobi_list_popup_window_id) to the path it opens. */
    private static final Map<Integer, String> MENU_PATHS = new HashMap<Integer, String>();

    static {
        // Only the chat item is mapped. The profile item is handled in the listener, and any other
        // id finds no path.
        MENU_PATHS.put(ResourceIds.get("id", "lobi_popup_menu_chat"), "/");
    }

    public static void attach() {
    }

    public static void detach() {
    }

    public static void setupActionBar(Activity activity, ActionBar actionBar) {
    }

    public static void onActivityCreated(Activity activity) {
    }

    public static void showPendingDialogs(Activity activity) {
    }

    /** Opens the user search ("/friend/search"); no group is given, so a pick adds a contact. */
    public static void openFindFriends() {
        Bundle args = new Bundle();
        args.putString("path", "/friend/search");
        // A null "gid" is stored explicitly; with no group given, a pick in the search adds a
        // contact.
        args.putString("gid", null);
        ChatNavigator.open(args);
    }

    /** Closes the menu and opens the path of the picked item. */
    public static class MenuItemClickListener implements AdapterView.OnItemClickListener {
        private final PopupListWindow menu;

        public MenuItemClickListener(PopupListWindow menu) {
            this.menu = menu;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The menu is closed before either branch, so a pick that opens nothing still closes
            // it.
            menu.dismiss();
            if (id == ResourceIds.get("id", "lobi_popup_menu_profile")) {
                // 自分のプロフィール: "/profile" は本人の情報を extras に要る
                ProfileActivity.startProfileFromMenu(SessionManager.getCurrentUser(), SessionManager.getCurrentUser());
                return;
            }
            // An id not in MENU_PATHS gives a null path; ChatNavigator.open logs it and starts
            // nothing.
            ChatNavigator.open(MENU_PATHS.get((int) id));
        }
    }
}
