// Stand-in for what the host shows a person: one log of effects, printed and kept for tests.
package example;

import java.util.ArrayList;
import java.util.List;

public final class Log {
    private static final List<String> LINES = new ArrayList<>();

    private Log() {
    }

    /** Records one line "[tag] text", prints it and keeps it. */
    public static synchronized void add(String tag, String text) {
        String line = "[" + tag + "] " + text;
        LINES.add(line);
        System.out.println(line);
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }
}
