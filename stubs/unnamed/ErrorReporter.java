// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

public final class ErrorReporter {
    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportWithSubject(Object subject, String message) {
        throw new IllegalStateException(message + subject);
    }
}
