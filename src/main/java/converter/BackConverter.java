/*
 * Turns clauses back into OWL, with each clause becoming one subclass axiom that can then be
 * gathered into a new ontology. toAxiomsList splits a clause's disjuncts into negated and other
 * parts and wraps them in ⊓ and ⊔. It hands both sides to toClassExpression, which simplifies
 * first and then maps each operator onto the matching OWL API factory call.
 */
package converter;

import formula.Formula;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;

import preprocessing.PreProcessor;

public class BackConverter
{
	private OWLDataFactory df = OWLManager.getOWLDataFactory();

	// SubClassOf(L R): L the negated names of a clause, R the rest
	public List<OWLAxiom> toAxiomsList(List<Formula> clauses)
	{
		List<OWLAxiom> axioms = new ArrayList<>();
		for (Formula c : clauses)
		{
			List<Formula> left = new ArrayList<>(), right = new ArrayList<>();
			// A clause that is not a ⊔ counts as its own single disjunct. Example: ¬A ⊔ ¬B ⊔ C
			// gives left [A, B] and right [C].
			for (Formula d : c.disjuncts())
				if (d.op.equals("¬"))
					left.add(d.args.get(0));
				else
					right.add(d);
			// An empty side simplifies to its unit: with no negated disjunct the left is
			// owl:Thing, and with no other disjunct the right is owl:Nothing.
			axioms.add(df.getOWLSubClassOfAxiom(toClassExpression(new Formula("⊓", left)), toClassExpression(new Formula("⊔", right))));
		}
		return axioms;
	}

	public OWLOntology toOWLOntology(List<OWLAxiom> axioms) throws OWLOntologyCreationException
	{
		// The HashSet drops duplicate axioms, and each call makes its own manager.
		return OWLManager.createOWLOntologyManager().createOntology(new HashSet<>(axioms));
	}

	private OWLClassExpression toClassExpression(Formula f)
	{
		// Simplified first, so the one-operand or empty ⊓ and ⊔ built by toAxiomsList collapse to
		// that operand or to ⊤ or ⊥ before the switch.
		f = PreProcessor.simplify(f, false);
		// Operands are converted only for ⊓ and ⊔, and the set merges any that map to equal class
		// expressions.
		Set<OWLClassExpression> operands = new HashSet<>();
		if (f.op.equals("⊓") || f.op.equals("⊔"))
			for (Formula a : f.args)
				operands.add(toClassExpression(a));
		switch (f.op)
		{
		case "⊤":
			return df.getOWLThing();
		case "⊥":
			return df.getOWLNothing();
		case "¬":
			return df.getOWLObjectComplementOf(toClassExpression(f.args.get(0)));
		case "⊓":
			return df.getOWLObjectIntersectionOf(operands);
		case "⊔":
			return df.getOWLObjectUnionOf(operands);
		case "∃":
		case "∀":
			// For ∃ and ∀ the first argument is the role, whose op is its IRI.
			OWLObjectProperty role = df.getOWLObjectProperty(IRI.create(f.args.get(0).op));
			OWLClassExpression filler = toClassExpression(f.args.get(1));
			return f.op.equals("∃") ? df.getOWLObjectSomeValuesFrom(role, filler) : df.getOWLObjectAllValuesFrom(role, filler);
		default:
			// Any other op is taken as a class IRI.
			return df.getOWLClass(IRI.create(f.op));
		}
	}
}
