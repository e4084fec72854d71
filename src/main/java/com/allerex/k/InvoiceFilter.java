package com.allerex.k;

import java.util.Calendar;
import java.util.List;

/**
 * Criteria of an invoice search; a null field adds no criterion.
 */
public class InvoiceFilter {

	public DateRange dateRange;

	/** A null entry also matches invoices without a category */
	public List<String> categories;

	public List<Integer> states;

	/** Matched within the client name, uuid and client RFC */
	public String searchText;

	/** Null for the logged user's series */
	public List<String> series;

	public List<String> documentNames;

	public Integer sent;

	public FolioRange folioRange;

	public Integer page;

	public Integer pageSize;

	/**
	 * Both ends included.
	 */
	public static class DateRange {

		public Calendar start;

		public Calendar end;

	}

	/**
	 * A start folio alone matches that folio only.
	 */
	public static class FolioRange {

		public Integer from;

		public Integer to;

	}

}
