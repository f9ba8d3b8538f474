/*
 * Reads the whole file into memory in one go and digests it. The 16 digest bytes become 32 hex
 * characters, the form FileCheckTask compares with the splash store.
 */
package util;

import com.google.common.io.BaseEncoding;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    /**
     * The file's MD5, as lower-case hex.
     */
    public static String hash(File file) throws IOException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        return BaseEncoding.base16().lowerCase().encode(digest);
    }
}
