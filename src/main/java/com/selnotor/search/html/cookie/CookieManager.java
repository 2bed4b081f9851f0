/*
 * Declares a cookie store that can add, count, clear and render the cookies for a URL.
 */
package com.selnotor.search.html.cookie;

import java.net.URL;

public interface CookieManager {

    public void add(Cookie cookie);

    public int countCookies();

    public String cookiesForURL(URL inURL);

    public void clear();

}
