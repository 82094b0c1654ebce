/*
 * One daily report entry, whose fields DailyReportListAdapter shows in each row.
 */
package com.lanridor.djandassociates.obj;

public class DailyReportListObj {

    public String daily_task_id ;
    public String customer_company ;
    public String work_done_detail ;
    public String photo_path ;
    public String task_date ;
    public String work_status ;
}
