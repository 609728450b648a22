/*
 * Turns the JSON object of a successful reply into a typed response object. Each XParser.create()
 * returns an ApiRequests.Parser lambda, and ApiRequests.execute runs it only on a 2xx body that
 * already parsed as a JSON object. The shared helpers (success, group, user, page, profile) fill
 * fields on the instance they are given and return that same instance, so one helper serves every
 * subtype and each lambda still returns its own type. Empty reply types ignore the body. A
 * required key that is missing or has the wrong type throws JSONException, which execute records
 * as the result's error before returning null.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.ChatValue;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.libnakamap.value.UserValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NakamapApi's replies and their parsers. The server answers with a JSON object whose top-level
 * keys are those below (success, group, groups, next_cursor, users, user, public_groups, url, icon,
 * wallpaper, category, notifications). A reply that no caller reads is an empty type. Where a
 * caller casts a reply to another name (ProfileIconResponse, ChatCreateResponse, ...), NakamapApi's
 * type extends that one. ApiResponse is the same namespace under a second name.
 */
public class ApiResponses {

    /** Replies that only tell whether the request did its work. */
    public static class Success {
        /**
         * Filled only by success() through optBoolean, so a reply without a "success" key reads as
         * false instead of failing the parse.
         */
        public boolean success;
    }

    /**
     * ReportResult extends ReportResponse, so either one can be used where ReportResponse is
     * expected; both parsers fill them the same way through success().
     */
    public static class ReportResponse extends Success {}
    public static class ReportResult extends ReportResponse {}
    public static class RemoveGroupResponse extends Success {}
    public static class LeaveGroupResponse extends Success {}
    public static class UploadContactsResponse extends Success {}
    public static class AddGroupMembersResponse extends Success {}
    public static class ContactRemoveResponse extends Success {}
    /**
     * Through ContactRemoveResponse this type is also a Success, so success() can fill it and
     * callers can cast it to ContactRemoveResponse.
     */
    public static class RemoveContactsResponse extends ContactRemoveResponse {}

    /** {"group": {...}} */
    public static class GroupResponse {
        /**
         * Filled by group() from the required "group" object; a reply without it fails instead of
         * leaving this null.
         */
        public GroupValue group;
    }

    /** joinGroupV2's reply. */
    public static class GroupDetailResponse extends GroupResponse {}
    public static class UpdateGroupResponse extends GroupResponse {}
    public static class UploadIconResponse extends GroupResponse {}
    public static class UploadGroupIconResponse extends UploadIconResponse {}
    public static class ChatCreateResponse extends GroupResponse {}
    public static class CreateGroupResponse extends GroupResponse {}
    /**
     * Extends ChatCreateResponse rather than GroupResponse directly, so callers can cast it to
     * ChatCreateResponse and to GroupResponse; it is filled from "group" like the others.
     */
    public static class Create1on1GroupResponse extends ChatCreateResponse {}

    /** {"user": {...}} */
    public static class ProfileResult {
        /**
         * Filled by user() from the required "user" object.
         */
        public UserValue user;
    }

    /** Sign-up's reply: the new user, with the token every call carries. */
    public static class SignUpFreeResponse extends ProfileResult {}
    public static class FetchMeResponse extends ProfileResult {}

    /** {"user": {...}, "public_groups": [...], "next_cursor": "..."} */
    public static class ProfileResponse {
        /**
         * The fully qualified name refers to the top-level PublicGroupsResponse of this package.
         * Inside this class the simple name resolves to the nested
         * ApiResponses.PublicGroupsResponse declared below, which is a different type.
         */
        public com.melvodor.nakamap.sdk.PublicGroupsResponse profile;
    }

    public static class FetchUserV2Response extends ProfileResponse {}

