package com.huawei.music.data.bean;

public interface BeanCallbacks {
    interface ToggleListener {
        /**
         * Called when the checked state is toggled.
         *
         * @param isChecked whether it is checked.
         */
        void onToggled(boolean isChecked);
    }

    /**
     * Empty marker type with no methods.
     */
    interface Marker {}
}
