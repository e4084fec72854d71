/*
 * A JFace input dialog that starts empty and has no validator, so any typed text is accepted.
 */
package com.allerex.G;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the activation key.
 */
public class ActivationDialog extends InputDialog {

	public ActivationDialog(Shell parent) {
		super(parent, "Activación", "El programa no está activado. Escriba la clave de activación de su RFC:", "", null);
	}

}
