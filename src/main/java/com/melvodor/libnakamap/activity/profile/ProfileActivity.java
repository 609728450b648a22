/*
 * Shows one user's profile screen. The static start methods pack the target user into a Bundle and
 * route it through ChatNavigator; onCreate turns those extras into action-bar buttons, an
 * add-to-contacts-or-group row and the arguments of ProfileFragment, which draws the cover,
 * description, public groups and edit mode. Each NakamapApi request gets its own callback object,
 * which updates PreferenceStore or SessionManager and then posts its UI work through
 * runOnUiThread. Photo changes form a loop: pictureReceiver, registered only while the activity is
 * resumed, starts a camera or picker for a result, and onActivityResult uploads the processed file
 * as the icon or the cover. The static cachedUser field links the start methods, the fragment's
 * chat button and ChatStartCallback.
 */
package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.AdComponent;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.CustomTextView;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.components.ProfileCover;
import com.melvodor.libnakamap.components.SectionView;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupPermissionValue;
import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.AdLifecycle;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.Analytics;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.CachedUser;
import com.melvodor.nakamap.sdk.EventTracker;
import com.melvodor.nakamap.sdk.GroupDetailMapper;
import com.melvodor.nakamap.sdk.GroupDetailResponse;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.NameInputFilter;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PictureHelper;
import com.melvodor.nakamap.sdk.PictureIntents;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.PublicGroupsResponse;
import com.melvodor.nakamap.sdk.RelativeTimeFormatter;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.ResultCallback;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TextFormatter;
import com.melvodor.nakamap.sdk.TextLinkHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity owns the action bar, its edit or trash button and the ad view; the nested fragment
 * reaches them through the public getters by casting getActivity() to ProfileActivity, so the
 * fragment must only ever be hosted here.
 */
public class ProfileActivity extends FragmentActivity {

    /**
     * Looked up in onCreate; its back button finishes the activity.
     */
    private ActionBar actionBar;
    /**
     * Created only when EXTRA_IS_ME is true, so for any other profile it stays null and the
     * fragment's getActionBarButtonEdit lookups must handle null.
     */
    public ActionBar.Button editButton;
    /**
     * Created only when EXTRA_IS_ME is false; its click listener is attached later by
     * ProfileFragment.bindProfile once the profile data has arrived.
     */
    public ActionBar.Button trashButton;
    /**
     * Assigned at the end of onCreate; the fragment hides it while editing and shows it again when
     * editing ends.
     */
    public AdComponent adComponent;


    // うまい具合に、次に開くProfileへこのobjectを受け渡したい場合だけ、this.cachedUserに格納する。
    protected static CachedUser cachedUser;
    private static int maxRetries = 5;

    /**
     * Opens a profile without a group context. The target is also snapshotted into the static
     * cachedUser, so a 1-on-1 chat started from that profile can store it.
     */
    public static void startProfile(UserValue my, UserValue target) {
        final Bundle bundle = new Bundle();
        bundle.putString("path", "/profile");
        bundle.putParcelable("EXTRA_CURRENT_USER", my);
        // The is-me flag is decided by membership in the session's contact list, not by comparing
        // uids, and onCreate uses it to choose between the edit button and the trash button.
        bundle.putBoolean("EXTRA_IS_ME", SessionManager.getContacts().contains(target));
        // A user counts as online exactly when the latitude is a real number; a NaN latitude means
        // offline, and the NaN values are still passed along as the coordinates.
        bundle.putBoolean("EXTRA_IS_ONLINE", Float.isNaN(target.getLat())==false);
        bundle.putFloat("EXTRA_LNG", target.getLng());
        bundle.putFloat("EXTRA_LAT", target.getLat());
        bundle.putString("EXTRA_USER_DESCRIPTION", target.getDescription());
        bundle.putString("EXTRA_USER_NAME", target.getName());
        bundle.putString("EXTRA_USER_UID", target.getUid());
        bundle.putLong("EXTRA_UPDATED_AT", target.getUpdatedAt());
        bundle.putBoolean("EXTRA_FROM_MENU", false);
        // Has to run before navigate so that cachedUser already holds this target when the new
        // profile's chat button is pressed.
        ProfileFragment.cacheCurrentUser(target);
        // The activity is not started directly; ChatNavigator resolves the "/profile" path
        // together with the extras packed above.
        ChatNavigator.navigate(bundle);
    }

    // 以下グループページからprofileを開く場合の挙動
    public static void startProfile(UserValue my, UserValue target, String groupUid) {
        // Opens a profile from a group page; unlike the two-argument form it adds EXTRA_GROUP_UID
        // and a kick permission, and it leaves cachedUser as it was.
        final Bundle bundle = new Bundle();
        bundle.putString("path", "/profile");
        bundle.putParcelable("EXTRA_CURRENT_USER", my);
        bundle.putBoolean("EXTRA_IS_ME", SessionManager.getContacts().contains(target));
        bundle.putBoolean("EXTRA_IS_ONLINE", Float.isNaN(target.getLat())==false);
        bundle.putFloat("EXTRA_LNG", target.getLng());
        bundle.putFloat("EXTRA_LAT", target.getLat());
        bundle.putString("EXTRA_USER_DESCRIPTION", target.getDescription());
        bundle.putString("EXTRA_USER_NAME", target.getName());
        bundle.putString("EXTRA_USER_UID", target.getUid());
        bundle.putLong("EXTRA_UPDATED_AT", target.getUpdatedAt());
        bundle.putString("EXTRA_GROUP_UID", groupUid);
        bundle.putBoolean("EXTRA_FROM_MENU", false);
        // Reads the stored permission of the current user (my), not the target, within groupUid,
        // so the kick flag reflects what the viewer may do in that group.
        GroupPermissionValue groupPermision = PreferenceStore.getMemberPermission(
                        groupUid,my.getUid()).getPermission();
        boolean canKick = false;
        // With no stored permission the flag stays false, so kicking is offered only when a
        // permission object exists and its canKick is true.
        if (groupPermision != null) {
            canKick = groupPermision.canKick ? true : false;
        }

        bundle.putBoolean("EXTRA_CAN_KICK", canKick);
        ChatNavigator.navigate(bundle);
    }

    /**
     * Opens a profile from a locally cached user that carries only uid, name and description, so
     * no coordinates or update time are available.
     */
    public static void startProfile(UserValue my, CachedUser target) {
        final Bundle bundle = new Bundle();
        bundle.putString("path", "/profile");
        bundle.putParcelable("EXTRA_CURRENT_USER", my);
        bundle.putBoolean("EXTRA_IS_ME", SessionManager.getContacts().contains(target));
        // Neither EXTRA_LNG nor EXTRA_LAT is put, so onCreate falls back to NaN for both, and the
        // online flag is false regardless of the user's real state.
        bundle.putBoolean("EXTRA_IS_ONLINE", false);
        bundle.putString("EXTRA_USER_DESCRIPTION", target.description);
        bundle.putString("EXTRA_USER_NAME", target.name);
        bundle.putString("EXTRA_USER_UID", target.uid);
        // With no real timestamp available, 0 is stored as the update time.
        bundle.putLong("EXTRA_UPDATED_AT", 0);
        bundle.putBoolean("EXTRA_FROM_MENU", false);
        // Stores the given CachedUser as it is instead of building one from a UserValue, so the
        // chat button saves exactly this object.
        ProfileFragment.setCachedUser(target);
        ChatNavigator.navigate(bundle);
    }

    /**
     * Builds the same extras as the three-argument startProfile, including the permission lookup;
     * the two are kept as separate entry points with separate names.
     */
    public static void startProfileFromChatGroup(UserValue my, UserValue target, String groupUid) {
        final Bundle bundle = new Bundle();
        bundle.putString("path", "/profile");
        bundle.putParcelable("EXTRA_CURRENT_USER", my);
        bundle.putBoolean("EXTRA_IS_ME", SessionManager.getContacts().contains(target));
        bundle.putBoolean("EXTRA_IS_ONLINE", Float.isNaN(target.getLat())==false);
        bundle.putFloat("EXTRA_LNG", target.getLng());
        bundle.putFloat("EXTRA_LAT", target.getLat());
        bundle.putString("EXTRA_USER_DESCRIPTION", target.getDescription());
        bundle.putString("EXTRA_USER_NAME", target.getName());
        bundle.putString("EXTRA_USER_UID", target.getUid());
        bundle.putLong("EXTRA_UPDATED_AT", target.getUpdatedAt());
        bundle.putString("EXTRA_GROUP_UID", groupUid);
        bundle.putBoolean("EXTRA_FROM_MENU", false);
        GroupPermissionValue groupPermision =
                        PreferenceStore.getMemberPermission(
                        groupUid,my.getUid()).getPermission();
        boolean canKick = false;

        if (groupPermision != null) {
            canKick = groupPermision.canKick ? true : false;
        }

        bundle.putBoolean("EXTRA_CAN_KICK", canKick);
        ChatNavigator.navigate(bundle);
    }

