/*
 * Normalises formulas for forgetting. getClauses turns inclusions into ¬L ⊔ R clauses, and
 * simplify rewrites a formula or its negation into flattened negation normal form. getCNF splits
 * the results into a clause list without duplicates, with cnf multiplying ⊔ out over ⊓ and
 * simplifying each product as it is built.
 */
package preprocessing;

import concepts.AtomicConcept;

import formula.Formula;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PreProcessor
{
	public List<Formula> getClauses(List<Formula> inclusions)
	{
		List<Formula> clauses = new ArrayList<>();
		for (Formula f : inclusions)
			clauses.add(new Formula("⊔", new Formula("¬", f.args.get(0)), f.args.get(1)));
		return clauses;
	}

	public List<Formula> getSimplifiedForm(List<Formula> formulas)
	{
		List<Formula> simplified = new ArrayList<>();
		for (Formula f : formulas)
			simplified.add(simplify(f, false));
		return simplified;
	}

	// ⊔ distributed over ⊓ at the top
	public List<Formula> getCNF(List<Formula> formulas)
	{
		Set<Formula> clauses = new LinkedHashSet<>();
		for (Formula f : formulas)
			clauses.addAll(cnf(f));
		// A ⊤ clause always holds, so it is dropped; the linked set keeps first-seen order and
		// removes repeats.
		clauses.remove(Formula.TOP);
		return new ArrayList<>(clauses);
	}

	private List<Formula> cnf(Formula f)
	{
		List<Formula> clauses = new ArrayList<>();
		if (f.op.equals("⊓"))
			for (Formula a : f.args)
				clauses.addAll(cnf(a));
		else if (f.op.equals("⊔"))
		{
			// ⊥ seeds the product as the unit of ⊔, and each argument's clauses are crossed with
			// those built so far. Example: A ⊔ (B ⊓ C) gives A ⊔ B and A ⊔ C.
			clauses.add(Formula.BOTTOM);
			for (Formula a : f.args)
			{
				List<Formula> next = new ArrayList<>();
				for (Formula c : clauses)
					for (Formula d : cnf(a))
						next.add(simplify(new Formula("⊔", c, d), false));
				clauses = next;
			}
		}
		else
			clauses.add(f);
		return clauses;
	}

	private static String dual(String op)
	{
		int i = "⊓⊔∃∀⊤⊥".indexOf(op);
		// Swaps each operator with its dual under negation; ¬ and any op not in the list come back
		// unchanged.
		return i < 0 ? op : "⊔⊓∀∃⊥⊤".substring(i, i + 1);
	}

	// The negation normal form of f (or ¬f), flattened, without repeats, ⊤ and ⊥ absorbed
	public static Formula simplify(Formula f, boolean negate)
	{
		if (f.op.equals("¬"))
			return simplify(f.args.get(0), !negate);
		// Only an AtomicConcept counts as a name here, and a negated name is the one place ¬
		// remains.
		if (f instanceof AtomicConcept)
			return negate ? new Formula("¬", f) : f;
		String op = negate ? dual(f.op) : f.op;
		if ("⊤⊥".contains(op))
			return new Formula(op);
		if ("∃∀".contains(op))
		{
			// ∃ with a ⊥ filler becomes ⊥ and ∀ with a ⊤ filler becomes ⊤; the role argument is
			// kept as it is.
			Formula filler = simplify(f.args.get(1), negate), absorbing = new Formula(op.equals("∃") ? "⊥" : "⊤");
			return filler.equals(absorbing) ? absorbing : new Formula(op, f.args.get(0), filler);
		}
		// unit is the neutral element of op and zero the absorbing one: ⊤ and ⊥ for ⊓, ⊥ and ⊤ for
		// ⊔.
		Formula unit = new Formula(op.equals("⊓") ? "⊤" : "⊥"), zero = new Formula(dual(unit.op));
		Set<Formula> operands = new LinkedHashSet<>();
		for (Formula a : f.args)
		{
			Formula s = simplify(a, negate);
			// Operands with the same operator are lifted, so A ⊓ (B ⊓ C) becomes A ⊓ B ⊓ C.
			if (s.op.equals(op))
				operands.addAll(s.args);
			else
				operands.add(s);
		}
		operands.remove(unit);
		for (Formula s : operands)
			if (s.equals(zero) || operands.contains(simplify(s, true)))
				return zero;
		// With no operands left the result is the unit, and a single operand is returned bare.
		return operands.isEmpty() ? unit : operands.size() == 1 ? operands.iterator().next() : new Formula(op, new ArrayList<>(operands));
	}
}
