package io.github.selnetro.clickhouse.protocol

import io.github.selnetro.clickhouse.types.Column

/**
 * One block of a query result: its columns, in order.
 *
 * @param columns the block's columns; [column] indexes this list directly
 */
public class Block(private val columns: List<Column>) {
    public fun columnCount(): Int = columns.size

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until columnCount().
     */
    public fun column(index: Int): Column = columns[index]
}
