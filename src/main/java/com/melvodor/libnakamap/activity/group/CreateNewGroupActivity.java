/*
 * onCreate sets up the action bar, shows or hides the category row, ties the create button to the
 * name field, and registers the session receiver, which onDestroy unregisters. A click builds the
 * request from the trimmed name, the description and, when there is one, the category id. It sends
 * the request with a loading dialog attached to the callback, and only a successful response
 * closes the screen.
 */
package com.melvodor.libnakamap.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.NameInputFilter;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.SessionReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Path "/new": makes a public group with a name and a description, in the category of the extra
 * "selectedCategory" (a PublicCategoryValue; without it, in the top category), then closes.
 */
public class CreateNewGroupActivity extends Activity {
    /**
     * Created with the activity; its register and unregister calls are paired in onCreate and
     * onDestroy.
     */
    private final SessionReceiver sessionReceiver = new SessionReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.get("layout", "lobi_group_create_new_group_activity"));

        ActionBar.BackableContent content = (ActionBar.BackableContent) ((ActionBar) findViewById(ResourceIds.get("id", "lobi_action_bar"))).getContent();
        content.setText(ResourceIds.get("string", "lobi_create_group"));
        content.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null when the extra is absent; that null both hides the category row and leaves out the
        // category parameter.
        final PublicCategoryValue category = getIntent().getParcelableExtra("selectedCategory");
        if (category != null) {
            ((TextView) findViewById(ResourceIds.get("id", "lobi_group_create_new_group_public_group_category"))).setText(category.getTitle());
        } else {
            findViewById(ResourceIds.get("id", "lobi_group_create_new_group_public_group_category_area")).setVisibility(View.GONE);
        }

        final EditText name = (EditText) findViewById(ResourceIds.get("id", "lobi_group_create_new_group_name"));
        final EditText description = (EditText) findViewById(ResourceIds.get("id", "lobi_group_create_new_group_description"));
        final Button create = (Button) findViewById(ResourceIds.get("id", "lobi_group_create_new_group_create_button"));
        // The filter acts on each edit before the watcher below sees the text.
        name.setFilters(new InputFilter[] { new NameInputFilter() });
        // 名前が空の間は作れない
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A name of only spaces keeps the button off, since "  " trims to empty. The
                // watcher runs only on edits, so before any typing the button's state comes from
                // the layout.
                create.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each click.
                LoadingDialog progress = new LoadingDialog(CreateNewGroupActivity.this);
                progress.setMessage(getString(ResourceIds.get("string", "lobi_loading_loading")));
                progress.show();
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", SessionManager.getCurrentUser().getToken());
                // Trimmed as in the check above, so the name sent is the one that enabled the
                // button.
                params.put("name", name.getText().toString().trim());
                // The description is sent untrimmed and may be empty.
                params.put("description", description.getText().toString());
                if (category != null) {
                    params.put("category", category.getId());
                }
                NakamapApi.BaseApiCallback<ApiResponses.CreatePublicGroupResponse> callback =
                        new NakamapApi.BaseApiCallback<ApiResponses.CreatePublicGroupResponse>(CreateNewGroupActivity.this) {
                    @Override
                    public void onResponse(ApiResponses.CreatePublicGroupResponse response) {
                        // The base callback's handling runs before the screen closes.
                        super.onResponse(response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                };
                // Attached before the request is sent, so the callback holds the dialog when the
                // response arrives.
                callback.setProgress(progress);
                NakamapApi.createPublicGroup(params, callback);
            }
        });
        sessionReceiver.register();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the register call in onCreate.
        sessionReceiver.unregister();
        super.onDestroy();
    }
}
