package com.allerex.m;

/**
 * Run by the EventBus for a topic; notifyUpdate tells that what it watches has changed.
 */
public interface UiCallback {

	default void run(Object data) {
	}

	default void notifyUpdate() {
	}

}
