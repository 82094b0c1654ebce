/*
 * One attendance record: date, in, out and total times, plus in and out customer companies.
 */
package com.lanridor.djandassociates.obj;

public class MyAttendanceListObj {

    public String attendance_date ;
    public String in_time ;
    public String total_time ;
    public String attendance_id ;
    public String out_time ;
    public String in_customer_company ;
    public String out_customer_company ;
}