    //contactのリストでアクセスした
    public static final void startProfileFromContactList(UserValue my, UserValue target, String groupUid) {
        // Opens a profile reached from a contact list. groupUid goes into EXTRA_GROUP_UID_TO_ADD
        // rather than EXTRA_GROUP_UID, which changes the add row in onCreate from "add to
        // contacts" to "add to this group".
        final Bundle bundle = new Bundle();
        bundle.putString("path", "/profile");
        bundle.putParcelable("EXTRA_CURRENT_USER", my);
        bundle.putBoolean("EXTRA_IS_ME", SessionManager.getContacts().contains(target));
        bundle.putBoolean("EXTRA_IS_ONLINE", Float.isNaN(target.getLat())==false);
        bundle.putFloat("EXTRA_LNG", target.getLng());
        bundle.putFloat("EXTRA_LAT", target.getLat());
        bundle.putString("EXTRA_USER_DESCRIPTION", target.getDescription());
        bundle.putString("EXTRA_USER_NAME", target.getName());
        bundle.putString("EXTRA_USER_UID", target.getUid());
        bundle.putLong("EXTRA_UPDATED_AT", target.getUpdatedAt());
        bundle.putBoolean("EXTRA_FROM_MENU", false);
        ProfileFragment.cacheCurrentUser(target);
        // When groupUid is null or empty, onCreate treats the add action as a contacts upload;
        // otherwise the target is added as a member of that group.
        bundle.putString("EXTRA_GROUP_UID_TO_ADD", groupUid);
        ChatNavigator.navigate(bundle);
    }

    /**
     * Opens a profile from the menu. It is the only entry point that sets EXTRA_FROM_MENU to true,
     * and it neither touches cachedUser nor adds group extras.
     */
    public static void startProfileFromMenu(UserValue my, UserValue target) {
        final Bundle bundle = new Bundle();
        bundle.putString("path", "/profile");
        bundle.putParcelable("EXTRA_CURRENT_USER", my);
        bundle.putBoolean("EXTRA_IS_ME", SessionManager.getContacts().contains(target));
        bundle.putBoolean("EXTRA_IS_ONLINE", Float.isNaN(target.getLat())==false);
        bundle.putFloat("EXTRA_LNG", target.getLng());
        bundle.putFloat("EXTRA_LAT", target.getLat());
        bundle.putString("EXTRA_USER_DESCRIPTION", target.getDescription());
        bundle.putString("EXTRA_USER_NAME", target.getName());
        bundle.putString("EXTRA_USER_UID", target.getUid());
        bundle.putLong("EXTRA_UPDATED_AT", target.getUpdatedAt());
        bundle.putBoolean("EXTRA_FROM_MENU", true);
        ChatNavigator.navigate(bundle);
    }

    /**
     * Ad teardown is also triggered here, right after super.finish(), so it does not wait for
     * onDestroy when the activity finishes itself.
     */
    @Override
    public void finish() {
        super.finish();
        adLifecycle.onDestroy();
    }

    /**
     * Returns null unless the profile was opened with EXTRA_IS_ME true; callers in the fragment
     * check for null.
     */
    public ActionBar.Button getActionBarButtonEdit() {
        return editButton;
    }

    public ActionBar.Button getActionBarButtonTrash() {
        return trashButton;
    }

    public AdComponent getAdComponent(){
        return adComponent;
    }
    // プロフィール情報を取得する
    public void getUserImages(String userUid) {
        // A null uid makes this a no-op. Otherwise the current session token and the uid are sent
        // to fetchMe, together with any group-to-add uid from the launch extras, so the result
        // handler can rebuild the add row the same way onCreate did.
        if(userUid != null) {
            final Bundle bundle = getIntent().getExtras();
            String args_group_uid_to_add = bundle.getString("EXTRA_GROUP_UID_TO_ADD");
            UserValue me = SessionManager.getCurrentUser();
            final Map<String, String> params = new HashMap<String, String>();
            params.put("token", me.getToken());
            params.put("uid", userUid);
            NakamapApi.fetchMe(params, new ProfileFetchMeCallback(this, this, args_group_uid_to_add));
        }
    }

