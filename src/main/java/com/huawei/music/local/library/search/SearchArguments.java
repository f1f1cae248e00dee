package com.huawei.music.local.library.search;

import android.os.Bundle;

import com.huawei.music.common.core.utils.BundleUtils;

import unnamed.BundleConsumer;

/**
 * Carries search-page arguments and writes them into a Bundle when handleBundle is called. The
 * constructor sets keyWords and fromSource, and the other fields start at Java defaults: null
 * strings, false booleans. handleBundle writes all seventeen fields through BundleUtils, each
 * under a key spelled exactly like its field name. So code that reads the Bundle must use those
 * same key strings, and renaming a field here without changing its key would leave readers
 * unaffected.
 */
public class SearchArguments implements BundleConsumer {
    private String keyWords;

    private int fromSource;

    private String notation;

    private boolean fromRadioSource;

    private String playlistId;

    private boolean isLocalPlaylist;

    private String ownerCode;

    private String categorys;

    private String fromType;

    private String bigTitle;

    private String pageType;

    private String subTabName;

    private String subAlgId;

    private String rcmField;

    private boolean isNewAddSongsSource;

    private boolean isNeedSearchAnim;

    private String searchType;

    public SearchArguments(String keyWords, int fromSource) {
        this.keyWords = keyWords;
        this.fromSource = fromSource;
    }

    @Override
    public void handleBundle(Bundle bundle) {
        BundleUtils.putString(bundle, "keyWords", this.keyWords);
        BundleUtils.putString(bundle, "notation", this.notation);
        BundleUtils.putInt(bundle, "fromSource", this.fromSource);
        BundleUtils.putBoolean(bundle, "fromRadioSource", this.fromRadioSource);
        BundleUtils.putString(bundle, "playlistId", this.playlistId);
        BundleUtils.putBoolean(bundle, "isLocalPlaylist", this.isLocalPlaylist);
        BundleUtils.putString(bundle, "ownerCode", this.ownerCode);
        BundleUtils.putString(bundle, "categorys", this.categorys);
        BundleUtils.putString(bundle, "fromType", this.fromType);
        BundleUtils.putString(bundle, "bigTitle", this.bigTitle);
        BundleUtils.putString(bundle, "pageType", this.pageType);
        BundleUtils.putString(bundle, "subTabName", this.subTabName);
        BundleUtils.putString(bundle, "subAlgId", this.subAlgId);
        BundleUtils.putString(bundle, "rcmField", this.rcmField);
        BundleUtils.putBoolean(bundle, "isNewAddSongsSource", this.isNewAddSongsSource);
        BundleUtils.putBoolean(bundle, "isNeedSearchAnim", this.isNeedSearchAnim);
        BundleUtils.putString(bundle, "searchType", this.searchType);
    }
}
