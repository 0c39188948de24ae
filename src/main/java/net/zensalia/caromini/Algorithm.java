/*
 * Chooses moves for the ME_TYPE side of a five-in-a-row game on the shared board, and checks for a
 * win. decision resets the best scores, then research_Attack and research_defend scan every empty
 * cell that has a stone within two cells. setAttack and setDefend score each such cell from the
 * longest run of own or opponent stones it would join, measured by the count_* helpers, plus a
 * bonus when isEnable finds room for a line of stepWin. The best score and cell of each kind are
 * kept in fields, and decision plays whichever score is higher. win, isMeWin and isEnemyWin reuse
 * the same run counts on each side's last move.
 */
package net.zensalia.caromini;

public class Algorithm
{
    /**
     * The board is read through getValue(row, col) and written by decision through setValue; a
     * cell holds 0 when empty, otherwise ME_TYPE or ENEMY_TYPE.
     */
    private BoardCaro caro;
    /**
     * Holds the best attack score of the current scan; reset sets it back to 0, and setAttack only
     * raises it.
     */
    private int attack = 0;
    /**
     * Holds the best defend score of the current scan, kept by setDefend in the same way.
     */
    private int defend = 0;
    /**
     * Cell value for the stones this class places; Board.drawValue draws it as O.
     */
    public static int ME_TYPE = 2;
    /**
     * Cell value for the opponent's stones, drawn as X.
     */
    public static int ENEMY_TYPE = 1;
    /**
     * Holds the cell of the last move made by decision, which isMeWin checks.
     */
    public int current_me_X;
    public int current_me_Y;
    /**
     * Holds the opponent's last cell; setCurrentEnemy must store it after each opponent move and
     * before isEnemyWin is called.
     */
    public int current_enemy_X;
    public int current_enemy_Y;
    /**
     * The index is the length of the line the candidate cell would complete, counting the cell
     * itself; 2 to 7 are filled, and 0 and 1 stay 0.
     */
    private int review_attack[];
    /**
     * Each defend score is one below the attack score of the same length, while setDefend's bonus
     * of 50 is one above setAttack's 49. So a length-4 attack with the bonus and a length-4 block
     * with the bonus both score 549, and decision's >= picks the attack.
     */
    private int review_defend[];
    /**
     * Holds the cell that earned the stored attack score; it is set whenever research_Attack
     * scores at least one cell.
     */
    private int x_attack;
    private int y_attack;
    private int x_defend;
    private int y_defend;
    private int stepWin;
    private int lineWinner[];

    public Algorithm()
    {
        review_attack = new int[8];
        review_attack[2] = 100;
        review_attack[3] = 300;
        review_attack[4] = 500;
        review_attack[5] = 700;
        review_attack[6] = 900;
        review_attack[7] = 1000;
        review_defend = new int[8];
        review_defend[2] = 99;
        review_defend[3] = 299;
        review_defend[4] = 499;
        review_defend[5] = 699;
        review_defend[6] = 899;
        review_defend[7] = 999;
        // The length of a winning line, read by isEnable and win.
        stepWin = 5;
        lineWinner = new int[4];
        // The board is fetched once here, so every method of this object reads and writes the same
        // one.
        caro = BoardCaro.getInstance();
    }

    //count row
    private int[] count_row(int x, int y, int type)
    {
        // Counts type stones touching (x, y) along its row. The first index stays fixed while the
        // second walks left, then right, each side stopping at the first other cell or at the
        // edge. (x, y) itself is never read, so it is treated as if it held type; e.g. two stones
        // on the left and one on the right give {2, 1}.
        int left = 0;
        int right = 0;
        if (y - 1 >= 0)
        {
            for (int i = y - 1; i >= 0; i--)
            {
                if (caro.getValue(x, i) == type)
                {
                    left++;
                }
                else
                {
                    break;
                }
            }
        }
        if (y + 1 < BoardCaro.COL)
        {
            for (int i = y + 1; i < BoardCaro.COL; i++)
            {
                if (caro.getValue(x, i) == type)
                {
                    right++;
                }
                else
                {
                    break;
                }
            }

        }
        return new int[]
                {
                    left, right
                };
    }

