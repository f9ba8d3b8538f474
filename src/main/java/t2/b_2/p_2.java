/*
 * Tests for root by piping commands into a su process and searching what it prints.
 */
package t2.b_2;

import com.google.common.io.CharStreams;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Root shell access.
 */
public final class p_2 {
    /**
     * Starts su, has it run id, and tells whether that ran as root. False when su is missing or
     * refuses.
     */
    public static boolean a() {
        try {
            // Merging stderr into stdout lets one reader drain everything, so the process cannot
            // stall on a full error pipe.
            Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
            try (OutputStream input = process.getOutputStream()) {
                // Closing stdin after these commands ends su's input, so reading the output below
                // can finish.
                input.write("id\nexit\n".getBytes(StandardCharsets.UTF_8));
            }
            String output = CharStreams.toString(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            process.waitFor();
            // Matches anywhere in the merged output, for example in "uid=0(root) gid=0(root)".
            return output.contains("uid=0");
        } catch (Exception e) {
            // Any failure counts as no root, including su failing to start.
            return false;
        }
    }
}
