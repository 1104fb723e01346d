// Test help, not a test: starts the edition under test from its target/classes on the stand-in
// server, as a server loads a jar, and gives back what the server printed.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class TestServer {
    /** The edition's settings in the server folder that the tests run in. */
    public static final Path CONFIG = Path.of("plugins", "SmithChest", "config.yml");

    private final StandInServer host = new StandInServer();
    /** What enabling the plug-ins printed. */
    public final String started;

    /** Starts with Vault or without it, on the config.yml that the last start left or on none. */
    public TestServer(boolean withVault, boolean keepConfig) throws Exception {
        if (!keepConfig) {
            Files.deleteIfExists(CONFIG);
        }
        started = capture(() -> host.start(new File(System.getProperty("plugin.classes")), withVault));
    }

    public TestServer() throws Exception {
        this(true, false);
    }

    public String run(String... actions) throws Exception {
        return capture(() -> {
            for (String action : actions) {
                host.run(action);
            }
        });
    }

    public void stop() throws Exception {
        capture(host::stop);
    }

    private interface Action {
        void run() throws Exception;
    }

    private static String capture(Action action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return printed.toString();
    }
}
