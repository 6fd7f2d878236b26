/*
 * Keeps an AES/CBC/PKCS7 key in the Android keystore, plus one initialization vector saved Base64
 * in the preference store, and turns them into ciphers for the login tokens. createKey must run
 * before any cipher is requested. getCipher loads the key under KEY_ALIAS with the saved vector
 * and throws InvalidKeyException when either is missing. encrypt builds its own cipher, while
 * decrypt works with a cipher the caller got earlier from getLoginCipher.
 */
package epic.mychart.android.library.utilities;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The key in the Android keystore that protects the biometric login tokens.
 */
public final class BiometricCipherUtil {

    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "MyChart_TokenKey";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;
    private static final String KEY_IV = "BiometricCipher_IV";

    private BiometricCipherUtil() {
    }

    /**
     * Creates the AES key under the alias, with a new initialization vector for it.
     *
     * @param userAuthenticationRequired whether each use of the key needs the user to authenticate
     */
    public static void createKey(String keyAlias, boolean userAuthenticationRequired)
            throws GeneralSecurityException {
        // The generator is bound to the Android keystore provider, so the key is made and kept
        // there. generateKey stores it under the alias named in the spec.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
        keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setRandomizedEncryptionRequired(false)
                .setUserAuthenticationRequired(userAuthenticationRequired)
                .build());
        keyGenerator.generateKey();
        // Sixteen bytes is the AES block size, which is the vector length CBC needs. Each call
        // draws a new vector and overwrites the saved one, so text encrypted before the call
        // decrypts only with the old vector.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        PreferenceStore.putString(KEY_IV, Base64.encodeToString(iv, Base64.NO_WRAP));
    }

    /**
     * @return a cipher that decrypts the biometric login tokens
     */
    public static Cipher getLoginCipher() throws GeneralSecurityException, IOException {
        return getCipher(Cipher.DECRYPT_MODE);
    }

    static String encrypt(String token) throws GeneralSecurityException, IOException {
        // The token is UTF-8 encoded, and the cipher output is Base64 without line breaks so it
        // fits in one preference string. decrypt undoes both steps in reverse order.
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE).doFinal(token.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    static String decrypt(Cipher cipher, String encryptedToken) throws GeneralSecurityException {
        // The cipher must already be in decrypt mode with the saved vector. A wrong key, vector or
        // padding surfaces as a GeneralSecurityException from doFinal.
        return new String(cipher.doFinal(Base64.decode(encryptedToken, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static Cipher getCipher(int mode) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        // load(null) must run before any read from the Android keystore; without it getKey throws.
        keyStore.load(null);
        // Read with no password. A missing entry gives null, which the check below turns into an
        // exception.
        SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        String iv = PreferenceStore.getString(KEY_IV);
        if (key == null || iv == null) {
            throw new InvalidKeyException("No key under " + KEY_ALIAS);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Both modes use the same stored vector, which is what lets a decrypt cipher read text
        // produced by an encrypt cipher.
        cipher.init(mode, key, new IvParameterSpec(Base64.decode(iv, Base64.NO_WRAP)));
        return cipher;
    }
}