    /** A page of groups: {"groups": [...], "next_cursor": "..."}, "0" on the last page. */
    public static class ApiPageResponse {
        /**
         * After page() this is never null: an empty "groups" array gives an empty list, and a
         * missing one fails the whole parse.
         */
        public List<GroupDetailValue> groups;
        /**
         * Set from "next_cursor" and falls back to "0" when the key is absent, so a reply with no
         * cursor is treated as the last page.
         */
        public String nextCursor;
    }

    /**
     * PublicGroupsResponse and SearchPublicGroupsResponse are separate subtypes of ApiPageResponse
     * that page() fills in the same way; FetchVisibleGroupsResponse adds a level so it can also be
     * cast to PublicGroupsResponse.
     */
    public static class PublicGroupsResponse extends ApiPageResponse {}
    public static class FetchVisibleGroupsResponse extends PublicGroupsResponse {}
    public static class SearchPublicGroupsResponse extends ApiPageResponse {}

    public static class SearchUsersResponse {
        /**
         * Built in array order by users() from the required "users" array.
         */
        public List<UserValue> users;
    }

    public static class FetchPublicGroupTreeResponse {
        /**
         * Filled from the required "category" object, which PublicCategoryValue reads in full.
         */
        public PublicCategoryValue category;
    }

    public static class FetchNotificationsResponse {
        /**
         * One NotificationModel per element of the required "notifications" array, kept in the
         * server's order.
         */
        public List<NotificationModel> notifications;
    }

    public static class InvitationUrlResponse {
        /**
         * Read with getString, so a missing "url" key makes the whole reply fail instead of
         * leaving this null.
         */
        public String url;
    }

    public static class CreateInvitationsResponse extends InvitationUrlResponse {}

    public static class ProfileIconResponse {
        /**
         * Read by UploadMyIconParser with getString from the required "icon" key.
         */
        public String icon;
    }

    public static class UploadMyIconResponse extends ProfileIconResponse {}

    public static class UploadWallpaperResponse {
        /**
         * Read by UploadGroupWallpaperParser with getString from the required "wallpaper" key.
         */
        public String wallpaper;
    }

    public static class UploadGroupWallpaperResponse extends UploadWallpaperResponse {}

    /**
     * These types have no fields. Their parsers ignore the body, so any JSON object sent with a
     * 2xx status gives an empty instance.
     */
    public static class ContactAddResponse {}
    public static class AddBlockingUsersResponse extends ContactAddResponse {}
    public static class RemoveWallpaperResponse {}
    public static class RemoveGroupWallpaperResponse extends RemoveWallpaperResponse {}
    /** uploadGroupChat's reply: {"chat": {...}} */
    public static class ChatJoinResponse {
        /**
         * Read from the required "chat" object; the reply holds the one chat that was posted.
         */
        public ChatValue chat;
    }

    /** {"chat": {the chat replied to}, "chats": [its replies, newest first], "next_cursor": "..."} */
    public static class FetchChatRepliesResponse {
        /**
         * The chat that the replies answer; required, like "chats".
         */
        public ChatValue chat;
        public List<ChatValue> chats;
        /**
         * Falls back to "0" when "next_cursor" is absent, the same convention page() uses.
         */
        public String nextCursor;
    }

    /** {"users": [...], "next_cursor": "..."} */
    public static class FetchContactsResponse extends SearchUsersResponse {}

    /** The invitation's group, joined. */
    public static class AddInvitationRecipientsResponse extends GroupResponse {}

