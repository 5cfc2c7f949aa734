// Stand-in for a Bukkit server (no registry serves one): loads plugins/*.jar and plays the server's part, driven by console lines.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Console lines: "join NAME [op]", "as NAME COMMAND...", "hit NAME BY DAMAGE", "stop"; any other
 * line is a command typed at the console. Lines, events and sync tasks run on one server thread.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler, CommandSender {

    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Thread> async = new CopyOnWriteArrayList<>();
    private final Map<String, OnlinePlayer> online = new ConcurrentHashMap<>();
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();

    public StandInServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Run in the server's folder: loads plugins/*.jar, then reads console lines until "stop". */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.isBlank() && !server.line(line)) System.exit(0);
        }
        server.line("stop");
        System.exit(0);
    }

    /** Reads the plugin.yml that the loader holds and creates its main class. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description);
        plugins.add(plugin);
    }

    /** Calls each plug-in's onEnable on the server thread. */
    public void enable() {
        onThread(() -> {
            plugins.forEach(JavaPlugin::onEnable);
            return true;
        });
    }

    /** Runs one console line on the server thread; false after "stop". */
    public boolean line(String line) {
        return onThread(() -> handle(line.trim().split("\\s+")));
    }

    private boolean onThread(Callable<Boolean> work) {
        try {
            return thread.submit(work).get();
        } catch (Exception e) {
            e.printStackTrace(out);
            return true;
        }
    }

    private boolean handle(String[] words) {
        switch (words[0]) {
            case "stop":
                plugins.forEach(JavaPlugin::onDisable);
                thread.shutdownNow();
                return false;
            case "join":
                join(words[1], words.length > 2 && words[2].equalsIgnoreCase("op"));
                return true;
            case "as":
            case "hit":
                OnlinePlayer player = online.get(words[1].toLowerCase());
                if (player == null) out.println(words[1] + " is not online.");
                else if (words[0].equals("as")) command(player, Arrays.copyOfRange(words, 2, words.length));
                else hit(player, words[2], Double.parseDouble(words[3]));
                return true;
            default:
                command(this, words);
                return true;
        }
    }

    private void join(String name, boolean op) {
        OnlinePlayer player = new OnlinePlayer(name, op);
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            out.println(name + " could not log in: " + login.getKickMessage());
            return;
        }
        online.put(name.toLowerCase(), player);
        out.println(name + " joined the game.");
        callEvent(new PlayerJoinEvent(player));
    }

    /** BY is an online player's name or an EntityType name. */
    private void hit(OnlinePlayer player, String by, double damage) {
        Entity damager = online.get(by.toLowerCase());
        if (damager == null) {
            EntityType type = EntityType.valueOf(by.toUpperCase());
            damager = () -> type;
        }
        callEvent(new EntityDamageByEntityEvent(damager, player, damage));
        // Health drops by the damage given on the line, even if a listener changed or cancelled
        // the event, unlike Bukkit, which applies only the event's final damage and none when it
        // is cancelled.
        player.health -= damage;
        if (player.health > 0) return;
        out.println(player.name + " died.");
        callEvent(new EntityDeathEvent(player));
        player.health = 20;
    }

    private void command(CommandSender sender, String[] words) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null && command.getExecutor() != null) {
                // The executor's boolean result is ignored here, unlike Bukkit, which sends the
                // command's usage message when onCommand returns false.
                command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        out.println("Unknown command: " + words[0]);
    }

    /** Calls each listener's @EventHandler methods that take this type of event. */
    private void callEvent(Object event) {
        for (Listener listener : listeners) {
            // Only public methods are found, so a private @EventHandler method is never called,
            // unlike Bukkit, which also scans declared methods; handler priority and
            // ignoreCancelled are not honoured either.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace(out);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** The UUID a player of this name gets, here and from the Mojang stand-in; case is ignored. */
    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("Player:" + name.toLowerCase()).getBytes(StandardCharsets.UTF_8));
    }

    private Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
        };
    }

    @Override
    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored and no task id is returned, unlike Bukkit, which refuses
        // a task from a disabled plug-in with an exception.
        thread.schedule(logged(task), delay * 50, TimeUnit.MILLISECONDS);
    }

    @Override
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        Thread worker = new Thread(logged(task));
        async.add(worker);
        worker.start();
    }

    /** Waits for the tasks run asynchronously so far. */
    public void awaitAsyncTasks() throws InterruptedException {
        for (Thread worker : async) worker.join();
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    @Override
    public CommandSender getConsoleSender() {
        return this;
    }

    @Override
    public void broadcastMessage(String message) {
        sendMessage(message);
        online.values().forEach(player -> player.sendMessage(message));
    }

    @Override
    public Player getPlayer(UUID uuid) {
        return online.values().stream().filter(player -> player.uuid.equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    /** The console. */
    @Override
    public void sendMessage(String message) {
        out.println(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    private class OnlinePlayer implements Player {

        final String name;
        final UUID uuid;
        final boolean op;
        double health = 20;

        OnlinePlayer(String name, boolean op) {
            this.name = name;
            this.uuid = uuidOf(name);
            this.op = op;
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public EntityType getType() {
            return EntityType.PLAYER;
        }

        public double getHealth() {
            return health;
        }

        public boolean hasPermission(String permission) {
            // Every permission is granted exactly when the player joined as op, unlike Bukkit,
            // where permission defaults and attachments decide, so a non-op still holds
            // permissions whose default is true.
            return op;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public void kickPlayer(String message) {
            // Kicking only removes the player and prints a line, unlike Bukkit, which also fires
            // PlayerKickEvent and PlayerQuitEvent to listeners.
            if (online.remove(name.toLowerCase(), this)) out.println(name + " was kicked: " + message);
        }
    }
}
