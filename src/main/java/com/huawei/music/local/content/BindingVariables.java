/*
 * Holds the variable id that FragmentOpenLicenseBindingImpl matches for uiModel.
 */
package com.huawei.music.local.content;

/**
 * BindingVariables
 *
 */
public class BindingVariables {
    public static final int uiModelId = 17;
}
