/*
 * Stateless helpers with no fields, so calls need no order and affect nothing shared. Static
 * greeting methods print Hello and ignore their argument. The Date methods each return a freshly
 * constructed Date. The loops iterate ten times and do nothing. Two methods always throw a
 * RuntimeException around a checked Exception. Seven clock methods record a start reading and
 * print a message depending on how later readings compare to it.
 */
package com.belbero.yyc.timing;

import java.util.Date;

public class ClockWatcher {

    /**
     * args is unused, so calling with null or an empty array still prints Hello.
     */
    public static void sayHey(String[] args){
        System.out.println("Hello");
    }

    public static void showHello(String[] args){
        System.out.println("Hello");
    }

    public static void displayHello(String[] args){
        System.out.println("Hello");
    }

    public static void greetUser(String[] args){
        System.out.println("Hello");
    }

    public static void printHello(String[] args){
        System.out.println("Hello");
    }

    /**
     * The Date is created at the call, so its time is when the method ran, not when the object was
     * built.
     */
    Date createDate(){
        return new Date();
    }

    Date fetchDate(){
        return new Date();
    }

    Date readDate(){
        return new Date();
    }

    Date sampleDate(){
        return new Date();
    }

    /**
     * Empty counted loop: i goes 0 through 9 and the method returns with no result or side effect.
     */
    void pauseLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void idleLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void blockLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void spinLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    /**
     * A checked Exception is thrown and caught within the method and passed as the cause of a
     * RuntimeException. Callers therefore see an unchecked exception and need no throws clause.
     */
    void failNow(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void throwError(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void inspectClock(){
        // The less-than and equality tests each read the clock again. So with start = 2000,
        // readings of 2000 then 2000 print the stood-still message, while 2000 then 2001 print the
        // forward one.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void monitorClock(){
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void observeClock(){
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

    void checkTime(){
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Same three-way choice: a reading below start selects the first message, an equal second
     * reading the second, otherwise the third.
     */
    void logClock(){
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }
}
