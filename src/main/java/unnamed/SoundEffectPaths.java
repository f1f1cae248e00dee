/*
 * Builds fixed paths for sound-effect and environment files under the app's internal files
 * directory. All values are computed once, when the class loads, so the context from
 * ContextProvider must be available before first use.
 */
package unnamed;

import java.io.File;

public class SoundEffectPaths {
    private static final String filesDirPath = ContextProvider.getContext()
            .getFilesDir()
            .getAbsolutePath() + File.separator;

    public static final String soundEffectDir = filesDirPath + "soundeffect";

    public static final String space3DDir = soundEffectDir + File.separator + "3D_Space";

    public static final String space3DAnimationDir = soundEffectDir + File.separator + "3D_Space_Animation";

    /**
     * The hrtf and brir files both sit in an "hrtf" folder under the 3D_Space directory.
     */
    public static final String hrtfFilePath = space3DDir + File.separator + "hrtf" + File.separator + "imedia_vr_hrtffhkalignhpcf128.bin";

    public static final String brirFilePath = space3DDir + File.separator + "hrtf" + File.separator + "imedia_vr_brir.bin";

    public static final String environmentDir = filesDirPath + "environment";

    public static final String rainforestDir = environmentDir + File.separator + "rainforest";

}
