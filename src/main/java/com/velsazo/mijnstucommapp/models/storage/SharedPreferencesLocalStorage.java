/*
 * Keeps one process-wide instance that wraps the SharedPreferences file supplied by
 * PreferencesProvider, with typed getters and setters for login tokens, passcode lock, presence
 * registration, status message timing, cached JSON answers and UI flags. setInstanceWithContext
 * must run before getInstance, which otherwise logs and returns null. Apart from updateAppVersion,
 * every write goes through the one Editor opened in the constructor and is followed at once by
 * commit (synchronous write) or apply (background write). Lists and filter objects are stored as
 * Gson JSON strings and dates as epoch milliseconds. flush wipes everything except a fixed set of
 * device-level keys.
 */
package com.velsazo.mijnstucommapp.models.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsazo.mijnstucommapp.models.jobs.filter.JobQueryFilters;
import com.velsazo.mijnstucommapp.models.timetable.CalendarDisplayType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.joda.time.DateTime;

import preferences.PreferencesProvider;

import app.utils.AppLogger;

/**
 * Storage for local preferences.
 */

public class SharedPreferencesLocalStorage {
    private static final String TAG = "SharedPreferencesLocalStorage";
    private static final String SHARED_PREFERENCES_LOCK = "lock";
    private static final String SHARED_PREFERENCES_PASSCODE = "passcode";
    private static final String SHARED_PREFERENCES_PASSCODE_FINGERPRINT = "pass_code_enable_fingerprint";

    private static final String SHARED_PREFERENCES_CURRENT_VISIBILITIES = "current_visibility_list";

    private static final String SHARED_PREFERENCES_MESSAGE_REQUEST_DATE_LOGIN = "login_message_request_date";
    private static final String SHARED_PREFERENCES_MESSAGE_REQUEST_DATE_GLOBAL = "global_message_request_date";
    private static final String SHARED_PREFERENCES_MESSAGE_COOLDOWN_DATE_LOGIN = "login_message_cooldown_date";
    private static final String SHARED_PREFERENCES_MESSAGE_COOLDOWN_DATE_GLOBAL = "global_message_cooldown_date";

    private static final String SHARED_PREFERENCES_CALENDAR_VIEW_TYPE = "calendarViewType";

    private static final String SHARED_PREFERENCES_JOB_QUERY_FILTERS = "jobQueryFilters";

    private static final String SHARED_PREFERENCES_IS_BUDDY_PROFILE_SUBMITTED_TO_API = "is_buddy_profile_submitted_to_api";
    private static final String SHARED_PREFERENCES_IS_TALENT_PROFILE_SUBMITTED_TO_API = "is_talent_profile_submitted_to_api";
    private static final String SHARED_PREFERENCES_IS_PARENT = "is_parent";
    private static final String SHARED_PREFERENCES_MY_BUDDY_ID = "myBuddyId";
    private static final String SHARED_PREFERENCES_MY_BUDDY_IMAGE_URL = "myBuddyImageUrl";

    private static final String SHARED_PREFERENCES_ID_TOKEN = "id_token";
    private static final String SHARED_PREFERENCES_ACCESS_TOKEN = "access_token";
    private static final String SHARED_PREFERENCES_EXPECTED_TIME_ZONE = "expected_time_zone";
    private static final String SHARED_PREFERENCES_ENVIRONMENT = "environment";
    private static final String SHARED_PREFERENCES_REGISTERED_BEACON = "registeredBeacon";
    private static final String SHARED_PREFERENCES_REGISTERED_EVENT = "registeredEvent";
    private static final String SHARED_PREFERENCES_PASSCODE_LOCK_TIME = "passcode_lock_time";
    private static final String SHARED_PREFERENCES_STUDENT_LOGOUT_TIME = "studentLogoutTime";
    /**
     * Default passed to getLong by getStudentLogoutTime to tell "never stored" apart from a real
     * time; a stored millisecond value equal to this number reads back as no logout time.
     */
    private static final Long NO_STUDENT_LOGOUT_TIME_REGISTERED = -123456L;
    private static final String SHARED_PREFERENCES_LEFT_EARLY_TIME = "leftEarlyTime";

