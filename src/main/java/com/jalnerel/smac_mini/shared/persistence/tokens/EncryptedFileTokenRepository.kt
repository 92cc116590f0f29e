/*
 * Persists one AuthToken as JSON in an encrypted file named token in the app's files directory.
 * save deletes any old file before writing, and read returns null on any failure. Each access
 * builds a new EncryptedFile with the keystore master key, which is created on first use and
 * reused after that.
 */
package com.jalnerel.smac_mini.shared.persistence.tokens

import android.content.Context
import android.util.Log
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKeys
import com.google.gson.Gson
import java.io.File

class EncryptedFileTokenRepository(val context: Context) : TokenRepository {

    /**
     * Deleting first is required because EncryptedFile.openFileOutput throws when the file already
     * exists.
     */
    override fun save(token: AuthToken) {
        // Avoid errors, delete existing file
        file(context).delete()

        // encode to json
        encryptedFile(context).openFileOutput().use { stream ->
            stream.write(Gson().toJson(token).toByteArray())
            stream.flush()
        }
    }

    override fun read(): AuthToken? {
        // A missing file, a decryption failure or bad JSON all end here as null.
        return try {
            // Decode from json
            encryptedFile(context).openFileInput().use {
                Gson().fromJson(it.readBytes().decodeToString(), AuthToken::class.java)
            }
        } catch (e: Exception) {
            Log.d("dbg", e.toString())
            null
        }
    }

    override fun delete() {
        file(context).delete()
    }

    private fun encryptedFile(context: Context): EncryptedFile {
        val file = file(context)
        val key = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        return EncryptedFile.Builder(
            file,
            context,
            key,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB,
        ).build()
    }

    private fun file(context: Context) : File {
        return File(context.filesDir, "token")
    }
}
