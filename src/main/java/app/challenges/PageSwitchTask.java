/*
 * Lets a Timer drive work on a Handler's thread: run is called on the Timer's thread and only
 * posts the stored task to the handler.
 */
package app.challenges;

import android.os.Handler;

import java.util.TimerTask;

public final class PageSwitchTask extends TimerTask {

    public final Handler handler;
    public final Runnable task;

    public PageSwitchTask(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        this.handler.post(this.task);
    }

}
