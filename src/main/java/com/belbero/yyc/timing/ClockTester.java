/*
 * Stateless helpers that share nothing and place no order on calls. Static greeting methods print
 * Hello without reading their array. The Date methods, under different names, each construct a
 * Date for the current moment. Three loops count to ten without effect. Six clock methods store
 * one currentTimeMillis reading, then compare fresh readings against it to choose a message. One
 * method always throws a wrapped unchecked exception.
 */
package com.belbero.yyc.timing;

import java.util.Date;

public class ClockTester {

    /**
     * Prints Hello followed by the line separator, whatever args holds.
     */
    public static void sayHello(String[] args){
        System.out.println("Hello");
    }

    public static void displayHello(String[] args){
        System.out.println("Hello");
    }

    public static void showHello(String[] args){
        System.out.println("Hello");
    }

    public static void greetUser(String[] args){
        System.out.println("Hello");
    }

    public static void greetAll(String[] args){
        System.out.println("Hello");
    }

    /**
     * A new Date is built on every call, so results from separate calls never alias.
     */
    Date dateNow(){
        return new Date();
    }

    Date todayDate(){
        return new Date();
    }

    Date latestDate(){
        return new Date();
    }

    Date readDate(){
        return new Date();
    }

    Date currentDay(){
        return new Date();
    }

    Date sampleDate(){
        return new Date();
    }

    Date createDate(){
        return new Date();
    }

    /**
     * Ten iterations of an empty body; nothing is read or written outside the loop.
     */
    void tickLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void spinLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void waitLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void syncClock(){
        // The else-if takes a new reading instead of reusing the first. For example, start = 500
        // with readings 500 then 501 skips both tests and prints the forward message.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void compareClock(){
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void checkClock(){
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void trackClock(){
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void verifyClock(){
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void inspectClock(){
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Throwing and catching locally converts the checked Exception into an unchecked one; the
     * original is kept as the cause.
     */
    void throwError(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
