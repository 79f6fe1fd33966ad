/*
 * Captures standard output in a byte buffer to check that Test0829.main prints exactly "1" with no
 * line end, and that Test0829T then returns 2 while adding "try" and a line separator; the
 * previous System.out is put back in finally.
 */
package com.example.xiaomaflysheet;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

public class Test0829Test {

    @Test
    public void mainPrintsTheFirstIndexOfS() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Test0829.main(new String[0]);
            assertEquals("1", printed.toString());
            assertEquals(Integer.valueOf(2), new Test0829().Test0829T());
            assertEquals("1try" + System.lineSeparator(), printed.toString());
        } finally {
            System.setOut(out);
        }
    }
}
