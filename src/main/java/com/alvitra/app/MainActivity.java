/*
 * Hosts the Flutter engine activity that the plugin attaches to.
 */
package com.alvitra.app;

import unnamed.FlutterHostActivity;

public final class MainActivity extends FlutterHostActivity {
}
