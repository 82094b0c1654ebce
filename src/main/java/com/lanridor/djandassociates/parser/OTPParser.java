/*
 * Pairs an OTPObj payload with an integer response status as public fields.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.OTPObj;

public class OTPParser {

    public OTPObj data;
    public int status;

}
