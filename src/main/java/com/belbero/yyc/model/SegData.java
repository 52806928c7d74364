package com.belbero.yyc.model;

/**
 * Baidu AI's body_seg answer: the cut-out as a Base64 PNG.
 */
public class SegData {
    public String foreground;
}