    /**
     * Completes the photo flow that pictureReceiver starts: request 20001 is the camera capture
     * and request 20002 the gallery pick. In both cases the processed image is uploaded as the
     * icon or the cover, depending on the stored PICTURE_TYPE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The target uid is read from the PROFILE store, not from the intent, and is handed to the
        // upload callback so it can rewrite that user in SessionManager.
        final String userUid = (String) PreferenceStore.get("PROFILE",
                "USER_UID",
                null);
        // A camera result that is not RESULT_OK skips this block and falls through to the final
        // sorry toast, whereas a cancelled gallery pick returns silently.
        if (requestCode == 20001) {
            if (resultCode == RESULT_OK) {
                final String token = (String) PreferenceStore.get("PROFILE", "TOKEN", null);
                // The capture path was recorded under this key by pictureReceiver through
                // EventTracker.set before the camera started; the capture is read back from that
                // file.
                final Uri outputFile = Uri.parse((String) PreferenceStore.get("PROFILE", "TAKE_PICTURE_OUTPUT_PATH", null));
                // The default of -1 matches neither case below. In that case width stays 0, no
                // upload branch runs, and the method returns without any message.
                int pictureType = (Integer) PreferenceStore.get("PROFILE", "PICTURE_TYPE", -1);

                int width = 0;
                // Both known picture types use a width of 640, so type 0 (cover) and type 1 (icon)
                // differ only in the upload endpoint chosen below.
                switch (pictureType){
                    case 0:
                        width = 640;
                        break;
                    case 1:
                        width = 640;
                        break;
                }
                // The camera result is processed from the recorded output Uri. A null file means
                // processing failed, and the user sees the generic sorry toast.
                PictureHelper.Result result = PictureHelper.process(
                        this, data, outputFile, width, -1);
                if (result.file == null) {
                    Toast.makeText(this, getString(ResourceIds.get("string", "lobi_sorry")), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Type 1 uploads under the "icon" key through uploadMyIcon, and type 0 uploads
                // under the "cover" key through uploadMyCover; each path gets its own progress
                // dialog for the callback to close.
                switch(pictureType){
                    case 1:
                        LoadingDialog progress = new LoadingDialog(ProfileActivity.this);
                        progress.setMessage(getString(ResourceIds.get("string", "lobi_loading_loading")));
                        // ここでプログレスダイアログを出す。コールバックで消す。
                        progress.show();

                        // The callback keeps the dialog and userUid. After the upload it rewrites
                        // that user's icon in SessionManager and refetches the profile images
                        // through getUserImages.
                        IconUploadCallback iconCB = new IconUploadCallback(this);
                        iconCB.attachProgress(progress);
                        iconCB.userUid = userUid;

                        // 写真アップロード
                        final Map<String, String> iconParams = new HashMap<String, String>();
                        iconParams.put("token", token);
                        iconParams.put("icon", result.file.getAbsolutePath());
                        NakamapApi.uploadMyIcon(iconParams, iconCB);
                        break;
                    case 0:
                        LoadingDialog coverProgress = new LoadingDialog(ProfileActivity.this);
                        coverProgress.setMessage(getString(ResourceIds.get("string", "lobi_loading_loading")));
                        // ここでプログレスダイアログを出す。コールバックで消す。
                        coverProgress.show();
                        CoverUploadCallback coverUploadCB = new CoverUploadCallback(this);
                        coverUploadCB.attachProgress(coverProgress);
                        coverUploadCB.userUid = userUid;

                        // 写真アップロード
                        final Map<String, String> coverParams = new HashMap<String, String>();
                        coverParams.put("token", token);
                        coverParams.put("cover", result.file.getAbsolutePath());
                        NakamapApi.uploadMyCover(coverParams, coverUploadCB);
                        break;
                }
                // Returning here keeps a handled camera result from reaching the sorry toast at
                // the end of the method.
                return;
            }
        } else if (requestCode == 20002) {
            // The gallery path is the same as the camera path, except that PictureHelper.process
            // reads the picked content from data instead of from a pre-created output file.
            if (resultCode == RESULT_OK) {

                final String token = (String) PreferenceStore.get("PROFILE", "TOKEN", null);
                int pictureType = (Integer) PreferenceStore.get("PROFILE", "PICTURE_TYPE", -1);

                int width = 0;
                switch (pictureType){
                    case 0:
                        width = 640;
                        break;
                    case 1:
                        width = 640;
                        break;
                }

                // This overload takes no output Uri, because a gallery pick delivers its image
                // through the result Intent.
                PictureHelper.Result result = PictureHelper.process(this, data, width, -1);
                if (result.file == null) {
                    Toast.makeText(this, getString(ResourceIds.get("string", "lobi_sorry")), Toast.LENGTH_SHORT).show();
                    return;
                }

                switch(pictureType){
                    case 1:
                        LoadingDialog progress = new LoadingDialog(ProfileActivity.this);
                        progress.setMessage(getString(ResourceIds.get("string", "lobi_loading_loading")));
                        // ここでプログレスダイアログを出す。コールバックで消す。
                        progress.show();

                        IconUploadCallback iconCB = new IconUploadCallback(this);
                        iconCB.attachProgress(progress);
                        iconCB.userUid = userUid;

                        // 写真アップロード
                        final Map<String, String> iconParams = new HashMap<String, String>();
                        iconParams.put("token", token);
                        iconParams.put("icon", result.file.getAbsolutePath());
                        NakamapApi.uploadMyIcon(iconParams, iconCB);
                        break;
                    case 0:
                        LoadingDialog coverProgress = new LoadingDialog(ProfileActivity.this);
                        coverProgress.setMessage(getString(ResourceIds.get("string", "lobi_loading_loading")));
                        // ここでプログレスダイアログを出す。コールバックで消す。
                        coverProgress.show();

                        CoverUploadCallback coverUploadCB = new CoverUploadCallback(this);
                        coverUploadCB.attachProgress(coverProgress);
                        coverUploadCB.userUid = userUid;

                        // 写真アップロード
                        final Map<String, String> coverParams = new HashMap<String, String>();
                        coverParams.put("token", token);
                        coverParams.put("cover", result.file.getAbsolutePath());
                        NakamapApi.uploadMyCover(coverParams, coverUploadCB);
                        break;
                }
                // A handled gallery result also ends here, so only unknown request codes and
                // failed camera captures reach the toast.
                return;
            }
            return;
        }
        // Reached for any request code other than the two photo codes, and for a camera result
        // whose resultCode was not RESULT_OK.
        Toast.makeText(this, getString(ResourceIds.get("string", "lobi_sorry")), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the screen from the launch extras. It reads them with defaults, sets up the action
     * bar and the add row, installs ProfileFragment with those values as arguments, and starts the
     * ad. It dereferences the extras and the view lookups directly, so the activity has to be
     * started with extras through one of the static start methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.get("layout", "lobi_profile_profile_activity"));

        final Bundle bundle = getIntent().getExtras();
        final UserValue me = bundle.getParcelable("EXTRA_CURRENT_USER");
        final String uid = bundle.getString("EXTRA_USER_UID");
        final String name = bundle.getString("EXTRA_USER_NAME");
        final String description = bundle.getString("EXTRA_USER_DESCRIPTION");

        // Flags that are missing from the extras default to false and the update time to 0, so the
        // fragment always receives definite values.
        final boolean isMe = bundle.containsKey("EXTRA_IS_ME") ? bundle.getBoolean("EXTRA_IS_ME") : false;
        final boolean isOnline = bundle.containsKey("EXTRA_IS_ONLINE") ? bundle.getBoolean("EXTRA_IS_ONLINE") : false;
        final long updatedAt = bundle.containsKey("EXTRA_UPDATED_AT") ? bundle.getLong("EXTRA_UPDATED_AT") : 0;
        final String groupUid = bundle.containsKey("EXTRA_GROUP_UID") ? bundle.getString("EXTRA_GROUP_UID") : null;
        final boolean fromMenu = bundle.getBoolean("EXTRA_FROM_MENU", false);
        final boolean canKick = bundle.getBoolean("EXTRA_CAN_KICK", false);
        // NaN defaults match what the start methods store for an offline user, and the CachedUser
        // entry point leaves these keys out entirely.
        final float lng = bundle.getFloat("EXTRA_LNG", Float.NaN);
        final float lat = bundle.getFloat("EXTRA_LAT", Float.NaN);

        // 追加先のグループ。空なら連絡先への追加になる
        final String groupUidToAdd =
                bundle.getString("EXTRA_GROUP_UID_TO_ADD");

        // The action bar content is cast to BackableContent, so the layout must give this action
        // bar a back button.
        actionBar = (ActionBar) findViewById(ResourceIds.get("id", "lobi_action_bar"));

        ((ActionBar.BackableContent) actionBar.getContent()).setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Exactly one of editButton and trashButton is created here, and the other field stays
        // null for the life of the activity.
        if (isMe) {
            editButton = new ActionBar.Button(ProfileActivity.this);
            editButton.setIconImage(ResourceIds.get("drawable", "lobi_action_bar_button_edit_selector_01"));
            editButton.setOnClickListener(new ProfileEditClickListener(ProfileActivity.this));
            actionBar.addButton(editButton);
        } else {
            trashButton = new ActionBar.Button(ProfileActivity.this);
            trashButton.setIconImage(ResourceIds.get("drawable", "lobi_action_bar_button_alert_selector"));
            actionBar.addButton(trashButton);
        }

        // An empty or missing group-to-add uid means contacts mode. This single flag chooses the
        // row label, the dialog text and the API call made on confirm.
        final boolean addToContacts = TextUtils.isEmpty(groupUidToAdd);
        final FrameLayout addFriendContainer = (FrameLayout) findViewById(ResourceIds.get("id", "lobi_profile_profile_activity_add_friend_container"));
        final ListRow addFriendRow = (ListRow) findViewById(ResourceIds.get("id", "lobi_profile_profile_activity_add_friend"));
        // Component 1 of the ListRow is its one-line text area and component 0 its image, which is
        // hidden, so the row shows only the label.
        final ListRow.OneLine addFriendOneLIne = (ListRow.OneLine) addFriendRow.getComponent(1);
        ((ImageView) addFriendRow.getComponent(0)).setVisibility(View.GONE);
        final TextView addFriendTextView = (TextView) addFriendOneLIne.findViewById(ResourceIds.get("id", "lobi_line_0"));
        addFriendTextView.setTextColor(getResources().getColor(ResourceIds.get("color", "lobi_white_true")));
        addFriendTextView.setText(addToContacts ? ResourceIds.get("string", "lobi_adding_friends") : ResourceIds.get("string", "lobi_add_to_group"));

        View addFriendInternalContainer = addFriendRow.findViewById(ResourceIds.get("id", "lobi_list_row_area"));
        ViewGroup.LayoutParams addFriendInternalContainerLayoutParams = addFriendInternalContainer.getLayoutParams();
        // The height of the inner row area is set from a dedicated dimension instead of the
        // ListRow default.
        addFriendInternalContainerLayoutParams.height = getResources().getDimensionPixelSize(ResourceIds.get("dimen", "lobi_profile_add_friend_height"));

        // Clicking the row asks for confirmation first. Only OK shows a progress dialog and sends
        // either uploadContacts or addGroupMembers; the matching callback hides the whole
        // container on success.
        addFriendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is counted as soon as the row is clicked, before the user confirms or
                // cancels.
                Analytics.track("BUTTON-ADD_FRIEND");

                final CustomDialog dialog = CustomDialog.createTextDialog(ProfileActivity.this, getString(addToContacts ?
                        ResourceIds.get("string", "lobi_add_to_contacts")
                        : ResourceIds.get("string", "lobi_add_to_group")));
                dialog.setPositiveButton(getString(android.R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                dialog.dismiss();

                                final LoadingDialog progress = new LoadingDialog(ProfileActivity.this);
                                progress.setMessage(getString(ResourceIds.get("string", "lobi_loading_loading")));
                                progress.show();

                                // The token comes from the session's current user at confirm time,
                                // not from the EXTRA_CURRENT_USER parcel used elsewhere in
                                // onCreate.
                                final UserValue me = SessionManager.getCurrentUser();
                                // In contacts mode only the target uid is sent. In group mode the
                                // group uid goes under "uid" and the target under "users", so the
                                // target becomes a member of groupUidToAdd.
                                if (addToContacts) {
                                    final Map<String, String> params = new HashMap<String, String>();
                                    params.put("token", me.getToken());
                                    params.put("users", uid);
                                    AddToContactsCallback addToContactsCB = new AddToContactsCallback(ProfileActivity.this);
                                    addToContactsCB.setProgress(progress);
                                    NakamapApi.uploadContacts(params, addToContactsCB);
                                } else {
                                    final Map<String, String> params = new HashMap<String, String>();
                                    params.put("token", me.getToken());
                                    params.put("uid", groupUidToAdd);
                                    params.put("users", uid);
                                    AddToGroupCallback addToGroupCB = new AddToGroupCallback(ProfileActivity.this);
                                    addToGroupCB.setProgress(progress);
                                    NakamapApi.addGroupMembers(params, addToGroupCB);
                                }
                            }
                        });

                dialog.setNegativeButton(getString(android.R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });

        // The fragment replaces whatever is in the container on every onCreate, including
        // recreation, so its arguments always come from the current launch extras.
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Every EXTRA value read above is copied into the fragment's ARGS bundle except fromMenu
        // and groupUidToAdd, which stay in the activity.
        Fragment f = ProfileFragment.newInstance(me, uid, name, description, isMe, isOnline, lng, lat, updatedAt, groupUid, canKick);
        ft.replace(ResourceIds.get("id", "lobi_fragment"), f);
        ft.commit();

        // adLifecycle is created when the activity object is constructed, so it already exists
        // here; the ad view is then given a page id before loadAd.
        adLifecycle.onCreate();
        adComponent = (AdComponent) findViewById(ResourceIds.get("id", "lobi_ad"));
        adComponent.setPageId("android_sdk_profile");
        adComponent.loadAd();
    }

    /**
     * Ad teardown runs before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        adLifecycle.onDestroy();
        super.onDestroy();
    }

    /**
     * Unregistering here pairs with the registration in onResume, so picture-menu broadcasts are
     * handled only while this activity is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NakamapBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pictureReceiver);
    }

    /**
     * The profile is fetched again on every resume, not only on first start, so it is refreshed
     * after returning from the camera, the picker or another screen. The picture receiver is
     * re-registered each time as well.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final Intent intent = getIntent();
        // Without an intent there is nothing to fetch, and the receiver is not registered either.
        if (intent == null) {
            return;
        }

        {
            final LoadingDialog progress = new LoadingDialog(ProfileActivity.this);
            progress.setMessage(getString(ResourceIds.get("string", "lobi_loading_loading")));
            progress.show();

            // 読み込み処理中
            final UserValue myself = intent.getParcelableExtra("EXTRA_CURRENT_USER");
            final String userUid = intent.getStringExtra("EXTRA_USER_UID");
            final String groupUid = intent.getStringExtra("EXTRA_GROUP_UID");
            final Map<String, String> params = new HashMap<String, String>();
            params.put("token", myself.getToken());
            params.put("uid", userUid);
            // The group uid is sent only when it is non-empty, so profiles opened without a group
            // context make a plain user fetch.
            if (!TextUtils.isEmpty(groupUid)) {
                params.put("group", groupUid);
            }

            // A failed refresh finishes the activity, while a successful one hands the response to
            // ProfileRefreshResultRunnable on the UI thread.
            ProfileRefreshCallback apiCB = new ProfileRefreshCallback(this);
            apiCB.attachProgress(progress);
            apiCB.currentUser = SessionManager.getCurrentUser();
            NakamapApi.fetchUserV2(params, apiCB);

            final NakamapBroadcastManager localBroadcastManager = NakamapBroadcastManager.getInstance(getApplicationContext());
            final IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction(PictureIntents.ACTION);
            // The same receiver object is registered on each resume and removed in onPause, so it
            // is never registered twice at once.
            localBroadcastManager.registerReceiver(pictureReceiver, localIntentFilter);
        }
    }

    /**
     * Handles the fetchUserV2 reply from onResume. Both error overloads first run the base
     * handling and then close the whole profile screen, so a profile that cannot be loaded is
     * never left half drawn.
     */
    static final class ProfileRefreshCallback extends NakamapApi.BaseApiCallback {