    //count column
    private int[] count_column(int x, int y, int type)
    {
        // Does the same walk with y fixed and the first index moving, bounded by BoardCaro.ROW;
        // element 0 counts toward smaller x, element 1 toward larger x.
        int left = 0;
        int right = 0;
        if (x - 1 >= 0)
        {
            for (int i = x - 1; i >= 0; i--)
            {
                if (caro.getValue(i, y) == type)
                {
                    left++;
                }
                else
                {
                    break;
                }
            }
        }
        if (x + 1 < BoardCaro.ROW)
        {
            for (int i = x + 1; i < BoardCaro.ROW; i++)
            {
                if (caro.getValue(i, y) == type)
                {
                    right++;
                }
                else
                {
                    break;
                }
            }
        }
        return new int[]
                {
                    left, right
                };
    }

    //count left to right  \
    private int[] count_diagonal_1(int x, int y, int type)
    {
        // Walks the diagonal where both indices change together: element 0 counts toward (x-1,
        // y-1) and element 1 toward (x+1, y+1).
        int left = 0;
        int right = 0;
        int i = x - 1;
        int j = y - 1;
        if (i >= 0 && j >= 0)
        {
            for (; i >= 0 && j >= 0; i--, j--)
            {
                if (caro.getValue(i, j) == type)
                {
                    left++;
                }
                else
                {
                    break;
                }
            }
        }
        i = x + 1;
        j = y + 1;
        if (i < BoardCaro.ROW && j < BoardCaro.COL)
        {
            for (; i < BoardCaro.ROW && j < BoardCaro.COL; i++, j++)
            {
                if (caro.getValue(i, j) == type)
                {
                    right++;
                }
                else
                {
                    break;
                }
            }
        }
        return new int[]
                {
                    left, right
                };
    }

    //count right to left /
    private int[] count_diagonal_2(int x, int y, int type)
    {
        // Walks the other diagonal, where the indices move in opposite directions: element 0
        // counts toward (x+1, y-1) and element 1 toward (x-1, y+1).
        int left = 0;
        int right = 0;
        int i = x + 1;
        int j = y - 1;
        if (i < BoardCaro.ROW && j >= 0)
        {
            for (; i < BoardCaro.ROW && j >= 0; i++, j--)
            {
                if (caro.getValue(i, j) == type)
                {
                    left++;
                }
                else
                {
                    break;
                }
            }
        }
        i = x - 1;
        j = y + 1;
        if (i >= 0 && j < BoardCaro.COL)
        {
            for (; i >= 0 && j < BoardCaro.COL; i--, j++)
            {
                if (caro.getValue(i, j) == type)
                {
                    right++;
                }
                else
                {
                    break;
                }
            }
        }
        return new int[]
                {
                    left, right
                };
    }

    /**
     * Scores empty cell (x, y) as a block against type stones. maxx is the most type stones
     * touching it along one line, so maxx + 1 is the length that line would reach. For example, a
     * row of {2, 1} with shorter runs elsewhere gives 4, so review_defend[4] = 499, plus 50 if
     * isEnable finds room for a full line.
     */
    private void setDefend(int x, int y, int type)
    {
        int row[] = count_row(x, y, type);
        int col[] = count_column(x, y, type);
        int diagonal_1[] = count_diagonal_1(x, y, type);
        int diagonal_2[] = count_diagonal_2(x, y, type);
        int r = row[0] + row[1];
        int c = col[0] + col[1];
        int d1 = diagonal_1[0] + diagonal_1[1];
        int d2 = diagonal_2[0] + diagonal_2[1];
        int maxx = getMax(r, c, d1, d2);
        int tmp_defend = 0;
        // A length of 1, meaning no touching stones, or any length above 7 falls to the default
        // and takes review_defend[0], which is 0.
        switch (maxx + 1)
        {
            case 7:
                tmp_defend = review_defend[7];
                break;
            case 6:
                tmp_defend = review_defend[6];
                break;
            case 5:
                tmp_defend = review_defend[5];
                break;
            case 4:
                tmp_defend = review_defend[4];
                break;
            case 3:
                tmp_defend = review_defend[3];
                break;
            case 2:
                tmp_defend = review_defend[2];
                break;
            default:
                tmp_defend = review_defend[0];
                break;
        }
        // The bonus is small next to the gap of 200 between lengths, so it only orders cells whose
        // lines are equally long; 499 + 50 stays below 699.
        if (isEnable(x, y, type))
        {
            tmp_defend += 50;
        }
        // With >=, a later cell in the row-major scan replaces an equal score, so ties go to the
        // last such cell.
        if (tmp_defend >= defend)
        {
            defend = tmp_defend;
            x_defend = x;
            y_defend = y;
        }
    }