    private static final String SHARED_PREFERENCES_WHATS_NEW = "whatsNew";
    private static final String SHARED_PREFERENCES_TIMETABLE_SUBSCRIPTIONS_HASHCODE = "timetableSubscriptionsHashcode";
    private static final String SHARED_PREFERENCES_TIMETABLE_SHOULD_HIDE_SCHEDULE_FREE_DAYS = "shouldHideScheduleFreeDays";
    private static final String SHARED_PREFERENCES_SHOULD_SHOW_OPEN_BETA_DIALOG = "shouldShowOpenBetaDialog";
    private static final String ANALYTICS_EVENTS_QUEUE = "analytics_event_queue";

    private static final String SHARED_PREFERENCES_HAS_REMOTE_CONFIG = "has_remote_config";

    private static final String SHARED_PREFERENCES_DEVICE_ID = "device_id";
    private static final String SHARED_PREFERENCES_DEVICE_TOKEN = "device_token";
    private static final String SHARED_PREFERENCES_IS_FIRST_RUN = "is_first_run";
    private static final String UUID_USER = "uuid_user";
    private static final String SHARED_PREFERENCES_USERNAME = "username";
    private static final String SHARED_PREFERENCES_STUDY = "study";
    private static final String SHARED_PREFERENCES_STUDENT_NUMBER = "student_number";
    private static final String SHARED_PREFERENCES_HAS_SHOWN_DEPRECATED_OVERLAY = "has_shown_deprecated_overlay";
    private static final String USER_LOGGED_IN = "user_logged_in";
    /**
     * Prefix only: the version string is appended, so each version gets its own independent
     * boolean key.
     */
    private static final String SHARED_PREFERENCES_HAS_SHOW_FORCED_UPDATE_DIALOG = "has_show_forced_update_dialog_for_version_";

    private static final String LAST_APP_VERSION = "latest_app_version";
    private static final String SHARED_PREFERENCES_BACKEND_VERSION = "backend_version";
    /**
     * Every key written by storeCache starts with this prefix, which lets cacheDateRefresh find
     * and drop all cached answers at once without touching other preferences.
     */
    private static final String CACHE_PREFIX = "cache_";

    /**
     * Set only by setInstanceWithContext; stays null until that runs.
     */
    private static SharedPreferencesLocalStorage instance = null;

    private final SharedPreferences sharedPreferences;
    /**
     * Shared by nearly every write method. Puts made on it accumulate until the next apply or
     * commit, which is why each writer calls one of them right after its own puts.
     */
    private final SharedPreferences.Editor sharedPreferencesEditor;
    protected final Context context;

    /**
     * Keys that flush skips, so they survive it. device_id is not in the list, so userHasDeviceId
     * returns false after a flush. The access token is also absent and is removed explicitly.
     */
    private final List<String> preservedPreferences = Arrays.asList(
            SHARED_PREFERENCES_ENVIRONMENT,
            SHARED_PREFERENCES_IS_FIRST_RUN,
            UUID_USER,
            SHARED_PREFERENCES_CALENDAR_VIEW_TYPE,
            SHARED_PREFERENCES_WHATS_NEW,
            SHARED_PREFERENCES_DEVICE_TOKEN);

