package com.allerex.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.allerex.h.HibernateSupport;
import com.allerex.i.IssuerDao;
import com.allerex.m.UiCallback;
import com.allerex.w.EventBus;

/**
 * The clients of the current issuer, as named in its invoices: reloaded on CLIENT_UPDATE, which
 * then posts CLIENT_COUNT.
 */
public class ClientDataProvider implements UiCallback {

	private static ClientDataProvider instance;

	/** Text searched within the client's name and RFC */
	private String filter = "";

	private List<Object[]> clients = new ArrayList<>();

	public static synchronized ClientDataProvider getInstance() {

		if(instance == null) {
			instance = new ClientDataProvider();
			EventBus.INSTANCE.register("CLIENT_UPDATE", instance);
		}

		return instance;

	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Override
	public void run(Object data) {

		HashMap<String, Object> parameterMap = new HashMap<>();
		parameterMap.put("emisor", IssuerDao.INSTANCE.getIssuerId());
		parameterMap.put("query", "%" + filter + "%");

		clients = HibernateSupport.query("select clientName, clientRfc from Invoice where emisor = :emisor and (clientName like :query or clientRfc like :query) group by clientName, clientRfc order by clientName", parameterMap);

		EventBus.INSTANCE.post("CLIENT_COUNT", getCount());

	}

	public Integer getCount() {
		return clients.size();
	}

	/**
	 * Name and RFC of the client at the index.
	 */
	public String[] getRow(int index) {
		return new String[] { (String)clients.get(index)[0], (String)clients.get(index)[1] };
	}

}
