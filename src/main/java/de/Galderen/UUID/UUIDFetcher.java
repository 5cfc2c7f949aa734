package de.Galderen.UUID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Asks Mojang's profile service. The system property hardcore.mojangApi replaces its address.
 */
public class UUIDFetcher {

    private static final Gson gson = new GsonBuilder().registerTypeAdapter(UUID.class, new UUIDTypeAdapter()).create();

    /**
     * @return the account's UUID, or null when no account has that name or the service gives no
     * answer
     */
    public static UUID getUUID(String name) {
        Profile profile = fetch("/users/profiles/minecraft/" + name);
        return profile == null ? null : profile.id;
    }

    /**
     * @return the account's current name, or null
     */
    public static String getName(UUID uuid) {
        Profile profile = fetch("/user/profile/" + UUIDTypeAdapter.fromUUID(uuid));
        return profile == null ? null : profile.name;
    }

    private static Profile fetch(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("hardcore.mojangApi", "https://api.mojang.com") + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // 204: no such account
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, Profile.class);
            }
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    /**
     * The service's JSON answer.
     */
    private static class Profile {
        UUID id;
        String name;
    }
}
