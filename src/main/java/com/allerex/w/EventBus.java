package com.allerex.w;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;

import com.allerex.m.UiCallback;

/**
 * Hands the data of a topic to its callbacks.
 */
public enum EventBus {

	INSTANCE;

	private Map<String, List<UiCallback>> callbacks = new HashMap<>();

	public void register(String topic, UiCallback callback) {
		callbacks.computeIfAbsent(topic, key -> new ArrayList<>()).add(callback);
	}

	/**
	 * Runs the topic's callbacks on the display thread, where they are registered too, and
	 * returns when they are done, so it may be called from any thread.
	 */
	public void post(String topic, Object data) {

		Display.getDefault().syncExec(() -> {
			for(UiCallback callback : callbacks.getOrDefault(topic, new ArrayList<>())) {
				callback.run(data);
			}
		});

	}

}
