package app.io;

import java.io.BufferedReader;
import java.io.IOException;

public class LineReader {
    public final boolean charMode;
    public final BufferedReader reader;

    public LineReader(BufferedReader bufferedReader, boolean charMode) {
        this.reader = bufferedReader;
        this.charMode = charMode;
    }

    // Reads char by char up to the next '\n'; returns null at end of stream when nothing was read.
    public final String readCharLine() throws IOException {
        StringBuilder builder = new StringBuilder(1024);
        int read;
        while (true) {
            read = this.reader.read();
            // Stops at end of stream or at '\n'. A '\r' before it stays in the result, and a blank
            // line returns an empty string.
            if (read <= -1 || read == 10) {
                break;
            }
            builder.append((char) read);
        }
        if (builder.length() > 0 || read == 10) {
            return builder.toString();
        }
        return null;
    }

    public String readLine() throws IOException {
        return this.charMode ? readCharLine() : this.reader.readLine();
    }
}
