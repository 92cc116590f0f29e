package com.jalnerel.smac_mini.context.other

import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.IDDocument
import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys, so renaming one breaks decoding.
 */
class Sync {
    @Serializable
    data class GetGSAnswer(
        val documents: ArrayList<GSDocument.Sync>
    )

    /**
     * Both lists are required, with no defaults, so a payload missing either key fails to decode.
     */
    @Serializable
    data class GetItemsAnswer(
        val items: ArrayList<Item.Sync>,
        val productGroups: ArrayList<ProductionGroup.Sync>
    )

    @Serializable
    data class GetIDAnswer(
        val documents: ArrayList<IDDocument.Sync>
    )

}
