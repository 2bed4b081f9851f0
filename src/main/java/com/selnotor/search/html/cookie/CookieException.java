package com.selnotor.search.html.cookie;

/**
 * A checked exception that carries only a message.
 */
public class CookieException extends Exception {

    /**
     * Constructs a <code>CookieException</code> with the specified
     * message.
     *
     * @param   msg   the detail message.
     */
    public CookieException(String msg) {
	super(msg);
    }

}
