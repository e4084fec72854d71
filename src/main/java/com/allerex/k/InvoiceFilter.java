/*
 * Plain public fields a caller fills in for one search, as MainWindow does with only the search
 * text; the nested classes pair the two bounds of a date or folio range.
 */
package com.allerex.k;

import java.util.Calendar;
import java.util.List;

/**
 * Criteria of an invoice search; a null field adds no criterion.
 */
public class InvoiceFilter {

	public DateRange dateRange;

	public List<String> categories;

	public List<Integer> states;

	public String searchText;

	public List<String> series;

	public List<String> documentNames;

	public Integer sent;

	public FolioRange folioRange;

	public Integer page;

	public Integer pageSize;

	public static class DateRange {

		public Calendar start;

		public Calendar end;

	}

	public static class FolioRange {

		public Integer from;

		public Integer to;

	}

}
