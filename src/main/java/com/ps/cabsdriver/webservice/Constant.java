/*
 * Holds the app's shared endpoint URLs, contact number, social links and preference name as
 * statics, and builds method URLs from MAIN_URL.
 */
package com.ps.cabsdriver.webservice;

public class Constant {

    public static final String SMS_API = "http://sms.divineinfo.net/api/sendhttp.php?";

    public static final String MAIN_URL_NEW = "http://taxiapp.example/admin/json/cab_webservice.php";

    /**
     * Not final, so any code may reassign these at runtime.
     */
    public static String ABOUT_US = "http://taxiapp.example/admin/json/about-us.php";
    public static final String IMAGE_PATH = "http://taxiapp.example/admin/images/slider/";
    public static String CALL_TO_OWNER = "+910000000000";
    public static String FACEBOOK_URL = "https://www.facebook.com/exampletaxiapp/?modal=admin_todo_tour";
    public static String INSTAGRAM_URL = "https://www.instagram.com/example_taxiapp/";
    public static String TWITTER_URL = "https://twitter.com/";

    public static final String MAIN_URL = "";
    public static final String SHARED_PREF = "CabsCustomer_firebase";


    /**
     * Concatenates without a separator; a null name appends the text null.
     */
    public static String getMethodUrl(String name) {
        return MAIN_URL + name;
    }
}
