/*
 * Checks HashUtil's digests in lower-case hex, using the three ASCII bytes "abc". The SHA-256 of a
 * file goes through encodeHashCode, while MD5 comes both from a byte array and from a file, and
 * the two must agree.
 */
package com.cytalin.libcommon.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HashUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void knownDigestsInLowercaseHex() throws Exception {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        File file = folder.newFile();
        Files.write(file.toPath(), abc);
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                HashUtil.encodeHashCode(HashUtil.SHA256.calculateSha256(file)));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.MD5.md5(abc));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.MD5.calculateMD5(file));
        // folder.newFile() creates an empty file, so this pins the MD5 of zero bytes read from
        // disk.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtil.MD5.calculateMD5(folder.newFile()));
    }
}
