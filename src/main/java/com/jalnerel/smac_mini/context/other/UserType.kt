/*
 * Pairs a numeric user-type id with a display name read from the app's string resources, and TYPES
 * holds ready-made instances for ids 2, 6 and 7.
 */
package com.jalnerel.smac_mini.context.other

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication

class UserType {
    var name: String = ""
    /**
     * The no-argument constructor leaves id at 0 and name empty.
     */
    var id: Int = 0
        private set

    constructor()

    constructor(id: Int) {
        this.id = id

        // An id other than 2, 6 or 7 keeps the empty name, so toString returns an empty string.
        when (id) {
            2 -> {
                this.name = CustomApplication.getResources().getString(R.string.ownership_name)
            }
            6 -> {
                this.name = CustomApplication.getResources().getString(R.string.director_name)
            }
            7 -> {
                this.name = CustomApplication.getResources().getString(R.string.manager_name)
            }
        }
    }

    override fun toString(): String {
        return name
    }
    /**
     * Each entry reads string resources when TYPES is first accessed, so the application's
     * resources must be available by then.
     */
    object TYPES {
        val OWNERSHIP = UserType(2)
        val DIRECTOR = UserType(6)
        val MANAGER = UserType(7)
    }
}
