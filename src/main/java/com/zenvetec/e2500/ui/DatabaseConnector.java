/*
 * Makes the first database connection off the display thread. A failure is logged and stored as
 * CANT_CONNECT_TO_DB in the shared status array. In either case the dialog is closed on the
 * display thread.
 */
package com.zenvetec.e2500.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;

import com.allerex.F.ProgressDialog;
import com.allerex.h.HibernateSupport;

/**
 * Connects to the database while the progress dialog shows, then closes it.
 */
class DatabaseConnector extends Thread {

	private int[] status;

	private ProgressDialog dialog;

	DatabaseConnector(int[] status, ProgressDialog dialog) {
		this.status = status;
		this.dialog = dialog;
	}

	@Override
	public void run() {

		try {
			HibernateSupport.getSession();
		} catch(RuntimeException e) {
			Logger.getLogger(Application.LOGGER_NAME).log(Level.SEVERE, "No se pudo conectar a la base de datos", e);
			status[0] = Application.CANT_CONNECT_TO_DB;
		} finally {
			Display.getDefault().asyncExec(dialog::close);
		}

	}

}
