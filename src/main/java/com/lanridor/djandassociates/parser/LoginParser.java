/*
 * Pairs a LoginObj payload with an integer response status as public fields.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.LoginObj;

public class LoginParser {

    public LoginObj data;
    public int status;

}
