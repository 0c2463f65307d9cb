/*
 * Opens translate.db on the first lookup that finds the file and keeps it open until close. Until
 * the file exists, every lookup returns its key.
 */
package core

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * Texts by key from translate.db (table translations: key, lang, value) in the language the start
 * stored; a key with no text reads as the key itself.
 */
class Translations(private val context: Context) {
    private var db: SQLiteDatabase? = null

    fun translate(key: String): String {
        val file = context.getDatabasePath("translate.db")
        if (db == null && file.exists()) {
            db = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
        }
        // An empty AppState.language falls back to "ro".
        val language = AppState.language.ifEmpty { "ro" }
        db?.rawQuery("SELECT value FROM translations WHERE key = ? AND lang = ?", arrayOf(key, language))?.use {
            // Only the first matching row is used.
            if (it.moveToFirst()) return it.getString(0)
        }
        return key
    }

    fun get(key: String): String = translate(key)

    fun close() {
        // Nulling the handle lets a later translate reopen the file.
        db?.close()
        db = null
    }
}
