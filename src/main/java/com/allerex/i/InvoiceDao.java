package com.allerex.i;

import dominio.Constants;
import dominio.Invoice;
import dominio.UsuarioSingleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import com.allerex.h.HibernateSupport;
import com.allerex.k.InvoiceFilter;

/**
 * Utility class to abstract database access to Invoice objects
 * 
 */
public enum InvoiceDao {

    INSTANCE;

	/**
	 * Adds " where" only before the first criterion and returns true from then on.
	 */
	private static boolean appendWhere(StringBuilder queryString, boolean multipleCriteria) {
		
		if(!multipleCriteria) {
			queryString.append(" where");
			multipleCriteria = true;
		}

		return multipleCriteria;
		
	}
	
	/**
	 * Adds " and" when a criterion is already present; the returned true marks that one now is.
	 */
	private static boolean appendAnd(StringBuilder queryString, boolean multipleCriteria) {
		
		if(multipleCriteria) {
			queryString.append(" and");
		}
	
		return true;
		
	}
	
	/**
	 * Builds the query shared by findInvoices and countInvoices and fills parameterMap. The emisor
	 * criterion is always added last, so there is always a where clause. Example: a date range
	 * plus search text gives "from Invoice where date between :start and :end and (clientName like
	 * :query ...) ... and emisor = :emisor".
	 */
	private static String buildInvoiceQuery(InvoiceFilter filter, HashMap<String, Object> parameterMap) {

		StringBuilder queryString = new StringBuilder();
		
		queryString.append("from Invoice");

		boolean multipleCriteria = false;
		boolean addedCriterion = false;
		
		if(filter.dateRange != null) {

			multipleCriteria = appendWhere(queryString, multipleCriteria);
			
			addedCriterion = appendAnd(queryString, addedCriterion);
			
			Calendar start = filter.dateRange.start;
			Calendar end = filter.dateRange.end;
			
			// Bounds are compared as epoch milliseconds, with both ends included.
			parameterMap.put("start", start.getTimeInMillis());
			parameterMap.put("end", end.getTimeInMillis());
			
			queryString.append(" date between :start and :end");
			
		}
		
		if(filter.categories != null && filter.categories.size() > 0) {

			multipleCriteria = appendWhere(queryString, multipleCriteria);
			
			addedCriterion = appendAnd(queryString, addedCriterion);
			
			boolean addedNullCondition = false;
			List<String> categories = new ArrayList<>(filter.categories);
			// A null entry is removed from a copy of the filter's list and becomes an IS NULL
			// alternative. [null] gives "(category IS NULL OR 1=0)"; [null, "A"] gives "(category
			// IS NULL OR category in :categories)".
			if(categories.contains(null)) {
				categories.remove(null);
				addedNullCondition = true;
				
				queryString.append(" (category IS NULL OR");
				
			}
			
			
			if(categories.size() > 0) {
			
				queryString.append(" category in :categories");
				
			} else {

				// 1=0 keeps the parenthesised expression valid when null was the only category.
				queryString.append(" 1=0");
				
			}
			
			if(addedNullCondition) {

				queryString.append(")");
			}
			
			parameterMap.put("categories", categories);
				
		}
		
		if(filter.states != null && filter.states.size() > 0) {

			multipleCriteria = appendWhere(queryString, multipleCriteria);
			
			addedCriterion = appendAnd(queryString, addedCriterion);
			
			queryString.append(" state in (:states)");
			parameterMap.put("states", filter.states);
			
		}
		
		
		if(filter.searchText != null) {
			
			multipleCriteria = appendWhere(queryString, multipleCriteria);
			
			addedCriterion = appendAnd(queryString, addedCriterion);
			
			queryString.append(" (clientName like :query or uuid like :query or clientRfc like :query)");
			// Wrapped in % for a substring match on client name, uuid or client Rfc: "abc" becomes
			// "%abc%".
			parameterMap.put("query", "%" + filter.searchText + "%");
			
		}
		
		List<String> userSeries = null;
		
		// A filter without series falls back to the logged user's series. An empty list matches
		// nothing through 1=0; a null list adds no series criterion.
		if(filter.series != null) {
			userSeries = filter.series;
		} else {
			// No series in the filter: use the logged user's series
			userSeries = UsuarioSingleton.INSTANCE.getUsuario().getSeriesArray();
		}
	
		if(userSeries != null) {

			multipleCriteria = appendWhere(queryString, multipleCriteria);
			addedCriterion = appendAnd(queryString, addedCriterion);
			
			if(userSeries.size() <= 0) {
				queryString.append(" 1=0");
			} else {
			
				queryString.append(" serie in :series");
				parameterMap.put("series", userSeries);
			
			}
			
		}
				
		if(filter.documentNames != null && filter.documentNames.size() > 0) {
			
			multipleCriteria = appendWhere(queryString, multipleCriteria);
			addedCriterion = appendAnd(queryString, addedCriterion);
			
			queryString.append(" documentName in (:tipodocumentos)");
			parameterMap.put("tipodocumentos", filter.documentNames);
			
		}
		
		
		if(filter.sent != null) {

			multipleCriteria = appendWhere(queryString, multipleCriteria);
			addedCriterion = appendAnd(queryString, addedCriterion);
		
			queryString.append(" enviado = :envio");
			
			// ESTADO_ENVIADO maps to "S"; any other non-null value maps to "N".
			if(filter.sent == Constants.ESTADO_ENVIADO) {
				parameterMap.put("envio", "S");				
			} else {
				parameterMap.put("envio", "N");				
			}
			
		}

		if(filter.folioRange != null) {
			
			if(filter.folioRange.from != null) {
				
				multipleCriteria = appendWhere(queryString, multipleCriteria);
				addedCriterion = appendAnd(queryString, addedCriterion);
			
				queryString.append(" folio >= :folio_desde");
				parameterMap.put("folio_desde", filter.folioRange.from);
				
				// A start folio alone matches just that folio: from 10 gives folio >= 10 and folio
				// <= 10. Passing true forces the " and" between the two bounds.
				if(filter.folioRange.to == null) {
					
					// Only a start folio: match that single folio
					multipleCriteria = appendWhere(queryString, multipleCriteria);
					addedCriterion = appendAnd(queryString, true);
				
					queryString.append(" folio <= :folio_hasta");
					parameterMap.put("folio_hasta", filter.folioRange.from);
					
				}
				
			}
				
			// An end folio gives the upper bound, alone or together with a start folio.
			if(filter.folioRange.to != null) {
				
				multipleCriteria = appendWhere(queryString, multipleCriteria);
				addedCriterion = appendAnd(queryString, addedCriterion);
				
				queryString.append(" folio <= :folio_hasta");
				parameterMap.put("folio_hasta", filter.folioRange.to);
				
			}
			
		}
		
        multipleCriteria = appendWhere(queryString, multipleCriteria);
        addedCriterion = appendAnd(queryString, addedCriterion);
		
		queryString.append(" emisor = :emisor");
		parameterMap.put("emisor", IssuerDao.INSTANCE.getIssuerId());
		
		// Page and page size travel in the map under these reserved keys. They are not named in
		// the query text, and countInvoices removes them.
		parameterMap.put("__PAGINA__", filter.page);
		parameterMap.put("__POR_PAGINA__", filter.pageSize);
		
		return queryString.toString();

	}

