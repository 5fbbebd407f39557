package com.velnora.RarZip;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class MainActivityTest extends Harness {
    @Test
    public void startListsStorageRootFoldersFirstWithoutHiddenEntries() throws Exception {
        write("photos/one.txt", new byte[1]);
        write("photos/two.txt", new byte[2]);
        write(".hidden", new byte[3]);
        write("zeta.txt", new byte[10]);
        write("alpha.bin", new byte[2048]);

        start();

        assertEquals(Arrays.asList("'" + storage + "' | Back", "photos | 2 items", "alpha.bin | 2.0 KB", "zeta.txt | 10 B"), rows());
    }
}
