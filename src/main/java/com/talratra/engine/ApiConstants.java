/*
 * Holds the API base URL in a public, reassignable static field.
 */
package com.talratra.engine;

public class ApiConstants {

    public static String baseUrl = "http://api.example:6666/api/";
}
