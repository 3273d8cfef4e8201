/*
 * Stands in for Flutter's embedding (io.flutter.*), which no registry serves: the engine runs no
 * Dart here. Flutter's tools write this class from the Dart module's plugins; that module is not
 * part of this build, so there is no plugin to register.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
