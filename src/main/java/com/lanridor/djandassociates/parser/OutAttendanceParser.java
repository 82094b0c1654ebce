/*
 * Pairs an integer response status with an OutObj payload as public fields.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.OutObj;

public class OutAttendanceParser {
    public int status;
    public OutObj data;
}
