/*
 * Plain helpers with no fields, so nothing is shared and the methods can be called in any order
 * without calling each other. The Date methods each return a new Date for the moment of the call.
 * The loop methods count to ten and have no effect. The fail methods always end by throwing an
 * unchecked exception. The clock methods compare readings of System.currentTimeMillis and print
 * one of three messages.
 */
package com.belbero.yyc.timing;

import java.util.Date;

public class ClockChecker {

    /**
     * Each call allocates a separate Date, so a caller can change the one it receives without
     * touching any other result.
     */
    Date readDate(){
        return new Date();
    }

    Date createDate(){
        return new Date();
    }

    Date fetchDate(){
        return new Date();
    }

    Date sampleDate(){
        return new Date();
    }

    /**
     * Runs i from 0 to 9 with an empty body, so it has no side effect and returns after ten steps.
     */
    void waitLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void spinLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void stallLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void busyLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void pauseLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void idleLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    /**
     * The checked Exception is caught at once and rethrown as its cause inside a RuntimeException,
     * so no throws clause is needed and the method never returns normally.
     */
    void failNow(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void failRun(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void breakRun(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void abortRun(){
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

    void throwWrapped(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void trackClock(){
        // Every condition takes its own reading. With start = 1000, a first read of 1000 fails the
        // less-than test, and a second read of 1001 then fails the equality test, so the forward
        // message prints.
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

    void raiseError(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void compareClock(){
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Ignores args, which may be null, and prints Hello on its own line.
     */
    public static void displayHello(String[] args){
        System.out.println("Hello");
    }

    public static void greetUser(String[] args){
        System.out.println("Hello");
    }
}
