/*
 * Shows a label with the public message above an indeterminate progress bar, and has no buttons,
 * so the dialog ends only when code calls close.
 */
package com.allerex.F;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the message while a work goes on; the work closes the dialog through the display.
 */
public class ProgressDialog extends Dialog {

	/**
	 * Read when the dialog area is built, so it must be set before open.
	 */
	public String message;

	public ProgressDialog(Shell parent) {
		super(parent);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite area = (Composite)super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(message);
		new ProgressBar(area, SWT.INDETERMINATE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return area;

	}

	/**
	 * Left empty so the button bar gets no OK or Cancel.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	}

}