    /**
     * Protected so subclasses can build on it. The preferences file and its editor are fetched
     * once here and reused for the instance's whole lifetime.
     */
    protected SharedPreferencesLocalStorage(Context context) {
        this.context = context;
        sharedPreferences = PreferencesProvider.getSharedPreferences(context);
        sharedPreferencesEditor = sharedPreferences.edit();
    }
    /**
     * Does not throw when called before setInstanceWithContext: it logs a NullPointerException
     * through AppLogger and returns null, so callers then fail on first use.
     */
    public static SharedPreferencesLocalStorage getInstance() {
        if (instance == null) {
            AppLogger.logException(TAG + "_getInstance() - instance == null", new NullPointerException());
        }
        return instance;
    }
    /**
     * isFirstRun defaults to true, so this false value is what ends the first-run state; apply
     * writes it in the background.
     */
    private void removeFirstRun() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_IS_FIRST_RUN, false);
        sharedPreferencesEditor.apply();
    }

    /**
     * Only the first call constructs the instance; later calls return the existing one and ignore
     * their context argument.
     */
    public static SharedPreferencesLocalStorage setInstanceWithContext(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesLocalStorage(context);
        }
        return instance;
    }

    public void addWhatsNewIds(Set<String> ids) {
        // Copy the stored set: the instance returned by getStringSet must not be modified
        Set<String> entries = new HashSet<>(sharedPreferences.getStringSet(SHARED_PREFERENCES_WHATS_NEW, new HashSet<>()));
        // Union of the stored and new ids, so duplicates collapse; e.g. stored {a} plus {a, b}
        // gives {a, b}. commit writes before returning.
        entries.addAll(ids);
        sharedPreferencesEditor.putStringSet(SHARED_PREFERENCES_WHATS_NEW, entries);
        sharedPreferencesEditor.commit();
    }

    /**
     * Drops every cached answer: a key such as "cache_news" from storeCache("news", ...) is
     * removed, while keys without the prefix stay.
     */
    public void cacheDateRefresh() {
        Map<String, ?> preferences = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : preferences.entrySet()) {
            String key = entry.getKey();

            if (key.startsWith(CACHE_PREFIX)) {
                sharedPreferencesEditor.remove(key);
            }
        }

        // One apply after the loop writes all queued removals together.
        sharedPreferencesEditor.apply();
    }

    /**
     * Cached backend answer under "cache_" + key, or null when none is stored.
     */
    public String getCache(String key) {
        // The null default separates "nothing cached" from a cached empty string.
        return sharedPreferences.getString(CACHE_PREFIX + key, null);
    }

    public void storeCache(String key, String json) {
        // Stored as "cache_" + key, so a later getCache with the same key reads it back and
        // cacheDateRefresh or flush clears it.
        sharedPreferencesEditor.putString(CACHE_PREFIX + key, json);
        sharedPreferencesEditor.apply();
    }

    public void disableFingerPrint() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_PASSCODE_FINGERPRINT, false);
        sharedPreferencesEditor.commit();
    }
    public boolean doesUserRequireLogin() {
        // True when no access token is stored or it is empty; removeAccessToken and flush both
        // make this true.
        return getAccessToken().isEmpty();
    }

    public void enableFingerPrint() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_PASSCODE_FINGERPRINT, true);
        sharedPreferencesEditor.commit();
    }

    public void flush() {
        // The token is removed and committed on its own before the wider sweep, which also skips
        // nothing that would keep it.
        removeAccessToken();

        Map<String, ?> preferences = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : preferences.entrySet()) {
            String key = entry.getKey();

            // Preserved keys such as the environment, first-run flag, UUID, calendar view, What's
            // New ids and device token are left in place; every other key, cache entries included,
            // is queued for removal.
            if (key != null && preservedPreferences.contains(key)) {
                continue;
            }

            sharedPreferencesEditor.remove(key);
        }

        // A single commit writes all queued removals synchronously.
        sharedPreferencesEditor.commit();
    }

    public String getAccessToken() {
        return sharedPreferences.getString(SHARED_PREFERENCES_ACCESS_TOKEN, "");
    }

    public String getAppLeftTime() {
        return sharedPreferences.getString(SHARED_PREFERENCES_PASSCODE_LOCK_TIME, "");
    }

    public int getAppVersion() {
        // -1 until updateAppVersion has stored a value.
        return sharedPreferences.getInt(LAST_APP_VERSION, -1);
    }

    /**
     * Get backend version stored by {@link #storeBackendVersion(String)}
     *
     * @return backend version
     */
    public String getBackendVersion() {
        // Falls back to "1.0.0" until storeBackendVersion has run.
        return sharedPreferences.getString(SHARED_PREFERENCES_BACKEND_VERSION, "1.0.0");
    }

    public CalendarDisplayType getCalendarDisplayType() {
        // Defaults to WEEK when nothing is stored. valueOf throws IllegalArgumentException if the
        // stored string names no CalendarDisplayType constant.
        return CalendarDisplayType.valueOf(sharedPreferences.getString(SHARED_PREFERENCES_CALENDAR_VIEW_TYPE, CalendarDisplayType.WEEK.toString()));
    }

    public List<String> getCurrentVisibility() {
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Reads the JSON written by storeCurrentVisibility; a missing key gives "", which maps to
        // a new empty list instead of being parsed.
        String gsonString = sharedPreferences.getString(SHARED_PREFERENCES_CURRENT_VISIBILITIES, "");
        if (gsonString.equals("")) {
            return new ArrayList<>();
        } else {
            return new Gson().fromJson(gsonString, listType);
        }
    }

    public Date getDate(String key) {
        // Reads any key as-is, without a prefix. A missing key yields 0, so the result is the
        // epoch rather than null.
        long time = sharedPreferences.getLong(key, 0);
        return new Date(time);
    }

    public String getDeviceToken() {
        return sharedPreferences.getString(SHARED_PREFERENCES_DEVICE_TOKEN, "");
    }

    public String getIdToken() {
        return sharedPreferences.getString(SHARED_PREFERENCES_ID_TOKEN, "");
    }

    public JobQueryFilters getJobQueryFilters() {
        // The null default means "never stored": a fresh JobQueryFilters is returned then,
        // otherwise the Gson JSON from storeJobQueryFilters is parsed.
        final String gsonString = sharedPreferences.getString(SHARED_PREFERENCES_JOB_QUERY_FILTERS, null);
        if (gsonString == null) {
            return new JobQueryFilters();
        } else {
            return new Gson().fromJson(gsonString, JobQueryFilters.class);
        }
    }
    public int getMyBuddyId() {
        // -1 means no buddy id has been stored.
        return sharedPreferences.getInt(SHARED_PREFERENCES_MY_BUDDY_ID, -1);
    }

    public String getMyBuddyImageUrl() {
        return sharedPreferences.getString(SHARED_PREFERENCES_MY_BUDDY_IMAGE_URL, "");
    }

    public String getPassCode() {
        return sharedPreferences.getString(SHARED_PREFERENCES_PASSCODE, "");
    }

    public String getPresenceRegistrationTimeForLeavingEarly() {
        // Empty string when nothing is set; removePresenceRegistrationTimeForLeavingEarly clears
        // it.
        return sharedPreferences.getString(SHARED_PREFERENCES_LEFT_EARLY_TIME, "");
    }

    public List<String> getQueuedEvents() {
        // The queue is a JSON array written by saveEventQueue; an empty or missing value returns a
        // new empty list without parsing.
        String events = sharedPreferences.getString(ANALYTICS_EVENTS_QUEUE, "");
        if (events.isEmpty()) {
            return new ArrayList<>();
        } else {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            return new Gson().fromJson(events, listType);
        }
    }

    public String getRegisteredPresenceRegistrationBeacon() {
        return sharedPreferences.getString(SHARED_PREFERENCES_REGISTERED_BEACON, "");
    }

    public String getRegisteredPresenceRegistrationEvent() {
        return sharedPreferences.getString(SHARED_PREFERENCES_REGISTERED_EVENT, "");
    }

    public Date getStatusMessageCooldownDate(int type) {
        // Type 1 reads the login key and type 2 the global key. Any other type reads nothing and
        // returns the epoch, as does a missing key.
        long date = 0;
        switch (type) {
            case 1:
                date = sharedPreferences.getLong(SHARED_PREFERENCES_MESSAGE_COOLDOWN_DATE_LOGIN, 0);
                break;
            case 2:
                date = sharedPreferences.getLong(SHARED_PREFERENCES_MESSAGE_COOLDOWN_DATE_GLOBAL, 0);
        }
        return new Date(date);
    }

    public Date getStatusMessageRequestDate(int type) {
        // Same type mapping as the cooldown date: 1 is login, 2 is global, anything else gives the
        // epoch.
        long date = 0;
        switch (type) {
            case 1:
                date = sharedPreferences.getLong(SHARED_PREFERENCES_MESSAGE_REQUEST_DATE_LOGIN, 0);
                break;
            case 2:
                date = sharedPreferences.getLong(SHARED_PREFERENCES_MESSAGE_REQUEST_DATE_GLOBAL, 0);
                break;
        }
        return new Date(date);
    }

    @Nullable
    public DateTime getStudentLogoutTime() {
        // Boxed Long, compared with equals against the sentinel; returns null when no logout time
        // was stored.
        Long longTime = sharedPreferences.getLong(SHARED_PREFERENCES_STUDENT_LOGOUT_TIME, NO_STUDENT_LOGOUT_TIME_REGISTERED);
        if (longTime.equals(NO_STUDENT_LOGOUT_TIME_REGISTERED)) {
            return null;
        } else {
            return new DateTime(longTime);
        }
    }

    public String getStudentNumber() {
        return sharedPreferences.getString(SHARED_PREFERENCES_STUDENT_NUMBER, "");
    }

    public String getStudy() {
        return sharedPreferences.getString(SHARED_PREFERENCES_STUDY, "");
    }

    public int getTestEnvironment() {
        // Defaults to 2 until storeTestEnvironment writes a value; flush keeps this key.
        return sharedPreferences.getInt(SHARED_PREFERENCES_ENVIRONMENT, 2);
    }

    public int getTimetableSubscriptionsHashcode() {
        // 0 when no hash has been stored.
        return sharedPreferences.getInt(SHARED_PREFERENCES_TIMETABLE_SUBSCRIPTIONS_HASHCODE, 0);
    }
    public boolean getUserLoggedIn() {
        return sharedPreferences.getBoolean(USER_LOGGED_IN, false);
    }

    /**
     * Get user's time zone ID
     *
     * @param defaultValue time zone that needs to be returned if no value is found
     * @return time zone ID
     */
    public String getUserTimeZone(String defaultValue) {
        return sharedPreferences.getString(SHARED_PREFERENCES_EXPECTED_TIME_ZONE, defaultValue);
    }

    public String getUsername() {
        return sharedPreferences.getString(SHARED_PREFERENCES_USERNAME, "");
    }

    public UUID getUuid() {
        // Returns null when saveUuid has never run. UUID.fromString throws
        // IllegalArgumentException if the stored text is not a valid UUID. flush keeps this key.
        String uuidString = sharedPreferences.getString(UUID_USER, "");
        if (uuidString.isEmpty()) {
            return null;
        } else {
            return UUID.fromString(uuidString);
        }
    }

    public Set<String> getWhatsNewIds() {
        // Returns the set handed out by getStringSet, so callers must not modify it either; copy
        // it first, as addWhatsNewIds does.
        return sharedPreferences.getStringSet(SHARED_PREFERENCES_WHATS_NEW, new HashSet<>());
    }

    public boolean hasDismissedForcedUpdateCardForVersion(String version) {
        // Reads the flag written by setHasDismissedForcedUpdateCardForVersion for exactly this
        // version string; any other version reads false.
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_HAS_SHOW_FORCED_UPDATE_DIALOG + version, false);
    }

    public boolean hasNotShownDeprecatedOverlay() {
        // Negated flag: true until setHasShownDeprecatedOverlay has run.
        return !sharedPreferences.getBoolean(SHARED_PREFERENCES_HAS_SHOWN_DEPRECATED_OVERLAY, false);
    }

    public boolean hasRemoteConfig() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_HAS_REMOTE_CONFIG, false);
    }

    public boolean isBuddyProfileSendToApi() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_IS_BUDDY_PROFILE_SUBMITTED_TO_API, false);
    }

    public boolean isFirstRun() {
        // Defaults to true until onAppIsUsedOnce stores false. flush does not reset it.
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_IS_FIRST_RUN, true);
    }

    public boolean isLocked() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_LOCK, false);
    }

    public boolean isNotParent() {
        // Negated with a false default, so this returns true when storeIsParent has never been
        // called.
        return !sharedPreferences.getBoolean(SHARED_PREFERENCES_IS_PARENT, false);
    }
    public boolean isOpenBetaDialogShown() {
        // Reads the key that setOpenBetaDialogIsShown sets true and resetOpenBetaDialogIsShown
        // sets false; false when never written.
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_SHOULD_SHOW_OPEN_BETA_DIALOG, false);
    }

    public boolean isTalentProfileSendToApi() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_IS_TALENT_PROFILE_SUBMITTED_TO_API, false);
    }
    public void onAppIsUsedOnce() {
        removeFirstRun();
    }

    public void registerPresenceRegistrationBeacon(String beacon) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_REGISTERED_BEACON, beacon);
        sharedPreferencesEditor.commit();
    }

    /**
     * Register presence registration of event
     *
     * @param event Event ID
     */
    public void registerPresenceRegistrationEvent(String event) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_REGISTERED_EVENT, event);
        sharedPreferencesEditor.commit();
    }

    public void removeAccessToken() {
        // After this commit, getAccessToken returns "" and doesUserRequireLogin returns true.
        sharedPreferencesEditor.remove(SHARED_PREFERENCES_ACCESS_TOKEN);
        sharedPreferencesEditor.commit();
    }

    public void removeBuddyProfileSendToApi() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_IS_BUDDY_PROFILE_SUBMITTED_TO_API, false);
        sharedPreferencesEditor.apply();
    }

    public void removePresenceRegistrationTimeForLeavingEarly() {
        sharedPreferencesEditor.remove(SHARED_PREFERENCES_LEFT_EARLY_TIME);
        sharedPreferencesEditor.commit();
    }

    public void removeQueuedEvents() {
        sharedPreferencesEditor.remove(ANALYTICS_EVENTS_QUEUE);
        sharedPreferencesEditor.commit();
    }

    public void removeStatusMessageCooldownDate(int type) {
        // Type 1 clears the login cooldown and type 2 the global one; any other type changes
        // nothing and commits nothing.
        switch (type) {
            case 1:
                sharedPreferencesEditor.remove(SHARED_PREFERENCES_MESSAGE_COOLDOWN_DATE_LOGIN);
                sharedPreferencesEditor.commit();
                break;
            case 2:
                sharedPreferencesEditor.remove(SHARED_PREFERENCES_MESSAGE_COOLDOWN_DATE_GLOBAL);
                sharedPreferencesEditor.commit();
                break;
        }
    }

    public void removeTalentProfileSendToApi() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_IS_TALENT_PROFILE_SUBMITTED_TO_API, false);
        sharedPreferencesEditor.apply();
    }

    public void resetOpenBetaDialogIsShown() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_SHOULD_SHOW_OPEN_BETA_DIALOG, false);
        sharedPreferencesEditor.apply();
    }

    public void saveEventQueue(List<String> data) {
        // Stores the whole list as one JSON array string, replacing the previous queue;
        // getQueuedEvents parses it back.
        String events = new Gson().toJson(data);
        sharedPreferencesEditor.putString(ANALYTICS_EVENTS_QUEUE, events);
        sharedPreferencesEditor.commit();
    }

    public void saveUuid(@NonNull UUID uuid) {
        // Stored as the canonical UUID string that getUuid parses back with UUID.fromString.
        sharedPreferencesEditor.putString(UUID_USER, uuid.toString());
        sharedPreferencesEditor.commit();
    }

    public void setBuddyProfileSendToApi() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_IS_BUDDY_PROFILE_SUBMITTED_TO_API, true);
        sharedPreferencesEditor.commit();
    }

    public void setCalendarDisplayType(CalendarDisplayType displayType) {
        // Stores the constant's toString form, which getCalendarDisplayType turns back into a
        // constant with valueOf.
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_CALENDAR_VIEW_TYPE, displayType.toString());
        sharedPreferencesEditor.commit();
    }

    public void setHasDismissedForcedUpdateCardForVersion(String version) {
        // Key is the prefix plus the version string, giving one flag per version.
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_HAS_SHOW_FORCED_UPDATE_DIALOG + version, true);
        sharedPreferencesEditor.commit();
    }
    public void setHasRemoteConfig() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_HAS_REMOTE_CONFIG, true);
        sharedPreferencesEditor.apply();
    }

    public void setHasShownDeprecatedOverlay() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_HAS_SHOWN_DEPRECATED_OVERLAY, true);
        sharedPreferencesEditor.commit();
    }

    public void setLock(boolean isLocked) {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_LOCK, isLocked);
        sharedPreferencesEditor.commit();
    }
    public void setOpenBetaDialogIsShown() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_SHOULD_SHOW_OPEN_BETA_DIALOG, true);
        sharedPreferencesEditor.apply();
    }

    public void setPresenceRegistrationTimeForLeavingEarly(String targetTime) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_LEFT_EARLY_TIME, targetTime);
        sharedPreferencesEditor.commit();
    }

    public void setTalentProfileSendToApi() {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_IS_TALENT_PROFILE_SUBMITTED_TO_API, true);
        sharedPreferencesEditor.commit();
    }
    public void setTimetableShouldShowScheduleFreeDays(boolean shouldShowScheduleFreeDays) {
        // Written under the same key that shouldScheduleShowFreeDays reads, so the value passed
        // here is exactly what that method returns.
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_TIMETABLE_SHOULD_HIDE_SCHEDULE_FREE_DAYS, shouldShowScheduleFreeDays);
        sharedPreferencesEditor.apply();
    }
    public void setTimetableSubscriptionsHashcode(int hashcode) {
        sharedPreferencesEditor.putInt(SHARED_PREFERENCES_TIMETABLE_SUBSCRIPTIONS_HASHCODE, hashcode);
        sharedPreferencesEditor.apply();
    }
    public void setUserLoggedIn(boolean loggedIn) {
        sharedPreferencesEditor.putBoolean(USER_LOGGED_IN, loggedIn);
        sharedPreferencesEditor.commit();
    }
    public boolean shouldScheduleShowFreeDays() {
        // False until setTimetableShouldShowScheduleFreeDays has stored a value.
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_TIMETABLE_SHOULD_HIDE_SCHEDULE_FREE_DAYS, false);
    }
    public boolean shouldWalkThroughBeShown() {
        // Delegates to isFirstRun, so it stays true until onAppIsUsedOnce.
        return isFirstRun();
    }
    /**
     * Store access token
     *
     * @param accessToken Token to store
     */
    public void storeAccessToken(String accessToken) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_ACCESS_TOKEN, accessToken);
        // commit writes the token to disk before returning.
        sharedPreferencesEditor.commit();
    }

    /**
     * Store time when app is left
     *
     * @param time Time of storage.
     */
    public void storeAppLeftTime(String time) {
        // Read back by getAppLeftTime, which gives "" when nothing is stored.
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_PASSCODE_LOCK_TIME, time);
        sharedPreferencesEditor.commit();
    }
    /**
     * Store backend version
     *
     * @param backendVersion Version to store
     */
    public void storeBackendVersion(String backendVersion) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_BACKEND_VERSION, backendVersion);
        sharedPreferencesEditor.apply();
    }

    public void storeCurrentVisibility(List<String> currentVisibilities) {
        Gson gson = new Gson();
        // Serialized as a JSON array so getCurrentVisibility can parse it into an ArrayList of
        // strings.
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_CURRENT_VISIBILITIES, gson.toJson(currentVisibilities));
        sharedPreferencesEditor.apply();
    }

    public void storeDeviceId(int deviceId) {
        // userHasDeviceId treats -1 as "no id", so storing -1 reads as absent.
        sharedPreferencesEditor.putInt(SHARED_PREFERENCES_DEVICE_ID, deviceId);
        sharedPreferencesEditor.commit();
    }
    public void storeDeviceToken(String deviceToken) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_DEVICE_TOKEN, deviceToken);
        sharedPreferencesEditor.commit();
    }

    public void storeIdToken(String idToken) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_ID_TOKEN, idToken);
        sharedPreferencesEditor.commit();
    }
    public void storeIsParent(boolean isParent) {
        sharedPreferencesEditor.putBoolean(SHARED_PREFERENCES_IS_PARENT, isParent);
        sharedPreferencesEditor.commit();
    }
    public void storeJobQueryFilters(JobQueryFilters jobQueryFilters) {
        Gson gson = new Gson();
        // Gson JSON of the whole filter object; getJobQueryFilters parses it back into
        // JobQueryFilters.
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_JOB_QUERY_FILTERS, gson.toJson(jobQueryFilters));
        sharedPreferencesEditor.commit();
    }
    public void storeMyBuddyId(int myBuddyId) {
        // Writes only when the id differs from the stored one (-1 when none), so an unchanged id
        // causes no write.
        if (getMyBuddyId() != myBuddyId) {
            sharedPreferencesEditor.putInt(SHARED_PREFERENCES_MY_BUDDY_ID, myBuddyId);
            sharedPreferencesEditor.apply();
        }
    }
    public void storeMyBuddyImageUrl(String myBuddyImageUrl) {
        // Compares with the stored URL, which is "" when none is stored; an equal value causes no
        // write.
        if (!getMyBuddyImageUrl().equals(myBuddyImageUrl)) {
            sharedPreferencesEditor.putString(SHARED_PREFERENCES_MY_BUDDY_IMAGE_URL, myBuddyImageUrl);
            sharedPreferencesEditor.apply();
        }
    }
    public void storePassCode(String passCode) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_PASSCODE, passCode);
        sharedPreferencesEditor.commit();
    }

    public void storeStatusMessageCooldownDate(Date date, int type) {
        // The date is stored as epoch milliseconds. Type 1 writes the login key and type 2 the
        // global key; any other type writes nothing.
        long time = date.getTime();
        switch (type) {
            case 1:
                sharedPreferencesEditor.putLong(SHARED_PREFERENCES_MESSAGE_COOLDOWN_DATE_LOGIN, time);
                sharedPreferencesEditor.commit();
                break;
            case 2:
                sharedPreferencesEditor.putLong(SHARED_PREFERENCES_MESSAGE_COOLDOWN_DATE_GLOBAL, time);
                sharedPreferencesEditor.commit();
                break;
        }
    }

    public void storeStatusMessageRequestDate(Date date, int type) {
        // Same millisecond storage and type mapping as storeStatusMessageCooldownDate.
        long time = date.getTime();
        switch (type) {
            case 1:
                sharedPreferencesEditor.putLong(SHARED_PREFERENCES_MESSAGE_REQUEST_DATE_LOGIN, time);
                sharedPreferencesEditor.commit();
                break;
            case 2:
                sharedPreferencesEditor.putLong(SHARED_PREFERENCES_MESSAGE_REQUEST_DATE_GLOBAL, time);
                sharedPreferencesEditor.commit();
                break;
        }
    }

    public void storeStudentLogoutTime(DateTime logoutTime) {
        // Stored as epoch milliseconds through the shared editor with an immediate apply;
        // getStudentLogoutTime turns it back into a DateTime.
        sharedPreferencesEditor.putLong(SHARED_PREFERENCES_STUDENT_LOGOUT_TIME, logoutTime.getMillis()).apply();
    }

    public void storeStudentNumber(String studentNumber) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_STUDENT_NUMBER, studentNumber);
        sharedPreferencesEditor.apply();
    }

    /**
     * Store new test environment.
     *
     * @param testEnvironment New test environment.
     */
    public void storeTestEnvironment(int testEnvironment) {
        // Read by getTestEnvironment, which falls back to 2; flush keeps this key.
        sharedPreferencesEditor.putInt(SHARED_PREFERENCES_ENVIRONMENT, testEnvironment);
        sharedPreferencesEditor.apply();
    }

    public void storeUserTimeZone(String timeZone) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_EXPECTED_TIME_ZONE, timeZone);
        // Read back by getUserTimeZone, which falls back to the caller's default value.
        sharedPreferencesEditor.commit();
    }

    public void storeUsername(String username) {
        sharedPreferencesEditor.putString(SHARED_PREFERENCES_USERNAME, username);
        sharedPreferencesEditor.apply();
    }

    public void unregisterPresenceRegistrationBeacon() {
        sharedPreferencesEditor.remove(SHARED_PREFERENCES_REGISTERED_BEACON);
        sharedPreferencesEditor.commit();
    }

    /**
     * Unregister presence registration of event
     */
    public void unregisterPresenceRegistrationEvent() {
        sharedPreferencesEditor.remove(SHARED_PREFERENCES_REGISTERED_EVENT);
        sharedPreferencesEditor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public void updateAppVersion(int appVersion) {
        // Opens a fresh editor with edit() instead of the shared one and commits synchronously.
        // The annotation stops lint from asking for apply here.
        sharedPreferences.edit().putInt(LAST_APP_VERSION, appVersion).commit();
    }

    public boolean userHasDeviceId() {
        // A missing key and a stored -1 both count as no device id; flush removes this key.
        return sharedPreferences.getInt(SHARED_PREFERENCES_DEVICE_ID, -1) != -1;
    }
}
