/*
 * Holds a login id and an attendance id, both as strings.
 */
package com.lanridor.djandassociates.obj;

public class InObj {

    public String login_id ;
    public String attendance_id ;
}
