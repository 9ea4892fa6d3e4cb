/*
 * Records the open windows and Metadata's public field values, then expects opening the applet to
 * throw. In finally it disposes of the new windows and writes the recorded values back, so later
 * tests start from the same state.
 */
package org.garlavio.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.garlavio.settings.Metadata;

import host.AppletHost;

/** Opens an applet whose init stops, and gives the project's methods on the stack, from where it stopped to init. */
class StoppedStart {

    static String trace(Class<? extends Throwable> stopType, String stopRaisedIn, String applet, String... parameters)
            throws IllegalAccessException {
        List<Window> windows = Arrays.asList(Window.getWindows());
        Map<Field, Object> metadata = new HashMap<>();
        for (Field field : Metadata.class.getFields()) {
            metadata.put(field, field.get(null));
        }
        try {
            Throwable stop = assertThrows(stopType, () -> AppletHost.open(applet, parameters));
            // Pins the class of the innermost frame, for example java.util.Vector, to where the
            // throw was raised.
            assertEquals(stopRaisedIn, stop.getStackTrace()[0].getClassName());
            // takeWhile drops the host's frames and everything beneath them, so only the applet's
            // own calls remain, innermost first and separated by spaces.
            return Arrays.stream(stop.getStackTrace()).map(at -> at.getClassName() + "." + at.getMethodName())
                    .takeWhile(at -> !at.startsWith("host.")).filter(at -> at.startsWith("org."))
                    .collect(Collectors.joining(" "));
        } finally {
            Arrays.stream(Window.getWindows()).filter(window -> !windows.contains(window)).forEach(Window::dispose);
            for (Map.Entry<Field, Object> field : metadata.entrySet()) {
                // Final fields are skipped, since Field.set rejects a final static field with an
                // IllegalAccessException.
                if (!Modifier.isFinal(field.getKey().getModifiers())) {
                    field.getKey().set(null, field.getValue());
                }
            }
        }
    }
}
