/*
 * Holds shared drawing settings for a grid: a black anti-aliased fill paint, size constants, a
 * random source and an integer grid that clearGrid rebuilds.
 */
package app.graphics;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class Board {
    public static float cellSize = 22F;
    public static int rowCount = 21;

    public final static Paint paint = new Paint();
    public static int margin = 8;
    public static int lineWidth = 30;
    static {
        paint.setColor(Color.BLACK);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    // Half the distance of the offsets from the origin
    public static float distance(int dx, int dy) {
        // For example, 3 and 4 give 25 / 4 = 6.25, so the result is 2.5.
        return (float)Math.sqrt((dy * dy + dx * dx) / 4f);
    }

    public static Random random = new Random();
    public static int[][] grid = new int[20][20];

    public static void clearGrid() {
        // Replaces the starting 20 by 20 grid with one sized from cellSize, 22 by 22 by default,
        // all zeros.
        grid = new int[(int) cellSize][(int) cellSize];
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                grid[i][j] = 0;
            }
        }
    }

}
