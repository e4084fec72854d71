package com.allerex.v;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import it.sauronsoftware.junique.MessageHandler;

/**
 * Brings the running program to the front when another copy is started.
 */
public class SingleInstanceListener implements MessageHandler {

	@Override
	public String handle(String message) {

		if("bringToFront".equals(message) && PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
				Shell shell = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
				shell.setMinimized(false);
				shell.forceActive();
			});
		}

		return null;

	}

}
