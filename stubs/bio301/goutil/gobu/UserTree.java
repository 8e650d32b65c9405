// Stand-in for the host program's class bio301.goutil.gobu.UserTree: the user's subsets of genes,
// each loaded from a text file (subset name = file name without extension, one RP name a line).
package bio301.goutil.gobu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

public class UserTree {
    private final DefaultMutableTreeNode root = newNode(new UserNode("ROOT", "User data"));

    public UserTree(File[] subsetFiles) throws IOException {
        for (File file : subsetFiles) {
            String name = file.getName().replaceFirst("\\.[^.]*$", "");
            DefaultMutableTreeNode subset = newNode(new UserNode("SUBSET", name));
            for (String line : Files.readAllLines(file.toPath())) {
                if (!line.trim().isEmpty()) {
                    subset.add(newNode(new UserNode("RP", line.trim())));
                }
            }
            root.add(subset);
        }
    }

    private static DefaultMutableTreeNode newNode(UserNode userNode) {
        userNode.hostObject = new DefaultMutableTreeNode(userNode);
        return userNode.hostObject;
    }

    public DefaultMutableTreeNode getTreeRoot() {
        return root;
    }

    /** The RPs under node; the flag is the host's and is not used here. */
    public Set reportAllRP(DefaultMutableTreeNode node, boolean flag) {
        return GobuTreeUtility.searchSubUserTreeForSameType(node, new UserNode("RP", ""), 0);
    }
}
