// Stand-in for the maker's library class bio301.math.FisherExactTest; hands on to commons-math3.
package bio301.math;

import org.apache.commons.math3.distribution.HypergeometricDistribution;

public class FisherExactTest {
    private final int a, b, c, d;

    /** The 2x2 table [[a, b], [c, d]]. */
    public FisherExactTest(int a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /** Right-sided p-value: P(X >= a), X hypergeometric with the table's margins. */
    public double getRight() {
        return new HypergeometricDistribution(null, a + b + c + d, a + c, a + b).upperCumulativeProbability(a);
    }
}
