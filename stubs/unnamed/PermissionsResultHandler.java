// Stand-in for the Flutter engine.
package unnamed;

public interface PermissionsResultHandler {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
