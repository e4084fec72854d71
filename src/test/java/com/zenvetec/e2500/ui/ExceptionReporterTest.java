/*
 * Checks that ExceptionReporter, set as a thread's uncaught-exception handler, logs the exception
 * at SEVERE on the application logger. A handler added to that logger keeps the record, and join
 * ensures the record exists before the asserts.
 */
package com.zenvetec.e2500.ui;

import static org.junit.Assert.*;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.junit.Test;

public class ExceptionReporterTest {

	@Test
	public void logsWhatNoThreadCaught() throws Exception {

		LogRecord[] logged = new LogRecord[1];
		Logger.getLogger(Application.LOGGER_NAME).addHandler(new StreamHandler() {
			@Override
			public void publish(LogRecord record) {
				logged[0] = record;
			}
		});

		Thread thread = new Thread(() -> {
			throw new IllegalStateException("falla");
		});
		thread.setUncaughtExceptionHandler(new ExceptionReporter());
		thread.start();
		thread.join();

		assertEquals(Level.SEVERE, logged[0].getLevel());
		assertEquals("falla", logged[0].getThrown().getMessage());

	}

}