    // Replies nobody reads.
    public static class UploadContactsAllResponse {}
    public static class RemoveContactsAllResponse {}
    public static class UpdateExIdResponse {}
    public static class RemoveBlockingUsersResponse {}
    public static class FetchBlockingUsersResponse {}
    public static class UploadMyCoverResponse {}
    public static class FetchSettingsResponse {}
    public static class UpdateSearchableResponse {}
    public static class FetchUserResponse {}
    public static class FetchStampsResponse {}
    public static class UnlockStampResponse {}
    public static class FetchUnlockedStampsResponse {}
    public static class FetchAppResponse {}
    public static class CreatePublicGroupResponse {}
    public static class UpdateGroupVisibilityResponse {}
    public static class NotifyContactsResponse {}
    public static class StartBindResponse {}
    public static class RequestAccessTokenResponse {}
    public static class FetchSdkReportResponse {}
    public static class FetchTermsResponse {}
    public static class FetchRankingResponse {}
    public static class FetchRankingsResponse {}
    public static class FetchAppDataResponse {}
    public static class RemoveAppDataResponse {}
    public static class CreateGroupsResponse {}
    public static class JoinGroupResponse {}
    public static class GroupV2Response {}
    public static class AddGroupMembersBatchResponse {}
    public static class LeaveGroupsResponse {}
    public static class KickGroupMemberResponse {}
    public static class KickGroupMembersResponse {}
    public static class RemoveGroupsResponse {}
    public static class TransferGroupResponse {}
    public static class UpdateProfileResponse {}
    public static class UpdateReceiveFriendsNoticeResponse {}
    public static class UpdateReceiveNewsNoticeResponse {}

    /**
     * Generic so that the returned value keeps the caller's subtype, which lets a parser lambda
     * return LeaveGroupResponse or RemoveGroupResponse without a cast. optBoolean does not throw,
     * so this helper never fails.
     */
    static <T extends Success> T success(T response, JSONObject json) {
        response.success = json.optBoolean("success");
        return response;
    }

    /**
     * getJSONObject throws when "group" is missing or is not an object, which turns the whole
     * reply into an error. GroupValue then reads the nested object.
     */
    static <T extends GroupResponse> T group(T response, JSONObject json) throws JSONException {
        response.group = new GroupValue(json.getJSONObject("group"));
        return response;
    }

    /**
     * Same pattern as group(), but for the required "user" object read into UserValue.
     */
    static <T extends ProfileResult> T user(T response, JSONObject json) throws JSONException {
        response.user = new UserValue(json.getJSONObject("user"));
        return response;
    }

    /**
     * "groups" is required and "next_cursor" is optional. For example, {"groups":[{...},{...}]}
     * gives two GroupDetailValues and nextCursor "0", which marks the last page.
     */
    static <T extends ApiPageResponse> T page(T response, JSONObject json) throws JSONException {
        response.groups = groups(json.getJSONArray("groups"));
        response.nextCursor = json.optString("next_cursor", "0");
        return response;
    }

