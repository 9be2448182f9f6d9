/*
 * Integer codes 1, 2 and 3 for the three gender options.
 */
package com.rensavel.login.model;

public class GenderType {
    public static int GENDER_MAN = 1;
    public static int GENDER_WOMAN = 2;
    public static int GENDER_SECRECY = 3;
}
