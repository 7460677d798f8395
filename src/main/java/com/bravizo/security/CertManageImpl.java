/*
 * Keeps a single key container on disk, with each piece of state (container name, PIN, RSA private
 * key, RSA public key, certificate) stored as its own file named name, pin, pri, pub or cert under
 * dir. InitContainer writes every one of these except cert. LoginContainer, ChangePin and
 * ClearContainer compare the given PIN with the stored pin file, and the certificate calls read,
 * replace or delete cert. Reads and writes go through readBytes and writeBytes and their string
 * forms, which route failures through call so they come back as null or -1 instead of exceptions.
 */
package com.bravizo.security;

import android.app.Activity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.*;
import java.util.Base64;
import java.util.HexFormat;
import java.util.concurrent.Callable;

/** 简易安全组件的软件实现：容器、证书都以文件保存在 dir 中 */
public class CertManageImpl implements CertManage {
    /**
     * Directory holding all container files; the constructor creates it with its parents, so later
     * writes need no existence check.
     */
    private final File dir;

    public CertManageImpl(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * Turns any exception into null, so callers cannot tell a failure from a real null result; for
     * example, readString on a missing file gets null from readBytes, new String(null, ...) then
     * throws, and null comes back out.
     */
    private static <T> T call(Callable<T> c) {
        try {
            return c.call();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing name or pin file reads as null, and equals(null) is false, so login fails before
     * InitContainer has run.
     */
    public boolean LoginContainer(String name, String pin) { return name.equals(readString("name")) && pin.equals(readString("pin")); }

    public boolean InitContainer(String name, String pin) {
        KeyPair kp = call(() -> KeyPairGenerator.getInstance("RSA").generateKeyPair());
        writeBytes("pri", kp.getPrivate().getEncoded());
        writeBytes("pub", kp.getPublic().getEncoded());
        // Both strings are written in full (len equals length), and success means each write
        // returned its byte count rather than -1.
        return writeString("name", name, name.length()) >= 0 && writeString("pin", pin, pin.length()) >= 0;
    }

    public boolean ClearContainer(String pin) {
        // The PIN is checked first, so a wrong or missing PIN leaves every file in place.
        if (!pin.equals(readString("pin"))) return false;
        // Deletion results are ignored, so true is returned even when some of these files were
        // absent.
        for (String f : new String[] {"name", "pin", "pri", "pub", "cert"}) new File(dir, f).delete();
        return true;
    }

    /**
     * Because && short-circuits, the new PIN is written only after the old one matches.
     */
    public boolean ChangePin(String pinSource, String pinTarget) { return pinSource.equals(readString("pin")) && writeString("pin", pinTarget, pinTarget.length()) >= 0; }
    public boolean UnlockPin(String name, String puk) { return false; }
    public String Data_Sign(String data) { return null; }
    public byte[] Data_Sign(byte[] data) { return null; }
    public boolean SignedData_Verify(String source_data, String signature, String publickey) { return false; }
    public boolean SignedData_Verify(String source_data, String signature, byte[] cert) { return false; }
    public int Certificate_CheckValidaty(String org, String ocsp) { return -1; }
    public boolean Certificate_IsValid(String cert) { return false; }
    /**
     * 16 random bytes become 32 lowercase hex characters.
     */
    public String GetRandom() { return GetRandom(16); }

    public String GetRandom(int randLen) {
        byte[] b = new byte[randLen];
        new SecureRandom().nextBytes(b);
        return bytesToHexString(b);
    }

    /**
     * If pub is missing, readBytes yields null, encodeToString throws, and call returns null.
     */
    public String GetPublicKey() { return call(() -> Base64.getEncoder().encodeToString(readBytes("pub"))); }
    public String GetCertificate() { return readString("cert"); }
    public boolean ImportCertificate(String cert) { return writeString("cert", cert, cert.length()) >= 0; }
    public boolean DeleteCertificate() { return new File(dir, "cert").delete(); }
    public String Certificate_GetInfo(String cert, long mark) { return null; }
    public byte[] readFile(String file) { return readBytes(file); }
    public void writeFile(byte[] data, String file) { writeBytes(file, data); }
    public String SymmEncrypt_Encrypt(String symmKey, String initVecter, String data) { return null; }
    public String SymmEncrypt_Decrypt(String symmKey, String initVecter, String data) { return null; }
    public String encryptByCert(String CertID, String data) { return null; }
    public String encryptByPublicKey(byte[] data, String key) { return null; }
    public String encryptByPrivateKey(byte[] data, String key) { return null; }
    public String decryptByPrivateKey(String data, String key) { return null; }
    public String decryptByPublicKey(String data, String key) { return null; }
    public String encryptByCert(String data, byte[] keyBlob) { return null; }
    public String RSA_Decrypt(String algor) { return null; }
    /**
     * The text is hashed as UTF-8; an unknown algorithm makes the byte form return null, the hex
     * conversion then throws, and this also returns null.
     */
    public String HashData(String alg, String data) { return call(() -> bytesToHexString(HashData(alg, data.getBytes(StandardCharsets.UTF_8)))); }
    public byte[] HashData(String alg, byte[] data) { return call(() -> MessageDigest.getInstance(alg).digest(data)); }
    public String ShowVersion() { return "1.0"; }
    public String ShowOSInfo() { return System.getProperty("os.name") + " " + System.getProperty("os.version"); }
    public String bytesToHexString(byte[] b) { return bytesToHexString(b, b.length); }
    public String bytesToHexString(byte[] bytes, int len) { return HexFormat.of().formatHex(bytes, 0, len); }
    public byte[] hexStringToBytes(String s) { return HexFormat.of().parseHex(s); }
    public boolean exist(String name) { return new File(dir, name).exists(); }
    /**
     * Only the first len characters are stored, so "abcdef" with len 3 stores "abc"; a len beyond
     * the length makes substring throw here, outside call.
     */
    public int writeString(String name, String data, int len) { return writeBytes(name, data.substring(0, len).getBytes(StandardCharsets.UTF_8)); }
    public String readString(String name) { return call(() -> new String(readBytes(name), StandardCharsets.UTF_8)); }
    /**
     * Files.write returns its path on success, so null from call means the write failed; the
     * result is -1 or the number of bytes written.
     */
    public int writeBytes(String name, byte[] data) { return call(() -> Files.write(new File(dir, name).toPath(), data)) == null ? -1 : data.length; }
    public byte[] readBytes(String name) { return call(() -> Files.readAllBytes(new File(dir, name).toPath())); }
    public String getP10CertRequest(String cn, String country, byte[] signCert) { return null; }
    /**
     * Removes every file directly in dir, including any written through writeFile, not only the
     * five container files; act is not read.
     */
    public void SimDelete(Activity act) { for (File f : dir.listFiles()) f.delete(); }
}
