// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

public final class StringChecks {
    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
