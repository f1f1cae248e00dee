/*
 * Defines the four view states as shared ViewStateItem constants, each a numeric value plus a
 * label used for printing.
 */
package com.huawei.music.framework.ui.mvvm;

import com.huawei.music.common.core.utils.ObjectUtils;

/**
 * The states of a view.
 */
public interface ViewState {
    /**
     * defaultValue.
     */
    ViewStateItem DEFAULT = new ViewStateItem(-1, "DEFAULT");

    /**
     * loading .
     */
    ViewStateItem LOADING = new ViewStateItem(0, "LOADING");

    /**
     * an error state .
     */
    ViewStateItem ERROR = new ViewStateItem(1, "ERROR");

    /**
     * normal state .
     */
    ViewStateItem NORMAL = new ViewStateItem(2, "NORMAL");

    /**
     * ViewStateItem.
     */
    class ViewStateItem {
        private int value;

        private String label;

        public ViewStateItem(int value, String name) {
            this.value = value;
            this.label = name;
        }

        private String getLabel() {
            return label;
        }

        /**
         * Equality compares only the numeric value, so new ViewStateItem(2, "OTHER") equals
         * NORMAL. Because getClass must match, a subclass instance never equals a plain
         * ViewStateItem.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ViewStateItem that = (ViewStateItem) o;
            return value == that.value;
        }

        @Override
        public int hashCode() {
            // Hashes the same field that equals compares, so equal items share a hash code.
            return ObjectUtils.hashCodeOf(value);
        }

        @Override
        public String toString() {
            // Prints the label, for example "LOADING", as it appears in ViewStateTracker's
            // transition log.
            return getLabel();
        }
    }
}
