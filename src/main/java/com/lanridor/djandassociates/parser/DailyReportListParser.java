/*
 * Pairs an integer response status with a single DailyReportObj payload, not a list.
 */
package com.lanridor.djandassociates.parser;

import com.lanridor.djandassociates.obj.DailyReportObj;

public class DailyReportListParser {
    public int status;
    public DailyReportObj data;
}
