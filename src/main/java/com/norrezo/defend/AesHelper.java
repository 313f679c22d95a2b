/*
 * Symmetric cipher helper. String keys and IVs are padded or cut to exactly 16 characters, turned
 * into bytes, and passed to a Cipher built from one shared transformation. encrypt turns text into
 * bytes, runs encryptBytes and Base64-encodes the result; decrypt Base64-decodes, runs
 * decryptBytes and rebuilds text. Each step catches and prints its own exceptions, so a failed
 * cipher step shows up as a null result rather than a thrown error.
 */
package com.norrezo.defend;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 *
 */
public class AesHelper {

    /**
     * Both directions use this one string, so encryption and decryption agree on algorithm, mode
     * and padding.
     */
    private static final String transformation = StringDecoder.decrypt("", "");

    private static IvParameterSpec createIv(String ivParm) {
        if (ivParm == null) {
            ivParm = "";
        }
        // 不足16位时用补位串填充，超出则截断为16位
        StringBuffer iv = new StringBuffer(16);
        // The first round appends the caller's text and later rounds append the fill string, until
        // the buffer holds at least 16 characters; e.g. a 10-character parameter plus a
        // 10-character fill reaches 20.
        while (true) {
            iv.append(ivParm);
            if (iv.length() < 16) {
                ivParm = StringDecoder.decrypt("", "");
            } else {
                break;
            }
        }
        // Only the first 16 characters are kept, so a longer parameter contributes just its
        // prefix.
        if (iv.length() > 16) {
            iv.setLength(16);
        }

        byte[] vector = null;
        try {
            // If the charset is unsupported, vector stays null and the IvParameterSpec constructor
            // throws; decryptBytes and encryptBytes catch that and return null.
            vector = iv.toString().getBytes(StringDecoder.decrypt("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(vector);
    }

    /**
     * Builds the key the same way createIv builds the IV, with the same fill-and-trim to 16
     * characters, then wraps the bytes with an algorithm name.
     */
    private static SecretKeySpec createKey(String keyParm) {
        if (keyParm == null) {
            keyParm = "";
        }
        // 不足16位时用补位串填充，超出则截断为16位
        StringBuffer key = new StringBuffer(16);
        while (true) {
            key.append(keyParm);
            if (key.length() < 16) {
                keyParm = StringDecoder.decrypt("", "");
            }else{
                break;
            }
        }
        if (key.length() > 16) {
            key.setLength(16);
        }
        byte[] data=null;
        try {
            data = key.toString().getBytes(StringDecoder.decrypt("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A null byte array here makes the SecretKeySpec constructor throw, which the callers'
        // catch blocks absorb.
        return new SecretKeySpec(data, StringDecoder.decrypt("", ""));
    }

    /**
     * 解密 Base64 文本，失败时返回 null
     */
    public static String decrypt(String cryptData, String keyParm, String ivParm) {
        // Empty input returns an empty result without touching the cipher; null input throws here,
        // outside any try block.
        if (cryptData.equals("")) {
            return "";
        }
        byte[] data = null;
        try {
            // If decoding fails, data stays null and is still passed on to decryptBytes.
            data = Base64.decode(cryptData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] results = decryptBytes(data,keyParm,ivParm);
        // Null means key setup, cipher creation or decryption failed, so callers must check for
        // it.
        if(results==null){
            return null;
        }
        String decrypts=null;
        try {
            decrypts = new String(results, StringDecoder.decrypt("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decrypts;
    }
    /**
     * Key, IV and Cipher are rebuilt on each call, so no cipher state is shared between calls.
     */
    public static byte[] decryptBytes(final byte []data, final String keyParm,final String ivParm){
        try {
            SecretKeySpec key = createKey(keyParm);
            IvParameterSpec iv = createIv(ivParm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE,key,iv);
            return cipher.doFinal(data);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密，结果以 Base64 文本返回
     */
    public static String encrypt(String data, String keyParm, String ivParm) {
        // Empty text returns empty text without encrypting.
        if (data.equals("")) {
            return "";
        }

        byte[] dataByte = null;
        try {
            dataByte = data.getBytes(StringDecoder.decrypt("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte [] results = encryptBytes(dataByte,keyParm,ivParm);

        return Base64.encodeToString(results, Base64.DEFAULT);
    }
    public static byte[] encryptBytes(final byte []data, final String keyParm, final String ivParm){
        try {
            SecretKeySpec key = createKey(keyParm);
            IvParameterSpec iv = createIv(ivParm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE,key,iv);
            return cipher.doFinal(data);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
