/*
 * Drives the group info screen under Robolectric, reaching it as a user does: a group's chat
 * opened through Nakamap, then the chat action bar's info button. Each test edits, reports,
 * manages members, invites, leaves or deletes, and checks the result on screen and by asking the
 * server again through NakamapApi calls made with me's token. Groups made by myGroup belong to me,
 * so the owner-only actions use them; "q4f5" and "sdw_info" are opened without being created here.
 * The field info is set by open and read by editButton and pickPicture, so open has to come first.
 */
package com.melvodor.libnakamap.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.libnakamap.activity.group.ContactListActivity;
import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.SessionManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A group's info page, reached from its chat room, as ChatNavigator opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupInfoActivityTest extends ScreenTest {
    /**
     * Assigned by open; editButton and pickPicture read it, so they only work once open has run.
     */
    private ChatGroupInfoActivity info;

    /**
     * Waits until the application has an activity start queued, without taking it off the queue,
     * and then hands the typed screen over to next. It is used where the start comes from outside
     * a screen the test holds, such as Nakamap.openChatWithGroupID or a return to the group list.
     */
    private static <T extends Activity> T started(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** The group's chat, then its info page through the action bar's info button. */
    private void open(String gid) {
        Nakamap.openChatWithGroupID(gid, "");
        ChatActivity chat = started(ChatActivity.class);
        waitFor(() -> chat.adapter != null);
        // Child 1 of the chat's action bar is its info button; on the info page the same index is
        // its edit button, as editButton reads.
        tap(((ViewGroup) chat.findViewById(id("lobi_action_bar"))).getChildAt(1));
        info = next(ChatGroupInfoActivity.class);
        // Waits both for the loaded group and for at least one view in the member strip, so a test
        // can read groupValue or tap the strip as soon as open returns.
        waitFor(() -> info.groupValue != null && ((ViewGroup) info.findViewById(id("lobi_chat_group_info_members_layout_container"))).getChildCount() > 0);
    }

    private String myGroup() {
        // A new group owned by me, returned by uid, so the edit, picture and delete tests change
        // only a group of their own.
        return call(NakamapApi::createGroup, "token", me.getToken(), "name", "秘密基地").group.getUid();
    }

    private GroupValue group(String gid) {
        // Reads the group back from the server, so assertions check what was stored and not only
        // what the screen shows.
        return call(NakamapApi::fetchGroup, "token", me.getToken(), "uid", gid).group;
    }

    private View editButton() {
        return ((ViewGroup) info.findViewById(id("lobi_action_bar"))).getChildAt(1);
    }

    /** Taps view, picks "select photo" in the picture menu and answers the gallery with a picture. */
    private void pickPicture(View view) throws Exception {
        // Counts the dialogs already shown, so the wait below ends only once this tap has shown a
        // new one, the picture menu.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(view);
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        pickDialog(1);
        // A one-element array lets the lambda store the request it sees, since a lambda may only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (request[0] = shadowOf(info).getNextStartedActivityForResult()) != null);
        // A real 8 by 8 PNG is written, so the Uri handed back points at an image the screen can
        // read.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the screen's own request with RESULT_OK and the file's Uri.
        shadowOf(info).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void editsNameAndDescription() {
        String gid = myGroup();
        open(gid);
        // The edit button toggles: this tap opens the name and description fields, and the next
        // tap saves them.
        tap(editButton());
        ((EditText) info.findViewById(id("lobi_chat_group_info_name_edit"))).setText("作戦本部");
        ((EditText) info.findViewById(id("lobi_chat_group_info_description_edit"))).setText("強い部隊を集めよう");
        tap(editButton());
        // The server is polled until the new name arrives, because the save completes only after
        // the tap has returned.
        waitFor(() -> "作戦本部".equals(group(gid).getName()));
        assertEquals("強い部隊を集めよう", group(gid).getDescription());
        // The old name again: it differs from the name shown, though not from the group first loaded.
        TextView name = (TextView) info.findViewById(id("lobi_chat_group_info_name"));
        waitFor(() -> "作戦本部".equals(name.getText().toString()));
        tap(editButton());
        ((EditText) info.findViewById(id("lobi_chat_group_info_name_edit"))).setText("秘密基地");
        tap(editButton());
        // Renaming back to the first name has to reach the server as well.
        waitFor(() -> "秘密基地".equals(group(gid).getName()));
    }

    @Test
    public void changesIconAndWallpaperThenResetsTheWallpaper() throws Exception {
        String gid = myGroup();
        open(gid);
        tap(editButton());
        pickPicture(info.profileCover.getIconChangeButton());
        // The latest dialog after the pick is held as uploading; once it stops showing, the icon
        // is expected to be stored.
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor(() -> !uploading.isShowing());
        assertFalse(group(gid).getIcon().isEmpty());
        View cover = info.findViewById(id("lobi_profile_container_image_area"));
        pickPicture(cover);
        // the screen's own wallpaper decides what a tap on the cover offers
        waitFor(() -> !info.groupValue.getWallpaper().isEmpty());
        assertFalse(group(gid).getWallpaper().isEmpty());
        // With a wallpaper set, a tap on the cover offers a menu whose entry 0 clears it, as the
        // two waits below check on the screen and on the server.
        tap(cover);
        pickDialog(0);
        waitFor(() -> info.groupValue.getWallpaper().isEmpty());
        assertTrue(group(gid).getWallpaper().isEmpty());
    }

    @Test
    public void reportsTheGroupWithAReason() {
        open("q4f5");
        // the row's label keeps its weight in the row
        assertTrue(info.findViewById(id("lobi_chat_group_info_accuse_abuse")).findViewById(id("lobi_line_0")).getWidth() > 0);
        // The report row opens a dialog with a text field. The reason typed there is sent with the
        // positive button, and the toast confirms the report.
        tap(info.findViewById(id("lobi_chat_group_info_accuse_abuse_container")));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id("lobi_custom_dialog_content_edittext"))).setText("荒らし");
        tapDialog("lobi_custom_dialog_footer_positive_button");
        waitFor(() -> "通報しました".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void membersStripListsMembersWhoOpenTheirProfiles() {
        open("q4f5");
        tap(info.findViewById(id("lobi_chat_group_info_members_layout")));
        ChatMembersActivity members = next(ChatMembersActivity.class);
        ListView list = (ListView) members.findViewById(id("lobi_chat_member_list"));
        waitFor(() -> list.getAdapter() != null);
        // Adapter items are member names; row 1 then opens a profile, identified by the uid in its
        // EXTRA_USER_UID extra.
        assertEquals("SDウォーズ運営", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(1);
        assertEquals("sdw_mira", next(ProfileActivity.class).getIntent().getStringExtra("EXTRA_USER_UID"));
    }

    @Test
    public void kickedMemberLeavesTheMembersList() {
        String gid = myGroup();
        // Adds sdw_taro before the page is opened, so the members list starts with two rows, me
        // and that user.
        call(NakamapApi::addGroupMembers, "token", me.getToken(), "uid", gid, "users", "sdw_taro");
        open(gid);
        tap(info.findViewById(id("lobi_chat_group_info_members_layout")));
        // Builds the members screen from the started intent with an ActivityController instead of
        // next, so the test can pause, stop, restart and resume it around the kick.
        ActivityController<ChatMembersActivity> members = Robolectric.buildActivity(ChatMembersActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ListView list = (ListView) members.get().findViewById(id("lobi_chat_member_list"));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row order is not assumed; the test taps whichever row reads たろう.
        shadowOf(list).performItemClick(list.getAdapter().getItem(0).equals("たろう") ? 0 : 1);
        ProfileActivity profile = next(ProfileActivity.class);
        // The filled-in contact count is taken as the sign that the profile has loaded before its
        // action bar is used.
        waitFor(() -> {
            TextView friends = (TextView) profile.findViewById(id("lobi_profile_profile_cover_content_contacts_count"));
            return friends != null && friends.length() > 0;
        });
        // Stops the members screen as though the profile covered it, so that the restart and
        // resume below make it load the list again.
        members.pause().stop();
        tap(((ViewGroup) profile.findViewById(id("lobi_action_bar"))).getChildAt(1));
        // Entry 0 of the profile's action bar menu, then the confirm button, kicks the member, and
        // the profile closes.
        pickDialog(0);
        tapDialog("lobi_custom_dialog_footer_positive_button");
        waitFor(profile::isFinishing);
        members.restart().resume();
        // After the reload one row remains, and it is me.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(me.getName(), list.getAdapter().getItem(0));
    }

    @Test
    public void addsFriendsFromContactsAndCopiesTheInvitation() {
        // Puts sdw_taro in me's contacts, so the contact list has a row to pick.
        call(NakamapApi::uploadContacts, "token", me.getToken(), "users", "sdw_taro");
        String gid = myGroup();
        open(gid);
        tap(info.findViewById(id("lobi_chat_group_info_add_friend")));
        ContactListActivity contacts = next(ContactListActivity.class);
        ListView list = (ListView) contacts.findViewById(id("lobi_group_contacts_list"));
        waitFor(() -> list.getAdapter() != null);
        // Picking row 0 adds that contact and closes the list, so the group then counts 2 members:
        // me and the contact.
        shadowOf(list).performItemClick(0);
        waitFor(contacts::isFinishing);
        assertEquals(2, group(gid).getMembersCount());

        // The invitation row puts a URL on the clipboard, and the path containing "/invitation/"
        // is all that is checked.
        tap(info.findViewById(id("lobi_chat_group_info_copy_invitation_url")));
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.getText() != null);
        assertTrue(clipboard.getText().toString().contains("/invitation/"));
    }

    @Test
    public void tellsFriendsAboutAPublicGroup() {
        // A new user is made and added to me's contacts, so there is a friend to notify.
        UserValue friend = call(NakamapApi::signUpFree, "name", "ともだち").user;
        call(NakamapApi::uploadContacts, "token", me.getToken(), "users", friend.getUid());
        call(NakamapApi::joinGroupV2, "token", me.getToken(), "uid", "q4f5");
        open("q4f5");
        tap(info.findViewById(id("lobi_chat_group_info_notify_to_notice_group")));
        tapDialog("lobi_custom_dialog_footer_positive_button");
        // The friend's notifications are fetched with the friend's own token until there are 2.
        waitFor(() -> call(NakamapApi::fetchNotifications, "token", friend.getToken()).notifications.size() == 2);
    }

    @Test
    public void noticeGroupSwitchesItsTwoNotices() {
        // sdw_info's page has two notice rows. A tap on a row's area toggles it, and the row's
        // check box is child 2 of that area.
        open("sdw_info");
        View friends = info.findViewById(id("lobi_chat_group_info_recive_friends_information"));
        View news = info.findViewById(id("lobi_chat_group_info_recive_news_information"));
        tap(friends.findViewById(id("lobi_list_row_area")));
        tap(news.findViewById(id("lobi_list_row_area")));
        waitFor(() -> !((CheckBox) ((ViewGroup) friends.findViewById(id("lobi_list_row_area"))).getChildAt(2)).isChecked()
                && !((CheckBox) ((ViewGroup) news.findViewById(id("lobi_list_row_area"))).getChildAt(2)).isChecked());
        // Both settings are read with a default of true, so false proves they were written.
        assertFalse((Boolean) SessionManager.getUserSetting("RECIVE_FRIENDS_NOTICE_ENABLED", me.getUid(), true));
        assertFalse((Boolean) SessionManager.getUserSetting("RECIVE_NEWS_NOTICE_ENABLED", me.getUid(), true));
    }

    @Test
    public void leavesAndDeletesGroupsAfterConfirming() {
        // me joins q4f5 first, so the delete row only leaves it; the server then reports
        // not_joined for me instead of dropping the group.
        call(NakamapApi::joinGroupV2, "token", me.getToken(), "uid", "q4f5");
        open("q4f5");
        tap(info.findViewById(id("lobi_chat_group_info_delete_group")));
        tapDialog("lobi_custom_dialog_footer_positive_button");
        started(GroupListActivity.class);
        assertEquals("not_joined", group("q4f5").getJoinType());

        // For a group me owns, the same row deletes it, so it no longer appears in fetchGroups.
        String gid = myGroup();
        open(gid);
        tap(info.findViewById(id("lobi_chat_group_info_delete_group")));
        tapDialog("lobi_custom_dialog_footer_positive_button");
        started(GroupListActivity.class);
        for (com.melvodor.libnakamap.value.GroupDetailValue g : call(NakamapApi::fetchGroups, "token", me.getToken()).groups) {
            assertFalse(gid.equals(g.getUid()));
        }
    }

    @Test
    public void removedGroupGoesBackToTheGroupList() {
        String gid = myGroup();
        Nakamap.openChatWithGroupID(gid, "");
        ChatActivity chat = started(ChatActivity.class);
        waitFor(() -> chat.adapter != null);
        // The group is removed on the server while its chat is open, and its info page is then
        // opened through ChatNavigator with path "/chat/info". The page is expected to show the
        // not-found toast and go on to the group list.
        call(NakamapApi::removeGroup, "token", me.getToken(), "uid", gid);
        Bundle args = new Bundle();
        args.putString("path", "/chat/info");
        args.putString("gid", gid);
        ChatNavigator.open(args);
        next(ChatGroupInfoActivity.class);
        waitFor(() -> "このグループは見つかりません".equals(ShadowToast.getTextOfLatestToast()));
        started(GroupListActivity.class);
    }
}
