/*
 * Tests the DAOs for series, issuers, parameters and certificates, whose reads and writes depend
 * on the current issuer id in IssuerDao. setUp empties the four tables and makes issuer 1 current.
 * The tests switch that id to check that one issuer's rows stay apart from another's.
 */
package com.allerex.i;

import static com.allerex.h.Database.sql;
import static org.junit.Assert.*;

import dominio.Certificado;
import dominio.Issuer;
import dominio.Serie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.allerex.h.HibernateSupport;

public class OtherDaoTest {

	@Before
	public void setUp() throws Exception {

		sql("delete from Serie");
		sql("delete from Issuer");
		sql("delete from Parametro");
		sql("delete from Certificado");
		IssuerDao.INSTANCE.setIssuerId(1);

	}

	private static Serie serie(String name) {
		Serie serie = new Serie();
		serie.setSerie(name);
		return serie;
	}

	private static List<String> names(Serie[] series) {
		List<String> names = new ArrayList<>();
		for(Serie serie : series) {
			names.add(serie.getSerie());
		}
		return names;
	}

	@Test
	public void keepsTheSeriesOfEachIssuer() {

		// Duplicate names are kept as separate rows. findAllSeries gives them sorted by name,
		// while findSerieNames gives each name once.
		SerieDao.saveSeries(Arrays.asList(serie("F"), serie("A"), serie("F")));
		IssuerDao.INSTANCE.setIssuerId(2);
		SerieDao.saveSeries(Arrays.asList(serie("H")));
		IssuerDao.INSTANCE.setIssuerId(1);

		assertEquals(Arrays.asList("A", "F", "F"), names(SerieDao.findAllSeries()));
		assertArrayEquals(new String[] { "A", "F" }, SerieDao.findSerieNames());
		// H was saved under issuer 2, so the lookup under issuer 1 finds nothing.
		assertNull(SerieDao.findSerie("H"));

		Serie a = SerieDao.findSerie("A");
		SerieDao.deleteSeries(Arrays.asList(a));
		assertEquals(Arrays.asList("F", "F"), names(SerieDao.findAllSeries()));

		// A purged serie's changes no longer reach the database
		Serie f = SerieDao.findSerie("F");
		SerieDao.purgeSeries(Arrays.asList(f));
		f.setSerie("Z");
		// Saving another serie lets the session write its pending changes. The renamed, purged F
		// must not be among them, so no serie Z exists.
		SerieDao.saveSeries(Arrays.asList(serie("B")));
		assertNull(SerieDao.findSerie("Z"));

	}

	@Test
	public void keepsIssuersAndTheCurrentOne() {

		Issuer issuer = new Issuer();
		issuer.setRfc("AAA010101AAA");
		issuer.setName("Alfa");
		assertTrue(IssuerDao.saveIssuer(issuer));
		assertEquals(1, IssuerDao.findAllIssuers().size());

		// An id that matches no issuer makes getIssuer return null.
		IssuerDao.INSTANCE.setIssuerId(issuer.getId() + 1);
		assertNull(IssuerDao.INSTANCE.getIssuer());
		IssuerDao.INSTANCE.setIssuerId(issuer.getId());
		assertEquals("AAA010101AAA", IssuerDao.INSTANCE.getIssuer().getRfc());

	}

	@Test
	public void keepsParametersPerIssuer() {

		// A parameter that was never stored reads as the empty string.
		assertEquals("", ParameterDao.getParameterValue(ParameterDao.PARAM_ID_100));

		assertTrue(ParameterDao.storeParameter(ParameterDao.PARAM_ID_100, "uno", "Primero"));
		IssuerDao.INSTANCE.setIssuerId(2);
		// The same parameter id gets a separate row for issuer 2.
		assertTrue(ParameterDao.storeParameter(ParameterDao.PARAM_ID_100, "dos", "Segundo"));
		assertEquals("dos", ParameterDao.getParameterValue(ParameterDao.PARAM_ID_100));

		IssuerDao.INSTANCE.setIssuerId(1);
		assertEquals("uno", ParameterDao.getParameterValue(ParameterDao.PARAM_ID_100));

		assertTrue(ParameterDao.storeParameter(ParameterDao.PARAM_ID_100, "otro", "Cambiado"));
		assertEquals("otro", ParameterDao.getParameterValue(ParameterDao.PARAM_ID_100));
		// Storing again replaces issuer 1's value, but the test expects the first description,
		// Primero, to remain.
		assertEquals(Arrays.asList("Primero"), HibernateSupport.query("select descripcion from Parametro where emisor = 1"));

	}

	@Test
	public void keepsTheCertificateOfEachIssuer() {

		Certificado certificado = new Certificado();
		certificado.setCertificado(new byte[] { 1, 2, 3 });
		assertTrue(CertificateDao.saveCertificate(certificado));

		assertArrayEquals(new byte[] { 1, 2, 3 }, CertificateDao.findCertificate().getCertificado());
		IssuerDao.INSTANCE.setIssuerId(2);
		// Issuer 2 has no certificate.
		assertNull(CertificateDao.findCertificate());

	}

}
