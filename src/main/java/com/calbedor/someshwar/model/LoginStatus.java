/*
 * Holds process-wide static strings; the non-final fields stay null until code assigns them.
 */
package com.calbedor.someshwar.model;

public class LoginStatus {

    public static final String DEFAULT = "N/A";
    public static String login;
    public static String uname;
    public static String PAPER_PACK;
    public static String FORM_PACK;

}
