/*
 * Collects per-GO-term protein counts for one user subset, read off the shared GO tree after
 * remapping that tree to the subset's RP nodes. Non-reference subsets record every allowed term
 * that has proteins and add it to rdp.AllObservedGOTerms. The "reference" subset records only
 * terms already in that shared set, along with a copy of each term's RP set. So the reference must
 * be built after the other subsets. Non-reference subsets later fetch RP sets lazily from
 * rdp.RefSet, and can hold elim p-values set from outside.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.dataproc.DefaultTokenPreprocessor;
import bio301.goutil.gobu.GoNode;
import bio301.goutil.gobu.GobuTreeUtility;
import bio301.goutil.gobu.UserNode;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

class ObservedSubSet{
    final private String SubSetName;
    /**
     * Maps a GO ID to a Set of RP objects. It is filled at construction only for the reference;
     * other subsets fill it on demand.
     */
    private HashMap GOTermRpSetTable; // for temporary usage, should clean after loops
    private Hashtable GOTermCntTable;

    private HashMap GOTermElimPvalueTable;

    private int RPNodeCount;
    DefaultMutableTreeNode SubSetRoot;
    private RowDataProducer rdp;
    private Set allRpSet;

    public ObservedSubSet(DefaultMutableTreeNode SubSetRoot, RowDataProducer row){
        this.SubSetRoot = SubSetRoot;
        this.SubSetName = ((UserNode)SubSetRoot.getUserObject()).getNodeName();
        this.rdp = row;
        this.GOTermCntTable = new Hashtable();
        this.GOTermRpSetTable = new HashMap();
        this.GOTermElimPvalueTable = new HashMap();
        this.RPNodeCount = 0;
        setUpGOTermCountTable(SubSetRoot);
    }

    private void setUpGOTermCountTable(DefaultMutableTreeNode SubSetRoot){
        DefaultTokenPreprocessor dtpproc = new DefaultTokenPreprocessor(":", 2, false);
        // Remaps the shared GO tree to this subset's RPs, so the rpSetSize values read below
        // belong to this subset alone.
        rdp.goTree.mappingRecompute(rdp.userTree.reportAllRP(SubSetRoot, false),false);

        allRpSet = GobuTreeUtility.searchSubUserTreeForSameType(SubSetRoot, new UserNode("RP", "dummy"), 0);

        Enumeration nodeEnum = rdp.goTree.getTreeRoot().preorderEnumeration();
        nodeEnum.nextElement(); // root
        while(nodeEnum.hasMoreElements()){
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
            GoNode gonode = (GoNode) treeNode.getUserObject();
            if(gonode.rpSetSize() == 0) continue; // we only care about GO terms that have relative proteins
            // Takes a ":"-separated token of the GO ID, parses it as an integer and looks up its
            // GO category. A token that is not numeric throws NumberFormatException.
            Character type = new Character(rdp.goTree.getCatalog(Integer.parseInt(dtpproc.preprocess(gonode.getFirstGOID()))));// GO category of the term
            if (!rdp.AllowedGOType.contains(type)) continue;
            if(gonode.rpSetSize()!= 0 && !SubSetName.equals("reference")){
                GOTermCntTable.put(gonode.getFirstGOID(), new Integer(gonode.rpSetSize()));
				rdp.AllObservedGOTerms.add(gonode.getFirstGOID());
            } else if (SubSetName.equals("reference") && rdp.AllObservedGOTerms.contains(gonode.getFirstGOID())) {
                GOTermCntTable.put(gonode.getFirstGOID(), new Integer(gonode.rpSetSize()));
                GOTermRpSetTable.put(gonode.getFirstGOID(), new HashSet(gonode.getRpSet()) );
            }
        }
        // Taken from the subset root's own count, not from the size of allRpSet.
        RPNodeCount = ((UserNode)SubSetRoot.getUserObject()).getAllRpCnt();
    }

    //return 0 by default
    public Integer getTermCount(String GOID){
        if(GOTermCntTable.containsKey(GOID)){
            return (Integer) GOTermCntTable.get(GOID);
        } else {
			// The reference should hold every observed term, so a miss is logged, but 0 is still
			// returned.
			if(SubSetName.equals("reference")){
				System.err.println("inconsistency between reference and other subsets: " + GOID);
			}
            return new Integer(0); // by default
        }
    }

    //return empty set by default
    public Set getTermRpSet(String GOID){
        if(GOTermRpSetTable.containsKey(GOID)){
            return (Set)(GOTermRpSetTable.get(GOID));
        } else if (rdp.RefSet.GOTermRpSetTable.containsKey(GOID)){
            GOTermRpSetTable.put(GOID, new HashSet(rdp.RefSet.getTermRpSet(GOID)));
            return (Set)(GOTermRpSetTable.get(GOID));
        } else {
            System.err.println("inconsistency between reference and other subsets: " + GOID);
            return new HashSet();
        }

    }

    public void cleanTermRpSet(){
        this.GOTermRpSetTable.clear();
    }

    public void  setTermElimPvalue(String GOID, Double pvalue){
        this.GOTermElimPvalueTable.put(GOID, pvalue);
    }

    public Double getTermElimPvalue(String GOID){
        if(GOTermElimPvalueTable.containsKey(GOID)){
            return ( Double)(GOTermElimPvalueTable.get(GOID));
        } else {
            // A term with no stored elim p-value is reported as 1.0, meaning not significant.
            return new Double(1);
        }
    }

    public Set getAllRpSet(){
        return this.allRpSet;
    }

    public Integer getRPNodeCount(){
        return new Integer(RPNodeCount);
    }

    public String getSubSetName(){
        return SubSetName;
    }
}
