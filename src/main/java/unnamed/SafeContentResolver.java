/*
 * Wraps a platform ContentResolver so that access can be gated on the provider behind a URI's
 * authority. With validation on, a provider passes if it belongs to this app's package, to a
 * system app, or to a package whose signature is in the in-memory whitelist or the preferences
 * whitelist read through SignatureConfigUtil. query and call run through a Callable template that
 * checks, executes, logs failures and returns a null fallback, timed by CallTimer. The file,
 * stream and observer methods check inline instead. The two shorter constructors turn validation
 * off, so every authority check passes.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class SafeContentResolver {
    // 校验开关
    private final boolean validationEnabled;

    private ContentResolver resolver;
    // 单次调用记时器
    private CallTimer timer;
    // 调用方，用于追溯签名错误的源头
    private String caller = "";
    /**
     * 自定义签名白名单，按provider key索引
     * */
    private Map<String, List<String>> customWhiteList = new ConcurrentHashMap<String,
            List<String>>();

    public SafeContentResolver(Context context, String caller) {
        this(context, caller, false);
    }

    public SafeContentResolver(String className) {
        this(AppContextHolder.getContext(), className, false);
    }

    /**
     * A null context falls back to AppContextHolder's context. className is the caller label in
     * every log line and in the timer, and validationEnabled is fixed here for the instance's
     * life.
     */
    public SafeContentResolver(Context context, String className, boolean validationEnabled) {
        Context tmpContext = AppContextHolder.getContext();
        if (context != null) {
            tmpContext = context;
        }
        this.validationEnabled = validationEnabled;
        resolver = tmpContext.getContentResolver();
        timer = new CallTimer(className);
        caller = className;
    }

    /**
     * 校验authority对应的ContentProvider是否可访问
     *
     * 安全检测：1）允许自家ContentProvider
     * 2）允许系统应用的ContentProvider
     * 3）允许签名在白名单中的ContentProvider
     */
    private boolean isAuthorityAllowed(String authority) {
        // With validation off, every authority is accepted without any package lookup.
        if (!validationEnabled) {
            Logger.warn("SafeContentResolver", "Donot need validation, default return true");
            return true;
        }
        PackageManager pm;
        if (StringUtils.isEmptyChars(authority)) {
            Logger.error("SafeContentResolver", "authority empty, caller:" + caller);
            return false;
        }
        // Provider resolution uses flags 0 and the application context, whatever context was
        // passed to the constructor.
        pm = AppContextHolder.getContext().getPackageManager();
        ProviderInfo pi = pm.resolveContentProvider(authority, 0);
        if (pi == null) {
            Logger.error("SafeContentResolver", "no providerInfo found, caller:" + caller);
            return false;
        }
        ApplicationInfo ai = pi.applicationInfo;
        if (ai == null) {
            Logger.error("SafeContentResolver", "no ApplicationInfo found caller:" + caller);
            return false;
        }
        String packageName = ai.packageName;
        if (packageName == null) {
            Logger.error("SafeContentResolver", "no packageName found, caller:" + caller);
            return false;
        }

        Logger.info("SafeContentResolver", "Target provider's package name is : " + packageName
                + ", caller:" + caller);
        boolean isAllowedPackageName = StringUtils.equalsSafe(PackageUtils.getPackageName(),
                packageName);

        // FLAG_SYSTEM is tested as a bitmask, so flags with other bits set still count as system
        // when that bit is present.
        boolean isSysApk = (ApplicationInfo.FLAG_SYSTEM & ai.flags) == ApplicationInfo.FLAG_SYSTEM;

        // The signature lookup runs only when both the own-package and system tests fail, because
        // || short-circuits.
        return isAllowedPackageName || isSysApk || isAuthRegistered(authority,
                PackageSignatureHelper.getSignature(AppContextHolder.getContext(), packageName));
    }

    /**
     * 1. 先从自定义白名单验证
     * 2. 若不行，则查询sp白名单
     * 3. 最终都得不到授权则默认认为授权非法
     * */
    private boolean isAuthRegistered(String authority, String originalPkgSign) {
        // The lowercased authority is the key for both whitelists, and the uppercased signature is
        // used for the preferences check. An empty authority or signature fails at once. The
        // in-memory list, keyed the same way, is consulted before the preferences list.
        if (StringUtils.isEmptyChars(authority)
            || StringUtils.isEmptyChars(originalPkgSign)) {
            Logger.error("SafeContentResolver", "isAuthRegistered failed due to invalid input");
            return false;
        }
        // 预处理一遍
        String curPkgSign = StringUtils.toUpperCaseSafe(originalPkgSign);
        String prodiverKey = StringUtils.toLowerCaseSafe(authority);
        List<String> validator = customWhiteList.get(prodiverKey);
        if (validator != null && SignatureConfigUtil.containsSignature(validator, originalPkgSign)) {
            Logger.info("SafeContentResolver", "hit in custom white list");
            return true;
        }
        // 自定义白名单未命中时再查询sp白名单
        if (!SignatureConfigUtil.isSignatureAllowed(prodiverKey, curPkgSign)) {
            Logger.error("SafeContentResolver", "found bad uri");
            return false;
        } else {
            Logger.info("SafeContentResolver", "hit in sp white list");
            return true;
        }
    }

    // -------------对外调用统一入口封装-----------------------

    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        // start and finish bracket the call on this instance's timer, and finish logs calls over
        // 50 ms.
        timer.start();
        Cursor result = new QueryCallable(uri, projection, selection, selectionArgs, sortOrder)
                .call();
        timer.finish();
        return result;
    }

    public Bundle call(final Uri uri, final String method, final String arg,
                       final Bundle extras) {
        timer.start();

        Bundle result = new CallCallable(uri, method, arg, extras).call();

        timer.finish();
        return result;
    }

    public ParcelFileDescriptor openFileDescriptor(Uri uri, String mode) throws
            FileNotFoundException {
        // A null URI or a disallowed authority yields null instead of a descriptor. Exceptions
        // from the resolver, such as FileNotFoundException, are not caught and reach the caller.
        if (uri == null || !isAuthorityAllowed(uri.getAuthority())) {
            Logger.error("SafeContentResolver", "notifyChange finished due to invalid uri:" +
                    (uri == null ? "null" : uri.getAuthority()) + ", caller:" + caller);
            return null;
        }
        return resolver.openFileDescriptor(uri, mode);
    }

    public InputStream openInputStream(Uri uri) throws FileNotFoundException {
        if (uri == null || !isAuthorityAllowed(uri.getAuthority())) {
            Logger.error("SafeContentResolver", "notifyChange finished due to invalid uri:" +
                    (uri == null ? "null" : uri.getAuthority()) + ", caller:" + caller);
            return null;
        }
        return resolver.openInputStream(uri);
    }

    public void notifyChange(final Uri uri, final ContentObserver observer) {
        if (uri == null || !isAuthorityAllowed(uri.getAuthority())) {
            Logger.error("SafeContentResolver", "notifyChange finished due to invalid uri:" +
                    (uri == null ? "null" : uri.getAuthority()) + ", caller:" + caller);
            return;
        }
        // Unlike the descriptor and stream methods, resolver errors here are logged and swallowed,
        // so callers cannot tell success from failure.
        try {
            resolver.notifyChange(uri, observer);
        } catch (Exception e) {
            Logger.exception("SafeContentResolver", "notifyChange failed, caller:" + caller, e);
        }

    }

    public void registerObserver(final Uri uri, final boolean notifyForDescendents,
                                 final ContentObserver observer) {
        if (uri == null || !isAuthorityAllowed(uri.getAuthority())) {
            Logger.error("SafeContentResolver", "notifyChange finished due to invalid uri:" +
                    (uri == null ? "null" : uri.getAuthority()) + ", caller:" + caller);
            return;
        }
        try {
            resolver.registerContentObserver(uri, notifyForDescendents, observer);
        } catch (Exception e) {
            Logger.exception("SafeContentResolver", "registerContentObserver failed, caller:" + caller, e);
        }

    }

    /**
     * Template for gated provider calls: call reads the authority, checks it, runs execute and
     * turns any exception into fallback. Subclasses supply only the operation and its default
     * result.
     */
    private abstract class BaseCallable<T> implements Callable<T> {
        private String tag;
        protected Uri uri;
        protected String authority;

        protected BaseCallable(Uri uri, String tag) {
            this.uri = uri;
            this.tag = tag;
        }

        protected abstract T execute();

        protected abstract T fallback();

        @Override
        public T call() {
            if (uri != null) {
                // authority stays null for a null URI; with validation off such a call reaches
                // execute, and the resolver's exception is caught below.
                authority = uri.getAuthority();
            }
            if (validationEnabled && !isAuthorityAllowed(authority)) {
                Logger.error("SafeContentResolver", tag + " finished due to invalid uri:" + authority +
                        ", caller:" + caller);
                return fallback();
            }
            try {
                // Catching Exception means a provider failure or security error yields the
                // fallback instead of propagating.
                return execute();
            } catch (Exception e) {
                Logger.exception("SafeContentResolver", tag + "failed, caller:" + caller, e);
            }
            return fallback();
        }

    }

    private class QueryCallable extends BaseCallable<Cursor> {
        String[] projection;
        String selection;
        String[] selectionArgs;
        String sortOrder;

        public QueryCallable(final Uri uri, final String[] projection, final String selection
                , final String[] selectionArgs, final String sortOrder) {
            super(uri, "QueryCallable");
            this.projection = projection;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.sortOrder = sortOrder;
        }

        @Override
        protected Cursor execute() {
            return queryProvider();
        }

        protected Cursor queryProvider() {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }

        protected Cursor fallback() {
            return fallbackCursor();
        }

        /**
         * Returns null, so query callers must handle a null Cursor for every rejected or failed
         * query.
         */
        protected Cursor fallbackCursor() {
            // 返回null或兜底数据都可
            return null;
        }
    }

    private class CallCallable extends BaseCallable<Bundle> {
        String method;
        String arg;
        Bundle extras;

        public CallCallable(final Uri uri, final String method, final String arg,
                            final Bundle extras) {
            super(uri, "CallCallable");
            this.method = method;
            this.arg = arg;
            this.extras = extras;
        }

        @Override
        protected Bundle execute() {
            return callProvider();
        }

        protected Bundle callProvider() {
            return resolver.call(uri, method, arg, extras);
        }

        protected Bundle fallback() {
            return fallbackValue();
        }

        /**
         * Returns null, so call callers get null for both rejected and failed provider calls.
         */
        protected Bundle fallbackValue() {
            return null;
        }
    }

    /**
     * Holds one start time, so each finish measures from the most recent start on the same
     * instance.
     */
    private static class CallTimer {
        String caller;
        // 每个调用点的起始时间
        long startTime = 0;

        public CallTimer(String caller) {
            this.caller = caller;
        }

        public void start() {
            startTime = System.currentTimeMillis();
        }

        public void finish() {
            long takeTime = System.currentTimeMillis() - startTime;
            // Only calls over 50 ms are logged: at error level on the main thread and at info
            // level elsewhere. For example, 120 ms on the main thread logs an error.
            if (takeTime > 50) {
                final boolean isMainThread = BackgroundTaskUtils.isMainThread();
                String msg = "SafeContentResolver takes " + takeTime + "ms to finish job, " +
                        "isMainThread:" + isMainThread + ", caller:" + caller;
                if (isMainThread) {
                    Logger.error("SafeContentResolver", msg);
                } else {
                    Logger.info("SafeContentResolver", msg);
                }
            }
        }
    }
}
