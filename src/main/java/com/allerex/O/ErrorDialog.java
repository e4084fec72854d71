package com.allerex.O;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Tells that an unexpected error ended the program.
 */
public class ErrorDialog {

	private Shell parent;

	public ErrorDialog(Shell parent) {
		this.parent = parent;
	}

	public void open() {
		MessageDialog.openError(parent, "Error", "Ocurrió un error inesperado y el programa terminará.");
	}

}
