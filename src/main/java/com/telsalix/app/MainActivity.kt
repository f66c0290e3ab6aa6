/*
 * Looks up people in the afiliados table of the bundled read-only database, by DNI or by surname,
 * optionally narrowed by first name, and prints every matching row. onCreate opens the database
 * through DatabaseHelper before any click can run. The button listener picks one of three
 * parameterized queries from the trimmed inputs and walks the cursor into one text block, and
 * onDestroy closes the handle. A failure during a search shows a long toast instead of ending the
 * activity.
 */
package com.telsalix.app

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val dniInput: EditText = findViewById(R.id.inputDni)
        val apellidoInput: EditText = findViewById(R.id.inputApellido)
        val nombreInput: EditText = findViewById(R.id.inputNombre)
        val btnBuscar: Button = findViewById(R.id.btnBuscar)
        val resultText: TextView = findViewById(R.id.resultText)

        val dbHelper = DatabaseHelper(this)
        // One handle is opened per activity creation, shared by every search click and closed at destroy.
        db = dbHelper.openDatabase()

        btnBuscar.setOnClickListener {
            val dni = dniInput.text.toString().trim()
            val apellido = apellidoInput.text.toString().trim()
            val nombre = nombreInput.text.toString().trim()

            // A first name alone is refused: with only nombre "Ana" filled in, the toast shows and
            // no query runs.
            if (dni.isEmpty() && apellido.isEmpty()) {
                Toast.makeText(this, "Ingresá DNI o Apellido", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            try {
                // The branches are tried in order, so a DNI wins and the names are ignored: DNI
                // "123" with apellido "Perez" matches only Matrícula = "123". The nombre branch is
                // reached only when an apellido is present, because the check above has already
                // returned when both DNI and apellido were empty.
                val cursor: Cursor = when {
                    dni.isNotEmpty() -> {
                        db.rawQuery(
                            """
                            SELECT * FROM afiliados
                            WHERE "Matrícula" = ?
                            """.trimIndent(),
                            arrayOf(dni)
                        )
                    }

                    nombre.isNotEmpty() -> {
                        // The % wildcards make both filters substring matches, so apellido "rez"
                        // finds "Perez". The values go in as bind arguments, not into the SQL
                        // text.
                        db.rawQuery(
                            """
                            SELECT * FROM afiliados
                            WHERE "Apellido" LIKE ?
                              AND "Nombre" LIKE ?
                            ORDER BY "Apellido", "Nombre"
                            """.trimIndent(),
                            arrayOf("%$apellido%", "%$nombre%")
                        )
                    }

                    else -> {
                        db.rawQuery(
                            """
                            SELECT * FROM afiliados
                            WHERE "Apellido" LIKE ?
                            ORDER BY "Apellido", "Nombre"
                            """.trimIndent(),
                            arrayOf("%$apellido%")
                        )
                    }
                }

                if (cursor.count == 0) {
                    resultText.setTextColor(getColor(android.R.color.holo_red_dark))
                    resultText.text = "NO ESTÁ EN EL PADRÓN"
                    cursor.close()
                    return@setOnClickListener
                }

                val text = StringBuilder()
                // The color is reset here because an earlier empty search left the text red.
                resultText.setTextColor(getColor(android.R.color.white))

                while (cursor.moveToNext()) {
                    // trimIndent drops the blank first and last lines and the shared indentation,
                    // so each row's block ends with the dashes and a newline and the next row
                    // starts on its own line. getColumnIndexOrThrow throws if a column is absent,
                    // and that lands in the catch below.
                    text.append(
                        """
                        DNI: ${cursor.getString(cursor.getColumnIndexOrThrow("Matrícula"))}
                        ${cursor.getString(cursor.getColumnIndexOrThrow("Apellido"))}, ${cursor.getString(cursor.getColumnIndexOrThrow("Nombre"))}
                        Domicilio: ${cursor.getString(cursor.getColumnIndexOrThrow("Domicilio"))}
                        Sección: ${cursor.getString(cursor.getColumnIndexOrThrow("Sección"))}
                        Circuito: ${cursor.getString(cursor.getColumnIndexOrThrow("Circuito"))}
                        
                        ----------------------------
                        
                        """.trimIndent()
                    )
                }

                resultText.text = text.toString()
                cursor.close()

            } catch (e: Exception) {
                Toast.makeText(this, "ERROR: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroy() {
        db.close()
        super.onDestroy()
    }
}
