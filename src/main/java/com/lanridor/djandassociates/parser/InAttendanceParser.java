/*
 * Pairs an integer response status with an InObj payload as public fields.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.InObj;

public class InAttendanceParser {
    public int status;
    public InObj data;

}
