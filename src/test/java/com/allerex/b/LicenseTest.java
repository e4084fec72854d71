/*
 * Tests the licence checks: keys checked against the RFC, requests to the licence server named by
 * a system property, the activation dialog, and the activation marker file. The tests share state
 * across test methods: the Parametro table, the current issuer id, that system property and the
 * marker file. The marker test assumes that no licence is stored when it starts.
 */
package com.allerex.b;

import static com.allerex.h.Database.sql;
import static org.junit.Assert.*;

import dominio.Issuer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.allerex.G.ActivationDialog;
import com.allerex.e.LicenseChecker;
import com.allerex.h.Widgets;
import com.allerex.i.IssuerDao;
import com.allerex.i.ParameterDao;

public class LicenseTest {

	private static final String RFC = "AAA010101AAA";

	/**
	 * A well-formed ECDSA signature of the RFC, made with a freshly generated key pair, must still
	 * be refused. Text that is no signature and the empty string must be refused too.
	 */
	@Test
	public void refusesKeysThatAreNoVendorSignatureOfTheRfc() throws Exception {

		Signature signature = Signature.getInstance("SHA256withECDSA");
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		signature.initSign(generator.generateKeyPair().getPrivate());
		signature.update(RFC.getBytes(StandardCharsets.UTF_8));
		String otherSigner = Base64.getEncoder().encodeToString(signature.sign());

		assertFalse(LicenseUtils.matches(otherSigner, RFC));
		assertFalse(LicenseUtils.matches("no es una clave", RFC));
		assertFalse(LicenseUtils.matches("", RFC));

	}

	@Test
	public void theRefusingServerAndNoServerGiveNoLicense() throws Exception {

		int port;
		// Binding port 0 and then closing the socket gives a port that was free a moment ago, so
		// the first request finds no listener.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty(LicenseUtils.SERVER_PROPERTY, "http://localhost:" + port + "/licencia");

		try {
			LicenseUtils.generateLicense(RFC);
			fail("nothing listens");
		} catch(IOException expected) {
		}

		// Starts the refusing server in a child process on that port. Its first printed line means
		// it is listening, so readLine waits for that line before the request is sent.
		Process server = new ProcessBuilder("java", "stubs/licence-server/LicenceServer.java", String.valueOf(port)).start();
		try {
			new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			LicenseUtils.generateLicense(RFC);
			fail("the server refuses");
		} catch(IOException expected) {
			// The refusal surfaces as an IOException whose message carries the HTTP status.
			assertTrue(expected.getMessage().contains("403"));
		} finally {
			server.destroy();
		}

	}

	@Test
	public void aRefusedActivationStoresNothing() throws Exception {

		sql("delete from Parametro");
		Issuer issuer = new Issuer();
		issuer.setRfc(RFC);
		IssuerDao.saveIssuer(issuer);
		IssuerDao.INSTANCE.setIssuerId(issuer.getId());

		ActivationDialog dialog = new ActivationDialog(null);
		// Queued for the UI thread, so the key is typed and the default button pressed only once
		// validate has the dialog open and runs the event loop.
		Display.getDefault().asyncExec(() -> {
			Widgets.find(dialog.getShell(), Text.class).get(0).setText("MEUCIQDtodaviaNoEsUnaFirmaValida==");
			dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
		});
		LicenseChecker checker = new LicenseChecker(dialog);
		checker.validate();

		assertFalse(checker.valid);
		// A refused key must leave the licence parameter unset, which reads back as the empty
		// string.
		assertEquals("", ParameterDao.getParameterValue(ParameterDao.LICENSE_PARAM_ID));
		assertFalse(LicenseUtils.checkLicense());

	}

	@Test
	public void theActivationMarkerCountsOnce() throws Exception {

		assertFalse(LicenseUtils.checkLicense());
		// The test expects one successful check after the marker file is created, and a failing
		// check on the next call.
		assertTrue(LicenseUtils.ACTIVATION_MARKER.createNewFile());
		assertTrue(LicenseUtils.checkLicense());
		assertFalse(LicenseUtils.checkLicense());

	}

}
