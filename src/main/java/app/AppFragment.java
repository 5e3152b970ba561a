/*
 * Keeps one lazily built AppFragment and a static Executor that forwards each task to that
 * instance's root executor.
 */
package app;

import androidx.fragment.app.t_2;

import java.util.concurrent.Executor;

public final class AppFragment extends t_2 {
	
	public static volatile AppFragment instance = null;
	public static AppFragment getInstance() {
		// Volatile fast path skips locking once set; the recheck under the lock stops two threads
		// each creating an instance.
		if (instance != null) return instance;
		synchronized(AppFragment.class) {
			if (instance == null) instance = new AppFragment();
		}
		return instance;
	}
	
	/**
     * {@link Executor} that hands each task to the executor of the shared instance.
     */
    public static final Executor executor = new Executor() {
        @Override
        public final void execute(Runnable runnable) {
            AppFragment.getInstance().root.executor.execute(runnable);
        }
    };
    
    public ExecutorHolder root = new ExecutorHolder();
}
