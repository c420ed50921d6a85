// Test host (not app code): FileObserver as a device runs it. On a device, startWatching on a folder that
// does not exist yet (Pictures/Screenshots before the first screenshot) watches nothing and throws nothing;
// Robolectric's shadow throws NoSuchFileException. Registered for every test in robolectric.properties.
package com.fenreren.cloud;

import android.os.FileObserver;

import java.io.IOException;
import java.nio.file.NoSuchFileException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFileObserver;

@Implements(FileObserver.class)
public class DeviceFileObserverShadow extends ShadowFileObserver {

    @Implementation
    @Override
    protected synchronized void startWatching() throws IOException {
        try {
            super.startWatching();
        } catch (NoSuchFileException e) {
            // nothing to watch there yet
        }
    }
}
