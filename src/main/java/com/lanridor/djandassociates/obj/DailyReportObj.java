/*
 * Holds the daily report entries in a list named daily_task_list.
 */
package com.lanridor.djandassociates.obj;

import java.util.List;

public class DailyReportObj {

    public List<DailyReportListObj> daily_task_list ;
}
