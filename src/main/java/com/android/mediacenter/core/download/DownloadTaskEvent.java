/*
 * Describes a download task event as the task's info paired with a Type. Each Type carries an int
 * code, -1 for NONE and 0 to 5 for the others, and its toString returns the description text
 * rather than the constant name.
 */
package com.android.mediacenter.core.download;

/**
 * 下载任务事件
 */
public interface DownloadTaskEvent {

    /**
     * 下载执行结果事件
     *
     */
    enum Type {
        NONE(-1, "None Event"),
        CREATED(0, "Task Created"),
        FINISHED(1, "Task Finished"),
        DELETED(2, "Task Deleted"),
        FAILED(3, "Task Failure"),
        PAUSED(4, "Task Paused"),
        BEGIN(5, "Task begin");

        private int type;
        private String desc;

        Type(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return desc;
        }
    }

    DownloadTaskInfo getTaskInfo();

    Type getEventType();

}
