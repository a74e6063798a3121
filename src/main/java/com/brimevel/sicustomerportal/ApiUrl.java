/*
 * Builds endpoint URLs by appending a file name to a base URL read from the portal.api.url system
 * property, with a built-in default.
 */
package com.brimevel.sicustomerportal;

public class ApiUrl {
    static final String BASE_URL =
            System.getProperty("portal.api.url", "https://portal-api.example/CRM2.0/AppApiCustomerPortal/");

    public static String get(String fileName) {
        return BASE_URL + fileName;
    }
}
