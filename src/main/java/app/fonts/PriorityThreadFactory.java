/*
 * Creates the font worker threads, each named "fonts-androidx", which set their own priority
 * before running their task.
 */
package app.fonts;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    public int threadPriority = 10;
    public String threadName = "fonts-androidx";

    @Override
    public final Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable, threadName, threadPriority);
    }

    public static final class PriorityThread extends Thread {
        public final int priority;

        public PriorityThread(Runnable runnable, String name, int priority) {
            super(runnable, name);
            this.priority = priority;
        }

        @Override
        public final void run() {
            // Set inside run because Process.setThreadPriority(int) affects the calling thread,
            // i.e. this new thread.
            android.os.Process.setThreadPriority(priority);
            super.run();
        }
    }
}
