/*
 * The translation engine of the stand-ins: the translate server stand-in (TranslateRoutes) and the
 * ML Kit on-device translation replacement (com.google.mlkit.*) both hand the text to Debian's
 * apertium (`apertium -u eng-spa`). Its installed modes name the language pairs it can translate;
 * any other pair is refused with an IOException.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

public final class Apertium {

    private static List<String> modes;

    private Apertium() {
    }

    /** The installed pairs, e.g. "eng-spa" (ISO 639-2 codes), from `apertium -l`. */
    public static synchronized List<String> modes() {
        if (modes == null) {
            List<String> found = new ArrayList<>();
            try {
                for (String line : run("", "apertium", "-l").split("\n")) {
                    if (line.trim().matches("[a-z]{3}-[a-z]{3}")) {
                        found.add(line.trim());
                    }
                }
            } catch (IOException e) {
                // no apertium on this machine: no pair translates
            }
            modes = found;
        }
        return modes;
    }

    /**
     * Translates text between two language tags ("en", "es", "zh-CN"...). A source of null, "",
     * "auto" or "auto-detect" is detected: of the installed pairs into the target, the one whose
     * dictionary knows the most words of the text.
     */
    public static String translate(String from, String to, String text) throws IOException {
        String target = iso3(to == null ? "" : to);
        boolean detect = from == null || from.isEmpty() || from.startsWith("auto");
        List<String> pairs = new ArrayList<>();
        for (String mode : modes()) {
            if (mode.endsWith("-" + target) && (detect || mode.startsWith(iso3(from) + "-"))) {
                pairs.add(mode);
            }
        }
        if (pairs.isEmpty()) {
            throw new IOException("apertium has no pair " + from + " -> " + to);
        }
        String best = pairs.get(0);
        int fewestUnknown = Integer.MAX_VALUE;
        for (String mode : pairs.size() > 1 ? pairs : new ArrayList<String>()) {
            // apertium marks each word its dictionary lacks with '*'
            int unknown = run(text, "apertium", mode).split("\\*", -1).length;
            if (unknown < fewestUnknown) {
                best = mode;
                fewestUnknown = unknown;
            }
        }
        return run(text, "apertium", "-u", best).trim();
    }

    private static String iso3(String tag) {
        try {
            return Locale.forLanguageTag(tag.replace('_', '-')).getISO3Language();
        } catch (MissingResourceException e) {
            return "";
        }
    }

    private static String run(String input, String... command) throws IOException {
        File in = Files.createTempFile("apertium", ".txt").toFile();
        try {
            Files.write(in.toPath(), input.getBytes(StandardCharsets.UTF_8));
            Process process = new ProcessBuilder(command).redirectInput(in)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream stdout = process.getInputStream()) {
                stdout.transferTo(out);
            }
            if (process.waitFor() != 0) {
                throw new IOException(String.join(" ", command) + " failed");
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            in.delete();
        }
    }
}
