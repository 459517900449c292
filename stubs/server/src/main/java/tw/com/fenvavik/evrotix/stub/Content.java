/*
 * Stands in for the database of the launcher's backend server: the content folder of the stub
 * server. Each document is one JSON file <name>.json in the folder (edit it, or replace it with
 * PUT /content/<name>.json); the files that the content links to (images, APKs, PPT zips) lie
 * under files/ and are served as /files/<path>.
 */
package tw.com.fenvavik.evrotix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.regex.Pattern;

final class Content {

    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]+\\.json");
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
    private static final TypeAdapter<JsonElement> STRICT = new Gson().getAdapter(JsonElement.class);

    private final Path folder;
    private final Path files;

    Content(Path folder) {
        this.folder = folder.toAbsolutePath().normalize();
        this.files = this.folder.resolve("files");
    }

    Path folder() {
        return folder;
    }

    static boolean isName(String name) {
        return NAME.matcher(name).matches();
    }

    /** The raw text of a document, or null when it does not exist. */
    synchronized String read(String name) throws IOException {
        Path path = folder.resolve(name);
        return Files.isRegularFile(path) ? Files.readString(path, StandardCharsets.UTF_8) : null;
    }

    /** A document parsed as a JSON array; a missing or empty document is an empty array. */
    JsonArray array(String name) throws IOException {
        JsonElement element = parse(read(name));
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** Parses document text (strict JSON); blank text is no document (null). */
    static JsonElement parse(String text) {
        if (text == null || text.isBlank()) return null;
        try {
            return STRICT.fromJson(text);
        } catch (IOException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    /** Replaces a document; the text must be JSON or empty. */
    synchronized void write(String name, String text) throws IOException {
        parse(text);
        Path tmp = folder.resolve(name + ".tmp");
        Files.writeString(tmp, text, StandardCharsets.UTF_8);
        Files.move(tmp, folder.resolve(name), StandardCopyOption.REPLACE_EXISTING);
    }

    synchronized boolean delete(String name) throws IOException {
        return Files.deleteIfExists(folder.resolve(name));
    }

    /** Adds one element to the end of an array document, creating it when missing. */
    synchronized void append(String name, JsonElement element) throws IOException {
        JsonArray list = array(name);
        list.add(element);
        write(name, PRETTY.toJson(list) + "\n");
    }

    /** A file under files/, or null when the path leaves that folder or names no file. */
    Path file(String relative) {
        Path path = files.resolve(relative).normalize();
        return path.startsWith(files) && Files.isRegularFile(path) ? path : null;
    }
}
