package com.net.http;

public class HttpNameSpace {
    private static String name_space="http://app.example/api/mobile/";
    public static String getNameSpace(){
		return name_space;
    }
}
