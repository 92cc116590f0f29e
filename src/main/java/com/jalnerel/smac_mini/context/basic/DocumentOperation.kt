/*
 * Base operation record that links its own sk_id to a document through sk_doc.
 */
package com.jalnerel.smac_mini.context.basic

open class DocumentOperation {
    var id = 0
    var sk_id = 0
    var sk_doc = 0
}
