/*
 * Stands in for Flutter's embedding (io.flutter.*), which no registry serves: the engine runs no
 * Dart here. Written from the app's callers (helpers/FlutterHelper, FlutterIntegrationActivity).
 */
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

/** The process's engines by id, so that screens attach to a running engine. */
public class FlutterEngineCache {
    private static final FlutterEngineCache instance = new FlutterEngineCache();

    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return instance;
    }

    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    /** Caches the engine under the id; a null engine removes the id. */
    public void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }
}
