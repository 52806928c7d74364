/*
 * Independent helpers with no fields and no calls between them. Static methods print Hello and
 * ignore their argument. Date methods return a fresh Date for the call time. Loop methods count to
 * ten without effect. Fail methods throw a RuntimeException wrapping a checked Exception. Clock
 * methods print whether later currentTimeMillis readings fall below, equal or pass a starting
 * value.
 */
package com.belbero.yyc.timing;

import java.util.Date;

public class ClockSampler {

    /**
     * args is never read, so any array or null gives the same output.
     */
    public static void sayHi(String[] args){
        System.out.println("Hello");
    }

    public static void displayHello(String[] args){
        System.out.println("Hello");
    }

    public static void printHello(String[] args){
        System.out.println("Hello");
    }

    /**
     * Each call returns a new Date set to the current time, so two results are separate objects.
     */
    Date fetchDate(){
        return new Date();
    }

    public static void sayHello(String[] args){
        System.out.println("Hello");
    }

    public static void showHello(String[] args){
        System.out.println("Hello");
    }

    Date sampleDate(){
        return new Date();
    }

    /**
     * The body is empty, so the only work is incrementing i ten times.
     */
    void spinLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void idleLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void tickLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void waitLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    void countLoop(){
        for (int i = 0; i<10; i++){
        }
    }

    /**
     * The caller receives a RuntimeException whose getCause() is the Exception carrying the
     * message Failed. This lets callers without a throws clause propagate it.
     */
    void failNow(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void raiseError(){
        try {
            throw new Exception("Failed");
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void raiseFailure(){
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

    /**
     * Up to two fresh readings follow start. The first is tested with less-than and a second with
     * equality, so one comparison can see a value the other did not.
     */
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

    void compareClock(){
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

    /**
     * The result depends only on the time of the call, never on earlier calls or object state.
     */
    Date readDate(){
        return new Date();
    }

    Date createDate(){
        return new Date();
    }
}
