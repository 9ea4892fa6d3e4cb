package org.garlavio;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

// Runs a console main and returns the lines it printed.
public final class ConsoleRun {

    public interface Main { void run(String[] args) throws Exception; }

    private ConsoleRun() { }

    public static List<String> lines(Main main, String... args) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            main.run(args);
        } finally {
            System.setOut(old);
        }
        String[] lines = buf.toString().split("\\R", -1);
        // a text that ends with a line break leaves an empty last piece
        int count = lines[lines.length - 1].isEmpty() ? lines.length - 1 : lines.length;
        return Arrays.asList(lines).subList(0, count);
    }
}
