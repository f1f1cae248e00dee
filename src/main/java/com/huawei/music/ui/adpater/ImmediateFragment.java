package com.huawei.music.ui.adpater;

/**
 * Flag interface, no lazy requirement.
 *
 */
public interface ImmediateFragment {
}
