/*
 * Pairs an integer response status with a single StatusObj payload, not a list.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.StatusObj;

public class StatusListParser {
    public int status;
    public StatusObj data;
}
