// Stand-in for the Flutter engine.
package unnamed;

public final class FlutterPluginBinding {
    public final BinaryMessenger binaryMessenger;

    public FlutterPluginBinding(BinaryMessenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }
}
