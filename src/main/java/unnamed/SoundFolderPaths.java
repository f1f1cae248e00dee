/*
 * Shares a static list of two relative folder paths: Sounds and its CallRecord subfolder.
 */
package unnamed;

import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.List;

public class SoundFolderPaths {

    public static final List<String> soundFolders = ArrayUtils.asArrayList(
            new String[] {
                    "Sounds",
                    "Sounds/CallRecord"
            });
}
