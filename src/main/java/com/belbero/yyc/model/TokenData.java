package com.belbero.yyc.model;

/**
 * Baidu AI's OAuth token answer.
 */
public class TokenData {
    public String access_token;
}
