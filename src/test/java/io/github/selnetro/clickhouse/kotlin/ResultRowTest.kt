/*
 * Tests ResultRow against a two-row, six-column block: typed reads by name and by index, null
 * handling in Nullable columns, and failure cases. Every test gets its rows from the shared block
 * and name map through row(). Row 0 is null in all three Nullable columns, while row 1 has values
 * everywhere.
 */
package io.github.selnetro.clickhouse.kotlin

import io.github.selnetro.clickhouse.protocol.Block
import io.github.selnetro.clickhouse.types.Column
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class ResultRowTest {
    /**
     * Columns 3 to 5 are Nullable with row 0 masked, so their stored 0, 0.0 and "" must never
     * surface as values.
     */
    private val block = Block(listOf(
        Column(listOf(7L, 42L)),
        Column(listOf(1.5, 2.5)),
        Column(listOf("a", "b")),
        Column(listOf(0L, 9L), nulls = booleanArrayOf(true, false)),
        Column(listOf(0.0, 3.5), nulls = booleanArrayOf(true, false)),
        Column(listOf("", "x"), nulls = booleanArrayOf(true, false)),
    ))
    /**
     * Maps each name to its column position, so reads by name and by index must give the same
     * result.
     */
    private val names = mapOf("id" to 0, "price" to 1, "name" to 2, "n" to 3, "d" to 4, "s" to 5)
    private fun row(index: Int) = ResultRow(block, index, names)

    @Test
    fun typedReadsByNameAndIndex() {
        val r = row(1)
        assertEquals(6, r.columnCount)
        assertEquals(42L, r.long("id"))
        assertEquals(42, r.int(0))
        assertEquals(2.5, r.double("price"))
        assertEquals(2.5, r.double(1))
        assertEquals("b", r.string("name"))
        assertEquals("b", r.string(2))
        assertEquals(42L, r["id"])
        assertEquals("b", r[2])
    }

    @Test
    fun nullableColumn() {
        val nullRow = row(0)
        assertTrue(nullRow.isNull("n"))
        assertTrue(nullRow.isNull(3))
        assertFalse(nullRow.isNull("id"))
        assertNull(nullRow.longOrNull("n"))
        assertNull(nullRow.longOrNull(3))
        assertNull(nullRow.doubleOrNull("d"))
        assertNull(nullRow.doubleOrNull(4))
        // A masked row must give null, not the stored "".
        assertNull(nullRow.string("s"))
        assertNull(nullRow["n"])
        val r = row(1)
        assertFalse(r.isNull("n"))
        assertEquals(9L, r.longOrNull("n"))
        assertEquals(3.5, r.doubleOrNull("d"))
        assertEquals("x", r.string("s"))
        assertEquals(9L, r[3])
    }

    @Test
    fun errorPaths() {
        val error = assertFailsWith<IllegalArgumentException> { row(0).long("missing") }
        // The message must name both the unknown column and a known one, such as "price".
        assertTrue("missing" in error.message!! && "price" in error.message!!)
        // Index 6 is one past the last column.
        assertFailsWith<IndexOutOfBoundsException> { row(0).long(6) }
        // 4294967297 is 2^32 + 1, outside Int range, so int must throw rather than truncate to 1.
        val wide = ResultRow(Block(listOf(Column(listOf(4294967297L)))), 0, mapOf("w" to 0))
        assertFailsWith<ArithmeticException> { wide.int("w") }
        assertFailsWith<ArithmeticException> { wide.int(0) }
    }
}
