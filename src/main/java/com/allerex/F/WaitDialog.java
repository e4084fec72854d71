/*
 * A progress dialog preset with a fixed please-wait message.
 */
package com.allerex.F;

import org.eclipse.swt.widgets.Shell;

public class WaitDialog extends ProgressDialog {

	public WaitDialog(Shell parent) {
		super(parent);
		message = "Espere un momento, por favor...";
	}

}
