/*
 * Gives cell relations on a 3x3 grid numbered row by row, where index / 3 is the row and index % 3
 * is the column. The shared instance holds no state, so it only saves allocations. Indexes are
 * expected to be 0 to 8 and are not checked.
 */
package com.evdeza.papa.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 魔豆游戏3x3帽子格子的相邻关系，下标按行排列（0到8）
 */
public class GridNeighbors {

    private static final int COLUMNS = 3;
    private static final int ROWS = 3;
    private static GridNeighbors instance;

    public static GridNeighbors getInstance() {
        if (instance == null) {
            instance = new GridNeighbors();
        }
        return instance;
    }

    /**
     * Every cell that is neither the given cell nor directly above, below, left or right of it.
     */
    public int[] getNonNeighbors(int index) {
        int row = index / COLUMNS;
        int column = index % COLUMNS;
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            // This is the Manhattan distance, so diagonal cells (distance 2) count as
            // non-neighbours. Index 4 gives [0, 2, 6, 8], and index 0 gives [2, 4, 5, 6, 7, 8].
            int distance = Math.abs(i / COLUMNS - row) + Math.abs(i % COLUMNS - column);
            if (distance > 1) {
                cells.add(i);
            }
        }
        int[] result = new int[cells.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = cells.get(i);
        }
        return result;
    }

    /**
     * The cells of the column the given cell is in, top to bottom.
     */
    public int[] getColumn(int index) {
        int[] result = new int[ROWS];
        for (int row = 0; row < ROWS; row++) {
            // Only the column of the index is used, so index 5 gives [2, 5, 8].
            result[row] = row * COLUMNS + index % COLUMNS;
        }
        return result;
    }
}