    /**
     * Keeps the array's order. An empty array gives an empty list, and any element that is not an
     * object throws, so one bad entry fails the whole reply.
     */
    static List<GroupDetailValue> groups(JSONArray array) throws JSONException {
        List<GroupDetailValue> list = new ArrayList<GroupDetailValue>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new GroupDetailValue(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Same shape as groups(), but it builds UserValues.
     */
    static List<UserValue> users(JSONArray array) throws JSONException {
        List<UserValue> list = new ArrayList<UserValue>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new UserValue(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * "user" is required, while "public_groups" and "next_cursor" are optional. {"user":{...}}
     * alone gives a profile with that user, an empty group list and cursor "0". optJSONArray is
     * checked first so that a missing array becomes empty instead of throwing.
     */
    static <T extends ProfileResponse> T profile(T response, JSONObject json) throws JSONException {
        response.profile = new com.melvodor.nakamap.sdk.PublicGroupsResponse(new UserValue(json.getJSONObject("user")),
                groups(json.optJSONArray("public_groups") != null ? json.getJSONArray("public_groups") : new JSONArray()),
                json.optString("next_cursor", "0"));
        return response;
    }

    /**
     * Not generic, because only FetchNotificationsResponse has this shape;
     * FetchNotificationsParser uses it directly as a method reference.
     */
    static FetchNotificationsResponse notifications(JSONObject json) throws JSONException {
        FetchNotificationsResponse response = new FetchNotificationsResponse();
        // The list is created before the array is read. If "notifications" is missing,
        // getJSONArray throws and the partly built response is discarded.
        response.notifications = new ArrayList<NotificationModel>();
        JSONArray array = json.getJSONArray("notifications");
        for (int i = 0; i < array.length(); i++) {
            response.notifications.add(new NotificationModel(array.getJSONObject(i)));
        }
        return response;
    }

    // Parsers, one per NakamapApi reply.

    public static final class AddBlockingUsersParser {
        /**
         * The body is ignored. A non-object body still fails earlier, when execute builds the
         * JSONObject, so this parser only runs once that has worked.
         */
        public static ApiRequests.Parser<AddBlockingUsersResponse> create() {
            return json -> new AddBlockingUsersResponse();
        }
    }

    public static final class AddGroupMembersBatchParser {
        public static ApiRequests.Parser<AddGroupMembersBatchResponse> create() {
            return json -> new AddGroupMembersBatchResponse();
        }
    }

    public static final class AddGroupMembersParser {
        public static ApiRequests.Parser<AddGroupMembersResponse> create() {
            // Fills only "success", so a batch of added members is not read back from the reply.
            return json -> success(new AddGroupMembersResponse(), json);
        }
    }

    public static final class AddInvitationRecipientsParser {
        public static ApiRequests.Parser<AddInvitationRecipientsResponse> create() {
            // The reply carries the group the invitation led into, under the same "group" key that
            // every GroupResponse uses.
            return json -> group(new AddInvitationRecipientsResponse(), json);
        }
    }

    public static final class ApiPageResponseParser {
        public static ApiRequests.Parser<ApiPageResponse> create() {
            // Builds the base page type itself, for callers that need no more specific subtype.
            return json -> page(new ApiPageResponse(), json);
        }
    }

    public static final class ChatJoinResponseParser {
        public static ApiRequests.Parser<ChatJoinResponse> create() {
            // Unlike the GroupResponse parsers, this one reads "chat" instead of "group", so a
            // reply without "chat" fails.
            return json -> {
                ChatJoinResponse response = new ChatJoinResponse();
                response.chat = new ChatValue(json.getJSONObject("chat"));
                return response;
            };
        }
    }

    public static final class Create1on1GroupParser {
        public static ApiRequests.Parser<Create1on1GroupResponse> create() {
            return json -> group(new Create1on1GroupResponse(), json);
        }
    }

    public static final class CreateGroupParser {
        public static ApiRequests.Parser<CreateGroupResponse> create() {
            return json -> group(new CreateGroupResponse(), json);
        }
    }

    public static final class CreateGroupsParser {
        public static ApiRequests.Parser<CreateGroupsResponse> create() {
            return json -> new CreateGroupsResponse();
        }
    }

    public static final class CreateInvitationsParser {
        public static ApiRequests.Parser<CreateInvitationsResponse> create() {
            return json -> {
                CreateInvitationsResponse response = new CreateInvitationsResponse();
                response.url = json.getString("url");
                return response;
            };
        }
    }

    public static final class CreatePublicGroupParser {
        public static ApiRequests.Parser<CreatePublicGroupResponse> create() {
            return json -> new CreatePublicGroupResponse();
        }
    }

    public static final class FetchAppDataParser {
        public static ApiRequests.Parser<FetchAppDataResponse> create() {
            return json -> new FetchAppDataResponse();
        }
    }

    public static final class FetchAppParser {
        public static ApiRequests.Parser<FetchAppResponse> create() {
            return json -> new FetchAppResponse();
        }
    }

    public static final class FetchBlockingUsersParser {
        public static ApiRequests.Parser<FetchBlockingUsersResponse> create() {
            return json -> new FetchBlockingUsersResponse();
        }
    }

    public static final class FetchChatRepliesParser {
        public static ApiRequests.Parser<FetchChatRepliesResponse> create() {
            return json -> {
                FetchChatRepliesResponse response = new FetchChatRepliesResponse();
                response.chat = new ChatValue(json.getJSONObject("chat"));
                // "chats" is required; ChatValue.list turns the array into the list of replies.
                response.chats = ChatValue.list(json.getJSONArray("chats"));
                response.nextCursor = json.optString("next_cursor", "0");
                return response;
            };
        }
    }

    public static final class FetchContactsParser {
        public static ApiRequests.Parser<FetchContactsResponse> create() {
            return json -> {
                FetchContactsResponse response = new FetchContactsResponse();
                response.users = users(json.getJSONArray("users"));
                return response;
            };
        }
    }

    public static final class FetchMeParser {
        public static ApiRequests.Parser<FetchMeResponse> create() {
            return json -> user(new FetchMeResponse(), json);
        }
    }

    public static final class FetchNotificationsParser {
        public static ApiRequests.Parser<FetchNotificationsResponse> create() {
            // The method reference works because notifications() takes a JSONObject and returns
            // the response, which matches Parser.parse.
            return ApiResponses::notifications;
        }
    }

    public static final class FetchPublicGroupTreeParser {
        public static ApiRequests.Parser<FetchPublicGroupTreeResponse> create() {
            return json -> {
                FetchPublicGroupTreeResponse response = new FetchPublicGroupTreeResponse();
                response.category = new PublicCategoryValue(json.getJSONObject("category"));
                return response;
            };
        }
    }

    public static final class FetchRankingParser {
        public static ApiRequests.Parser<FetchRankingResponse> create() {
            return json -> new FetchRankingResponse();
        }
    }

    public static final class FetchRankingsParser {
        public static ApiRequests.Parser<FetchRankingsResponse> create() {
            return json -> new FetchRankingsResponse();
        }
    }

    public static final class FetchSdkReportParser {
        public static ApiRequests.Parser<FetchSdkReportResponse> create() {
            return json -> new FetchSdkReportResponse();
        }
    }

    public static final class FetchSettingsParser {
        public static ApiRequests.Parser<FetchSettingsResponse> create() {
            return json -> new FetchSettingsResponse();
        }
    }

    public static final class FetchStampsParser {
        public static ApiRequests.Parser<FetchStampsResponse> create() {
            return json -> new FetchStampsResponse();
        }
    }

    public static final class FetchTermsParser {
        public static ApiRequests.Parser<FetchTermsResponse> create() {
            return json -> new FetchTermsResponse();
        }
    }

    public static final class FetchUnlockedStampsParser {
        public static ApiRequests.Parser<FetchUnlockedStampsResponse> create() {
            return json -> new FetchUnlockedStampsResponse();
        }
    }

    public static final class FetchUserParser {
        public static ApiRequests.Parser<FetchUserResponse> create() {
            return json -> new FetchUserResponse();
        }
    }

    public static final class FetchUserV2Parser {
        public static ApiRequests.Parser<FetchUserV2Response> create() {
            // profile() wraps the user, their public groups and the cursor into the single profile
            // field.
            return json -> profile(new FetchUserV2Response(), json);
        }
    }

    public static final class FetchVisibleGroupsParser {
        public static ApiRequests.Parser<FetchVisibleGroupsResponse> create() {
            // Shares page() with the other paged group replies; only the returned type differs.
            return json -> page(new FetchVisibleGroupsResponse(), json);
        }
    }

    public static final class GroupDetailResponseParser {
        public static ApiRequests.Parser<GroupDetailResponse> create() {
            // joinGroupV2's reply parses the same way as any GroupResponse.
            return json -> group(new GroupDetailResponse(), json);
        }
    }

    public static final class GroupParser {
        public static ApiRequests.Parser<GroupResponse> create() {
            // Builds the plain GroupResponse, for callers that need no subtype.
            return json -> group(new GroupResponse(), json);
        }
    }

    public static final class GroupV2Parser {
        public static ApiRequests.Parser<GroupV2Response> create() {
            return json -> new GroupV2Response();
        }
    }

    public static final class JoinGroupParser {
        public static ApiRequests.Parser<JoinGroupResponse> create() {
            return json -> new JoinGroupResponse();
        }
    }

    public static final class KickGroupMemberParser {
        public static ApiRequests.Parser<KickGroupMemberResponse> create() {
            return json -> new KickGroupMemberResponse();
        }
    }

    public static final class KickGroupMembersParser {
        public static ApiRequests.Parser<KickGroupMembersResponse> create() {
            return json -> new KickGroupMembersResponse();
        }
    }

    public static final class LeaveGroupParser {
        public static ApiRequests.Parser<LeaveGroupResponse> create() {
            return json -> success(new LeaveGroupResponse(), json);
        }
    }

    public static final class LeaveGroupsParser {
        public static ApiRequests.Parser<LeaveGroupsResponse> create() {
            return json -> new LeaveGroupsResponse();
        }
    }

    public static final class NotifyContactsParser {
        public static ApiRequests.Parser<NotifyContactsResponse> create() {
            return json -> new NotifyContactsResponse();
        }
    }

    public static final class RemoveAppDataParser {
        public static ApiRequests.Parser<RemoveAppDataResponse> create() {
            return json -> new RemoveAppDataResponse();
        }
    }

    public static final class RemoveBlockingUsersParser {
        public static ApiRequests.Parser<RemoveBlockingUsersResponse> create() {
            return json -> new RemoveBlockingUsersResponse();
        }
    }

    public static final class RemoveContactsAllParser {
        public static ApiRequests.Parser<RemoveContactsAllResponse> create() {
            return json -> new RemoveContactsAllResponse();
        }
    }

    public static final class RemoveContactsParser {
        public static ApiRequests.Parser<RemoveContactsResponse> create() {
            // Returns RemoveContactsResponse, which callers can also use as a
            // ContactRemoveResponse.
            return json -> success(new RemoveContactsResponse(), json);
        }
    }

    public static final class RemoveGroupParser {
        public static ApiRequests.Parser<RemoveGroupResponse> create() {
            return json -> success(new RemoveGroupResponse(), json);
        }
    }

    public static final class RemoveGroupWallpaperParser {
        public static ApiRequests.Parser<RemoveGroupWallpaperResponse> create() {
            return json -> new RemoveGroupWallpaperResponse();
        }
    }

    public static final class RemoveGroupsParser {
        public static ApiRequests.Parser<RemoveGroupsResponse> create() {
            return json -> new RemoveGroupsResponse();
        }
    }

    public static final class ReportResponseParser {
        public static ApiRequests.Parser<ReportResponse> create() {
            // ReportResponseParser and ReportResultParser read the same "success" key; they differ
            // only in the type returned.
            return json -> success(new ReportResponse(), json);
        }
    }

    public static final class ReportResultParser {
        public static ApiRequests.Parser<ReportResult> create() {
            return json -> success(new ReportResult(), json);
        }
    }

    public static final class RequestAccessTokenParser {
        public static ApiRequests.Parser<RequestAccessTokenResponse> create() {
            return json -> new RequestAccessTokenResponse();
        }
    }

    public static final class SearchPublicGroupsParser {
        public static ApiRequests.Parser<SearchPublicGroupsResponse> create() {
            // A search result page has the same "groups" and "next_cursor" layout as the other
            // paged group replies.
            return json -> page(new SearchPublicGroupsResponse(), json);
        }
    }

    public static final class SearchUsersParser {
        public static ApiRequests.Parser<SearchUsersResponse> create() {
            return json -> {
                SearchUsersResponse response = new SearchUsersResponse();
                // "users" is required, so a search that finds no one must still send an empty
                // array.
                response.users = users(json.getJSONArray("users"));
                return response;
            };
        }
    }

    public static final class SignUpFreeParser {
        public static ApiRequests.Parser<SignUpFreeResponse> create() {
            // Sign-up reads only "user"; the new user's value carries whatever else the caller
            // needs from the reply.
            return json -> user(new SignUpFreeResponse(), json);
        }
    }

    public static final class StartBindParser {
        public static ApiRequests.Parser<StartBindResponse> create() {
            return json -> new StartBindResponse();
        }
    }

    public static final class TransferGroupParser {
        public static ApiRequests.Parser<TransferGroupResponse> create() {
            return json -> new TransferGroupResponse();
        }
    }

    public static final class UnlockStampParser {
        public static ApiRequests.Parser<UnlockStampResponse> create() {
            return json -> new UnlockStampResponse();
        }
    }

    public static final class UpdateExIdParser {
        public static ApiRequests.Parser<UpdateExIdResponse> create() {
            return json -> new UpdateExIdResponse();
        }
    }

    public static final class UpdateGroupParser {
        public static ApiRequests.Parser<UpdateGroupResponse> create() {
            return json -> group(new UpdateGroupResponse(), json);
        }
    }

    public static final class UpdateGroupVisibilityParser {
        public static ApiRequests.Parser<UpdateGroupVisibilityResponse> create() {
            return json -> new UpdateGroupVisibilityResponse();
        }
    }

    public static final class UpdateProfileParser {
        public static ApiRequests.Parser<UpdateProfileResponse> create() {
            return json -> new UpdateProfileResponse();
        }
    }

    public static final class UpdateReceiveFriendsNoticeParser {
        public static ApiRequests.Parser<UpdateReceiveFriendsNoticeResponse> create() {
            return json -> new UpdateReceiveFriendsNoticeResponse();
        }
    }

    public static final class UpdateReceiveNewsNoticeParser {
        public static ApiRequests.Parser<UpdateReceiveNewsNoticeResponse> create() {
            return json -> new UpdateReceiveNewsNoticeResponse();
        }
    }

    public static final class UpdateSearchableParser {
        public static ApiRequests.Parser<UpdateSearchableResponse> create() {
            return json -> new UpdateSearchableResponse();
        }
    }

    public static final class UploadContactsAllParser {
        public static ApiRequests.Parser<UploadContactsAllResponse> create() {
            return json -> new UploadContactsAllResponse();
        }
    }

    public static final class UploadContactsParser {
        public static ApiRequests.Parser<UploadContactsResponse> create() {
            return json -> success(new UploadContactsResponse(), json);
        }
    }

    public static final class UploadGroupIconParser {
        public static ApiRequests.Parser<UploadGroupIconResponse> create() {
            // The group icon upload answers with the updated group under "group", whereas
            // UploadMyIconParser reads a bare "icon" string.
            return json -> group(new UploadGroupIconResponse(), json);
        }
    }

    public static final class UploadGroupWallpaperParser {
        public static ApiRequests.Parser<UploadGroupWallpaperResponse> create() {
            return json -> {
                UploadGroupWallpaperResponse response = new UploadGroupWallpaperResponse();
                // A missing "wallpaper" key throws, so execute records an error instead of
                // returning a response with a null wallpaper.
                response.wallpaper = json.getString("wallpaper");
                return response;
            };
        }
    }

    public static final class UploadMyCoverParser {
        public static ApiRequests.Parser<UploadMyCoverResponse> create() {
            return json -> new UploadMyCoverResponse();
        }
    }

    public static final class UploadMyIconParser {
        public static ApiRequests.Parser<UploadMyIconResponse> create() {
            return json -> {
                UploadMyIconResponse response = new UploadMyIconResponse();
                // getString makes "icon" required; a reply without it ends as the result's error
                // with a null return.
                response.icon = json.getString("icon");
                return response;
            };
        }
    }
}
