// Stand-in backend's data: the tables of seed.json, which the methods read and append to.
package com.eltera.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final JsonObject tables;

    public Store(JsonObject tables) {
        this.tables = tables;
    }

    /** The seed data that ships beside the server (stubs/server/seed.json, on the class path). */
    public static Store seeded() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** The rows of a table (created empty when the seed has none). */
    public List<JsonObject> rows(String table) {
        if (!tables.has(table)) {
            tables.add(table, new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : tables.getAsJsonArray(table)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (which.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    public JsonObject first(String table, Predicate<JsonObject> which) {
        List<JsonObject> found = rows(table, which);
        return found.isEmpty() ? null : found.get(0);
    }

    public void add(String table, JsonObject row) {
        rows(table);
        tables.getAsJsonArray(table).add(row);
    }

    /** The next free number of a table's id column. */
    public int nextId(String table, String idColumn) {
        int max = 0;
        for (JsonObject row : rows(table)) {
            if (row.has(idColumn)) {
                max = Math.max(max, row.get(idColumn).getAsInt());
            }
        }
        return max + 1;
    }

    /** The given columns of a row, as text and in that order. */
    public static Map<String, String> columns(JsonObject row, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, text(row, key));
        }
        return out;
    }

    /** A parameter or column as text ("" when missing); the app sends numbers as strings. */
    public static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
