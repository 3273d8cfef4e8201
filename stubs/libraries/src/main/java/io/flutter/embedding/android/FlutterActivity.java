/*
 * Stands in for Flutter's embedding (io.flutter.*), which no registry serves: the engine runs no
 * Dart here. Written from the app's callers (activities/FlutterIntegrationActivity).
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Shows a Flutter screen on an engine: the one {@link #provideFlutterEngine} gives, else the one
 * cached under {@link #getCachedEngineId()}. With no Dart to draw it, the screen is a plain view.
 */
public class FlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null && getCachedEngineId() != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(getCachedEngineId());
        }
        // With no engine given and no cached id, Flutter makes its own engine; this stub throws
        // instead.
        if (flutterEngine == null) {
            throw new IllegalStateException("No engine is cached under " + getCachedEngineId());
        }
        setContentView(new FrameLayout(this));
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public String getCachedEngineId() {
        return null;
    }
}
