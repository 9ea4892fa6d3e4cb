package org.garlavio.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

// A tutor page gives its settings as one value per name of parameterNames, in that order.
class TutorSettingsTest {

    @Test
    void eachValueIsReadAsTheParameterNamedAtItsPlace() {
        List<String> names = Arrays.asList(TutorSettings.parameterNames);
        String[] args = new String[names.size()];
        args[names.indexOf("debug")] = "data";
        args[names.indexOf("visualization")] = "control";
        int saved = TutorSettings.visualization;
        try {
            TutorSettings settings = new TutorSettings(true);
            settings.parseArguments(args);
            settings.applyToStatics();
            // the debug flags (data 2, control 4) go to the static that AnimationPanel and TimedProblemPanel test
            // bit by bit (named visualization in this tree); the visualization value is a choice, not flags
            assertEquals(2, TutorSettings.visualization & 6);
        } finally {
            TutorSettings.visualization = saved;
        }
    }
}
