package com.ellenia.direto.jobs.start;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays Google Play's in-app update service, which these machines lack: every update manager the
 * app creates is the one the test set up (Play Core's own FakeAppUpdateManager).
 */
@Implements(AppUpdateManagerFactory.class)
public class PlayUpdateHost {

    /**
     * Static, so the test sets it before the app asks the factory for a manager.
     */
    public static AppUpdateManager play;

    @Implementation
    public static AppUpdateManager create(Context context) {
        // The context is ignored; if the test set nothing, the app gets null.
        return play;
    }
}
