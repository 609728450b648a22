/*
 * Shows a user search screen that queries the server as the user types and lists the matching
 * users. Each text change posts a message to a Handler after a 200 ms delay, dropping any message
 * still pending, so only a pause in typing starts `searchFriends`. That method calls
 * `NakamapApi.searchUsers` with the session token and the query. The callback pushes the results
 * into `SearchResultAdapter` on the UI thread. Tapping a row reads that row's `FriendRowHolder`
 * and opens the profile with the `gid` extra from the launching intent. The broadcast receiver is
 * registered in `onCreate` and unregistered in both `finish` and `onDestroy`.
 */
package com.melvodor.libnakamap.activity.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ActivityBroadcastReceiver;
import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFriendActivity extends Activity{
    
    SearchResultAdapter resultAdapter;
    /**
     * Captured once when the activity is constructed; every search sends this user's token.
     */
    private UserValue currentUser = SessionManager.getCurrentUser();
    private ActivityBroadcastReceiver receiver = new ActivityBroadcastReceiver(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }
    };
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * queued searches run on that thread.
     */
    private Handler handler = new Handler() {
        private long lastMessageTime = System.currentTimeMillis();
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long now = System.currentTimeMillis();
            String s = "diff: " + (now - lastMessageTime) + " ms";
            lastMessageTime = now;
            switch (msg.what) {
            // Code 2000 is the delayed search request, and `msg.obj` carries the query text.
            case 2000:
                searchFriends((String) msg.obj);
                break;

            default:
                break;
            }
        }
    };

    private NakamapApi.ApiCallback<ApiResponse.SearchUsersResponse> searchCallback = new NakamapApi.BaseApiCallback<ApiResponse.SearchUsersResponse>(this) {
        @Override
        public void onResponse(final ApiResponse.SearchUsersResponse response) {
            // Adapter changes go through `runOnUiThread` because `notifyDataSetChanged` and the
            // ListView it drives must be touched on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    resultAdapter.setUsers(response.users);
                }
            });
        }
    };
    
    /**
     * Builds the request from two parameters: `token` identifies the caller and `q` is the raw
     * text from the search box.
     */
    protected void searchFriends(String query) {
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("token", currentUser.getToken());
        params.put("q", query);
        NakamapApi.searchUsers(params, searchCallback);
        
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the receiver registered in `onCreate`; `onDestroy` calls `unregister` again.
        receiver.unregister();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getId("layout", "lobi_add_friend_search_friend"));
        
        ActionBar actionBar = (ActionBar) findViewById(ResourceIds.getId("id", "lobi_action_bar"));
        ((ActionBar.BackableContent)actionBar.getContent()).setOnBackButtonClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SearchBox box = (SearchBox) findViewById(ResourceIds.getId("id", "lobi_search_box"));
        box.getEditText().setHint(ResourceIds.getId("string", "lobi_sdk_friend_search_hint"));
        box.getEditText().setOnTextChangedListener(new UIEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(UIEditText editText, CharSequence s) {
                String text = editText.getText().toString();              
                // Debounce: typing "a", "ab" and "abc" less than 200 ms apart removes each pending
                // message in turn. Only "abc" is searched, 200 ms after the last keystroke.
                handler.removeMessages(2000);
                Message msg = handler.obtainMessage(2000, text);
                handler.sendMessageDelayed(msg, 200);
            }
        });
        // `itemClickListener` is declared further down, but field initializers run at
        // construction, so it is already set here.
        resultAdapter = new SearchResultAdapter(this, itemClickListener);
        ListView list = (ListView) findViewById(ResourceIds.getId("id", "lobi_search_friend_list"));
        list.setAdapter(resultAdapter);
        receiver.register();
    }

    @Override
    protected void onDestroy() {
        receiver.unregister();
        super.onDestroy();
    }

    static final class SearchResultAdapter extends BaseAdapter{

        private final LayoutInflater inflater;
        private final List<UserValue> users = new ArrayList<UserValue>();
        private final View.OnClickListener clickListener;

        SearchResultAdapter(Context context, View.OnClickListener l){ 
            this.inflater = LayoutInflater.from(context);
            this.clickListener = l;
        }
        
        private UserValue getUserAt(int position) {
            return users.get(position);
        }
        
        /**
         * Replaces the whole result set rather than appending, then tells the ListView to redraw.
         */
        public void setUsers(List<UserValue> list) {
            users.clear();
            users.addAll(list);
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getUserAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position is used instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new row is inflated only when there is no recycled view. The holder and click
            // listener are attached once and reused with the view.
            if(view == null){
                view = this.inflater.inflate(
                        ResourceIds.getId("layout", "lobi_search_friend_list_item"), null);
                view.setTag(new FriendRowHolder((ListRow)view));
                view.setOnClickListener(clickListener);
            }
            UserValue user = getUserAt(position);
            FriendRowHolder holder = (FriendRowHolder) view.getTag();
            // Rewritten on every bind so a recycled row's click reaches the user it currently
            // shows, not the one it was created for.
            holder.user = user;
            holder.avatar.loadImage(user.getIcon());
            holder.twoLineText.setText(0, user.getName());
            holder.twoLineText.setText(1, user.getDescription());
            return view;
        }
        
    }

    /**
     * Caches a row's child components so `getView` does not look them up again. Component 0 is the
     * avatar image and component 1 holds the name and description lines.
     */
    static final class FriendRowHolder {
        UserValue user;
        final FramedImageLoader avatar;
        final ListRow.TwoLine twoLineText;

        FriendRowHolder(ListRow row) {
            this.avatar = (FramedImageLoader) row.getComponent(0);
            this.twoLineText = (ListRow.TwoLine) row.getComponent(1);
        }
    }
    
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view is a row built in `getView`, so its tag is the `FriendRowHolder`
            // set there.
            FriendRowHolder holder = (FriendRowHolder) v.getTag();
            // `gid` comes from the intent that started this screen and is passed through to the
            // profile unchanged.
            String gid = SearchFriendActivity.this.getIntent().getExtras().getString("gid");
            ProfileActivity.startProfileFromContactList(SessionManager.getCurrentUser(), holder.user, gid);
        }
        
    };
}
