// Stand-in for JUnique's MessageHandler (JUnique is not served by Maven Central).
package it.sauronsoftware.junique;

public interface MessageHandler {

	String handle(String message);

}
