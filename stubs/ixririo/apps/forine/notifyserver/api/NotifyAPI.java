package ixririo.apps.forine.notifyserver.api;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the notify server's client: a notify reaches every listener in this process, off
 * the caller's thread.
 */
public class NotifyAPI {

	public interface Listener {

		void onNotify(String channel, String[] data);

	}

	private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

	public static void listen(Listener listener) throws IOException {
		listeners.add(listener);
	}

	public static void notify(String channel, String... data) {
		for (Listener listener : listeners)
			CompletableFuture.runAsync(() -> listener.onNotify(channel, data));
	}

}
