/*
 * As an uncaught-exception handler, it logs the throwable at SEVERE with the failing thread's name
 * in the message.
 */
package com.zenvetec.e2500.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the exceptions no thread caught.
 */
class ExceptionReporter implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Logger.getLogger(Application.LOGGER_NAME).log(Level.SEVERE, "Error no controlado en " + thread.getName(), throwable);
	}

}
