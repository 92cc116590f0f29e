// Replacement for the company's backend (not available here): reading the item-import .xlsx (the layout of the app's import_template_{en,uk,ru}.xlsx).
package backend.stub

import org.w3c.dom.Element
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream
import javax.xml.XMLConstants
import javax.xml.parsers.DocumentBuilderFactory

/** The header row of each language's template; any other language uses the English one. */
private val templateHeaders = mapOf(
    "en" to listOf("Name", "Description", "Type", "Unit", "Sale price", "Purchase price"),
    "uk" to listOf("Назва", "Опис", "Тип", "Одиниця", "Ціна продажу", "Ціна закупівлі"),
    "ru" to listOf("Название", "Описание", "Тип", "Единица", "Цена продажи", "Цена закупки"),
)

/** Item types and units seeded by the app's DBHelper, and the defaults for a blank or unknown cell. */
private val itemTypes = setOf(1, 2, 3, 7, 8)
private val units = setOf(61, 63, 64, 65, 66, 67, 70, 72, 73, 74, 75, 76, 77, 79, 80, 81, 82)
private const val DEFAULT_TYPE = 1
private const val DEFAULT_UNIT = 64

class ImportedItem(val name: String, val description: String, val typeId: Int, val unitId: Int, val price: Float, val priceBuy: Float)
class ItemSheet(val rows: List<ImportedItem>, val defaulted: Boolean)

/**
 * The items in an uploaded .xlsx: 400 when it is no workbook or its first row is not the template's
 * header for [lang]; [ItemSheet.defaulted] when a Type or Unit cell was blank or unknown and took the
 * default (goods, pcs).
 */
fun parseItemSheet(xlsx: ByteArray, lang: String): ItemSheet {
    val sheet = readFirstSheet(xlsx) ?: fail(400, "not an .xlsx workbook")
    val expected = templateHeaders[lang] ?: templateHeaders.getValue("en")
    val header = sheet.firstOrNull().orEmpty()
    if (expected.indices.any { header.getOrNull(it)?.trim()?.equals(expected[it], ignoreCase = true) != true })
        fail(400, "the header row must be: ${expected.joinToString(", ")}")
    var defaulted = false
    val items = sheet.drop(1).mapIndexedNotNull { i, cells ->
        if (cells.all { it.isBlank() }) return@mapIndexedNotNull null
        fun cell(c: Int) = cells.getOrNull(c)?.trim().orEmpty()
        fun id(c: Int, known: Set<Int>, default: Int): Int =
            cell(c).toDoubleOrNull()?.takeIf { it % 1.0 == 0.0 }?.toInt()?.takeIf { it in known } ?: default.also { defaulted = true }
        fun price(c: Int): Float =
            if (cell(c).isEmpty()) 0f else cell(c).replace(',', '.').toFloatOrNull() ?: fail(400, "row ${i + 2}: ${cell(c)} is not a price")
        val name = cell(0).ifEmpty { fail(400, "row ${i + 2} has no name") }
        ImportedItem(name, cell(1), id(2, itemTypes, DEFAULT_TYPE), id(3, units, DEFAULT_UNIT), price(4), price(5))
    }
    return ItemSheet(items, defaulted)
}

/** Rows of cell texts of the workbook's first sheet (shared and inline strings, numbers), or null if unreadable. */
private fun readFirstSheet(xlsx: ByteArray): List<List<String>>? {
    val parts = HashMap<String, ByteArray>()
    try {
        ZipInputStream(ByteArrayInputStream(xlsx)).use { zip ->
            generateSequence { zip.nextEntry }.forEach { e -> if (e.name.startsWith("xl/")) parts[e.name] = zip.readBytes() }
        }
    } catch (e: Exception) { return null }
    val sheetName = parts.keys.filter { Regex("xl/worksheets/sheet\\d+\\.xml").matches(it) }
        .minByOrNull { it.filter(Char::isDigit).toInt() } ?: return null
    return try {
        val shared = parts["xl/sharedStrings.xml"]?.let { xml(it) }?.let { doc ->
            doc.getElementsByTagNameNS("*", "si").elements().map { si -> si.getElementsByTagNameNS("*", "t").elements().joinToString("") { it.textContent } }
        }.orEmpty()
        xml(parts.getValue(sheetName)).getElementsByTagNameNS("*", "row").elements().map { row ->
            val cells = ArrayList<String>()
            row.getElementsByTagNameNS("*", "c").elements().forEachIndexed { i, c ->
                val column = c.getAttribute("r").takeWhile(Char::isLetter).takeIf { it.isNotEmpty() }
                    ?.fold(0) { acc, ch -> acc * 26 + (ch.uppercaseChar() - 'A' + 1) }?.minus(1) ?: cells.size.coerceAtLeast(i)
                val value = c.getElementsByTagNameNS("*", "v").elements().firstOrNull()?.textContent
                val text = when (c.getAttribute("t")) {
                    "s" -> value?.trim()?.toIntOrNull()?.let { shared.getOrNull(it) }.orEmpty()
                    "inlineStr" -> c.getElementsByTagNameNS("*", "t").elements().joinToString("") { it.textContent }
                    else -> value.orEmpty()
                }
                while (cells.size <= column) cells += ""
                cells[column] = text
            }
            cells
        }
    } catch (e: Exception) { null }
}

private fun xml(bytes: ByteArray) = DocumentBuilderFactory.newInstance().apply {
    isNamespaceAware = true
    setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
    setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true)
}.newDocumentBuilder().parse(ByteArrayInputStream(bytes))

private fun org.w3c.dom.NodeList.elements(): List<Element> = (0 until length).map { item(it) as Element }
