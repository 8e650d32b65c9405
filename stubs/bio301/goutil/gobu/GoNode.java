// Stand-in for the host program's class bio301.goutil.gobu.GoNode: one place of a GO term in the
// GO tree, with the RPs mapped to it.
package bio301.goutil.gobu;

import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

public class GoNode {
    public String termName;
    private final String goid;
    private final boolean isaRelation;
    private final DefaultMutableTreeNode hostObject;
    Set rpSet = new HashSet();

    GoNode(String termName, String goid, boolean isaRelation) {
        this.termName = termName;
        this.goid = goid;
        this.isaRelation = isaRelation;
        this.hostObject = new DefaultMutableTreeNode(this);
    }

    public String getFirstGOID() {
        return goid;
    }

    public int rpSetSize() {
        return rpSet.size();
    }

    public Set getRpSet() {
        return rpSet;
    }

    /** The tree node that holds this GoNode. */
    public Object getHostObject() {
        return hostObject;
    }

    /** False where the term stands under its parent by part_of. */
    public boolean isa_Relation() {
        return isaRelation;
    }

    public String toString() {
        return termName;
    }
}
