/*
 * Pairs a customer's company name with its id, both as strings.
 */
package com.lanridor.djandassociates.obj;

public class CustomerListObj {

    public String company_name ;
    public String customer_id ;
}
