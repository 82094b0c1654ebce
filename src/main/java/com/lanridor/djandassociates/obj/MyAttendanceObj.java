/*
 * Holds the attendance records in a list named attendance_list.
 */
package com.lanridor.djandassociates.obj;

import java.util.List;

public class MyAttendanceObj {

    public List<MyAttendanceListObj> attendance_list ;
}
