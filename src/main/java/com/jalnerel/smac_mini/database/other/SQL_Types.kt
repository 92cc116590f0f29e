package com.jalnerel.smac_mini.database.other

object SQL_Types
{
    const val BOOL = " INTEGER NOT NULL DEFAULT 0" // 0 - false, 1 - true

    const val ID = " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" // уникальный идентификатор

    const val SKEY = " INTEGER"

    const val FKEY = " INTEGER" // внешний ключ

    const val TEXT = " TEXT NOT NULL" // текст NN

    const val TEXTNULL = " TEXT" // текст NULL

    const val INT = " INTEGER NOT NULL" // целое число NN

    const val INTNULL = " INTEGER" // целое число NULL

    const val REAL = " REAL NOT NULL DEFAULT 0" // дробное число NN

    const val REALNULL = " REAL DEFAULT 0" // дробное число NULL
}
