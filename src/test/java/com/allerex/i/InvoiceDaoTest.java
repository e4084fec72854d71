/*
 * Tests InvoiceDao queries against rows written straight into the database. setUp empties the
 * tables, makes issuer 1 current and sets a logged user with no series restriction. It then
 * inserts four invoices: folios 1 to 3 of issuer 1 and folio 4 of issuer 2. Results are compared
 * as lists of folios, so each assertion checks both which rows match and their order.
 */
package com.allerex.i;

import static com.allerex.h.Database.sql;
import static org.junit.Assert.*;

import dominio.Constants;
import dominio.Invoice;
import dominio.Usuario;
import dominio.UsuarioSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.allerex.h.HibernateSupport;
import com.allerex.k.InvoiceFilter;

public class InvoiceDaoTest {

	@Before
	public void setUp() throws Exception {

		sql("delete from Invoice");
		sql("delete from InvoiceExtra");
		sql("delete from Cotizaciones");
		sql("delete from Usuario");
		IssuerDao.INSTANCE.setIssuerId(1);
		UsuarioSingleton.INSTANCE.setUsuario(new Usuario());

		invoice(1, 1000, "A", 0, "Alfa", "u-1", "AAA010101AAA", "F", "Factura", "S", 1);
		invoice(2, 2000, null, 1, "Beta", "u-2", "BBB010101BBB", "G", "Nota", "N", 1);
		invoice(3, 3000, "B", 1, "Gama", "u-3", "CCC010101CCC", "F", "Factura", "N", 1);
		invoice(4, 4000, "A", 0, "Alfa", "u-4", "AAA010101AAA", "F", "Factura", "S", 2);

	}