	public static Invoice[] findInvoices(InvoiceFilter filter) {

		HashMap<String, Object> parameterMap = new HashMap<>();
		
		String query = buildInvoiceQuery(filter, parameterMap);
		// Appended after the emisor criterion, which always ends the where clause.
		query += " order by date desc";

		HibernateSupport.getSession();
		List<Invoice> results = HibernateSupport.query(query, parameterMap);
		return results.toArray(new Invoice[0]);

	}

	public static Long countInvoices(InvoiceFilter filter) {

		HashMap<String, Object> parameterMap = new HashMap<>();
		
		String query = buildInvoiceQuery(filter, parameterMap);
		parameterMap.remove("__PAGINA__");
		Integer porPagina = (Integer)parameterMap.remove("__POR_PAGINA__");
		
		query = "select count(*) " + query;

		HibernateSupport.getSession();
		List<Long> results = HibernateSupport.query(query, parameterMap);
		Long count = null;

		if(results.size() > 0) {
			
			count = results.get(0);

			// With a page size, count pages instead of invoices
			if(porPagina!= null) {
				// The result is the number of pages: 45 invoices at 20 per page give ceil(2.25) =
				// 3.
				count = (long) Math.ceil(count.doubleValue() / porPagina.intValue());
			}
			
		} else {
			
			count = new Long(0L);
		
		}
		
		return count;
	}


