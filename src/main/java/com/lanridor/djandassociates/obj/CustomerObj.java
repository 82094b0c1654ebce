/*
 * Holds the CustomerListObj entries in a list named customer_list.
 */
package com.lanridor.djandassociates.obj;

import java.util.List;

public class CustomerObj {

    public List<CustomerListObj> customer_list ;
}
