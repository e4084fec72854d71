/*
 * Each timer tick posts INVOICE_NEEDS_UPDATE and waits until the display thread has run its
 * callbacks.
 */
package com.zenvetec.e2500.ui;

import java.util.TimerTask;

import com.allerex.w.EventBus;

class PeriodicUpdateTask extends TimerTask {

	@Override
	public void run() {
		EventBus.INSTANCE.post("INVOICE_NEEDS_UPDATE", null);
	}

}
