/*
 * Holds login, attendance and customer ids, coordinates and a photo, all as strings.
 */
package com.lanridor.djandassociates.obj;

public class OutObj {

    public String login_id ;
    public String attendance_id ;
    public String customer_id ;
    public String latitude ;
    public String longitude ;
    public String photo ;
}
