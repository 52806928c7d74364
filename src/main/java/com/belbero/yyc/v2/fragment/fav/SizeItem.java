/*
 * Plain mutable pair of a document title and its photo size text.
 */
package com.belbero.yyc.v2.fragment.fav;

public class SizeItem {

    public String title;
    public String size;

    public SizeItem(String title, String size) {
        this.title = title;
        this.size = size;
    }
}
