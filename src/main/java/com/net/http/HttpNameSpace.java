package com.net.http;

public class HttpNameSpace {
    private static String name_space="http://app.example/api/mobile/";
    public static String getNameSpace(){
		// The system property "gesture.api" points the app at another server (the stand-in, in runs and tests).
		return System.getProperty("gesture.api", name_space);
    }
}
