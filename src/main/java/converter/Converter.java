/*
 * Reads an OWL ontology into Formula trees, and turns class and object property sets into concept
 * and role names. Each logical axiom that is, or expands to, subclass axioms becomes one ⊑ formula
 * per subclass axiom. OntologyConverter gathers those subclass axioms and passes both sides
 * through the recursive toFormula. toFormula throws OWLRuntimeException for any construct it does
 * not map, and OntologyConverter catches that to drop just that inclusion.
 */
package converter;

import concepts.AtomicConcept;

import formula.Formula;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.semanticweb.owlapi.model.ClassExpressionType;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLQuantifiedObjectRestriction;
import org.semanticweb.owlapi.model.OWLRuntimeException;
import org.semanticweb.owlapi.model.OWLSubClassOfAxiom;
import org.semanticweb.owlapi.model.OWLSubClassOfAxiomSetShortCut;
import org.semanticweb.owlapi.model.OWLSubClassOfAxiomShortCut;

import roles.AtomicRole;

public class Converter
{
	/**
	 * Wraps each class by its full IRI string, the same form toFormula uses, so names from both
	 * places compare equal.
	 */
	public Set<AtomicConcept> getConceptsfromClasses(Set<OWLClass> classes)
	{
		Set<AtomicConcept> concepts = new HashSet<>();
		for (OWLClass cl : classes)
			concepts.add(new AtomicConcept(cl.toStringID()));
		return concepts;
	}

	public Set<AtomicRole> getRolesfromObjectProperties(Set<OWLObjectProperty> properties)
	{
		Set<AtomicRole> roles = new HashSet<>();
		for (OWLObjectProperty p : properties)
			roles.add(new AtomicRole(p.toStringID()));
		return roles;
	}

	public List<Formula> OntologyConverter(OWLOntology onto)
	{
		List<Formula> inclusions = new ArrayList<>();
		for (OWLAxiom ax : onto.getLogicalAxioms())
		{
			// A fresh set per axiom: one axiom can expand to several subclass axioms, while axioms
			// of no listed kind add none and are skipped.
			Set<OWLSubClassOfAxiom> subs = new HashSet<>();
			if (ax instanceof OWLSubClassOfAxiom)
				subs.add((OWLSubClassOfAxiom) ax);
			if (ax instanceof OWLSubClassOfAxiomShortCut)
				subs.add(((OWLSubClassOfAxiomShortCut) ax).asOWLSubClassOfAxiom());
			if (ax instanceof OWLSubClassOfAxiomSetShortCut)
				subs.addAll(((OWLSubClassOfAxiomSetShortCut) ax).asOWLSubClassOfAxioms());
			for (OWLSubClassOfAxiom sub : subs)
			{
				// The catch is per subclass axiom, so an unsupported expression loses only that
				// inclusion and the loop goes on.
				try
				{
					inclusions.add(new Formula("⊑", toFormula(sub.getSubClass()), toFormula(sub.getSuperClass())));
				}
				catch (OWLRuntimeException e)
				{
					// Outside ALC: left out
				}
			}
		}
		return inclusions;
	}

	private Formula toFormula(OWLClassExpression ce)
	{
		ClassExpressionType type = ce.getClassExpressionType();
		switch (type)
		{
		case OWL_CLASS:
			// owl:Thing and owl:Nothing map to the shared TOP and BOTTOM constants rather than to
			// concept names.
			return ce.isOWLThing() ? Formula.TOP : ce.isOWLNothing() ? Formula.BOTTOM : new AtomicConcept(ce.asOWLClass().toStringID());
		case OBJECT_COMPLEMENT_OF:
			// getComplementNNF yields the complemented operand in negation normal form, which is
			// then wrapped back in ¬.
			return new Formula("¬", toFormula(ce.getComplementNNF()));
		case OBJECT_INTERSECTION_OF:
		case OBJECT_UNION_OF:
			boolean union = type == ClassExpressionType.OBJECT_UNION_OF;
			List<Formula> operands = new ArrayList<>();
			// Operands are taken from the OWL API's operand set, so their order follows that set
			// rather than the source text.
			for (OWLClassExpression op : union ? ce.asDisjunctSet() : ce.asConjunctSet())
				operands.add(toFormula(op));
			return new Formula(union ? "⊔" : "⊓", operands);
		case OBJECT_SOME_VALUES_FROM:
		case OBJECT_ALL_VALUES_FROM:
			// asOWLObjectProperty throws for an inverse property
			OWLQuantifiedObjectRestriction q = (OWLQuantifiedObjectRestriction) ce;
			// Example: ObjectAllValuesFrom(:r ObjectComplementOf(:B)) becomes ∀ with role r and
			// filler ¬B.
			return new Formula(type == ClassExpressionType.OBJECT_ALL_VALUES_FROM ? "∀" : "∃", new AtomicRole(q.getProperty().asOWLObjectProperty().toStringID()), toFormula(q.getFiller()));
		default:
			// Other expression types, such as cardinality or data restrictions, end here, and the
			// caller skips that axiom.
			throw new OWLRuntimeException(type.getName());
		}
	}
}
