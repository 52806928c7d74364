/*
 * Holds one news card: a drawable resource id and its link.
 */
package com.belbero.yyc.v2.fragment

data class NewsItem(
    var id: Int,
    var link: String
) {
}
