/*
 * Checks recursive_fifo, a byte queue sized at construction, through its insert, getByte and
 * setByte calls and the isValid, isEmpty and isOverflow fields each call leaves behind.
 */
package com.bravimex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecursiveFifoTest {

    @Test
    public void readsBackInOrderThenReportsEmpty() {
        recursive_fifo fifo = new recursive_fifo(8);
        assertTrue(fifo.insert(new byte[]{1, 2, 3, 4, 5}, 5));
        byte[] out = new byte[5];
        for (int i = 0; i < out.length; i++) {
            out[i] = fifo.getByte();
            assertTrue(fifo.isValid);
        }
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, out);
        assertTrue(fifo.isEmpty);
        assertEquals(0, fifo.getByte());
        assertFalse(fifo.isValid);
    }

    @Test
    public void aFullFifoGivesBackEveryByteItStored() {
        recursive_fifo fifo = new recursive_fifo(8);
        // With capacity 8, insert is expected to fail on ten bytes yet keep the first seven, after
        // which a read gives 0 and clears isValid.
        assertFalse(fifo.insert(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 10));
        for (int i = 1; i <= 7; i++) assertEquals(i, fifo.getByte());
        assertEquals(0, fifo.getByte());
        assertFalse(fifo.isValid);
    }

    @Test
    public void overflowStopsTheInsertUntilARead() {
        recursive_fifo fifo = new recursive_fifo(4);
        assertFalse(fifo.insert(new byte[]{1, 2, 3, 4}, 4));
        assertTrue(fifo.isOverflow);
        assertEquals(1, fifo.getByte());
        // The test expects the setByte after the read to clear isOverflow.
        fifo.setByte((byte) 9);
        assertFalse(fifo.isOverflow);
    }
}
