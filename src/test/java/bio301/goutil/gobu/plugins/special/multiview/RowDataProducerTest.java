package bio301.goutil.gobu.plugins.special.multiview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bio301.goutil.gobu.GoTree;
import bio301.goutil.gobu.UserTree;

import java.io.File;

import org.junit.Test;

/** J11: the caller API fills columnHeads and answerArrays from the sample data, no window. */
public class RowDataProducerTest {

    static GoTree goTree() throws Exception {
        return new GoTree(new File("stubs/data/go.obo"), new File("stubs/data/annotations.txt"));
    }

    static UserTree userTree() throws Exception {
        return new UserTree(new File[] {new File("stubs/data/reference.txt"), new File("stubs/data/up.txt"),
                new File("stubs/data/down.txt")});
    }

    static Object[] row(java.util.List rows, String goid) {
        for (Object row : rows) {
            if (((Object[]) row)[1].equals(goid)) {
                return (Object[]) row;
            }
        }
        throw new AssertionError("no row for " + goid);
    }

    @Test
    public void callerApiCountsAndTestsOneSubset() throws Exception {
        RowDataProducer rdp = new RowDataProducer(goTree(), userTree(), "up", 0.01);

        assertArrayEquals(new String[] {"Term Name", "GOID", "Term Type", "Depth", "cnt(reference)", "cnt(up)",
                "bin(up)", "fsh(up)", "elim(up)"}, rdp.columnHeads);
        // DNA repair: 6 of the 6 up genes, 9 of the 30 reference genes; two paths, both at depth 5
        Object[] repair = row(rdp.answerArrays, "GO:0006281");
        assertEquals("DNA repair", repair[0]);
        assertEquals('P', repair[2]);
        assertEquals(5, repair[3]);
        assertEquals(9, repair[4]);
        assertEquals(6, repair[5]);
        assertEquals(Math.pow(0.3, 6), (Double) repair[6], 1e-12);
        double fisher = 2024.0 / 14307150.0; // C(24,3) / C(30,9)
        assertEquals(fisher, (Double) repair[7], 1e-12);
        assertEquals(fisher, (Double) repair[8], 1e-12);
        // DNA metabolic process: its up genes all stand in DNA repair, which elim has taken out
        Object[] dnaMetabolic = row(rdp.answerArrays, "GO:0006259");
        assertEquals(14, dnaMetabolic[4]);
        assertEquals(6, dnaMetabolic[5]);
        assertTrue((Double) dnaMetabolic[7] < 0.01);
        assertEquals(1.0, (Double) dnaMetabolic[8], 1e-12);
        // nucleoplasm is part_of nucleus: its genes count for nucleus too
        assertEquals(6, row(rdp.answerArrays, "GO:0005634")[5]);
        // only terms with an up gene get a row
        assertEquals(24, rdp.answerArrays.size());
    }
}
