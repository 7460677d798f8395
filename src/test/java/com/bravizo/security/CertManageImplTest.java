/*
 * Runs one container lifecycle in a fresh temporary directory: init, a rejected and an accepted
 * PIN change, login with the new PIN, reading the public key, and clearing, followed by a
 * truncating string write and an MD5 hex digest.
 */
package com.bravizo.security;

import static org.junit.Assert.*;

import java.nio.file.Files;
import org.junit.Test;

public class CertManageImplTest {
    @Test
    public void containerAndFiles() throws Exception {
        CertManage cm = new CertManageImpl(Files.createTempDirectory("cm").toFile());
        assertTrue(cm.InitContainer("c1", "123456"));
        assertFalse(cm.ChangePin("000000", "654321"));
        assertTrue(cm.ChangePin("123456", "654321"));
        assertTrue(cm.LoginContainer("c1", "654321"));
        assertNotNull(cm.GetPublicKey());
        assertTrue(cm.ClearContainer("654321"));
        // Length 3 keeps only "abc" of "abcdef".
        cm.writeString("f", "abcdef", 3);
        assertEquals("abc", cm.readString("f"));
        // The expected value is the standard MD5 digest of "abc" in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", cm.HashData("MD5", "abc"));
    }
}
