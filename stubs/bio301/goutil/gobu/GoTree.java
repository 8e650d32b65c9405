// Stand-in for the host program's class bio301.goutil.gobu.GoTree: the Gene Ontology read from an
// OBO file and laid out as a tree (a term with several parents stands under each of them), with
// gene annotations read from a file of "RP name<TAB>GO id" lines.
package bio301.goutil.gobu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

public class GoTree {

    private static class Term {
        String goid, name;
        char catalog;
        boolean obsolete;
        List<String[]> parents = new ArrayList<>(); // {parent GO id, "is_a" or "part_of"}
        List<Term> isaChildren = new ArrayList<>(), partOfChildren = new ArrayList<>();
    }

    private final Map<Integer, Term> terms;
    private final Map<String, Set<Integer>> annotations;
    private final GoNode goRoot = new GoNode("GO Root", "zeroGO", true);
    private final Hashtable<Integer, Set<GoNode>> hashtable = new Hashtable<>();

    public GoTree(File oboFile, File annotationFile) throws IOException {
        terms = new HashMap<>();
        Term term = null;
        for (String line : Files.readAllLines(oboFile.toPath())) {
            line = line.replaceFirst(" !.*", "").trim();
            if (line.startsWith("[")) {
                term = line.equals("[Term]") ? new Term() : null;
            } else if (term != null && line.startsWith("id: ")) {
                term.goid = line.substring(4);
                terms.put(number(term.goid), term);
            } else if (term != null && line.startsWith("name: ")) {
                term.name = line.substring(6);
            } else if (term != null && line.startsWith("namespace: ")) {
                term.catalog = line.substring(11).equals("cellular_component") ? 'C'
                        : line.substring(11).equals("molecular_function") ? 'F' : 'P';
            } else if (term != null && line.startsWith("is_a: ")) {
                term.parents.add(new String[] {line.substring(6), "is_a"});
            } else if (term != null && line.startsWith("relationship: part_of ")) {
                term.parents.add(new String[] {line.substring(22), "part_of"});
            } else if (term != null && line.equals("is_obsolete: true")) {
                term.obsolete = true;
            }
        }
        terms.values().removeIf(t -> t.obsolete);
        for (Term child : terms.values()) {
            for (String[] parent : child.parents) {
                Term p = terms.get(number(parent[0]));
                if (p != null) {
                    (parent[1].equals("is_a") ? p.isaChildren : p.partOfChildren).add(child);
                }
            }
        }
        annotations = new HashMap<>();
        for (String line : Files.readAllLines(annotationFile.toPath())) {
            String[] fields = line.split("\t");
            if (fields.length == 2 && terms.containsKey(number(fields[1].trim()))) {
                annotations.computeIfAbsent(fields[0].trim(), k -> new HashSet<>()).add(number(fields[1].trim()));
            }
        }
        layOut();
    }

    private GoTree(GoTree original) {
        terms = original.terms;
        annotations = original.annotations;
        layOut();
    }

    private static int number(String goid) {
        return Integer.parseInt(goid.substring(goid.indexOf(':') + 1));
    }

    private void layOut() {
        List<Term> roots = new ArrayList<>();
        for (Term t : terms.values()) {
            if (t.parents.stream().noneMatch(p -> terms.containsKey(number(p[0])))) {
                roots.add(t);
            }
        }
        roots.sort((x, y) -> x.name.compareTo(y.name));
        for (Term t : roots) {
            add(goRoot, t, true);
        }
    }

    private void add(GoNode parent, Term term, boolean isa) {
        GoNode node = new GoNode(term.name, term.goid, isa);
        ((DefaultMutableTreeNode) parent.getHostObject()).add((DefaultMutableTreeNode) node.getHostObject());
        hashtable.computeIfAbsent(number(term.goid), k -> new HashSet<>()).add(node);
        List<Term> children = new ArrayList<>(term.isaChildren);
        children.addAll(term.partOfChildren);
        children.sort((x, y) -> x.name.compareTo(y.name));
        for (Term child : children) {
            add(node, child, term.isaChildren.contains(child));
        }
    }

    public DefaultMutableTreeNode getTreeRoot() {
        return (DefaultMutableTreeNode) goRoot.getHostObject();
    }

    public GoNode getGoRoot() {
        return goRoot;
    }

    /** GO number (Integer) to the Set of GoNodes that carry it. */
    public Hashtable getHashtable() {
        return hashtable;
    }

    public String getGoTerm(int goNumber) {
        return terms.get(goNumber).name;
    }

    /** 'C', 'F' or 'P' by the term's namespace. */
    public char getCatalog(int goNumber) {
        return terms.get(goNumber).catalog;
    }

    /**
     * Every GoNode's RP set becomes the given RPs (UserNodes) annotated to its term or to a term
     * below it. The flag is the host's and is not used here.
     */
    public void mappingRecompute(Collection rps, boolean flag) {
        Map<Integer, Set<Object>> termRps = new HashMap<>();
        for (Object rp : rps) {
            for (Integer goNumber : annotations.getOrDefault(((UserNode) rp).getNodeName(), Set.of())) {
                addToAncestors(terms.get(goNumber), rp, termRps);
            }
        }
        for (Map.Entry<Integer, Set<GoNode>> entry : hashtable.entrySet()) {
            for (GoNode node : entry.getValue()) {
                node.rpSet = termRps.getOrDefault(entry.getKey(), new HashSet<>());
            }
        }
    }

    private void addToAncestors(Term term, Object rp, Map<Integer, Set<Object>> termRps) {
        if (termRps.computeIfAbsent(number(term.goid), k -> new HashSet<>()).add(rp)) {
            for (String[] parent : term.parents) {
                Term p = terms.get(number(parent[0]));
                if (p != null) {
                    addToAncestors(p, rp, termRps);
                }
            }
        }
    }

    /** An independent tree of the same ontology and annotations; the flags are the host's. */
    public GoTree copyClone(boolean flag1, boolean flag2) {
        return new GoTree(this);
    }
}
