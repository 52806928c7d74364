package com.belbero.yyc.ad

/**
 * A row of a feed list: its type picks the row layout, data is what the row shows.
 */
class FeedAdWrap(var type: Int, var data: Any?)
