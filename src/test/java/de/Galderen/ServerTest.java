package de.Galderen;

import static org.junit.jupiter.api.Assertions.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import stubs.StandInServer;
import stubs.WebStandIn;

/**
 * Each test runs a stand-in server in the working folder (target/test-server) with the plug-in
 * loaded from its plugin.yml, and the web stand-in knowing Alice and Bob and a newer version 9.9.
 */
abstract class ServerTest {

    static final String WEB = web("67915=9.9");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    /** Starts a web stand-in with the accounts Alice and Bob; gives its address. */
    static String web(String version) {
        try {
            HttpServer web = WebStandIn.start(0, "Alice", "Bob", version);
            return "http://127.0.0.1:" + web.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @BeforeEach
    void emptyServerFolder() throws IOException {
        System.setProperty("hardcore.mojangApi", WEB);
        System.setProperty("hardcore.spigotApi", WEB);
        Path folder = Path.of("plugins", "Hardcore");
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(folder);
    }

    /** Loads the plug-in as the server does, enables it and waits for its update check. */
    void start() throws ReflectiveOperationException, InterruptedException {
        server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
        server.enable();
        server.awaitAsyncTasks();
    }

    @AfterEach
    void stop() {
        if (server != null) server.line("stop");
    }

    /** Runs console lines; gives what they printed. */
    String run(String... lines) {
        int from = log().length();
        for (String line : lines) server.line(line);
        return log().substring(from);
    }

    String log() {
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Waits up to five seconds for the text; gives the whole log. */
    String await(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !log().contains(text); i++) Thread.sleep(50);
        if (!log().contains(text)) fail("no \"" + text + "\" in:\n" + log());
        return log();
    }

    static YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(new File("plugins/Hardcore/" + name));
    }

    static void set(String name, String key, Object value) throws IOException {
        YamlConfiguration yaml = yaml(name);
        yaml.set(key, value);
        yaml.save(new File("plugins/Hardcore/" + name));
    }

    static String uuid(String name) {
        return StandInServer.uuidOf(name).toString();
    }
}
