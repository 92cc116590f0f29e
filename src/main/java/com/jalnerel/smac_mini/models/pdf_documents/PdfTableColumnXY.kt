/*
 * A column's horizontal span; endX is computed once, at construction, from startX and width.
 */
package com.jalnerel.smac_mini.models.pdf_documents

class PdfTableColumnXY (val startX: Int, val width: Int) {
    var endX = startX + width
}
