/*
 * Holds one node's position, size, GO identifier and label text as package-visible fields, with a
 * getter for the identifier.
 */
package bio301.goutil.gobu.plugins.special.multiview;

class GraphvizNode {
  
  double x;
  double y;
  double width;
  double height;
  String text;
  String GOID;
  
  public GraphvizNode(double x_pos, double y_pos, double w,double h, String goid, String NodeText) {
    x = x_pos;
    y = y_pos;
    width = w;
    height = h;
    GOID = goid;
    text = NodeText;
  }
 
  public String getGOID() {
    return (GOID);
  }
  
}
