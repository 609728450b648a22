/*
 * Shows a paged list of another user's public groups and opens the chat of a tapped group.
 * onCreate reads the user uid and name from the intent, builds the list with a loading footer and
 * asks GroupListCallback for the first page. Each response travels through PublicGroupsCallback to
 * PublicGroupsPageRunnable on the UI thread, which stores the next cursor, appends the groups and
 * collapses the footer. Scrolling to the end requests the next page, keyed by the last group's
 * uid. Tapping a row fetches that group, and GroupOpenCallback opens its chat.
 */
package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ActivityTracker;
import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.EventTracker;
import com.melvodor.nakamap.sdk.GroupDetailConverter;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.RelativeTimeFormatter;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProfilePublicGroupsActivity extends Activity
{
    /**
     * Static, so a later instance overwrites it; GroupListCallback copies the uid when it is
     * created.
     */
    private static String userUid;
    /**
     * Registered at the end of onCreate and unregistered in both finish and onDestroy.
     */
    private final ActivityTracker helper = new ActivityTracker(this);
    private String userName;
    private ListView listView;
    GroupAdapter adapter;
    View footerView;
    private GroupListCallback groupListCallback;
    /**
     * Final stage of each page response: GroupListCallback forwards results and errors to it after
     * clearing its loading flag.
     */
    private final NakamapApi.ApiCallback<ApiResponse.PublicGroupsResponse> apiCallback = new PublicGroupsCallback(this, this);

    /**
     * Starts empty, so the first page is requested with an empty cursor; each page response
     * replaces it with that page's next cursor.
     */
    private String cursor = "";
    String token;
    /**
     * Last non-collapsed footer height seen by the scroll listener, used to restore the footer
     * after it was shrunk to a height of 1; starts at 0.
     */
    private int footerHeight = 0;
    
	protected final String getCursor() {
        return this.cursor;
    }
	protected final void setCursor(final String s) {
        this.cursor = s;
    }
    
	/**
	 * Runs on the UI thread from PublicGroupsPageRunnable; the adapter drops groups it already
	 * holds.
	 */
	protected final void addGroups(final List<GroupDetailValue> list) {
		this.adapter.addGroups(list);
	}

	@Override
    public void finish()
    {
        super.finish();
        helper.unregister();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Must stay before the GroupListCallback construction below, which reads this static
        // value.
        userUid = bundle.getString("EXTRA_USER_UID");
        userName = bundle.getString("EXTRA_USER_NAME");
        final String s = userUid;
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(ResourceIds.getIdentifier("layout", "lobi_profile_publics_groups"));
        // Both the page requests and the group fetch on tap carry this session token.
        token = SessionManager.getCurrentUser().getToken();
        groupListCallback = new GroupListCallback(token, apiCallback);
        ActionBar.BackableContent content = (ActionBar.BackableContent)((ActionBar)findViewById(ResourceIds.getIdentifier("id", "lobi_action_bar"))).getContent();
        // The title is the public-group string formatted with the viewed user's name.
        content.setText(getString(ResourceIds.getIdentifier("string", "lobi_profile_public_group"), userName));
        content.setOnBackButtonClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view1)
            {
                finish();
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        adapter = new GroupAdapter(this);
        adapter.clear();
        // The loading footer starts hidden and is shown only when the list is scrolled
        // to its end.
        footerView = inflater.inflate(ResourceIds.getIdentifier("layout", "lobi_loading_footer"), null);
        footerView.setVisibility(View.GONE);
        listView = (ListView)findViewById(ResourceIds.getIdentifier("id", "lobi_profile_public_group_list"));
        // The footer is added before setAdapter, so it takes the row position just after the last
        // group.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView adapterview, View view1, int i, long l)
            {
                // A position equal to the group count is the footer row, so taps on it are
                // ignored.
                if (i < adapter.getCount()) {
                	EventTracker.track("BUTTON-PROFILE-PUBLIC-GROUPS-TO-PUBLIC-GROUP");
                	LoadingDialog dialog = new LoadingDialog(ProfilePublicGroupsActivity.this);
                    dialog.setLoadingMessage(getString(ResourceIds.getIdentifier("string", "lobi_loading_loading")));
                    dialog.show();
                    GroupOpenCallback groupopencallback1 = new GroupOpenCallback(ProfilePublicGroupsActivity.this);
                    groupopencallback1.setProgress(dialog);
                    GroupDetailValue groupdetailvalue = adapter.getGroup(i);
                    Map<String, String> hashmap = new HashMap<String, String>();
                    hashmap.put("token", token);
                    hashmap.put("uid", groupdetailvalue.getUid());
                    // The group is fetched again by uid rather than opened from the row's value,
                    // and GroupOpenCallback opens the chat from the response.
                    NakamapApi.fetchGroup(hashmap, groupopencallback1);
                }
            }
        }
);
        // The first page is keyed by the viewed user's uid; the key check in GroupListCallback
        // keeps a repeated call with the same key from sending a second request.
        groupListCallback.loadFirstPage(userUid, getCursor());
        helper.register();
    }

    @Override
    protected void onDestroy()
    {
        helper.unregister();
        listView.removeFooterView(footerView);
        // Cleared so a page response arriving after destruction skips the footer changes in
        // PublicGroupsPageRunnable.
        footerView = null;
        super.onDestroy();
    }
    
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        public void onScroll(AbsListView abslistview, int i, int j, int k)
        {
            adapter.onScroll(abslistview, i, j, k);
            // True when the last row is visible: first visible position plus visible count equals
            // the total row count, footer included. For example, with 20 groups plus the footer,
            // rows 14 to 20 visible gives 14 + 7 == 21.
            if (i + j == k)
            {
                AbsListView.LayoutParams layoutparams = (AbsListView.LayoutParams)footerView.getLayoutParams();
                // A height of 1 marks a footer collapsed by PublicGroupsPageRunnable or by the
                // branch below, so the saved height is put back; any other height is remembered
                // for later restores.
                if (layoutparams.height == 1)
                {
                    layoutparams.height = footerHeight;
                    footerView.setLayoutParams(layoutparams);
                } else {
                    footerHeight = layoutparams.height;
                }
                footerView.setVisibility(View.VISIBLE);
                int l = adapter.getCount();
                // No next page is requested while the list is empty or a request is still in
                // flight.
                if (l > 0 && !groupListCallback.isLoading())
                {
                    // the uid of the last listed group keys the request for the next page
                    GroupDetailValue lastGroup = adapter.getGroup(l - 1);
                    // loadNextPage returns false when the cursor is "0" or when this last group's
                    // uid was already used as a key, and then the footer is hidden and collapsed
                    // again.
                    if (!groupListCallback.loadNextPage(lastGroup.getUid(), getCursor()))
                    {
                        footerView.setVisibility(View.GONE);
                        layoutparams.height = 1;
                        footerView.setLayoutParams(layoutparams);
                    }
                }
            }
        }

        public void onScrollStateChanged(AbsListView abslistview, int i)
        {
            adapter.onScrollStateChanged(abslistview, i);
        }
    };

    /**
     * Holds groups in arrival order with duplicates removed and binds them into rows; its scroll
     * hooks are empty and are reached only through the activity's scroll listener.
     */
    final class GroupAdapter extends BaseAdapter
        implements AbsListView.OnScrollListener
    {

        private final List<GroupDetailValue> groups = new ArrayList<GroupDetailValue>();
        private final LayoutInflater inflater;

        public GroupDetailValue getGroup(int i)
        {
            return groups.get(i);
        }

        public void clear()
        {
            groups.clear();
            notifyDataSetChanged();
        }

        public void addGroups(Collection<GroupDetailValue> collection)
        {
            Iterator<GroupDetailValue> iterator = collection.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                GroupDetailValue groupdetailvalue = iterator.next();
                // contains uses GroupDetailValue equality, so a group already listed from an
                // earlier page is not added twice.
                if (!groups.contains(groupdetailvalue))
                {
                    groups.add(groupdetailvalue);
                }
            } while (true);
            // One notification per batch, after all new groups are added.
            notifyDataSetChanged();
        }

        public int getCount()
        {
            return groups.size();
        }

        public Object getItem(int i)
        {
            return getGroup(i);
        }

        public long getItemId(int i)
        {
            // Ids are row positions, not group ids.
            return (long)i;
        }

        public View getView(int i, View view, ViewGroup viewgroup)
        {
            // Rows are inflated once; later binds reuse the holder stored as the view's tag.
            if (view == null)
            {
                view = inflater.inflate(ResourceIds.getIdentifier("layout", "lobi_profile_public_groups_item"), null);
                view.setTag(new GroupItemHolder(view));
            }
            GroupDetailValue value = getGroup(i);
            GroupItemHolder holder = (GroupItemHolder)view.getTag();
            holder.titleView.setText(value.getName());
            holder.descriptionView.setText(value.getDescription());
            holder.numberView.setText(Integer.toString(value.getMemberCount()));
            holder.timeView.setText(RelativeTimeFormatter.format(value.getUpdatedAt()));
            holder.iconView.loadImage(value.getIcon());
            // Only groups whose type is "mine" show the leader mark; every other type hides it,
            // which also resets a reused row.
            if (value.getType().equals("mine")) {
            	holder.leaderView.setVisibility(View.VISIBLE);
            } else {
            	holder.leaderView.setVisibility(View.GONE);
            }
            return view;
        }

        public void onScroll(AbsListView abslistview, int i, int j, int k)
        {
        }

        public void onScrollStateChanged(AbsListView abslistview, int i)
        {
        }

        public GroupAdapter(Context context)
        {
            super();
            inflater = LayoutInflater.from(context);
            groups.clear();
        }
    }

    /**
     * Caches one row's child views so findViewById runs only when a row is first inflated.
     */
    static final class GroupItemHolder
    {

        final TextView descriptionView;
        final FramedImageLoader iconView;
        final ImageView leaderView;
        final TextView numberView;
        final TextView timeView;
        final TextView titleView;

        GroupItemHolder(View view)
        {
            titleView = (TextView)view.findViewById(ResourceIds.getIdentifier("id", "lobi_profile_public_groups_list_title"));
            descriptionView = (TextView)view.findViewById(ResourceIds.getIdentifier("id", "lobi_profile_public_groups_list_description"));
            numberView = (TextView)view.findViewById(ResourceIds.getIdentifier("id", "lobi_profile_public_groups_list_number"));
            timeView = (TextView)view.findViewById(ResourceIds.getIdentifier("id", "lobi_profile_public_groups_list_time"));
            iconView = (FramedImageLoader)view.findViewById(ResourceIds.getIdentifier("id", "lobi_profile_public_groups_list_icon"));
            leaderView = (ImageView)view.findViewById(ResourceIds.getIdentifier("id", "lobi_profile_public_groups_list_leader"));
        }
    }

    /**
     * Sends public-group page requests for one user and blocks duplicates. lastKey records the key
     * of the last request sent, and loading is true from sending until a response or error
     * arrives. Both are read and written under lock, and results and errors are passed on to the
     * listener.
     */
    static final class GroupListCallback extends NakamapApi.BaseApiCallback
    {

        private String lastKey;
        final Object lock = new Object();
        private boolean loading;
        final String initialCursor;
        final NakamapApi.ApiCallback<ApiResponse.PublicGroupsResponse> listener;
        final String token;
        private final String userUid = ProfilePublicGroupsActivity.userUid;

        private void setLoading(boolean flag)
        {
            synchronized (lock)
            {
                loading = flag;
            }
        }

        final boolean isLoading()
        {
            boolean flag;
            synchronized (lock)
            {
                flag = loading;
            }
            return flag;
        }

        final boolean loadFirstPage(final String key, final String cursor)
        {

            synchronized (lock)
            {
                // A key equal to the last one sent means that request was already made, so nothing
                // is sent; TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(this.lastKey, key))
                {
                    return false;
                }
                this.lastKey = key;
                // setLoading takes the same lock again, which Java's reentrant monitors allow.
                setLoading(true);
            }
            Map<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("token", token);
            hashmap.put("uid", userUid);
            hashmap.put("cursor", cursor);
            // The request reports back to this callback, so the loading flag is cleared before the
            // listener sees the result.
            NakamapApi.fetchVisibleGroups(hashmap, this);
            return true;
        }

        final boolean loadNextPage(final String key, final String cursor)
        {
            // A cursor of "0" stops paging before the key is checked or recorded.
            if ("0".equals(cursor)) {
                return false;
            }
            synchronized (lock) {
                // Scrolling at the end fires onScroll many times; because the last group's uid is
                // recorded here, only the first call for that group sends a request.
                if (TextUtils.equals(this.lastKey, key)) {
                    return false;
                }
                this.lastKey = key;
                setLoading(true);
            }
            Map<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("token", token);
            hashmap.put("uid", userUid);
            hashmap.put("cursor", cursor);
            NakamapApi.fetchVisibleGroups(hashmap, this);
            return true;
        }

        /**
         * Errors clear the loading flag before they are passed on; lastKey keeps its value, so the
         * same key is still not requested again.
         */
        public void onError(int i, String s)
        {
            setLoading(false);
            listener.onError(i, s);
        }

        public void onError(Throwable throwable)
        {
            throwable.printStackTrace();
            setLoading(false);
            listener.onError(throwable);
        }

        public void onResponse(Object obj)
        {
            ApiResponse.PublicGroupsResponse result = (ApiResponse.PublicGroupsResponse)obj;
            setLoading(false);
            listener.onResponse(result);
        }

        GroupListCallback(String s, NakamapApi.ApiCallback<ApiResponse.PublicGroupsResponse> apicallback)
        {
            // Built with a null context, unlike the activity's other callbacks.
            super(null);
            loading = false;
            token = s;
            initialCursor = "0";
            listener = apicallback;
        }
    }

    static final class GroupOpenCallback extends NakamapApi.BaseApiCallback
    {

        private final Activity activity;

        /**
         * After the base class handles the response, the group is converted and the chat opened on
         * the activity's UI thread.
         */
        public void onResponse(final Object obj)
        {
            final ApiResponse.GroupResponse res = (ApiResponse.GroupResponse)obj;
            super.onResponse(obj);
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    final GroupValue group = res.group;
                    final UserValue user = SessionManager.getCurrentUser();
                    GroupDetailValue groupDetailValue;
                    groupDetailValue = GroupDetailConverter.convert(group);
                    if (groupDetailValue != null) {
                        // The same user object read above is passed back to setCurrentUser before
                        // the group is saved under that user's uid.
                        SessionManager.setCurrentUser(user);
                        PreferenceStore.saveGroup(groupDetailValue, user.getUid());
                        Bundle bundle = new Bundle();
                        bundle.putString("path", "/chat");
                        bundle.putString("gid", groupDetailValue.getUid());
                        // This bundle carries a "Public" type but, unlike the one built in
                        // ProfileGroupInfoOpenChatRunnable, no GroupDetailValue parcelable.
                        bundle.putString("type", "Public");
                        bundle.putString("streamHost", groupDetailValue.getStreamHost());
                        ChatNavigator.open(bundle);
                    }
                }
            });
        }

        public GroupOpenCallback(Activity activity1)
        {
            super(activity1);
            activity = activity1;
        }
    }

    /**
     * 
     * ProfilePublicGroupsActivity内部で使用する、公開グループ一覧の取得結果を受け取るコールバック処理を保持しているクラス
     *
     */
    static final class PublicGroupsCallback extends NakamapApi.BaseApiCallback<ApiResponse.PublicGroupsResponse> {

        final ProfilePublicGroupsActivity activity;

        PublicGroupsCallback(final ProfilePublicGroupsActivity activity, final Context context) {
            super(context);
            this.activity = activity;
        }

        /**
         * Each page is applied on the UI thread by PublicGroupsPageRunnable.
         */
        @Override
        public final void onResponse(final ApiResponse.PublicGroupsResponse result) {
            // Responses reach here through GroupListCallback, which has already cleared its
            // loading flag.
            this.activity.runOnUiThread(new PublicGroupsPageRunnable(this, result));
        }
    }

    /**
     * 
     * ProfilePublicGroupsActivity内部で使用する、公開グループ一覧の取得結果を画面に反映する処理を保持しているクラス
     *
     */
    static final class PublicGroupsPageRunnable implements Runnable {

        final PublicGroupsCallback callback;
        final ApiResponse.PublicGroupsResponse result;

        PublicGroupsPageRunnable(final PublicGroupsCallback callback, final ApiResponse.PublicGroupsResponse result) {
            this.callback = callback;
            this.result = result;
        }

        public final void run() {
            // footerView is null once onDestroy has run, so footer handling is skipped while the
            // cursor and groups are still applied.
            if (this.callback.activity.footerView != null) {
                AbsListView.LayoutParams layoutparams = (AbsListView.LayoutParams)
                    this.callback.activity.footerView.getLayoutParams();
                // The footer may have no params yet, so default ones are created before collapsing
                // it.
                if (layoutparams == null){
                    layoutparams = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                }
                // Height 1 together with GONE is the collapsed state that the scroll listener
                // recognises and restores from footerHeight.
                layoutparams.height = 1;
                this.callback.activity.footerView.setLayoutParams(layoutparams);
                this.callback.activity.footerView.setVisibility(View.GONE);
                }
            // The next cursor replaces the old one; the next loadNextPage reads it, and a value of
            // "0" ends paging.
            this.callback.activity.setCursor(this.result.nextCursor);
            this.callback.activity.addGroups(this.result.groups);
        }
    }
}
