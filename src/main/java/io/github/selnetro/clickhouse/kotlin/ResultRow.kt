package io.github.selnetro.clickhouse.kotlin

import io.github.selnetro.clickhouse.protocol.Block
import io.github.selnetro.clickhouse.types.Column

/**
 * A typed, name-indexed view over one row of a result block. Named/indexed primitive getters use
 * the column storage directly (`longAt`/`doubleAt`). Missing columns throw with a clear message.
 *
 * @param block       the block holding the row
 * @param rowIndex    which row of the block
 * @param nameToIndex column names mapped to their index in the block
 */
public class ResultRow(
    private val block: Block,
    private val rowIndex: Int,
    private val nameToIndex: Map<String, Int>,
) {
    public val columnCount: Int get() = block.columnCount()

    /**
     * An unknown name throws IllegalArgumentException listing the available names, rather than
     * returning null.
     */
    private fun column(name: String): Column =
        nameToIndex[name]?.let(block::column) ?: throw IllegalArgumentException("No column named '$name' (have ${nameToIndex.keys})")

    /**
     * Indexes are passed straight to the block without a bounds check of their own.
     */
    private fun column(index: Int): Column = block.column(index)

    public fun isNull(name: String): Boolean = isNull(column(name))
    public fun isNull(index: Int): Boolean = isNull(column(index))
    /**
     * A non-nullable column never reports null, so its null mask is read only when isNullable() is
     * true; the !! relies on nulls() being present for every nullable column.
     */
    private fun isNull(col: Column): Boolean = col.isNullable() && col.nulls()!![rowIndex]

    public fun long(name: String): Long = column(name).longAt(rowIndex)
    public fun long(index: Int): Long = column(index).longAt(rowIndex)
    /**
     * The null mask is checked first, so a null row yields null instead of whatever longAt stores
     * in that slot.
     */
    public fun longOrNull(name: String): Long? = column(name).let { if (isNull(it)) null else it.longAt(rowIndex) }
    public fun longOrNull(index: Int): Long? = column(index).let { if (isNull(it)) null else it.longAt(rowIndex) }

    /**
     * The value is read as a Long and narrowed with Math.toIntExact, so a value outside the Int
     * range throws ArithmeticException; for example 4294967297.
     */
    public fun int(name: String): Int = Math.toIntExact(column(name).longAt(rowIndex))
    public fun int(index: Int): Int = Math.toIntExact(column(index).longAt(rowIndex))

    public fun double(name: String): Double = column(name).doubleAt(rowIndex)
    public fun double(index: Int): Double = column(index).doubleAt(rowIndex)
    public fun doubleOrNull(name: String): Double? = column(name).let { if (isNull(it)) null else it.doubleAt(rowIndex) }
    public fun doubleOrNull(index: Int): Double? = column(index).let { if (isNull(it)) null else it.doubleAt(rowIndex) }

    public fun string(name: String): String? = column(name).stringAt(rowIndex)
    public fun string(index: Int): String? = column(index).stringAt(rowIndex)

    /** Generic accessor — returns whatever the column's `value(row)` yields (may be null). */
    public operator fun get(name: String): Any? = column(name).value(rowIndex)
    public operator fun get(index: Int): Any? = column(index).value(rowIndex)
}
