// Stand-in for JUnique's AlreadyLockedException (JUnique is not served by Maven Central).
package it.sauronsoftware.junique;

public class AlreadyLockedException extends Exception {

	private static final long serialVersionUID = 1L;

	public AlreadyLockedException(String id) {
		super(id);
	}

}
