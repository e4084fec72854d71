package com.allerex.i;

import dominio.Parametro;

import java.util.HashMap;
import java.util.List;

import com.allerex.h.HibernateSupport;

/**
 * Utility class to handle access to database Parametro objects
 * 
 *
 */
public enum ParameterDao {
	
     INSTANCE;

	public static final Integer PARAM_ID_100 = new Integer(100);
	public static final Integer PARAM_ID_101 = new Integer(101);
	public static final Integer PARAM_ID_102 = new Integer(102);
	public static final Integer PARAM_ID_103 = new Integer(103);
	public static final Integer PARAM_ID_104 = new Integer(104);
	public static final Integer PARAM_ID_105 = new Integer(105);
	public static final Integer PARAM_ID_106 = new Integer(106);
	public static final Integer PARAM_ID_107 = new Integer(107);
	
	public static final Integer PARAM_ID_200 = new Integer(200);
	public static final Integer PARAM_ID_201 = new Integer(201);
	public static final Integer PARAM_ID_202 = new Integer(202);
	
	public static final Integer PARAM_ID_300 = new Integer(300);
	public static final Integer PARAM_ID_301 = new Integer(301);
	
	public static final Integer PARAM_ID_400 = new Integer(400);
	public static final Integer PARAM_ID_401 = new Integer(401);
	
	// Stored activation license
	public static final Integer LICENSE_PARAM_ID = new Integer(403);
	
	public static final Integer PARAM_ID_500 = new Integer(500);
	public static final Integer PARAM_ID_501 = new Integer(501);
	
	public static final Integer PARAM_ID_600 = new Integer(600);

	/**
	 * Scoped to the current issuer, so the same paramId finds a different row for each issuer.
	 * Null when absent.
	 */
	public static Parametro findParameter(Integer paramId) {

		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("emisor", IssuerDao.INSTANCE.getIssuerId());
		parameterMap.put("cve_parm", paramId);

		HibernateSupport.getSession();
		List<Parametro> result = HibernateSupport.query("from Parametro where emisor = :emisor AND id = :cve_parm", parameterMap);
		
		if(result.size() > 0) {
			return result.get(0);
		} else {
			return null;
		}
	
	}

	public static boolean saveParameter(Parametro parametro) {

		// Always stamps the current issuer id before saving.
		parametro.setEmisor(IssuerDao.INSTANCE.getIssuerId());
		return HibernateSupport.getSession().save(parametro);
		
	}

	/**
	 * Returns an empty string both when the row is missing and when its value is null, so callers
	 * cannot tell the two apart.
	 */
	public static String getParameterValue(Integer paramId) {
		
		Parametro parametro = ParameterDao.INSTANCE.findParameter(paramId);
		
		if(parametro != null && parametro.getValor() != null) {
			return parametro.getValor();
		} else {
			return "";
		}
		
	}

	/**
	 * Updates the existing row when there is one and keeps its description; desc is used only when
	 * a new row is created.
	 */
	public static boolean storeParameter(Integer paramId, String value, String desc) {

		Parametro parametro = ParameterDao.INSTANCE.findParameter(paramId);
		
		if(parametro == null) {

			parametro = new Parametro();
			parametro.setId(paramId);
			parametro.setDescripcion(desc);

		}
	
		parametro.setValor(value);
			
		return ParameterDao.INSTANCE.saveParameter(parametro);
		
	}
}
