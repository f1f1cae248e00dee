/*
 * A holder for the list of paths chosen in the picker, set and read as is.
 */
package com.huawei.music.local.openability.picker;

import java.util.List;

/**
 * selection params
 */
public class PickerSelection {

    /**
     * 被选中的路径列表
     */
    private List<String> selectedPaths;

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

}
