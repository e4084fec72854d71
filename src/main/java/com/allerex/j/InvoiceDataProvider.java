/*
 * A lazily built singleton that registers itself for INVOICE_NEEDS_UPDATE; each run reloads the
 * array with the current filter and posts the new count, and getRow formats one loaded invoice for
 * a table.
 */
package com.allerex.j;

import dominio.Invoice;

import java.text.SimpleDateFormat;

import com.allerex.i.InvoiceDao;
import com.allerex.k.InvoiceFilter;
import com.allerex.m.UiCallback;
import com.allerex.w.EventBus;

/**
 * The invoices the invoice panel shows: reloaded on INVOICE_NEEDS_UPDATE, which then posts
 * INVOICE_COUNT.
 */
public class InvoiceDataProvider implements UiCallback {

	private static InvoiceDataProvider instance;

	private InvoiceFilter filter = new InvoiceFilter();

	/**
	 * Starts empty, so getCount is 0 before the first reload.
	 */
	private Invoice[] invoices = new Invoice[0];

	public static synchronized InvoiceDataProvider getInstance() {

		if(instance == null) {
			instance = new InvoiceDataProvider();
			EventBus.INSTANCE.register("INVOICE_NEEDS_UPDATE", instance);
		}

		return instance;

	}

	/**
	 * Takes effect on the next reload, not on the rows already loaded.
	 */
	public void setFilter(InvoiceFilter filter) {
		this.filter = filter;
	}

	@Override
	public void run(Object data) {

		invoices = InvoiceDao.findInvoices(filter);

		EventBus.INSTANCE.post("INVOICE_COUNT", getCount());

	}

	public Integer getCount() {
		return invoices.length;
	}

	/**
	 * Folio, date, client, RFC and state of the invoice at the index.
	 */
	public String[] getRow(int index) {

		Invoice invoice = invoices[index];

		// The date is epoch milliseconds, which SimpleDateFormat formats as a Number; a null folio
		// or state turns into the text "null".
		return new String[] { String.valueOf(invoice.getFolio()), new SimpleDateFormat("dd/MM/yyyy HH:mm").format(invoice.getDate()), invoice.getClientName(), invoice.getClientRfc(), String.valueOf(invoice.getState()) };

	}

}
