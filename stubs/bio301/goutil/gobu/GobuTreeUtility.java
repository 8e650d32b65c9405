// Stand-in for the host program's class bio301.goutil.gobu.GobuTreeUtility: tree searches.
package bio301.goutil.gobu;

import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.tree.DefaultMutableTreeNode;

public class GobuTreeUtility {

    /** The UserNodes under node whose type is pattern's; the int is the host's and is not used here. */
    public static HashSet searchSubUserTreeForSameType(DefaultMutableTreeNode node, UserNode pattern, int flag) {
        HashSet found = new HashSet();
        for (Enumeration e = node.preorderEnumeration(); e.hasMoreElements();) {
            UserNode userNode = (UserNode) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            if (userNode.getNodeType().equals(pattern.getNodeType())) {
                found.add(userNode);
            }
        }
        return found;
    }

    /** The path from the root to node, as the GO ids of its GoNodes joined by "/". */
    public static String getPathString(DefaultMutableTreeNode node) {
        StringBuilder path = new StringBuilder();
        for (Object userObject : node.getUserObjectPath()) {
            path.append('/').append(key(userObject));
        }
        return path.toString();
    }

    /** The node under root whose path string is path, or null. */
    public static DefaultMutableTreeNode getNodeFromPathString(DefaultMutableTreeNode root, String path) {
        String[] keys = path.substring(1).split("/");
        if (!keys[0].equals(key(root.getUserObject()))) {
            return null;
        }
        DefaultMutableTreeNode node = root;
        for (int i = 1; i < keys.length && node != null; i++) {
            DefaultMutableTreeNode parent = node;
            node = null;
            for (int j = 0; j < parent.getChildCount() && node == null; j++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(j);
                if (keys[i].equals(key(child.getUserObject()))) {
                    node = child;
                }
            }
        }
        return node;
    }

    private static String key(Object userObject) {
        return userObject instanceof GoNode ? ((GoNode) userObject).getFirstGOID() : String.valueOf(userObject);
    }
}
