/*
 * Stands in for Flutter's embedding (io.flutter.*), which no registry serves: the engine runs no
 * Dart here. Written from the app's callers (helpers/FlutterHelper, FlutterIntegrationActivity).
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/** One engine: its Dart side, and the plugins registered on it. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * Ignores the context and starts nothing, unlike Flutter's engine.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
