/*
 * Syntax tree used throughout: an operator string and an argument list, compared structurally,
 * with concept and role names as argument-free subclasses.
 */
package formula;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import roles.AtomicRole;

// op is ⊤, ⊥, ¬, ⊓, ⊔, ∃ or ∀ (args: role, filler), ⊑, or a name's IRI
public class Formula
{
	public static final Formula TOP = new Formula("⊤"), BOTTOM = new Formula("⊥");

	public String op;
	public List<Formula> args;

	public Formula(String op, Formula... args)
	{
		this(op, Arrays.asList(args));
	}

	public Formula(String op, List<Formula> args)
	{
		this.op = op;
		this.args = args;
	}

	public int count(Formula f)
	{
		// Counts matches at every depth, this node included; for example, A counted in A ⊔ ∃r.A
		// gives 2.
		int n = equals(f) ? 1 : 0;
		for (Formula a : args)
			n += a.count(f);
		return n;
	}

	// The subformulas op(x, …), such as ¬x or ∀x.F
	public List<Formula> find(String op, Formula x)
	{
		List<Formula> found = new ArrayList<>();
		// The first argument is read only after op matches, so the argument-free names are never
		// indexed.
		if (op.equals(this.op) && args.get(0).equals(x))
			found.add(this);
		for (Formula a : args)
			found.addAll(a.find(op, x));
		return found;
	}

	public List<Formula> disjuncts()
	{
		// Returns a copy, so callers may remove items from it without changing the formula.
		return new ArrayList<>(op.equals("⊔") ? args : Arrays.asList(this));
	}

	public boolean equals(Object o)
	{
		// The class must match exactly, so a concept name never equals a role name or a plain
		// Formula with the same op.
		return o != null && o.getClass() == getClass() && op.equals(((Formula) o).op) && args.equals(((Formula) o).args);
	}

	public int hashCode()
	{
		return op.hashCode() + args.hashCode();
	}

	public String toString()
	{
		if (args.isEmpty())
			return op.replaceAll(".*[#/]", "");
		if (args.size() == 1)
			return op + args.get(0);
		if (args.get(0) instanceof AtomicRole)
			return op + args.get(0) + "." + args.get(1);
		return args.stream().map(String::valueOf).collect(Collectors.joining(" " + op + " ", "(", ")"));
	}
}
