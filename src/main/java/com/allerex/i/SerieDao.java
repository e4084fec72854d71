package com.allerex.i;

import dominio.Serie;

import java.util.HashMap;
import java.util.List;

import com.allerex.h.HibernateSupport;

/**
 * Utility class to abstract database access to Serie objects
 * 
 *
 */
public enum SerieDao {

    INSTANCE;
    
	/**
	 * Shared helper for queries returning Serie entities; an empty result gives an empty array.
	 */
	private static Serie[] querySeries(String queryString, HashMap<String, Object> parameterMap) {
		
		HibernateSupport.getSession();
		List<Serie> result = HibernateSupport.query(queryString, parameterMap);
		return result.toArray(new Serie[0]);

	}
	
	public static Serie[] findAllSeries() {
		
		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("emisor", IssuerDao.INSTANCE.getIssuerId());

		// Current issuer only, sorted by serie name.
		return querySeries("from Serie where emisor = :emisor order by serie asc", parameterMap);
		
	}

	public static String[] findSerieNames() {

		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("emisor", IssuerDao.INSTANCE.getIssuerId());

		HibernateSupport.getSession();
		// group by serie yields each name once, even when several rows share it.
		List<String> result = HibernateSupport.query("select serie from Serie where emisor = :emisor group by serie order by serie asc", parameterMap);
		return result.toArray(new String[0]);
		
	}
	
	public static Serie findSerie(String serieName) {
		
		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("serie", serieName);
		parameterMap.put("emisor", IssuerDao.INSTANCE.getIssuerId());

		// First match or null.
		Serie[] result = querySeries("from Serie where serie = :serie and emisor = :emisor", parameterMap);
		
		Serie serie = null;
		if(result.length > 0) {
			serie = result[0];
		}		
		
		return serie;
		
	}
	
	public static void purgeSeries(List<Serie> removeSeries) {		

		for(Serie serie : removeSeries) {
			
			HibernateSupport.getSession().purge(serie);
			
		}
		
	}
	
	public static void deleteSeries(List<Serie> removeSeries) {

		for(Serie serie : removeSeries) {
			
			HibernateSupport.getSession().remove(serie);
			
		}
		
	}

	public static void saveSeries(List<Serie> createSeries) {		

		for(Serie serie : createSeries) {
			
			// Each serie takes the current issuer id before saveOrUpdate, overwriting any earlier
			// value.
			serie.setEmisor(IssuerDao.INSTANCE.getIssuerId());
			
			HibernateSupport.getSession().saveOrUpdate(serie);
		
		}

	}

}
