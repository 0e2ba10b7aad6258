package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Errors seen by the app, one line each (time, type, message) in a private file. Each is written
 * at once, so a crashing process keeps it.
 */
public final class ErrorHistory {
    public final File file;

    public ErrorHistory(Context context) {
        this.file = new File(context.getFilesDir(), "errors.log");
    }

    public synchronized void record(String type, String message) {
        String line = System.currentTimeMillis() + "\t" + type + "\t" + String.valueOf(message).replaceAll("\\s+", " ") + "\n";
        try (FileOutputStream out = new FileOutputStream(this.file, true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Nowhere left to report it.
        }
    }

    // Each entry is {time, type, message}, newest first.
    public synchronized List entries() {
        ArrayList entries = new ArrayList();
        if (!this.file.exists()) {
            return entries;
        }
        try {
            for (String line : Files.readAllLines(this.file.toPath(), StandardCharsets.UTF_8)) {
                entries.add(0, line.split("\t", 3));
            }
        } catch (IOException e) {
            // An unreadable history shows as empty.
        }
        return entries;
    }
}
