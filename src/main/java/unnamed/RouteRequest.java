/*
 * Collects the extras, intent flags and request code for one route, then hands itself to the
 * CoreInitializer, which performs the navigation. The builder methods return this so calls can be
 * chained. Every navigation, navigate, start and resolve overload ends up in navigation(context,
 * code). buildIntent and buildFragment turn the collected extras into the intent or fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * One navigation by path: the extras to hand over and, when it opens an activity, the request code.
 * navigation() starts the activity, or returns the fragment or the service the path names.
 */
public class RouteRequest {
    private final CoreInitializer router;

    private final String path;

    private final Bundle extras = new Bundle();

    /**
     * -1 by default; navigation(context) passes it on unless navigation(context, code) is called
     * with another code.
     */
    private int requestCode = -1;

    /**
     * Added to the intent in buildIntent; withFlags replaces any earlier value rather than merging
     * with it.
     */
    private int flags;

    RouteRequest(CoreInitializer router, String path) {
        this.router = router;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public RouteRequest with(Bundle bundle) {
        if (bundle != null) {
            // Values already stored under the same key are overwritten by the bundle's values.
            extras.putAll(bundle);
        }
        return this;
    }

    public RouteRequest withBundle(Bundle bundle) {
        return with(bundle);
    }

    public RouteRequest withBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    public RouteRequest withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /**
     * Puts the value under its own type: text, number, flag, bundle, parcelable or serializable.
     */
    public RouteRequest withExtra(String key, Object value) {
        // A null value also takes this branch and is stored as a null String under the key.
        if (value == null || value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Bundle) {
            // Bundle is tested before Parcelable because a Bundle is itself Parcelable and would
            // otherwise go through putParcelable.
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            // A class that is both Parcelable and Serializable is stored as Parcelable, since this
            // test comes first.
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            // Numbers other than Integer and Long, such as Float or Double, are Serializable and
            // end up here rather than in a numeric slot.
            extras.putSerializable(key, (Serializable) value);
        } else {
            // Nothing is stored for the key, and the exception breaks the call chain.
            throw new IllegalArgumentException("can not put " + value.getClass().getName() + " for " + key);
        }
        return this;
    }

    public RouteRequest withParam(String key, Object value) {
        return withExtra(key, value);
    }

    /**
     * Intent flags for an activity route.
     */
    public RouteRequest withFlags(int intentFlags) {
        this.flags = intentFlags;
        return this;
    }

    public RouteRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        // navigation() reaches this method with a null context.
        return navigation(context, requestCode);
    }

    public Object navigation(Context context, int code) {
        return router.navigate(this, context, code);
    }

    public Object navigate() {
        return navigation();
    }

    public Object navigate(Context context) {
        return navigation(context);
    }

    public Object navigate(Context context, int code) {
        return navigation(context, code);
    }

    public Object start(Context context) {
        return navigation(context);
    }

    public Object resolve() {
        return navigation();
    }

    /**
     * The fragment or service the path names; an activity path gives its intent.
     */
    public Object getPage() {
        return router.resolvePage(this);
    }

    Intent buildIntent(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(extras);
        intent.addFlags(flags);
        // A null context or any context that is not an Activity fails this test, so
        // FLAG_ACTIVITY_NEW_TASK is added on top of the stored flags.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    Fragment buildFragment(Class<?> fragmentClass) throws ReflectiveOperationException {
        // getDeclaredConstructor also finds a private no-argument constructor, but newInstance
        // then throws IllegalAccessException, which the caller receives as a
        // ReflectiveOperationException.
        Fragment fragment = (Fragment) fragmentClass.getDeclaredConstructor().newInstance();
        // The fragment gets its own copy of the extras, so later with… calls on this request do
        // not change its arguments.
        fragment.setArguments(new Bundle(extras));
        return fragment;
    }

    @Override
    public String toString() {
        // Lists only the keys of the extras, not their values.
        return "RouteRequest{path='" + path + "', requestCode=" + requestCode + ", extras=" + extras.keySet() + '}';
    }
}
