/*
 * Holds three compile-time integer resource identifiers in a nested Integers class.
 */
package unnamed;

public final class ResourceIds2 {

    public static final class Integers {

        public static final int platform_common_storage_sdcard_support = 2131034118;

        public static final int abc_action_bar_embed_tabs = 2131034112;

        public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    }
}
