package forgetting;

import concepts.AtomicConcept;

import formula.Formula;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import preprocessing.PreProcessor;

import roles.AtomicRole;

public class Forgetter
{
	private PreProcessor pp = new PreProcessor();

	public List<Formula> Forgetting(Set<AtomicRole> r_sig, Set<AtomicConcept> c_sig, List<Formula> clauses)
	{
		for (AtomicRole r : r_sig)
			clauses = ackermann(r, "∀", clauses, clauses);
		for (AtomicConcept a : c_sig)
		{
			List<Formula> result = ackermann(a, "¬", clauses, null);
			// Else a replaced by ¬a
			clauses = result != null ? result : ackermann(a, "¬", substitute(clauses, a, Arrays.asList(new Formula[][] {{new Formula("¬", a)}})), clauses);
		}
		return clauses;
	}

	// Ackermann's lemma for x, negative in ¬x or ∀x.F; failed when such an occurrence isn't a premise's
	private List<Formula> ackermann(Formula x, String negative, List<Formula> clauses, List<Formula> failed)
	{
		// {E, ¬x} or {E, ∀x.F}
		List<Formula[]> premises = new ArrayList<>();
		List<Formula> others = new ArrayList<>();
		for (Formula c : clauses)
		{
			List<Formula> found = c.find(negative, x), rest = c.disjuncts();
			if (found.isEmpty())
				others.add(c);
			else if (c.count(x) == 1 && rest.remove(found.get(0)))
				premises.add(new Formula[] {new Formula("⊔", rest), found.get(0)});
			else
				return failed;
		}
		return substitute(others, x, premises);
	}

	// x replaced by the premises' conjunction, ∃x.D by that of the largest x
	private List<Formula> substitute(List<Formula> clauses, Formula x, List<Formula[]> premises)
	{
		return pp.getCNF(pp.getSimplifiedForm(Arrays.asList(substitute(new Formula("⊓", clauses), x, premises))));
	}

	private Formula substitute(Formula f, Formula x, List<Formula[]> premises)
	{
		List<Formula> conjuncts = new ArrayList<>();
		if (f.equals(x))
			for (Formula[] p : premises)
				conjuncts.add(p[0]);
		else if (f.op.equals("∃") && f.args.get(0).equals(x))
		{
			// Ei ⊔ Ej where D ⊓ Fi ⊓ Fj is ⊥
			for (int i = 0; i < premises.size(); i++)
				for (int j = i; j < premises.size(); j++)
				{
					Formula[] p = premises.get(i), q = premises.get(j);
					if (PreProcessor.simplify(new Formula("⊓", f.args.get(1), p[1].args.get(1), q[1].args.get(1)), false).equals(Formula.BOTTOM))
						conjuncts.add(new Formula("⊔", p[0], q[0]));
				}
		}
		else
		{
			for (Formula a : f.args)
				conjuncts.add(substitute(a, x, premises));
			return f.args.isEmpty() ? f : new Formula(f.op, conjuncts);
		}
		return new Formula("⊓", conjuncts);
	}
}
