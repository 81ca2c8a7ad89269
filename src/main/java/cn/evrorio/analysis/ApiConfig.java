/*
 * Holds the two server addresses: one for experiments requests, one for record uploads.
 */
package cn.evrorio.analysis;

/**
 * Addresses of the SDK's server.
 */
public class ApiConfig {
    public static class ExpUrls {
        public static final String experiments = "http://ab.api.example/ab/v1/experiments";
        public static final String upload = "http://ab.api.example/ab/v1/records";
    }
}
