/*
 * Runs a Runnable about 16 ms later on the handler's looper thread, sent as a message tagged with
 * what code 1000.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

public abstract class UiPoster {

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    private static final Handler handler = new PostHandler();

    public static void post(Runnable runnable) {
        Message message = new Message();
        message.what = 1000;
        message.obj = runnable;
        handler.sendMessageDelayed(message, 16);
    }

    private static class PostHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000 && msg.obj != null) {
                ((Runnable) msg.obj).run();
            }
        }
    }
}
