package org.garlavio.quiz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

// The topic chooser lists the file names of a data folder.
class TopicChooserTest {

    @Test
    void aFolderThatIsNotThereHasNoFileNames() {
        assertArrayEquals(new String[0], TopicChooser.listFileNames("no/such/folder"));
    }
}