        LoadingDialog progress;
        final ProfileActivity activity;
        UserValue currentUser;

        public ProfileRefreshCallback(ProfileActivity activity) {
            super(activity);
            this.activity = activity;
        }

        public void attachProgress(LoadingDialog dialog) {
            progress = dialog;
            super.setProgress(progress);
        }

        /**
         * Finishing is posted to the UI thread because the callback may be invoked on another
         * thread.
         */
        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        /**
         * Success passes the profile to ProfileRefreshResultRunnable together with the
         * group-to-add uid, so the refreshed UI can keep the same add mode that onCreate chose.
         */
        @Override
        public void onResponse(Object response) {
            final ApiResponses.ProfileResponse profileResponse = ((ApiResponses.ProfileResponse) response);
            final Intent intent = activity.getIntent();
            // getExtras() is dereferenced directly, so the activity must still carry the extras it
            // was launched with.
            final String args_group_uid_to_add = intent.getExtras().getString("EXTRA_GROUP_UID_TO_ADD");
            activity.runOnUiThread(new ProfileRefreshResultRunnable(this, args_group_uid_to_add, profileResponse));
        }
    }

    /**
     * Wraps a group fetch: it keeps its progress dialog for the base class and hands the
     * GroupResponse to ProfileGroupInfoOpenChatRunnable on the UI thread.
     */
    static final class GroupInfoCallback extends NakamapApi.BaseApiCallback {
        LoadingDialog progress;
        private final Activity activity;

        public GroupInfoCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        public void attachProgress(LoadingDialog progress) {
            this.progress = progress;
            super.setProgress(this.progress);
        }

        public void onResponse(Object response) {
            final ApiResponses.GroupResponse groupResponse = (ApiResponses.GroupResponse) response;
            activity.runOnUiThread(new ProfileGroupInfoOpenChatRunnable(this, groupResponse));
        }
    }

    /**
     * Template for the two add-friend requests. Subclasses supply the success test and the toast
     * text, and the shared onResponse hides the add row and shows the toast only when the response
     * reports success; a failed response changes nothing here.
     */
    abstract static class AddFriendBaseCallback<T> extends NakamapApi.BaseApiCallback<T> {
        final Activity activity;

