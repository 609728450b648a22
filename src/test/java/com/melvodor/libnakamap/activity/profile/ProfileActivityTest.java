/*
 * Exercises the profile screen for your own user and for others. It covers the counts and public
 * groups shown, editing the name and description, the icon and cover pictures, and public-group
 * visibility. It also covers adding a user to contacts or a group, blocking, reporting, kicking,
 * removing, starting a chat, and an unknown user. openOwn and openOther both end in shown(), which
 * waits until the profile has loaded or the screen is finishing. Results are checked through the
 * API, SessionManager's user, PreferenceStore or toasts.
 */
package com.melvodor.libnakamap.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends ScreenTest {
    /**
     * Set by shown(); text() and button() read from it.
     */
    private ProfileActivity profile;

    /** Your own profile, from the group list's menu. */
    private void openOwn() {
        shown(openOwnProfile());
    }

    /** Another user's profile, from the user search; gid: the group to add them to, or null. */
    private void openOther(String uid, String gid) throws Exception {
        // The UserValue carries only the uid; the screen fetches the rest of the profile.
        ProfileActivity.startProfileFromContactList(me, new UserValue(new JSONObject().put("uid", uid)), gid);
        shown(next(ProfileActivity.class));
    }

    private void shown(ProfileActivity shown) {
        profile = shown;
        // A filled contacts count means the profile has loaded. The isFinishing branch lets the
        // unknown-user test pass through.
        waitFor(() -> profile.isFinishing() || text("lobi_profile_profile_cover_content_contacts_count").length() > 0);
    }

    private String text(String name) {
        return ((TextView) profile.findViewById(id(name))).getText().toString();
    }

    /** The action bar's button: edit on your own profile, trash on another's. */
    private View button() {
        // Child 1 of the action bar is edit on your own profile and trash on another user's.
        return ((ViewGroup) profile.findViewById(id("lobi_action_bar"))).getChildAt(1);
    }

    private ApiResponses.ProfileResult fetchMe() {
        return call(NakamapApi::fetchMe, "token", me.getToken());
    }

    /** A public group of yours, with sdw_taro in it; its uid. */
    private String myGroupWithTaro() {
        // The user's uid in the name makes it unique, so the search below finds this group at
        // index 0.
        String name = "部隊" + me.getUid();
        call(NakamapApi::createPublicGroup, "token", me.getToken(), "name", name);
        String gid = call(NakamapApi::searchPublicGroups, "token", me.getToken(), "q", name).groups.get(0).getUid();
        // With its creator, the group now has two members.
        call(NakamapApi::addGroupMembers, "token", me.getToken(), "uid", gid, "users", "sdw_taro");
        return gid;
    }

    private static File picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 PNG written to the file is enough for a picture the screen can upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps view and waits for the picture menu; picks item, and answers the screen it starts with data. */
    private void pickPicture(View view, int item, Intent data) throws IOException {
        // The dialog count is taken first, so the wait sees the new menu and not a dialog already
        // shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(view);
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        pickDialog(item);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The array lets the lambda keep the started request. Requests whose requestCode is not
        // above zero are passed over.
        waitFor(() -> (started[0] = shadowOf(profile).getNextStartedActivityForResult()) != null && started[0].requestCode > 0);
        Intent request = started[0].intent;
        // With no data, the picture is written to the EXTRA_OUTPUT path that the request named, as
        // a camera would do.
        if (data == null) {
            picture(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        }
        // Hands RESULT_OK and data back to the profile as the started screen's answer.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void ownProfileShowsFriendsCountAndPublicGroups() {
        // One contact made before opening gives "友だち 1".
        call(NakamapApi::uploadContacts, "token", me.getToken(), "users", "sdw_mira");
        openOwn();
        assertEquals("友だち 1", text("lobi_profile_profile_cover_content_contacts_count"));
        assertEquals(1, ((ViewGroup) profile.findViewById(id("lobi_profile_profile_cover_content_public_groups_list"))).getChildCount());
        // With one public group, "read more" stays hidden.
        assertEquals(View.GONE, profile.findViewById(id("lobi_profile_profile_cover_content_public_groups_area_read_more")).getVisibility());
        // The add-friend area is hidden on your own profile.
        assertEquals(View.GONE, profile.findViewById(id("lobi_profile_profile_activity_add_friend_container")).getVisibility());
    }

    @Test
    public void editsAndUploadsNameAndDescription() {
        openOwn();
        // The first tap enters edit mode; the second tap at 506 saves.
        tap(button());
        ((EditText) profile.findViewById(id("lobi_profile_profile_cover_content_name_edit"))).setText("ぼくの\n名前");
        ((EditText) profile.findViewById(id("lobi_profile_profile_cover_content_description_edit"))).setText("よろしく");
        tap(button());
        waitFor(() -> "ぼくの名前".equals(SessionManager.getCurrentUser().getName()));
        assertEquals("よろしく", fetchMe().user.getDescription());
        waitFor(() -> text("lobi_profile_profile_cover_content_name").equals("ぼくの名前"));
    }

    @Test
    public void emptyNameIsRefusedByTheServer() {
        openOwn();
        // The name is kept before the edit, so it can be shown to be unchanged on the server after
        // the refusal.
        String name = me.getName();
        tap(button());
        ((EditText) profile.findViewById(id("lobi_profile_profile_cover_content_name_edit"))).setText("");
        tap(button());
        waitFor(() -> "name is required".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(name, fetchMe().user.getName());
    }

    @Test
    public void changesIconFromTheGalleryAndCoverFromTheCamera() throws Exception {
        openOwn();
        tap(button());
        // Menu item 1 with a data URI sets the icon. Item 0 with no data, further below, takes the
        // camera path for the cover.
        pickPicture(profile.findViewById(id("lobi_profile_cover_icon_change_button")), 1,
                new Intent().setData(Uri.fromFile(picture(File.createTempFile("icon", ".png")))));
        // The latest dialog at this point is the upload's, and the icon is checked only once it
        // has closed.
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor(() -> !uploading.isShowing());
        assertFalse(SessionManager.getCurrentUser().getIcon().isEmpty());
        pickPicture(profile.findViewById(id("lobi_profile_container_image_area")), 0, null);
        waitFor(() -> !SessionManager.getCurrentUser().getCover().isEmpty());
        assertFalse(fetchMe().user.getCover().isEmpty());
    }

    @Test
    public void setsWhichPublicGroupsShow() {
        openOwn();
        tap(profile.findViewById(id("lobi_section_view_sub_image")));
        ProfilePublicGroupsVisibilityActivity visibility = next(ProfilePublicGroupsVisibilityActivity.class);
        ListView list = (ListView) visibility.findViewById(id("lobi_profile_public_group_visibility_list"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row's toggle starts checked. Clicking the row hides the group, which the empty
        // visible-groups answer confirms.
        CheckBox shown = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(id("lobi_list_row_content_toggle_on_off"));
        assertTrue(shown.isChecked());
        shadowOf(list).performItemClick(0);
        // The API call runs again on each poll until the server reports no visible groups.
        waitFor(() -> call(NakamapApi::fetchVisibleGroups, "token", me.getToken(), "uid", me.getUid()).groups.isEmpty());
    }

    @Test
    public void addsToContactsAfterConfirming() throws Exception {
        openOther("sdw_taro", null);
        View add = profile.findViewById(id("lobi_profile_profile_activity_add_friend_container"));
        assertEquals(View.VISIBLE, add.getVisibility());
        tap(add);
        // Cancelling first must add nothing; the second tap then confirms.
        tapDialog("lobi_custom_dialog_footer_negative_button");
        tap(add);
        tapDialog("lobi_custom_dialog_footer_positive_button");
        waitFor(() -> "友だちに追加しました".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(1, fetchMe().user.getContactsCount());
    }

    @Test
    public void addsToTheGroupYouCameFrom() throws Exception {
        String gid = myGroupWithTaro();
        openOther("sdw_admin", gid);
        // Opened with a gid, the add button reads as adding to the group.
        assertEquals("グループに追加", text("lobi_line_0"));
        tap(profile.findViewById(id("lobi_profile_profile_activity_add_friend_container")));
        tapDialog("lobi_custom_dialog_footer_positive_button");
        waitFor(() -> "グループに追加しました".equals(ShadowToast.getTextOfLatestToast()));
        // Three members: you, sdw_taro and sdw_admin.
        assertEquals(3, call(NakamapApi::fetchGroup, "token", me.getToken(), "uid", gid).group.getMembersCount());
    }

    @Test
    public void blocksAfterConfirming() throws Exception {
        openOther("sdw_taro", null);
        tap(button());
        // Menu item 0 on another user's profile here is block. Once blocked, the user no longer
        // shows in your search.
        pickDialog(0);
        tapDialog("lobi_custom_dialog_footer_positive_button");
        waitFor(profile::isFinishing);
        assertTrue(call(NakamapApi::searchUsers, "token", me.getToken(), "q", "たろう").users.isEmpty());
    }

    @Test
    public void accusesWithAReason() throws Exception {
        openOther("sdw_taro", null);
        tap(button());
        pickDialog(1);
        tapDialog("lobi_custom_dialog_footer_positive_button");
        // Confirming with no reason is refused with this toast; the second attempt fills in a
        // reason.
        waitFor(() -> "reason is required".equals(ShadowToast.getTextOfLatestToast()));
        tap(button());
        pickDialog(1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id("lobi_custom_dialog_content_edittext"))).setText("荒らし");
        tapDialog("lobi_custom_dialog_footer_positive_button");
        waitFor(() -> "通報しました".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void kicksAMemberWhenAllowed() {
        String gid = myGroupWithTaro();
        // The group is stored locally before the profile opens. With a gid, menu item 0 then
        // kicks, and one member remains.
        PreferenceStore.saveGroup(call(NakamapApi::fetchGroup, "token", me.getToken(), "uid", gid).group, me.getUid());
        ProfileActivity.startProfile(me, call(NakamapApi::searchUsers, "token", me.getToken(), "q", "たろう").users.get(0), gid);
        shown(next(ProfileActivity.class));
        tap(button());
        pickDialog(0);
        tapDialog("lobi_custom_dialog_footer_positive_button");
        waitFor(profile::isFinishing);
        assertEquals(1, call(NakamapApi::fetchGroup, "token", me.getToken(), "uid", gid).group.getMembersCount());
    }

    @Test
    public void removesFromContacts() throws Exception {
        call(NakamapApi::uploadContacts, "token", me.getToken(), "users", "sdw_taro");
        openOther("sdw_taro", null);
        tap(button());
        // Item 2 removes the contact with no confirm dialog, and the screen finishes.
        pickDialog(2);
        waitFor(profile::isFinishing);
        assertEquals(0, fetchMe().user.getContactsCount());
    }

    @Test
    public void startsAOneOnOneChat() throws Exception {
        openOther("sdw_taro", null);
        tap(profile.findViewById(id("lobi_profile_profile_cover_content_start_chat")));
        // Starting the chat stores one private group for you.
        waitFor(() -> PreferenceStore.getGroupList("private", me.getUid()).groups.size() == 1);
    }

    @Test
    public void opensOneOfTheirPublicGroups() throws Exception {
        openOther("sdw_mira", null);
        ViewGroup groups = (ViewGroup) profile.findViewById(id("lobi_profile_profile_cover_content_public_groups_list"));
        // sdw_mira has two public groups, and the wait accepts either of them being opened.
        assertEquals(2, groups.getChildCount());
        tap(groups.getChildAt(0));
        waitFor(() -> PreferenceStore.getGroupDetail("q4f5", me.getUid()) != null || PreferenceStore.getGroupDetail("talk01", me.getUid()) != null);
    }

    @Test
    public void unknownUserClosesTheProfile() throws Exception {
        openOther("nobody", null);
        waitFor(profile::isFinishing);
        assertEquals("no such user: nobody", ShadowToast.getTextOfLatestToast());
    }
}
