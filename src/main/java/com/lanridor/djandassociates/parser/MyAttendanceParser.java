/*
 * Pairs an integer response status with a MyAttendanceObj payload as public fields.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.MyAttendanceObj;

public class MyAttendanceParser {
    public int status;
    public MyAttendanceObj data;

}
