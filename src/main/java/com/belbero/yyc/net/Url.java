package com.belbero.yyc.net;

/**
 * Baidu AI endpoints. The keys are the owner's: one pair for the free account, one for the paid.
 */
public class Url {
    private static final String FREE_API_KEY = "YOUR_FREE_API_KEY";
    private static final String FREE_SECRET_KEY = "YOUR_FREE_SECRET_KEY";
    private static final String PAID_API_KEY = "YOUR_PAID_API_KEY";
    private static final String PAID_SECRET_KEY = "YOUR_PAID_SECRET_KEY";

    public static String getTokenUrl(boolean free) {
        return "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id="
                + (free ? FREE_API_KEY : PAID_API_KEY) + "&client_secret=" + (free ? FREE_SECRET_KEY : PAID_SECRET_KEY);
    }
}
