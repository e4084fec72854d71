package com.allerex.m;

/**
 * Called back by the EventBus on the display thread; each callback overrides what it needs.
 */
public interface UiCallback {

	/**
	 * Runs for each post of a topic the callback is registered on.
	 */
	default void run(Object data) {
	}

	/**
	 * Tells the callback that what it watches has changed.
	 */
	default void notifyUpdate() {
	}

}
