package com.allerex.e;

import dominio.IssuerSingleton;

import java.io.IOException;

import org.eclipse.jface.window.Window;

import com.allerex.G.ActivationDialog;
import com.allerex.b.LicenseUtils;
import com.allerex.i.ParameterDao;

/**
 * Activates the program with a key the user types.
 */
public class LicenseChecker {

	/** True once a key for the current issuer was stored */
	public boolean valid;

	private ActivationDialog dialog;

	public LicenseChecker(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Stores the key when it matches the current issuer's RFC and marks the activation.
	 */
	public void validate() {

		if(dialog.open() == Window.OK && LicenseUtils.matches(dialog.getValue().trim(), IssuerSingleton.INSTANCE.getIssuer().getRfc())) {

			ParameterDao.storeParameter(ParameterDao.LICENSE_PARAM_ID, dialog.getValue().trim(), "Licencia para la activación");

			try {
				LicenseUtils.ACTIVATION_MARKER.createNewFile();
			} catch(IOException e) {
				e.printStackTrace();
			}

			valid = true;

		}

	}

}