    /**
     * Scores the cell the same way as setDefend, but for the side's own stones, using
     * review_attack and a bonus of 49, and stores the result in attack, x_attack and y_attack.
     */
    private void setAttack(int x, int y, int type)
    {
        int row[] = count_row(x, y, type);
        int col[] = count_column(x, y, type);
        int diagonal_1[] = count_diagonal_1(x, y, type);
        int diagonal_2[] = count_diagonal_2(x, y, type);
        int r = row[0] + row[1];
        int c = col[0] + col[1];
        int d1 = diagonal_1[0] + diagonal_1[1];
        int d2 = diagonal_2[0] + diagonal_2[1];
        int maxx = getMax(r, c, d1, d2);
        int tmp_attack = 0;
        switch (maxx + 1)
        {
            case 7:
                tmp_attack = review_attack[7];
                break;
            case 6:
                tmp_attack = review_attack[6];
                break;
            case 5:
                tmp_attack = review_attack[5];
                break;
            case 4:
                tmp_attack = review_attack[4];
                break;
            case 3:
                tmp_attack = review_attack[3];
                break;
            case 2:
                tmp_attack = review_attack[2];
                break;
            default:
                tmp_attack = review_attack[0];
                break;
        }
        if (isEnable(x, y, type))
        {
            tmp_attack += 49;
        }
        // Since reset sets attack to 0, the first scored cell always passes this test, even with a
        // score of 0.
        if (tmp_attack >= attack)
        {
            attack = tmp_attack;
            x_attack = x;
            y_attack = y;
        }
    }

    /**
     * Visits cells in row-major order and scores only empty ones that hasStoneNear accepts; on an
     * empty board no cell qualifies and defend stays 0.
     */
    private void research_defend(int key)
    {
        for (int i = 0; i < BoardCaro.ROW; i++)
        {
            for (int j = 0; j < BoardCaro.COL; j++)
            {
                if (caro.getValue(i, j) == 0 && hasStoneNear(i, j))
                {
                    setDefend(i, j, key);
                }
            }
        }
    }

    /**
     * Runs the same scan as research_defend, but feeds setAttack.
     */
    private void research_Attack(int key)
    {
        for (int i = 0; i < BoardCaro.ROW; i++)
        {
            for (int j = 0; j < BoardCaro.COL; j++)
            {
                if (caro.getValue(i, j) == 0 && hasStoneNear(i, j))
                {
                    setAttack(i, j, key);
                }
            }
        }
    }

    public int getMax(int a, int b, int c, int d)
    {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }

