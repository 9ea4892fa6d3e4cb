package org.garlavio.quiz.view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

// The subject chooser lists the file names of a data folder.
class CourseSelectorTest {

    @Test
    void aFolderThatIsNotThereHasNoNames() {
        assertArrayEquals(new String[0], CourseSelector.listNames("no/such/folder"));
    }
}
