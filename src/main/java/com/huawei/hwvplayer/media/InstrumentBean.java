package com.huawei.hwvplayer.media;

import unnamed.TaskStateListener;

/**
 * An instrument track of a rendered song and its channel. Channels come from the native
 * renderer, which does not load here: no channel has an instrument.
 */
public class InstrumentBean {
    private static final InstrumentBean[] CHANNELS = new InstrumentBean[7];

    private boolean active;

    public static InstrumentBean getInstrumentChannel(int channel) {
        return channel >= 0 && channel < CHANNELS.length ? CHANNELS[channel] : null;
    }

    public static void clearInstrumentState(int channel) {
        InstrumentBean bean = getInstrumentChannel(channel);
        if (bean != null) {
            bean.active = false;
        }
    }

    /**
     * The listener a channel's player reports to.
     */
    public TaskStateListener setInputListener(InstrumentBean instrument, TaskStateListener renderCallback,
            int channelMask) {
        instrument.active = true;
        return renderCallback;
    }
}
