package dominio;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A user of the program, named as the operating system user.
 */
@Entity
public class Usuario {

	@Id
	private String name;

	/** Names of the series the user may see, separated by commas; null for all of them */
	private String series;

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Null when the user has no series restriction; an empty text gives an empty list.
	 */
	public List<String> getSeriesArray() {

		if(series == null) {
			return null;
		}

		List<String> names = new ArrayList<>();

		for(String serie : series.split(",")) {
			if(!serie.trim().isEmpty()) {
				names.add(serie.trim());
			}
		}

		return names;

	}

}
