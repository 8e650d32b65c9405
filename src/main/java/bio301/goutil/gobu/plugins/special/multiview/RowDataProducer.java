/*
 * Turns the wizard's answer map into a table of GO terms, with one row per observed term and
 * columns chosen by the user. getRequiredColumns reads the true Boolean answers, sets the See*
 * flags, builds an ObservedSubSet for each chosen subset and produces the headers.
 * checkReferenceSet then locates the "reference" subset, and produceRowData builds the rows,
 * running the elim pass first when it is requested. Column and row layout both follow the same
 * order: fixed term-information columns, then for each subset one column per chosen method. The
 * first constructor shows the table in a MultiviewTableFrame, while the second fills columnHeads
 * and answerArrays for the caller.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.dataproc.DefaultTokenPreprocessor;
import bio301.goutil.gobu.GoNode;
import bio301.goutil.gobu.GoTree;
import bio301.goutil.gobu.GobuFrame;
import bio301.goutil.gobu.UserNode;
import bio301.goutil.gobu.UserTree;
import bio301.math.FisherExactTest;
import bio301.math.StatisticsCalculator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

public class RowDataProducer {

	/**
	 * Header texts, appended in the order columns will appear; converted to columnHeads at the end
	 * of getRequiredColumns.
	 */
	ArrayList ColumnNames = new ArrayList();
	ArrayList requiredFields = new ArrayList(); //the observe fields the user required

	ArrayList ObservedSets = new ArrayList();//a list of ObservedSubSet for each selected testing sub set

	GobuFrame GobuFrameRef;
	GoTree goTree;
	UserTree userTree;
	MultiviewTableFrame wrf;

	/**
	 * GOID strings, one output row per entry; nothing in this class adds to it, and ObservedSubSet
	 * instances are handed this producer when created.
	 */
	HashSet AllObservedGOTerms = new HashSet();
	/**
	 * Catalog characters of the top-level GO subtypes the user ticked, looked up through the
	 * SubTypes map in getRequiredColumns.
	 */
	HashSet AllowedGOType = new HashSet();

	/**
	 * Stays null unless a top-level user node named "reference" exists; the binomial, Fisher, elim
	 * and cnt(reference) columns all read it.
	 */
	ObservedSubSet RefSet=null;

	Iterator iterator;
	GoNode goNode;

	boolean SeeGoID = false;
	boolean SeeGoCnt = false;
	boolean SeeGoCFP = false;
	boolean SeeComp = false;
	boolean SeeFun = false;
	boolean Seepro = false;
	boolean SeeGoDepth = false;
	boolean SeeRandomWalkPercent = false;
	boolean SeeRandomWalkProb = false;
	boolean SeeBinomialDistribution = false;
	boolean SeeFishers = false;
	boolean SeeElim = false;
	
	boolean RefSetExist = false;	//if there is reference set
	boolean RefSetSelected = false;	//if reference set is selected by the user
	
	/**
	 * Normalised text of the elim threshold, parsed again by produceRowData and shown in the frame
	 * title.
	 */
	String elimThresholdStr = "";

	static final String target_goinfo_goid = "goinfo:goid";
    static final String target_goinfo_CFP = "goinfo:cfp";
    static final String target_goinfo_depth = "goinfo:depth";

    static final String target_goinfo_subtype = "observe:subtype";
    static final String target_set = "observe:subset";
    static final String target_method = "observe:method";
    static final String target_method_gocnt = "gocnt";
	static final String target_method_bino = "binomial";
	static final String target_method_fisher = "fisher";
	static final String target_method_elim = "elim";

	static final String target_method_elim_parameter = "observe:methodParameter:elim";

	public String[] columnHeads;
	public ArrayList answerArrays=null;


	/**
	 * When true, progress messages are printed to standard output.
	 */
	static boolean inTest=false;
	
	
	/**
	 * The steps must run in this order: headers first, so the See* flags and ObservedSets exist,
	 * then the reference lookup, and only then row production. Any exception is printed and leaves
	 * the frame unshown.
	 */
	public RowDataProducer(Map ansMap, Object gobuframe){
		GobuFrameRef = (GobuFrame)gobuframe;
	
		goTree = GobuFrameRef.goTree.copyClone(false,true);
		userTree = GobuFrameRef.userTree;

		try{

			if(inTest) System.out.println("building column heads");
			columnHeads = getRequiredColumns(ansMap);

			//find the reference set
			checkReferenceSet();


			wrf = new MultiviewTableFrame(GobuFrameRef);
			wrf.setColumnName(columnHeads);

			if(inTest) System.out.println("producing raw data");
			answerArrays = produceRowData();

			// Rows are added to the table in the order produceRowData returned them.
			for(int i=0; i<answerArrays.size();i++) wrf.addARow((Object[])answerArrays.get(i));

			if(SeeElim) wrf.setTitle(wrf.getTitle()+" [elim threshold: "+elimThresholdStr+"]");

			wrf.showFrame(true);

		}//end try
		catch(Exception e){
			e.printStackTrace();
		}//end catch

		// The tree reference is dropped once the table is built, so produceRowData and
		// GoTermMinimalDepth cannot be used on this object afterwards.
		goTree = null;
	}//end RowDataProducer() constructor

	/**
	 * Builds an answer map as if every term-information column, every top-level GO subtype, the
	 * reference set, the given subset and all four methods had been chosen. The LinkedHashMap
	 * keeps this insertion order, which getRequiredColumns turns into column order.
	 */
	public RowDataProducer(GoTree goTree, UserTree userTree, String subSetName, double elimThreshold){
		Map ansMap = new LinkedHashMap();
		ansMap.put(target_goinfo_goid,true);
		ansMap.put(target_goinfo_CFP,true);
		ansMap.put(target_goinfo_depth,true);
		
		Enumeration emu = ((DefaultMutableTreeNode)goTree.getGoRoot().getHostObject()).children();
		GoNode gonode;
		
        //--- put subtype info ---
		while (emu.hasMoreElements()){
        	gonode = (GoNode)((DefaultMutableTreeNode)emu.nextElement()).getUserObject();
        	ansMap.put(target_goinfo_subtype+":"+gonode.termName,true);
        }
        
        // The reference key precedes the method keys, so RefSetSelected is already true when
        // "gocnt" is handled and the cnt(reference) column is added.
        ansMap.put(target_set+":"+"reference",true);
        ansMap.put(target_set+":"+subSetName,true);
        //--- put method info ---
        ansMap.put(target_method+":"+target_method_gocnt,true);
		ansMap.put(target_method+":"+target_method_bino,true);
		ansMap.put(target_method+":"+target_method_fisher,true);
		ansMap.put(target_method+":"+target_method_elim,true);
		// The threshold is stored as text because getRequiredColumns casts this value to String.
		ansMap.put(target_method_elim_parameter, new Double(elimThreshold).toString());
		//------
		this.goTree = goTree;
		this.userTree = userTree;
		
		try{
			if(inTest) System.out.println("building column heads");
			columnHeads = getRequiredColumns(ansMap);
			checkReferenceSet();
			if(inTest) System.out.println("producing raw data");
			answerArrays = produceRowData();
		}//end try
		catch(Exception e){
			e.printStackTrace();
		}//end catch
		goTree = null;
	}//end RowDataProducer(goTree, userTree, subSetName, elimThreshold)

    private void checkReferenceSet(){

        // Only direct children of the user-tree root are checked, and the name comparison ignores
        // case; if several match, the last one becomes RefSet.
        Enumeration emu = userTree.getTreeRoot().children();
        DefaultMutableTreeNode node;
        UserNode userNode;

        while (emu.hasMoreElements()){

            node = (DefaultMutableTreeNode)emu.nextElement();
            userNode = (UserNode)node.getUserObject();

            if(userNode.getNodeName().toLowerCase().equals("reference"))
            	{
            		RefSetExist = true;
            		RefSet = new ObservedSubSet(node, this);
            	}
        }//end while
	}//end checkReferenceSet()

	/**
	 * Only entries whose value is Boolean true enter requiredFields, so the String elim parameter
	 * is skipped here. Iteration order of ansMap decides column order. Subset keys must come
	 * before method keys, because each method builds its headers from the ObservedSets that exist
	 * at that moment; otherwise the interleaving loop below reads past a shorter header list.
	 */
	private String[] getRequiredColumns(Map ansMap)throws Exception{

		Boolean TorF;
		Map SubTypes = new HashMap();


		Set set = ansMap.keySet();
		Iterator it = set.iterator();

		while(it.hasNext()){
			Object obj = it.next();

			if(ansMap.get(obj) instanceof Boolean){
				TorF = (Boolean)ansMap.get(obj);
				if(TorF)  requiredFields.add(obj.toString());						
			}//end if
		}//end while

		Enumeration emu = ((DefaultMutableTreeNode)goTree.getGoRoot().getHostObject()).children();
		GoNode gonode;

        // The text dtpproc returns from a GOID string is parsed as the integer id used by goTree.
        DefaultTokenPreprocessor dtpproc = new DefaultTokenPreprocessor(":",2,false);

		while (emu.hasMoreElements()){
        	gonode = (GoNode)((DefaultMutableTreeNode)emu.nextElement()).getUserObject();

        	// Maps each top-level GO term name to the catalog character of its first GOID, for the
        	// subtype keys handled below.
        	Character type = new Character(goTree.getCatalog(Integer.parseInt(dtpproc.preprocess(gonode.getFirstGOID()))));
        	SubTypes.put(gonode.termName,type);
        }



		ColumnNames.add("Term Name");

		ArrayList methodColumnHeadLists = new ArrayList();
		
		for(int k=0; k<requiredFields.size();k++){
			String key= (String)requiredFields.get(k);
			// Lowercasing makes prefix matching case-insensitive; subset names are then compared
			// with lowercased user-node names.
			key = key.toLowerCase();

			//--- based on the required fields, construct testing and reference sets ---
			if(key.startsWith(target_set)) {
				// Skips the prefix and the ':' separator, e.g. "observe:subset:up" gives "up".
				String subset = key.substring(target_set.length()+1,key.length()).toLowerCase();
				if(!subset.equals("reference"))		constructObservedSubSet(subset);
				else RefSetSelected=true;
			}

			else if(key.startsWith(target_goinfo_goid)) {
				SeeGoID = true;
				ColumnNames.add("GOID");

			}
			else if(key.startsWith(target_goinfo_CFP)) {
				SeeGoCFP = true;
				ColumnNames.add("Term Type");
			}
			else if(key.startsWith(target_goinfo_depth)) {
				SeeGoDepth = true;
				ColumnNames.add("Depth");
			}

			else if(key.startsWith(target_goinfo_subtype)){
				String TypeName = key.substring(target_goinfo_subtype.length()+1,key.length());
				Character type = (Character)SubTypes.get(TypeName);
				// A subtype name with no match among the top-level terms is ignored.
				if(type != null) AllowedGOType.add(type);
			}//end searching for required GO type

			else if( key.startsWith(target_method) ){
				// target_set and target_method are both 14 characters long, so this strips
				// "observe:method:", e.g. "observe:method:fisher" gives "fisher".
				String MethodName = key.substring(target_set.length()+1,key.length()).toLowerCase();

				if( MethodName.equals(target_method_gocnt) ){
					SeeGoCnt = true;
					List columnHeadList = new ArrayList();
					for(int i=0; i<ObservedSets.size();i++) columnHeadList.add("cnt("+((ObservedSubSet)ObservedSets.get(i)).getSubSetName()+")");
					methodColumnHeadLists.add(columnHeadList);
					// The reference count is a single column, not one per subset, and is added
					// only when the reference key was already seen.
					if(RefSetSelected)  ColumnNames.add("cnt(reference)");
				}
				else if ( MethodName.equals(target_method_bino) ){
					SeeBinomialDistribution = true;
					List columnHeadList = new ArrayList();
					for(int i=0; i<ObservedSets.size();i++) columnHeadList.add("bin("+((ObservedSubSet)ObservedSets.get(i)).getSubSetName()+")");
					methodColumnHeadLists.add(columnHeadList);
				}
				else if (  MethodName.equals(target_method_fisher) ){
					SeeFishers = true;
					List columnHeadList = new ArrayList();
					for(int i=0; i<ObservedSets.size();i++) columnHeadList.add("fsh("+((ObservedSubSet)ObservedSets.get(i)).getSubSetName()+")");
					methodColumnHeadLists.add(columnHeadList);
				}
				else if( MethodName.equals(target_method_elim) ){
					SeeElim = true;

					// Parsing and re-printing the threshold normalises its text, e.g. "0.01"
					// becomes "0.01" and "1e-2" also becomes "0.01"; unparsable text throws and is
					// caught by the constructor.
					elimThresholdStr = (String)ansMap.get(target_method_elim_parameter);
					Double tmpDouble = new Double(elimThresholdStr);
					elimThresholdStr = tmpDouble.toString();

					List columnHeadList = new ArrayList();
					for(int i=0; i<ObservedSets.size();i++) columnHeadList.add("elim("+((ObservedSubSet)ObservedSets.get(i)).getSubSetName()+")");
					methodColumnHeadLists.add(columnHeadList);
				}
			}//end search for testing statistic method
		}//end for k

		// Interleaves per subset: with subsets up and down and methods gocnt then fisher, the
		// headers are cnt(up), fsh(up), cnt(down), fsh(down).
		for(int i=0; i<ObservedSets.size();i++){
			for(int j=0; j<methodColumnHeadLists.size();j++){
				ArrayList list = (ArrayList)methodColumnHeadLists.get(j);
				ColumnNames.add(list.get(i));
			}
		}//end foreach
		
		String columns[] = new String[ColumnNames.size()];
		for (int i=0;i<columns.length;i++) columns[i] = ColumnNames.get(i).toString();

		return columns;
	}//end getRequiredColumns

	/**
	 * Only the first top-level user node whose lowercased name matches is used; a missing name is
	 * reported and adds no subset or columns.
	 */
	private void constructObservedSubSet(String SubSetName){

		boolean SubsetFound=false;

		Enumeration emu = userTree.getTreeRoot().children();
		DefaultMutableTreeNode node;
		UserNode userNode;

		while (emu.hasMoreElements()){
			node = (DefaultMutableTreeNode)emu.nextElement();
			userNode = (UserNode)node.getUserObject();
			if(userNode.getNodeName().toLowerCase().equals(SubSetName))
					  {
						  SubsetFound=true;
						  ObservedSets.add(new ObservedSubSet(node, this));
						  break;
					  }
		}//end while

		if(!SubsetFound) System.out.println("Cannot find subset:"+SubSetName);

	}//end constructObservedSubSet()


	/**
	 * Carries out elim in three stages. It records each observed term's observed parents and
	 * counts its observed children, then orders terms leaves first. Finally, for each subset, it
	 * tests every term bottom-up with Fisher's right tail and strips the genes of significant
	 * terms from all their observed ancestors, so ancestors are tested after their descendants'
	 * genes are removed.
	 */
	private void elimPreprocess(double threshold){

		DefaultTokenPreprocessor dtpproc = new DefaultTokenPreprocessor(":",2,false);
		if(inTest) System.out.println("elim preprocessing: DAG relationships");
		
		HashMap parentGOsMap = new HashMap();//each element is a set of parent GOIDs;
		HashMap inDegreeMap = new HashMap();//store in degrees for DAG DP
		
		Set unSortedGOs = new HashSet(); //all observed GOs needs to be sorted.
		Set goNodeSet,parentIdSet;
		Iterator goidIterator,goNodeIterator;
		
		GoNode goNode,parentGoNode;
		DefaultMutableTreeNode hostNode;
		
		String goidStr,parentGOIDstr;
		int goid;
		
		goidIterator = AllObservedGOTerms.iterator();
		while(goidIterator.hasNext()){//finds every GO's parents
			goidStr = (String)goidIterator.next();
			goid = Integer.parseInt(dtpproc.preprocess(goidStr));
			
			unSortedGOs.add(goidStr);

			// A term can occur at several tree positions, so every occurrence's tree parent is
			// collected.
			goNodeSet = (Set)goTree.getHashtable().get(goid);
			goNodeIterator = goNodeSet.iterator();
			while(goNodeIterator.hasNext() ){
				goNode = (GoNode)goNodeIterator.next();
				hostNode = (DefaultMutableTreeNode)goNode.getHostObject();
				parentGoNode = (GoNode)((DefaultMutableTreeNode)hostNode.getParent()).getUserObject();
				
				if(parentGOsMap.containsKey(goidStr)) parentIdSet = (Set)parentGOsMap.get(goidStr);
				else{
					parentIdSet = new HashSet();
					parentGOsMap.put(goidStr, parentIdSet);
				}//end need to build a new set
				//add it only if the GO term is observed.
				if( (!parentIdSet.contains(parentGoNode.getFirstGOID()) )
						&& AllObservedGOTerms.contains(parentGoNode.getFirstGOID()) ){
					parentIdSet.add(parentGoNode.getFirstGOID());

					if(inDegreeMap.containsKey(parentGoNode.getFirstGOID())){
						int val = ((Integer)inDegreeMap.get(parentGoNode.getFirstGOID())).intValue();
						inDegreeMap.put(parentGoNode.getFirstGOID(), new Integer(val+1));
					}//end put into inDegreeMap
					else inDegreeMap.put(parentGoNode.getFirstGOID(), new Integer(1));
				}//end found a new parent 
			}//end iterate all the goNodes 			
		}//end while
		
		if(inTest) System.out.println("elim preprocessing: bottom-up GO list");

		Set removeSet;
		int val;
		ArrayList bottomUpGoList = new ArrayList();
		// Each pass takes the terms with no remaining observed children, e.g. for A above B above
		// C the passes yield C, then B, then A. The loop ends only if the parent links contain no
		// cycle.
		while(unSortedGOs.size()>0){
			removeSet = new HashSet();
			goidIterator = unSortedGOs.iterator();
			while(goidIterator.hasNext()){
				goidStr = (String)goidIterator.next();
				// A key in inDegreeMap means the term still has unprocessed children.
				if(inDegreeMap.containsKey(goidStr)) continue;//still has unprocessed children
				else{
					bottomUpGoList.add(goidStr);
					removeSet.add(goidStr);
					parentIdSet = (Set)(parentGOsMap.get(goidStr));
					if(parentIdSet!=null){
						Iterator parentIdIterator = parentIdSet.iterator();
						while(parentIdIterator.hasNext()){
							parentGOIDstr = (String)parentIdIterator.next();
							val = ((Integer)inDegreeMap.get(parentGOIDstr)).intValue();
							if(val==1) inDegreeMap.remove(parentGOIDstr);
							else inDegreeMap.put(parentGOIDstr, new Integer(val-1));
						}//end iterate parentIds
					}//end check if there are parentIds
				}//end its a leaf
			}//end search for leafs
			
			// Removal waits until the pass is over so the set is not changed while being iterated.
			unSortedGOs.removeAll(removeSet);
		}//end producing the bottom-up GO ids in the DAG
		

		//-- for significant GO terms, remove their genes from all ascendant terms --
		for(int i=0;i<ObservedSets.size();i++){
			ObservedSubSet subset = (ObservedSubSet)ObservedSets.get(i);
			if(inTest) System.out.println("elim preprocessing: elim for set: "+ subset.getSubSetName());
			for(int j=0;j<bottomUpGoList.size();j++){
				goidStr = (String)bottomUpGoList.get(j);

				// Terms absent from this subset are neither tested nor used to strip genes.
				if( subset.getTermCount(goidStr).intValue() != 0 ){//this term appears in this testing set


				HashSet TestRpSet = (HashSet)subset.getAllRpSet();
				HashSet RefRpSet = (HashSet)RefSet.getAllRpSet();
				HashSet TermRpSet = (HashSet)subset.getTermRpSet(goidStr);
				
				Object rp;
				Iterator rpIterator;
				
        		// The reference universe is widened with the test genes on a clone, so RefSet's
        		// own set is not changed.
        		if(!RefRpSet.containsAll(TestRpSet)){
            		RefRpSet = (HashSet)RefRpSet.clone();
            		RefRpSet.addAll(TestRpSet);
       			}

				HashSet opSet1 = new HashSet();

                // Builds the intersection by iterating the smaller set and probing the larger one.
                if( TestRpSet.size() > TermRpSet.size()){
                    rpIterator = TermRpSet.iterator();
					while(rpIterator.hasNext()){
 						rp = rpIterator.next();
	                    if(TestRpSet.contains(rp)) opSet1.add(rp);
                    }
                }//end smaller
                else{
                    rpIterator = TestRpSet.iterator();
					while(rpIterator.hasNext()){
 						rp = rpIterator.next();
	                    if(TermRpSet.contains(rp)) opSet1.add(rp);
                    }
                }//larger
				//a: GO cnt for this subSet;
				//b: RpSet contains this GOID - a
				//c: size of this subSet - a
				//d: ref_setSize - b - c - a
				int TestCnt = opSet1.size();
				int TestSetSize = TestRpSet.size() - TestCnt;//ProbeSetSize - a
				int RefCnt = TermRpSet.size() - TestCnt;//GO Cnt - a
				int RefSetSize = RefRpSet.size() - TestCnt-TestSetSize-RefCnt;//ref_setSize - b - c - a

				FisherExactTest f = new FisherExactTest(TestCnt, RefCnt, TestSetSize, RefSetSize);

				Double pValue = f.getRight();
				// Only p-values of at most 1 are stored for this term.
				if(!(pValue>1)) subset.setTermElimPvalue(goidStr,pValue);


				// Walks up through all observed ancestors level by level; processedGOIDs keeps an
				// ancestor reached by several paths from being stripped twice.
				if(pValue<=threshold){

					LinkedHashSet processList = new LinkedHashSet();
					LinkedHashSet nextList;
					HashSet processedGOIDs = new LinkedHashSet();
					
					if(parentGOsMap.containsKey(goidStr)) processList.addAll((Set)parentGOsMap.get(goidStr));
					
					while(processList.size()>0 ){
						nextList = new LinkedHashSet();
						goidIterator = processList.iterator();
						while(goidIterator.hasNext()){
							String ascendantGOID = (String)goidIterator.next();
							if(!processedGOIDs.contains(ascendantGOID) ){//avoid duplicates
								subset.getTermRpSet(ascendantGOID).removeAll(subset.getTermRpSet(goidStr));
								processedGOIDs.add(ascendantGOID);
								if(parentGOsMap.containsKey(ascendantGOID)) nextList.addAll((Set)parentGOsMap.get(ascendantGOID));
							}
						}//end iterate all members
						processList = nextList;
					}//end iterate all processed GOIDs
					
					}//end pvalue <= threshold
				
				
			}//end observed this GO term in this subset
			}//end iterate all observed GO terms
			subset.cleanTermRpSet();//clean all the empty entries
		}//end iterate all the observed subsets

		if(inTest) System.out.println("elim preprocessing: done");

	}//end elimPreprocess()

	/**
	 * Elim runs before any row is built so its p-values are in place. Row cells follow a fixed
	 * order: GOID, type, depth, cnt(reference), then gocnt, binomial, fisher and elim per subset.
	 * They line up with the headers only when ansMap lists these keys in that same order.
	 */
	private ArrayList produceRowData() throws Exception{

		ArrayList answerArrays = new ArrayList();
		ArrayList ARow=null;

        DefaultTokenPreprocessor dtpproc = new DefaultTokenPreprocessor(":",2,false);
		if(SeeElim) elimPreprocess(Double.parseDouble(elimThresholdStr));

		Iterator it=AllObservedGOTerms.iterator();
		
		while(it.hasNext()){
			String go=(String)it.next();

			ARow=new ArrayList();
			// The first cell is always the term name.
			ARow.add(goTree.getGoTerm(Integer.parseInt(dtpproc.preprocess(go))));

			if(SeeGoID) ARow.add(go);
			if(SeeGoCFP) ARow.add(new Character(goTree.getCatalog(Integer.parseInt(dtpproc.preprocess(go)))));
			if(SeeGoDepth) ARow.add(new Integer(GoTermMinimalDepth(go)));
			// Matches the single cnt(reference) header, which exists only when the reference key
			// came before "gocnt".
			if(SeeGoCnt && RefSetSelected) ARow.add(RefSet.getTermCount(go));

			ArrayList methodAnswerLists = new ArrayList(); 

			 //array list for analysis method
            if(SeeGoCnt){
            	List ansList = new ArrayList();
            	for(int i=0;i<ObservedSets.size();i++) ansList.add(((ObservedSubSet)ObservedSets.get(i)).getTermCount(go));
            	methodAnswerLists.add(ansList);
            }//end seeGoCnt;
            
			if(SeeBinomialDistribution){
				List ansList = new ArrayList();
				ObservedSubSet subset = null;
				for(int i=0;i<ObservedSets.size();i++){
					subset = (ObservedSubSet)ObservedSets.get(i);
					int x = subset.getTermCount(go);
					int X = subset.getRPNodeCount();
					Integer n = RefSet.getTermCount(go);
					Integer N = RefSet.getRPNodeCount();
					// The reference frequency of the term, e.g. 30 of 1000 reference nodes gives
					// 0.03; it is paired with the subset's count x out of its X nodes.
					double prob = n.doubleValue()/N.doubleValue();
					Double bino = StatisticsCalculator.FastBinoMdist(x , X , prob);
					ansList.add(bino);
				}//end for 
				methodAnswerLists.add(ansList);
			}//end if SeeBinomialDistribution
			
			if(SeeFishers){
				List ansList = new ArrayList();
				ObservedSubSet subset = null;

				for(int i=0;i<ObservedSets.size();i++){
						subset = (ObservedSubSet)ObservedSets.get(i);

                       	//term absent in this subset: no need to compute
                       	if( subset.getTermCount(go).intValue() == 0 ) ansList.add(new Double(1.0));
                       	else{

       			int TestCnt = subset.getTermCount(go); //GO cnt for this subSet;

						
        			int TestSetSize =  subset.getRPNodeCount();
						
                	        int RefSetSize  =  RefSet.getRPNodeCount(); //total nodes in reference set;

        			int RefCnt =  RefSet.getTermCount(go);

        			int a = TestCnt; //GO cnt for this subSet;
        			int b; //GO cnt for ref set - a
        			int c; //total nodes in this set - a;
        			int d; //ref_setSize - b - c - a;

					// Cells are clamped at 0 so no negative count reaches the test. Example:
					// TestCnt 8, subset size 50, RefCnt 20 and reference size 1000 give a=8, b=12,
					// c=42, d=1000-50-20+8=938.
					b = RefCnt - TestCnt > 0? RefCnt - TestCnt : 0;
					c = TestSetSize - TestCnt > 0? TestSetSize - TestCnt : 0;
					d = RefSetSize - TestSetSize - RefCnt + TestCnt > 0? RefSetSize - TestSetSize - RefCnt + TestCnt : 0;

					FisherExactTest f = new FisherExactTest(a, b, c, d);

					Double temp = f.getRight();

					// Values above 1 are capped at 1.0.
					if(temp>1) ansList.add(new Double(1.0));
					else ansList.add(temp);
				}//end else
				}//end iterate each set
				methodAnswerLists.add(ansList);
		}//end if SeeFishers	

		if(SeeElim){
				List ansList = new ArrayList();
				ObservedSubSet subset = null;
				for(int i=0;i<ObservedSets.size();i++){
					subset = (ObservedSubSet)ObservedSets.get(i);
					Double temp = subset.getTermElimPvalue(go);
					// Elim p-values above 1 are shown as 1.0, matching the Fisher column.
					if(temp>1) ansList.add(new Double(1.0));
					else ansList.add(temp);
				}//end for 
				methodAnswerLists.add(ansList);

		}//end for if(elim)

			// Same subset-major interleaving as the headers, so cell i of each method list belongs
			// to ObservedSets entry i.
			for(int i=0; i<ObservedSets.size();i++){
				for(int j=0; j<methodAnswerLists.size();j++){
					ArrayList list = (ArrayList)methodAnswerLists.get(j);
					ARow.add(list.get(i));
				}
			}//end foreach

			answerArrays.add(ARow.toArray());
		}//end while it

		return answerArrays;

	}//end produceRowData


	/**
	 * Returns the smallest tree level among all occurrences of the term, e.g. occurrences at
	 * levels 4 and 2 give 2. An unknown GOID is reported and gives -1.
	 */
	public int GoTermMinimalDepth(String GOid){
        int minDepth = -1;
        int depth;

        DefaultTokenPreprocessor dtpproc = new DefaultTokenPreprocessor(":",2,false);
        Set goSet = (Set)goTree.getHashtable().get(new Integer(dtpproc.preprocess(GOid)));
        if(goSet!=null){
            DefaultMutableTreeNode node;
            Iterator iterator = goSet.iterator();

            while(iterator.hasNext()){
                node = (DefaultMutableTreeNode)((GoNode)iterator.next()).getHostObject();
                // The -1 start value makes the first occurrence always set minDepth; an empty
                // occurrence set returns -1.
                if((depth=node.getLevel())<minDepth || minDepth==-1) minDepth = depth;
            }
            return minDepth;
        }//end if(goSet!=null){
        else System.err.println("invalid GOID: "+GOid);
        return -1;
	}//end GoTermMinimalDepth
}//end RowDataProducer class
