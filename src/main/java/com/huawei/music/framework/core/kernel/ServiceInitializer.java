/*
 * Collects InitListener instances and fans out two phases to them, the general startup and the UI
 * startup. Each phase is timed as a whole through ReflectUtil.timeCall, and so is each listener
 * call within it. Both phases are gated on consent read from the shared InitServiceState, and each
 * phase runs through its own RunOnce instance, so the two are tracked independently.
 */
package com.huawei.music.framework.core.kernel;

import java.util.ArrayList;
import java.util.List;

import com.huawei.music.common.core.log.AppLogger;

import unnamed.ReflectUtil;
import unnamed.RunOnce;
import unnamed.InitServiceState;

public class ServiceInitializer {

    private final InitServiceState environment;

    private RunOnce startupExecutor = new RunOnce();
    private RunOnce uiExecutor = new RunOnce();
    private final List<InitListener> initListeners = new ArrayList<>();

    public ServiceInitializer(InitServiceState environment) {
        this.environment = environment;
    }

    private void startUIInternal() {
        ReflectUtil.timeCall("Music_Fwk.OnlineServiceInit", "startUI", () -> notifyUIStart());
    }

    private void notifyUIStart() {
        // Notifies listeners in registration order, timing each call under the listener's class
        // name.
        for (InitListener init : this.initListeners) {
            ReflectUtil.timeCall(init.getClass().getName(), "onUIStart", () -> init.onUIStart());
        }
    }

    private void startupInternal() {
        ReflectUtil.timeCall("Music_Fwk.OnlineServiceInit", "startup", () -> notifyStartup());
    }

    private void notifyStartup() {
        for (InitListener init : this.initListeners) {
            // Unlike the UI phase, this timing tag is the module name, with the listener class as
            // the label.
            ReflectUtil.timeCall("Music_Fwk.OnlineServiceInit", init.getClass().getName(), () -> init.onStartup());
        }
    }


    public void startup() {
        // Refuses only when both flags are false. For example, isAgreed false with
        // isPrivacyAccepted true proceeds. A refused call returns before reaching runOnce, so a
        // later call after consent can still start the phase.
        if (!environment.isAgreed() && !environment.isPrivacyAccepted()) {
            AppLogger.error("Music_Fwk.OnlineServiceInit", "startup: User has not agreed!");
            return;
        }

        startupExecutor.runOnce(()->startupInternal());
    }


    public void addInit(InitListener listener) {

        // Null is ignored. Duplicates are kept, so a listener registered twice receives every
        // phase callback twice.
        if (null != listener) {
            this.initListeners.add(listener);
            AppLogger.info("Music_Fwk.OnlineServiceInit", "addInit: " + listener.getClass().getName());
        }
    }


    public void startupUI() {
        // Same consent gate as startup, applied independently to the UI phase.
        if (!environment.isAgreed() && !environment.isPrivacyAccepted()) {
            AppLogger.error("Music_Fwk.OnlineServiceInit", "startupUI: User has not agreed!");
            return;
        }

        uiExecutor.runOnce(()->startUIInternal());
    }

    /**
     * Implementers receive onStartup from the startup phase and onUIStart from the UI phase.
     */
    public interface InitListener {
        void onStartup();
        void onUIStart();
    }
}
