/*
 * Holds compile-time count caps for the free tier as constants on the nested Free companion, so
 * they are read without creating instances.
 */
package com.jalnerel.smac_mini.context.shared

class SubscriptionLimit {
    class Free {
        companion object {
            const val limitDivisions = 1
            const val limitItems = 30
            const val limitGS = 50
            const val limitPhotos = 5
            const val limitManagers = 1
        }
    }
}
