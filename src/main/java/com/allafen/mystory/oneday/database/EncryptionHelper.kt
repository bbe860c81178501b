/*
 * Encrypts a passphrase with AES/CBC and returns Base64 text, and separately hands out a database
 * key read from shared preferences. encrypt gets a 128-bit key from getRaw, which runs PBKDF2 with
 * HMAC-SHA1 over dbKey and AESSalt, and then uses the fixed initialization vector. getDbKey never
 * touches the cipher.
 */
package com.allafen.mystory.oneday.database

import android.content.Context
import android.util.Base64

import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUniqueId

import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class EncryptionHelper private constructor() {
    /**
     * Changing the rounds, key size, dbKey or salt changes the derived key, so older ciphertexts
     * stop decrypting.
     */
    private val pswdIterations = 10
    private val keySize = 128
    private val cypherInstance = "AES/CBC/PKCS5Padding"
    private val secretKeyInstance = "PBKDF2WithHmacSHA1"
    private val dbKey = "YOUR_DB_KEY_HERE"
    private val AESSalt = "YOUR_AES_SALT_HERE"
    // Must be 16 bytes for AES/CBC
    private val initializationVector = "YOUR_IV_16_CHARS"
    private val TAG = EncryptionHelper::class.java.simpleName

    @Throws(Exception::class)
    fun encrypt(passphrase: String): String {
        val key = SecretKeySpec(getRaw(dbKey, AESSalt), "AES")
        val cipher = Cipher.getInstance(cypherInstance)
        val ivParameterSpec = IvParameterSpec(initializationVector.toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec)
        // Padding fills whole 16-byte blocks and always adds some bytes, so a 20-byte passphrase
        // gives 32 bytes.
        val encrypted = cipher.doFinal(passphrase.toByteArray())
        // DEFAULT wraps long output and ends it with a newline.
        return Base64.encodeToString(encrypted, Base64.DEFAULT)
    }

    private fun getRaw(plainText: String, salt: String): ByteArray {
        try {
            val factory = SecretKeyFactory.getInstance(secretKeyInstance)
            val spec: KeySpec = PBEKeySpec(plainText.toCharArray(), salt.toByteArray(), pswdIterations, keySize)
            val key = factory.generateSecret(spec)
            return key.encoded
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // This line is reached only when key derivation throws. encrypt's SecretKeySpec then
        // rejects the empty array with IllegalArgumentException.
        return ByteArray(0)
    }

    fun getDbKey(context: Context): CharArray {
        val sharedPreferences = context.getPreferences()
        return sharedPreferences.getUniqueId().toCharArray()
    }

    companion object {
        private var helperInstance: EncryptionHelper? = null
        val helper: EncryptionHelper
            get() = if (null != helperInstance) {
                helperInstance!!
            } else {
                EncryptionHelper()
            }
    }
}
