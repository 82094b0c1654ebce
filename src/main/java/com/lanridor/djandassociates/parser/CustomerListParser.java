/*
 * Pairs an integer response status with a single CustomerObj payload, not a list.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.CustomerObj;

public class CustomerListParser {
    public int status;
    public CustomerObj data;
}
