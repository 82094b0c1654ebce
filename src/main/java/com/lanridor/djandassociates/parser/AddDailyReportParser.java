/*
 * Pairs an integer response status with an AddDailyReportObj payload as public fields.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.AddDailyReportObj;

public class AddDailyReportParser {
    public int status;
    public AddDailyReportObj data;
}
