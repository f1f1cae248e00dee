/*
 * Turns a FileProvider content Uri into a canonical file path by reflection. It finds
 * FileProvider's getPathStrategy and the nested PathStrategy's getFileForUri, and makes both
 * accessible. It then calls the first with the Uri's authority and the second with the Uri. A
 * missing method, a null strategy or a result that is not a File gives null.
 */
package com.huawei.music.common.core.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.huawei.music.common.core.log.AppLogger;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The type Urt path utils.
 */
public class UriPathUtils {
    /**
     * Gets path from Uri
     * @param context context
     * @param uri uri
     * @return Path
     * @Deprecated
     */
    @Deprecated
    public static String getPathFromUri(Context context, Uri uri) {
        // The authority must be non-blank because it is the argument getPathStrategy uses to pick
        // the strategy.
        if (context == null || uri == null || StringUtils.isBlank(uri.getAuthority())) {
            AppLogger.info("FileProviderUriToPath","context uri or uri.getAuthority is null");
            return null;
        }
        String uriAuthority = uri.getAuthority();
        Method fileProviderGetPathStrategyMethod = ReflectionUtils.findMethod(FileProvider.class,
                "getPathStrategy", new Class[] {Context.class, String.class});
        if (fileProviderGetPathStrategyMethod == null) {
            return null;
        }
        ReflectionUtils.setAccessible(fileProviderGetPathStrategyMethod, true);

        // The nested class is looked up by its binary name, which joins outer and inner names with
        // '$'.
        String pathStrategyClz = FileProvider.class.getName() + "$PathStrategy";
        Method pathStrategyGetFileForUriMethod =
                ReflectionUtils.findMethodByName(pathStrategyClz, "getFileForUri", new Class[] {Uri.class});
        if (pathStrategyGetFileForUriMethod == null) {
            return null;
        }
        ReflectionUtils.setAccessible(pathStrategyGetFileForUriMethod, true);

        // The receiver is null, so the method is invoked statically, with the context and
        // authority as its arguments.
        Object pathStrategy = ReflectionUtils.invokeMethod(fileProviderGetPathStrategyMethod,
                null, context, uriAuthority);
        if (pathStrategy != null) {
            Object file = ReflectionUtils.invokeMethod(pathStrategyGetFileForUriMethod, pathStrategy,
                    uri);
            if (file instanceof File) {
                // Only a File result becomes a path; any other result falls through to the final
                // null.
                return FileUtils.getCanonicalPath((File) file);
            }
        } else {
            AppLogger.info("FileProviderUriToPath","invoke is null");
        }
        return null;
    }
}
