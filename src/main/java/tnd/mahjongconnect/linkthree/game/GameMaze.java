/*
 * Builds a row-by-column grid of 0/1 cells, where 1 marks a filled cell, from one of eighteen
 * layout templates picked by type. The constructor fills the grid with zeros, runs exactly one
 * template, and then counts the 1 cells into total. Every template writes straight into the shared
 * arr and works from row, col and the middle indices m and n. After construction the getters
 * expose the grid, its size, the type and the count, and printMaze writes them to standard output.
 */
package tnd.mahjongconnect.linkthree.game;

public class GameMaze {

    private int[][] arr;
    /**
     * m and n are the middle row and column by integer division. For example, 8 rows give m=4, the
     * lower of the two middle rows, and 7 rows give the exact centre 3. genMaze13 and genMaze14
     * change m in place, so after they run it can differ from row/2.
     */
    private int row, col, m, n;
    /**
     * total is computed once, at the end of the constructor, and nothing here updates it
     * afterwards.
     */
    private int type, total = 0;

    public GameMaze(int row, int col, int type) {
        this.row = row;
        this.col = col;
        this.type = type;
        this.m = row / 2;
        this.n = col / 2;
        arr = new int[row][col];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                arr[i][j] = 0;
            }
        }
        // type selects which layout template fills the grid
        switch (type) {
            case 1:
                genMaze08();
                break;
            case 2:
                genMaze05();
                break;
            case 3:
                genMaze09();
                break;
            case 4:
                genMaze18();
                break;
            case 5:
                genMaze06();
                break;
            case 6:
                genMaze04();
                break;
            case 7:
                genMaze13();
                break;
            case 8:
                genMaze16();
                break;
            case 9:
                genMaze10();
                break;
            case 10:
                genMaze03();
                break;
            case 11:
                genMaze12();
                break;
            case 12:
                genMaze15();
                break;
            case 13:
                genMaze07();
                break;
            case 14:
                genMaze01();
                break;
            case 15:
                genMaze11();
                break;
            case 16:
                genMaze17();
                break;
            case 17:
                genMaze02();
                break;
            // Any type outside 1 to 17, including 0 and negatives, falls through to genMaze14.
            default:
                genMaze14();
                break;
        }
        // Only cells still equal to 1 are counted. A cell set twice counts once, and cells that a
        // template later resets to 0 are not counted.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                if (arr[i][j] == 1) total++;
            }
        }
    }

    /**
     * Places an L of three cells in each corner. When col exceeds 14, each L gets one more cell
     * along the top or bottom row, so a 14-column grid gets 12 cells and a 16-column grid gets 16.
     */
    private void genMaze01() {
        arr[0][0] = arr[0][1] = arr[1][0] = 1;
        arr[0][col - 1] = arr[0][col - 2] = arr[1][col - 1] = 1;
        arr[row - 2][0] = arr[row - 1][0] = arr[row - 1][1] = 1;
        arr[row - 2][col - 1] = arr[row - 1][col - 2] = arr[row - 1][col - 1] = 1;
        if (col > 14) {
            arr[0][2] = arr[0][col - 3] = 1;
            arr[row - 1][2] = arr[row - 1][col - 3] = 1;
        }
    }

    /**
     * Places a six-cell triangle in each top corner. Taller grids extend each triangle one cell
     * down its side edge, and wider grids extend it one cell along the top.
     */
    private void genMaze02() {
        arr[0][0] = arr[0][1] = arr[0][2] = arr[1][0] = arr[1][1] = arr[2][0] = 1;
        arr[0][col - 1] = arr[0][col - 2] = arr[0][col - 3] = 1;
        arr[1][col - 1] = arr[1][col - 2] = arr[2][col - 1] = 1;
        if (row > 7) {
            arr[3][0] = arr[3][col - 1] = 1;
        }
        if (col > 14) {
            arr[0][3] = arr[0][col - 4] = 1;
        }
    }

    /**
     * Uses the same triangle as genMaze02 at the top-left and mirrors it into the bottom-right
     * corner, with the same growth rules for size.
     */
    private void genMaze03() {
        arr[0][0] = arr[0][1] = arr[0][2] = arr[1][0] = arr[1][1] = arr[2][0] = 1;
        arr[row - 1][col - 1] = arr[row - 1][col - 2] = arr[row - 1][col - 3] = 1;
        arr[row - 2][col - 1] = arr[row - 2][col - 2] = 1;
        arr[row - 3][col - 1] = 1;
        if (row > 7) {
            arr[3][0] = arr[row - 4][col - 1] = 1;
        }
        if (col > 14) {
            arr[0][3] = arr[row - 1][col - 4] = 1;
        }
    }

    /**
     * Places a block against each side edge around row m. For an odd row count the block grows by
     * a row, and for 7 rows (m=3) it is then trimmed at m-2 and m+2, leaving rows 2 to 4, centred
     * on row 3.
     */
    private void genMaze04() {
        arr[m][0] = arr[m+1][0] = arr[m-1][0] = arr[m-2][0] = 1;
        arr[m][1] = arr[m-1][1] = 1;
        arr[m][col-1] = arr[m+1][col-1] = arr[m-1][col-1] = arr[m-2][col-1] = 1;
        arr[m][col-2] = arr[m-1][col-2] = 1;
        if (row % 2 == 1) {
            arr[m+2][0] = arr[m+1][1] = arr[m+2][col-1] = arr[m+1][col-2] = 1;
            if (row <= 7) {
                arr[m+2][0] = arr[m-2][0] = arr[m+2][col-1] = arr[m-2][col-1] = 0;
            }
        }
    }

    /**
     * Places corner Ls at the bottom and a block at top centre around n. With 15 columns, n=7, so
     * the top row first spans columns 5 to 9 and is trimmed to 6 to 8, matching row 1 and centring
     * the block on column 7.
     */
    private void genMaze05() {
        arr[row-1][0] = arr[row-2][0] = arr[row-1][1] = 1;
        arr[row-1][col-1] = arr[row-2][col-1] = arr[row-1][col-2] = 1;
        arr[0][n] = arr[0][n+1] = arr[0][n-1] = arr[0][n-2] = 1;
        arr[1][n] = arr[1][n-1] = 1;
        if (col % 2 == 1) {
            arr[0][n+2] = arr[1][n+1] = 1;
            if (col <= 15) {
                arr[0][n-2] = arr[0][n+2] = 0;
            }
        }
        if (col > 15) {
            arr[row-1][2] = arr[row-1][col-3] = 1;
        }
    }

    /**
     * Places a centred solid rectangle. With an even row count it covers rows m-1 and m over
     * columns n-3 to n+2, plus n+3 when col is odd. For 8 rows and 15 columns that gives columns 4
     * to 10 around n=7. With an odd row count it covers three rows instead.
     */
    private void genMaze06() {
        if (row % 2 == 0) {
            arr[m][n] = arr[m][n+1] = arr[m][n+2] = arr[m][n-1] = arr[m][n-2] = arr[m][n-3] = 1;
            arr[m-1][n] = arr[m-1][n+1] = arr[m-1][n+2] = arr[m-1][n-1] = arr[m-1][n-2] = arr[m-1][n-3] = 1;
            if (col % 2 == 1) {
                arr[m][n+3] = arr[m-1][n+3] = 1;
            }
        } else {
            arr[m][n] = arr[m][n+1] = arr[m][n-1] = arr[m][n-2] = 1;
            arr[m-1][n] = arr[m-1][n+1] = arr[m-1][n-1] = arr[m-1][n-2] = 1;
            arr[m+1][n] = arr[m+1][n+1] = arr[m+1][n-1] = arr[m+1][n-2] = 1;
            if (col % 2 == 1) {
                arr[m][n+2] = arr[m-1][n+2] = arr[m+1][n+2] = 1;
            }
        }
    }

    /**
     * Places two blocks at about a quarter of the width from each side, with rc_max mirroring
     * lc_max. For 14 columns and an even row count, 14/4f=3.5 rounds to 4 and rc_max=9, giving
     * blocks over columns 3 to 5 and 8 to 10.
     */
    private void genMaze07() {
        if (row % 2 == 0) {
            int lc_max = Math.round(col / 4f);
            int rc_max = col - lc_max - 1;
            arr[m][lc_max] = arr[m][lc_max-1] = arr[m][lc_max+1] = 1;
            arr[m-1][lc_max] = arr[m-1][lc_max-1] = arr[m-1][lc_max+1] = 1;
            arr[m][rc_max] = arr[m][rc_max-1] = arr[m][rc_max+1] = 1;
            arr[m-1][rc_max] = arr[m-1][rc_max-1] = arr[m-1][rc_max+1] = 1;
            if (row >= 8) {
                arr[m-2][lc_max] = arr[m+1][lc_max] = 1;
                arr[m-2][rc_max] = arr[m+1][rc_max] = 1;
            }
        } else {
            int lc_max = col / 4;
            int rc_max = col - lc_max - 1;
            arr[m][lc_max] = arr[m][lc_max+1] = 1;
            arr[m-1][lc_max] = arr[m-1][lc_max+1] = 1;
            arr[m+1][lc_max] = arr[m+1][lc_max+1] = 1;
            arr[m][rc_max] = arr[m][rc_max-1] = 1;
            arr[m-1][rc_max] = arr[m-1][rc_max-1] = 1;
            arr[m+1][rc_max] = arr[m+1][rc_max-1] = 1;
            if (col >= 15) {
                arr[m][lc_max-1] = arr[m][lc_max+2] = 1;
                arr[m][rc_max+1] = arr[m][rc_max-2] = 1;
            }
        }
    }

    /**
     * Fills two full-height columns that mirror each other. For 14 columns, 12/3f rounds to 4 and
     * rc_max=9.
     */
    private void genMaze08() {
        int lc_max = Math.round((col - 2) / 3f);
        int rc_max = col - 1 - lc_max;
        for (int i = 0; i < row; i++) {
            arr[i][lc_max] = arr[i][rc_max] = 1;
        }
    }

    /**
     * Draws a two-cell-wide diagonal band rising from the bottom-left, starting at column bg so
     * the band is centred. For 8 rows and 14 columns, bg=3 and j runs from 3 to 10, so the second
     * cell reaches column 11.
     */
    private void genMaze09() {
        int bg = (col - row) / 2;

        for (int i = row - 1, j = bg; i >= 0; --i, j++) {
            arr[i][j] = arr[i][j + 1] = 1;
        }
    }

    /**
     * Draws a hollow rectangle centred in the grid. Its height is 4, or 5 for an odd row count,
     * and its width is 4, or 5 for an odd column count, or 6 for large even grids. For 8 rows and
     * 14 columns it spans rows 2 to 5 and columns 5 to 8, which is 12 cells.
     */
    private void genMaze10() {
        int r = 4, c = 4;
        if (row % 2 == 1) {
            r++;
        }
        if (col % 2 == 1) {
            c++;
        } else if (row >= 8 && col >= 16) {
            c += 2;
        }
        int m1 = (row - r) / 2;
        int m2 = r + m1 - 1;
        int n1 = (col - c) / 2;
        int n2 = c + n1 - 1;
        for (int i = m1; i <= m2; ++i) {
            for (int j = n1; j <= n2; ++j) {
                // Only perimeter cells pass this test, so the interior stays 0.
                if (i == m1 || i == m2 || j == n1 || j == n2)
                {
                    arr[i][j] = 1;
                }
            }
        }
    }

    /**
     * Draws two mirrored vertical bars whose ends hook inward. For 14 columns, lc_max=(14-4)/3=3
     * and rc_max=10. Taller grids lengthen the bars by one row at each end before the hooks are
     * added.
     */
    private void genMaze11() {
        int lc_max = (col - 4) / 3;
        int rc_max = col - 1 - lc_max;
        if (row % 2 == 0) {
            arr[m][lc_max] = arr[m+1][lc_max] = arr[m-1][lc_max] = arr[m-2][lc_max] = 1;
            arr[m][rc_max] = arr[m+1][rc_max] = arr[m-1][rc_max] = arr[m-2][rc_max] = 1;
            if (row >= 8) {
                arr[m+2][lc_max] = arr[m-3][lc_max] = 1;
                arr[m+2][lc_max+1] = arr[m-3][lc_max+1] = 1;
                arr[m+2][rc_max] = arr[m-3][rc_max] = 1;
                arr[m+2][rc_max-1] = arr[m-3][rc_max-1] = 1;
            } else {
                arr[m+1][lc_max+1] = arr[m-2][lc_max+1] = 1;
                arr[m+1][rc_max-1] = arr[m-2][rc_max-1] = 1;
            }
        } else {
            arr[m][lc_max] = arr[m+1][lc_max] = arr[m+2][lc_max] = arr[m-1][lc_max] = arr[m-2][lc_max] = 1;
            arr[m][rc_max] = arr[m+1][rc_max] = arr[m+2][rc_max] = arr[m-1][rc_max] = arr[m-2][rc_max] = 1;
            if (row >= 9) {
                arr[m+3][lc_max] = arr[m-3][lc_max] = 1;
                arr[m+3][lc_max+1] = arr[m-3][lc_max+1] = 1;
                arr[m+3][rc_max] = arr[m-3][rc_max] = 1;
                arr[m+3][rc_max-1] = arr[m-3][rc_max-1] = 1;
            } else {
                arr[m+2][lc_max+1] = arr[m-2][lc_max+1] = 1;
                arr[m+2][rc_max-1] = arr[m-2][rc_max-1] = 1;
            }
        }
    }

    /**
     * Starts from a central block and then adjusts it for odd column and row counts so it stays
     * centred. Later writes set some earlier cells back to 0, so the order of these steps decides
     * the final shape.
     */
    private void genMaze12() {
        arr[m][n] = arr[m][n+1] = arr[m][n-1] = arr[m][n-2] = 1;
        arr[m-1][n] = arr[m-1][n+1] = arr[m-1][n-1] = arr[m-1][n-2] = 1;
        arr[m+1][n] = arr[m+1][n-1] = 1;
        arr[m-2][n] = arr[m-2][n-1] = 1;
        if (col % 2 == 1) {
            arr[m+1][n+1] = arr[m-2][n+1] = 1;
            arr[m][n+2] = arr[m-1][n+2] = 1;
            arr[m][n] = arr[m-1][n] = 0;
            if (row % 2 == 1) {
                arr[m+1][n+2] = arr[m+2][n+1] = 1;
                arr[m][n+1] = arr[m+1][n] = 0;
            }
        }
        if (row % 2 == 1) {
            arr[m+1][n+1] = arr[m+1][n-2] = 1;
            arr[m+2][n] = arr[m+2][n-1] = 1;
            arr[m][n] = arr[m][n-1] = 0;
        } else if (col % 2 == 0 && row >= 8) {
            arr[m][n+2] = arr[m-1][n+2] = 1;
            arr[m][n-3] = arr[m-1][n-3] = 1;
        }
    }

    /**
     * For exactly 8 rows, m is lowered by one so the shape fits. That changes the field itself,
     * not a local copy.
     */
    private void genMaze13() {
        if (row == 8) {
            m--;
        }
        arr[m+1][n-2] = arr[m+1][n+2] = arr[m+1][n-3] = arr[m+1][n+3] = 1;
        arr[m][n-1] = arr[m][n+1] = arr[m][n-2] = arr[m][n+2] = 1;
        arr[m-1][n-1] = arr[m-1][n] = arr[m-1][n+1] = 1;
        if (row != 8) {
            arr[m-2][n] = 1;
        }
        if (row >= 7) {
            arr[m+2][n-3] = arr[m+2][n+3] = 1;
            if (row != 7) {
                arr[m+2][n-4] = arr[m+2][n+4] = 1;
            }
        }
    }

    /**
     * For 7 or more rows, m moves down one row so that the upward rows down to m-3 fit above the
     * centre. The field itself is changed.
     */
    private void genMaze14() {
        if (row >= 7) {
            m++;
        }
        arr[m-1][n-1] = arr[m-1][n] = arr[m-1][n+1] = 1;
        arr[m][n-1] = arr[m][n] = arr[m][n+1] = 1;
        arr[m+1][n] = arr[m-2][n-1] = arr[m-2][n+1] = 1;
        arr[m-1][n-2] = arr[m-1][n+2] = 1;
        if (row >= 7) {
            arr[m-2][n-2] = arr[m-2][n+2] = 1;
            arr[m-3][n-1] = arr[m-3][n+1] = 1;
            if (row >= 8) {
                arr[m-2][n] = 1;
            }
        }
    }

    /**
     * Draws two diagonals, one from the bottom-left corner and one from the top-right corner, one
     * cell per row. col must be at least row for col-1-i to stay inside the grid.
     */
    private void genMaze15() {
        for (int i = 0; i < row; ++i) {
            arr[row-1-i][i] = arr[i][col-1-i] = 1;
        }
    }

    /**
     * Draws diagonals from both top corners towards each other. With 8 rows and 14 columns they
     * meet at the bottom, where row 6 holds columns 6 and 7 and row 7 holds columns 7 and 6, so
     * all 16 cells are distinct.
     */
    private void genMaze16() {
        for (int i = 0; i < row; ++i) {
            arr[i][i] = arr[i][col-1-i] = 1;
        }
    }

    /**
     * Draws the outline of a diamond that starts at the centre columns n-1 and n in the top and
     * bottom rows and widens towards the middle. For an odd row count, row m adds the two widest
     * points.
     */
    private void genMaze17() {
        for (int i = 0; i < m; ++i) {
            arr[i][n-1-i] = arr[i][n+i] = 1;
            arr[row-1-i][n-1-i] = arr[row-1-i][n+i] = 1;
        }
        if (row % 2 == 1) {
            arr[m][n-1-m] = arr[m][n+m] = 1;
        }
    }

    /**
     * Draws diagonals from all four corners towards the middle rows, giving a chevron on each
     * side. For an odd row count, row m adds the two tips.
     */
    private void genMaze18() {
        for (int i = 0; i < m; ++i) {
            arr[i][i] = arr[row-1-i][i] = 1;
            arr[i][col-1-i] = arr[row-1-i][col-1-i] = 1;
        }
        if (row % 2 == 1) {
            arr[m][m] = arr[m][col-1-m] = 1;
        }
    }

    /**
     * Returns the grid array itself, so writes through it change this maze's cells but leave total
     * unchanged.
     */
    public int[][] getArr() {
        return arr;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Prints one line per grid row, then the filled-cell count.
     */
    public void printMaze() {
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                System.out.print(" " + arr[i][j] + " ");
            }
            System.out.println();
        }
        System.out.println("Total: " + total);
    }
}
