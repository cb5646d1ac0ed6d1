/*
 * Plain holder of two public string fields, with no parceling or accessors.
 */
package com.calbedor.someshwar.model;

public class nCategoryData {
    public String nCategory;
    public String nIndex;
}
