/*
 * End-to-end tests of Use_Fame.FameRC_2 on small ontologies written in functional syntax. Each
 * test writes a signature ontology and an input ontology to temporary files, then runs FameRC_2 on
 * the two paths. It checks the returned logical axioms against an expected view and against a file
 * the test expects beside the input, named with a fixed suffix. forget also captures standard
 * output so that a test can match the printed progress.
 */
package forgetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.OWLOntology;

public class UseFameTest
{
	static String file(String axioms) throws Exception
	{
		File f = File.createTempFile("fame", ".owl");
		// Each axiom string is wrapped in an ontology whose default prefix is urn:t#, so :A is the
		// IRI urn:t#A.
		Files.write(f.toPath(), ("Prefix(:=<urn:t#>) Ontology(" + axioms + ")").getBytes("UTF-8"));
		return f.getPath();
	}

	static OWLOntology load(String path) throws Exception
	{
		return OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(new File(path));
	}

	// Returns what the run prints
	static String forget(String sigma, String input, String view) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is redirected before the run so that everything it prints lands in out; autoflush
		// keeps the buffer current.
		System.setOut(new PrintStream(out, true));
		String in = file(input);
		OWLOntology result = new Use_Fame().FameRC_2(file(sigma), in);
		// Sets of logical axioms are compared, so axiom order does not matter.
		assertEquals(load(file(view)).getLogicalAxioms(), result.getLogicalAxioms());
		assertEquals(result.getLogicalAxioms(), load(in + "-fame-view-0608.owl").getLogicalAxioms());
		return out.toString();
	}

	@Test
	public void forgetsClasses() throws Exception
	{
		// B by a premise, E by the complement; F stays; A, C, D, r of 7 names lie in sigma
		String out = forget("DisjointClasses(:A :C :D) ObjectPropertyDomain(:r :A)",
				"SubClassOf(:A :B) SubClassOf(:B :C) SubClassOf(ObjectSomeValuesFrom(:r :E) :C) SubClassOf(:D :E) SubClassOf(:D ObjectComplementOf(:C)) SubClassOf(:F ObjectSomeValuesFrom(:r :F))",
				"SubClassOf(:A :C) SubClassOf(ObjectIntersectionOf(:C :D) owl:Nothing) SubClassOf(owl:Thing ObjectUnionOf(:C ObjectAllValuesFrom(:r ObjectComplementOf(:D)))) SubClassOf(:F ObjectSomeValuesFrom(:r :F))");
		// The printed figures must appear in this order, with F reported just before the total.
		assertTrue(out.matches("(?s).*BEFORE adding TOP: 0.5714286.*AFTER adding TOP: 0.71428573.*AFTER adding BOTTOM: 0.85714287.*entitiy: <urn:t#F>\\s*Total.*"));
	}

	@Test
	public void forgetsRoles() throws Exception
	{
		// r clashes in one premise, s in a pair; t stays
		forget("DisjointClasses(:A :B :C :D :E :F) ObjectPropertyDomain(:u :A)",
				"SubClassOf(:A ObjectSomeValuesFrom(:r :B)) SubClassOf(:C ObjectAllValuesFrom(:r ObjectComplementOf(:B))) "
				+ "SubClassOf(:D ObjectSomeValuesFrom(:s owl:Thing)) SubClassOf(:E ObjectAllValuesFrom(:s :F)) SubClassOf(:A ObjectAllValuesFrom(:s ObjectComplementOf(:F))) "
				+ "SubClassOf(:A ObjectSomeValuesFrom(:u ObjectAllValuesFrom(:t :B)))",
				"SubClassOf(ObjectIntersectionOf(:A :C) owl:Nothing) SubClassOf(ObjectIntersectionOf(:A :D :E) owl:Nothing) SubClassOf(:A ObjectSomeValuesFrom(:u ObjectAllValuesFrom(:t :B)))");
	}
}
