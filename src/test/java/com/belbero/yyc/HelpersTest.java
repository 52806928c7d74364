/*
 * Robolectric tests of AppUtil's package lookups and of the timing classes' public static methods.
 * The first test checks this app's name, version name, version code and icon, then the fallbacks
 * for a blank or unknown package. The second test captures System.out and requires that each such
 * method prints exactly one Hello line.
 */
package com.belbero.yyc;

import static org.junit.Assert.*;

import android.content.Context;

import com.belbero.yyc.timing.ClockChecker;
import com.belbero.yyc.timing.ClockSampler;
import com.belbero.yyc.timing.ClockTester;
import com.belbero.yyc.timing.ClockWatcher;
import com.belbero.yyc.v2.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** AppUtil's lookups and their fallbacks, and the timing classes' greetings. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void appUtilLooksUpThisAppAndFallsBackForBlankOrMissingNames() {
        Context context = RuntimeEnvironment.getApplication();
        // These values come from this app's own manifest and resources as Robolectric loads them.
        assertEquals("免费证件照相", AppUtil.getAppName(context, "com.belbero.yyc"));
        assertEquals("1.0.0", AppUtil.getAppVersionName(context, "com.belbero.yyc"));
        assertEquals(1, AppUtil.getAppVersionCode(context, "com.belbero.yyc"));
        assertNotNull(AppUtil.getAppIcon(context, "com.belbero.yyc"));
        // A whitespace-only name and an unknown package must both give the same fallbacks: "", "",
        // -1 and null.
        for (String name : new String[]{" \t", "no.such.app"}) {
            assertEquals("", AppUtil.getAppName(context, name));
            assertEquals("", AppUtil.getAppVersionName(context, name));
            assertEquals(-1, AppUtil.getAppVersionCode(context, name));
            assertNull(AppUtil.getAppIcon(context, name));
        }
    }

    @Test
    public void timingClassesPublicStaticMethodsPrintHello() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        int calls = 0;
        // Standard output is swapped for a UTF-8 stream with autoflush, and the finally block
        // restores it even when an invocation throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            for (Class<?> type : new Class<?>[]{ClockChecker.class, ClockSampler.class, ClockTester.class, ClockWatcher.class}) {
                // getDeclaredMethods returns only methods declared in that class, not inherited
                // ones.
                for (Method method : type.getDeclaredMethods()) {
                    if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                        // The cast to Object passes the empty array as the single argument instead
                        // of spreading it as varargs, so each method invoked must take one
                        // String[].
                        method.invoke(null, (Object) new String[0]);
                        calls++;
                    }
                }
            }
        } finally {
            System.setOut(out);
        }
        // At least one call per class, four in all. With four calls, the output must be exactly
        // "Hello\nHello\nHello\nHello\n".
        assertTrue(calls >= 4);
        assertEquals("Hello\n".repeat(calls), printed.toString("UTF-8"));
    }
}
