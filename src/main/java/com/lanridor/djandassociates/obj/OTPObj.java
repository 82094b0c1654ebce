/*
 * Holds a login id and a verification code, the same fields as LoginObj.
 */
package com.lanridor.djandassociates.obj;

public class OTPObj {

    public String login_id ;
    public String verification_code ;
}
