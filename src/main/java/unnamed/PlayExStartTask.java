package unnamed;

import android.content.Intent;

import com.huawei.music.service.PlayServiceHelper;

/**
 * The start work of an asynchronous "playEx" command, posted to the main handler: tells the
 * business layer that the play service was started for the open-ability service.
 */
public class PlayExStartTask implements Runnable {
    private final Intent intent;

    public PlayExStartTask(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void run() {
        PlayServiceHelper.getPlayBackBusiness().onPlayServiceStartForOpenAbilityService();
    }
}
