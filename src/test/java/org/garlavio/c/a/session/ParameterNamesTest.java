package org.garlavio.c.a.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.garlavio.compiler.eval.IncludeNode;
import org.junit.jupiter.api.Test;

// A parameter of a call is shown under a name picked from the catalog; once every candidate name is taken,
// the parameter keeps the unknown name instead of picking for ever.
class ParameterNamesTest {

    @Test
    void parametersPastTheCandidateNamesKeepTheUnknownName() {
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            for (int index = 0; index < 3; index++) {
                new CommandHandler(index, "p" + index);
                new IncludeNode(index, "q" + index);
            }
            assertEquals("Unknown!", new IncludeNode(7, "last").getResolvedName());
        });
    }
}
