/*
 * Turns a Base64 text and a Base64 key into a string by decoding both with flag 0 and passing the
 * bytes to StringFogImpl's XOR decrypt.
 */
package com.norrezo.defend;

import com.github.megatronking.stringfog.Base64;
import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringDecoder {
    private static final StringFogImpl decoder = new StringFogImpl();
    public static String decrypt(String encrypt, String key) {
        return decoder.decrypt(Base64.decode(encrypt, 0), Base64.decode(key, 0));
    }
}
