/*
 * Encrypts strings with DES under a key built from a string and returns the ciphertext as
 * lowercase hex, and offers two static helpers: byte-to-hex conversion and a file digest under a
 * named algorithm. The constructor creates an encrypting and a decrypting Cipher from the same key
 * once, and each encrypt call reuses the encrypting one.
 */
package com.nortetec.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryDES {

    public Cipher encryptCipher = null;
    public Cipher decryptCipher = null;
    public static String strDefaultKey = "YOUR_DES_KEY";

    /**
     * Two lowercase hex digits per byte; adding 256 maps a negative byte into 0–255 and values
     * below 16 get a leading zero, so {0x0A, -1} gives "0aff".
     */
    public static String byteArr2HexStr(byte[] arrB) {
        int iLen = arrB.length;
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            int intTmp = arrB[i];
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }

        return sb.toString();
    }

    public EncryDES() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        this(strDefaultKey);
    }

    /**
     * Key bytes come from the platform default charset, so the same string can give different keys
     * under different charsets. Mode and padding are the provider's defaults for the bare name
     * "DES".
     */
    public EncryDES(String strKey) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException {
        // Registers whichever provider serves MD5; if it is already installed the call leaves the
        // provider list unchanged.
        Security.addProvider(MessageDigest.getInstance("MD5").getProvider());
        Key key = getKey(strKey.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public String encrypt(String strMing)
            throws IllegalBlockSizeException, BadPaddingException {
        byte[] byteMing = strMing.getBytes();
        byte[] byteMi = this.encrypt(byteMing);
        String strMi = byteArr2HexStr(byteMi);
        return strMi;
    }

    public byte[] encrypt(byte[] arrB)
            throws IllegalBlockSizeException, BadPaddingException {
        // doFinal returns the cipher to its initialised state so the next call starts fresh;
        // Cipher is not thread-safe, so one instance needs outside locking when shared across
        // threads.
        return encryptCipher.doFinal(arrB);
    }

    // Uses at most the first 8 bytes of the given key, zero-padded.
    private Key getKey(byte[] arrBTmp) {
        byte[] arrB = new byte[8];
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        return (new SecretKeySpec(arrB, "DES"));
    }


    /**
     * Streams the file through the digest in 1 KB reads, discarding the data, and returns the
     * digest as lowercase hex: "MD5" gives 16 bytes, so 32 characters. A missing file, unknown
     * algorithm, read error or OutOfMemoryError all return "" instead.
     */
    public static String getMd5(final File file, final String algrithm) {
        FileInputStream fis = null;
        DigestInputStream dis = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algrithm);
            fis = new FileInputStream(file);
            dis = new DigestInputStream(fis, messageDigest);
            byte[] buffer = new byte[1024];
            while (dis.read(buffer) > 0)
                ;
            byte[] resultByteArray = dis.getMessageDigest().digest();
            StringBuilder stringBuilder = new StringBuilder(resultByteArray.length * 2);
            int v = 0;
            for (byte b : resultByteArray) {
                v = b & 0xFF;
                if (v < 16) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(v));
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return "";
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
