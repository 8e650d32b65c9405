// Stand-in for the maker's library class bio301.misc.XYCoordinate: a plain pair of objects.
package bio301.misc;

public class XYCoordinate {
    public Object objX;
    public Object objY;

    public XYCoordinate(Object objX, Object objY) {
        this.objX = objX;
        this.objY = objY;
    }
}