        public AddFriendBaseCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onResponse(final T response) {
            super.onResponse(response);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When onResponse already runs on the UI thread, Activity.runOnUiThread
                    // executes the nested runnable at once, so the row is hidden before the toast
                    // appears.
                    final boolean isSuccess = isSuccess(response);
                    if (isSuccess) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final FrameLayout addFriendContainer = (FrameLayout) activity.findViewById(ResourceIds.get("id", "lobi_profile_profile_activity_add_friend_container"));
                                addFriendContainer.setVisibility(View.GONE);
                            }
                        });
                        Toast.makeText(context, getMessageResId(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Must return a string resource id, because it is passed straight to Toast.makeText.
         */
        protected abstract int getMessageResId();

        /**
         * Decides whether the row is hidden and the toast shown; a false result leaves the row
         * visible so the user can try again.
         */
        protected abstract boolean isSuccess(T response);
    }

    /**
     * Handles the uploadContacts reply for the contacts mode of the add row.
     */
    static final class AddToContactsCallback extends AddFriendBaseCallback<ApiResponses.UploadContactsResponse> {
        public AddToContactsCallback(Activity activity) {
            super(activity);
        }

        @Override
        protected int getMessageResId() {
            return ResourceIds.get("string", "lobi_added_to_contacts");
        }

        @Override
        protected boolean isSuccess(ApiResponses.UploadContactsResponse response) {
            return response.success;
        }

        /**
         * On success -1 is written under GET_ME_CONTACTS in the UPDATE_AT cache before the shared
         * handling runs; a failed upload leaves that entry untouched.
         */
        @Override
        public void onResponse(ApiResponses.UploadContactsResponse response) {
            if (response.success) {
                SessionManager.setCache("UPDATE_AT", "GET_ME_CONTACTS", Long.valueOf(-1L));
            }
            super.onResponse(response);
        }
    }

    /**
     * Handles the addGroupMembers reply for the group mode of the add row; it relies only on the
     * shared base handling.
     */
    static final class AddToGroupCallback extends AddFriendBaseCallback<ApiResponses.AddGroupMembersResponse> {

        public AddToGroupCallback(Activity activity) {
            super(activity);
        }

        @Override
        protected int getMessageResId() {
            return ResourceIds.get("string", "lobi_added_to_group");
        }

        @Override
        protected boolean isSuccess(ApiResponses.AddGroupMembersResponse response) {
            return response.success;
        }
    }

    /**
     * Last step of the start-chat chain: it receives the fetched 1-on-1 group, records it in local
     * storage and opens the chat on the UI thread.
     */
    static final class GroupAddCallback extends NakamapApi.BaseApiCallback {
        LoadingDialog progress;
        private final Activity activity;

        public GroupAddCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        public void attachProgress(LoadingDialog progress) {
            this.progress = progress;
            super.setProgress(this.progress);
        }

        public void onResponse(Object response) {
            final ApiResponses.GroupResponse groupResponse = (ApiResponses.GroupResponse) response;
            final GroupValue groupValue = groupResponse.group;
            final UserValue myself = SessionManager.getCurrentUser();
            // The returned group is converted to a detail value so that it can both join the
            // stored private group list and be saved on its own.
            final GroupDetailValue groupDetailValue = GroupDetailMapper.toDetail(groupValue);
            // Storage is keyed by the current user's uid. The private list is read, the new group
            // is appended and the list is saved back before the chat opens, so other screens
            // reading the list see the new group.
            GroupDetailResponse groupDetailResponse =
                    PreferenceStore.getGroupList("private", myself.getUid());
            groupDetailResponse.groups.add(groupDetailValue);
            PreferenceStore.save(groupDetailResponse, myself.getUid());
            PreferenceStore.save(groupDetailValue, myself.getUid());
            // The chat is opened only after both saves, on the UI thread.
            activity.runOnUiThread(new ProfileGroupAddOpenChatRunnable(this, groupResponse));
        }
    }

    /**
     * Handles the reply to a leave-group request; whatever the reply contains, it posts
     * ProfileLeaveGroupDoneRunnable.
     */
    static final class LeaveGroupCallback extends NakamapApi.BaseApiCallback {

        final Activity activity;
        LoadingDialog progress;

        public LeaveGroupCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        public void attachProgress(LoadingDialog progress) {
            this.progress = progress;
            super.setProgress(this.progress);
        }


        @Override
        public void onResponse(Object response) {
            activity.runOnUiThread(new ProfileLeaveGroupDoneRunnable(this));
        }
    }

    /**
     * Handles the reply to a block-style contact removal; uid and users must be set before the
     * request is sent, because they select what is deleted from the store.
     */
    static final class ContactRemoveFinishCallback extends NakamapApi.BaseApiCallback {
        /**
         * uid names the owner of the stored contacts and users the entry removed from them.
         */
        String uid;
        String users;
        final Activity activity;

        ContactRemoveFinishCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * The blocked users are removed from uid's stored contacts before the base handling and the
         * UI update run.
         */
        public void onResponse(Object response) {
            final ApiResponses.ContactAddResponse removeResponse = (ApiResponses.ContactAddResponse) response;
            // 該当モデルをPreferenceから削除
            PreferenceStore.remove(uid, users);
            super.onResponse(removeResponse);
            activity.runOnUiThread(new ProfileContactRemoveFinishRunnable(this));
        }
    }

    /**
     * Handles the removeContacts reply sent by ProfileFragment.removeContact, which fills
     * currentUid and userUid before sending.
     */
    static final class ContactRemoveCallback extends NakamapApi.BaseApiCallback {
        LoadingDialog progress;
        String currentUid;
        String userUid;
        final Activity activity;

        ContactRemoveCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        public void attachProgress(LoadingDialog progress) {
            this.progress = progress;
            super.setProgress(this.progress);
        }

        public void onResponse(Object response) {
            final ApiResponses.ContactRemoveResponse removeResponse = (ApiResponses.ContactRemoveResponse) response;

            // The stored contact is removed only when the server reports success, so a failed
            // request leaves local data matching the server.
            if (removeResponse.success) {
                PreferenceStore.remove(currentUid, userUid);
            }

            // The done runnable is posted whether or not the removal succeeded.
            activity.runOnUiThread(new ProfileContactRemoveDoneRunnable(this));
        }
    }

    /**
     * Handles the updateProfile reply; updateProfile fills userUid, name and description so that
     * the session user can be rebuilt from exactly what was sent.
     */
    static final class ProfileUpdateCallback extends NakamapApi.BaseApiCallback {

        final Activity activity;
        LoadingDialog progress;
        String userUid, name, description;
        TextView nameView, descriptionView;

        ProfileUpdateCallback(Activity activity, TextView nameView, TextView descriptionView) {
            super(activity);
            this.activity = activity;
            this.nameView = nameView;
            this.descriptionView = descriptionView;

        }

        TextView descriptionEdit;

        public void attachProgress(LoadingDialog progress) {
            this.progress = progress;
            super.setProgress(this.progress);
        }

        /**
         * The session user is rebuilt from the values that were sent, not from the response, and
         * then announced to listeners through a local "profile_updated" broadcast.
         */
        public void onResponse(Object response) {
            // 自分の情報を書き換える
            final UserValue myself = SessionManager.getUser(userUid);
            final UserValue.Builder newMyself = new UserValue.Builder(myself);
            if (name != null) {
                newMyself.name = name;
            }
            if (description != null) {
                newMyself.description = description;
            }
            // A null name or description keeps the previous value, so a partial update never
            // clears a field.
            SessionManager.setCurrentUser(newMyself.build());
            NakamapBroadcastManager localBroadcastManager = NakamapBroadcastManager.getInstance(activity);
            localBroadcastManager.sendBroadcast(new Intent("profile_updated"));
            activity.runOnUiThread(new ProfileUpdateResultRunnable(this));
        }
    }

    /**
     * Handles uploadMyIcon. It copies the new icon URL into the session's current user, broadcasts
     * "profile_updated", closes its dialog and then refetches the profile images.
     */
    static final class IconUploadCallback extends NakamapApi.BaseApiCallback {

        LoadingDialog progress;
        String userUid;
        final ProfileActivity activity;

        IconUploadCallback(ProfileActivity activity) {
            super(activity);
            this.activity = activity;
        }

        public void attachProgress(LoadingDialog progress) {
            this.progress = progress;
            super.setProgress(this.progress);
        }

        public void onResponse(Object response) {
            final ApiResponses.ProfileIconResponse iconResponse = (ApiResponses.ProfileIconResponse) response;

            // Meを書き換える
            final UserValue user = SessionManager.getUser(this.userUid);
            // Only the icon is replaced; every other field is copied over from the stored user.
            final UserValue.Builder newUser = new UserValue.Builder(user);
            newUser.icon = iconResponse.icon;
            SessionManager.setCurrentUser(newUser.build());
            NakamapBroadcastManager localBroadcastManager = NakamapBroadcastManager.getInstance(activity);
            localBroadcastManager.sendBroadcast(new Intent("profile_updated"));
            // Closing the dialog and refetching are posted together, so the refetch starts only
            // after the upload has been reflected in SessionManager.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.dismiss();
                    activity.getUserImages(userUid);
                }
            });
        }
    }

    /**
     * Handles uploadMyCover. Unlike the icon path it changes no session data itself and leaves all
     * UI work to ProfileCoverUploadDoneRunnable.
     */
    static final class CoverUploadCallback extends NakamapApi.BaseApiCallback {
        LoadingDialog progress;
        String userUid;
        final ProfileActivity activity;

        CoverUploadCallback(ProfileActivity activity) {
            super(activity);
            this.activity = activity;
        }

        public void attachProgress(LoadingDialog progress) {
            this.progress = progress;
            super.setProgress(this.progress);
        }

        public void onResponse(Object response) {
            activity.runOnUiThread(new ProfileCoverUploadDoneRunnable(this));
        }
    }

    /**
     * Draws the profile body. The static helpers are shared with the click listener classes, the
     * instance methods handle edit mode and fill in fetched data, and onCreateView wires the
     * cover, the description, the start-chat button and the see-more row from the fragment
     * arguments.
     */
    public static final class ProfileFragment extends Fragment {
        /**
         * Tracks edit mode between toggleEditMode calls; onResume resets it to false, so the
         * fragment always comes back in view mode.
         */
        private boolean editing = false;

        /**
         * Each argument is stored under an ARGS_ key that mirrors the activity's EXTRA_ key. The
         * fragment reads only these arguments, never the activity intent.
         */
        public static final ProfileFragment newInstance(
                UserValue me, String userUid, String name, String description,
                boolean isMe, boolean isOnline, float lng,
                float lat, long updated_at, String g_u,
                boolean can_kick ) {

            final ProfileFragment f = new ProfileFragment();
            final Bundle args = new Bundle();

            args.putParcelable("ARGS_CURRENT_USER", me);
            args.putString("ARGS_USER_UID", userUid);
            args.putString("ARGS_USER_NAME", name);
            args.putString("ARGS_USER_DESCRIPTION", description);
            args.putBoolean("ARGS_IS_ME", isMe);
            args.putBoolean("ARGS_IS_ONLINE", isOnline);

            args.putFloat("ARGS_LNG", lng);
            args.putFloat("ARGS_LAT", lat);
            args.putLong("ARGS_UPDATED_AT", updated_at);

            args.putString("ARGS_GROUP_UID", g_u);
            args.putBoolean("ARGS_CAN_KICK", can_kick);

            f.setArguments(args);
            return f;
        }

        // 連絡先から削除する
        static void removeContact(Activity activity, String token, String userUid) {
            // Shows a progress dialog and sends removeContacts. The callback records the session
            // user's uid and the target uid, so a successful removal can delete the matching
            // stored contact.
            final LoadingDialog progress = new LoadingDialog(activity);
            progress.setMessage(activity.getString(ResourceIds.get("string", "lobi_loading_loading")));
            progress.show();
            final Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("user", userUid);
            ContactRemoveCallback removeCB = new ContactRemoveCallback(activity);
            removeCB.attachProgress(progress);
            removeCB.currentUid = SessionManager.getCurrentUser().getUid();
            removeCB.userUid = userUid;
            NakamapApi.removeContacts(params, removeCB);
        }

        // 確認ダイアログを表示する
        static void showConfirmDialog(ProfileFragment fragment, Activity activity, UserValue user, String uid) {
            // A plain OK/Cancel confirmation. Cancel is handled by
            // ProfileDialogCancelClickListener, and OK by ProfileBlockConfirmClickListener with
            // the user and uid passed in here.
            final CustomDialog dialog = CustomDialog.createTextDialog(activity,
                    activity.getString(ResourceIds.get("string", "lobi_are_you_sure_you")));
            dialog.setNegativeButton(activity.getString(android.R.string.cancel),
                    new ProfileDialogCancelClickListener(fragment, dialog));
            dialog.setPositiveButton(activity.getString(android.R.string.ok),
                    new ProfileBlockConfirmClickListener(fragment, dialog, activity, user, uid));
            dialog.show();
        }

        // 通報理由の入力ダイアログを表示する
        static void showAccuseDialog(ProfileFragment fragment, Activity activity, String token, String userUid) {
            // The same prompt string serves as both the edit-text hint and the dialog title. The
            // content object is passed to the confirm listener so it can read the entered reason.
            final CustomDialog.EditTextContent content = new CustomDialog.EditTextContent(activity,
                    fragment.getString(ResourceIds.get("string", "lobi_please_enter_your_reason_of_accusing")));
            final CustomDialog dialog = new CustomDialog(activity, content);
            dialog.setTitle(fragment.getString(ResourceIds.get("string", "lobi_please_enter_your_reason_of_accusing")));
            dialog.setNegativeButton(activity.getString(android.R.string.cancel),
                    new ProfileDialogCancelClickListener(fragment, dialog));
            dialog.setPositiveButton(activity.getString(android.R.string.ok),
                    new ProfileAccuseConfirmClickListener(fragment, dialog, activity, token, userUid, content));
            dialog.show();
        }

        // 削除確認ダイアログを表示する
        static void showRemoveDialog(ProfileFragment fragment, Activity activity, String token, String groupUid,
                String userUid) {
            // The confirm listener receives the token, the group uid and the user uid it needs to
            // remove that member from the group.
            final CustomDialog dialog = CustomDialog.createTextDialog(activity,
                    activity.getString(ResourceIds.get("string", "lobi_really_remove")));
            dialog.setNegativeButton(activity.getString(android.R.string.cancel),
                    new ProfileDialogCancelClickListener(fragment, dialog));
            dialog.setPositiveButton(activity.getString(android.R.string.ok),
                    new ProfileKickConfirmClickListener(fragment, dialog, activity, token, groupUid, userUid));
            dialog.show();
        }

        // プロフィールを更新し、ボタンを通常状態に戻す
        static void updateProfile(ProfileFragment fragment, String token, String userUid, String name,
                String description, TextView nameView, TextView descriptionView, ActionBar.Button button) {
            // Sends name and description together and attaches the text views to the callback,
            // which uses them in its UI runnable after the reply.
            final LoadingDialog progress = new LoadingDialog(fragment.getActivity());
            progress.setMessage(fragment.getActivity().getString(ResourceIds.get("string", "lobi_loading_loading")));
            progress.show();
            final Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("description", description);
            params.put("name", name);
            ProfileUpdateCallback updateCB = new ProfileUpdateCallback(fragment.getActivity(), nameView, descriptionView);
            updateCB.userUid = userUid;
            updateCB.name = name;
            updateCB.description = description;
            updateCB.attachProgress(progress);
            // The call only queues the request; everything after it runs at once, without waiting
            // for the reply.
            NakamapApi.updateProfile(params, updateCB);
            // For one's own profile the button goes back to the plain edit icon, the default state
            // and an edit-reset listener right after sending, so it leaves save mode even if the
            // update later fails.
            if (fragment.getArguments().getBoolean("ARGS_IS_ME")) {
                button.setOnClickListener(new ProfileEditResetClickListener(fragment));
                button.setIconImage(ResourceIds.get("drawable", "lobi_action_bar_button_edit_selector_01"));
                button.setState(ActionBar.Button.State.STATE_DEFAULT);
            }
        }

        /**
         * Builds a CachedUser snapshot from the UserValue and puts it in the activity's static
         * cachedUser field, where the start-chat button picks it up. The value stays until the
         * next call of this method or setCachedUser.
         */
        public static final void cacheCurrentUser(UserValue input) {
            cachedUser = new CachedUser(input.getUid(), input.getName(), input.getDescription(), input.getIcon(),
                    input.getContactsCount(), 1, input.getExtra());
        }

        /**
         * Replaces the shared snapshot with the given object itself, with no copy.
         */
        public static final void setCachedUser(CachedUser input) {
            cachedUser = input;
        }


        // 編集モードに変更する
        private void setEditMode(boolean isEditing) {

            // Returns quietly before the view exists or after it is destroyed, so toggles that
            // arrive outside that window have no effect.
            View view = this.getView();
            if (view == null) {
                return;
            }
            ProfileCover cover =
                    ((ProfileCover)
                            view.findViewById(
                                    ResourceIds.get("id", "lobi_profile_profile_fragment_profile_cover")
                            )
                    );

            final TextView nameText = (TextView) cover.findViewById(
                    ResourceIds.get("id", "lobi_profile_profile_cover_content_name")
            );
            final UIEditText nameEdit =
                    (UIEditText) cover.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_name_edit")
                    );
            nameEdit.setFilters(new InputFilter[]{ new NameInputFilter() });

            final TextView detailText = (TextView) cover.findViewById(
                    ResourceIds.get("id", "lobi_profile_profile_cover_content_description")
            );
            final UIEditText detailEdit =
                    (UIEditText) cover.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_description_edit")
                    );
            final View iconImageContainer =
                    cover.
                            findViewById(
                                    ResourceIds.get("id", "lobi_profile_container_image_area")
                            );
            final View iconPhotoButton = cover.getIconChangeButton();

            // The edit button exists only on one's own profile, and the host activity may already
            // be gone, so this stays null in either case and every use below is guarded.
            final ActionBar.Button editButton;
            if (getActivity() != null) {
                editButton = ((ProfileActivity) getActivity()).getActionBarButtonEdit();
            } else {
                editButton = null;
            }

            // Entering edit mode hides the name and description text views and shows editable
            // fields preset with the same text, shows the icon and cover change buttons, hides the
            // ad and switches the action-bar icon to upload.
            if (isEditing) {
                cover.startEditing();
                nameText.setEnabled(true);
                nameText.setLongClickable(true);

                // The ad is hidden while editing, and the else branch shows it again.
                if (getActivity() != null) {
                    ((ProfileActivity) getActivity()).getAdComponent().setVisibility(View.GONE);
                }

                if (editButton != null) {
                    editButton.setIconImage(ResourceIds.get("drawable", "lobi_action_bar_button_upload_selector"));
                }

                nameText.setVisibility(android.view.View.GONE);
                // The editors start with the displayed text, which makes the text-change
                // listener's comparison report no change until the user actually edits.
                nameEdit.setText(nameText.getText());
                // The name editor takes the line count of the displayed name, so a name wrapped
                // over two lines keeps two lines while it is edited.
                nameEdit.setLines(nameText.getLineCount());
                nameEdit.setFocusable(true);
                nameEdit.setEnabled(true);
                nameEdit.setVisibility(android.view.View.VISIBLE);

                // The description text view carries Boolean.TRUE as its tag only while editing;
                // the else branch clears it.
                detailText.setTag(Boolean.TRUE);
                if (editButton != null) {
                    editButton.setIconImage(ResourceIds.get("drawable", "lobi_action_bar_button_upload_selector"));
                }

                detailText.setVisibility(android.view.View.GONE);
                detailEdit.setTag(Boolean.TRUE);
                detailEdit.setText(detailText.getText());
                detailEdit.setFocusable(true);
                detailEdit.setVisibility(android.view.View.VISIBLE);
                cover.setIconChangeButtonVisible(true);
                cover.setCoverChangeButtonVisible(true);
                iconPhotoButton.setEnabled(true);

                iconImageContainer.setEnabled(true);

            } else {
                // Leaving edit mode shows the plain text views again but does not copy the edited
                // text back, so unsaved edits are dropped from the display.
                if (getActivity() != null) {
                    ((ProfileActivity) getActivity()).getAdComponent().setVisibility(View.VISIBLE);
                }
                nameText.setVisibility(android.view.View.VISIBLE);
                nameEdit.setVisibility(android.view.View.GONE);
                nameEdit.setEnabled(false);
                // Only the text view's tag is cleared here; the editor's tag keeps its last value.
                detailText.setTag(null);

                detailText.setVisibility(android.view.View.VISIBLE);
                detailEdit.setVisibility(android.view.View.GONE);

                if (editButton != null) {
                    editButton.setIconImage(ResourceIds.get("drawable", "lobi_action_bar_button_edit_selector_01"));
                }
                cover.setIconChangeButtonVisible(false);
                cover.setCoverChangeButtonVisible(false);
                iconPhotoButton.setEnabled(false);

                iconImageContainer.setEnabled(false);

            }
        }

        // 編集モードを切り替える
        public final void toggleEditMode() {
            // The field is flipped before the view is updated, so if the view is missing the field
            // still changes while the screen does not.
            editing = !editing;
            setEditMode(editing);
        }

        /**
         * Fills in the fetched profile. The user part is bound first, then the public group list
         * is rebuilt from scratch, and the see-more row is shown or hidden from the paging cursor.
         */
        public final void showPublicGroups(final PublicGroupsResponse profile) {

            // Binding the user first sets the cover, the icon, the contact count and the trash
            // button's listener before the group list is drawn.
            bindProfile(profile.user);
            View view = this.getView();

            final View groupContainer =
                    view.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_public_groups_area")
                    );

            groupContainer.setVisibility(View.VISIBLE);

            final SectionView sectionView =
                    (SectionView) groupContainer.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_section")
                    );
            final ImageView sectionSubImage = (ImageView)
                    sectionView.findViewById(
                            ResourceIds.get("id", "lobi_section_view_sub_image"));


            // Only the owner gets the visibility-settings shortcut; on other profiles the sub
            // image is hidden rather than left without a click handler.
            if (getArguments().getBoolean("ARGS_IS_ME")) {
                sectionSubImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Analytics.track("BUTTON-PROFILE-PUBLIC-GROUP-VISIBILITY-SETTING-BUTTON");
                        ChatNavigator.navigate("/profile/public_groups_visibility");
                    }
                });
            } else {

                sectionSubImage.setVisibility(View.GONE);
            }


            final LinearLayout groupList = (LinearLayout)
                    groupContainer.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_public_groups_list")
                    );

            // Old rows are cleared first, so repeated calls, one per refresh, do not pile up
            // duplicate group rows.
            groupList.removeAllViews();

            final ImageView bannerNone =
                    (ImageView) groupContainer.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_public_groups_area_banner")
                    );

            final ListRow g_seemore_parent =
                    (ListRow) groupContainer.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_public_groups_area_read_more")
                    );
            // With zero groups the banner shows and the see-more row is hidden; otherwise it is
            // the other way round. The cursor check below can still change the see-more row.
            if (profile.groups.size() == 0) {
                // 空の場合の処理
                bannerNone.setVisibility(View.VISIBLE);
                g_seemore_parent.setVisibility(View.GONE);
            } else {
                bannerNone.setVisibility(View.GONE);
                g_seemore_parent.setVisibility(View.VISIBLE);
                // グループを生成する
                final LayoutInflater inflator = LayoutInflater.from(getActivity());
                // One inflated row per group, each with icon, formatted name, relative update
                // time, member count, official badge and a leader badge for groups whose type is
                // "mine".
                for (final GroupDetailValue groupLoop : profile.groups) {
                    final View groupView = inflator.inflate(ResourceIds.get("layout", "lobi_group_public_list_item"), null);

                    final FramedImageLoader groupIcon =
                            (FramedImageLoader) groupView.findViewById(ResourceIds.get("id", "lobi_group_list_icon"));
                    final TextView title = (TextView) groupView.findViewById(ResourceIds.get("id", "lobi_group_title"));
                    final TextView member = (TextView) groupView.findViewById(ResourceIds.get("id", "lobi_group_list_member_number"));
                    final TextView time = (TextView) groupView.findViewById(ResourceIds.get("id", "lobi_group_list_time"));
                    final ImageView leader = (ImageView) groupView.findViewById(ResourceIds.get("id", "lobi_group_item_leader"));
                    final ImageView isOfficial = (ImageView) groupView.findViewById(ResourceIds.get("id", "lobi_group_item_is_official"));

                    groupIcon.loadImage(groupLoop.getIcon());
                    title.setText(TextFormatter.format(getActivity(), groupLoop.getName()));

                    // 日時を生成する
                    time.setText(RelativeTimeFormatter.format(groupLoop.getUpdatedAt()));
                    member.setText(String.valueOf(groupLoop.getMembersCount()));
                    isOfficial.setVisibility(groupLoop.isOfficial() ? View.VISIBLE : View.GONE);
                    // equals is called on the group type, so each group must carry a non-null
                    // type.
                    final boolean isLeader = groupLoop.getType().equals("mine");
                    if (isLeader) {
                        leader.setVisibility(View.VISIBLE);
                        leader.setImageResource(
                                ResourceIds.get("drawable", "lobi_icn_group_leader")
                        );
                    } else {
                        leader.setVisibility(View.GONE);
                    }

                    // Each row gets a listener holding its own group, so a tap opens that group
                    // and not the last one in the loop.
                    groupView.setOnClickListener(
                            new ProfilePublicGroupClickListener(ProfileFragment.this, groupLoop));

                    groupView.setBackgroundResource(
                            ResourceIds.get("drawable", "lobi_setting_row_selector"));

                    groupList.addView(groupView);
                }
            }
            // This is the same read-more view found above as g_seemore_parent, so the cursor check
            // here decides its final visibility. For example, two groups with cursor "0" first
            // show the row and then hide it.
            final ListRow seeMore = (ListRow) getView().findViewById(
                    ResourceIds.get("id", "lobi_profile_profile_cover_content_public_groups_area_read_more"));

            // A cursor of "0" hides the row; any other value, null included, shows it and opens
            // the full public group list for this user.
            if (!"0".equals(profile.cursor)) {
                seeMore.setVisibility(View.VISIBLE);
                ListRow.OneLine seeMoreOneLine =
                        (ListRow.OneLine) seeMore.getComponent(1);
                seeMoreOneLine.setText(getString(ResourceIds.get("string", "lobi_see_more")));

                View seeMoreArea = seeMore.findViewById( ResourceIds.get("id", "lobi_list_row_area"));
                seeMoreArea.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Analytics.track("BUTTON-PROFILE-PUBLIC-GROUP-MORE");
                                Bundle b = new Bundle();
                                b.putString("path", "/profile/public_groups");
                                b.putString("EXTRA_USER_UID",
                                        getArguments().getString("ARGS_USER_UID"));
                                b.putString("EXTRA_USER_NAME",
                                        getArguments().getString("ARGS_USER_NAME"));
                                ChatNavigator.navigate(b);
                            }
                        });

            } else {
                seeMore.setVisibility(View.GONE);
            }
        }

        /**
         * Binds the user-dependent parts of the cover. The trash button, which exists only on
         * other users' profiles, gets its listener here because that listener needs the full user
         * object.
         */
        public final void bindProfile(final UserValue user) {
            View view = getView();

            ProfileCover cover =
                    (ProfileCover) view.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_fragment_profile_cover")
                    );


            // Cover and icon are reloaded on every bind, so a refetch after an icon upload shows
            // the new image.
            cover.setCoverImage(user.getCover());

            cover.setIconImage(user.getIcon());

            TextView contactCount =
                    (TextView) cover.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_contacts_count")
                    );

            // The count comes after the localized label and a space, for example label + " 12" for
            // a user with twelve contacts.
            contactCount.setText(
                    getActivity().getString(ResourceIds.get("string", "lobi_number_of_friends")) + " " +
                            String.valueOf(user.getContactsCount())
            );

            final ActionBar.Button trashButton;
            if (getActivity() != null) {
                trashButton = ((ProfileActivity) getActivity()).getActionBarButtonTrash();
            } else {
                trashButton = null;
            }

            // On one's own profile there is no trash button, so nothing is attached.
            if (trashButton != null) {
                trashButton.setOnClickListener(new ProfileTrashClickListener(ProfileFragment.this, user));
            }
        }

        /**
         * Builds the cover and its content from the fragment arguments. Only the owner gets click
         * handlers for changing the cover and the icon, and one text-change listener on both
         * editors moves the action-bar button between its unchanged and changed save states.
         */
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 final Bundle savedInstanceState) {
            View view = inflater.inflate(ResourceIds.get("layout", "lobi_profile_profile_fragment"), container, false);

            final ProfileCover cover =
                    (ProfileCover) view.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_fragment_profile_cover")
                    );
            cover.setContentLayout(ResourceIds.get("layout", "lobi_profile_profile_cover_content"));


            final View coverContent = cover.getContentView();


            // バンドルからデータを取得する
            final Bundle args = getArguments();

            final View coverImage =
                    cover.findViewById(ResourceIds.get("id", "lobi_profile_cover_image"));

            final View coverContainerImage =
                    cover.
                            findViewById(
                                    ResourceIds.get("id", "lobi_profile_container_image_area")
                            );

            // On other users' profiles the listeners are set to null explicitly, so tapping the
            // cover or the icon does nothing.
            if (!args.getBoolean("ARGS_IS_ME")) {
                coverContainerImage.setOnClickListener(null);
            } else {
                coverContainerImage.setOnClickListener(new ProfileChangeCoverClickListener(ProfileFragment.this, args));
            }


            final View iconPhotoButton = cover.getIconChangeButton();
            if (!args.getBoolean("ARGS_IS_ME")) {
                iconPhotoButton.setOnClickListener(null);
            } else {
                iconPhotoButton.setOnClickListener(new ProfileChangeIconClickListener(ProfileFragment.this, args));
            }

            final EditText nameText =
                    (EditText) cover.findViewById(ResourceIds.get("id", "lobi_profile_profile_cover_content_name"));

            final UIEditText nameEdit =
                    (UIEditText) cover.findViewById(ResourceIds.get("id", "lobi_profile_profile_cover_content_name_edit"));

            final TextView detailText =
                    (TextView) cover.findViewById(ResourceIds.get("id", "lobi_profile_profile_cover_content_description"));

            final UIEditText detailEdit =
                    (UIEditText) cover.findViewById(ResourceIds.get("id", "lobi_profile_profile_cover_content_description_edit"));

            // Runs on every change in either editor. It compares both editors with the displayed
            // text, and the early returns keep the button from being rebuilt on every keystroke
            // once it is in the right state.
            final UIEditText.OnTextChangedListener l = new UIEditText.OnTextChangedListener() {
                @Override
                public void onTextChanged(UIEditText editText, CharSequence hintText) {
                    if (getView() == null) {
                        return;
                    }

                    final ActionBar.Button saveButton;

                    if (getActivity() != null) {
                        saveButton = ((ProfileActivity) getActivity()).getActionBarButtonEdit();
                    } else {
                        saveButton = null;
                    }

                    // Both fields must match for the unchanged state; for example, editing "Taro"
                    // to "Taro2" moves the button to the enabled save state, and deleting back to
                    // "Taro" returns it to STATE_EDITABLE.
                    if (detailEdit.getText().toString().equals(detailText.getText().toString())
                            &&
                            nameEdit.getText().toString().equals(nameText.getText().toString())
                            ) {
                        // On other users' profiles the edit button was never created, so
                        // saveButton is null and the listener stops here.
                        if (saveButton == null||
                                (ActionBar.Button.State.STATE_EDITABLE == saveButton.getState())) {
                            return;
                        }
                        // The unchanged state installs a listener that leaves edit mode without
                        // saving and shows the plain upload icon.
                        if (getArguments().getBoolean("ARGS_IS_ME")) {

                            saveButton.setOnClickListener(new ProfileEditUnchangedClickListener(ProfileFragment.this));
                            saveButton.setIconImage(
                                    ResourceIds.get("drawable", "lobi_action_bar_button_upload_selector"));
                            saveButton.setState(ActionBar.Button.State.STATE_EDITABLE);
                        }
                    } else {
                        // The changed branch skips the is-me check, because a non-null save button
                        // already implies one's own profile.
                        if (saveButton == null ||
                                (ActionBar.Button.State.STATE_EDITABLE_ENABLE == saveButton.getState())) {
                            return;
                        }
                        saveButton.setIconImage(
                                ResourceIds.get("drawable", "lobi_action_bar_button_upload_enabled_selector"));
                        // The save listener gets both editors, both text views and the button, so
                        // it can send the new values and reset the button through updateProfile.
                        saveButton.setOnClickListener(new ProfileSaveClickListener(ProfileFragment.this,
                                nameEdit,
                                detailEdit,
                                nameText,
                                detailText,
                                saveButton));
                        saveButton.setState(ActionBar.Button.State.STATE_EDITABLE_ENABLE);
                    }
                }
            };

            // The same listener instance watches both editors, so a change in either one
            // reevaluates both fields together.
            nameEdit.setOnTextChangedListener(l);
            detailEdit.setOnTextChangedListener(l);

            final String username = args.getString("ARGS_USER_NAME");

            nameText.setText(TextFormatter.format(nameText.getContext(), username));

            final String userDescription = args.getString("ARGS_USER_DESCRIPTION");
            final CustomTextView userDescriptionTextView =
                    (CustomTextView) cover.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_description"));
            userDescriptionTextView.setOnTextLinkClickedListener(
                    TextLinkHelper.createLinkListener("/invitation", " "));

            // A real description is formatted with link handling; an empty one shows an input hint
            // to the owner and is cleared fully for everyone else, so no stale hint remains.
            if (!TextUtils.isEmpty(userDescription)) {
                userDescriptionTextView.setText(
                        TextFormatter.format(userDescriptionTextView.getContext(), userDescription));
            } else if (args.getBoolean("ARGS_IS_ME")) {
                userDescriptionTextView.setHint(
                        ResourceIds.get("string", "lobi_profile_you_can_input_profile_info"));
            } else {
                userDescriptionTextView.setHint("");
                userDescriptionTextView.setText("");
            }

            // 表示・非表示
            if (args.getBoolean("ARGS_IS_ME")) {
                // The owner cannot chat with themselves, so the start-chat button is hidden for
                // them along with the location block.
                final int[] hiddenList = new int[]{
                        ResourceIds.get("id", "lobi_profile_profile_cover_content_start_chat"),

                        ResourceIds.get("id", "lobi_profile_profile_cover_content_where_are_you")
                };
                for (int id : hiddenList) {
                    final View hiddenView = coverContent.findViewById(id);
                    hiddenView.setVisibility(View.GONE);
                }
            }

            final Button startChatButton =
                    (Button) coverContent.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_start_chat"));

            startChatButton.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Analytics.track("BUTTON-START_1ON1_CHAT");
                            final LoadingDialog progress = new LoadingDialog(ProfileFragment.this.getActivity());
                            progress.setMessage(ProfileFragment.this.getActivity().getString(ResourceIds.get("string", "lobi_loading_loading")));

                            progress.show();

                            // The token comes from the current-user parcel in the arguments,
                            // captured when the fragment was created.
                            final String token = ((UserValue) args.getParcelable("ARGS_CURRENT_USER")).getToken();
                            ChatStartCallback chatCB =
                                    new ChatStartCallback(ProfileFragment.this.getActivity());
                            chatCB.attachProgress(progress);
                            chatCB.token = token;

                            // cachedUser is whatever was last stored by cacheCurrentUser or
                            // setCachedUser. Some entry points do not set it, so it can still hold
                            // a user from an earlier profile; when present it is stored under the
                            // session user's uid once the chat exists.
                            if (cachedUser != null) {
                                final CachedUser target = cachedUser;
                                chatCB.currentUid = SessionManager.getCurrentUser().getUid();
                                chatCB.cached = target;
                            }

                            final Map<String, String> chatParams = new HashMap<String, String>();
                            chatParams.put("token", token);
                            chatParams.put("user", args.getString("ARGS_USER_UID"));
                            // APIを叩く
                            NakamapApi.create1on1Group(chatParams, chatCB);
                        }
                    }
            );

            final View hiddenWhereblock =
                    coverContent.findViewById(ResourceIds.get("id", "lobi_profile_profile_cover_content_where_are_you"));

            final View whereMap =
                    coverContent.findViewById(ResourceIds.get("id", "lobi_profile_profile_cover_content_location_where"));

            final View whereUpdatedAt =
                    coverContent.findViewById(ResourceIds.get("id", "lobi_profile_profile_cover_content_location_updated_at"));

            // The location block is hidden for every profile, not only the owner's, so the where
            // views looked up above are never shown.
            hiddenWhereblock.setVisibility(View.GONE);

            final ImageView bannerNone =
                    (ImageView) coverContent.findViewById(
                            ResourceIds.get("id", "lobi_profile_profile_cover_content_public_groups_area_banner")
                    );

            // The owner never sees the no-groups banner image set here; other users get the banner
            // drawable, which showPublicGroups reveals when the list is empty.
            if (args.getBoolean("ARGS_IS_ME")) {
                bannerNone.setVisibility(View.GONE);
            } else {
                bannerNone.setImageResource(
                        ResourceIds.get("drawable", "lobi_bnr_profile_none"));
            }

            // The read-more row is wired here from the arguments as well, so it already works
            // before showPublicGroups runs and rewires it.
            final ListRow readMore = (ListRow) coverContent.findViewById(
                    ResourceIds.get("id", "lobi_profile_profile_cover_content_public_groups_area_read_more"));

            ListRow.OneLine readMoreOneLine =
                    (ListRow.OneLine) readMore.getComponent(1);
            readMoreOneLine.setText(getString(ResourceIds.get("string", "lobi_see_more")));

            View readMoreArea = readMore.findViewById( ResourceIds.get("id", "lobi_list_row_area"));
            readMoreArea.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.track("BUTTON-PROFILE-PUBLIC-GROUP-MORE");
                            final Bundle b = new Bundle();
                            b.putString("path", "/profile/public_groups");
                            b.putString("EXTRA_USER_UID", args.getString("ARGS_USER_UID"));
                            b.putString("EXTRA_USER_NAME", args.getString("ARGS_USER_NAME"));
                            ChatNavigator.navigate(b);
                        }
                    });

            return view;
        }

        /**
         * Each resume forces view mode, so returning from the camera, the picker or another screen
         * drops any unsaved edits.
         */
        @Override
        public void onResume() {
            super.onResume();
            editing = false;
            setEditMode(false);
        }
    }

    /**
     * First step of the start-chat chain: the create1on1Group reply is followed by a fetchGroup
     * for the new group, handled by GroupAddCallback.
     */
    static final class ChatStartCallback extends NakamapApi.BaseApiCallback {
        private final Activity activity;
        private LoadingDialog progress;
        String token;
        String currentUid;
        CachedUser cached;

        public ChatStartCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        public void attachProgress(LoadingDialog progress) {
            this.progress = progress;
            super.setProgress(this.progress);
        }

        /**
         * The token and the optional cached user are filled in by the start-chat click handler
         * before the request is sent.
         */
        public void onResponse(Object response) {
            final ApiResponses.ChatCreateResponse createResponse =
                    (ApiResponses.ChatCreateResponse) response;
            // 該当モデルをPreferenceに保存
            if (cached != null) {
                // The snapshot is saved only when the click handler attached one, keyed by the
                // session user's uid.
                PreferenceStore.save(cached, currentUid);
            }
            // ここでグループの詳細を取得する
            GroupAddCallback groupCB = new GroupAddCallback(activity);
            // The same progress dialog is handed on, so the one dialog covers both the chat
            // creation and the group fetch.
            groupCB.attachProgress(this.progress);
            final Map<String, String> groupParams = new HashMap<String, String>();
            groupParams.put("uid", createResponse.group.getUid());
            groupParams.put("token", token);
            // Asks for one entry in count and one in members_count for the new group.
            groupParams.put("count", "1");
            groupParams.put("members_count", "1");
            NakamapApi.fetchGroup(groupParams, groupCB);
        }
    }

    /**
     * Built together with the activity object, so onCreate, finish and onDestroy all see the same
     * instance.
     */
    private final AdLifecycle adLifecycle = new AdLifecycle(this);

    /**
     * Reacts to the picture menu's local broadcast. The chosen item is identified by comparing
     * EXTRA_TYPE with view resource ids, and the take-photo and select-photo items each start an
     * activity for result that onActivityResult completes.
     */
    private final BroadcastReceiver pictureReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final Bundle extras = intent.getExtras();

            // Only the PictureIntents action is handled. A missing EXTRA_TYPE gives -1, which is
            // compared against the menu ids like any other value.
            if (PictureIntents.ACTION.equals(action)) {
                int type = extras.getInt("EXTRA_TYPE", -1);

                // For the camera a file is created first and its path is recorded before the
                // capture starts, so onActivityResult can find the image even if this activity is
                // recreated in between.
                if (type == ResourceIds.get("id", "lobi_select_picture_menu_take_photo")) {
                    final File tempFile = PictureHelper.createOutputFile(context);
                    // The camera is started only inside the result callback, which orders it after
                    // the path has been recorded.
                    EventTracker.set("PROFILE", "TAKE_PICTURE_OUTPUT_PATH", tempFile.getAbsolutePath(),
                            new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    // EXTRA_OUTPUT tells the camera app to write the full image to
                                    // the prepared file; the result is matched by request code
                                    // 20001.
                                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    startActivityForResult(intent, 20001);
                                }
                            });

                } else if (type == ResourceIds.get("id", "lobi_select_picture_menu_select_photo")) {
                    // The picker accepts any image type; its result comes back under request code
                    // 20002 with the content in the result Intent.
                    final Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.setType("image/*");
                    startActivityForResult(pickIntent, 20002);

                } else if (type == ResourceIds.get("id", "lobi_select_picture_menu_photo_bag")) {
                } else if (type == ResourceIds.get("id", "lobi_select_picture_menu_detach_photo")) {
                }
            }
        }
    };
}
