/*
 * Searches public groups by keyword, optionally limited to the category id passed in as "gid", and
 * lists the results. Keystrokes are debounced through searchHandler: each change replaces any
 * pending search message, and the search only runs 200 ms after the last one. searchCallback then
 * replaces the adapter's contents on the UI thread. Tapping a result hands its group id to
 * CommunityActivity.openUserChat, which opens that group's chat.
 */
package com.melvodor.libnakamap.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.BaseApiCallback;
import com.melvodor.nakamap.sdk.GroupListItem;
import com.melvodor.nakamap.sdk.GroupViewHolder;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.RelativeTimeFormatter;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.SessionReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCommunityActivity extends Activity {

    /**
     * Read once when the activity object is built, so every search uses the token of the user who
     * was current at that moment.
     */
    private final UserValue currentUser =
        SessionManager.getCurrentUser();

    private String categoryId;

    private final SessionReceiver sessionReceiver =
        new SessionReceiver(this) {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
            }
        };

    /**
     * With no category id, the query is sent without a "category" argument and so is not limited
     * to one category.
     */
    protected final void search(final String keyword) {
            final Map<String, String> args = new HashMap<String, String>();

            args.put("token", currentUser.getToken());

            if (null != categoryId) {
                args.put("category", categoryId);
            }

            args.put("q", keyword);

            NakamapApi.searchPublicGroups(
                args,
                this.searchCallback
            );
    }

    /**
     * Created along with the activity, so its messages are handled on that thread's looper, and
     * search runs there. Only messages with what 2000 trigger a search.
     */
    private final Handler searchHandler = new Handler() {
        long lastTime = System.currentTimeMillis();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            long currentTime = System.currentTimeMillis();
            String text = "diff: "+ (currentTime - lastTime) + " ms";

            lastTime = currentTime;

            switch(msg.what) {
                case 2000:
                    SearchCommunityActivity.this.search((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Runs its update through runOnUiThread because the response can arrive off the UI thread;
     * each response replaces all shown results.
     */
    private final BaseApiCallback<ApiResponse.SearchPublicGroupsResponse> searchCallback =
        new BaseApiCallback<ApiResponse.SearchPublicGroupsResponse>(this) {
            @Override
            public void onResponse(final ApiResponse.SearchPublicGroupsResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultAdapter.setGroups(response.groups);
                    }
                });
            }
        };

    SearchResultAdapter resultAdapter;

    static final class SearchResultAdapter extends BaseAdapter {

        private final List<GroupListItem> results =
          new ArrayList<GroupListItem>();
        private final Context context;
        private final LayoutInflater inflater;

        private final int padding;

        SearchResultAdapter(final Context context) {
            this.context  = context;
            this.inflater = LayoutInflater.from(context);
            this.padding  = context.getResources().getDimensionPixelSize(
                ResourceIds.getId("dimen", "lobi_padding_middle")
            );
        }

        public final GroupListItem getResult(final int position) {
            return this.results.get(position);
        }

        /**
         * Clears first, so each response replaces the list instead of adding to it: 3 old results
         * and 2 new ones leave 2 rows.
         */
        public final void setGroups(final List<GroupDetailValue> groups) {
            this.results.clear();
            for (final GroupDetailValue group : groups) {
                this.results.add(
                    new GroupListItem(
                        this.context, group
                    )
                );
            }
            this.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return this.results.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.getResult(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(
            int position,
            View view,
            ViewGroup viewGroup
        ) {
            if (null == view) {
              view = this.inflater.inflate(
                  ResourceIds.getId("layout", "lobi_group_public_list_item"),
                  null
              );
              view.setTag(new GroupViewHolder(view));
            }

            // Recycled rows keep the padding they were given before, so the top padding is set
            // again on every bind. Row 0 gets lobi_padding_middle, and a view reused for row 5 is
            // reset to 0.
            view.setPadding(
                view.getPaddingLeft(),
                (position == 0) ? this.padding : 0,
                view.getPaddingRight(),
                view.getPaddingBottom()
            );

            GroupListItem item = this.getResult(position);
            GroupDetailValue group = item.group;

            GroupViewHolder holder = (GroupViewHolder) view.getTag();

            holder.icon.loadImage(group.getIconUrl());
            holder.name.setText(item.name);
            holder.time.setText(
                RelativeTimeFormatter.format(group.getUpdatedAt())
            );

            holder.memberCount.setText(
                String.valueOf(group.getMemberCount())
            );

            return view;
        }

    }

    @Override
    public void finish() {
        super.finish();
        this.sessionReceiver.unregister();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Extras must be present; CommunityActivity's search box always puts "gid", but a null id
        // is allowed and means no category filter.
        final Bundle args = getIntent().getExtras();

        this.categoryId = args.getString("gid");

        this.setContentView(ResourceIds.getId(
            "layout",
            "lobi_public_groups_search"
        ));

        final ActionBar actionBar = (ActionBar) findViewById(
            ResourceIds.getId("id", "lobi_action_bar")
        );
        final ActionBar.BackableContent backableContent = (ActionBar.BackableContent) actionBar.getContent();

        actionBar.clearButtons();

        backableContent.setText(ResourceIds.getId("string", "lobi_search_public_groups"));

        backableContent.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final SearchBox searchBox = (SearchBox) findViewById(
            ResourceIds.getId("id", "lobi_search_box")
        );

        searchBox.getEditText().setOnTextChangedListener(new UIEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(UIEditText sender, CharSequence text) {
                final String keyword = sender.getText().toString();

                // An empty box sends no message and leaves any pending search in place.
                if (TextUtils.isEmpty(keyword)) return;

                // Dropping the pending message restarts the 200 ms wait. For example, typing "a"
                // then "ab" within 100 ms cancels the "a" search, so only "ab" is sent, 200 ms
                // after the second key.
                searchHandler.removeMessages(2000);

                final Message searchMsg =
                    searchHandler.obtainMessage(2000, (Object) keyword);

                searchHandler.sendMessageDelayed(searchMsg, 200);
            }
        });

        this.resultAdapter = new SearchResultAdapter(this);

        final ListView listView =
            (ListView) findViewById(ResourceIds.getId(
                "id", "lobi_search_friend_list"
            ));

        listView.setAdapter(this.resultAdapter);

        final SearchCommunityActivity activity = this;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                final GroupListItem group =
                    resultAdapter.getResult(position);

                if (null != group) {
                    // The selected group's id goes to openUserChat, which fetches that group and
                    // opens its chat.
                    CommunityActivity.openUserChat(
                        group.group.getGid(),
                        activity
                    );
                }
            }
        });

        this.sessionReceiver.register();
    }

    @Override
    protected void onDestroy() {
        this.sessionReceiver.unregister();
        super.onDestroy();
    }
}
