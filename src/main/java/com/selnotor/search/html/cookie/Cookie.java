package com.selnotor.search.html.cookie;

/**
 * A cookie kept by a CookieManager.
 */
public class Cookie {

}
