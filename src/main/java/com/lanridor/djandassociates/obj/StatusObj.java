/*
 * Holds the status entries in a list named status_list.
 */
package com.lanridor.djandassociates.obj;

import java.util.List;

public class StatusObj {

    public List<StatusListObj> status_list ;
}
