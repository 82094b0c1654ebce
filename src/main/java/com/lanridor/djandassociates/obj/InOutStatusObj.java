/*
 * Holds a status string together with an attendance id.
 */
package com.lanridor.djandassociates.obj;

public class InOutStatusObj {

    public String status ;
    public String attendance_id ;
}
