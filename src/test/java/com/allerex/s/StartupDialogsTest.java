/*
 * Tests the startup steps: logging in the operating-system user through DatabaseInitializer, the
 * setup dialog that stores an issuer and its certificate, choosing the current issuer from a list,
 * and certificate parsing and validity. The certificates are real ones, made by the JDK's keytool
 * in a temporary folder. The dialogs run on the default SWT Display. Where a dialog blocks, the
 * test queues its clicks with asyncExec so they run once the dialog's event loop starts.
 */
package com.allerex.s;

import static com.allerex.h.Database.sql;
import static org.junit.Assert.*;

import dominio.Issuer;
import dominio.UsuarioSingleton;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.CertificateExpiredException;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.allerex.C.CertificateLoadException;
import com.allerex.C.CertificateValidator;
import com.allerex.F.IssuerSelectionDialog;
import com.allerex.F.WaitDialog;
import com.allerex.c.DatabaseInitializer;
import com.allerex.c.IssuerSelector;
import com.allerex.h.Widgets;
import com.allerex.i.CertificateDao;
import com.allerex.i.IssuerDao;

public class StartupDialogsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A .cer made by the JDK's keytool, valid for the given days from the given start.
	 */
	private File certificate(String start, int days) throws Exception {

		// File names come from the start text, so each start offset gets its own keystore and .cer
		// within a test's folder.
		File keystore = new File(folder.getRoot(), start + ".p12");
		File certificate = new File(folder.getRoot(), start + ".cer");
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		// Generates an EC key pair whose certificate starts at the relative offset given, such as
		// -1d, and lasts the given number of days. A nonzero exit code fails the test.
		assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-keystore", keystore.getPath(), "-storepass", "secreto", "-alias", "sello", "-dname", "CN=AAA010101AAA", "-keyalg", "EC", "-startdate", start, "-validity", String.valueOf(days)).inheritIO().start().waitFor());
		// Exports only the certificate, into the .cer file that the method returns.
		assertEquals(0, new ProcessBuilder(keytool, "-exportcert", "-keystore", keystore.getPath(), "-storepass", "secreto", "-alias", "sello", "-file", certificate.getPath()).inheritIO().start().waitFor());
		return certificate;

	}

	private static void login() {

		// Creates the display on this thread before any dialog needs it.
		Display.getDefault();
		DatabaseInitializer initializer = new DatabaseInitializer(new WaitDialog(null));
		initializer.prepare();
		initializer.start();

	}

	@Test
	public void logsInTheSystemUserOnlyWhenItIsTheFirstOrKnown() throws Exception {

		sql("delete from Usuario");
		// With rows present but none for the system user, login leaves no logged user, because the
		// system user is neither the first user nor a known one.
		sql("insert into Usuario (name) values ('otro')");
		login();
		assertNull(UsuarioSingleton.INSTANCE.getUsuario());

		sql("delete from Usuario");
		// With an empty table the system user becomes the first user and has no series
		// restriction, so getSeriesArray is null.
		login();
		assertNull(UsuarioSingleton.INSTANCE.getUsuario().getSeriesArray());
		// Logging in again finds the known user and adds no second row.
		login();
		assertEquals(1, com.allerex.h.HibernateSupport.query("from Usuario").size());
		assertNotNull(UsuarioSingleton.INSTANCE.getUsuario());

	}

	@Test
	public void setupSavesTheIssuerAndItsCertificate() throws Exception {

		sql("delete from Issuer");
		IssuerDao.INSTANCE.setIssuerId(0);
		File certificate = certificate("-1d", 30);

		LoginDialog dialog = new LoginDialog(new LoginData());
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<Text> texts = Widgets.find(dialog.getShell(), Text.class);
		texts.get(0).setText("AAA010101AAA");
		texts.get(1).setText("Alfa");
		// A certificate path that does not exist must keep the dialog open and show an error
		// message.
		texts.get(2).setText(certificate.getPath() + ".no");

		dialog.okPressed();
		assertFalse(dialog.getShell().isDisposed());
		assertNotNull(dialog.getErrorMessage());

		texts.get(2).setText(certificate.getPath());
		dialog.okPressed();
		// On success the dialog closes, so getShell is null and the return code is 0. The issuer
		// and the certificate's exact bytes are then stored.
		assertNull(dialog.getShell());
		assertEquals(0, dialog.getReturnCode());
		assertEquals("AAA010101AAA", IssuerDao.INSTANCE.getIssuer().getRfc());
		assertArrayEquals(Files.readAllBytes(certificate.toPath()), CertificateDao.findCertificate().getCertificado());

	}

	@Test
	public void theChosenIssuerBecomesCurrent() throws Exception {

		sql("delete from Issuer");
		for(String rfc : new String[] { "AAA010101AAA", "BBB010101BBB" }) {
			Issuer issuer = new Issuer();
			issuer.setRfc(rfc);
			IssuerDao.saveIssuer(issuer);
		}

		IssuerSelectionDialog dialog = new IssuerSelectionDialog(null);
		IssuerSelector selector = new IssuerSelector(dialog);
		selector.prepare();
		// Queued for the UI thread: once start runs the dialog, this selects the second row and
		// presses the default button.
		Display.getDefault().asyncExec(() -> {
			dialog.getTableViewer().getTable().setSelection(1);
			dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
		});
		selector.start();

		// The second row is expected to be the issuer saved second.
		assertEquals("BBB010101BBB", IssuerDao.INSTANCE.getIssuer().getRfc());

	}

	@Test
	public void checksCertificates() throws Exception {

		// A certificate that started a day ago and lasts 30 days passes checkValidity.
		CertificateValidator.INSTANCE.parseCertificate(Files.readAllBytes(certificate("-1d", 30).toPath())).checkValidity();

		try {
			// Starting ten days ago with a validity of two days, it expired eight days ago, so
			// checkValidity throws CertificateExpiredException.
			CertificateValidator.INSTANCE.parseCertificate(Files.readAllBytes(certificate("-10d", 2).toPath())).checkValidity();
			fail("expired");
		} catch(CertificateExpiredException expected) {
		}

		try {
			// Bytes that are no certificate make parseCertificate itself throw
			// CertificateLoadException.
			CertificateValidator.INSTANCE.parseCertificate(new byte[] { 1, 2, 3 });
			fail("no certificate");
		} catch(CertificateLoadException expected) {
		}

	}

}
