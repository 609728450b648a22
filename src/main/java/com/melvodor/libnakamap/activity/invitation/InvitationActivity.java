/*
 * onCreate sends the accept request with the current user's token and the uid extra, then finishes
 * at once. Only the callback converts the returned group to its detail and opens its chat.
 */
package com.melvodor.libnakamap.activity.invitation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.GroupDetailConverter;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A tapped invitation link ("/invitation", extra uid = the invitation's id): accepts it, which
 * joins the group, and opens the group's chat. It shows nothing itself.
 */
public class InvitationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback gets the application context, which stays valid after this activity
        // finishes at the end of onCreate.
        Context app = getApplicationContext();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().getToken());
        params.put("uid", getIntent().getExtras().getString("uid"));
        NakamapApi.addInvitationRecipients(params, new NakamapApi.BaseApiCallback<ApiResponses.AddInvitationRecipientsResponse>(app) {
            @Override
            public void onResponse(final ApiResponses.AddInvitationRecipientsResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatNavigator.openGroupChat(GroupDetailConverter.toGroupDetail(response.group), null);
                    }
                });
            }
        });
        // Called without waiting for the response, so nothing of this screen stays on view.
        finish();
    }
}
