// Stand-in for the maker's library class bio301.math.StatisticsCalculator; hands on to commons-math3.
package bio301.math;

import org.apache.commons.math3.distribution.BinomialDistribution;

public class StatisticsCalculator {

    /** P(K >= x) for K ~ Binomial(n, p). */
    public static double FastBinoMdist(int x, int n, double p) {
        BinomialDistribution binomial = new BinomialDistribution(null, n, p);
        double tail = 0;
        for (int k = Math.max(x, 0); k <= n; k++) {
            tail += binomial.probability(k);
        }
        return tail;
    }
}