	/**
	 * Inserts one invoice row with a random id. MainWindowTest reuses it to seed its own invoices.
	 */
	public static void invoice(int folio, long date, String category, int state, String client, String uuid, String rfc, String serie, String document, String sent, int emisor) throws Exception {
		sql("insert into Invoice (id, folio, date, category, state, clientName, uuid, clientRfc, serie, documentName, enviado, emisor) values (random_uuid(), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				folio, date, category, state, client, uuid, rfc, serie, document, sent, emisor);
	}

	/**
	 * Runs the filter and keeps only the folios, in the order the query returns them.
	 */
	private static List<Integer> folios(InvoiceFilter filter) {

		List<Integer> folios = new ArrayList<>();
		for(Invoice invoice : InvoiceDao.findInvoices(filter)) {
			folios.add(invoice.getFolio());
		}
		return folios;

	}

	private static Calendar at(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	@Test
	public void findsTheIssuersInvoicesNewestFirstByDateCategoryStateAndText() {

		InvoiceFilter filter = new InvoiceFilter();
		// An empty filter gives the three invoices of issuer 1, newest date first. Folio 4 belongs
		// to issuer 2 and is left out.
		assertEquals(Arrays.asList(3, 2, 1), folios(filter));

		filter.dateRange = new InvoiceFilter.DateRange();
		filter.dateRange.start = at(1000);
		filter.dateRange.end = at(2000);
		// Both ends of the range are included: 1000 to 2000 matches folios 1 and 2, while folio 3,
		// dated 3000, is outside it.
		assertEquals(Arrays.asList(2, 1), folios(filter));

		filter = new InvoiceFilter();
		// A null category selects invoices that have none; only folio 2 has no category.
		filter.categories = new ArrayList<>(Arrays.asList((String)null));
		assertEquals(Arrays.asList(2), folios(filter));
		filter.categories = new ArrayList<>(Arrays.asList(null, "B"));
		// Null can be combined with names: null or B gives folios 3 and 2.
		assertEquals(Arrays.asList(3, 2), folios(filter));
		filter.categories = new ArrayList<>(Arrays.asList("A"));
		assertEquals(Arrays.asList(1), folios(filter));

		filter = new InvoiceFilter();
		filter.states = Arrays.asList(1);
		assertEquals(Arrays.asList(3, 2), folios(filter));

		filter = new InvoiceFilter();
		// The search text matches the uuid of folio 2.
		filter.searchText = "u-2";
		assertEquals(Arrays.asList(2), folios(filter));

	}

	@Test
	public void seriesComeFromTheFilterOrElseFromTheLoggedUser() throws Exception {

		InvoiceFilter filter = new InvoiceFilter();
		filter.series = Arrays.asList("G");
		assertEquals(Arrays.asList(2), folios(filter));
		// An empty series list matches nothing; it does not mean "no restriction".
		filter.series = Collections.emptyList();
		assertEquals(Collections.emptyList(), folios(filter));

		// ana may see only serie F, so she gets folios 3 and 1. eva has an empty series text,
		// which getSeriesArray turns into an empty list, so she sees nothing.
		sql("insert into Usuario (name, series) values ('ana', 'F')");
		sql("insert into Usuario (name, series) values ('eva', '')");
		UsuarioSingleton.INSTANCE.setUsuario((Usuario)HibernateSupport.getSession().load(Usuario.class, "ana"));
		assertEquals(Arrays.asList(3, 1), folios(new InvoiceFilter()));
		UsuarioSingleton.INSTANCE.setUsuario((Usuario)HibernateSupport.getSession().load(Usuario.class, "eva"));
		assertEquals(Collections.emptyList(), folios(new InvoiceFilter()));

	}

	@Test
	public void findsByDocumentSentAndFolios() {

		InvoiceFilter filter = new InvoiceFilter();
		filter.documentNames = Arrays.asList("Nota");
		assertEquals(Arrays.asList(2), folios(filter));

		filter = new InvoiceFilter();
		// The constant selects folio 1, the only one marked S. ESTADO_ENVIADO + 1 selects the ones
		// marked N, folios 3 and 2.
		filter.sent = Constants.ESTADO_ENVIADO;
		assertEquals(Arrays.asList(1), folios(filter));
		filter.sent = Constants.ESTADO_ENVIADO + 1;
		assertEquals(Arrays.asList(3, 2), folios(filter));

		filter = new InvoiceFilter();
		filter.folioRange = new InvoiceFilter.FolioRange();
		// From alone matches just that folio: from 2 gives only folio 2. From 2 to 3 gives 3 and
		// 2. To 2 alone works as an upper bound and gives 2 and 1.
		filter.folioRange.from = 2;
		assertEquals(Arrays.asList(2), folios(filter));
		filter.folioRange.to = 3;
		assertEquals(Arrays.asList(3, 2), folios(filter));
		filter.folioRange.from = null;
		filter.folioRange.to = 2;
		assertEquals(Arrays.asList(2, 1), folios(filter));

	}

	@Test
	public void pagesAndCounts() {

		InvoiceFilter filter = new InvoiceFilter();
		assertEquals(Long.valueOf(3), InvoiceDao.countInvoices(filter));

		// Pages count from zero: page 1 with size 2 skips the two newest rows and holds folio 1.
		// countInvoices then reports 2, not 3.
		filter.page = 1;
		filter.pageSize = 2;
		assertEquals(Arrays.asList(1), folios(filter));
		assertEquals(Long.valueOf(2), InvoiceDao.countInvoices(filter));

		filter = new InvoiceFilter();
		filter.categories = new ArrayList<>(Arrays.asList(null, "B"));
		assertEquals(Long.valueOf(2), InvoiceDao.countInvoices(filter));
		assertEquals(Arrays.asList(3, 2), folios(filter));

	}

	@Test
	public void findsSavesAndRemovesOneInvoice() throws Exception {

		// Folio 9 belongs to issuer 2, yet findInvoice finds it by id while issuer 1 is current.
		// Issuer 1's oldest date therefore stays 1000 until the save, after which the test expects
		// 500.
		sql("insert into Invoice (id, folio, date, emisor) values ('X-9', 9, 500, 2)");
		assertNull(InvoiceDao.findInvoice("X-0"));

		Invoice invoice = InvoiceDao.findInvoice("X-9");
		assertEquals(Integer.valueOf(9), invoice.getFolio());
		assertEquals(Long.valueOf(1000), InvoiceDao.findOldestInvoiceDate());

		assertTrue(InvoiceDao.saveInvoice(invoice));
		assertEquals(Long.valueOf(500), InvoiceDao.findOldestInvoiceDate());

		assertTrue(InvoiceDao.removeInvoice(invoice));
		assertNull(InvoiceDao.findInvoice("X-9"));

		IssuerDao.INSTANCE.setIssuerId(3);
		// An issuer with no invoices gives -1 as its oldest date.
		assertEquals(Long.valueOf(-1), InvoiceDao.findOldestInvoiceDate());

	}

	@Test
	public void findsTheFilesOfAnInvoiceAndQuotations() throws Exception {

		// X'255044' is a binary hex literal holding the three bytes compared below.
		sql("insert into InvoiceExtra (id, pdf, xml, xmlCanceled) values ('E-1', X'255044', '<cfdi/>', '<cancelado/>')");
		sql("insert into Cotizaciones (folioErp, formato) values ('Q-1', '<html/>')");

		assertArrayEquals(new byte[] { 0x25, 0x50, 0x44 }, InvoiceDao.findInvoicePdf("E-1"));
		assertEquals("<cfdi/>", InvoiceDao.findInvoiceXml("E-1"));
		assertEquals("<cancelado/>", InvoiceDao.findCanceledInvoiceXml("E-1"));
		assertEquals("<html/>", InvoiceDao.findQuotationFormat("Q-1"));

		// Unknown ids give null rather than an exception.
		assertNull(InvoiceDao.findInvoicePdf("E-2"));
		assertNull(InvoiceDao.findQuotationFormat("Q-2"));

		// Folio 4 belongs to another issuer, and its serie still counts
		IssuerDao.INSTANCE.setIssuerId(3);
		assertTrue(InvoiceDao.hasInvoicesForSerie("F"));
		assertFalse(InvoiceDao.hasInvoicesForSerie("H"));

	}

}
