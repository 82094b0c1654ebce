/*
 * Carries one daily report submission: user, customer, work detail, photo, coordinates and status
 * id.
 */
package com.lanridor.djandassociates.obj;

public class AddDailyReportObj {

    public String login_id ;
    public String customer_id ;
    public String work_done_detail ;
    public String photo ;
    public String latitude ;
    public String longitude ;
    public String status_id ;

}
