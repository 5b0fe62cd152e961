// Stand-in for the Flutter engine.
package unnamed;

public interface ActivityPluginBinding {
}
