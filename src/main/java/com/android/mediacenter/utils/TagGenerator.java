package com.android.mediacenter.utils;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TagGenerator {
    /**
     * Actions that are trusted without a tag.
     */
    private static final Set<String> allowedActions = new HashSet<>();

    static {
        allowedActions.add("com.android.mediacenter.musicservicecommand.next");
        allowedActions.add("com.android.mediacenter.musicservicecommand.previous");
        allowedActions.add("com.android.mediacenter.musicservicecmd.statustogglepause");
        allowedActions.add("com.android.mediacenter.musicservicecommand.togglepause");
        allowedActions.add("com.android.mediacenter.musicservicecommand.play_mode");
        allowedActions.add("com.android.mediacenter.musicservicecommand.widget_favorite");
        allowedActions.add("com.android.mediacenter.musicservicecommand.getoff_play");
    }

    /**
     * Tags handed out and not yet consumed.
     */
    private static final CopyOnWriteArrayList<Tag> recentTags = new CopyOnWriteArrayList<>();

    /**
     * Accepts a safe intent with an allowed action, or one carrying a tag issued by
     * {@link #attachSafeTag(Intent)} less than 30 seconds ago. A tag is accepted only once.
     *
     * @param intent intent to check
     * @return whether the intent is trusted
     */
    public static boolean isTrustedIntent(Intent intent) {
        // Only SafeIntent instances can pass; a plain Intent is rejected even when its action is
        // in the allowed set.
        if (!(intent instanceof SafeIntent)) {
            return false;
        }
        // Allowed actions skip the tag check entirely, so no tag is consumed for them.
        if (allowedActions.contains(intent.getAction())) {
            return true;
        }
        // A missing extra yields null, which fails the instanceof check below.
        Parcelable tag = intent.getParcelableExtra("intent_safe_tag");
        if (!(tag instanceof Tag)) {
            return false;
        }

        // Age in milliseconds on the elapsedRealtime clock: issued at 100000 and checked at 125000
        // gives 25000, accepted; checked at 130000 gives 30000, rejected.
        final long stamp = SystemClock.elapsedRealtime() - ((Tag) tag).timestamp;
        // Removal runs first, so a matching tag is consumed even when it is expired or its age is
        // negative. Removal matches by equals, because the tag read from the intent is compared by
        // value.
        return recentTags.remove(tag) && stamp >= 0 && stamp < 30000L;
    }

    /**
     * Puts a new one-time tag into the intent; at most 128 tags are kept.
     *
     * @param intent intent to mark, may be null
     */
    public static void attachSafeTag(Intent intent) {
        if (intent == null) {
            return;
        }

        final long stamp = SystemClock.elapsedRealtime();
        final Tag tag = new Tag(stamp, UUID.randomUUID().toString());
        intent.putExtra("intent_safe_tag", tag);
        // A tag stays listed until one isTrustedIntent call consumes it or it is evicted.
        recentTags.add(tag);

        // Adding the 129th tag evicts the oldest one, which can no longer be accepted.
        if (recentTags.size() > 128) {
            recentTags.remove(0);
        }
    }

    private static class Tag implements Parcelable {
        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            public Tag fromParcel(Parcel parcel) {
                return new Tag(parcel);
            }

            public Tag[] newTagArray(int size) {
                return new Tag[size];
            }

            @Override
            public Tag createFromParcel(Parcel parcel) {
                return fromParcel(parcel);
            }

            @Override
            public Tag[] newArray(int size) {
                return newTagArray(size);
            }
        };

        private long timestamp;
        private String token;

        /**
         * The timestamp comes from elapsedRealtime, and the token is a random UUID string.
         */
        Tag(long timestamp, String token) {
            this.timestamp = timestamp;
            this.token = token;
        }

        /**
         * Fields are read in the same order writeToParcel writes them.
         */
        protected Tag(Parcel in) {
            this.timestamp = in.readLong();
            this.token = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two tags are equal when both timestamp and token match.
         *
         * @param obj other object
         * @return whether equal
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof Tag)) {
                return false;
            }

            final Tag tag = (Tag) obj;
            // Timestamp and token must both match, so a token with a different timestamp is a
            // different tag.
            return this.timestamp == tag.timestamp && StringUtils.equalsSafe(this.token, tag.token);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeLong(timestamp);
            parcel.writeString(token);
        }
    }
}
