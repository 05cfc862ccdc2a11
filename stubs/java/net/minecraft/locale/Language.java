package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's Language: en_us texts from {@code assets/<namespace>/lang/en_us.json},
 * the namespace taken from a key's first segment, then from Minecraft's own file.
 */
public final class Language {
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    private Language() {
    }

    /**
     * Static and English only, with the namespace taken from the key; Minecraft asks the current
     * language, built from every loaded pack.
     */
    public static String getOrDefault(String key) {
        String text = load(key.substring(0, Math.max(key.indexOf('.'), 0))).get(key);
        return text != null ? text : load("minecraft").getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        return BY_NAMESPACE.computeIfAbsent(namespace, ns -> {
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in == null) return Map.of();
                return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }
}
