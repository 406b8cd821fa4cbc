package io.github.selnetro.clickhouse.types

/**
 * One column of a result block. A null row still holds a default value (0, 0.0, "") in the
 * storage; only the null mask tells that it is null.
 *
 * @param values the stored values in row order: numbers for numeric types, strings for String
 * @param nulls  for a Nullable column, its null mask, true where the row is null
 */
public class Column(
    private val values: List<Any>,
    private val nulls: BooleanArray? = null,
) {
    public fun isNullable(): Boolean = nulls != null
    public fun nulls(): BooleanArray? = nulls

    /**
     * Ignores the null mask, so a null row reads as its stored default; a non-Number throws
     * ClassCastException.
     */
    public fun longAt(row: Int): Long = (values[row] as Number).toLong()
    public fun doubleAt(row: Int): Double = (values[row] as Number).toDouble()

    /** The stored value, or null where the null mask marks the row null. */
    public fun value(row: Int): Any? = if (nulls?.get(row) == true) null else values[row]
    /**
     * Null only for a masked row; other values become their toString text.
     */
    public fun stringAt(row: Int): String? = value(row)?.toString()
}
