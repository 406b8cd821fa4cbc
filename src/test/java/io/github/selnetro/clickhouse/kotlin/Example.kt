package io.github.selnetro.clickhouse.kotlin

import io.github.selnetro.clickhouse.protocol.Block
import io.github.selnetro.clickhouse.types.Column

/** Builds a small result block, one of its columns Nullable, and prints each row read by name. */
public fun main() {
    val block = Block(listOf(
        Column(listOf(1L, 2L, 3L)),
        Column(listOf("ada", "bob", "cy")),
        Column(listOf(9.5, 0.0, 7.25), nulls = booleanArrayOf(false, true, false)),
    ))
    // Indexes must follow the Column order in the block above.
    val names = mapOf("id" to 0, "name" to 1, "score" to 2)
    for (row in 0 until 3) {
        val r = ResultRow(block, row, names)
        // Row 1 prints score=null because its mask entry is true, though 0.0 is stored.
        println("id=${r.long("id")} name=${r.string("name")} score=${r.doubleOrNull("score")}")
    }
}
