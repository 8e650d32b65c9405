// Stand-in for the maker's library class bio301.dataproc.DefaultTokenPreprocessor: picks one token
// of a delimited string.
package bio301.dataproc;

public class DefaultTokenPreprocessor {
    private final String delimiter;
    private final int tokenNumber;

    /** tokenNumber counts from 1; the flag is the library's and is not used here. */
    public DefaultTokenPreprocessor(String delimiter, int tokenNumber, boolean flag) {
        this.delimiter = delimiter;
        this.tokenNumber = tokenNumber;
    }

    /** "GO:0008150" with (":", 2) gives "0008150". */
    public String preprocess(String s) {
        return s.split(java.util.regex.Pattern.quote(delimiter))[tokenNumber - 1];
    }
}
