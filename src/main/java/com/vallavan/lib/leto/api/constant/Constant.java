package com.vallavan.lib.leto.api.constant;

public class Constant {
    /** End card contents: html markup, an image url, a page url. */
    public static final int yk_type_html = 1;
    /**
     * Compile-time constants are inlined into callers, so a changed value needs those callers
     * rebuilt.
     */
    public static final int yk_type_image = 2;
    public static final int yk_type_url = 3;
}
