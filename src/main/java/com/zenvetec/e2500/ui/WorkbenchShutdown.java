/*
 * Closes the workbench when run, and does nothing once the display has been disposed.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;

class WorkbenchShutdown implements Runnable {

	private Display display;

	private IWorkbench workbench;

	WorkbenchShutdown(Display display, IWorkbench workbench) {
		this.display = display;
		this.workbench = workbench;
	}

	@Override
	public void run() {

		if(!display.isDisposed()) {
			workbench.close();
		}

	}

}
