/*
 * Stand-in for play-services-vision's com.google.android.gms.vision.text.TextRecognizer (and its
 * Builder), whose real recogniser needs the Google Play services app. This one writes the frame's
 * luminance plane, turned upright, as a PGM image and hands it to Debian's tesseract
 * (`tesseract IMG - tsv`); the blocks, lines and words of its TSV become TextBlocks with boxes.
 * Operational when a tesseract binary is on the PATH.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TextRecognizer extends Detector<TextBlock> {
    // TSV columns: level page_num block_num par_num line_num word_num left top width height conf text
    private static final int LEVEL_BLOCK = 2;
    private static final int LEVEL_LINE = 4;
    private static final int LEVEL_WORD = 5;

    private TextRecognizer() {
    }

    public boolean isOperational() {
        return tesseract() != null;
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File binary = tesseract();
        if (binary == null) {
            return blocks;
        }
        File image = null;
        try {
            image = File.createTempFile("frame", ".pgm");
            writeUprightPgm(frame, image);
            ProcessBuilder command = new ProcessBuilder(binary.getPath(), image.getPath(), "-", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: tesseract's OpenMP threads slow it down many times on a busy machine
            command.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = command.start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
            readBlocks(tsv, blocks);
        } catch (IOException e) {
            return blocks;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (image != null) {
                image.delete();
            }
        }
        return blocks;
    }

    private static File tesseract() {
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
            File binary = new File(dir, "tesseract");
            if (!dir.isEmpty() && binary.canExecute()) {
                return binary;
            }
        }
        return null;
    }

    private static void writeUprightPgm(Frame frame, File file) throws IOException {
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        int rotation = frame.getMetadata().getRotation();
        ByteBuffer data = frame.getGrayscaleImageData();
        int uprightWidth = rotation % 2 == 0 ? width : height;
        byte[] pixels = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int ux = x;
                int uy = y;
                if (rotation == Frame.ROTATION_90) {
                    ux = height - 1 - y;
                    uy = x;
                } else if (rotation == Frame.ROTATION_180) {
                    ux = width - 1 - x;
                    uy = height - 1 - y;
                } else if (rotation == Frame.ROTATION_270) {
                    ux = y;
                    uy = width - 1 - x;
                }
                pixels[uy * uprightWidth + ux] = data.get(y * width + x);
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            String header = "P5\n" + uprightWidth + " " + (width * height / uprightWidth) + "\n255\n";
            out.write(header.getBytes(StandardCharsets.US_ASCII));
            out.write(pixels);
        }
    }

    private static void readBlocks(String tsv, SparseArray<TextBlock> blocks) {
        Rect blockBox = null;
        Rect lineBox = null;
        List<Line> lines = new ArrayList<>();
        StringBuilder words = new StringBuilder();
        // a block row added at the end closes the last block
        for (String row : (tsv + "\n" + LEVEL_BLOCK).split("\n")) {
            String[] cells = row.split("\t", -1);
            if (!cells[0].matches("[0-9]+")) {
                continue;
            }
            int level = Integer.parseInt(cells[0]);
            if (level == LEVEL_WORD) {
                String word = cells[11].trim();
                if (!word.isEmpty()) {
                    words.append(words.length() > 0 ? " " : "").append(word);
                }
                continue;
            }
            // any other row ends the line being read; a block row ends the block
            if (words.length() > 0) {
                lines.add(new Line(words.toString(), lineBox));
                words.setLength(0);
            }
            if (level == LEVEL_LINE) {
                lineBox = box(cells);
            } else if (level == LEVEL_BLOCK) {
                if (!lines.isEmpty()) {
                    blocks.append(blocks.size(), new TextBlock(blockBox, lines));
                    lines = new ArrayList<>();
                }
                blockBox = cells.length > 9 ? box(cells) : null;
            }
        }
    }

    private static Rect box(String[] cells) {
        int left = Integer.parseInt(cells[6]);
        int top = Integer.parseInt(cells[7]);
        return new Rect(left, top, left + Integer.parseInt(cells[8]), top + Integer.parseInt(cells[9]));
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
