/*
 * Shows a two-page pager of group lists, the private list on page 0 and the public list on page 1,
 * under an action bar that holds an account selector, a notice button and an overflow menu, all
 * built in onCreate. onCreate links the tab strip and the pager so each follows the other, fills
 * the pager through setupTabs, and picks the first page from whether the current user is
 * registered. Each onResume syncs, redraws the account header and requests notifications. The
 * callback passes the reply to NotificationsRunnable on the UI thread, which updates the notice
 * button. Choosing another account, from the popup or through the ON_ACCOUNT_CHANGE broadcast,
 * runs refresh, which rebuilds the pages and fetches again.
 */
package com.melvodor.libnakamap.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.AdComponent;
import com.melvodor.libnakamap.components.FixedTab;
import com.melvodor.libnakamap.components.InterceptableViewPager;
import com.melvodor.libnakamap.components.MainMenuPopupList;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.AccountListAdapter;
import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.DialogHelper;
import com.melvodor.nakamap.sdk.EventTracker;
import com.melvodor.nakamap.sdk.GroupListBaseFragment;
import com.melvodor.nakamap.sdk.GroupListFragment;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.NotificationPopup;
import com.melvodor.nakamap.sdk.PathBroadcastReceiver;
import com.melvodor.nakamap.sdk.PendingTasks;
import com.melvodor.nakamap.sdk.PopupListWindow;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.PreferenceWriter;
import com.melvodor.nakamap.sdk.PublicGroupListFragment;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SdkDialog;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.SyncManager;
import com.melvodor.nakamap.sdk.Tutorial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListActivity extends FragmentActivity {

    /**
     * Tab keys in pager order, where index 0 is private and 1 is public; onPositionChange appends
     * the key to the tracked event name, so position 1 tracks Path-/group/tab_public_group.
     */
    static final String[] tabNames = new String[] { "private_group", "public_group" };
    /**
     * Built from the canonical class name, so the action string carries the full package and ends
     * in .GROUP_LIST_REFRESHED.
     */
    public static final String GROUP_LIST_REFRESHED_ACTION = GroupListActivity.class.getCanonicalName() + ".GROUP_LIST_REFRESHED";

    InterceptableViewPager viewPager;
    PopupListWindow popupMenu;
    PopupListWindow optionsMenu;
    ActionBar.SelectAccountContent accountContent;
    ActionBar.TextButton noticeButton;
    UserValue currentUser;
    Context context;
    GroupPagerAdapter pagerAdapter;
    private SdkDialog dialog;
    private ActionBar actionBar;

    /**
     * Last page index the pager reported through onPageSelected; setupTabs reads it to decide
     * whether the footer stays visible.
     */
    int currentPage;

    /**
     * Recomputed in onCreate from the launching intent and the user, and forced back to true by
     * refresh; read through shouldLoadFromNetwork.
     */
    private boolean mustLoadFromNetwork = true;

    /**
     * Listens for the chat navigator's push, pop and change path actions and for
     * onAcceptTermsOfUse, and is unregistered in both finish and onDestroy.
     */
    private final PathBroadcastReceiver notificationsReceiver = new PathBroadcastReceiver(
            this) {

        @Override
        public void register() {
            // getStringExtra gives null when the launching intent carries no path, and that null
            // is still sent in the change broadcast below.
            path = activity.getIntent().getStringExtra("path");
            NakamapBroadcastManager manager = NakamapBroadcastManager.getInstance(activity.getApplicationContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction(ChatNavigator.PUSH_PATH_ACTION);
            filter.addAction(ChatNavigator.POP_PATH_ACTION);
            filter.addAction(ChatNavigator.CHANGE_PATH_ACTION);
            filter.addAction("onAcceptTermsOfUse");
            manager.registerReceiver(this, filter);
            // Sent only after registerReceiver, so this receiver is already in the manager when
            // the path of the launching intent is announced.
            manager.sendBroadcastSync(new Intent(ChatNavigator.CHANGE_PATH_ACTION).putExtra("path", path));
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The base receiver handles the intent before the action is checked here.
            super.onReceive(context, intent);
            final String action = intent.getAction();
            if (ChatNavigator.CHANGE_PATH_ACTION.equals(action)) {
                String path = intent.getStringExtra("path");
            }

        }
    };

    /**
     * Rebuilds the whole screen for the new session user whenever ON_ACCOUNT_CHANGE arrives;
     * registered at the end of onCreate and removed in onDestroy.
     */
    private final BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.melvodor.libnakamap.activity.group.ON_ACCOUNT_CHANGE".equals(action)) {
                refresh();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        notificationsReceiver.unregister();
    }

    /**
     * Serves pager pages from a replaceable list of fragments, so the page count is always the
     * current list size.
     */
    public static final class GroupPagerAdapter extends FragmentStatePagerAdapter {

        private List<GroupListBaseFragment> fragments = new ArrayList<GroupListBaseFragment>();

        public GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list, for example any
         * position at all before setFragments has been called, while the list is empty.
         */
        public GroupListBaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Keeps the caller's list object itself and tells the pager to ask for its items again.
         */
        public void setFragments(List<GroupListBaseFragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        /**
         * Reporting POSITION_NONE for every object makes the pager discard and recreate all pages
         * after notifyDataSetChanged, so the new fragments from setupTabs replace the old ones
         * instead of being ignored.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getId("layout", "lobi_group_list_activity"));

        // Cached copy of the session user; updateAccountView renews it and loadGroups reads its
        // token.
        currentUser = SessionManager.getCurrentUser();

        actionBar = (ActionBar) findViewById(ResourceIds.getId("id", "lobi_action_bar"));
        accountContent = (ActionBar.SelectAccountContent) actionBar.getContent();

        context = this;

        final AccountListAdapter adapter = new AccountListAdapter();

        // ---- SET UP ACTION BAR -----
        DialogHelper.attach();
        DialogHelper.setupActionBar(this, actionBar);

        popupMenu = new PopupListWindow(this);
        popupMenu.setContentLayout(ResourceIds.getId("layout", "lobi_main_popup_menu"));
        FrameLayout container = (FrameLayout) popupMenu.getContentView();

        // The popup layout declares three ad views; each one is taken out of the FrameLayout and
        // added again as a list header so it scrolls above the account rows.
        int[] ids = new int[3];
        ids[0] = ResourceIds.getId("id", "lobi_ad_0");
        ids[1] = ResourceIds.getId("id", "lobi_ad_1");
        ids[2] = ResourceIds.getId("id", "lobi_ad_2");

        // move the ad views out of the layout into the popup list
        for (int id : ids) {
            AdComponent ad = (AdComponent) container.findViewById(id);
            container.removeView(ad);
            // A ListView header needs AbsListView.LayoutParams, because the FrameLayout parameters
            // it had in the layout are of the wrong type for a list.
            ad.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AccountListAdapter.reloadAccounts();
            popupMenu.addHeaderView(ad);
        }

        popupMenu.setAdapter(adapter);
        // Tapping the account area opens the account popup hanging below the whole action bar.
        accountContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.showAsDropDown(actionBar);
            }
        });

        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupMenu.dismiss();
                // The position counts the ad headers before the accounts.
                UserValue account = (UserValue) adapter.getItem(position - popupMenu.getListView().getHeaderViewsCount());
                // With the three ad headers, list position 4 maps to adapter item 1. That account
                // becomes the session user, and refresh rebuilds the pages and reloads for it.
                SessionManager.setCurrentUser(account);
                refresh();
            }
        });

        // Network loading is forced right after signup or for an unregistered user; otherwise it
        // starts false until refresh sets it.
        mustLoadFromNetwork = getIntent().getBooleanExtra("after_signup", false) || !SessionManager.getCurrentUser().isRegistered();

        // ---- SET UP ACTION BAR BUTTONS ------
        actionBar.removeButtons();
        // The notice button gets its click action in setupTabs, and its visibility and count come
        // later from NotificationsRunnable.
        noticeButton = new ActionBar.TextButton(this);
        noticeButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_notice_selector"));

        actionBar.addButton(noticeButton);

        // The overflow menu is built again on every tap from three parallel resource arrays,
        // icons, labels and item ids, all read at the same index.
        final ActionBar.Button optionButton = new ActionBar.Button(this);
        optionButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_overflow_selector_01"));
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupListActivity activity = GroupListActivity.this;
                PopupListWindow menu = new PopupListWindow(activity);
                menu.setContentLayout(ResourceIds.getId("layout", "lobi_popup_menu"));
                menu.setAnimationStyle(ResourceIds.getId("style", "lobi_Animation_PopupWindow"));
                Resources resources = activity.getResources();
                TypedArray icons = resources.obtainTypedArray(ResourceIds.getId("array", "lobi_list_popup_window_icon"));
                String[] labels = resources.getStringArray(ResourceIds.getId("array", "lobi_list_popup_window_label"));
                TypedArray itemIds = resources.obtainTypedArray(ResourceIds.getId("array", "lobi_list_popup_window_id"));
                MainMenuPopupList.Adapter menuAdapter = new MainMenuPopupList.Adapter(activity);
                // The label array sets the item count; getResourceId returns 0 when the icon or id
                // array has no value at index i.
                for (int i = 0; i < labels.length; i++) {
                    boolean isNew = -1 == i && (Boolean) PreferenceStore.getValue("VERSION", "NEW_STAMPS_AVAILAVLE", Boolean.TRUE);
                    menuAdapter.add(new MainMenuPopupList.Item(icons.getResourceId(i, 0), labels[i], itemIds.getResourceId(i, 0), isNew));
                }
                // TypedArrays must be recycled once read so the resources can reuse them.
                icons.recycle();
                itemIds.recycle();
                menu.setAdapter(menuAdapter);
                ListView listView = menu.getListView();
                // A transparent selector removes the default highlight on pressed rows.
                listView.setSelector(new ColorDrawable(0));
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setOnItemClickListener(new DialogHelper.MenuItemClickListener(menu));
                menu.showAsDropDown(v);
                // Stored so that onDestroy can dismiss the menu if it is still showing.
                activity.optionsMenu = menu;
            }
        });

        // Registered under the key menu, which onResume passes to updateButton.
        actionBar.putButton("menu", optionButton);

        viewPager = (InterceptableViewPager) findViewById(ResourceIds.getId("id", "lobi_sample_view_pager"));
        final FixedTab tab = (FixedTab) findViewById(ResourceIds.getId("id", "lobi_sample_fixed_tab"));
        tab.setPosition(0);
        tab.setOnPositionChangeListener(new FixedTab.OnPositionChangeListener() {
            // Read once, when the listener is built. The public hint is enabled only on the first
            // switch to position 1 while this listener lives, and it is disabled on every later
            // visit.
            boolean hintShown = (Boolean) PreferenceStore.getValue("HINT", "PUBLIC_GROUP_HINT_SHOWN", Boolean.FALSE);

            @Override
            public void onPositionChange(int position) {
                EventTracker.track("Path-/group/tab_" + tabNames[position]);
                viewPager.setCurrentItem(position);
                // Position 0 leaves the hint setting and the hintShown flag unchanged.
                if (position == 1) {
                    if (!hintShown) {
                        PublicGroupListFragment.setHintEnabled(true);
                        hintShown = true;
                    } else {
                        PublicGroupListFragment.setHintEnabled(false);
                    }
                }
            }
        });

        tab.setVisibility(View.VISIBLE);

        // Keeps the tab strip, the footer and the page fragment in step when the user swipes
        // between pages.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                currentPage = index;
                tab.setPosition(index);

                // Any page other than 0 counts as public, which switches the footer to the search
                // action.
                boolean isPublic = index != 0;
                updateFooter(isPublic);
                // Goes through getFragment, so the adapter must already hold a fragment for this
                // index.
                pagerAdapter.getFragment(index).onPageSelected(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager());

        viewPager.setCurrentItem(1);
        viewPager.setAdapter(pagerAdapter);

        // Order matters here: setupTabs fills the adapter before selectTabByAccount and
        // selectInitialPage move the pager, and showHint can later move the pager to page 1 once
        // the hint is finished.
        setupTabs();
        selectTabByAccount();
        showHint();

        selectInitialPage();

        // The dialog helper is told about this activity before any pending dialogs are shown on
        // it.
        DialogHelper.onActivityCreated(this);
        DialogHelper.showPendingDialogs(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melvodor.libnakamap.activity.group.ON_ACCOUNT_CHANGE");
        NakamapBroadcastManager.getInstance(this).registerReceiver(accountChangeReceiver, intentFilter);

        // Registers for the path broadcasts and at once announces this screen's path.
        notificationsReceiver.register();
    }

    @Override
    protected void onDestroy() {
        // Popups and the dialog are dismissed here if they are still on screen when the activity
        // is destroyed.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }

        if (optionsMenu != null && optionsMenu.isShowing()) {
            optionsMenu.dismiss();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        NakamapBroadcastManager.getInstance(this).unregisterReceiver(accountChangeReceiver);

        // Undoes the attach made at the start of onCreate.
        DialogHelper.detach();

        notificationsReceiver.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen: a sync, a redraw of the account header, an update of
        // the menu button, then a notification fetch for the cached user's token.
        SyncManager.getInstance(getApplicationContext()).sync();

        updateAccountView();
        actionBar.updateButton("menu");
        loadGroups();
    }

    @Override
    protected void onStop() {
        // Pending tasks are cancelled each time the screen stops, not only when it is destroyed.
        PendingTasks.cancelAll();
        super.onStop();
    }

    /**
     * Exposes the flag that onCreate sets from signup and registration and that refresh forces
     * back to true.
     */
    public boolean shouldLoadFromNetwork() {
        return mustLoadFromNetwork;
    }

    /**
     * Sets the footer's icon, text and click action for one kind of page: private pages offer
     * find-friends, and public pages offer search and open /community. It always makes the footer
     * visible, even where setupTabs set it to GONE.
     */
    final void updateFooter(final boolean isPublic) {
        int imageId = isPublic ? ResourceIds.getId("drawable", "lobi_icn_btn_search") : ResourceIds.getId("drawable", "lobi_icn_btn_addfriend");
        int textId = isPublic ? ResourceIds.getId("string", "lobi_search_public_groups") : ResourceIds.getId("string", "lobi_sdk_group_list_find_friends");
        final LinearLayout footerContainer = (LinearLayout) findViewById(ResourceIds.getId("id",
                "lobi_group_list_footer_container"));
        footerContainer.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(ResourceIds.getId("id", "lobi_group_list_footer_icon"))).setImageResource(imageId);

        TextView footerText = (TextView) findViewById(ResourceIds.getId("id", "lobi_group_list_footer_text"));

        // Each call replaces the previous listener, which keeps the isPublic value of the latest
        // call.
        footerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPublic) {
                    DialogHelper.openFindFriends();
                } else {
                    EventTracker.track("BUTTON-COMMUNITY");
                    ChatNavigator.open("/community");
                }
            }
        });
        footerText.setText(textId);
    }

    /**
     * Does nothing if the group list hint was already shown. Otherwise, when the hint finishes,
     * the startup hint is queued, and the pager is looked up again and moved to the public page.
     */
    public void showHint() {
        final Tutorial.Hint.Controller hintScreen = Tutorial.GroupListHint.create(context);

        if (!hintScreen.isShown()) {
            hintScreen.onFinishListener = new Tutorial.Hint.Controller.OnFinishListener() {
                @Override
                public void onFinish() {
                    showStartupDialog();
                    viewPager = (InterceptableViewPager) findViewById(ResourceIds.getId("id", "lobi_sample_view_pager"));
                    viewPager.setCurrentItem(1);
                }
            };

            // Showing is posted to the UI thread, so the call is also safe to make from another
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hintScreen.show();
                }

            });
        }
    }

    /**
     * Shows the startup hint 600 ms after the call. When that hint finishes, a timed dialog opens
     * with setDuration(10000).
     */
    final void showStartupDialog() {
        final Tutorial.Hint.Controller startupDialog = Tutorial.StartupHint.create(context);
        startupDialog.onFinishListener = new Tutorial.Hint.Controller.OnFinishListener() {
            @Override
            public void onFinish() {
                final Tutorial.TimedDialog cd = new Tutorial.TimedDialog(GroupListActivity.this);
                cd.setDuration(10000);
                cd.show();
            }
        };

        // The Handler binds to the looper of the thread that creates it, here the thread that
        // finished the group list hint.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startupDialog.show();
            }
        }, 600);
    }

    private void selectInitialPage() {
        // Registered users start on the private page 0 and everyone else on the public page 1.
        viewPager.setCurrentItem(SessionManager.getCurrentUser().isRegistered() ? 0 : 1);
    }

    /**
     * Builds two new fragment instances for the pager on each call and sets the click action of
     * the notice button again.
     */
    private void setupTabs() {
        noticeButton.deselect();

        FixedTab tab = (FixedTab) findViewById(ResourceIds.getId("id", "lobi_sample_fixed_tab"));
        tab.setVisibility(View.VISIBLE);

        LinearLayout footerContainer = (LinearLayout) findViewById(ResourceIds.getId("id",
                "lobi_group_list_footer_container"));

        // The footer is hidden only for an unregistered user whose last selected page is 0. An
        // unregistered user with currentPage 1 still sees it.
        if (SessionManager.getCurrentUser().isRegistered() || currentPage != 0)
            footerContainer.setVisibility(View.VISIBLE);
        else
            footerContainer.setVisibility(View.GONE);

        List<GroupListBaseFragment> fragments = new ArrayList<GroupListBaseFragment>();
        fragments.add(new GroupListFragment());
        fragments.add(new PublicGroupListFragment());

        pagerAdapter.setFragments(fragments);

        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final GroupListActivity activity = GroupListActivity.this;
                activity.noticeButton.select();
                final NotificationPopup notificationDropDown = new NotificationPopup(activity);
                notificationDropDown.showAsDropDown(activity.noticeButton);
                final Resources resources = activity.getResources();
                Rect rectgle = new Rect();
                Window window = activity.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                // The top of the visible window frame is taken as the height of the status bar.
                int statusBarHeight = rectgle.top;
                DisplayMetrics metrics = resources.getDisplayMetrics();
                int width = metrics.widthPixels;
                // The popup fills the screen below the status bar and the action bar. For example,
                // a 1920 px display with a 50 px status bar and a 96 px action bar gives 1774 px.
                int height = metrics.heightPixels - statusBarHeight - activity.actionBar.getHeight();
                notificationDropDown.update(width, height);
                notificationDropDown.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        activity.noticeButton.deselect();
                        notificationDropDown.setOnDismissListener(null);
                        // Resets the icon to the plain notice image and hides the count, as if
                        // there were no new notifications.
                        activity.noticeButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_notice_selector"));
                        activity.noticeButton.hideText();
                    }
                });
                // Stores the time the popup opened under the user's uid. NotificationsRunnable
                // counts only notifications created after this time as new.
                PreferenceWriter.putValue("LAST_NOTIFICATION_AT", SessionManager.getCurrentUser().getUid(), Long.valueOf(System.currentTimeMillis()), null);
            }
        });
    }

    /**
     * Points the footer and the pager at the private page for registered users and at the public
     * page otherwise, the same split as selectInitialPage.
     */
    private void selectTabByAccount() {
        if (SessionManager.getCurrentUser().isRegistered()) {
            updateFooter(false);
            viewPager.setCurrentItem(0);
        } else {
            updateFooter(true);
            viewPager.setCurrentItem(1);
        }
    }

    private void updateAccountView() {
        currentUser = SessionManager.getCurrentUser();
        accountContent.setText(currentUser.getName());
        accountContent.setIcon(currentUser.getIcon());
    }

    /**
     * Sends the cached user's token in the token header and fetches notifications; the reply goes
     * to groupsCallback.
     */
    private void loadGroups() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", currentUser.getToken());

        NakamapApi.fetchNotifications(headers, groupsCallback);
    }

    /**
     * updateAccountView runs first so that currentUser, and so the token that loadGroups sends,
     * belong to the newly chosen account.
     */
    protected final void refresh() {
        updateAccountView();
        mustLoadFromNetwork = true;
        selectTabByAccount();
        setupTabs();
        selectInitialPage();
        loadGroups();
    }

    /**
     * The reply is handed to runOnUiThread, so the views are changed on the UI thread whatever
     * thread delivers the response.
     */
    private final NakamapApi.ApiCallback<ApiResponse.FetchNotificationsResponse> groupsCallback = new NakamapApi.BaseApiCallback<ApiResponse.FetchNotificationsResponse>(this) {

        @Override
        public void onResponse(ApiResponse.FetchNotificationsResponse response) {
            runOnUiThread(new NotificationsRunnable(GroupListActivity.this, response));
        }
    };

}
