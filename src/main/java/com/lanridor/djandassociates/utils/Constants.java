/*
 * Holds the server base address and the relative endpoint paths for login and OTP checks, customer
 * and status lists, attendance in and out, and daily tasks. No path has a leading slash, so
 * joining a path to BASE_URL, which ends in one, gives a full address.
 */
package com.lanridor.djandassociates.utils;

public class Constants {

    public static String BASE_URL = "https://app.backend.example/api/";
    public static String LOGIN = "secure/login";
    public static String VERIFY_OTP = "secure/otp_verification";
    public static String CUST_LIST = "supportive/get_customer_list";

    public static String STATUS_WORK = "supportive/get_status_list";


    public static String ADD_IN = "attendance/add_in";
    public static String ADD_OUT = "attendance/add_out";
    public static String GET_STATUS_IN_OUT = "attendance/get_in_out_status";
    public static String GET_ATTENDANCE = "attendance/get_list";

    public static String DAILY_REPORT_LIST = "daily_task/get_list";
    public static String ADD_DAILY_TASK = "daily_task/add";


}
