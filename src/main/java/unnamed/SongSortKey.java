/*
 * Sort and identity key for a song. Ordering uses the title (lowercased in the default locale),
 * then modified time, then size. equals also requires the same id. matchesContent compares only
 * size and modified time, ignoring id and title.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

/**
 * Raw Comparable: compareTo casts its argument, so anything other than a SongSortKey throws
 * ClassCastException.
 */
public final class SongSortKey implements Comparable {
    private final long id;
    private final long modified;
    private final long size;
    private final String title;

    SongSortKey(long id, String title, long size, long modified) {
        this.id = id;
        this.title = title;
        this.size = size;
        this.modified = modified;
    }

    long getId() {
        return this.id;
    }

    boolean matchesContent(SongSortKey songSortKey) {
        return this.size == songSortKey.size && this.modified == songSortKey.modified;
    }

    /**
     * Example: "abc" and "ABC" tie after lowercasing, and then modified 100 against 200 gives -1.
     * A non-null title against a null argument or a null title gives 1. Lowercasing uses the
     * device's default locale, so the order can differ between locales.
     */
    public int compareSortOrder(SongSortKey songSortKey) {
        // A null title on this side sorts first, and two null titles tie.
        if (this.title == null) {
            return songSortKey != null && songSortKey.title == null ? 0 : -1;
        }
        if (songSortKey == null) {
            return 1;
        }
        String otherTitle = songSortKey.title;
        if (otherTitle == null) {
            return 1;
        }
        int compareTo = this.title.toLowerCase(Locale.getDefault()).compareTo(otherTitle.toLowerCase(Locale.getDefault()));
        if (compareTo != 0) {
            return compareTo;
        }
        long ownModified = this.modified;
        long otherModified = songSortKey.modified;
        if (ownModified != otherModified) {
            // Only the sign of the difference is used, mapped to 1 or -1.
            return ownModified - otherModified > 0 ? 1 : -1;
        }
        long ownSize = this.size;
        long otherSize = songSortKey.size;
        if (ownSize == otherSize) {
            return 0;
        }
        return ownSize - otherSize > 0 ? 1 : -1;
    }

    String getTitle() {
        return this.title;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        return compareSortOrder((SongSortKey) obj);
    }

    /**
     * Equal only with the same id, size and modified time, and with titles either both null or
     * equal. Keys that differ only in id compare as 0 but are not equal, so sorted collections
     * treat them as duplicates.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isKey = obj instanceof SongSortKey;
        if (isKey) {
            SongSortKey songSortKey = (SongSortKey) obj;
            if (this.title == null && songSortKey.title == null) {
                return isKey && this.id == songSortKey.id && this.size == songSortKey.size && this.modified == songSortKey.modified;
            }
            String ownTitle = this.title;
            if (ownTitle != null && this.id == songSortKey.id && this.size == songSortKey.size && this.modified == songSortKey.modified && ownTitle.equals(songSortKey.title)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses all four fields that equals checks, so equal keys hash alike.
        return Objects.hash(this.id, this.title, this.size, this.modified);
    }
}
