/*
 * Shows public categories as a stack of pages in a ViewPager, one CategoryFragment per level.
 * onCreate fetches the root tree, and CategoryLoadCallback adds it as the first page. Tapping a
 * category row either shows its preloaded children or fetches them through loadCategory, and each
 * result is pushed as a new last page that the pager scrolls to. Going back to an earlier page,
 * whether by swipe, back key or the action-bar back button, reaches onPageSelected, which drops
 * the last page. Group rows go through openUserChat, which fetches the group, saves it and opens
 * its chat, while group lists load further pages on scroll through a PagedLoader and a collapsible
 * footer.
 */
package com.melvodor.libnakamap.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.BaseApiCallback;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.GroupConverter;
import com.melvodor.nakamap.sdk.GroupListAdapter;
import com.melvodor.nakamap.sdk.ListItem;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PagedLoader;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.SessionReceiver;
import com.melvodor.nakamap.sdk.UserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityActivity extends FragmentActivity {
    private ViewPager viewPager;
    private CategoryPagerAdapter categoryAdapter;

    /**
     * Index of the last page whose title was applied; onPageSelected compares the newly selected
     * page against it to tell a move back from a move forward.
     */
    private int currentPage = 0;
    /**
     * Last category pushed by showCategory; when set, the new-group button passes it along as
     * "selectedCategory".
     */
    private PublicCategoryValue selectedCategory;

    /**
     * Drops the deepest page: the fragment is removed through its own FragmentManager, then taken
     * out of the adapter list so getCount shrinks by one. At least one page must exist, since
     * index count - 1 is looked up first. With pages 0..2, page 2's fragment is removed and two
     * pages remain.
     */
    protected final void removeLastCategory() {
        final CategoryPagerAdapter pagerAdapter = this.categoryAdapter;
        final int count = pagerAdapter.getCount() - 1;
        final CategoryFragment fragmentToRemove = pagerAdapter.getCategoryFragment(count);

        FragmentTransaction fragmentTransaction =
            fragmentToRemove.getFragmentManager().beginTransaction();

        fragmentTransaction.remove(
            pagerAdapter.getCategoryFragment(pagerAdapter.getCount() - 1)
        );

        fragmentTransaction.commit();

        // The list entry is removed only after the fragment transaction is queued, so the index
        // used above still refers to the same fragment.
        this.categoryAdapter.removeLastFragment();

        this.categoryAdapter.notifyDataSetChanged();
    }

    /**
     * A null category, for example from a response without one, is ignored and no page is added.
     */
    protected final void addCategory(final PublicCategoryValue category) {
        if (null != category) {
            this.showCategory(category);
        }
    }

    /**
     * Fetches a category's subtree from the server when the tapped row carried no children;
     * CategoryLoadCallback then hands the result to addCategory, which pushes it as a new page.
     */
    protected final void loadCategory(final String categoryId) {
        final Map<String, String> args = new HashMap<String, String>();
        args.put("token", SessionManager.getCurrentUser().getToken());
        args.put("category", categoryId);

        LoadingDialog progress = new LoadingDialog(this);
        progress.setLoadingText(getString(
                ResourceIds.getId("string", "lobi_loading_loading")
        ));
        progress.show();

        final BaseApiCallback<ApiResponse.FetchPublicGroupTreeResponse> callback =
            new CategoryLoadCallback(this);

        // The dialog is given to the callback, which owns it from here on; this method never
        // dismisses it.
        callback.setProgress(progress);

        NakamapApi.fetchPublicGroupTree(
            args,
            callback
        );
    }

    /**
     * Pushes a new page for the category and scrolls the pager to it; on a later move back,
     * onPageSelected pops it again.
     */
    protected final void showCategory(final PublicCategoryValue category) {

        final CategoryFragment categoryFragment =
            CategoryFragment.newInstance(category);

        this.categoryAdapter.addFragment(categoryFragment);

        this.selectedCategory = category;

        // The first page gets no onPageSelected, so its title is set here.
        setTitleText(category.getTitle());

        // Selecting the new last index fires onPageSelected, where page is greater than
        // currentPage, so nothing is removed and currentPage advances.
        this.viewPager.setCurrentItem(
            categoryAdapter.getCount() - 1
        );

        final View footerView;

        footerView = categoryFragment.getFooterView();

        // The footer exists only once the fragment's view has been built; if it has, it is
        // collapsed to height 1 and hidden, the same state hideFooter leaves it in.
        if (footerView != null) {
            AbsListView.LayoutParams lParams =
                (AbsListView.LayoutParams) footerView.getLayoutParams();

            if (null == lParams) {
                lParams = new AbsListView.LayoutParams(
                  AbsListView.LayoutParams.MATCH_PARENT,
                  AbsListView.LayoutParams.WRAP_CONTENT
                );
            }

            footerView.setVisibility(View.GONE);

            lParams.height = 1;

            footerView.setLayoutParams(lParams);
        }
    }

    private ActionBar.BackableContent titleContent;

    /**
     * Empty titles keep the current title; groupName must not be null, since equals is called on
     * it.
     */
    protected final void setTitleText(final String groupName) {
        if (!groupName.equals("")) {
            this.titleContent.setText(groupName);
        }
    }

    private final SessionReceiver sessionReceiver = new SessionReceiver(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }
    };

    @Override
    public void finish() {
        super.finish();
        sessionReceiver.unregister();
    }

    /**
     * Holds the category pages in push order; index 0 is the root and the last index is the
     * deepest level. Pages are added only at the end and removed only from the end.
     */
    static final class CategoryPagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // Makes the pager rebuild every page on notifyDataSetChanged
            return POSITION_NONE;
        }

        private List<CategoryFragment> fragments =
            new ArrayList<CategoryFragment>();

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final CategoryFragment getCategoryFragment(final int index) {
            return this.fragments.get(index);
        }

        /**
         * Appends and notifies at once, so the pager can select the new last index right after
         * this returns.
         */
        public final void addFragment(final CategoryFragment fragment) {
            this.fragments.add(fragment);
            notifyDataSetChanged();
        }

        /**
         * Removes the last fragment and notifies the pager; the list must be non-empty, or the
         * index size() - 1 is -1 and remove throws.
         */
        public final boolean removeLastFragment() {
            Fragment fragment = this.fragments.remove(
                this.fragments.size() - 1
            );

            notifyDataSetChanged();

            return (null != fragment);
        }

        /**
         * The page object is a Fragment: it is detached, as FragmentPagerAdapter does; fragment
         * removal is handled by removeLastCategory.
         */
        @Override
        public final void destroyItem(View view, int position, Object object) {
            destroyItem((ViewGroup) view, position, object);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        @Override
        public final Fragment getItem(final int i) {
            return this.getCategoryFragment(i);
        }
    }

    /**
     * One level of the category tree, rendered as a list of subcategories or groups. The category
     * is passed in through arguments by newInstance and read back in onCreateView.
     */
    public static final class CategoryFragment extends Fragment {
        private PublicCategoryValue category;

        /**
         * Set once the user starts scrolling and cleared when a next-page request starts; onScroll
         * only asks for more while it is true.
         */
        private boolean loadingMore = false;
        /**
         * Remembers the footer's real height, so that a footer collapsed to 1 pixel can be
         * restored before the next page loads.
         */
        private int footerHeight    = 0;
        View footerView;

        GroupListAdapter groupAdapter;

        /**
         * Loads further pages of groups for this category; it keeps its cursor under its own lock,
         * and onCreateView sets the starting cursor there.
         */
        final PagedLoader footerLoader = new PagedLoader(
            new BaseApiCallback<ApiResponse.FetchPublicGroupTreeResponse>(null) {

                @Override
                public void onResponse(final ApiResponse.FetchPublicGroupTreeResponse response) {

                     // The response arrives outside the UI thread, so the list and footer are
                     // touched only inside the posted Runnable.
                     this.runOnUiThread(new Runnable() {

                        // Collapses the footer to 1 pixel and hides it, keeping it attached to the
                        // list so it can be reopened by resetting its height.
                        final void hideFooter() {
                            AbsListView.LayoutParams lParams =
                                (AbsListView.LayoutParams) footerView.getLayoutParams();

                            if (null == lParams) {
                              lParams = new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT,
                                AbsListView.LayoutParams.WRAP_CONTENT
                              );
                            }

                            footerView.setVisibility(View.GONE);

                            lParams.height = 1;

                            footerView.setLayoutParams(lParams);
                        }

                        @Override
                        public void run() {
                            hideFooter();
                            groupAdapter.addItems(response.category.getItems());
                        }
                    });

                }

                @Override
                public void onError(final Throwable exception) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onError(final int statusCode, final String content) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        );

        /**
         * Passes the category in the arguments Bundle instead of a field, so the fragment can be
         * rebuilt from its arguments.
         */
        public static final CategoryFragment newInstance(
            final PublicCategoryValue category
        ) {
            final CategoryFragment fragment =
                new CategoryFragment();

            final Bundle args = new Bundle();
            args.putParcelable("ARGS_PUBLIC_CATEGORY", category);

            fragment.setArguments(args);

            return fragment;
        }

        public final PublicCategoryValue getCategory() { return this.category; }

        public final View getFooterView() { return this.footerView; }

        @Override
        public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
        ) {
            // Returns null when there is no activity or the category has no items, and in that
            // case no adapter or footer is created.
            super.onCreateView(inflater, container, savedInstanceState);

            this.category =
                getArguments().getParcelable("ARGS_PUBLIC_CATEGORY");

            ListView listView = null;

            if ((getActivity() != null) &&
                (this.category.getItems().size() > 0)) {

                Context context = getActivity();

                listView = (ListView) inflater.inflate(
                    ResourceIds.getId("layout", "lobi_community_activity_list"),
                    null
                );

                this.groupAdapter = new GroupListAdapter(context);

                this.groupAdapter.clearItems();
                this.groupAdapter.addItems(this.category.getItems());

                final String nextCursor = this.category.getNextCursor();
                // The loader reads nextCursor under the same lock when it fetches, so the initial
                // cursor is written under it too.
                synchronized (this.footerLoader.lock) {
                    this.footerLoader.nextCursor = nextCursor;
                }

                this.footerView = inflater.inflate(
                    ResourceIds.getId("layout", "lobi_loading_footer"),
                    null
                );

                this.footerView.setVisibility(View.GONE);

                this.footerView.setBackgroundResource(
                    ResourceIds.getId("drawable", "lobi_bg_light_repeat")
                );

                // The footer is added before setAdapter, so the list counts it as an extra row
                // after the adapter's items.
                listView.addFooterView(this.footerView);

                listView.setAdapter(this.groupAdapter);

                final AbsListView.OnScrollListener scrollListener =
                    new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(
                        AbsListView view,
                        int firstVisibleItem,
                        int visibleItemCount,
                        int totalItemCount
                    ) {
                        // Fires when the last row, the footer included, is on screen: for example
                        // first 10 + visible 5 == total 15.
                        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                            if (loadingMore) {
                                // loadNext returning false means nothing was started, so the
                                // footer stays hidden and loadingMore stays set.
                                if (footerLoader.loadNext(category.getId())) {
                                    AbsListView.LayoutParams lParams =
                                        (AbsListView.LayoutParams) footerView.getLayoutParams();

                                    if (null != lParams) {
                                        // A height of 1 means hideFooter collapsed it after an
                                        // earlier page, so the saved height is restored. Otherwise
                                        // the current height is saved; for example a 48-pixel
                                        // footer gives footerHeight = 48, and a later load
                                        // restores 48.
                                        if (lParams.height == 1) {
                                            lParams.height = footerHeight;
                                            footerView.setLayoutParams(lParams);
                                        } else {
                                            footerHeight = lParams.height;

                                            String text = "footer parent: " + footerView.getParent();
                                        }
                                    }

                                  loadingMore = false;

                                  footerView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Once true, the flag stays true until onScroll clears it; while false it
                        // becomes true on any non-idle state, such as touch scrolling or flinging.
                        loadingMore = (!loadingMore)?(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE):(loadingMore);
                    }
                };

                // Paged loading applies only to lists of groups; the first item's type decides for
                // the whole list.
                if ("group".equals(((ListItem) this.category.getItems().get(0)).type)) {
                    listView.setOnScrollListener(
                        scrollListener
                    );
                }

                final Context activityContext = context;

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions at or past the adapter count belong to the footer row, so taps
                        // on it are ignored.
                        if (position >= groupAdapter.getCount()) return;

                        final ListItem listItem =
                            groupAdapter.getListItem(position);

                        if ("category".equals(listItem.type)) {
                            final PublicCategoryValue category =
                                (PublicCategoryValue) listItem.value;

                            final CommunityActivity activity =
                                (CommunityActivity) getActivity();

                            // A subcategory that came without children is fetched from the server;
                            // one that already has children is shown at once.
                            if ((category.getItems() == null) || (category.getItems().size() <= 0)) {
                                activity.loadCategory(category.getId());
                            } else {
                                activity.showCategory(category);
                            }
                        } else
                        if ("group".equals(listItem.type)) {
                            // A "group" row carries a UserItem, and its uid is what openUserChat
                            // sends to the server.
                            final UserItem userItem = (UserItem) listItem.value;
                            if (userItem != null) {
                                openUserChat(userItem.getUid(), activityContext);
                            }
                        }
                    }
                });
            }

            return listView;
        }
    }

    /**
     * Handles a fetched category tree by pushing it as a new page on the UI thread; it serves both
     * the first load in onCreate and loadCategory.
     */
    static final class CategoryLoadCallback extends BaseApiCallback<ApiResponse.FetchPublicGroupTreeResponse> {
        final CommunityActivity activity;

        public CategoryLoadCallback(CommunityActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onResponse(final ApiResponse.FetchPublicGroupTreeResponse response) {
            super.onResponse(response);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.addCategory(response.category);
                }
            });
        }
    }

    /**
     * Opens a chat once the group has been fetched: it saves the group for the current user and
     * navigates to "/chat" with the group id, type and stream host.
     */
    static final class GroupJoinCallback extends BaseApiCallback<ApiResponse.GroupResponse> {
        public LoadingDialog progressDialog;
        /**
         * Bound to the looper of the thread that builds the callback; openUserChat builds it on
         * the UI thread, so the posted Runnable runs there.
         */
        private final Handler handler = new Handler();

        public GroupJoinCallback(final Context context) {
            super(context);
        }

        @Override
        public void onResponse(final ApiResponse.GroupResponse response) {
            final GroupValue detail = response.group;
            final UserValue user = SessionManager.getCurrentUser();
            final GroupDetailValue group =
                GroupConverter.toGroupDetail(detail);

            // When conversion yields null, nothing is saved, there is no navigation, and this
            // method leaves progressDialog open.
            if (null != group) {
                SessionManager.setCurrentUser(user);
                PreferenceStore.saveGroup(group, user.getUid());

                final Bundle args = new Bundle();

                args.putString("path", "/chat");
                args.putString("gid",  group.getGid());
                args.putString("type", "Public");
                args.putString("streamHost", group.getStreamHost());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ChatNavigator.navigate(args);
                    }
                });
            }
        }
    }

    /**
     * Fetches the group for the given id with a cancelable loading dialog, then lets
     * GroupJoinCallback open its chat; a null context does nothing. SearchCommunityActivity calls
     * it with a group id.
     */
    protected static void openUserChat(final String userId, final Context context) {
        if (null != context) {
            final LoadingDialog progressDialog = new LoadingDialog(context);
            progressDialog.setLoadingText(context.getString(
                ResourceIds.getId("string", "lobi_loading_loading")
            ));
            progressDialog.setCancelable(true);
            progressDialog.show();

            final Map<String, String> args = new HashMap<String, String>();
            args.put("token", SessionManager.getCurrentUser().getToken());
            args.put("uid", userId);

            final GroupJoinCallback apiCallback =
                new GroupJoinCallback(context);

            // The dialog is set on the field so the success path can dismiss it just before
            // navigating, and also passed to setProgress for the base callback.
            apiCallback.progressDialog = progressDialog;
            apiCallback.setProgress(progressDialog);

            NakamapApi.fetchGroup(args, apiCallback);
        }
    }

    @Override
    public void onBackPressed() {
        // On the root page back leaves the activity; on any deeper page it moves one page left,
        // and onPageSelected then pops the page that was left.
        if (this.viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            this.viewPager.setCurrentItem(
                this.viewPager.getCurrentItem() - 1
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(
            ResourceIds.getId("layout", "lobi_community_activity")
        );

        final ActionBar actionBar = (ActionBar) this.findViewById(
            ResourceIds.getId("id", "lobi_action_bar")
        );

        this.titleContent =
            (ActionBar.BackableContent) actionBar.getContent();

        this.titleContent.setOnBackButtonClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors onBackPressed, but tests the page count instead of the current
                    // index: with one page left the activity finishes.
                    if (categoryAdapter.getCount() > 1) {
                        viewPager.setCurrentItem(
                            viewPager.getCurrentItem() - 1
                        );
                    } else {
                        finish();
                    }
                }
            }
        );

        final ActionBar.Button searchButton =
            new ActionBar.Button(this);

        searchButton.setIconImage(ResourceIds.getId(
            "drawable",
            "lobi_action_bar_button_groupnew_selector_01"
        ));

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle args = new Bundle();
                args.putString("path", "/new");
                args.putBoolean("fromPublicGroups", true);
                if (null != selectedCategory) {
                    args.putParcelable("selectedCategory", selectedCategory);
                }
                ChatNavigator.navigate(args);
            }
        });

        actionBar.addButton(searchButton);

        final SearchBox searchBox = (SearchBox) findViewById(ResourceIds.getId("id", "lobi_search_box"));
        // The box is not editable here; tapping it opens the search screen scoped to the category
        // on the current page.
        searchBox.getEditText().setFocusable(false);

        searchBox.getEditText().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The lookup below would throw on an empty adapter, so the count is checked first.
            if (!(categoryAdapter.getCount() > 0)) return;

            // The current pager index is used directly as an index into the adapter's list, since
            // both hold the same pages in the same order.
            final CategoryFragment categoryFragment =
                categoryAdapter.getCategoryFragment(viewPager.getCurrentItem());

            if (null == categoryFragment) return;

            final PublicCategoryValue currentCategory =
                categoryFragment.getCategory();

            if (null != currentCategory) {
                final Bundle args  = new Bundle();
                args.putString(
                    "path",
                    "/community/search"
                );
                // The category id is sent under "gid"; SearchCommunityActivity reads it from there
                // as its category filter.
                args.putString(
                    "gid", currentCategory.getId()
                );
                ChatNavigator.navigate(args);
            }
          }
        });

        this.viewPager =
            (ViewPager) this.findViewById(
                ResourceIds.getId("id", "lobi_finder_view_pager")
            );

        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageSelected(int page) {
                // Moving back drops the last category page
                if (currentPage >= page) removeLastCategory();

                final PublicCategoryValue categoryValue =
                        categoryAdapter
                                .getCategoryFragment(viewPager.getCurrentItem())
                                .getCategory();

                if (null != categoryValue) {
                    setTitleText(categoryValue.getTitle());
                    currentPage = page;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) { }

        });

        // The adapter exists before the fetch starts and is attached to the pager right after, so
        // CategoryLoadCallback adds the root page to a pager that is already wired up.
        this.categoryAdapter =
                new CategoryPagerAdapter(this.getSupportFragmentManager());

        final Map<String, String> args = new HashMap<String, String>();
        args.put("token", SessionManager.getCurrentUser().getToken());

        LoadingDialog progress = new LoadingDialog(this);
        progress.setLoadingText(getString(
                ResourceIds.getId("string", "lobi_loading_loading")
        ));
        progress.show();

        final BaseApiCallback<ApiResponse.FetchPublicGroupTreeResponse> callback =
            new CategoryLoadCallback(this);

        callback.setProgress(progress);

        NakamapApi.fetchPublicGroupTree(
                args,
                callback
        );

        this.viewPager.setAdapter(this.categoryAdapter);

        this.sessionReceiver.register();
    }

    @Override
    protected void onDestroy() {
        this.sessionReceiver.unregister();
        super.onDestroy();
    }
}
