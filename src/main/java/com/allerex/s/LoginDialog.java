/*
 * Collects RFC, name and certificate path in three text fields and copies them trimmed into the
 * caller's LoginData on OK. It then reads the certificate file, saves the issuer and the
 * certificate through the DAOs, and closes. The file is read before any save, so an unreadable
 * path stops the dialog before anything is stored.
 */
package com.allerex.s;

import dominio.Certificado;
import dominio.Issuer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.allerex.i.CertificateDao;
import com.allerex.i.IssuerDao;

/**
 * The first-run setup: the issuer and its certificate.
 */
public class LoginDialog extends TitleAreaDialog {

	private LoginData data;

	private Text rfc;

	private Text name;

	private Text certificate;

	public LoginDialog(LoginData data) {
		// No parent shell, so it can show before any workbench window exists.
		super(null);
		this.data = data;
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite area = (Composite)super.createDialogArea(parent);
		setTitle("Configuración inicial");
		setMessage("Escriba los datos del emisor y la ruta de su Certificado de Sello Digital (.cer).");

		Composite fields = new Composite(area, SWT.NONE);
		fields.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Two columns, with each label to the left of its text field.
		fields.setLayout(new GridLayout(2, false));
		rfc = field(fields, "RFC:");
		name = field(fields, "Nombre:");
		certificate = field(fields, "Certificado:");

		return area;

	}

	private static Text field(Composite fields, String label) {

		new Label(fields, SWT.NONE).setText(label);
		Text text = new Text(fields, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;

	}

	/**
	 * Saves the issuer, the current one or a new one, and its certificate; an unreadable
	 * certificate keeps the dialog open.
	 */
	@Override
	protected void okPressed() {

		// The data object is filled even when the certificate read below fails, so the caller
		// keeps the last typed values.
		data.rfc = rfc.getText().trim();
		data.name = name.getText().trim();
		data.certificate = certificate.getText().trim();

		Certificado certificado = new Certificado();
		try {
			certificado.setCertificado(Files.readAllBytes(Paths.get(data.certificate)));
		} catch(IOException | InvalidPathException e) {
			setErrorMessage("No se pudo leer el certificado " + data.certificate);
			return;
		}

		// Reuses the current issuer when there is one, so setup edits it in place instead of
		// adding another.
		Issuer issuer = IssuerDao.INSTANCE.getIssuer();
		if(issuer == null) {
			issuer = new Issuer();
		}
		issuer.setRfc(data.rfc);
		issuer.setName(data.name);
		IssuerDao.saveIssuer(issuer);
		IssuerDao.INSTANCE.setIssuerId(issuer.getId());
		CertificateDao.saveCertificate(certificado);

		super.okPressed();

	}

}
