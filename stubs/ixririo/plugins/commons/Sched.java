package ixririo.plugins.commons;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Commons scheduler: one main thread, a pool for async work, and repeating tasks
 * on the main thread (one tick is 50 ms).
 */
public class Sched {

	private static final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(daemon("Server thread"));
	private static final ExecutorService async = Executors.newCachedThreadPool(daemon("Async task"));
	private static final Map<Runnable, ScheduledFuture<?>> repeating = new ConcurrentHashMap<>();

	public static ThreadFactory daemon(String name) {
		return task -> {
			Thread thread = new Thread(task, name);
			thread.setDaemon(true);
			return thread;
		};
	}

	public static void sync(Runnable task) {
		main.execute(task);
	}

	public static void async(Runnable task) {
		async.execute(task);
	}

	public static void repeatAndRemember(Runnable task, long ticks) {
		repeating.put(task, main.scheduleAtFixedRate(task, 0, ticks * 50, TimeUnit.MILLISECONDS));
	}

	public static void cancel(Runnable task) {
		ScheduledFuture<?> future = repeating.remove(task);
		if (future != null)
			future.cancel(false);
	}

}
