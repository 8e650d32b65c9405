// Stand-in for the host program's class bio301.goutil.gobu.UserNode: a node of the user's tree, a
// subset or an RP (gene). Nodes of the same type and name are equal.
package bio301.goutil.gobu;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class UserNode {
    private final String type;
    private final String name;
    DefaultMutableTreeNode hostObject;

    public UserNode(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getNodeType() {
        return type;
    }

    public String getNodeName() {
        return name;
    }

    /** The number of RP nodes under this node. */
    public int getAllRpCnt() {
        int count = 0;
        for (Enumeration e = hostObject.preorderEnumeration(); e.hasMoreElements();) {
            Object userObject = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            if (userObject != this && "RP".equals(((UserNode) userObject).type)) {
                count++;
            }
        }
        return count;
    }

    public boolean equals(Object o) {
        return o instanceof UserNode && type.equals(((UserNode) o).type) && name.equals(((UserNode) o).name);
    }

    public int hashCode() {
        return type.hashCode() * 31 + name.hashCode();
    }

    public String toString() {
        return name;
    }
}
