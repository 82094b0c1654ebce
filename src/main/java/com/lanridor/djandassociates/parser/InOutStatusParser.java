/*
 * Pairs an integer response status with an InOutStatusObj payload as public fields.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.InOutStatusObj;

public class InOutStatusParser {
    public int status;
    public InOutStatusObj data;
}