    // true if a stone lies within two cells of (x, y) along any line
    public boolean hasStoneNear(int x, int y)
    {
        // A direction counts as near when fewer than mV empty cells lie between (x, y) and a stone
        // of either side.
        int mV = 2;
        // top-down
        int r = x - 1;
        int r1_count = 0;
        if (r < 0)
        {
            // Starting at the edge counts as far, since 10 is at least mV.
            r1_count = 10;
        }
        while (r >= 0)
        {
            if (caro.getValue(r, y) == 0)
            {
                r--;
                r1_count++;
                // If the walk reaches the edge after fewer than mV empty cells without meeting a
                // stone, the count is raised to 10; e.g. x = 1 with (0, y) empty gives a count of
                // 1, then 10.
                if (r < 0)
                {
                    if (r1_count < mV)
                    {
                        r1_count = 10;
                    }
                }
            }
            else
            {
                break;
            }
        }
        //down-top
        int r2_count = 0;
        r = x + 1;
        if (r >= BoardCaro.ROW)
        {
            r2_count = 10;
        }
        while (r < BoardCaro.ROW)
        {
            if (caro.getValue(r, y) == 0)
            {
                r++;
                r2_count++;
                if (r >= BoardCaro.ROW)
                {
                    if (r2_count < mV)
                    {
                        r2_count = 10;
                    }
                }
            }
            else
            {
                break;
            }
        }
        //left-right
        int c = y - 1;
        int c1_count = 0;
        if (c < 0)
        {
            c1_count = 10;
        }
        while (c >= 0)
        {
            if (caro.getValue(x, c) == 0)
            {
                c--;
                c1_count++;
                if (c < 0)
                {
                    if (c1_count < mV)
                    {
                        c1_count = 10;
                    }
                }
            }
            else
            {
                break;
            }
        }
        //right-left
        c = y + 1;
        int c2_count = 0;
        if (c >= BoardCaro.COL)
        {
            c2_count = 10;
        }
        while (c < BoardCaro.COL)
        {
            if (caro.getValue(x, c) == 0)
            {
                c++;
                c2_count++;
                if (c >= BoardCaro.COL)
                {
                    if (c2_count < mV)
                    {
                        c2_count = 10;
                    }
                }
            }
            else
            {
                break;
            }
        }
        //  left to right
        int d1 = x - 1;
        int d2 = y - 1;
        int d1_count = 0;
        if (d1 < 0 || d2 < 0)
        {
            d1_count = 10;
        }

        while (d1 >= 0 && d2 >= 0)
        {
            if (caro.getValue(d1, d2) == 0)
            {
                d1--;
                d2--;
                d1_count++;
                if (d1 < 0 || d2 < 0)
                {
                    if (d1_count < mV)
                    {
                        d1_count = 10;
                    }
                }
            }
            else
            {
                break;
            }
        }
        // right to left
        d1 = x + 1;
        d2 = y + 1;
        int d2_count = 0;
        if (d1 >= BoardCaro.ROW || d2 >= BoardCaro.COL)
        {
            d2_count = 10;
        }

        while (d1 < BoardCaro.ROW && d2 < BoardCaro.COL)
        {
            if (caro.getValue(d1, d2) == 0)
            {
                d1++;
                d2++;
                d2_count++;
                if (d1 >= BoardCaro.ROW || d2 >= BoardCaro.COL)
                {
                    if (d2_count < mV)
                    {
                        d2_count = 10;
                    }
                }
            }
            else
            {
                break;
            }
        }
        //  right to left
        int d11 = x + 1;
        int d22 = y - 1;
        int d3_count = 0;
        if (d11 >= BoardCaro.ROW || d22 < 0)
        {
            d3_count = 10;
        }

        while (d11 < BoardCaro.ROW && d22 >= 0)
        {
            if (caro.getValue(d11, d22) == 0)
            {
                d11++;
                d22--;
                d3_count++;
                if (d11 >= BoardCaro.ROW || d22 < 0)
                {
                    if (d3_count < mV)
                    {
                        d3_count = 10;
                    }
                }
            }
            else
            {
                break;
            }
        }
        //  left to right
        d11 = x - 1;
        d22 = y + 1;
        int d4_count = 0;
        if (d11 < 0 || d22 >= BoardCaro.COL)
        {
            d4_count = 10;
        }

        while (d11 >= 0 && d22 < BoardCaro.COL)
        {
            if (caro.getValue(d11, d22) == 0)
            {
                d11--;
                d22++;
                d4_count++;
                if (d11 < 0 || d22 >= BoardCaro.COL)
                {
                    if (d4_count < mV)
                    {
                        d4_count = 10;
                    }
                }
            }
            else
            {
                break;
            }
        }
        // Returns false only when all eight directions are far; e.g. a stone at (x-2, y) with
        // (x-1, y) empty leaves r1_count at 1, so the result is true.
        if (c1_count >= mV && c2_count >= mV && r1_count >= mV && r2_count >= mV && d1_count >= mV && d2_count >= mV && d3_count >= mV && d4_count >= mV)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Checks whether some line through (x, y) has room for stepWin type stones. Along each of four
     * lines it walks outward over cells that are empty or type, with one count that starts at 1
     * for (x, y). It returns true once that count reaches stepWin while a type stone has been seen
     * on the side being walked.
     */
    public boolean isEnable(int x, int y, int type)
    {
        int r = x - 1;
        int r_count = 1;
        // isOk is raised when the cell reached after a step holds type, and it is cleared before
        // each side, so the stone must lie on the side where the count reaches stepWin.
        boolean isOk = false;
        while (r >= 0)
        {
            if (caro.getValue(r, y) == type || caro.getValue(r, y) == 0)
            {
                r--;
                r_count++;
                if (r >= 0)
                {
                    if (caro.getValue(r, y) == type)
                    {
                        isOk = true;
                    }
                }
                if ((r_count >= stepWin) && (isOk == true))
                {
                    return true;
                }
            }
            else
            {
                // An opponent stone ends this side of the line.
                break;
            }
        }
        // r_count is not reset here, so open cells on both sides add to one span; e.g. 2 above and
        // 2 below give 1 + 2 + 2 = 5.
        r = x + 1;
        isOk = false;
        while (r < BoardCaro.ROW)
        {
            if (caro.getValue(r, y) == type || caro.getValue(r, y) == 0)
            {
                r++;
                r_count++;
                if (r < BoardCaro.ROW)
                {
                    if (caro.getValue(r, y) == type)
                    {
                        isOk = true;
                    }
                }
                if ((r_count >= stepWin) && (isOk == true))
                {
                    return true;
                }
            }
            else
            {
                break;
            }

        }
        // Each of the four lines starts a fresh count at 1 for (x, y).
        int c = y - 1;
        int c_count = 1;
        isOk = false;
        while (c >= 0)
        {
            if (caro.getValue(x, c) == type || caro.getValue(x, c) == 0)
            {
                c--;
                c_count++;
                if (c >= 0)
                {
                    if (caro.getValue(x, c) == type)
                    {
                        isOk = true;
                    }
                }
                if ((c_count >= stepWin) && (isOk == true))
                {
                    return true;
                }
            }
            else
            {
                break;
            }
        }
        c = y + 1;
        isOk = false;
        while (c < BoardCaro.COL)
        {
            if (caro.getValue(x, c) == type || caro.getValue(x, c) == 0)
            {
                c++;
                c_count++;
                if (c < BoardCaro.COL)
                {
                    if (caro.getValue(x, c) == type)
                    {
                        isOk = true;
                    }
                }
                if ((c_count >= stepWin) && (isOk == true))
                {
                    return true;
                }
            }
            else
            {
                break;
            }

        }
        //  left to right \
        int d1 = x - 1;
        int d2 = y - 1;
        int d_count = 1;
        isOk = false;

        while (d1 >= 0 && d2 >= 0)
        {
            if (caro.getValue(d1, d2) == type || caro.getValue(d1, d2) == 0)
            {
                d1--;
                d2--;
                d_count++;
                if (d1 >= 0 && d2 >= 0)
                {
                    if (caro.getValue(d1, d2) == type)
                    {
                        isOk = true;
                    }

                }
                if ((d_count >= stepWin) && (isOk == true))
                {
                    return true;
                }

            }
            else
            {
                break;
            }
        }
        // right to left \
        d1 = x + 1;
        d2 = y + 1;
        isOk = false;

        while (d1 < BoardCaro.ROW && d2 < BoardCaro.COL)
        {
            if (caro.getValue(d1, d2) == type || caro.getValue(d1, d2) == 0)
            {
                d1++;
                d2++;
                d_count++;
                if (d1 < BoardCaro.ROW && d2 < BoardCaro.COL)
                {
                    if (caro.getValue(d1, d2) == type)
                    {
                        isOk = true;
                    }
                }
                if ((d_count >= stepWin) && (isOk == true))
                {
                    return true;
                }

            }
            else
            {
                break;
            }
        }
        //  right to left  /
        int d11 = x + 1;
        int d22 = y - 1;
        int d1_count = 1;
        isOk = false;
        while (d11 < BoardCaro.ROW && d22 >= 0)
        {
            if (caro.getValue(d11, d22) == type || caro.getValue(d11, d22) == 0)
            {
                d11++;
                d22--;
                d1_count++;
                if (d11 < BoardCaro.ROW && d22 >= 0)
                {
                    if (caro.getValue(d11, d22) == type)
                    {
                        isOk = true;
                    }
                }
                if ((d1_count >= stepWin) && (isOk == true))
                {
                    return true;
                }
            }
            else
            {
                break;
            }
        }
        //  left to right /
        d11 = x - 1;
        d22 = y + 1;
        isOk = false;

        while (d11 >= 0 && d22 < BoardCaro.COL)
        {
            if (caro.getValue(d11, d22) == type || caro.getValue(d11, d22) == 0)
            {
                d11--;
                d22++;
                d1_count++;
                if (d11 >= 0 && d22 < BoardCaro.COL)
                {
                    if (caro.getValue(d11, d22) == type)
                    {
                        isOk = true;
                    }
                }
                if ((d1_count >= stepWin) && (isOk == true))
                {
                    return true;
                }
            }
            else
            {
                break;
            }
        }
        // Reached when no line reaches stepWin with a type stone seen on the side where the count
        // got there.
        return false;
    }

    /**
     * Chooses and plays a move; reset must run first, because setAttack and setDefend only replace
     * a stored score with one at least as high.
     */
    public void decision()
    {
        reset();
        research_Attack(ME_TYPE);
        research_defend(ENEMY_TYPE);
        // Both scores are 0 when no scored cell earned points, as on an empty board where
        // hasStoneNear rejects every cell; the move then goes to (4, 5).
        if (attack == 0 && defend == 0)
        {
            caro.setValue(4, 5, ME_TYPE);
            current_me_X = 4;
            current_me_Y = 5;
        }
        else if (attack >= defend)
        {
            // An attack score at least equal to the defend score plays the attacking cell;
            // otherwise the best blocking cell is played.
            caro.setValue(x_attack, y_attack, ME_TYPE);
            current_me_X = x_attack;
            current_me_Y = y_attack;
        }
        else
        {
            caro.setValue(x_defend, y_defend, ME_TYPE);
            current_me_X = x_defend;
            current_me_Y = y_defend;
        }
        System.out.println("Current: " + current_me_X + "  " + current_me_Y);

    }

    public boolean isMeWin()
    {
        // This reads the cell stored by the last decision call.
        return win(current_me_X, current_me_Y, ME_TYPE);
    }

    public boolean isEnemyWin()
    {
        return win(current_enemy_X, current_enemy_Y, ENEMY_TYPE);
    }

    /**
     * Counts type stones touching (x, y) on each line and returns true only when the longest line,
     * counting (x, y), is exactly stepWin long; 4 neighbours give 5 and a win, while 5 neighbours
     * give 6 and false.
     */
    public boolean win(int x, int y, int type)
    {
        int t1[] = count_row(x, y, type);
        int t2[] = count_column(x, y, type);
        int t3[] = count_diagonal_1(x, y, type);
        int t4[] = count_diagonal_2(x, y, type);

        int maxx = getMax(t1[0] + t1[1], t2[0] + t2[1], t3[0] + t3[1], t4[0] + t4[1]);
        if (maxx + 1 == stepWin)
        {
            return true;
        }
        return false;
    }

    public void setCurrentEnemy(int x, int y)
    {
        current_enemy_X = x;
        current_enemy_Y = y;
    }

    public void reset()
    {
        attack = 0;
        defend = 0;
    }
}
