/*
 * Fills the dialog with all issuers in prepare, then start opens it and makes the chosen issuer's
 * id current, so prepare must run first.
 */
package com.allerex.c;

import dominio.Issuer;

import org.eclipse.jface.window.Window;

import com.allerex.F.IssuerSelectionDialog;
import com.allerex.i.IssuerDao;

/**
 * Makes the issuer the user chooses current.
 */
public class IssuerSelector {

	private IssuerSelectionDialog dialog;

	public IssuerSelector(IssuerSelectionDialog dialog) {
		this.dialog = dialog;
	}

	public void prepare() {
		dialog.setInput(IssuerDao.findAllIssuers());
	}

	public void start() {

		// Cancel or an empty choice leaves the current issuer id unchanged.
		if(dialog.open() == Window.OK && dialog.getResult().length > 0) {
			IssuerDao.INSTANCE.setIssuerId(((Issuer)dialog.getResult()[0]).getId());
		}

	}

}
