/*
 * Gives callers one set of getters for an input-method content item: a content URI, its clip
 * description and an optional link URI. On API 25 (N_MR1) and above, every call forwards to a
 * platform InputContentInfo. Below that level, a plain holder keeps the three values, returns no
 * info object and ignores permission requests. The implementation is picked once, when the object
 * is built, and is never swapped.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

/**
 * Helper for accessing features in {@link android.view.inputmethod.InputContentInfo}.
 *
 */
public final class InputContentCompat {

    /**
     * Set by the public constructor or by wrap, and never reassigned; every public getter forwards
     * to it.
     */
    private final InputContentImpl mImpl;
    private InputContentCompat(InputContentImpl impl) {
        mImpl = impl;
    }

    /**
     * On API 25 and above this builds a real InputContentInfo from the three values; on older
     * levels the values are only stored.
     */
    public InputContentCompat(Uri contentUri, ClipDescription description,
                              Uri linkUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mImpl = new Api25Impl(contentUri, description, linkUri);
        } else {
            mImpl = new BaseImpl(contentUri, description, linkUri);
        }
    }

    /**
     * Rebuilds a wrapper around a platform object. Null input returns null. Any input below API 25
     * also returns null, because no InputContentInfo can exist there. The argument is cast without
     * a type check, so an object of another type throws ClassCastException.
     */
    public static InputContentCompat wrap(Object inputContentInfo) {
        if (inputContentInfo == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return new InputContentCompat(new Api25Impl(inputContentInfo));
        } else {
            // InputContentInfo is not available.
            return null;
        }
    }

    public Uri getContentUri() {
        return mImpl.getContentUri();
    }

    public ClipDescription getDescription() {
        return mImpl.getDescription();
    }

    public Uri getLinkUri() {
        return mImpl.getLinkUri();
    }

    /**
     * Returns the wrapped InputContentInfo on API 25 and above, and null from the fallback holder.
     */
    public Object getInfoObject() {
        return mImpl.getInfoObject();
    }

    /**
     * Forwards to the platform object on API 25 and above; on older levels the call has no effect.
     */
    public void requestPermission() {
        mImpl.requestPermission();
    }

    /**
     * Forwards every call to one InputContentInfo, either built in this class or handed in through
     * wrap.
     */
    private static final class Api25Impl implements InputContentImpl {
        final InputContentInfo mObject;

        Api25Impl(Uri contentUri, ClipDescription description,
                  Uri linkUri) {
            mObject = new InputContentInfo(contentUri, description, linkUri);
        }

        Api25Impl(Object inputContentInfo) {
            mObject = (InputContentInfo) inputContentInfo;
        }

        @Override
        public Uri getContentUri() {
            return mObject.getContentUri();
        }

        @Override
        public ClipDescription getDescription() {
            return mObject.getDescription();
        }

        @Override
        public Uri getLinkUri() {
            return mObject.getLinkUri();
        }

        @Override
        public Object getInfoObject() {
            return mObject;
        }

        @Override
        public void requestPermission() {
            mObject.requestPermission();
        }
    }

    /**
     * Used before API 25; it only stores the three constructor values and returns them unchanged.
     */
    private static final class BaseImpl implements InputContentImpl {
        private final Uri mContentUri;
        private final ClipDescription mDescription;
        private final Uri mLinkUri;

        BaseImpl(Uri contentUri, ClipDescription description,
                 Uri linkUri) {
            mContentUri = contentUri;
            mDescription = description;
            mLinkUri = linkUri;
        }

        @Override
        public Uri getContentUri() {
            return mContentUri;
        }

        @Override
        public ClipDescription getDescription() {
            return mDescription;
        }

        @Override
        public Uri getLinkUri() {
            return mLinkUri;
        }

        @Override
        public Object getInfoObject() {
            return null;
        }

        /**
         * No platform object exists at this level, so a permission request does nothing.
         */
        @Override
        public void requestPermission() {}
    }

    /**
     * Shared contract of the two implementations; the outer class holds exactly one of them.
     */
    private interface InputContentImpl {
        Uri getContentUri();
        ClipDescription getDescription();
        Uri getLinkUri();
        Object getInfoObject();
        void requestPermission();
    }
}