	public static Invoice findInvoice(String folio) {

		return (Invoice)HibernateSupport.getSession().load(Invoice.class, folio);

	}

	public static Long findOldestInvoiceDate() {

		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("emisor", IssuerDao.INSTANCE.getIssuerId());

		HibernateSupport.getSession();
		List<Long> result = HibernateSupport.query("select min(date) from Invoice where emisor = :emisor", parameterMap);
		
		if(result.size() > 0 && result.get(0) != null) {
			return result.get(0);
		} else {
			// -1 when the current issuer has no invoices, because min(date) is then null.
			return new Long(-1l);
		}
		
	}

	public static boolean removeInvoice(Invoice invoice) {

		return HibernateSupport.getSession().remove(invoice);

	}

	public static boolean saveInvoice(Invoice invoice) {

		// The invoice always takes the current issuer id, whatever it held before.
		invoice.setEmisor(IssuerDao.INSTANCE.getIssuerId());
		return HibernateSupport.getSession().save(invoice);
		
	}
    
    /**
     * Looked up by id alone; null when no InvoiceExtra row has this id.
     */
    public static byte[] findInvoicePdf(String folio) {
    
    	HashMap<String, Object> parameterMap = new HashMap<>();
    	parameterMap.put("folio", folio);
    	
    	HibernateSupport.getSession();
    	List<byte[]> results = HibernateSupport.query("select pdf from InvoiceExtra where id = :folio", parameterMap);
    	
    	byte[] pdf = null;
    	
    	if(results.size() > 0) {
    		pdf = results.get(0);
    	}
    	
    	return pdf;
    	
    }

	public static String findInvoiceXml(String folio) {


    	HashMap<String, Object> parameterMap = new HashMap<>();
    	parameterMap.put("folio", folio);
    	
    	HibernateSupport.getSession();
    	List<String> results = HibernateSupport.query("select xml from InvoiceExtra where id = :folio", parameterMap);
    	
    	String xml = null;
    	
    	if(results.size() > 0) {
    		xml = results.get(0);
    	}
    	
    	return xml;
    	
    }
    
	public static String findCanceledInvoiceXml(String folio) {


    	HashMap<String, Object> parameterMap = new HashMap<>();
    	parameterMap.put("folio", folio);
    	
    	HibernateSupport.getSession();
    	List<String> results = HibernateSupport.query("select xmlCanceled from InvoiceExtra where id = :folio", parameterMap);
    	
    	String xml = null;
    	
    	if(results.size() > 0) {
    		xml = results.get(0);
    	}
    	
    	return xml;
    	
    }
    
    /**
     * Matched by folioErp; null when no row has it.
     */
    public static String findQuotationFormat(String folio) {
    
    	HashMap<String, Object> parameterMap = new HashMap<>();
    	parameterMap.put("folio", folio);
    	
    	HibernateSupport.getSession();
    	List<String> results = HibernateSupport.query("select formato from Cotizaciones where folioErp = :folio", parameterMap);
    	
    	String html = null;
    	
    	if(results.size() > 0) {
    		html = results.get(0);
    	}
    	
    	return html;
    	
    }

	/**
	 * Counts invoices with this serie across every issuer, since no emisor criterion is added.
	 */
	public static boolean hasInvoicesForSerie(String name) {

		boolean has = false;
		HashMap<String, Object> parameterMap = new HashMap<>();
		String query = "select count(*) from Invoice where serie = :serie";
		
		parameterMap.put("serie", name);
		
		HibernateSupport.getSession();
		List<Long> results = HibernateSupport.query(query, parameterMap);
		
		if(results.size() > 0) {
			
			if(results.get(0).intValue() > 0) {
				has = true;
			}
			
		}
		
		return has;
		
	}
}
