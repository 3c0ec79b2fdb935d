/*
 * Stand-in for the hidden-string decoder, which is not part of this code.
 * The strings stay hidden: it hands back what it is given.
 */
package a.auu;

public class a_2 {
    public static String c(String s) {
        return s;
    }
}
