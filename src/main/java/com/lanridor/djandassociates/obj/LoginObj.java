/*
 * Holds a login id and a verification code, both as strings.
 */
package com.lanridor.djandassociates.obj;

public class LoginObj {

    public String login_id ;
    public String verification_code ;

}
