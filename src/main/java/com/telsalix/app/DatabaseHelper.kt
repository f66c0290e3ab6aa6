package com.telsalix.app

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import java.io.FileOutputStream
import java.io.IOException

class DatabaseHelper(private val context: Context) {

    private val dbName = "padron_pj.db"

    fun openDatabase(): SQLiteDatabase {
        val dbFile = context.getDatabasePath(dbName)

        // Copy the bundled database out of the assets on first use
        if (!dbFile.exists()) {
            dbFile.parentFile?.mkdirs()
            val input = context.assets.open(dbName)
            val output = FileOutputStream(dbFile)

            val buffer = ByteArray(1024)
            var length: Int

            // read returns -1 at end of stream, so the loop stops at the first non-positive count
            // and writes only the bytes actually read. A copy that fails partway is deleted, so it
            // is never reused.
            try {
                while (input.read(buffer).also { length = it } > 0) {
                    output.write(buffer, 0, length)
                }

                output.flush()
            } catch (e: IOException) {
                dbFile.delete()
                throw e
            } finally {
                output.close()
                input.close()
            }
        }

        // The copy happens only when no file exists, so an existing copy is reused as is; opening
        // read-only keeps queries from altering it.
        return SQLiteDatabase.openDatabase(
            dbFile.path,
            null,
            SQLiteDatabase.OPEN_READONLY
        )
    }
}
