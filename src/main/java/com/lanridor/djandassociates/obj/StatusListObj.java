/*
 * Pairs a status name with its status id, both as strings.
 */
package com.lanridor.djandassociates.obj;

public class StatusListObj {

    public String name ;
    public String status_id ;
}
