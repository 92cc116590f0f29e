/*
 * Gender directory built in memory: type 1 takes the man label and any other type the women label,
 * both read from string resources.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Directory

class Gender : Directory {

    companion object {
        /**
         * Builds two new instances on each call, with sk_id 1 and 2, so both pass isValid.
         */
        fun toList(): List<Gender> {
            return listOf(
                    Gender(1),
                    Gender(2)
            )
        }
    }

    constructor()

    constructor(type: Int) {
        sk_id = type
        name = if (type == 1) {
            CustomApplication.getResources().getString(R.string.man)
        } else {
            CustomApplication.getResources().getString(R.string.women)
        }
    }

    override fun toString(): String {
        return name
    }
}
