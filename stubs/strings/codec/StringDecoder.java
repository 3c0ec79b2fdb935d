/*
 * Stand-in for the hidden-string decoder, which is not part of this code.
 * The strings stay hidden: it hands back what it is given.
 */
package strings.codec;

public class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
