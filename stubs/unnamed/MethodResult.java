// Stand-in for the Flutter engine.
package unnamed;

public interface MethodResult {
    void success(Object value);
    void error(String code, String message, Object details);
    void notImplemented();
}
